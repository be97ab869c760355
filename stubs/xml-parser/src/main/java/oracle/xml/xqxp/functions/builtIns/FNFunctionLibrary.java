// Stand-in for the XML parser library (oracle.xml.xqxp): built-in XQuery functions, written for the XQuery engine.
package oracle.xml.xqxp.functions.builtIns;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.XQException;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xml.xqxp.functions.OXMLFunction;
import oracle.xml.xqxp.functions.OXMLFunctionContext;
import oracle.xml.xqxp.functions.OXMLFunctionLibrary;

/**
 * The fn: functions. Each is found by name and arity; concat takes any arity from 2.
 */
public class FNFunctionLibrary extends OXMLFunctionLibrary
{
  public static final String NAMESPACE = "http://www.w3.org/2005/xpath-functions";

  private final HashMap m_functions = new HashMap();

  private static final OXMLSequenceType ITEMS = OXMLSequenceType.ITEM_ZERO_OR_MORE;
  private static final OXMLSequenceType ITEM_OPT =
    OXMLSequenceType.ITEM_ZERO_OR_MORE.withOccurrence(OXMLSequenceType.OCC_ZERO_OR_ONE);
  private static final OXMLSequenceType STR_OPT = OXMLSequenceType.TSTRING_ZERO_OR_ONE;
  private static final OXMLSequenceType STR = OXMLSequenceType.TSTRING;
  private static final OXMLSequenceType BOOL = OXMLSequenceType.TBOOLEAN;
  private static final OXMLSequenceType INT = OXMLSequenceType.TINTEGER;
  private static final OXMLSequenceType NUM_OPT = OXMLSequenceType.NUMERIC_ZERO_OR_ONE;
  private static final OXMLSequenceType ATOM_OPT =
    OXMLSequenceType.getAtomicType("anyAtomicType").withOccurrence(OXMLSequenceType.OCC_ZERO_OR_ONE);
  private static final OXMLSequenceType ATOMS =
    OXMLSequenceType.getAtomicType("anyAtomicType").withOccurrence(OXMLSequenceType.OCC_ZERO_OR_MORE);
  private static final OXMLSequenceType NODE_OPT = OXMLSequenceType.NODE_ZERO_OR_ONE;

  // made after the types above, which its functions use
  private static final FNFunctionLibrary s_instance = new FNFunctionLibrary();

  /**
   * Registers only a subset of the fn: namespace. In this stub, getFunction returns null for any
   * other name or arity, except concat with two or more arguments. The library's built-in set
   * instead covers the standard XQuery function library, with functions such as fn:matches and
   * fn:replace.
   */
  private FNFunctionLibrary()
  {
    add("true", BOOL);
    add("false", BOOL);
    add("not", BOOL, ITEMS);
    add("boolean", BOOL, ITEMS);
    add("empty", BOOL, ITEMS);
    add("exists", BOOL, ITEMS);
    add("count", INT, ITEMS);
    add("sum", ATOM_OPT, ATOMS);
    add("sum", ATOM_OPT, ATOMS, ATOM_OPT);
    add("avg", ATOM_OPT, ATOMS);
    add("min", ATOM_OPT, ATOMS);
    add("max", ATOM_OPT, ATOMS);
    add("data", ATOMS, ITEMS);
    add("string", STR);
    add("string", STR, ITEM_OPT);
    add("string-length", INT);
    add("string-length", INT, STR_OPT);
    add("contains", BOOL, STR_OPT, STR_OPT);
    add("starts-with", BOOL, STR_OPT, STR_OPT);
    add("ends-with", BOOL, STR_OPT, STR_OPT);
    add("substring", STR, STR_OPT, OXMLSequenceType.TDOUBLE);
    add("substring", STR, STR_OPT, OXMLSequenceType.TDOUBLE, OXMLSequenceType.TDOUBLE);
    add("upper-case", STR, STR_OPT);
    add("lower-case", STR, STR_OPT);
    add("normalize-space", STR, STR_OPT);
    add("string-join", STR, OXMLSequenceType.TSTRING.withOccurrence(OXMLSequenceType.OCC_ZERO_OR_MORE), STR);
    add("number", OXMLSequenceType.TDOUBLE, ATOM_OPT);
    add("abs", NUM_OPT, NUM_OPT);
    add("floor", NUM_OPT, NUM_OPT);
    add("ceiling", NUM_OPT, NUM_OPT);
    add("round", NUM_OPT, NUM_OPT);
    add("distinct-values", ATOMS, ATOMS);
    add("reverse", ITEMS, ITEMS);
    add("subsequence", ITEMS, ITEMS, OXMLSequenceType.TDOUBLE);
    add("subsequence", ITEMS, ITEMS, OXMLSequenceType.TDOUBLE, OXMLSequenceType.TDOUBLE);
    add("name", STR);
    add("name", STR, NODE_OPT);
    add("local-name", STR);
    add("local-name", STR, NODE_OPT);
    add("position", INT);
    add("last", INT);
  }

