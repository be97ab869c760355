package oracle.jdevimpl.xml;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TDialogLauncher;
import oracle.ide.panels.Traversable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Namespace;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.xml.bind.ElementListEvent;
import oracle.javatools.xml.bind.ElementListListener;

/**
 * A list of elements with buttons to add (through a dialog with the create panel), remove and
 * reorder them, and a detail pane that edits the selected element. Subclasses give the element
 * list when entered and take it back when exited; the detail and create panels find the element
 * in their context under {@link #getElementListItemKey}, and may put a new element there to
 * replace it.
 */
public abstract class MasterPanel extends DefaultTraversablePanel
{
  private static final String MASTER_KEY = "MasterPanel.master";

  private final JList _list = new JList();
  private final ElementsModel _model = new ElementsModel();
  private final JButton _addButton = new JButton();
  private final JButton _removeButton = new JButton();
  private final JButton _upButton = new JButton();
  private final JButton _downButton = new JButton();
  private final JPanel _detailHolder = new JPanel(new BorderLayout());
  private final boolean _showDetail;

  private ArrayElementList _elements;
  private Traversable _detail;
  private TraversableContext _detailContext;
  private int _detailIndex = -1;

  private final ElementListListener _elementsListener = new ElementListListener()
  {
    public void elementsAdded(ElementListEvent event)
    {
      _model.refresh();
    }

    public void elementsRemoved(ElementListEvent event)
    {
      _model.refresh();
    }

    public void elementsChanged(ElementListEvent event)
    {
      _model.refresh();
    }
  };

