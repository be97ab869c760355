package oracle.ideimpl.controls;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.ide.controls.customtab.CustomTab;
import oracle.ide.controls.customtab.CustomTabPage;

/**
 * A panel that shows one of several components at a time, with a row of tabs (one per page) to
 * switch between them. Selecting a tab brings its page's component to the front.
 */
public class SwitchablePanel extends JPanel
{
  private final DefaultListModel _model = new DefaultListModel();
  private final CustomTab _tab = new CustomTab(_model, SwingConstants.TOP);
  private final CardLayout _cardLayout = new CardLayout();
  private final JPanel _cards = new JPanel(_cardLayout);
  private final Map<CustomTabPage, Component> _components =
    new IdentityHashMap<CustomTabPage, Component>();
  private boolean _displayTabs;

  public SwitchablePanel()
  {
    super(new BorderLayout());
    add(_cards, BorderLayout.CENTER);
    _tab.addSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        int index = e.getFirstIndex();
        if (index >= 0 && index < _model.size())
        {
          Component comp = _components.get(_model.elementAt(index));
          if (comp != null)
            _showCard(comp);
        }
      }
    });
  }

  /**
   * Shows or hides the row of tabs.
   */
  public void setDisplayTabNavigators(boolean display)
  {
    if (display == _displayTabs)
      return;
    _displayTabs = display;
    if (display)
      add(_tab, BorderLayout.NORTH);
    else
      remove(_tab);
    revalidate();
    repaint();
  }

  public CustomTab getCustomTab()
  {
    return _tab;
  }

  /**
   * The pages in tab order.
   */
  public DefaultListModel getModel()
  {
    return _model;
  }

  public void addPage(CustomTabPage page, Component comp)
  {
    addPage(page, comp, _model.size());
  }

  /**
   * Inserts the page's tab at the index; the first page added is shown.
   */
  public void addPage(CustomTabPage page, Component comp, int index)
  {
    _components.put(page, comp);
    _cards.add(comp, _key(comp));
    _model.add(Math.min(Math.max(index, 0), _model.size()), page);
    if (_model.size() == 1)
      _tab.setSelectedPage(0);
  }

  public void removePage(CustomTabPage page)
  {
    Component comp = _components.remove(page);
    if (comp != null)
      _cards.remove(comp);
    _model.removeElement(page);
  }

  /**
   * The component of the page, or null when the page is not shown.
   */
  public Component getComponentForPage(CustomTabPage page)
  {
    return _components.get(page);
  }

  /**
   * Shows the component, selecting the tab of its page when it has one.
   */
  public void moveToFront(Component comp)
  {
    for (int i = 0; i < _model.size(); i++)
    {
      if (_components.get(_model.elementAt(i)) == comp && _tab.getSelectedPage() != i)
      {
        _tab.setSelectedPage(i);
        break;
      }
    }
    _showCard(comp);
  }

  /**
   * Lists the pages in a menu under the tabs; choosing one selects its tab.
   */
  public void displayDropdownMenu()
  {
    JPopupMenu menu = new JPopupMenu();
    for (int i = 0; i < _model.size(); i++)
    {
      final int index = i;
      CustomTabPage page = (CustomTabPage)_model.elementAt(i);
      JMenuItem item = new JMenuItem(page.getLabel(), page.getIcon());
      item.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          _tab.setSelectedPage(index);
        }
      });
      menu.add(item);
    }
    menu.show(this, 0, _displayTabs ? _tab.getHeight() : 0);
  }

  /**
   * Scrolls the tab row so the selected tab can be seen.
   */
  public void ensureTabVisible()
  {
    int selected = _tab.getSelectedPage();
    if (selected >= 0 && selected < _model.size())
    {
      Rectangle bounds = ((CustomTabPage)_model.elementAt(selected)).getBounds();
      if (bounds != null)
        _tab.scrollRectToVisible(bounds);
    }
  }

  private void _showCard(Component comp)
  {
    if (comp.getParent() == _cards)
      _cardLayout.show(_cards, _key(comp));
  }

  private static String _key(Component comp)
  {
    return String.valueOf(System.identityHashCode(comp));
  }
}