  private void add(String name, OXMLSequenceType ret, OXMLSequenceType... args)
  {
    m_functions.put(name + "/" + args.length, new Fn(name, ret, args));
  }

  public static FNFunctionLibrary getInstance()
  {
    return s_instance;
  }

  public OXMLFunction getFunction(String name, int numParams)
  {
    Object f = m_functions.get(name + "/" + numParams);
    if (f == null && name.equals("concat") && numParams >= 2)
    {
      OXMLSequenceType[] args = new OXMLSequenceType[numParams];
      for (int i = 0; i < numParams; i++)
        args[i] = ATOM_OPT;
      f = new Fn("concat", STR, args);
      m_functions.put(name + "/" + numParams, f);
    }
    return (OXMLFunction)f;
  }

  public String getNamespace()
  {
    return NAMESPACE;
  }

  /** One built-in function; invoke does the work for its name. */
  static class Fn extends OXMLFunction
  {
    private final String m_name;
    private final OXMLSequenceType m_ret;
    private final OXMLSequenceType[] m_args;

    Fn(String name, OXMLSequenceType ret, OXMLSequenceType[] args)
    {
      m_name = name;
      m_ret = ret;
      m_args = args;
    }

    public String getFunctionName()
    {
      return m_name;
    }

    public int getNumberArgs()
    {
      return m_args.length;
    }

    public OXMLSequenceType getReturnType()
    {
      return m_ret;
    }

    public OXMLSequenceType getArgType(int arg)
    {
      return m_args[arg];
    }

