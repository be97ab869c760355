package oracle.ide.editor;

import javax.swing.JMenuItem;

import oracle.ide.Ide;

/**
 * Command ids and menu items shared by the editors.
 */
public final class EditorConstants
{
  /** The command that opens the default editor on the selected node. */
  public static final int OPEN_EDITOR_CMD_ID = Ide.findOrCreateCmdID("Editor.open");

  /** The "Navigate" submenu of the editors' context menus; menus find it by identity. */
  public static final JMenuItem NAVIGATE_ITEM = new JMenuItem();

  private EditorConstants()
  {
  }
}
