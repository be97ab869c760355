package oracle.jdevimpl.xml;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import oracle.ide.panels.NavigableContext;
import oracle.ide.panels.TDialogLauncher;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Namespace;
import oracle.ide.util.ResourceUtils;

/**
 * Navigate, delete and reorder: a page over a list of elements, each of which has a page (or
 * pages) of its own in the dialog's tree. The list shows the elements; subclasses that implement
 * {@link CreateSupport}, {@link DeleteSupport} or {@link ReorderSupport} get New, Delete, and Up
 * and Down buttons. Changes reach the edited object in {@link #flushElementList} when the page is
 * left. Pages of single elements can keep a text field tied to the element's tree node label.
 */
public class NDRPanel extends TwoColumnPanel
{
  private final JList _list = new JList();
  private final ElementsModel _model = new ElementsModel();
  private final JButton _newButton = new JButton();
  private final JButton _deleteButton = new JButton();
  private final JButton _upButton = new JButton();
  private final JButton _downButton = new JButton();
  private final Map _ties = new HashMap();
  private ArrayElementList _elements;
  private TraversableContext _context;
  private boolean _listShown;

  public NDRPanel()
  {
    _list.setModel(_model);
    _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _list.setCellRenderer(new DefaultListCellRenderer()
    {
      public Component getListCellRendererComponent(JList list, Object value, int index,
                                                    boolean selected, boolean focus)
      {
        return super.getListCellRendererComponent(list, getDisplayName(value), index, selected,
                                                  focus);
      }
    });
    _list.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        updateButtons();
      }
    });
    ResourceUtils.resButton(_newButton, XmlArb.getString(XmlArb.ADD_BUTTON));
    ResourceUtils.resButton(_deleteButton, XmlArb.getString(XmlArb.REMOVE_BUTTON));
    ResourceUtils.resButton(_upButton, XmlArb.getString(XmlArb.UP_BUTTON));
    ResourceUtils.resButton(_downButton, XmlArb.getString(XmlArb.DOWN_BUTTON));
    _newButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        createElement();
      }
    });
    _deleteButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        deleteElement();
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
  }

  /**
   * The list and its buttons go under whatever rows the subclass added in its constructor; this
   * runs on the first entry, after the subclass is made.
   */
  private void showList()
  {
    if (_listShown)
      return;
    _listShown = true;
    // The fill a subclass added stays above; the list takes the height instead.
    JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 6));
    if (this instanceof CreateSupport)
      buttons.add(_newButton);
    if (this instanceof DeleteSupport)
      buttons.add(_deleteButton);
    if (this instanceof ReorderSupport)
    {
      buttons.add(_upButton);
      buttons.add(_downButton);
    }
    JPanel listPanel = new JPanel(new BorderLayout(6, 0));
    listPanel.add(new JScrollPane(_list), BorderLayout.CENTER);
    if (buttons.getComponentCount() > 0)
    {
      JPanel east = new JPanel(new BorderLayout());
      east.add(buttons, BorderLayout.NORTH);
      listPanel.add(east, BorderLayout.EAST);
    }
    add(listPanel, gbc(0, _lastY++, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                       GridBagConstraints.BOTH, new Insets(0, 0, 0, 0)));
    revalidate();
  }

  public void onEntry(TraversableContext tc)
  {
    _context = tc;
    super.onEntry(tc);
    if (this instanceof CreateSupport || this instanceof DeleteSupport
        || this instanceof ReorderSupport)
      showList();
  }

  public void onExit(TraversableContext tc) throws TraversalException
  {
    super.onExit(tc);
    if (_elements != null)
      flushElementList(tc);
  }

  protected void setElementList(ArrayElementList elements)
  {
    _elements = elements;
    _model.refresh();
    _list.clearSelection();
    updateButtons();
  }

  protected ArrayElementList getElementList()
  {
    return _elements;
  }

  /**
   * Writes the edited list back to the edited object; called when the page is left.
   */
  protected void flushElementList(TraversableContext tc)
  {
  }

  /**
   * The key under which a created element is found in the create dialog's data.
   */
  protected String getElementListItemKey()
  {
    return "element"; // NOI18N
  }

  /**
   * The page of the create dialog, for panels with {@link CreateSupport}.
   */
  protected DetailPanel newCreatePanel()
  {
    return null;
  }

  /**
   * The tree node of an element's pages, made when the element is added to the list.
   */
  protected DefaultMutableTreeNode createTreeNode(NavigableContext nc, Object data)
  {
    return null;
  }

  protected String getDisplayName(Object data)
  {
    return data == null ? "" : data.toString(); // NOI18N
  }

  /**
   * While the field is edited, the label of the tree node of the element the page shows follows
   * its text.
   */
  protected void tieTextComponentToTreeNode(final JTextComponent field, final TraversableContext tc)
  {
    untieTextComponentFromTreeNode(field);
    DocumentListener listener = new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e)
      {
        relabel(tc, field.getText());
      }

      public void removeUpdate(DocumentEvent e)
      {
        relabel(tc, field.getText());
      }

      public void changedUpdate(DocumentEvent e)
      {
      }
    };
    field.getDocument().addDocumentListener(listener);
    _ties.put(field, listener);
  }

  protected void untieTextComponentFromTreeNode(JTextComponent field)
  {
    DocumentListener listener = (DocumentListener) _ties.remove(field);
    if (listener != null)
      field.getDocument().removeDocumentListener(listener);
  }

  /**
   * The tree node a parent navigable made for the element is kept in the context under
   * {@link ParentNavigable#TREE_NODE_KEY}; its navigable's label changes and the tree repaints.
   */
  private void relabel(TraversableContext tc, String label)
  {
    Object node = tc == null ? null : tc.find(ParentNavigable.TREE_NODE_KEY);
    if (node instanceof DefaultMutableTreeNode)
    {
      Object user = ((DefaultMutableTreeNode) node).getUserObject();
      if (user instanceof ParentNavigable.ElementNavigable)
        ((ParentNavigable.ElementNavigable) user).setLabel(label);
      java.awt.Component tree = javax.swing.SwingUtilities.getAncestorOfClass(javax.swing.JRootPane.class, this);
      if (tree != null)
        tree.repaint();
    }
  }

  private void createElement()
  {
    DetailPanel panel = newCreatePanel();
    if (panel == null || _elements == null)
      return;
    Namespace data = new Namespace();
    data.put(DetailPanel.DETAIL_DATA_KEY, getElementListItemKey());
    TDialogLauncher launcher = panel.getTDialogLauncher(this, data);
    if (!launcher.showDialog())
      return;
    Object element = data.find(getElementListItemKey());
    if (element == null)
      return;
    _elements.add(_elements.size(), element);
    _model.refresh();
    _list.setSelectedIndex(_elements.size() - 1);
  }

  private void deleteElement()
  {
    int index = _list.getSelectedIndex();
    if (index < 0 || _elements == null)
      return;
    _elements.remove(index);
    _model.refresh();
    if (_elements.size() > 0)
      _list.setSelectedIndex(Math.min(index, _elements.size() - 1));
    else
      _list.clearSelection();
    updateButtons();
  }

  private void moveElement(int delta)
  {
    int index = _list.getSelectedIndex();
    int target = index + delta;
    if (index < 0 || _elements == null || target < 0 || target >= _elements.size())
      return;
    Object element = _elements.remove(index);
    _elements.add(target, element);
    _model.refresh();
    _list.setSelectedIndex(target);
  }

  private void updateButtons()
  {
    int index = _list.getSelectedIndex();
    int size = _elements != null ? _elements.size() : 0;
    _deleteButton.setEnabled(index >= 0);
    _upButton.setEnabled(index > 0);
    _downButton.setEnabled(index >= 0 && index < size - 1);
  }

  private final class ElementsModel extends AbstractListModel
  {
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
      fireContentsChanged(this, 0, Integer.MAX_VALUE);
    }
  }
}