    public OXMLSequence invoke(OXMLFunctionContext ctx, OXMLSequence[] args)
    {
      OXMLSequence out = ctx.createSequence();
      String n = m_name;
      if (n.equals("true") || n.equals("false"))
        return bool(ctx, out, n.equals("true"));
      if (n.equals("not"))
        return bool(ctx, out, !args[0].getEffectiveBooleanValue());
      if (n.equals("boolean"))
        return bool(ctx, out, args[0].getEffectiveBooleanValue());
      if (n.equals("empty") || n.equals("exists"))
        return bool(ctx, out, args[0].next() == n.equals("exists"));
      if (n.equals("count"))
        return integer(ctx, out, items(args[0]).size());
      if (n.equals("position"))
        return integer(ctx, out, ctx.getContextPosition());
      if (n.equals("last"))
        return integer(ctx, out, ctx.getContextSize());
      if (n.equals("data"))
      {
        for (OXMLItem i : atoms(ctx, args[0]))
          out.appendItem(i);
        return out;
      }
      if (n.equals("string"))
      {
        OXMLItem i = (args.length == 0) ? ctx.getContextItem() : single(args[0]);
        return str(ctx, out, FNUtil.stringValue(i));
      }
      if (n.equals("sum") || n.equals("avg") || n.equals("min") || n.equals("max"))
        return aggregate(ctx, out, n, args);
      if (n.equals("concat"))
      {
        StringBuffer sb = new StringBuffer();
        for (int a = 0; a < args.length; a++)
          sb.append(FNUtil.stringValue(single(args[a])));
        return str(ctx, out, sb.toString());
      }
      if (n.equals("string-length"))
      {
        OXMLItem i = (args.length == 0) ? ctx.getContextItem() : single(args[0]);
        String s = FNUtil.stringValue(i);
        return integer(ctx, out, s.codePointCount(0, s.length()));
      }
      if (n.equals("contains") || n.equals("starts-with") || n.equals("ends-with"))
      {
        String s = FNUtil.stringValue(single(args[0]));
        String t = FNUtil.stringValue(single(args[1]));
        boolean r = n.equals("contains") ? s.indexOf(t) >= 0
          : n.equals("starts-with") ? s.startsWith(t) : s.endsWith(t);
        return bool(ctx, out, r);
      }
      if (n.equals("substring"))
      {
        String s = FNUtil.stringValue(single(args[0]));
        double start = Math.rint(number(single(args[1])));
        double end = (args.length > 2) ? start + Math.rint(number(single(args[2])))
          : Double.POSITIVE_INFINITY;
        StringBuffer sb = new StringBuffer();
        int[] cps = s.codePoints().toArray();
        for (int p = 1; p <= cps.length; p++)
          if (p >= start && p < end)
            sb.appendCodePoint(cps[p - 1]);
        return str(ctx, out, sb.toString());
      }
      if (n.equals("upper-case"))
        return str(ctx, out, FNUtil.stringValue(single(args[0])).toUpperCase());
      if (n.equals("lower-case"))
        return str(ctx, out, FNUtil.stringValue(single(args[0])).toLowerCase());
      if (n.equals("normalize-space"))
        return str(ctx, out, FNUtil.stringValue(single(args[0])).trim().replaceAll("[ \\t\\n\\r]+", " "));
      if (n.equals("string-join"))
        return str(ctx, out, join(items(args[0]), FNUtil.stringValue(single(args[1]))));
      if (n.equals("number"))
      {
        OXMLItem i = single(args[0]);
        double d;
        try
        {
          d = (i == null) ? Double.NaN : number(i);
        }
        catch (XQException e)
        {
          d = Double.NaN;
        }
        OXMLItem r = ctx.createItem();
        r.setDouble(OXMLSequenceType.TDOUBLE, d);
        out.appendItem(r);
        return out;
      }
      if (n.equals("abs") || n.equals("floor") || n.equals("ceiling") || n.equals("round"))
        return rounding(ctx, out, n, single(args[0]));
      if (n.equals("distinct-values"))
      {
        List<OXMLItem> seen = new ArrayList<OXMLItem>();
        OXMLItem cmp = ctx.createItem();
        for (OXMLItem i : atoms(ctx, args[0]))
        {
          boolean dup = false;
          for (OXMLItem s : seen)
          {
            try
            {
              s.compareValue(i, OXMLItem.OP_EQ, cmp);
              dup = cmp.getBoolean();
            }
            catch (XQException e)
            {
              dup = false;
            }
            if (dup)
              break;
          }
          if (!dup)
          {
            seen.add(i);
            out.appendItem(i);
          }
        }
        return out;
      }
      if (n.equals("reverse"))
      {
        List<OXMLItem> l = items(args[0]);
        for (int k = l.size() - 1; k >= 0; k--)
          out.appendItem(l.get(k));
        return out;
      }
      if (n.equals("subsequence"))
      {
        List<OXMLItem> l = items(args[0]);
        double start = Math.rint(number(single(args[1])));
        double end = (args.length > 2) ? start + Math.rint(number(single(args[2])))
          : Double.POSITIVE_INFINITY;
        for (int p = 1; p <= l.size(); p++)
          if (p >= start && p < end)
            out.appendItem(l.get(p - 1));
        return out;
      }
      if (n.equals("name") || n.equals("local-name"))
      {
        OXMLItem i = (args.length == 0) ? ctx.getContextItem() : single(args[0]);
        String s = "";
        if (i != null)
        {
          if (!FNUtil.isNode(i))
            throw new XQException("XPTY0004");
          XMLNode node = i.getNode();
          javax.xml.namespace.QName q = node.getQName();
          if (q != null)
            s = n.equals("local-name") || q.getPrefix() == null || q.getPrefix().length() == 0
              ? q.getLocalPart() : q.getPrefix() + ":" + q.getLocalPart();
        }
        return str(ctx, out, s);
      }
      throw new XQException("XPST0017");
    }
  }

