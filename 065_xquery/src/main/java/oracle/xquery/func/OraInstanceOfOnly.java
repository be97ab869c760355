/*
 * Implements a two-argument boolean test of whether an optional node's type exactly matches an
 * element type named by a string. The array form of invoke checks the argument count and delegates
 * to the two-sequence form. That form answers false for an empty first argument. Otherwise it
 * turns the second argument into a QName, builds an element node type from it, and compares the
 * node's type with exactlyMatches. Every result is a sequence holding one boolean item.
 */
package oracle.xquery.func;

import org.w3c.dom.Node;

import oracle.xml.xqxp.XQException;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xml.xqxp.functions.OXMLFunction;
import oracle.xml.xqxp.functions.OXMLFunctionContext;
import oracle.xquery.exec.XQueryUtils;

class OraInstanceOfOnly extends OXMLFunction
{
  /**
   * numParam is ignored; the arity is fixed at 2 by getNumberArgs.
   */
  OraInstanceOfOnly(int numParam)
  {
    //only allow 2 params
  }

  /** {@inheritDoc} */
  public String getFunctionName()
  {
    return "xqinstanceof-only";
  }

  /** {@inheritDoc} */
  public int getNumberArgs()
  {
    return 2;
  }

  public OXMLSequenceType getReturnType()
  {
    return OXMLSequenceType.TBOOLEAN;
  }

  public OXMLSequenceType getArgType(int arg)
  {
    // Index 0 is the node argument; any other index reports a string type.
    if (arg == 0)
    {
      return OXMLSequenceType.NODE_ZERO_OR_ONE;
    }
    else
    {
      return OXMLSequenceType.TSTRING;
    }
  }

  //2nd an QName of an element

  public OXMLSequence invoke(OXMLFunctionContext funcCntxt, OXMLSequence seq1,
                             OXMLSequence seq2)
    throws XQException
  {
    //get the first argument
    OXMLItem i1 = XQueryUtils.getEmptyOrSingleItem(seq1);

    // An empty first argument yields a sequence holding false, not an empty sequence.
    if (i1 == null)
    {
      //empty seq
      OXMLItem result = funcCntxt.createItem();

      result.setBoolean(OXMLSequenceType.TBOOLEAN, false);

      OXMLSequence seq = funcCntxt.createSequence();

      seq.appendItem(result);
      return seq;
    }

    OXMLItem i2 = XQueryUtils.getSingleItem(seq2);
    // The second argument is copied into a new item, and the QName conversion is applied to that
    // new item rather than to i2.
    OXMLItem qnameItem = funcCntxt.createItem();

    (qnameItem).copyItem(i2);
    qnameItem.convert(OXMLSequenceType.TQNAME);

    // Builds an element node type named by the converted QName. The test then compares against
    // this type with exactlyMatches, not with a looser subtype check.
    OXMLSequenceType t2 =
      OXMLSequenceType.createNodeType(null, qnameItem.getQName(),
                                      Node.ELEMENT_NODE, false, 1);
    //Check if the sequence is an instance of type
    boolean isInstanceOF = i1.getItemType().exactlyMatches(t2);
    OXMLItem item = funcCntxt.createItem();

    item.setBoolean(OXMLSequenceType.TBOOLEAN, isInstanceOF);

    OXMLSequence seqOut = funcCntxt.createSequence();

    seqOut.appendItem(item);
    return seqOut;
  }

  public OXMLSequence invoke(OXMLFunctionContext funcCntxt, OXMLSequence[] seq)
    throws XQException
  {
    // A null array or any count other than 2 raises FORT0001 before either argument is read.
    if ((seq == null) || (seq.length != 2))
    {
      throw new XQException("FORT0001");
    }

    return invoke(funcCntxt, seq[0], seq[1]);
  }
}
