package oracle.bali.xml.gui.base.binding;

import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlView;

import org.w3c.dom.Node;

/**
 * Edits whether property values are bound to data. A databound value is an expression,
 * "#{...}" or "${...}", in place of a literal value.
 */
public class BaseDatabindingEditorGui
{
  public BaseDatabindingEditorGui(XmlView view)
  {
    if (view == null)
      throw new IllegalArgumentException("No view");
    _view = view;
  }

  public XmlView getView()
  {
    return _view;
  }

  /**
   * @return true when the node's value is a binding expression
   */
  public boolean isDatabound(Node node, Node owner)
  {
    if (node == null)
      return false;
    String value = node.getNodeType() == Node.ELEMENT_NODE ? node.getTextContent() :
                   node.getNodeValue();
    return _isExpression(value);
  }

  /**
   * Makes the node's value a binding expression over its current value, or the value inside
   * the expression again.
   */
  public void setDatabound(Node node, XmlKey key, Node target, boolean databound)
  {
    if (node == null || isDatabound(node, target) == databound)
      return;
    String value = node.getNodeType() == Node.ELEMENT_NODE ? node.getTextContent() :
                   node.getNodeValue();
    if (value == null)
      value = "";
    String newValue = databound ? "#{" + value + "}" :
                      value.substring(2, value.length() - 1);
    _view.getBaseModel().startTransaction("databinding");
    boolean ended = false;
    try
    {
      if (node.getNodeType() == Node.ELEMENT_NODE)
        node.setTextContent(newValue);
      else
        node.setNodeValue(newValue);
      ended = true;
      _view.getBaseModel().commitTransaction();
    }
    finally
    {
      if (!ended)
        _view.getBaseModel().rollbackTransaction();
    }
  }

  private static boolean _isExpression(String value)
  {
    return value != null && value.length() >= 3 &&
           (value.startsWith("#{") || value.startsWith("${")) && value.endsWith("}");
  }

  private final XmlView _view;
}
