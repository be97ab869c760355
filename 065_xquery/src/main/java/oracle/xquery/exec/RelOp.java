package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xquery.parser.XQXGen;

public class RelOp extends Expr
{
  int type; // comparison operator code

  /**
    * {@inheritDoc}
   **/
  public XMLNode toXML()
  {
    XMLElement elt = (XMLElement)getDoc().createElement("RelOp");
    elt.setAttribute("type", XQueryUtils.typeToString(type, true));
    toXMLKids(elt);
    return elt;
  }


  /**
    * {@inheritDoc}
   **/
  public void getStrRep(StringBuffer buff)
  {
    toKidsStrRep(buff, XQueryUtils.typeToString(type, true));
  }

  public void toSql(XQXGen gen)
  {
    int t0 = kids[0].getDatatype();
    int t1 = kids[1].getDatatype();
    gen.startElement("function", XQXGen.createAttrs("name", XQueryUtils.typeToString(type, true), "infix", "true"));
    // When both operand datatypes are 90, XMLRelop of the operands is compared with constant 0
    // under this operator; otherwise the scalar forms are compared.
    if (t0 == 90 && t1 == 90)
    {
      gen.startElement("function", XQXGen.createAttrs("name", "XMLRelop"));
      toSqlDefault(gen);
      gen.endElement("function");
      ConstantExpr.toSql(gen, 0);
    }
    else
    {
      // compare relational based on the underlying scalar types
      kids[0].toSqlScalar(gen);
      kids[1].toSqlScalar(gen);
    }
    // done with the main element
    gen.endElement("function");
    
  }
  
  public void toSql_LATER(XQXGen gen)
  {
    gen.startElement("function", XQXGen.createAttrs("name", XQueryUtils.typeToString(type, true), "infix", "true"));
    toSqlDefault(gen);
    gen.endElement("function");
  }

  /**
    * {@inheritDoc}
   **/
  public int getDatatype()
  { return 2; }

  public ConvertXML fromXML(XMLElement elt)
  {
    // Reads back what toXML writes: the operator through typeFromString, then the operands.
    type = XQueryUtils.typeFromString(elt.getAttribute("type"));
    fromXMLKids(elt);
    return this;
  }

  /**
   * Creates a RelOp Object from pre-generated components.
   **/
  public RelOp(int pType, Expr a1_, Expr a2_)
  { super(a1_, a2_); type = pType; }


  public RelOp() {}



  /**
    * {@inheritDoc}
    **/
  public OXMLSequence Evaluate(QueryState qs)
  {
    OXMLItem res = qs.createItem();
    OXMLSequence s0 = kids[0].Evaluate(qs), s1;
    boolean s0_deallocate = kids[0].needAtomization();
    if (s0_deallocate)
      s0 = s0.atomize();
    // Value-comparison rules: an operand other than exactly one item makes the result the empty
    // sequence, and the right operand is evaluated only when the left yields one item.
    OXMLItem i0 = XQueryUtils.getEmptyOrSingleItem(s0);

    // When atomized, that sequence goes to createSequence here instead of returnSequence below.
    if (i0 == null) // we have either no items or more than one
      return s0_deallocate ? qs.createSequence(s0) : qs.createSequence();

    s1 = kids[1].Evaluate(qs);
    boolean s1_deallocate = kids[1].needAtomization();
    if (s1_deallocate)
      s1 = s1.atomize();
    OXMLItem i1 = XQueryUtils.getEmptyOrSingleItem(s1);

    if (i1 == null) // we have either no items or more than one
    {
      if (s0_deallocate)
        qs.returnSequence(s0);
      return s1_deallocate ? qs.createSequence(s1) : qs.createSequence();
    }

    // check for untyped
    if(kids[0].needCast() && (i0.matchesType(OXMLSequenceType.TUNTYPED)))
        i0 = XQueryUtils.convert(i0, OXMLSequenceType.TSTRING, qs);

    if(kids[1].needCast() && (i1.matchesType(OXMLSequenceType.TUNTYPED)))
        i1 = XQueryUtils.convert(i1, OXMLSequenceType.TSTRING, qs);

    XQueryUtils.compareValue(i0, i1, type, res);

    // Atomized sequences are released only after compareValue, since i0 and i1 were taken from
    // them.
    if (s0_deallocate)
      qs.returnSequence(s0);
    if (s1_deallocate)
      qs.returnSequence(s1);
    OXMLSequence resultSeq = qs.createSequence(res);
    resultSeq.setKnownType(OXMLSequenceType.TBOOLEAN); // we know the result is Boolean
    return resultSeq;
  }

  /**
    * {@inheritDoc}
    **/
  public int getPositionTest()
  { return getPositionTestInt(false); }


  /** Returns the position test of the operand compared against position(), or 0 if none. **/
  private int getPositionTestInt(boolean exact)
  {
    if (kids == null || kids.length < 2)
      return 0;
    Expr lhs = kids[0], rhs = kids[1];

    // position() may sit on either side, and the accepted codes besides EQ differ by side. Only
    // constant or function-call operands give a position test; anything else yields 0.
    if (XQueryUtils.isBuiltInFunction(rhs, "position"))
    {
      if (!(lhs instanceof ConstantExpr || lhs instanceof FunctionCall))
        return 0;

      boolean ok;
      // Exact mode accepts only EQ.
      if (exact)
        ok = type == XQueryUtils.EQ;
      else
        ok = (type == XQueryUtils.EQ
              || type == XQueryUtils.GT
              || type == XQueryUtils.GE);
      return ok ? lhs.getPositionTest() : 0;
    }
    else if (XQueryUtils.isBuiltInFunction(lhs, "position"))
    {
      if (!(rhs instanceof ConstantExpr || rhs instanceof FunctionCall))
        return 0;

      boolean ok;
      if (exact)
        ok = type == XQueryUtils.EQ;
      else
        ok = (type == XQueryUtils.EQ
              || type == XQueryUtils.LT
              || type == XQueryUtils.LE);
      return ok ? rhs.getPositionTest() : 0;
    }
    else
      return 0;
  }


  /**
   * Same matching as getPositionTest, restricted to EQ.
   */
  int getPositionTestExact()
  { return getPositionTestInt(true); }


  public void acceptVisitor(Visitor visitor) {
    visitor.visitValueComp(this);
  }
}
