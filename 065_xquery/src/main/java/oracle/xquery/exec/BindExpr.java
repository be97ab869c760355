/*
 * Models an external variable whose value the caller supplies before evaluation, either as one
 * item through the typed setters or as a whole sequence through setSequence. Each typed setter
 * checks the value against the declared type, if there is one, then stores it in the single item
 * and updates the static type. Evaluate prefers a bound sequence, otherwise wraps the bound item,
 * and throws if neither was set.
 */
package oracle.xquery.exec;

import javax.xml.namespace.QName;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xquery.XQException;
import oracle.xquery.XQMesg;
import oracle.xquery.parser.XQXGen;

public class BindExpr extends Variable
{

  private OXMLItem bindValue; // single bound item
  private OXMLSequence bindSeq; // bound sequence, takes precedence over bindValue

  public BindExpr(QueryState qryState,
                  QName name,
                  OXMLSequenceType defaultType)
  {
    super(qryState,name,defaultType);
    // A fresh item starts with no item type, which isBindValSet treats as unbound.
    bindValue = qryState.createItem();
  }

  public boolean isBindValSet()
  {
    if (bindSeq != null) {
      return true;
    }
    return bindValue.getItemType() != null;
  }

  public void setInt(int val)
  {
    checkType(OXMLSequenceType.TINTEGER);
    bindValue.setInt(OXMLSequenceType.TINTEGER, val);
    staticType = OXMLSequenceType.TINTEGER;
  }

  public void setFloat(float val)
  {
    checkType(OXMLSequenceType.TFLOAT);
    // Float values are stored through setDouble but tagged TFLOAT.
    bindValue.setDouble(OXMLSequenceType.TFLOAT, val);
    staticType = OXMLSequenceType.TFLOAT;
  }

  public void setNode(XMLNode val)
  {
    checkType(OXMLSequenceType.NODE_ONE);
    bindValue.setNode(val);
    staticType = bindValue.getItemType();
  }

  public void setBoolean(boolean val)
  {
    checkType(OXMLSequenceType.TBOOLEAN);
    bindValue.setBoolean(OXMLSequenceType.TBOOLEAN, val);
    staticType = OXMLSequenceType.TBOOLEAN;
  }

  public void setString(String val)
  {
    checkType(OXMLSequenceType.TSTRING);
    bindValue.setString(OXMLSequenceType.TSTRING, val);
    staticType = OXMLSequenceType.TSTRING;
  }

  public void setItem(OXMLItem val)
  {
    // Replaces the held item object itself instead of writing into the existing one.
    checkType(val.getItemType());
    bindValue = val;
    staticType = val.getItemType();
  }

  public void setSequence(OXMLSequence seq)
  {
    // The argument must be an OXQuerySequence, otherwise the cast throws ClassCastException. The
    // sequence returned by materializeIt is what Evaluate later hands out.
    bindSeq = ((OXQuerySequence)seq).materializeIt();
  }

  private void checkType(OXMLSequenceType val)
  {
    // With no declared type any value is accepted; otherwise a value not of that type raises
    // XPTY0004.
    if (userSpecifiedType != null) {
      if (!val.isOfType(userSpecifiedType)) {
        throw new
          XQException(XQMesg.getInstance().getMessage0("XPTY0004"));
      }
    }
  }

  public OXMLSequence Evaluate(QueryState qryState)
  {
    if (bindSeq != null) {
      // When the variable is referenced more than once, each evaluation gets a clone instead of
      // the stored sequence.
      return (refCount>1?(OXMLSequence)bindSeq.clone():bindSeq);
    }
    else {
      if (!isBindValSet()) {
        throw new
          XQException(" Value for bind variable "+
                       XQueryUtils.getQNameString(qname) + " not set ");
      }
      return qryState.createSequence(bindValue);
    }
  }

  public XMLNode DefinitionToXML()
  {
    XMLElement element = (XMLElement)getDoc().createElement("BindExpr");
    element.setAttribute("name", qname.toString());
    return element;
  }

  public XMLNode toXML()
  {
    // Uses the parent's definition element, not the BindExpr element built in DefinitionToXML
    // above.
    return super.DefinitionToXML();
  }

  public ConvertXML DefinitionFromXML(XMLElement node)
  {
    String name = node.getAttribute("name");

    qname = XQueryUtils.createQNameFromString(null, name);
    bindValue = (OXQueryItem)ConvertXMLUtils.fromXMLUntag(node);
    // Registers the rebuilt variable in the symbol table under its name, so it can be found there
    // later.
    getSymbolTable().put(name, this);
    return this;
  }


  public void toSqlDefn( XQXGen aGen ) {
    aGen.startElement( "bindexpr",
                       XQXGen.createAttrs( "name", qname.toString() ) );
    aGen.endElement( "bindexpr" );
  }

  public void toSql( XQXGen aGen ) {
    aGen.startElement( "bindexpr",
                       XQXGen.createAttrs( "name", qname.toString() ) );
    aGen.endElement( "bindexpr" );
  }

  protected void toSqlSuper( XQXGen aGen ) {
    super.toSql( aGen );
  }



}
