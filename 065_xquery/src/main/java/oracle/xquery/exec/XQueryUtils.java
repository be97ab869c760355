package oracle.xquery.exec;

import java.io.FileInputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import javax.xml.namespace.QName;

import oracle.i18n.text.OraCollator;
import oracle.xml.parser.v2.XMLDocumentFragment;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xml.xqxp.functions.builtIns.FNFunctionLibrary;
import oracle.xquery.XQException;
import oracle.xquery.XQMesg;

/**
 * Helpers shared by the expressions: single items, names, comparisons, arithmetic, conversion
 * and printing of results.
 */
public class XQueryUtils
{
  /** Value and general comparison codes (the same codes for both). */
  public static final int EQ = 210;
  public static final int NE = 211;
  public static final int LT = 212;
  public static final int LE = 213;
  public static final int GT = 214;
  public static final int GE = 215;

  private static final String[] valueOps = { "eq", "ne", "lt", "le", "gt", "ge" };
  private static final String[] generalOps = { "=", "!=", "<", "<=", ">", ">=" };

  /** Arithmetic operator codes. */
  public static final int PLUS = 1;
  public static final int MINUS = 2;
  public static final int MULT = 3;
  public static final int DIV = 4;
  public static final int IDIV = 5;
  public static final int MOD = 6;

  private static final String[] arithOps = { "+", "-", "*", "div", "idiv", "mod" };

  private static final String XS = "http://www.w3.org/2001/XMLSchema";
  private static final String XDT = "http://www.w3.org/2005/xpath-datatypes";

  // ------------------------------------------------------------------ items

  /** The one item of seq; XPTY0004 when it has none or more than one. */
  public static OXMLItem getSingleItem(OXMLSequence seq)
  {
    return getSingleItem(seq, "XPTY0004");
  }

  /** The one item of seq; the error code when it has none or more than one. */
  public static OXMLItem getSingleItem(OXMLSequence seq, String code)
  {
    if (!seq.next())
      throw new XQException(XQMesg.getInstance().getMessage0(code));
    OXMLItem item = seq.getItem();
    if (seq.next())
      throw new XQException(XQMesg.getInstance().getMessage0(code));
    return item;
  }

  /** The one item of seq, or null when it has none or more than one. */
  public static OXMLItem getEmptyOrSingleItem(OXMLSequence seq)
  {
    if (!seq.next())
      return null;
    OXMLItem item = seq.getItem();
    if (seq.next())
      return null;
    return item;
  }

  public static boolean effectiveBoolValue(OXMLSequence seq)
  {
    return seq.getEffectiveBooleanValue();
  }

  /**
   * The position a numeric item asks for in a predicate: the value for a positive whole number,
   * -1 for a number no position can have, 0 for anything that is not a number.
   */
  public static int getIntPositionValue(OXMLItem item)
  {
    if (item == null || !OXMLSequenceType.isNumeric(item.getPrimitiveType()))
      return 0;
    double d = item.getDouble();
    if (d < 1 || d != Math.floor(d) || d > Integer.MAX_VALUE - 1)
      return -1;
    return (int)d;
  }

  // ------------------------------------------------------------------ names

  public static String getPrefix(String qname)
  {
    int c = qname.indexOf(':');
    return c < 0 ? "" : qname.substring(0, c);
  }

  public static String getLocalName(String qname)
  {
    int c = qname.indexOf(':');
    return c < 0 ? qname : qname.substring(c + 1);
  }

  /** prefix:local, or local when there is no prefix. */
  public static String getQNameString(QName qn)
  {
    String p = qn.getPrefix();
    return (p == null || p.length() == 0) ? qn.getLocalPart() : p + ":" + qn.getLocalPart();
  }

  /** A QName from prefix:local; the prefix is resolved through qs when one is given. */
  public static QName createQNameFromString(QueryState qs, String name)
  {
    String prefix = getPrefix(name);
    String local = getLocalName(name);
    String uri = "";
    if (prefix.length() > 0 && qs != null)
    {
      uri = qs.resolveNamespacePrefix(prefix);
      if (uri == null)
        throw new XQException(qs.getMesg().getMessage0("XPST0081"),
                              qs.getMesg().getMessage1("XQE-0501", prefix));
    }
    return new QName(uri, local, prefix);
  }

  /** A QName value from text; the prefix is resolved in node's scope, else through qs. */
  public static QName convertString2QName(String s, QueryState qs, XMLNode node)
  {
    String prefix = getPrefix(s);
    String uri = null;
    if (node != null)
      uri = node.lookupNamespaceURI(prefix.length() == 0 ? null : prefix);
    if (uri == null && prefix.length() > 0 && qs != null)
      uri = qs.resolveNamespacePrefix(prefix);
    if (uri == null && prefix.length() > 0)
      throw new XQException(XQMesg.getInstance().getMessage0("FONS0004"));
    return new QName(uri == null ? "" : uri, getLocalName(s), prefix);
  }

  public static boolean validateNCName(String name)
  {
    return name != null && name.matches("[\\p{L}_][\\p{L}\\p{N}_.\\-\\u00B7\\u0300-\\u036F]*");
  }

