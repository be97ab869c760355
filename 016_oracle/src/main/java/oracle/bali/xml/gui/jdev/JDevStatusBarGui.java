package oracle.bali.xml.gui.jdev;

import java.util.LinkedList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.event.XmlModelAdapter;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlView;

import org.w3c.dom.Node;

/**
 * The status bar part of an XML editor: one cell that shows the path, from the document element
 * down, of the node selected in the view.
 */
public class JDevStatusBarGui
  extends XmlGui
{
  public JDevStatusBarGui(XmlView view)
  {
    super(view);
    _pathCell = new JLabel();
    view.addModelListener(new XmlModelAdapter()
    {
      public void listenerAttached(XmlModelEvent e)
      {
        _update();
      }

      public void modelChanged(XmlModelEvent e)
      {
        _update();
      }
    });
  }

  /** The cells this GUI adds to the IDE status bar. */
  public JComponent[] getCustomCells()
  {
    return new JComponent[] { _pathCell };
  }

  /** The path cell takes the room the status bar has to spare. */
  public boolean isExpandable(JComponent component)
  {
    return component == _pathCell;
  }

  private void _update()
  {
    final String path = _getSelectionPath();
    if (SwingUtilities.isEventDispatchThread())
      _pathCell.setText(path);
    else
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          _pathCell.setText(path);
        }
      });
  }

  private String _getSelectionPath()
  {
    XmlView view = getView();
    view.acquireReadLock();
    try
    {
      Node node = view.getSelection().getEarliestSelectedNode();
      XmlMetadataResolver resolver = view.getXmlMetadataResolver();
      LinkedList<String> names = new LinkedList<String>();
      for (; node != null && node.getNodeType() != Node.DOCUMENT_NODE;
           node = node.getParentNode())
      {
        String name = (resolver != null) ? resolver.getMediumDisplayName(node) : null;
        names.addFirst(name != null ? name : node.getNodeName());
      }
      StringBuilder path = new StringBuilder();
      for (String name : names)
      {
        if (path.length() > 0)
          path.append(" > ");
        path.append(name);
      }
      return path.toString();
    }
    finally
    {
      view.releaseReadLock();
    }
  }

  private final JLabel _pathCell;
}
