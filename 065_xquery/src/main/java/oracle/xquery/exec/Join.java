/*
 * Joins several node sources under one output variable, with let expressions and a filter, and
 * offers two paths out. toSql renders the join as one simpleQuery through XQXGen. normalize
 * rewrites it into a left-deep chain of NLJ nodes topped by a FilterProject. A Join cannot be
 * iterated itself, since getNSIterator always throws, so execution depends on the tree that
 * normalize returns.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xquery.XQException;
import oracle.xquery.parser.XQXGen;

public class Join extends NodeSource {

	public Join(NodeSource[] ns, VarExpr[] lets, Expr f , VarExpr out ) {
		super( ns, out );
        setLetExprs(lets);
		setFilter( f );
	}

	public Join() {}

    public XMLNode toXML() {
        XMLElement val = (XMLElement)getDoc().createElement("Join");
        toXMLDefault( val );
        toXMLOutput( val );
        return val;
    }
    
    public void toSql( XQXGen xqxg ) {
    	xqxg.startElement("simpleQuery");
    	
    	xqxg.startElement("selectList");
    	xqxg.startElement("selectItem");
    	getOutVariable().var.toSqlDefn( xqxg );
    	
    	getOutVariable().var.toSqlAlias( xqxg );
    	
    	xqxg.endElement("selectItem");
    	xqxg.endElement("selectList");
    	
    	xqxg.startElement("fromList");
    	
    	// The first kid becomes a plain subquery and every later kid a lateral one, which in SQL
    	// lets it refer to the aliases of the items before it. Each item is aliased by its kid's
    	// output variable.
    	for (int i = 0; i < this.kids.length; i++) {
    		xqxg.startElement("fromItem");
    		if (i == 0) {
    			xqxg.startElement("fromSubquery");
    			this.kids[i].toSql( xqxg );
    			xqxg.endElement("fromSubquery");
    		} else {
    			xqxg.startElement("lateralSubquery");
    			this.kids[i].toSql( xqxg );
    			xqxg.endElement("lateralSubquery");
    		}
            this.kids[i].getOutVariable().var.toSqlAlias( xqxg  );
            xqxg.endElement("fromItem");		
		}
    	
    	xqxg.endElement("fromList");
    	
    	toSqlFilter( xqxg );
    	xqxg.endElement("simpleQuery");
    }
    
    private NodeSource defaultOptimize() {
    	NodeSource nsrc = kids[0];
    	
        // Folds the kids from left to right: kids a, b and c give NLJ(NLJ(a, b), c). With a single
        // kid no NLJ is built and kids[0] is used directly.
        for(int i=1; i<kids.length; i++){
        	nsrc = new NLJ( nsrc, kids[i] );
        }
        
        // The filter, output variable and let expressions are placed on the FilterProject, because
        // the NLJ nodes are built here without any of them.
        nsrc = new FilterProject( nsrc, getFilter(), getOutVariable() );
        nsrc.setLetExprs( getLetExprs() );
        
    	return nsrc;
    }
    
    public NodeSource optimize( OptimizeContext ctx ) {
    	NodeSource nsrc = super.optimize( ctx );
    	
    	return nsrc;
    }
    public NodeSource normalize()
    {
    	// Runs the superclass normalization before the rewrite. The caller must use the returned
    	// node in place of this Join.
    	super.normalize();
    	return defaultOptimize();
    }

    private void Usage() {
        throw new XQException("Join: operation not supported" );
    }

    public NodeSourceIterator getNSIterator(QueryState qryState ) {
        Usage();
        return null;
    }
}
