/*
 * A variable bound to the value of one expression, which is kept in kids[0]. It can be written to
 * XML and read back, and it is rendered through XQXGen as its defining expression. At run time,
 * setLetValue evaluates that expression and stores the result in the query's runtime frame at this
 * variable's slot.
 */
package oracle.xquery.exec;

import javax.xml.namespace.QName;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xquery.XQException;
import oracle.xquery.parser.XQXGen;

public class LetExpr extends Variable {
    

	public XMLNode DefinitionToXML() {
        XMLElement val = (XMLElement)getDoc().createElement("LetExpr");
        val.setAttribute("name", qname.toString() );
        val.appendChild( kids[0].toXML() );
        return val;
    }
	
    /**
     * Calls the DefinitionToXML of Variable, not the override above.
     */
    public XMLNode toXML() {
    	return super.DefinitionToXML();
    }
    
    public ConvertXML DefinitionFromXML( XMLElement val ) {
    	String nm = val.getAttribute("name");
    	qname = XQueryUtils.createQNameFromString( null, nm );
        kids[0] = (Expr)ConvertXMLUtils.fromXMLUntag( val );
        // Registers this definition in the symbol table under the unparsed name string, not the
        // QName built from it.
        getSymbolTable().put( nm, this );
        return this;
    }
    
    public void toSqlDefn( XQXGen gen ) {
    	kids[0].toSql( gen );
    }

    /**
     * A let renders as its value expression rather than as a reference. toSqlSuper keeps the
     * Variable rendering reachable.
     */
    public void toSql( XQXGen gen ) {
    	toSqlDefn( gen );
    }
    
    protected void toSqlSuper( XQXGen gen ) {
    	super.toSql( gen );
    }
    
    public LetExpr( QueryState qry, Expr val, QName name ) {
        super( qry, name );
        setup( val );
    }
    
    public LetExpr( QueryState qry, Expr val, QName name, 
                    OXMLSequenceType tp ) {
        super( qry, name, tp );
        setup( val );
    }

    public LetExpr( QueryState qry, Expr val ) {
        super( qry );
        setup( val );
    }
    
    void setLetValue( QueryState qry, boolean bMat ) {
        OXMLSequence seq = kids[0].Evaluate(qry);    
        
        // The cast assumes that the evaluated sequence is an OXQuerySequence whenever
        // materialization is requested.
        if( bMat ) ((OXQuerySequence)seq).materializeMe();
        
        // when the value's static type is unknown, check it against
        // the declared type at runtime
        if( (kids[0].unknownStaticType()) && userSpecifiedType != null ) {
           if( !seq.isOfType( userSpecifiedType ) )
               throw new XQException(qry.getMesg().getMessage0("XPTY0004"));
           seq.setKnownType( userSpecifiedType );
            
       }
       
       // The result, checked or not, lands in the frame slot at valueIndex and overwrites any
       // earlier value there.
       qry.getRuntimeFrame()[valueIndex] = seq;
    }

    public void acceptVisitor(Visitor v) {
        v.visitLetExpr(this);
    }
}
