/*
 * Evaluates XQuery node comparisons (<<, >>, precedes, follows, is, isnot) and writes them out as
 * an XML element, a string form or SQL generator calls, with fromXML rebuilding the type from the
 * "type" attribute. Evaluate takes the first item of each operand and returns an empty sequence
 * when either operand is empty. When an operand has no static type, it must hold exactly one item
 * of primitive type 90. The two items are compared with compareNodes under an opcode chosen from
 * the comparison type, and the boolean result comes back as a one-item sequence.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xquery.XQException;
import oracle.xquery.parser.XQXGen;

public class OrderComparison extends Expr
{
  /* This class captures the node order comparison operations. */
  public static class OrderComparisonTypes
  {
    public static final int LTLT = 1;
    public static final int GTGT = 2;
    public static final int PRECEDES = 3;
    public static final int FOLLOWS = 4;
    public static final int IS = 5;
    public static final int ISNOT = 6;

    static final String[] strings =
      {"<<", ">>", "precedes", "follows", "is", "isnot"};

    public static final String toString(int type)
    {
      // Type codes start at 1, so LTLT (1) maps to strings[0], "<<". A code outside 1..6 throws
      // ArrayIndexOutOfBoundsException.
      return strings[type - 1];
    }

    public static final int fromString(String str) {
      // Inverse of toString: "is" sits at index 4, which gives 5, the IS code.
      return Utils.indexOf(strings, str) + 1;
    }
  }

  private int type;

  public XMLNode toXML() {
    XMLElement self =
      (XMLElement) getDoc().createElement("OrderComp");
    self.setAttribute("type", OrderComparisonTypes.toString(type));
    toXMLKids(self);
    return self;
  }

  public void getStrRep(StringBuffer sb)
  {
    toKidsStrRep(sb, OrderComparisonTypes.toString(type));
  }

  public void toSql(XQXGen gen)
  {
    // Only when both operands report datatype 90 is the default kid output wrapped in an XMLRelop
    // function followed by the constant 0; otherwise each kid is emitted as a scalar.
    boolean left_unknown = (kids[0].getDatatype() == 90);
    boolean right_unknown = (kids[1].getDatatype() == 90);
    gen.startElement("function",
      XQXGen.createAttrs
        ("name", OrderComparisonTypes.toString(type), "infix", "true"));
    if (left_unknown && right_unknown)
    {
      gen.startElement("function", XQXGen.createAttrs("name", "XMLRelop"));
      toSqlDefault(gen);
      gen.endElement("function");
      ConstantExpr.toSql(gen, 0);
    }
    else
    {
      kids[0].toSqlScalar(gen);
      kids[1].toSqlScalar(gen);
    }
    gen.endElement("function");
  }
  
  public void toSql_LATER(XQXGen gen)
  {
    gen.startElement("function",
      XQXGen.createAttrs("name", OrderComparisonTypes.toString(type), 
                              "infix", "true"));
    toSqlDefault(gen);
    gen.endElement("function");
  }


  public int getDatatype()
  {
    return 2; // boolean
  }

  public ConvertXML fromXML(XMLElement doc) {
    type = OrderComparisonTypes.fromString(doc.getAttribute("type"));
    fromXMLKids(doc);
    return this;
  }

  public OrderComparison(int type, Expr a, Expr b) {
    super(a, b);
    this.type = type;
  }

  public OrderComparison() {}

  public OXMLSequence Evaluate(QueryState ctx)
  {
     // get the sequences, from the left and right

     OXMLSequence l= kids[0].Evaluate(ctx);

     // an empty operand yields the empty sequence
     if (l.next() == false)
     {
       return ctx.createSequence();
     }
     // The right operand is evaluated only after the left has produced an item, so an empty left
     // side never evaluates the right.
     OXMLSequence r = kids[1].Evaluate(ctx);

     if (r.next() == false)
     {
       return ctx.createSequence();
     }
       OXMLItem i = l.getItem();
       OXMLItem j = r.getItem();

       // without a static type, each operand must be a single node
       if (kids[0].unknownStaticType())
        {
       // l has already been advanced once, so a second successful next() means more than one item,
       // which is a type error.
       if (l.next())
       {
         throw new XQException(ctx.getMesg().getMessage0("XPTY0004"));
       }
       if (i.getPrimitiveType() != 90)
        {
         throw new XQException(ctx.getMesg().getMessage0("XPTY0004"));
       }
       }

        if (kids[1].unknownStaticType())
        {
       if (r.next())
       {
         throw new XQException(ctx.getMesg().getMessage0("XPTY0004"));
       }
       if (j.getPrimitiveType() != 90)
       {
         throw new XQException(ctx.getMesg().getMessage0("XPTY0004"));
       }
       }

     int opCode = -1;
     // << and precedes share one opcode, and >> and follows another; is and isnot share the
     // identity opcode, isnot negating its result; any other type gets -1.
     switch(type) {
         case OrderComparisonTypes.LTLT:
         case OrderComparisonTypes.PRECEDES:
           opCode = 222;
           break;
         case OrderComparisonTypes.GTGT:
         case OrderComparisonTypes.FOLLOWS:
           opCode = 223;
           break;
         case OrderComparisonTypes.IS:
         case OrderComparisonTypes.ISNOT:
           opCode = 208;
           break;
         default:
           opCode = -1;
     }

     // compareNodes writes its boolean result into o rather than returning it.
     OXMLItem o = ctx.createItem();
     i.compareNodes(j, opCode, o);
     // isnot reuses the identity opcode and inverts its answer: for the same node on both sides,
     // 208 yields true and isnot returns false.
     if (type == OrderComparisonTypes.ISNOT)
       o.setBoolean(OXMLSequenceType.TBOOLEAN, !o.getBoolean());
     OXMLSequence result = ctx.createSequence(o);
     // The result is always a single boolean, so its type is recorded up front.
     result.setKnownType(OXMLSequenceType.TBOOLEAN);
     return result;
  }

  public void acceptVisitor(Visitor v) {
    v.visitNodeComp(this);
  }
}
