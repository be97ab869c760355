/*
 * Implements the replace function: the first three arguments (and an optional fourth for flags)
 * are read as strings, with an empty argument becoming "". The flags and pattern are compiled by
 * OraMatches.compile, and the single string item returned holds the input with every match
 * replaced.
 */
package oracle.xquery.func;

import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xml.xqxp.functions.OXMLFunction;
import oracle.xml.xqxp.functions.OXMLFunctionContext;

/**
 * ora:replace(input, pattern, replacement [, flags]): the input with every match of the regular
 * expression replaced; $1..$9 in the replacement stand for the groups.
 */
public class OraReplace extends OXMLFunction
{
  private int numParams;

  OraReplace(int numParams)
  {
    this.numParams = numParams;
  }

  public String getFunctionName()
  {
    return "replace";
  }

  public int getNumberArgs()
  {
    return numParams;
  }

  public OXMLSequenceType getReturnType()
  {
    return OXMLSequenceType.TSTRING;
  }

  public OXMLSequenceType getArgType(int arg)
  {
    return arg == 0 ? OXMLSequenceType.TSTRING_ZERO_OR_ONE : OXMLSequenceType.TSTRING;
  }

  public OXMLSequence invoke(OXMLFunctionContext ctx, OXMLSequence[] args)
  {
    String input = OraMatches.stringArg(args[0]);
    String regex = OraMatches.stringArg(args[1]);
    String repl = OraMatches.stringArg(args[2]);
    // When the function is registered with three parameters, args has three entries and the flags
    // are "", so no Pattern flags are set.
    String flags = args.length > 3 ? OraMatches.stringArg(args[3]) : "";
    OXMLItem r = ctx.createItem();
    // Matcher.replaceAll uses Java replacement syntax, so "$n" refers to a group and a backslash
    // escapes the next character. For example, "a1b2" with pattern "(\d)" and replacement "<$1>"
    // gives "a<1>b<2>". A bad pattern or a reference to a missing group throws from the library.
    r.setString(OXMLSequenceType.TSTRING,
                OraMatches.compile(regex, flags).matcher(input).replaceAll(repl));
    OXMLSequence out = ctx.createSequence();
    out.appendItem(r);
    return out;
  }
}
