package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLSequence;

/**
 *  An expression that represents a predicate in a XPath expression.
 *
 */
public class Predicate extends Expr {

    // for getPositionTest() and getPositionTestExact() cache
    private int pos = 0;
    /**
     * 0 marks "not yet computed", so a cached result of 0 is recomputed on every call.
     */
    private int exactPos = 0;

    public Predicate(Expr predExpr) {
        super(predExpr);
    }

    /**
     *  Evaluates the predicate.
     */
    public OXMLSequence Evaluate(QueryState oxq) {
        // The predicate wraps exactly one expression, kids[0].
        return kids[0].Evaluate(oxq);
    }

    /**
     *  Outputs the Predicate in a XML format
     */
    public XMLNode toXML() {
        XMLElement result;
        result = (XMLElement)getDoc().createElement("Predicate");
        toXMLKids(result);
        return result;
    }

    /**
     *  Returns the value of the position test of the predicate expression,
     *  cached after the first non-zero result.
     *
     */
    public int getPositionTest() {
        // A result of 0 is not cached and is fetched again next time.
        if(pos != 0)
            return pos;
        pos = kids[0].getPositionTest();
        return pos;
    }

    /**
     *  This method is similar to getPositionTest but returns an "exact" position 
     *  when the position is known.
     */
    int getPositionTestExact() {
        if(exactPos != 0)
            return exactPos;
        exactPos = kids[0].getPositionTestExact();
        return exactPos;
    }

    public void acceptVisitor(Visitor v) {
        v.visitPredicate(this);
    }
}
