package oracle.bali.xml.model;

import oracle.bali.xml.dom.traversal.TreeTraversal;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * A view of an XmlModel as one GUI shows it, with that GUI's selection. This view shows the
 * model's document as it is, so its nodes are the model's nodes.
 */
public class XmlView extends AbstractModel
{
  public XmlView(XmlModel model)
  {
    if (model == null)
      throw new IllegalArgumentException("No model");
    _model = model;
    // the views of a model show one selection, and hear the model's changes
    _selection = model.getSelection();
    model.addModelListener(new XmlModelListener()
    {
      public void listenerAttached(XmlModelEvent e)
      {
      }

      public void modelChanged(XmlModelEvent e)
      {
        fireModelChanged(e);
      }

      public void listenerDetached(XmlModelEvent e)
      {
      }
    });
  }

  public XmlContext getContext()
  {
    return _model.getContext();
  }

  public XmlModel getBaseModel()
  {
    return _model;
  }

  public Document getDocument()
  {
    return _model.getDocument();
  }

  public TreeTraversal getTreeTraversal()
  {
    return _model.getTreeTraversal();
  }

  public Selection getSelection()
  {
    return _selection;
  }

  /**
   * @return the model node the view node stands for
   */
  public Node viewToModel(Node viewNode)
  {
    return viewNode;
  }

  /**
   * @return true when the view can only show a document that parsed
   */
  public boolean requiresValidModel()
  {
    return false;
  }

  /**
   * @return the string of the key from the context's bundle
   */
  public String getTranslatedString(String key)
  {
    return getContext().getTranslatedString(key);
  }

  private final XmlModel _model;
  private final Selection _selection;
}
