/*
 * Evaluates a validate expression. The single operand must yield one document or element node, and
 * anything else raises XQTY0030. When the query state has no schema, the item is returned
 * unchanged. Otherwise the node is checked against that schema by an XSD validator set up with
 * this expression's mode, and the result is put in a new one-item sequence. Any failure during
 * validation is reported as XQDY0027.
 */
package oracle.xquery.exec;

import oracle.xml.parser.schema.XSDValidator;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLError;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.functions.builtIns.FNUtil;
import oracle.xquery.XQException;

public class ValidateExpr extends Expr {
  /**
   * Defaults to strict. The two-argument constructor replaces it, and toXML writes it out as the
   * mode attribute.
   */
  private String mode = "strict";

  public ValidateExpr (Expr expr) {
    super (expr);
  }

  public ValidateExpr (String mode, Expr expr) {
    super (expr);
    this.mode = mode;
  }

  public XMLNode toXML () {
    XMLElement element = (XMLElement) getDoc ().createElement ("ValidateExpr");
    element.setAttribute ("mode", mode);
    toXMLKids (element);
    return element;
  }

  public OXMLSequence Evaluate (QueryState qs) {
    // XQTY0030 is passed to getSingleItem and is also raised by the two checks below, for non-node
    // items and for nodes other than documents and elements.
    OXMLItem item = 
      XQueryUtils.getSingleItem (kids [0].Evaluate (qs), 
                                 "XQTY0030");
    if (!FNUtil.isNode (item))
      throw new XQException (qs.getMesg ().getMessage0 ("XQTY0030"));

    XMLNode node = item.getNode ();
    short type = node.getNodeType ();
    if (type != XMLNode.DOCUMENT_NODE && type != XMLNode.ELEMENT_NODE)
      throw new XQException (qs.getMesg ().getMessage0 ("XQTY0030"));

    // without a schema the node is returned unvalidated
    OXMLSequence result = qs.createSequence ();
    if (qs.getSchema () == null)
    {
      result.appendItem (item);
      result.setKnownType (item.getItemType ());
    }
    else
    {
      OXMLItem resultItem = qs.createItem ();
      resultItem.setNode (validate (qs, node));      
      result.appendItem (resultItem);
      result.setKnownType (resultItem.getItemType ());
    }
    return result;
  }

  private XMLNode validate (QueryState qs, XMLNode node) {
    XSDValidator xsdValidator = null;
    try
    {
      xsdValidator = new XSDValidator ();
      xsdValidator.setXMLProperty ("fixedSchema", 
                                   qs.getSchema ());
      xsdValidator.setXMLProperty ("validationMode",
                                   XQueryUtils.getXSDValidationMode (mode));
      XMLError error = new XMLError ();
      xsdValidator.setError (error);
      // A document is validated through its document element, because validateContent is called on
      // an XMLElement.
      XMLElement elem = node.getNodeType () == XMLNode.DOCUMENT_NODE
        ? (XMLElement) ((XMLDocument) node).getDocumentElement ()
        : (XMLElement) node;
      XMLNode res = elem.
                        validateContent (xsdValidator, true);
      // Collected errors are flushed only when at least one was recorded, which getFirstError
      // signals by returning something other than -1.
      if (error.getFirstError () != -1)
        error.flushErrors ();
      // For document input the document node itself is returned, not the result of validating its
      // element, so the caller still receives a document node.
      return node.getNodeType () == XMLNode.DOCUMENT_NODE ? node : res;
    }
    catch (Exception exc)
    {
      // Every exception, including one thrown while creating or configuring the validator, becomes
      // XQDY0027 with the cause attached.
      throw new XQException (qs.getMesg ().getMessage0 ("XQDY0027"), exc);
    }
  }

  public void acceptVisitor(Visitor visitor) {
      visitor.visitValidateExpr(this);
  }
}
