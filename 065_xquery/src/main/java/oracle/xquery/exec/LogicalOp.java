/*
 * Boolean and, or and not over child expressions. The type code picks the operator, its names for
 * XML, XPath text and SQL output, and its evaluation rule. Evaluate returns a one-item boolean
 * sequence, and folds it to a constant when the effective boolean value is already known.
 * getPositionTest lets a two-part and expose a positional test taken from its comparisons.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xquery.parser.XQXGen;

public class LogicalOp extends Expr
{
    public static final int AND     = 1;
    public static final int OR      = 2;
    public static final int NOT     = 3;

    
    /**
     * Indexed by type minus one, so AND (1) maps to the first entry. The same indexing applies to
     * xpath_strs.
     */
    public static final String[] strings = {"AND", "OR", "NOT"};
    
    public static final String[] xpath_strs = {"and", "or", "not"};
    
    private int type;
    
    public final String toXPathStr()
    {
    	return xpath_strs[type-1];
    }
    	
    public final String toString()
    {
        return strings[type-1];
    }

    /**
     * Maps a name from strings back to its code by its position plus one, so "OR" gives 2. This is
     * the inverse of toString and is used when reading XML.
     */
    public static final int fromString( String str )
	{
		return Utils.indexOf( strings, str ) + 1;
	}

    int getLogicalOp() {return type;}

    public XMLNode toXML() {
        XMLElement val = (XMLElement)getDoc().createElement("LogicalOp");
        val.setAttribute("type", toString());
        val.setAttribute("ebv", getEBVString());
        toXMLKids( val );
        return val;
    }

    public void getStrRep( StringBuffer b ) {
        toKidsStrRep( b, toXPathStr() ); 
    }
    
    public void toSql( XQXGen xqxg ) {
    	// not uses only kids[0]. and and or are written as infix functions over all kids, named by
    	// the upper-case toString form.
    	if (type == NOT) {
    	    xqxg.startElement("function", XQXGen.createAttrs("name", "not"));
    	    kids[0].toSql( xqxg );
    	    xqxg.endElement("function");
    	} else {
    	    xqxg.startElement("function",
    	    		XQXGen.createAttrs("name", toString(), "infix", "true" ));
    	    this.toSqlDefault( xqxg );
    	    xqxg.endElement("function");
    	}
    }

    public int getDatatype()
    {
        return 2;
    }

    public ConvertXML fromXML( XMLElement val ) {
        type  = fromString(val.getAttribute("type"));
        fromXMLKids( val );
        return this;
    }

    public LogicalOp( int t, Expr[] kds ) 	{ super(kds); type = t; }
    public LogicalOp( int t, Expr kid ) 	{ super(kid); type = t; }
    public LogicalOp( int t, Expr kid1, Expr kid2 ) { super(kid1, kid2); type = t; }

	public LogicalOp()                             	{}

    public OXMLSequence Evaluate( QueryState qry )
    {
        // When the effective boolean value is known ahead, the kids are never evaluated, and the
        // result is marked with a known boolean type.
        if( !unknownEBV() ) {
            OXMLItem item = qry.createItem();
            item.setBoolean(OXMLSequenceType.TBOOLEAN,trueEBV());
            OXMLSequence oseq = qry.createSequence(item);
            oseq.setKnownType( OXMLSequenceType.TBOOLEAN );
            return oseq;
        }

        // and stops at the first false kid and or stops at the first true kid, so the later kids
        // are skipped. An unmatched type falls through with res left true. The result built on
        // this path gets no known type.
        boolean res=true;
        switch( type )
        {
        case AND:
            for(int i=0; i < kids.length; i++)
                /* Force eval */
                if( !kids[i].Evaluate(qry).getEffectiveBooleanValue() )
                {
                    res = false;
                    break;
                }
            break;

        case NOT:
            /* Force eval */
            res = !kids[0].Evaluate(qry).getEffectiveBooleanValue();
            break;

        case OR:
            res=false;
            for(int i=0; i < kids.length; i++)
                /* Force eval */
                if( kids[i].Evaluate(qry).getEffectiveBooleanValue() )
                {
                    res = true;
                    break;
                }
            break;
            
        default:
            
        }
        
        OXMLItem item = qry.createItem();
        item.setBoolean(OXMLSequenceType.TBOOLEAN,res);
        return qry.createSequence(item);
    }
    // 0 means not positional pred.
	public int getPositionTest() {
		// Only an and with at least two kids, whose first two kids are both comparisons, can yield
		// a position test. Any kid after the second is ignored.
		if(kids == null || kids.length < 2)
            return 0;
		
		Expr exp1 = kids[0];
		Expr exp2 = kids[1];
		
		if(type != AND ||  //not AND
				!(( (exp1 instanceof GeneralComparison) || 
					(exp1 instanceof RelOp)) 
					
					&&
					
					(( (exp2 instanceof GeneralComparison) || 
							(exp2 instanceof RelOp))) ))
			
			return 0;
		int ret1 = exp1.getPositionTest();
		int ret2 = exp2.getPositionTest();
		
		// Returns ret2 when ret1 is 0 or ret2 is not larger, else ret1. So ret1 3 and ret2 5 give
		// 3, 5 and 3 give 3, 0 and 4 give 4, and 4 and 0 give 0.
		if(ret1 == 0 || ret2 <= ret1 ) return ret2;
		if(ret2 == 0 || ret1 <= ret2 ) return ret1;
		
		return 0;
	}

	public void acceptVisitor(Visitor v) {
            v.visitLogicalExpr(this);
	}
	

}
