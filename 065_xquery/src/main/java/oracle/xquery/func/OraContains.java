package oracle.xquery.func;

import java.util.StringTokenizer;

import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xml.xqxp.functions.OXMLFunction;
import oracle.xml.xqxp.functions.OXMLFunctionContext;

/**
 * ora:contains(input, query): a text search score, the number of the query's words found in the
 * input (ignoring case) when all of them are there, else 0. A positive score means a match.
 */
public class OraContains extends OXMLFunction
{
  private int numParams;

  OraContains(int numParams)
  {
    this.numParams = numParams;
  }

  public String getFunctionName()
  {
    return "contains";
  }

  public int getNumberArgs()
  {
    return numParams;
  }

  public OXMLSequenceType getReturnType()
  {
    return OXMLSequenceType.TINTEGER;
  }

  public OXMLSequenceType getArgType(int arg)
  {
    return arg == 0 ? OXMLSequenceType.TSTRING_ZERO_OR_ONE : OXMLSequenceType.TSTRING;
  }

  public OXMLSequence invoke(OXMLFunctionContext ctx, OXMLSequence[] args)
  {
    String text = OraMatches.stringArg(args[0]).toLowerCase();
    StringTokenizer words = new StringTokenizer(OraMatches.stringArg(args[1]).toLowerCase());
    int score = 0;
    while (words.hasMoreTokens())
    {
      if (text.indexOf(words.nextToken()) < 0)
      {
        score = 0;
        break;
      }
      score++;
    }
    OXMLItem r = ctx.createItem();
    r.setInt(OXMLSequenceType.TINTEGER, score);
    OXMLSequence out = ctx.createSequence();
    out.appendItem(r);
    return out;
  }
}