  /** Attribute value normalization: tab, newline and carriage return become spaces. */
  public static String normalizeElemAttrValue(String val)
  {
    return val.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
  }

  /**
   * Document order of two nodes: negative when a comes first, 0 only for the same node. Nodes of
   * different trees keep one fixed order.
   */
  public static int compareNodeOrder(XMLNode a, XMLNode b)
  {
    if (a == b)
      return 0;
    short p = XMLNode.unwrap(a).compareDocumentPosition(XMLNode.unwrap(b));
    if ((p & org.w3c.dom.Node.DOCUMENT_POSITION_FOLLOWING) != 0)
      return -1;
    if ((p & org.w3c.dom.Node.DOCUMENT_POSITION_PRECEDING) != 0)
      return 1;
    return System.identityHashCode(a) < System.identityHashCode(b) ? -1 : 1;
  }

  /** Joins adjacent text nodes of the fragment. */
  public static void normalizeText(XMLDocumentFragment frag)
  {
    frag.normalize();
  }

  // ------------------------------------------------------------------ functions

  /** True for the namespaces of the built-in libraries (fn, xs, xdt). */
  public static boolean isBuiltIn(String ns)
  {
    return FNFunctionLibrary.NAMESPACE.equals(ns) || XS.equals(ns) || XDT.equals(ns);
  }

  /** True when e is a call to the built-in fn function of that name. */
  public static boolean isBuiltInFunction(Expr e, String name)
  {
    if (!(e instanceof FunctionCall))
      return false;
    oracle.xquery.func.FunctionDefn fd = ((FunctionCall)e).getFunctionDefn();
    return fd != null && fd.getFunctionObj() != null
      && FNFunctionLibrary.NAMESPACE.equals(fd.getNamespace())
      && name.equals(fd.getFunctionObj().getFunctionName());
  }

  /**
   * Applies the function conversion rules of type to seq (atomization, cast of untyped values,
   * numeric promotion, occurrence check) and gives the converted sequence.
   */
  public static OXMLSequence normalizeParameter(QueryState qs, OXMLSequenceType type,
                                                OXMLSequence seq, int status)
  {
    if (type == null)
      return seq;
    OXQuerySequence src = (OXQuerySequence)seq;
    src.setExpectedType(type, status);
    OXMLSequence out = qs.createSequence();
    while (src.next())
      out.appendItem(src.getItem());
    return out;
  }

  // ------------------------------------------------------------------ comparison

  public static String typeToString(int type, boolean valueComp)
  {
    if (type < EQ || type > GE)
      throw new XQException(XQMesg.getInstance().getMessage1("XQE-0007", String.valueOf(type)));
    return (valueComp ? valueOps : generalOps)[type - EQ];
  }

  public static int typeFromString(String s)
  {
    for (int i = 0; i < valueOps.length; i++)
      if (valueOps[i].equals(s) || generalOps[i].equals(s))
        return EQ + i;
    throw new XQException(XQMesg.getInstance().getMessage1("XQE-0007", s));
  }

  public static void compareValue(OXMLItem a, OXMLItem b, int type, OXMLItem result)
  {
    try
    {
      a.compareValue(b, type, result);
    }
    catch (oracle.xml.xqxp.XQException e)
    {
      throw new XQException(XQMesg.getInstance().getMessage0(e.getErrorCode()));
    }
  }

  /**
   * Order of two sort keys: -1, 0 or 1, or -2 when either is NaN. Strings use the collator when
   * one is given.
   */
  public static int compareValue(OXMLItem a, OXMLItem b, OraCollator collator)
  {
    int ta = a.getPrimitiveType(), tb = b.getPrimitiveType();
    if (OXMLSequenceType.isNumeric(ta) && OXMLSequenceType.isNumeric(tb))
    {
      double x = a.getDouble(), y = b.getDouble();
      if (Double.isNaN(x) || Double.isNaN(y))
        return -2;
      if ((ta == OXMLSequenceType.INTEGER || ta == OXMLSequenceType.DECIMAL)
          && (tb == OXMLSequenceType.INTEGER || tb == OXMLSequenceType.DECIMAL))
        return a.getDecimal().compareTo(b.getDecimal());
      return x < y ? -1 : (x > y ? 1 : 0);
    }
    if (OXMLSequenceType.isNumeric(ta) != OXMLSequenceType.isNumeric(tb))
      throw new XQException(XQMesg.getInstance().getMessage0("XPTY0004"));
    String s = a.getLexicalValue(), t = b.getLexicalValue();
    int c = (collator != null) ? collator.compare(s, t) : s.compareTo(t);
    return c < 0 ? -1 : (c > 0 ? 1 : 0);
  }

  /** The SQL datatype code covering both: the same code, or the other when one is 0, else 1. */
  public static int getGeneralizedType(int a, int b)
  {
    if (a == 0)
      return b;
    if (b == 0 || a == b)
      return a;
    return 1;
  }

  // ------------------------------------------------------------------ arithmetic

  public static String getOperatorString(int type)
  {
    return arithOps[type - PLUS];
  }

