package oracle.jdevimpl.cm.dt.controls;

import java.awt.Component;

import javax.swing.Icon;

import oracle.ide.Context;

/**
 * An editor shown as one tab of a SubEditorTabbedPane; the component it
 * shows (getGUI) is the editor itself. It is opened when its tab is first
 * selected, activated and deactivated as the selection moves, and closed
 * with the pane.
 */
public interface SubEditor
{
  public String getTabLabel();

  public Icon getTabIcon();

  public String getTabDescription();

  public Component getGUI();

  public void setContext(Context context);

  public void open();

  public void activate();

  public void deactivate();

  public void close();
}
