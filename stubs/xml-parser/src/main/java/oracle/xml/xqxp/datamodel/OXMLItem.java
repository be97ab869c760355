// Stand-in for the XML parser library (oracle.xml.xqxp): the XQuery data model, written for the XQuery engine.
package oracle.xml.xqxp.datamodel;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.namespace.QName;

import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.XQException;
import oracle.xml.xqxp.functions.OXMLFunctionContext;

import org.w3c.dom.Node;

/**
 * One item: a node, or an atomic value held as a Java object (String, Boolean, Double, Float,
 * BigDecimal, BigInteger or QName) with its type.
 */
public abstract class OXMLItem implements XMLItem
{
  /** Comparison codes used by compareValue and compareNodes. */
  public static final int OP_IS = 208;
  public static final int OP_EQ = 210;
  public static final int OP_NE = 211;
  public static final int OP_LT = 212;
  public static final int OP_LE = 213;
  public static final int OP_GT = 214;
  public static final int OP_GE = 215;
  public static final int OP_PRECEDES = 222;
  public static final int OP_FOLLOWS = 223;

  protected OXMLSequenceType stype;
  protected XMLNode nodeValue;
  protected Object objValue;
  protected String lexicalValue;

  public abstract OXMLSequence atomize();

  public abstract void atomize(OXMLSequence results);

  protected OXMLFunctionContext getContext()
  {
    return null;
  }

  public void setNode(XMLNode node)
  {
    nodeValue = node;
    objValue = null;
    lexicalValue = null;
    stype = OXMLSequenceType.createNodeType(null, node.getQName(), node.getNodeType(), false,
                                            OXMLSequenceType.OCC_ONE);
  }

  public XMLNode getNode()
  {
    return nodeValue;
  }

  /** 90 for a node, else the primitive code of the atomic type; -1 when unset. */
  public int getPrimitiveType()
  {
    if (stype == null)
      return -1;
    return stype.getPrimitiveType();
  }

  public OXMLSequenceType getItemType()
  {
    return stype;
  }

  public boolean matchesType(OXMLSequenceType type)
  {
    if (stype == null)
      return false;
    if (type.getOccurence() == OXMLSequenceType.OCC_EMPTY)
      return false;
    return stype.isOfTypeIgnoreOccurence(type);
  }

  public void setUntypedLexical(String s)
  {
    set(OXMLSequenceType.TUNTYPED, s);
  }

  public void setString(OXMLSequenceType type, String s)
  {
    set(type, s);
  }

  public void setQName(OXMLSequenceType type, QName q)
  {
    set(type, q);
  }

  public void setBoolean(OXMLSequenceType type, boolean b)
  {
    set(type, Boolean.valueOf(b));
  }

  public void setInt(OXMLSequenceType type, int i)
  {
    set(type, BigInteger.valueOf(i));
  }

  public void setInteger(OXMLSequenceType type, BigInteger i)
  {
    set(type, i);
  }

  public void setDecimal(OXMLSequenceType type, BigDecimal d)
  {
    set(type, d);
  }

  public void setDouble(OXMLSequenceType type, double d)
  {
    if (type.getPrimitiveType() == OXMLSequenceType.FLOAT)
      set(type, Float.valueOf((float)d));
    else
      set(type, Double.valueOf(d));
  }

  private void set(OXMLSequenceType type, Object value)
  {
    stype = type.getOccurence() == OXMLSequenceType.OCC_ONE ? type
      : type.withOccurrence(OXMLSequenceType.OCC_ONE);
    objValue = value;
    nodeValue = null;
    lexicalValue = null;
  }

  public String getLexicalValue()
  {
    if (nodeValue != null)
      return nodeValue.getText();
    if (lexicalValue == null)
      lexicalValue = lexical(objValue);
    return lexicalValue;
  }

  public String getString()
  {
    return getLexicalValue();
  }

  /** The canonical text of an atomic value. */
  public static String lexical(Object v)
  {
    if (v == null)
      return "";
    if (v instanceof Double || v instanceof Float)
    {
      double d = ((Number)v).doubleValue();
      if (Double.isNaN(d))
        return "NaN";
      if (Double.isInfinite(d))
        return d > 0 ? "INF" : "-INF";
      if (d == 0)
        return (1 / d < 0) ? "-0" : "0";
      double a = Math.abs(d);
      if (a >= 1e-6 && a < 1e6)
      {
        BigDecimal bd = (v instanceof Float) ? new BigDecimal(v.toString()) : BigDecimal.valueOf(d);
        return plain(bd);
      }
      String s = (v instanceof Float) ? v.toString() : Double.toString(d);
      return s.replace("E", "E");
    }
    if (v instanceof BigDecimal)
      return plain((BigDecimal)v);
    if (v instanceof QName)
    {
      QName q = (QName)v;
      return (q.getPrefix() == null || q.getPrefix().length() == 0) ? q.getLocalPart()
        : q.getPrefix() + ":" + q.getLocalPart();
    }
    return v.toString();
  }

