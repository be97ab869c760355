/*
 * Ties an OXMLItem to a QueryState, which supplies new items and sequences during atomization and
 * is passed when strings are turned into QNames. Atomizing a node item builds a new atomic item
 * chosen by node kind, while a non-node item passes on itself unchanged. setContext must run
 * before a node is atomized, and reset clears the value fields so the item can take a new node, as
 * OXQResultSequence does before cloning.
 */
package oracle.xquery.exec;

import javax.xml.namespace.QName;

import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xml.xqxp.functions.OXMLFunctionContext;
import oracle.xml.xqxp.functions.builtIns.FNUtil;
import oracle.xquery.XQException;
import oracle.xquery.XQMesg;
import oracle.xquery.parser.XQXGen;

/**
  * An OXQueryItem is an OXMLItem bound to a query context.
  */

public class OXQueryItem extends OXMLItem
{
  private QueryState ctx;


  public void setContext(QueryState ctx)
  {
    this.ctx = ctx;
  }

  public void atomize(OXMLSequence results)
  {
    OXMLItem newItem = this;
    // For node items ctx must already be set, or ctx.createItem throws NullPointerException.
    if (FNUtil.isNode(this))
    {
      newItem = ctx.createItem();
      atomizeNode(newItem, nodeValue);
    }
    results.appendItem(newItem);
  }

  public OXMLSequence atomize()
  {
    OXMLItem newItem = this;
    OXMLSequence atomized = ctx.createSequence();
    if (FNUtil.isNode(this))
    {
      newItem = ctx.createItem();
      atomizeNode(newItem, nodeValue);
    }
    atomized.appendItem(newItem);
    return atomized;
  }

  private void atomizeNode(OXMLItem newItem, XMLNode node)
  {
    // Elements and attributes take their typed value; document, fragment, CDATA and text nodes
    // give untyped text; comments and processing instructions give an xs:string; any other kind
    // leaves newItem as created.
    switch (node.getNodeType())
    {
      case XMLNode.ATTRIBUTE_NODE:
      case XMLNode.ELEMENT_NODE:
        setItemValue(newItem, node);
        break;

      case XMLNode.DOCUMENT_FRAGMENT_NODE:
      case XMLNode.CDATA_SECTION_NODE:
      case XMLNode.DOCUMENT_NODE:
      case XMLNode.TEXT_NODE:
       newItem.setUntypedLexical(node.getText());
        break;

      case XMLNode.COMMENT_NODE:
      case XMLNode.PROCESSING_INSTRUCTION_NODE:
        newItem.setString(OXMLSequenceType.TSTRING, node.getText());
        break;
    }
  }

  private void setItemValue(OXMLItem newItem, XMLNode node)
  {
    OXMLSequenceType st = OXMLSequenceType.createValueType(node);

    if (st == null)
    {
      // A node with a schema type name but primitive type id 0 cannot be atomized and raises
      // FOTY0012; with no type name, its text is kept as untyped.
      if (node.getSchemaTypeName() != null &&
          node.getPrimitiveTypeId() == 0)
      {
        // unknown types don't have a valid string value
       throw new XQException(XQMesg.getInstance().getMessage0("FOTY0012"));
      }
      newItem.setUntypedLexical(node.getText());
    }
    else if (st.exactlyMatches(OXMLSequenceType.TQNAME))
    {
      // handle QName 
      QName qn =  
        XQueryUtils.convertString2QName(node.getText(), null, node);
      newItem.setQName(OXMLSequenceType.TQNAME, qn);
    }
    else
    {
      // The text is stored as xs:string first, and convert then casts it to the node's value type.
      newItem.setString(OXMLSequenceType.TSTRING, node.getText());
      newItem.convert(st);
    }
  }

  public void copyItem(OXMLItem otherItem)
  {
    super.copyItem(otherItem);
    // only in OXQueryItem
    QueryState qs = (QueryState) ((OXQueryItem)otherItem).getContext();
    // A source item without a context leaves this item's own ctx unchanged; otherItem must be an
    // OXQueryItem, or the cast throws ClassCastException.
    if (qs != null)
      ctx = qs;
  }

  protected OXMLFunctionContext getContext()
  {
    return ctx;
  }

  protected void convert2QName()
  {
    int stype = getPrimitiveType();
    QName qn = null;
    switch (stype)
    {
      // Primitive type 18 returns early and leaves the stored value untouched.
      case 18:
        // already a QName
        return;

      case 0:
      case 1:
        // Types 0 and 1 are trimmed, so surrounding whitespace never reaches the QName parse.
        qn =  
          XQueryUtils.convertString2QName(getString().trim(), ctx, null);
        break;

      default:
        break;
    }
    setQName(OXMLSequenceType.TQNAME, qn);
  }

  // items produce no SQL output
  public void toSql(XQXGen os) {}
  public void toSql(StringBuffer os) {}

  /**
   * Clears the type and all three value forms, so a later setNode starts with no earlier type or
   * cached value left over.
   */
  public void reset() {
    stype = null;
    nodeValue = null;
    objValue = null;
    lexicalValue = null;
  }
  
}
