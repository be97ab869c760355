/*
 * Evaluates XQuery sequence-type operations on the result of the first child expression, with the
 * operator byte choosing the branch. Instance-of and castable produce a one-item boolean sequence.
 * Cast converts an empty-or-single atomized item to the user-specified type. Treat passes the
 * input through, checking it only when the child's static type is unknown. Typeswitch binds the
 * input to the first matching case variable and evaluates that case's expression. Castable reuses
 * cast with no output sequence and turns any XQException into false. Of the plan conversions, only
 * toXML is implemented; the others throw.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xquery.XQException;
import oracle.xquery.parser.XQXGen;

/** Logic for xquery types operations like instanceof, cast as, castable as, treat as, typeswitch.
 */

public class TypeOp extends Expr
{  
  OXMLSequenceType userSpecifiedType;
    
  private byte operator;
  
  public static final byte INSTANCE_OF = 0x01;
  public static final byte CAST        = 0x02;
  public static final byte CASTABLE    = 0x03;
  public static final byte TREAT       = 0x04;
  public static final byte TYPESWITCH = 0x05;

  /**
   * Indexed by operator - 1, so codes 0x01 to 0x05 map to positions 0 to 4; for example, CASTABLE
   * (3) gives "castable".
   */
  private static String[] opStr = {"instanceof", "cast", "castable", "treat", "typeswitch"};
  
  public XMLNode toXML()
  {
    XMLElement el = (XMLElement)getDoc().createElement("SequenceTypeOp");
    el.setAttribute("op", opStr[operator - 1]);
    if (userSpecifiedType != null)
    {
      StringBuffer strRep = new StringBuffer();
      userSpecifiedType.toString(strRep);
      el.setAttribute("userSpecifiedType", strRep.toString());
    }
    toXMLKids(el);
    return el;
  }

  /**
   *** StrRep - unary op. 
   */
  @Override
  public void getStrRep(StringBuffer strRep)
  {
    throw new XQException("TypeOp: getStrRep() not supported");
  }
  
  /**
   *** Convert to Sql 
   */
  @Override
  public void toSql(XQXGen gen)
  {
    throw new XQException("TypeOp: toSql() not supported");
  }
  
  /**
   *** Return datatype of the expr. 
   */
  @Override
  public int getDatatype()
  {
    throw new XQException("TypeOp: getDatatype() not supported");
  }

  /** 
   *** Initialization from XML
   */
  @Override
  public ConvertXML fromXML(XMLElement el)
  {
    throw new XQException("TypeOp: fromXML() not supported");
  }

  
  /** 
   *** Constructor for instanceof, cast, castable, treat. 
   */
  public TypeOp(byte op, Expr expr, OXMLSequenceType spec)
  {
    // The operand becomes kids[0], and spec is the target type used by the instance-of, cast,
    // castable and treat branches.
    super(expr);
    this.operator = op;
    userSpecifiedType = spec;
  }
  
  /** 
   *** Constructor for typeswitch. 
   */
  public TypeOp(byte op, Expr[] exprs)
  {
    // userSpecifiedType stays null here. kids[0] is the operand, followed by pairs of a case
    // VarExpr and its return expression, an optional default variable, and finally the default
    // return expression.
    super(exprs);
    this.operator = op;
  }