  private static String plain(BigDecimal bd)
  {
    bd = bd.stripTrailingZeros();
    if (bd.scale() < 0)
      bd = bd.setScale(0);
    return bd.toPlainString();
  }

  public boolean getBoolean()
  {
    if (objValue instanceof Boolean)
      return ((Boolean)objValue).booleanValue();
    throw new XQException("FORG0001");
  }

  public double getDouble()
  {
    if (objValue instanceof Number)
      return ((Number)objValue).doubleValue();
    return toDouble(getLexicalValue());
  }

  public int getInt()
  {
    if (objValue instanceof Number)
      return ((Number)objValue).intValue();
    return (int)toDouble(getLexicalValue());
  }

  public BigDecimal getDecimal()
  {
    if (objValue instanceof BigDecimal)
      return (BigDecimal)objValue;
    if (objValue instanceof BigInteger)
      return new BigDecimal((BigInteger)objValue);
    if (objValue instanceof Number)
      return BigDecimal.valueOf(((Number)objValue).doubleValue());
    try
    {
      return new BigDecimal(getLexicalValue().trim());
    }
    catch (NumberFormatException e)
    {
      throw new XQException("FORG0001");
    }
  }

  public QName getQName()
  {
    if (objValue instanceof QName)
      return (QName)objValue;
    if (nodeValue != null)
      return nodeValue.getQName();
    return null;
  }

  /** True when an integer value fits in an int. */
  public boolean withinRange()
  {
    if (objValue instanceof BigInteger)
      return ((BigInteger)objValue).bitLength() < 32;
    return false;
  }

  public boolean isZero()
  {
    if (objValue instanceof BigInteger)
      return ((BigInteger)objValue).signum() == 0;
    if (objValue instanceof BigDecimal)
      return ((BigDecimal)objValue).signum() == 0;
    if (objValue instanceof Number)
      return ((Number)objValue).doubleValue() == 0;
    return false;
  }

  public void negate()
  {
    Object v = objValue;
    if (v instanceof BigInteger)
      set(stype, ((BigInteger)v).negate());
    else if (v instanceof BigDecimal)
      set(stype, ((BigDecimal)v).negate());
    else if (v instanceof Float)
      set(stype, Float.valueOf(-((Float)v).floatValue()));
    else if (v instanceof Double)
      set(stype, Double.valueOf(-((Double)v).doubleValue()));
    else
      throw new XQException("XPTY0004");
  }

  public void copyItem(OXMLItem other)
  {
    stype = other.stype;
    nodeValue = other.nodeValue;
    objValue = other.objValue;
    lexicalValue = other.lexicalValue;
  }

  /** Turns an untyped or string value into a QName; the engine's items resolve prefixes. */
  protected void convert2QName()
  {
    String s = getLexicalValue().trim();
    int c = s.indexOf(':');
    setQName(OXMLSequenceType.TQNAME, c < 0 ? new QName(s) : new QName("", s.substring(c + 1), s.substring(0, c)));
  }

