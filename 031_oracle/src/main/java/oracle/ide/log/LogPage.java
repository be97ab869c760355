package oracle.ide.log;

import java.awt.event.MouseListener;

import javax.swing.Icon;

import oracle.ide.view.View;

/**
 * A page of the IDE's log window, to which messages are written.
 */
public interface LogPage
{
  public void log(Object msg);

  public void clearAll();

  public String getTitleName();

  public String getTabName();

  public Icon getTabIcon();

  public String getToolTip();

  /**
   * Sets the page's owner, the tabbed page that shows it.
   */
  public void setOwner(LogOwner owner);

  public void addMouseListener(MouseListener listener);

  public void removeMouseListener(MouseListener listener);

  public View getLogPageView();
}
