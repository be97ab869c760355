/*
 * A nested-loop join of two node sources. For each row of the left input, the right input is
 * restarted and read to its end, and each pairing that passes the node source's filter is returned
 * as one row. toSql renders the same join as a select-star over two subqueries, followed by the
 * filter.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.FSType;
import oracle.xquery.parser.XQXGen;

public class NLJ extends NodeSource {
	public XMLNode toXML() {
        XMLElement val = (XMLElement)getDoc().createElement("NLJ");
        toXMLDefault( val );
        toXMLOutput( val );
        return val;
    }
	
    public void toSql( XQXGen xqxg ) {
    	xqxg.startElement("simpleQuery");
    	
    	xqxg.startElement("selectList", XQXGen.createAttrs("selectStar","true"));
    	xqxg.endElement("selectList");
    	
    	
    	xqxg.startElement("fromList");
    	
    	xqxg.startElement("fromItem");
    	xqxg.startElement("fromSubquery");
    	kids[0].toSql( xqxg );
    	xqxg.endElement("fromSubquery");
    	xqxg.endElement("fromItem");

    	xqxg.startElement("fromItem");
    	xqxg.startElement("fromSubquery");
    	kids[1].toSql( xqxg );
    	xqxg.endElement("fromSubquery");
    	xqxg.endElement("fromItem");

    	xqxg.endElement("fromList");
    	
    	toSqlFilter( xqxg );
    	xqxg.endElement("simpleQuery");	
    }

    public NLJ(NodeSource l, NodeSource r) {
        super( l, r, null );

    }

    public NLJ() {}

    public static class NLJIterator extends NodeSourceIterator {
        NodeSourceIterator leftIter;
        NodeSourceIterator rightIter;

        NLJIterator(NLJ nlj, QueryState q) {
            super(nlj, q);
            leftIter = nlj.kids[0].getNSIterator(q);
            rightIter = nlj.kids[1].getNSIterator(q);
        }

        public void Start() {
            Trace.trace(1, this, "Entering Start");
            leftIter.Start();
            rightIter.Close(); // insures right gets re-started when left gets a row
        }

        public boolean Started() {
            // Reports only the left input's status, because the right input is restarted for every
            // left row.
            return leftIter.Started();
        }

        public boolean Fetch() {
            // gotRight is reset on every call. A right input that is still started carries its
            // position between calls, so the next Fetch resumes on the same left row.
            boolean  gotRight=false;
            for(;;) {
                // Advances the left side when the right side has not started or has just run out,
                // and left EOF ends the join. For left a, b and right x, y, rows come as (a, x),
                // (a, y), (b, x), (b, y) before filtering.
                if (!rightIter.Started() || gotRight ) {
                    Trace.trace( 3, this, "Fetch: right not started/eof");
                    if (!leftIter.Fetch()) {
                        Trace.trace( 3, this, "Fetch: left EOF");
                        return false;
                    }
                    rightIter.Start();
                    gotRight = false;
                    Trace.trace( 2, this, "Fetch: re-starting right");
                }

                if (rightIter.Fetch()) { 
                    // A failed match does not return, and the loop goes on to the next right row.
                    if (nodeSrc.EvaluateFilter(qryState)) {
                        Trace.trace( 2, this, "Fetch: got row");
                        return true;
                    }
                    Trace.trace( 3, this, "Fetch: failed match");	  
                }
                else
                    gotRight = true;
            }
        }

        public void Close() {
            Trace.trace( 1, this, "Entering Close" );
            leftIter.Close();
            rightIter.Close();
        }
    }
    public NodeSourceIterator getNSIterator( QueryState qryState ) {
        return new NLJIterator( this, qryState );
    }

    FSType staticTypeChecking( StaticTypingVisitor stv ) {
        return stv.visitNLJ(this);
    }
}
