/*
 * Keeps the pages in a list model shared with a CustomTab strip and a card-layout panel that holds
 * each page's component under a name derived from its PageInfo. Selection changes reach
 * showSelected through the listener on the strip. showSelected shows the matching card, clears
 * that tab's highlight and tells TabbedWindowListeners when the active page changed. Adding,
 * removing, navigating and the dropdown menu all work by changing the strip's selected index, and
 * leave showing the card to showSelected.
 */
package oracle.ide.controls;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.ide.controls.customtab.CustomTab;
import oracle.ide.controls.customtab.CustomTabPage;
import oracle.ide.controls.customtab.DefaultCustomTabPage;

/**
 * Pages of components with a strip of tabs to choose the one shown. Each page carries the data
 * given when it was added (e.g. the log page it shows). Optional buttons next to the tabs move
 * to the previous or next page or list all pages.
 */
public class TabbedWindow extends JPanel
{
  /** A page: its tab, its component and its data. */
  public static class PageInfo extends DefaultCustomTabPage
  {
    public final Component _component;
    /**
     * Returned by getActiveData and matched by identity in highlightPage.
     */
    public Object _data;

    PageInfo(String title, Icon icon, Component component, String tip, Object data)
    {
      super(icon, title, data);
      _component = component;
      _data = data;
      setTooltip(tip);
    }
  }

  private final DefaultListModel _model = new DefaultListModel();
  private final CustomTab _tabs;
  private final JPanel _cards = new JPanel(new CardLayout());
  /**
   * Holds the three navigator buttons; it stays hidden until setDisplayTabNavigators(true).
   */
  private final JPanel _navigators = new JPanel();
  private final EventListenerList _listeners = new EventListenerList();
  /**
   * The index and page last reported to listeners; because they start at -1 and null, showing the
   * first page counts as a change and fires an event.
   */
  private int _lastActive = -1;
  private Object _lastActivePage;