  /**
   * @param listLabel the label over the list
   * @param showDetail true to edit the selected element in a pane under the list
   */
  protected MasterPanel(String listLabel, String helpID, boolean showDetail)
  {
    super();
    setLayout(new BorderLayout(6, 6));
    _showDetail = showDetail;
    setHelpID(helpID);

    JLabel label = new JLabel();
    ResourceUtils.resLabel(label, _list, listLabel);
    add(label, BorderLayout.NORTH);

    _list.setModel(_model);
    _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _list.setCellRenderer(new DefaultListCellRenderer()
    {
      public Component getListCellRendererComponent(JList list, Object value, int index,
                                                    boolean selected, boolean focus)
      {
        return super.getListCellRendererComponent(list, getDisplayName(value), index,
                                                  selected, focus);
      }
    });
    _list.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        if (!e.getValueIsAdjusting())
        {
          selectionChanged();
        }
      }
    });

    JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 6));
    ResourceUtils.resButton(_addButton, XmlArb.getString(XmlArb.ADD_BUTTON));
    ResourceUtils.resButton(_removeButton, XmlArb.getString(XmlArb.REMOVE_BUTTON));
    buttons.add(_addButton);
    buttons.add(_removeButton);
    if (showUpDownButtons())
    {
      ResourceUtils.resButton(_upButton, XmlArb.getString(XmlArb.UP_BUTTON));
      ResourceUtils.resButton(_downButton, XmlArb.getString(XmlArb.DOWN_BUTTON));
      buttons.add(_upButton);
      buttons.add(_downButton);
    }
    _addButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        addElement();
      }
    });
    _removeButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        removeElement();
      }
    });
    _upButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        moveElement(-1);
      }
    });
    _downButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        moveElement(1);
      }
    });
    JPanel east = new JPanel(new BorderLayout());
    east.add(buttons, BorderLayout.NORTH);

    JPanel center = new JPanel(new BorderLayout(6, 0));
    center.add(new JScrollPane(_list), BorderLayout.CENTER);
    center.add(east, BorderLayout.EAST);
    add(center, BorderLayout.CENTER);
    if (showDetail)
    {
      _detailHolder.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));
      add(_detailHolder, BorderLayout.SOUTH);
    }
    updateButtons();
  }

  /**
   * The master panel whose detail pane a context belongs to; null for a create dialog.
   */
  static MasterPanel getMasterPanel(TraversableContext tc)
  {
    Object master = tc.find(MASTER_KEY);
    return master instanceof MasterPanel ? (MasterPanel) master : null;
  }

  /**
   * Shows the elements of the list; called by the subclass when entered.
   */
  protected void setElementList(ArrayElementList elements)
  {
    exitDetail();
    if (_elements != null)
    {
      _elements.removeElementListListener(_elementsListener);
    }
    _elements = elements;
    if (_elements != null)
    {
      _elements.addElementListListener(_elementsListener);
    }
    _model.refresh();
    _list.clearSelection();
    if (_elements != null && _elements.size() > 0)
    {
      _list.setSelectedIndex(0);
    }
    selectionChanged();
  }

  protected ArrayElementList getElementList()
  {
    return _elements;
  }

  protected void setListFont(Font font)
  {
    _list.setFont(font);
  }

  protected void setAddButtonEnabled(boolean enabled)
  {
    _addButton.setEnabled(enabled);
  }

  public void onEntry(TraversableContext tc)
  {
    onEntryImpl(tc);
  }

  public void onExit(TraversableContext tc) throws TraversalException
  {
    exitDetail();
    onExitImpl(tc);
  }

  protected abstract void onEntryImpl(TraversableContext tc);

  protected abstract void onExitImpl(TraversableContext tc) throws TraversalException;

  /**
   * The context key under which the create and detail panels find their element.
   */
  protected abstract String getElementListItemKey();

  /**
   * The panel of the dialog that makes a new element.
   */
  protected abstract DetailPanel newCreatePanel();

  /**
   * The panel of the detail pane.
   */
  protected abstract Traversable newDetailPanel();

  /**
   * True to add new elements at the top of the list, false at its end.
   */
  protected boolean prependNewItems()
  {
    return false;
  }

  protected boolean showUpDownButtons()
  {
    return false;
  }

  /**
   * The text the list shows for an element.
   */
  protected String getDisplayName(Object data)
  {
    return String.valueOf(data);
  }

  /**
   * Shows again the selected element, which its detail panel changed.
   */
  void selectedElementChanged()
  {
    int index = _list.getSelectedIndex();
    if (index >= 0)
    {
      _model.changed(index);
    }
  }

  private void selectionChanged()
  {
    exitDetail();
    updateButtons();
    int index = _list.getSelectedIndex();
    if (!_showDetail)
    {
      return;
    }
    if (index < 0 || _elements == null)
    {
      _detailHolder.removeAll();
      _detailHolder.revalidate();
      _detailHolder.repaint();
      return;
    }
    if (_detail == null)
    {
      _detail = newDetailPanel();
    }
    if (_detailHolder.getComponentCount() == 0)
    {
      _detailHolder.add(_detail.getComponent(), BorderLayout.CENTER);
      _detailHolder.revalidate();
    }
    Namespace data = new Namespace();
    data.put(DetailPanel.DETAIL_DATA_KEY, getElementListItemKey());
    data.put(getElementListItemKey(), _elements.get(index));
    data.put(MASTER_KEY, this);
    _detailContext = new TraversableContext(data, TraversableContext.FORWARD_TRAVERSAL);
    _detailIndex = index;
    _detail.onEntry(_detailContext);
  }

  /**
   * Leaves the detail pane: its changes go into the element, or its new element replaces it.
   */
  private void exitDetail()
  {
    TraversableContext tc = _detailContext;
    int index = _detailIndex;
    _detailContext = null;
    _detailIndex = -1;
    if (tc == null || _detail == null)
    {
      return;
    }
    try
    {
      _detail.onExit(tc);
    }
    catch (TraversalException e)
    {
      e.showMessageDialog(this);
      return;
    }
    Object element = tc.find(getElementListItemKey());
    if (_elements != null && index >= 0 && index < _elements.size() &&
        element != null && element != _elements.get(index))
    {
      _elements.set(index, element);
    }
  }

  private void addElement()
  {
    DetailPanel panel = newCreatePanel();
    Namespace data = new Namespace();
    data.put(DetailPanel.DETAIL_DATA_KEY, getElementListItemKey());
    Object element = newElement();
    if (element != null)
    {
      data.put(getElementListItemKey(), element);
    }
    TDialogLauncher launcher = panel.getTDialogLauncher(this, data);
    if (!launcher.showDialog())
    {
      return;
    }
    element = data.find(getElementListItemKey());
    if (element == null || _elements == null)
    {
      return;
    }
    exitDetail();
    int index = prependNewItems() ? 0 : _elements.size();
    int size = _elements.size();
    _elements.add(index, element);
    if (_elements.size() > size)
    {
      select(index);
    }
  }

  private Object newElement()
  {
    try
    {
      return _elements != null ? _elements.getElementClass().newInstance() : null;
    }
    catch (Exception e)
    {
      // no public constructor without arguments: the create panel makes the element
      return null;
    }
  }

  private void removeElement()
  {
    int index = _list.getSelectedIndex();
    if (index < 0 || _elements == null)
    {
      return;
    }
    // the removed element's pending edits are dropped
    _detailContext = null;
    _detailIndex = -1;
    _elements.remove(index);
    if (_elements.size() > 0)
    {
      select(Math.min(index, _elements.size() - 1));
    }
    else
    {
      _list.clearSelection();
      selectionChanged();
    }
  }

  /**
   * Selects the row; when it is already selected, no selection event comes, so the detail is
   * refreshed directly.
   */
  private void select(int index)
  {
    if (_list.getSelectedIndex() == index)
    {
      selectionChanged();
    }
    else
    {
      _list.setSelectedIndex(index);
    }
  }

  private void moveElement(int delta)
  {
    int index = _list.getSelectedIndex();
    int target = index + delta;
    if (index < 0 || _elements == null || target < 0 || target >= _elements.size())
    {
      return;
    }
    exitDetail();
    Object element = _elements.remove(index);
    _elements.add(target, element);
    _list.setSelectedIndex(target);
  }

  private void updateButtons()
  {
    int index = _list.getSelectedIndex();
    int size = _elements != null ? _elements.size() : 0;
    _removeButton.setEnabled(index >= 0);
    _upButton.setEnabled(index > 0);
    _downButton.setEnabled(index >= 0 && index < size - 1);
  }

  /**
   * The list's view of the elements.
   */
  private final class ElementsModel extends AbstractListModel
  {
    private int _size;

    public int getSize()
    {
      return _elements != null ? _elements.size() : 0;
    }

    public Object getElementAt(int index)
    {
      return _elements.get(index);
    }

    void refresh()
    {
      int old = _size;
      _size = getSize();
      if (_size > old)
      {
        fireIntervalAdded(this, old, _size - 1);
      }
      else if (_size < old)
      {
        fireIntervalRemoved(this, _size, old - 1);
      }
      if (_size > 0)
      {
        fireContentsChanged(this, 0, _size - 1);
      }
    }

    void changed(int index)
    {
      fireContentsChanged(this, index, index);
    }
  }
}
