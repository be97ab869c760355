package oracle.xquery.func;

import java.util.regex.Pattern;

import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xml.xqxp.functions.OXMLFunction;
import oracle.xml.xqxp.functions.OXMLFunctionContext;
import oracle.xquery.exec.XQueryUtils;

/**
 * ora:matches(input, pattern [, flags]): true when the regular expression matches somewhere in
 * the input. Flags: i ignores case, m multi-line, s dot matches newline, x ignores pattern
 * whitespace.
 */
public class OraMatches extends OXMLFunction
{
  private int numParams;

  OraMatches(int numParams)
  {
    this.numParams = numParams;
  }

  public String getFunctionName()
  {
    return "matches";
  }

  public int getNumberArgs()
  {
    return numParams;
  }

  public OXMLSequenceType getReturnType()
  {
    return OXMLSequenceType.TBOOLEAN;
  }

  public OXMLSequenceType getArgType(int arg)
  {
    return arg == 0 ? OXMLSequenceType.TSTRING_ZERO_OR_ONE : OXMLSequenceType.TSTRING;
  }

  public OXMLSequence invoke(OXMLFunctionContext ctx, OXMLSequence[] args)
  {
    String input = stringArg(args[0]);
    Pattern p = compile(stringArg(args[1]), args.length > 2 ? stringArg(args[2]) : "");
    OXMLItem r = ctx.createItem();
    r.setBoolean(OXMLSequenceType.TBOOLEAN, p.matcher(input).find());
    OXMLSequence out = ctx.createSequence();
    out.appendItem(r);
    return out;
  }

  /** The string value of an optional single argument ("" when empty). */
  static String stringArg(OXMLSequence seq)
  {
    OXMLItem i = XQueryUtils.getEmptyOrSingleItem(seq);
    return i == null ? "" : i.getLexicalValue();
  }

  static Pattern compile(String regex, String flags)
  {
    int f = 0;
    if (flags.indexOf('i') >= 0) f |= Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
    if (flags.indexOf('m') >= 0) f |= Pattern.MULTILINE;
    if (flags.indexOf('s') >= 0) f |= Pattern.DOTALL;
    if (flags.indexOf('x') >= 0) f |= Pattern.COMMENTS;
    return Pattern.compile(regex, f);
  }
}