  private static String join(List<OXMLItem> l, String sep)
  {
    StringBuffer sb = new StringBuffer();
    for (int k = 0; k < l.size(); k++)
    {
      if (k > 0)
        sb.append(sep);
      sb.append(FNUtil.stringValue(l.get(k)));
    }
    return sb.toString();
  }

  static List<OXMLItem> items(OXMLSequence seq)
  {
    List<OXMLItem> l = new ArrayList<OXMLItem>();
    while (seq.next())
      l.add(seq.getItem());
    return l;
  }

  /** The atomized items of a sequence: nodes give their text as untypedAtomic. */
  static List<OXMLItem> atoms(OXMLFunctionContext ctx, OXMLSequence seq)
  {
    List<OXMLItem> l = new ArrayList<OXMLItem>();
    while (seq.next())
    {
      OXMLItem i = seq.getItem();
      if (FNUtil.isNode(i))
      {
        OXMLItem a = ctx.createItem();
        a.setUntypedLexical(i.getNode().getText());
        i = a;
      }
      l.add(i);
    }
    return l;
  }

  /** The only item of a sequence, null for an empty one; XPTY0004 for more than one. */
  static OXMLItem single(OXMLSequence seq)
  {
    if (!seq.next())
      return null;
    OXMLItem i = seq.getItem();
    if (seq.next())
      throw new XQException("XPTY0004");
    return i;
  }

  static double number(OXMLItem i)
  {
    if (i == null)
      return Double.NaN;
    if (OXMLSequenceType.isNumeric(i.getPrimitiveType()))
      return i.getDouble();
    String s = i.getLexicalValue().trim();
    try
    {
      return Double.parseDouble(s);
    }
    catch (NumberFormatException e)
    {
      throw new XQException("FORG0001");
    }
  }

  static OXMLSequence bool(OXMLFunctionContext ctx, OXMLSequence out, boolean b)
  {
    OXMLItem r = ctx.createItem();
    r.setBoolean(OXMLSequenceType.TBOOLEAN, b);
    out.appendItem(r);
    return out;
  }

  static OXMLSequence integer(OXMLFunctionContext ctx, OXMLSequence out, int v)
  {
    OXMLItem r = ctx.createItem();
    r.setInt(OXMLSequenceType.TINTEGER, v);
    out.appendItem(r);
    return out;
  }

  static OXMLSequence str(OXMLFunctionContext ctx, OXMLSequence out, String s)
  {
    OXMLItem r = ctx.createItem();
    r.setString(OXMLSequenceType.TSTRING, s);
    out.appendItem(r);
    return out;
  }