  public static int getOperatorConstant(String s)
  {
    for (int i = 0; i < arithOps.length; i++)
      if (arithOps[i].equals(s))
        return PLUS + i;
    throw new XQException(XQMesg.getInstance().getMessage1("XQE-0007", s));
  }

  /**
   * result = a op b. Integers stay integers (div gives a decimal), decimals stay decimals, and
   * any float or double makes the result a double.
   */
  public static void arithmetic(OXMLItem a, OXMLItem b, int op, OXMLItem result)
  {
    int ta = a.getPrimitiveType(), tb = b.getPrimitiveType();
    if (!OXMLSequenceType.isNumeric(ta) || !OXMLSequenceType.isNumeric(tb))
      throw new XQException(XQMesg.getInstance().getMessage0("XPTY0004"));
    boolean exact = (ta == OXMLSequenceType.INTEGER || ta == OXMLSequenceType.DECIMAL)
      && (tb == OXMLSequenceType.INTEGER || tb == OXMLSequenceType.DECIMAL);
    if (exact)
    {
      BigDecimal x = a.getDecimal(), y = b.getDecimal();
      boolean ints = ta == OXMLSequenceType.INTEGER && tb == OXMLSequenceType.INTEGER;
      if ((op == DIV || op == IDIV || op == MOD) && y.signum() == 0)
        throw new XQException(XQMesg.getInstance().getMessage0("FOAR0001"));
      BigDecimal r;
      switch (op)
      {
        case PLUS: r = x.add(y); break;
        case MINUS: r = x.subtract(y); break;
        case MULT: r = x.multiply(y); break;
        case DIV:
          r = x.divide(y, 18, RoundingMode.HALF_EVEN).stripTrailingZeros();
          ints = false;
          break;
        case IDIV:
          result.setInteger(OXMLSequenceType.TINTEGER, x.divideToIntegralValue(y).toBigInteger());
          return;
        default: r = x.remainder(y); break;
      }
      if (ints)
        result.setInteger(OXMLSequenceType.TINTEGER, r.toBigInteger());
      else
        result.setDecimal(OXMLSequenceType.TDECIMAL, r);
      return;
    }
    double x = a.getDouble(), y = b.getDouble(), r;
    switch (op)
    {
      case PLUS: r = x + y; break;
      case MINUS: r = x - y; break;
      case MULT: r = x * y; break;
      case DIV: r = x / y; break;
      case IDIV:
        if (y == 0)
          throw new XQException(XQMesg.getInstance().getMessage0("FOAR0001"));
        result.setInteger(OXMLSequenceType.TINTEGER, BigDecimal.valueOf(x / y).toBigInteger());
        return;
      default: r = x % y; break;
    }
    boolean flt = (ta == OXMLSequenceType.FLOAT || tb == OXMLSequenceType.FLOAT)
      && ta != OXMLSequenceType.DOUBLE && tb != OXMLSequenceType.DOUBLE;
    result.setDouble(flt ? OXMLSequenceType.TFLOAT : OXMLSequenceType.TDOUBLE, r);
  }

  // ------------------------------------------------------------------ conversion

  /** Converts item in place to the atomic type and gives it back. */
  public static OXMLItem convert(OXMLItem item, OXMLSequenceType type)
  {
    try
    {
      item.convert(type);
    }
    catch (oracle.xml.xqxp.XQException e)
    {
      throw new XQException(XQMesg.getInstance().getMessage0(e.getErrorCode()));
    }
    return item;
  }

  /** A new item holding item's value converted to the atomic type. */
  public static OXMLItem convert(OXMLItem item, OXMLSequenceType type, QueryState qs)
  {
    OXMLItem copy = qs.createItem();
    copy.copyItem(item);
    return convert(copy, type);
  }

  /** The validation mode of a validate expression: "strict" unless "lax" is asked for. */
  public static String getXSDValidationMode(String mode)
  {
    return "lax".equals(mode) ? "lax" : "strict";
  }

  // ------------------------------------------------------------------ output

  /**
   * The connection of a connection file (a properties file with url, user and password), or of
   * the URL when no file is given.
   */
  public static Connection getConnection(String connFile, String url)
  {
    try
    {
      if (connFile == null)
        return DriverManager.getConnection(url);
      Properties p = new Properties();
      FileInputStream in = new FileInputStream(connFile);
      try
      {
        p.load(in);
      }
      finally
      {
        in.close();
      }
      return DriverManager.getConnection(p.getProperty("url", url), p);
    }
    catch (Exception e)
    {
      throw new XQException(e);
    }
  }

  /** Prints one result item (a node as XML, a value as its text) on its own line. */
  public static void printResult(OXMLItem item, PrintWriter pw, XQMesg msg)
  {
    printResult(item, pw, msg, false);
  }

  /** Prints one result item; with noNewLine the items follow each other directly. */
  public static void printResult(OXMLItem item, PrintWriter pw, XQMesg msg, boolean noNewLine)
  {
    if (item.getPrimitiveType() == OXMLSequenceType.NODE)
      item.getNode().print(pw);
    else
      pw.print(item.getLexicalValue());
    if (!noNewLine)
      pw.println();
    pw.flush();
  }
}
