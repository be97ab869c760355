package oracle.xquery.exec;

import java.util.ArrayList;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xquery.parser.XQXGen;

/**
 * General comparison, which has existential semantics: it is true if any pair from the two operand
 * sequences satisfies the operator.
 */
public class GeneralComparison extends Expr
{

    int type;

  public XMLNode toXML() {
    XMLElement gcp = (XMLElement)getDoc().createElement("GenComp");
    gcp.setAttribute("type", XQueryUtils.typeToString(type, false));
    gcp.setAttribute("ebv", getEBVString());
    toXMLKids(gcp);
    return gcp;
  }

  public void getStrRep(StringBuffer sb) {
    toKidsStrRep(sb, XQueryUtils.typeToString(type, false));
  }

    public void toSql(XQXGen sqlGen) {
        int t1 = kids[0].getDatatype();
        int t2 = kids[1].getDatatype();
        sqlGen.startElement("function", XQXGen.createAttrs("name", 
                                    XQueryUtils.typeToString(type, false),
                                    "infix", "true"));
	   
	// oX_INT64, oX_INT32, oX_INT, oX_INT16, oX_INT8, oX_DATETIME,
        // oX_FLOAT, oX_DEC, oX_ANY, oX_ANY_T, oX_DOUBLE
        // oX_BOOL, oX_STRING
        if (t1 == 90 && t2 == 90) {
          sqlGen.startElement("function", XQXGen.createAttrs("name", "XMLRelop"));
          toSqlDefault(sqlGen);
          sqlGen.endElement("function");
          ConstantExpr.toSql(sqlGen, 0);
	} else {
	  kids[0].toSqlScalar(sqlGen);
	  kids[1].toSqlScalar(sqlGen);
	}
        sqlGen.endElement("function");
    }

    public void toSql_LATER(XQXGen sqlGen) {
        sqlGen.startElement("function", XQXGen.createAttrs("name", 
                                    XQueryUtils.typeToString(type, false),
                                    "infix", "true"));
        toSqlDefault(sqlGen);
        sqlGen.endElement("function");
    }

  public int getDatatype()
  {
    return 2;
  }

  public ConvertXML fromXML(XMLElement op) {
    type = XQueryUtils.typeFromString(op.getAttribute("type"));
    fromXMLKids(op);
    return this;
  }

  public GeneralComparison(int type, Expr kid1, Expr kid2)
  {
    super(kid1, kid2);
    this.type = type;
  }

  public GeneralComparison() {
  }

  /*-------------------------------------------------------------------------
   |   METHOD:  Evaluate()
   +--------------------------------------------------------------------------
   |   DESCRIPTION:
   |
   |         return false if either of the results is empty
   |
   |         return true if any of the items in the cross product satisfies 
   |         the comparison query
   |
   |         When compare in a pair, if both sides are untyped atomic,  
   |              UntypedAtomic, Untyped, UntypedAtomic converted to a string 
   |              value and then compare as strings 
   | 
   |          if one side is UntypedAtomic,do the following conversion: 
   |             if the other side is numeric, UntypedAtomic changed to double
   |             if the other side of comparison is of other type T,
   |                 (date, string, or boolean)
   |                 the untyped value is converted into the type T. 
   |          In either case, both arguments are then compared as decimal 
   |          values, string values, or boolean values, depending on the
   |          type of their operands. 
   |         
   |   RETURNS:  return OXMLSequence with a false/true Item
   |
   +-------------------------------------------------------------------------*/

  public OXMLSequence Evaluate(QueryState qryState) {
      //if static EBV is known, return it
      if (!unknownEBV()) {
          OXMLItem i = qryState.createItem();
          i.setBoolean(OXMLSequenceType.TBOOLEAN, trueEBV());
          OXMLSequence s = qryState.createSequence(i);
          s.setKnownType(OXMLSequenceType.TBOOLEAN);
          return s;
      }

      OXMLSequence leftExprSeq = kids[0].Evaluate(qryState);
      boolean ld = kids[0].needAtomization();
      if (ld)
          leftExprSeq = leftExprSeq.atomize();
      OXMLSequence rightExprSeq = kids[1].Evaluate(qryState);
      boolean rd = kids[1].needAtomization();
      if (rd)
          rightExprSeq = rightExprSeq.atomize();
      OXMLItem res = compareItemLists(qryState, leftExprSeq, rightExprSeq);
      // Only the sequences produced by atomize() here are returned to the pool. Unatomized ones
      // are the kids' own results.
      if (ld)
          qryState.returnSequence(leftExprSeq);
      if (rd)
          qryState.returnSequence(rightExprSeq);
      OXMLSequence result = qryState.createSequence(res);
      result.setKnownType(OXMLSequenceType.TBOOLEAN);
      return result;
  }

