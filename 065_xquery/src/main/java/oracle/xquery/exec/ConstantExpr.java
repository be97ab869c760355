/*
 * Holds one literal item and evaluates to a single-item sequence containing it. Constructors store
 * the text or integer, set the static type and precompute the effective boolean value. The XML,
 * string and XQXGen conversions all read that same item. The static toSql helpers emit a constant
 * element for a raw string, float or int without needing an instance.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xquery.parser.XQXGen;

public class ConstantExpr extends Expr {

  private OXMLItem    value;

  /**
   * Every constructor must call this before touching value, because the item is created by the
   * query state.
   */
  private void setup( QueryState aQryState ) {
    value = aQryState.createItem();
  }

  public XMLNode toXML()
  {
    XMLElement element = (XMLElement)getDoc().createElement("ConstantExpr");
    element.setAttribute("ebv", getEBVString());
    // Only the lexical value is written. fromXML reads it back as TSTRING, so a numeric constant
    // comes back typed as a string.
    element.setAttribute("value", value.getLexicalValue());
    return element;
  }

  public ConvertXML fromXML(XMLElement node)
  {
    value.setString(OXMLSequenceType.TSTRING, node.getAttribute("value"));
    return this;
  }


  public void getStrRep( StringBuffer aBuf ) {
    // A value of primitive type 1 is written inside double quotes and anything else is written
    // bare; type 1 with value abc gives "abc".
    if ( value.getPrimitiveType() == 1 ) {
      aBuf.append( "\""+value.getLexicalValue()+"\"" );
    } else {
      aBuf.append( value.getLexicalValue() );
    }
  }
  
  public String getStrRep() {
    if ( value.getPrimitiveType() == 1 ) {
      return "\""+value.getLexicalValue()+"\"";
    } else {
      return value.getLexicalValue();
    }
  }


  public static void toSql( XQXGen aGen, String aStr ) {
    aGen.startElement( "constant",
           XQXGen.createAttrs( new String[] { "datatype",
                                              "varchar" } ) );
    aGen.characters( aStr );
    aGen.endElement( "constant" );
  }

  public static void toSql( XQXGen aGen, float aFloat ) {
    aGen.startElement( "constant",
           XQXGen.createAttrs( new String[] { "datatype",
                                              "number" } ) );
    aGen.characters( String.valueOf(aFloat) );
    aGen.endElement( "constant" );
  }

  public static void toSql( XQXGen aGen, int aInt ) {
    aGen.startElement( "constant",
           XQXGen.createAttrs( new String[] { "datatype",
                                              "number" } ) );
    aGen.characters( String.valueOf(aInt) );
    aGen.endElement( "constant" );
  }


  public void toSql( XQXGen aGen ) {
    ((OXQueryItem)value).toSql( aGen );
  }

  public int getDatatype() {
    return value.getPrimitiveType();
  }

  public ConstantExpr(QueryState aQryState) {
    setup( aQryState );
  }

  public ConstantExpr(QueryState aQryState,
                      String value)
  {
    // Delegates with vType 1, then sets the same TSTRING type and EBV again; a null or empty
    // string is false.
    this(aQryState, value, 1);
    staticType = OXMLSequenceType.TSTRING;
    setEBV((value != null && value.length() != 0));
  }

  public ConstantExpr(QueryState aQryState,int value)
  {
    setup( aQryState );
    this.value.setInt(OXMLSequenceType.TINTEGER, value);
    staticType = OXMLSequenceType.TINTEGER;
    // An integer is true unless it is 0.
    setEBV(value != 0);
  }

  public ConstantExpr(QueryState aQryState,
                      String value,
                      int vType)
  {
    setup( aQryState );
    // The value is always stored as a string first. For vType 4, 22 and 5 it is then converted in
    // place to double, integer or decimal; any other vType leaves staticType and EBV unset here.
    this.value.setString(OXMLSequenceType.TSTRING, value);
    switch(vType) {
    case 1:
      staticType = OXMLSequenceType.TSTRING;
      setEBV((value != null && value.length() != 0));
      break;
    case 4:
      XQueryUtils.convert( this.value, OXMLSequenceType.TDOUBLE );
      staticType = OXMLSequenceType.TDOUBLE;
      // NaN, checked on the original text, and zero are both false. For example, "0.0" converts to
      // zero and gives false, while "2.5" gives true.
      setEBV(!(value.equals("NaN")) && !(this.value.isZero()));
      break;
    case 22:
      XQueryUtils.convert(this.value, OXMLSequenceType.TINTEGER);
      staticType = OXMLSequenceType.TINTEGER;
      setEBV(this.value.getInt() != 0);
      break;
    case 5:
      XQueryUtils.convert(this.value, OXMLSequenceType.TDECIMAL);
      staticType = OXMLSequenceType.TDECIMAL;
      setEBV(!(this.value.isZero()));
      break;
    }
  }

  public String getValue()
  {
    return value.getString();
  }

  public OXMLSequence Evaluate(QueryState qryState)
  {
    return qryState.createSequence(value);
  }

  public int getPositionTest()
  {
    // XQueryUtils reduces the item to an int position; getPositionTestExact returns the same
    // value.
    return XQueryUtils.getIntPositionValue(value);
  }

  int getPositionTestExact()
  {
    return getPositionTest();
  }

  public void acceptVisitor(Visitor v) 
  {
    v.visitLiteral(this);
  }


}