  /** @param tabsOnTop whether the tabs are above the pages (else below). */
  public TabbedWindow(boolean tabsOnTop)
  {
    super(new BorderLayout());
    _tabs = new CustomTab(_model, tabsOnTop ? SwingConstants.TOP : SwingConstants.BOTTOM);
    final JPanel strip = new JPanel(new BorderLayout());
    strip.add(_tabs, BorderLayout.CENTER);
    strip.add(_navigators, BorderLayout.EAST);
    _navigators.setOpaque(false);
    _navigators.setVisible(false);
    _navigators.add(navButton("<", new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        navigateLeft();
      }
    }));
    _navigators.add(navButton(">", new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        navigateRight();
      }
    }));
    _navigators.add(navButton("v", new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        displayDropdownMenu();
      }
    }));
    add(strip, tabsOnTop ? BorderLayout.NORTH : BorderLayout.SOUTH);
    add(_cards, BorderLayout.CENTER);
    // Every selection change in the strip runs showSelected.
    _tabs.addSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        showSelected();
      }
    });
  }

  private static JButton navButton(String text, ActionListener l)
  {
    final JButton b = new JButton(text);
    b.setFocusable(false);
    b.setBorderPainted(false);
    b.setContentAreaFilled(false);
    b.addActionListener(l);
    return b;
  }

  public CustomTab getCustomTab()
  {
    return _tabs;
  }

  public void setDisplayTabNavigators(boolean display)
  {
    _navigators.setVisible(display);
  }

  /** Adds a page; with <code>activate</code> it becomes the page shown. */
  public void add(String title, Icon icon, Component component, String tip, Object data,
                  boolean activate)
  {
    final PageInfo page = new PageInfo(title, icon, component, tip, data);
    // The card is added before the page enters the model, so it already exists under key(page)
    // when a selection shows it.
    _cards.add(component, key(page));
    _model.addElement(page);
    // The first page added is selected even without activate, so the window does not start blank.
    if (activate || _model.getSize() == 1)
      _tabs.setSelectedPage(_model.getSize() - 1);
  }

  private static String key(PageInfo page)
  {
    // Cards are named from the page object's identity hash, so showSelected can find a page's card
    // from its PageInfo alone.
    return String.valueOf(System.identityHashCode(page));
  }

  private int indexOf(Component component)
  {
    for (int i = 0; i < _model.getSize(); i++)
    {
      if (((PageInfo) _model.get(i))._component == component)
        return i;
    }
    return -1;
  }

  public void removeComponent(Component component)
  {
    final int i = indexOf(component);
    if (i < 0)
      return;
    _cards.remove(component);
    _tabs.removePage(i);
    // If pages remain but none is selected, the page now at the removed index is chosen, or else
    // the last one: removing index 2 of three pages leaves two, and min(2, 1) = 1 is selected.
    if (_model.getSize() > 0 && _tabs.getSelectedPage() < 0)
      _tabs.setSelectedPage(Math.min(i, _model.getSize() - 1));
    // Called directly so the card and the listeners follow the removal even when the selected
    // index did not change.
    showSelected();
  }

  /** Shows the page of the component, giving it the focus when <code>takeFocus</code>. */
  public void setActive(Component component, boolean takeFocus)
  {
    final int i = indexOf(component);
    if (i < 0)
      return;
    _tabs.setSelectedPage(i);
    showSelected();
    if (takeFocus)
      component.requestFocusInWindow();
  }

  public Object getActiveData()
  {
    final int i = _tabs.getSelectedPage();
    // Null when nothing is selected (index -1) or when the index is past the last page.
    return i >= 0 && i < _model.getSize() ? ((PageInfo) _model.get(i))._data : null;
  }

  public int getCount()
  {
    return _model.getSize();
  }

  public PageInfo[] getPages()
  {
    final PageInfo[] pages = new PageInfo[_model.getSize()];
    _model.copyInto(pages);
    return pages;
  }

  public CustomTabPage getTabPageForComponent(Component component)
  {
    final int i = indexOf(component);
    return i >= 0 ? (CustomTabPage) _model.get(i) : null;
  }

  /** Marks the tab of the page with that data, e.g. when its content changed unseen. */
  public void highlightPage(Object data)
  {
    for (int i = 0; i < _model.getSize(); i++)
    {
      // Data is compared by identity, and the selected page is skipped because it is already in
      // view.
      if (((PageInfo) _model.get(i))._data == data && i != _tabs.getSelectedPage())
        _tabs.setHighlighted(i, true);
    }
  }

  public void navigateLeft()
  {
    final int i = _tabs.getSelectedPage();
    // Stops at the first page; with no selection (-1) nothing happens.
    if (i > 0)
      _tabs.setSelectedPage(i - 1);
  }

  public void navigateRight()
  {
    final int i = _tabs.getSelectedPage();
    // Stops at the last page, and does nothing when there is no selection.
    if (i >= 0 && i < _model.getSize() - 1)
      _tabs.setSelectedPage(i + 1);
  }

  /** Shows a menu of all pages under the navigator buttons; choosing one shows it. */
  public void displayDropdownMenu()
  {
    final JPopupMenu menu = new JPopupMenu();
    for (int i = 0; i < _model.getSize(); i++)
    {
      final int index = i;
      final PageInfo page = (PageInfo) _model.get(i);
      final JMenuItem item = new JMenuItem(page.getLabel(), page.getIcon());
      item.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          _tabs.setSelectedPage(index);
        }
      });
      menu.add(item);
    }
    // The menu opens just below the navigator buttons when they are visible, and otherwise below
    // the tab strip.
    final Component at = _navigators.isVisible() ? (Component) _navigators : _tabs;
    menu.show(at, 0, at.getHeight());
  }

  public void addTabbedWindowListener(TabbedWindowListener l)
  {
    _listeners.add(TabbedWindowListener.class, l);
  }

  private void showSelected()
  {
    final int i = _tabs.getSelectedPage();
    if (i >= 0 && i < _model.getSize())
    {
      final PageInfo page = (PageInfo) _model.get(i);
      ((CardLayout) _cards.getLayout()).show(_cards, key(page));
      _tabs.setHighlighted(i, false);
    }
    final Object active = i >= 0 && i < _model.getSize() ? _model.get(i) : null;
    // Fires when either the index or the page object differs. For example, removing the page at
    // index 1 slides the next page into index 1: the index stays the same but the page changes, so
    // listeners are still told.
    if (i != _lastActive || active != _lastActivePage)
    {
      _lastActive = i;
      _lastActivePage = active;
      // The event carries the active page's data, or null when no page is selected.
      final TabbedWindowEvent e = new TabbedWindowEvent(this, getActiveData());
      final TabbedWindowListener[] listeners = _listeners.getListeners(TabbedWindowListener.class);
      for (int j = 0; j < listeners.length; j++)
        listeners[j].activeChanged(e);
    }
  }
}
