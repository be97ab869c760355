/*
 * Evaluates a conditional held as kids [condition, then] or [condition, then, else]. findBranch
 * evaluates the condition's effective boolean value and picks a kid index, which Evaluate and
 * getIterator both use. With no else and a false condition, the result is an empty sequence or a
 * null iterator. toSql and getDatatype walk the kids in when/then pairs, with an optional trailing
 * else.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xquery.XQException;
import oracle.xquery.parser.XQXGen;

public class Case extends Expr {

    public Case( Expr whenExpr, Expr thenExpr, Expr elseExpr ) {
      // Two kids when there is no else and three otherwise; findBranch accepts only these two
      // lengths.
      Expr [] exprs = new Expr[elseExpr==null?2:3];
      exprs[0] = whenExpr;
      exprs[1] = thenExpr;
      if (elseExpr != null) {
        exprs[2] = elseExpr;
      }
      setup( exprs );
    }


    public Case() {
    };

    public void toSql( XQXGen aGen )
    {
        aGen.startElement( "case", null );
        // Each pair (i, i+1) becomes a when/then; with 3 kids only the pair 0,1 is emitted here
        // and kids[2] goes to the else block below.
        for ( int i = 0; i + 1 < kids.length; i += 2 ) {
           aGen.startElement( "when", null );
           kids[i].toSql( aGen );
           aGen.endElement( "when" );
           aGen.startElement( "then", null );
           kids[i+1].toSql( aGen );
           aGen.endElement( "then" );
        }
        if ( (kids.length % 2) == 1 ) {
           aGen.startElement( "else", null );
           kids[kids.length-1].toSql( aGen );
           aGen.endElement( "else" );
        }
        aGen.endElement( "case" );
    }


    /**
     * Generalizes the types of the kids at odd indexes, then the else kid if present. With 3 kids
     * that is kids[1] and kids[2]; with 2 kids it is kids[1].
     */
    public int getDatatype()
    {
        // 0 is the starting type passed into the first generalization.
        int dataType = 0;
        for ( int i = 1; i < kids.length; i += 2 ) {
            dataType = XQueryUtils.getGeneralizedType( dataType,
                                         kids[i].getDatatype() );
        }
        if ( ( kids.length % 2 ) == 1 ) {
            dataType = XQueryUtils.getGeneralizedType( 
                          dataType, kids[kids.length-1].getDatatype() );
        }
        return dataType;
    }

    public XMLNode toXML()
    {
        XMLElement element = (XMLElement)getDoc().createElement("Case");
        toXMLKids( element );
        return element;
    }


    private int findBranch(QueryState qryState)
    {
        // The result is 1 when the condition is true, -1 for a false condition with no else, and 2
        // for a false condition with an else.
        int hitBranch = 0;
        if ( kids[0].Evaluate(qryState).getEffectiveBooleanValue() ) {
            hitBranch = 1;
        }
        else if ( kids.length == 2 ) {
            hitBranch = -1;
        }
        else if ( kids.length == 3 ) {
            hitBranch = 2;
        }
        else {
            // Any other kid count is reported as an internal error.
            throw new
                XQException( qryState.getMesg().getMessage1("XQE-0001",
                                                            "Case-findBranch") );
        }
        return hitBranch;
    }

    public OXMLSequence Evaluate(QueryState qryState)
    {
        int hitbranch = findBranch(qryState);
        OXMLSequence result;
        if (hitbranch == -1) {
            result = qryState.createSequence();
        }
        else {
            result = kids[hitbranch].Evaluate(qryState);
        }
        return result;
    }

    public ExprResultIterator getIterator( QueryState aState ) {
        int iHitBranch = findBranch( aState );
        // Callers must handle a null iterator when the branch is empty.
        return iHitBranch == -1
                    ? null
                    : kids[iHitBranch].getIterator( aState );
    }

    public void acceptVisitor(Visitor v) 
    {
      v.visitConditionalExpr(this);
    }
}