  /**
   * Loop through each pair of items in the two lists and compare them,
   * wherever possible using the comparison semantics "=, !=, >, <, <=, >="
   * @param firstItemList  A list of items to be compared against the members of
   *                       secondItemList. The order of the two is not important 
   *                       and can be exchanged
   * @param secondItemList A list of items to be compared
   * @return A Value item containing a boolean true or false
   */
    private OXMLItem compareItemLists(QueryState qryState,
                                      OXMLSequence firstItemList, 
                                      OXMLSequence secondItemList) {
        OXMLItem result = qryState.createItem();
        // Either side being empty gives false. If the first is empty, the second is not advanced.
        if (!(firstItemList.next() && secondItemList.next())) {
            result.setBoolean(OXMLSequenceType.TBOOLEAN, false);
        } else {
            // The second sequence is read only once. Its items are compared with the first item
            // while being cached, and each later first item is compared against the cache. For
            // example, 2 by 3 items means at most 6 comparisons, stopping at the first true.
            ArrayList list2 = new ArrayList();
            OXMLItem firstItem = firstItemList.getItem();
            do {
                OXMLItem secondItem = secondItemList.getItem();
                compareItem(qryState, firstItem, secondItem, result);
                if (result.getBoolean())
                    return result;
                list2.add(secondItem);
            } while (secondItemList.next());
            int list2Length = list2.size();
            while (firstItemList.next()) {
                firstItem = firstItemList.getItem();
                for (int index = 0; index < list2Length; index++) {
                    OXMLItem nN = (OXMLItem)list2.get(index);
                    compareItem(qryState, firstItem, nN, result);
                    if (result.getBoolean())
                        return result;
                }
            }
        }
        return result;
    }

    /**
     * Compare two atomic items, converting untyped items if necessary
     * @param firstItem  Atomic item
     * @param secondItem Atomic item
     * @param result     An in-place parameter containing a boolean value 
     *                   that reflects whether or not these items satisfy this
     *                   comparison statement
     */
    private void compareItem(QueryState qryState, OXMLItem firstItem, 
                             OXMLItem secondItem, OXMLItem result) {
        // Untyped against numeric is converted to double, untyped against untyped to string, and
        // untyped against anything else to the other item's type. Conversions act on copies
        // because cached items are compared again.
        if (firstItem.matchesType(OXMLSequenceType.TUNTYPED)) {
            if (secondItem.matchesType(OXMLSequenceType.NUMERIC_ZERO_OR_ONE)) {
                OXMLItem firstItemCopy = qryState.createItem();
                firstItemCopy.copyItem(firstItem);
                XQueryUtils.convert(firstItemCopy, OXMLSequenceType.TDOUBLE);
                XQueryUtils.compareValue(firstItemCopy, secondItem, type, result);
            } else if (secondItem.matchesType(OXMLSequenceType.TUNTYPED)) {
                // both untyped: compare as strings
                OXMLItem firstItemCopy = qryState.createItem();
                firstItemCopy.copyItem(firstItem);
                XQueryUtils.convert(firstItemCopy, OXMLSequenceType.TSTRING);
                OXMLItem secondItemCopy = qryState.createItem();
                secondItemCopy.copyItem(secondItem);
                XQueryUtils.convert(secondItemCopy, OXMLSequenceType.TSTRING);
                XQueryUtils.compareValue(firstItemCopy, secondItemCopy, type, result);
            } else {
                OXMLItem firstItemCopy = qryState.createItem();
                firstItemCopy.copyItem(firstItem);
                XQueryUtils.convert(firstItemCopy, secondItem.getItemType());
                XQueryUtils.compareValue(firstItemCopy, secondItem, type, result);
            }
        } else if (secondItem.matchesType(OXMLSequenceType.TUNTYPED)) {
            if (firstItem.matchesType(OXMLSequenceType.NUMERIC_ZERO_OR_ONE)) {
                OXMLItem secondItemCopy = qryState.createItem();
                secondItemCopy.copyItem(secondItem);
                XQueryUtils.convert(secondItemCopy, OXMLSequenceType.TDOUBLE);
                XQueryUtils.compareValue(firstItem, secondItemCopy, type, result);
            } else {
                OXMLItem secondItemCopy = qryState.createItem();
                secondItemCopy.copyItem(secondItem);
                XQueryUtils.convert(secondItemCopy, firstItem.getItemType());
                XQueryUtils.compareValue(firstItem, secondItemCopy, type, result);
            }
        } else {
            XQueryUtils.compareValue(firstItem, secondItem, type, result);
        }
    }

    public int getPositionTest() {
        return getPositionTestInt(false);
    }

    private int getPositionTestInt(boolean exact) {
        // Fewer than two operands means no position test.
        if (kids == null || kids.length < 2)
            return 0;
            
        Expr expr1 = kids[0];
        Expr expr2 = kids[1];
        // With position() on the right, the constant side must be on the left, and the operator
        // sets accepted differ by side. Exact mode accepts only EQ on either side.
        if (XQueryUtils.isBuiltInFunction(expr2, "position")) {
            if ((expr1 instanceof ConstantExpr || expr1 instanceof FunctionCall)
                    && ((exact) ? type == XQueryUtils.EQ : 
                     (type == XQueryUtils.EQ || type == XQueryUtils.GT || type == XQueryUtils.GE))) {
                return expr1.getPositionTest();
            }
        } else if (XQueryUtils.isBuiltInFunction(expr1, "position")) {
            if ((expr2 instanceof ConstantExpr || expr2 instanceof FunctionCall)
                    && ((exact) ? type == XQueryUtils.EQ : 
                     (type == XQueryUtils.EQ || type == XQueryUtils.LT || type == XQueryUtils.LE))) {
                return expr2.getPositionTest();
            }
        }
        return 0;
    }

    int getPositionTestExact() {
        return getPositionTestInt(true);
    }

    public void acceptVisitor(Visitor v) {
        v.visitGeneralComp(this);
    }

}