  /**
   * Evaluate the expression (according to the specified operator).
   */
  public OXMLSequence Evaluate(QueryState qryState)
  {
    OXMLSequence rValue = null;
    // The operand is evaluated once, before the switch, and every branch works on this same
    // sequence.
    OXMLSequence in = kids[0].Evaluate(qryState);

    switch (operator)
    {
      case INSTANCE_OF:
        boolean isOf = in.isOfType(userSpecifiedType);
        OXMLItem boolVal =  qryState.createItem();
        boolVal.setBoolean(OXMLSequenceType.TBOOLEAN, isOf);
        rValue = qryState.createSequence();
        rValue.appendItem(boolVal);
        rValue.setKnownType(OXMLSequenceType.TBOOLEAN);
        break;

      case CAST:
        rValue = qryState.createSequence();
        cast(qryState, in, rValue);
        break;

      case CASTABLE:
        boolean isCastable = true;
        try 
        {
          // A null output makes cast run its checks and conversion without building a result.
          cast(qryState, in, null);  /* we are only testing if the cast is possible */
        }
        catch (XQException e) {
          isCastable = false;
        }
        boolVal =  qryState.createItem();
        boolVal.setBoolean(OXMLSequenceType.TBOOLEAN, isCastable);
        rValue = qryState.createSequence();
        rValue.appendItem(boolVal);
        rValue.setKnownType(OXMLSequenceType.TBOOLEAN);
        break;

      case TREAT:        
        // When the child's static type is known, no runtime check is made and the input is
        // returned unchanged; a failed check raises XPDY0050.
        if (kids[0].unknownStaticType()) 
        {
          if (!in.isOfType(userSpecifiedType))
            throw(new XQException(qryState.getMesg().getMessage0("XPDY0050")));
        }
        rValue = in;
        break;
        
      case TYPESWITCH:
        rValue = typeswitch(qryState, in);
        break;

      // An operator code outside 1 to 5 falls through and returns null.
      default:
        break;
    }
    return rValue;
  }

  private void cast(QueryState qryState, OXMLSequence in, OXMLSequence out)
  {
    OXMLItem item;
    // The atomized copy is handed back through returnSequence at the end, but only when
    // atomization actually produced it.
    boolean needAtomization = kids[0].needAtomization();
    OXMLSequence inAtomized = in;
    if (needAtomization)
    {
      inAtomized = in.atomize();
    }
    if ((item = XQueryUtils.getEmptyOrSingleItem(inAtomized)) == null)
    {
      // only an optional target type accepts the empty sequence
      if (userSpecifiedType.getOccurence() == 2)
      {
        // For an optional target type, an empty input leaves the output empty and typed as
        // EMPTY_SEQUENCE.
        if (out != null)
        {
          out.setKnownType(OXMLSequenceType.EMPTY_SEQUENCE);
        }
      }
      else
      {
        throw(new XQException(qryState.getMesg().getMessage0("XPTY0004")));
      }
    }
    else
    {
      // The converted item and the declared type are written only when an output sequence was
      // supplied.
      OXMLItem val = XQueryUtils.convert(item, userSpecifiedType, qryState);
      if (out != null)
      {
        out.appendItem(val);
        out.setKnownType(userSpecifiedType);
      }
    }
    if (needAtomization)
    {
      qryState.returnSequence(inAtomized);
    }
  }
  
  /** 
   *** Evaluate the 'typeswitch' expression. 
   */
  private OXMLSequence typeswitch(QueryState qryState, OXMLSequence in)
  {
    // The case loop steps through the pairs at 1-2, 3-4 and so on. With 6 kids it tests pairs 1-2
    // and 3-4, stops at i = 5, and kids[5] is the default. With 7 kids it stops at the same place,
    // but then kids[5] is a default variable and kids[6] is the default expression.
    int i=1;
    for (; i < kids.length -2; i=i+2)
    {
      VarExpr v = (VarExpr)kids[i];
      if (in.isOfType(v.getDefinedType()))
      {
        // The matched input is stored in the case variable's runtime-frame slot before its return
        // expression runs, so that expression can read it.
        Object []rtFrame = (Object [])qryState.getRuntimeFrame();
        rtFrame[v.var.getValueIndex()]=in;
        return kids[i+1].Evaluate(qryState);
      }
    }

    // The check is true only when one kid sits between the last tested pair and the final
    // expression; that kid is the default's variable.
    if (i < kids.length-1)
    {
      VarExpr v = (VarExpr)kids[i];
      Object []rtFrame = (Object [])qryState.getRuntimeFrame();
      rtFrame[v.var.getValueIndex()]=in;
    }
    return kids[kids.length-1].Evaluate(qryState);
  }

  int getOperator()
  {
    return operator;
  }

  @Override
  public void acceptVisitor(Visitor vis) {
      vis.visitSequenceTypeExpr(this);
  }
}
