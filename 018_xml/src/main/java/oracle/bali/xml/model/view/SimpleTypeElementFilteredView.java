/*
 * Supplies a tree traversal over the base model's traversal that hides elements whose ElementDef
 * has a simple type. Parents come straight from the base traversal. First-child and next-sibling
 * results pass through _skipFiltered, which steps along base siblings until it reaches a kept node
 * or null.
 */
package oracle.bali.xml.model.view;

import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.GrammarComponent;
import oracle.bali.xml.grammar.SimpleType;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlView;

import org.w3c.dom.Node;

/**
 * A view of an XmlModel that leaves out the elements whose grammar type is a simple type, so
 * a tree of the view shows only the elements that hold other elements or attributes.
 */
public class SimpleTypeElementFilteredView extends XmlView
{
  public SimpleTypeElementFilteredView(XmlModel model)
  {
    super(model);
  }

  public TreeTraversal getTreeTraversal()
  {
    return _traversal;
  }

  private boolean _isFiltered(Node node)
  {
    // Null, which marks the end of a sibling list, and non-element nodes are never filtered, so
    // the skipping loop stops on them.
    if (node == null || node.getNodeType() != Node.ELEMENT_NODE)
      return false;
    XmlKey key = getXmlMetadataResolver().getNodeXmlKey(node);
    GrammarComponent component =
      key == null ? null : getXmlMetadataResolver().getGrammarComponent(key);
    return component instanceof ElementDef &&
      ((ElementDef)component).getType() instanceof SimpleType;
  }

  private Node _skipFiltered(Node node)
  {
    TreeTraversal base = getBaseModel().getTreeTraversal();
    // With siblings A (simple), B (simple) and C (complex), a first-child call lands on A and
    // steps twice to reach C. If all three are simple, the result is null.
    while (_isFiltered(node))
      node = base.getNextSibling(node);
    return node;
  }

  private final TreeTraversal _traversal = new TreeTraversal()
  {
    public Node getParentNode(Node node)
    {
      return getBaseModel().getTreeTraversal().getParentNode(node);
    }

    public Node getFirstChild(Node node)
    {
      return _skipFiltered(getBaseModel().getTreeTraversal().getFirstChild(node));
    }

    public Node getNextSibling(Node node)
    {
      return _skipFiltered(getBaseModel().getTreeTraversal().getNextSibling(node));
    }
  };
}
