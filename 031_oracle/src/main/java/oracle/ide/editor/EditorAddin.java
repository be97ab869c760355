package oracle.ide.editor;

import oracle.ide.Addin;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

/**
 * Registers one kind of editor with the editor manager: its class, the menu item that opens it,
 * and how well it suits an element.
 */
public abstract class EditorAddin implements Addin
{
  public abstract Class getEditorClass();

  public void initialize()
  {
  }

  /** The menu item that opens this editor; null for none. */
  public MenuSpec getMenuSpecification()
  {
    return null;
  }

  /**
   * How well the editor suits the element, from 0 to 1; NaN when it cannot edit it. The editor
   * manager opens the best suited one by default.
   */
  public float getEditorWeight(Element element)
  {
    return Float.NaN;
  }

  /** Whether this is the default editor of its element types. */
  public boolean isDefault()
  {
    return false;
  }

  /** Whether more than one editor of this kind may be open on the same node. */
  public boolean isDuplicable()
  {
    return true;
  }

  /** Whether editors of this kind are opened again when the IDE restarts. */
  public boolean restoreAtStartup()
  {
    return true;
  }
}