  /** Casts this (atomic) item to the atomic type; FORG0001 when the value does not fit. */
  public void convert(OXMLSequenceType type)
  {
    int to = type.getPrimitiveType();
    if (nodeValue != null)
      setUntypedLexical(nodeValue.getText());
    int from = getPrimitiveType();
    if (to == from || to == OXMLSequenceType.ANYATOMIC)
      return;
    String lex = getLexicalValue();
    try
    {
      switch (to)
      {
        case OXMLSequenceType.UNTYPED:
        case OXMLSequenceType.STRING:
        case OXMLSequenceType.ANYURI:
          set(type, lex);
          return;
        case OXMLSequenceType.QNAME:
          convert2QName();
          return;
        case OXMLSequenceType.BOOLEAN:
          if (objValue instanceof Number)
          {
            double d = ((Number)objValue).doubleValue();
            setBoolean(type, !(d == 0 || Double.isNaN(d)));
            return;
          }
          String b = lex.trim();
          if (b.equals("true") || b.equals("1"))
            setBoolean(type, true);
          else if (b.equals("false") || b.equals("0"))
            setBoolean(type, false);
          else
            throw new XQException("FORG0001");
          return;
        case OXMLSequenceType.DOUBLE:
        case OXMLSequenceType.FLOAT:
        case OXMLSequenceType.NUMERIC:
          if (objValue instanceof Boolean)
            setDouble(to == OXMLSequenceType.NUMERIC ? OXMLSequenceType.TDOUBLE : type,
                      ((Boolean)objValue).booleanValue() ? 1 : 0);
          else
            setDouble(to == OXMLSequenceType.NUMERIC ? OXMLSequenceType.TDOUBLE : type,
                      (objValue instanceof Number) ? ((Number)objValue).doubleValue() : toDouble(lex));
          return;
        case OXMLSequenceType.DECIMAL:
          if (objValue instanceof Boolean)
            set(type, ((Boolean)objValue).booleanValue() ? BigDecimal.ONE : BigDecimal.ZERO);
          else if (objValue instanceof Double || objValue instanceof Float)
            set(type, new BigDecimal(objValue.toString()));
          else
            set(type, getDecimal());
          return;
        case OXMLSequenceType.INTEGER:
          if (objValue instanceof Boolean)
            set(type, ((Boolean)objValue).booleanValue() ? BigInteger.ONE : BigInteger.ZERO);
          else if (objValue instanceof Number && !(objValue instanceof BigInteger))
          {
            double d = ((Number)objValue).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d))
              throw new XQException("FOCA0002");
            set(type, getDecimal().toBigInteger());
          }
          else
            set(type, new BigInteger(lex.trim()));
          return;
        default:
          // dates, times and durations are kept as checked text
          set(type, lex.trim());
          return;
      }
    }
    catch (NumberFormatException e)
    {
      throw new XQException("FORG0001");
    }
  }

  static double toDouble(String s)
  {
    s = s.trim();
    if (s.equals("INF"))
      return Double.POSITIVE_INFINITY;
    if (s.equals("-INF"))
      return Double.NEGATIVE_INFINITY;
    if (s.equals("NaN"))
      return Double.NaN;
    if (s.length() == 0 || s.indexOf('I') >= 0 || s.indexOf('N') >= 0 || s.indexOf('x') >= 0
        || s.endsWith("d") || s.endsWith("f") || s.endsWith("D") || s.endsWith("F"))
      throw new XQException("FORG0001");
    try
    {
      return Double.parseDouble(s);
    }
    catch (NumberFormatException e)
    {
      throw new XQException("FORG0001");
    }
  }

  /**
   * Compares two atomic values with the operator code and stores the boolean in result. Numbers
   * compare by value, everything else by its text.
   */
  public void compareValue(OXMLItem other, int op, OXMLItem result)
  {
    int c;
    int t1 = getPrimitiveType(), t2 = other.getPrimitiveType();
    boolean n1 = OXMLSequenceType.isNumeric(t1), n2 = OXMLSequenceType.isNumeric(t2);
    if (n1 && n2)
    {
      if ((t1 == OXMLSequenceType.INTEGER || t1 == OXMLSequenceType.DECIMAL)
          && (t2 == OXMLSequenceType.INTEGER || t2 == OXMLSequenceType.DECIMAL))
        c = getDecimal().compareTo(other.getDecimal());
      else
      {
        double a = getDouble(), b = other.getDouble();
        if (Double.isNaN(a) || Double.isNaN(b))
        {
          result.setBoolean(OXMLSequenceType.TBOOLEAN, op == OP_NE);
          return;
        }
        c = Double.compare(a, b);
        if (a == b)
          c = 0;
      }
    }
    else if (t1 == OXMLSequenceType.BOOLEAN && t2 == OXMLSequenceType.BOOLEAN)
      c = Boolean.compare(getBoolean(), other.getBoolean());
    else if (n1 != n2 || (t1 == OXMLSequenceType.BOOLEAN) != (t2 == OXMLSequenceType.BOOLEAN))
      throw new XQException("XPTY0004");
    else
      c = getLexicalValue().compareTo(other.getLexicalValue());
    result.setBoolean(OXMLSequenceType.TBOOLEAN, test(c, op));
  }

  static boolean test(int c, int op)
  {
    switch (op)
    {
      case OP_EQ: return c == 0;
      case OP_NE: return c != 0;
      case OP_LT: return c < 0;
      case OP_LE: return c <= 0;
      case OP_GT: return c > 0;
      case OP_GE: return c >= 0;
      default: throw new XQException("XPST0003");
    }
  }

  /** Node identity and document order: is (208), precedes (222), follows (223). */
  public void compareNodes(OXMLItem other, int op, OXMLItem result)
  {
    Node a = nodeValue, b = other.nodeValue;
    boolean r;
    switch (op)
    {
      case OP_IS:
        r = (a == b);
        break;
      case OP_PRECEDES:
        r = a != b && (XMLNode.unwrap(a).compareDocumentPosition(XMLNode.unwrap(b))
                       & Node.DOCUMENT_POSITION_FOLLOWING) != 0;
        break;
      case OP_FOLLOWS:
        r = a != b && (XMLNode.unwrap(a).compareDocumentPosition(XMLNode.unwrap(b))
                       & Node.DOCUMENT_POSITION_PRECEDING) != 0;
        break;
      default:
        throw new XQException("XPST0003");
    }
    result.setBoolean(OXMLSequenceType.TBOOLEAN, r);
  }

  public String toString()
  {
    return getLexicalValue();
  }
}
