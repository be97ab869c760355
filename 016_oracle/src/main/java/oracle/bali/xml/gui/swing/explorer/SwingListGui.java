/*
 * Lazily builds a scroll pane holding a flat list of the element children of the view's document
 * element. The list is a snapshot read under the view's read lock on the first call, and the same
 * pane is returned afterwards. Selecting rows in the list replaces the view's selection, and
 * popup-trigger clicks are passed to an overridable hook.
 */
package oracle.bali.xml.gui.swing.explorer;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.model.XmlView;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The child elements of a view's document element as a flat Swing list; selecting an entry
 * selects its node in the view.
 */
public class SwingListGui extends XmlGui
{
  public SwingListGui(XmlView view)
  {
    super(view);
  }

  /**
   * Synchronized, so concurrent first calls cannot build two panes.
   */
  public synchronized Component getComponent()
  {
    if (_component == null)
    {
      final DefaultListModel<Node> model = new DefaultListModel<Node>();
      // The lock is held across the whole child walk, and the finally block releases it even if
      // the walk throws.
      getView().acquireReadLock();
      try
      {
        // A missing document or document element leaves the list empty.
        Element root = getView().getDocument() == null ? null :
          getView().getDocument().getDocumentElement();
        // Only element children become rows, so for a root holding text, <a/>, text and <b/>, the
        // rows are a and b.
        for (Node c = root == null ? null : root.getFirstChild(); c != null;
             c = c.getNextSibling())
          if (c.getNodeType() == Node.ELEMENT_NODE)
            model.addElement(c);
      }
      finally
      {
        getView().releaseReadLock();
      }
      final JList<Node> list = new JList<Node>(model);
      list.setCellRenderer(new DefaultListCellRenderer()
      {
        public Component getListCellRendererComponent(JList l, Object value, int index,
                                                      boolean sel, boolean focus)
        {
          // The metadata's medium display name is passed in place of the node, so the label shows
          // that name.
          return super.getListCellRendererComponent(
            l, getView().getXmlMetadataResolver().getMediumDisplayName((Node)value), index,
            sel, focus);
        }
      });
      // Each selection change replaces the view's whole selection with the selected nodes, and an
      // empty selection sets an empty array.
      list.addListSelectionListener(e -> getView().getSelection().set(
        list.getSelectedValuesList().toArray(new Node[0])));
      list.addMouseListener(new MouseAdapter()
      {
        public void mousePressed(MouseEvent e)
        {
          // locationToIndex gives the nearest row, or -1 for an empty list.
          if (e.isPopupTrigger())
            showPopupMenu(e, list.locationToIndex(e.getPoint()));
        }

        public void mouseReleased(MouseEvent e)
        {
          // The trigger is checked on both press and release because platforms differ in which
          // event is the popup trigger.
          mousePressed(e);
        }
      });
      _component = new JScrollPane(list);
    }
    return _component;
  }

  /**
   * Shows the context menu of the clicked row; the plain list has none.
   */
  protected void showPopupMenu(MouseEvent event, int clickedRow)
  {
  }

  /**
   * Null until the first getComponent call.
   */
  private Component _component;
}
