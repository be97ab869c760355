package oracle.bali.xml.util;

import java.util.Iterator;

import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.gui.GuiXmlContext;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlModelListener;

import org.w3c.dom.Node;

/**
 * Selects in a text editor the text of the nodes selected in a model: from the start of the
 * first selected node that has a place in the text to the end of the last one. Subclasses do the
 * selecting in their editor.
 */
public abstract class AbstractTextSelectionSynchronizer
  implements XmlModelListener
{
  public void listenerAttached(XmlModelEvent e)
  {
  }

  /**
   * A change of the selection selects the text of the newly selected nodes.
   */
  public void modelChanged(XmlModelEvent e)
  {
    if (!e.isSelectionChanged() || e.getModel() == null || e.getModel().getContext() == null)
      return;
    XmlContext context = e.getModel().getContext();
    // a selection made by moving in the text itself is already shown there
    if (context instanceof GuiXmlContext)
    {
      XmlGui active = ((GuiXmlContext)context).getActiveGui();
      if (active != null && XmlUsage.XML_CODE_EDITOR.equals(active.getUsage()))
        return;
    }
    syncTextSelection(context);
  }

  public void listenerDetached(XmlModelEvent e)
  {
  }

  /**
   * Selects the text from start to end of the model's document in the editor the object stands
   * for.
   */
  public abstract void syncTextSelection(XmlModel model, int start, int end, Object object);

  /**
   * Selects the text of the context's model selection, in the context's own editor.
   */
  public void syncTextSelection(XmlContext context)
  {
    syncTextSelection(context, null);
  }

  /**
   * Selects the text of the context's model selection in the editor the object stands for; does
   * nothing when no selected node has a place in the text.
   */
  public void syncTextSelection(XmlContext context, Object object)
  {
    XmlModel model = context.getModel();
    int start = -1;
    int end = -1;
    model.acquireReadLock();
    try
    {
      for (Iterator<Node> i = model.getSelection().getSelectedNodes(); i.hasNext(); )
      {
        Node node = i.next();
        if (node.getParentNode() == null)
          continue;
        int nodeStart = model.getTextOffset(DomPositionFactory.before(node));
        int nodeEnd = model.getTextOffset(DomPositionFactory.after(node));
        if (nodeStart == -1 || nodeEnd == -1)
          continue;
        if (start == -1 || nodeStart < start)
          start = nodeStart;
        if (nodeEnd > end)
          end = nodeEnd;
      }
    }
    finally
    {
      model.releaseReadLock();
    }
    if (start != -1)
      syncTextSelection(model, start, end, object);
  }
}