  /** sum, avg, min and max: untyped values count as doubles; integers stay exact. */
  static OXMLSequence aggregate(OXMLFunctionContext ctx, OXMLSequence out, String n,
                                OXMLSequence[] args)
  {
    List<OXMLItem> l = atoms(ctx, args[0]);
    if (l.isEmpty())
    {
      if (n.equals("sum"))
      {
        if (args.length > 1)
        {
          OXMLItem z = single(args[1]);
          if (z != null)
            out.appendItem(z);
          return out;
        }
        return integer(ctx, out, 0);
      }
      return out;
    }
    boolean allNumeric = true, exact = true;
    for (OXMLItem i : l)
    {
      int t = i.getPrimitiveType();
      if (t == OXMLSequenceType.UNTYPED)
      {
        i.convert(OXMLSequenceType.TDOUBLE);
        t = OXMLSequenceType.DOUBLE;
      }
      if (!OXMLSequenceType.isNumeric(t))
        allNumeric = false;
      if (t != OXMLSequenceType.INTEGER && t != OXMLSequenceType.DECIMAL)
        exact = false;
    }
    if (n.equals("min") || n.equals("max"))
    {
      OXMLItem best = l.get(0);
      OXMLItem cmp = ctx.createItem();
      for (OXMLItem i : l)
      {
        i.compareValue(best, n.equals("min") ? OXMLItem.OP_LT : OXMLItem.OP_GT, cmp);
        if (cmp.getBoolean())
          best = i;
      }
      out.appendItem(best);
      return out;
    }
    if (!allNumeric)
      throw new XQException("FORG0006");
    OXMLItem r = ctx.createItem();
    if (exact)
    {
      BigDecimal s = BigDecimal.ZERO;
      boolean allInt = true;
      for (OXMLItem i : l)
      {
        s = s.add(i.getDecimal());
        allInt &= i.getPrimitiveType() == OXMLSequenceType.INTEGER;
      }
      if (n.equals("avg"))
        r.setDecimal(OXMLSequenceType.TDECIMAL,
                     s.divide(BigDecimal.valueOf(l.size()), 18, BigDecimal.ROUND_HALF_EVEN).stripTrailingZeros());
      else if (allInt)
        r.setInteger(OXMLSequenceType.TINTEGER, s.toBigInteger());
      else
        r.setDecimal(OXMLSequenceType.TDECIMAL, s);
    }
    else
    {
      double s = 0;
      for (OXMLItem i : l)
        s += i.getDouble();
      r.setDouble(OXMLSequenceType.TDOUBLE, n.equals("avg") ? s / l.size() : s);
    }
    out.appendItem(r);
    return out;
  }

  static OXMLSequence rounding(OXMLFunctionContext ctx, OXMLSequence out, String n, OXMLItem i)
  {
    if (i == null)
      return out;
    if (i.getPrimitiveType() == OXMLSequenceType.UNTYPED)
      i.convert(OXMLSequenceType.TDOUBLE);
    OXMLItem r = ctx.createItem();
    int t = i.getPrimitiveType();
    if (t == OXMLSequenceType.INTEGER)
    {
      BigInteger v = i.getDecimal().toBigInteger();
      r.setInteger(OXMLSequenceType.TINTEGER, n.equals("abs") ? v.abs() : v);
    }
    else if (t == OXMLSequenceType.DECIMAL)
    {
      BigDecimal v = i.getDecimal();
      BigDecimal res = n.equals("abs") ? v.abs()
        : n.equals("floor") ? v.setScale(0, BigDecimal.ROUND_FLOOR)
        : n.equals("ceiling") ? v.setScale(0, BigDecimal.ROUND_CEILING)
        : v.add(new BigDecimal("0.5")).setScale(0, BigDecimal.ROUND_FLOOR);
      r.setDecimal(OXMLSequenceType.TDECIMAL, res);
    }
    else
    {
      double v = i.getDouble();
      double res = n.equals("abs") ? Math.abs(v) : n.equals("floor") ? Math.floor(v)
        : n.equals("ceiling") ? Math.ceil(v) : Math.floor(v + 0.5);
      r.setDouble(t == OXMLSequenceType.FLOAT ? OXMLSequenceType.TFLOAT : OXMLSequenceType.TDOUBLE, res);
    }
    out.appendItem(r);
    return out;
  }
}
