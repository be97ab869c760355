package oracle.ide.panels;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A page made of tabs, one per navigable; each tab's page is made the first time it is shown
 * and is entered and exited with the tabbed page.
 */
public class TabbedPanel extends JPanel implements Traversable
{
  private final Navigable[] _navigables;
  private final Traversable[] _pages;
  private final JTabbedPane _tabs = new JTabbedPane();

  public TabbedPanel(Navigable[] navigables)
  {
    super(new BorderLayout());
    _navigables = navigables.clone();
    _pages = new Traversable[navigables.length];
    for (int i = 0; i < navigables.length; i++)
      _tabs.addTab(navigables[i].getShortLabel(), navigables[i].getIcon(), new JPanel());
    add(_tabs, BorderLayout.CENTER);
  }

  /** A navigable whose page is a tabbed page of the given navigables. */
  public static Navigable createNavigable(String shortLabel, Navigable[] navigables)
  {
    return new Navigable(shortLabel, TabbedPanel.class, new Class[] { Navigable[].class },
                         new Object[] { navigables });
  }

  private Traversable page(int i)
  {
    if (_pages[i] == null)
    {
      _pages[i] = _navigables[i].newTraversable();
      _tabs.setComponentAt(i, _pages[i].getComponent());
    }
    return _pages[i];
  }

  /** Every tab's page is entered, so each shows the data when its tab is chosen. */
  public void onEntry(TraversableContext tc)
  {
    for (int i = 0; i < _pages.length; i++)
      page(i).onEntry(tc);
  }

  /** Every page is exited; the first that refuses shows its tab and keeps the page. */
  public void onExit(TraversableContext tc) throws TraversalException
  {
    for (int i = 0; i < _pages.length; i++)
    {
      if (_pages[i] == null)
        continue;
      try
      {
        _pages[i].onExit(tc);
      }
      catch (TraversalException e)
      {
        _tabs.setSelectedIndex(i);
        throw e;
      }
    }
  }

  public Component getComponent()
  {
    return this;
  }

  public Object getExitTransition()
  {
    return null;
  }

  /** The help of the tab shown. */
  public String getHelpID()
  {
    final int i = _tabs.getSelectedIndex();
    if (i < 0)
      return null;
    return MetaTraversable.findHelpID(_navigables[i], _pages[i]);
  }
}
