/*
 * Computes a difference of two inputs by merging them. Each input is scanned into a fresh variable
 * and sorted. MinusNSIterator then walks both sorted streams in one pass, keeping the current item
 * of one side in driveItem and comparing it with each item fetched from the other side. A state
 * machine in the iterator's state field records which side drives and whether either side has
 * ended, so each Fetch resumes the merge where the last one stopped. toSql instead renders the
 * operation as set operations over the two unsorted scans, and the full flag, which is also kept
 * in XML, makes both paths emit right-side items too.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xquery.parser.XQXGen;

/**
 * Minus is a set difference over two sorted inputs; when full is set,
 * items of the right input missing from the left are returned as well.
 */
public class Minus extends NodeSource {
    /**
     * Written to and read from XML, and checked by the iterator at every branch that could emit a
     * right-side item.
     */
    private boolean full = false;
    private int state;
    
    
    /**
     * State codes for MinusNSIterator. NONE needs a new left item, and LEFT and RIGHT name the
     * side whose item sits in driveItem. LEFT_EOF and RIGHT_EOF drain whichever input remains, and
     * EOF ends the iteration.
     */
    private static class MinusStates
    {
        static final int NONE     = 1;
        static final int LEFT     = 2;
        static final int RIGHT    = 3;
        static final int EOF      = 4;
        static final int LEFT_EOF = 5;
        static final int RIGHT_EOF = 6;
    }
    
    public Minus( QueryState qry, Expr left, Expr right, VarExpr out, boolean full ) {
        super( out );
                        
        // Fresh variables bind each input's items so that the sorts have a value to order by.
        VarExpr lexpr = new VarExpr(new Variable(qry));
        VarExpr rexpr = new VarExpr(new Variable(qry));
        
        Scan lscan = new Scan(left, lexpr);
        Scan rscan = new Scan(right, rexpr);
        
        Expr[] ravals = new Expr[1];
        Expr[] rbvals = new Expr[1];
        Expr[] lavals = new Expr[1];
        Expr[] lbvals = new Expr[1];
        
        VarExpr lsortvar = new VarExpr(new Variable(qry));
        VarExpr rsortvar = new VarExpr(new Variable(qry));
        
        lavals[0] = lexpr;
        rbvals[0] = rexpr;
        ravals[0] = rexpr;
        lbvals[0] = lexpr;
        // Each sort uses its input variable for both value arrays and writes under its own fresh
        // variable.
        SortNS lhs = new SortNS( lscan, lavals, lbvals, null, null, null, false, lsortvar );
        SortNS rhs = new SortNS( rscan, ravals, rbvals, null, null, null, false, rsortvar );
        
        setKids( NodeSource.createArray( lhs, rhs ) );
        
        this.full = full;
                
    }

    public XMLNode toXML() {
        XMLElement val = (XMLElement)getDoc().createElement("Minus");
        val.setAttribute("full", (full ? "true": "false") );
        toXMLDefault( val );
        toXMLOutput( val );
        return val;
    }

    public ConvertXML fromXML( XMLElement val ) {
        super.fromXML( val );
        
        String mode = val.getAttribute("full");
        
        // Only the exact value "true" sets full. A missing attribute or any other value clears it.
        if(mode != null && mode.equals("true"))
            full = true;
        else full = false;
            
        return this;
    }
    
    public void toSql( XQXGen xqxg ) {
    	// Reaches beneath each SortNS to its Scan, so the SQL form works on the inputs without the
    	// sort.
    	NodeSource lhs = kids[0].kids[0];
    	NodeSource rhs = kids[1].kids[0];

    	xqxg.startElement("simpleQuery");
    	
    	xqxg.startElement("selectList");
    	xqxg.startElement("selectItem");
    	lhs.getOutVariable().toSql( xqxg );
    	
    	getOutVariable().var.toSqlAlias( xqxg );
    	
    	xqxg.endElement("selectItem");
    	xqxg.endElement("selectList");
    	
    	xqxg.startElement("fromList");
    	xqxg.startElement("fromItem");
    	xqxg.startElement("fromSubquery");

    	// With full, the result is a union all of left minus right and right minus left. Without
    	// full it is just left minus right. The outer union element stays open until both minus
    	// elements have been written.
    	if (full) {
        	xqxg.startElement("setOperation", 
        			XQXGen.createAttrs("name", "union", "infix", "true", "all", "true" ));    		    		
    	}
    	
        	xqxg.startElement("setOperation",
        			XQXGen.createAttrs("name", "minus", "infix", "true" ));
        	
        	lhs.toSql(xqxg);
        	rhs.toSql(xqxg);
        	
        	xqxg.endElement("setOperation");	
        	
        	if (full) {
            	xqxg.startElement("setOperation",
            			XQXGen.createAttrs("name", "minus", "infix", "true" ));

            	rhs.toSql(xqxg);
            	lhs.toSql(xqxg);
            	
            	xqxg.endElement("setOperation");
            	
            	xqxg.endElement("setOperation");	

        	}
    	
    	xqxg.endElement("fromSubquery");
    	xqxg.endElement("fromItem");
    	xqxg.endElement("fromList");
    	

    	xqxg.endElement("simpleQuery");

    }

    
    public static class MinusNSIterator extends NodeSourceIterator
    {
        private NodeSourceIterator leftIter;
        private NodeSourceIterator rightIter;
        
        private int state;
       
        private oracle.xml.xqxp.datamodel.OXMLItem driveItem;
        private oracle.xml.xqxp.datamodel.OXMLItem otherItem;
        private oracle.xml.xqxp.datamodel.OXMLItem cmprRslt;
        
        /**
         * Never changed, so every setValue call below marks its output as having an unknown static
         * type.
         */
        private boolean unknownStaticType = true;
        
        MinusNSIterator( NodeSource ns, QueryState q)
        {
            super(ns,q);
            leftIter = ns.kids[0].getNSIterator(q);
            rightIter = ns.kids[1].getNSIterator(q);
            driveItem = q.createItem();
            otherItem = q.createItem();
            cmprRslt = q.createItem();
        }

        public  void  Start()
        {
            leftIter.Start();
            rightIter.Start();
            // NONE makes the first Fetch pull a left item before any right item.
            state = MinusStates.NONE;
        }

        public boolean Started()
        {
            // True until the merge reaches EOF, which Close also forces.
            return state != MinusStates.EOF;
        }

        public boolean Fetch()
        {
            // Items are read through the out variables of the two kids, which are the SortNS
            // nodes.
            VarExpr vleft         = nodeSrc.kids[0].getOutVariable();
            VarExpr vright        = nodeSrc.kids[1].getOutVariable();
            VarExpr vout          = nodeSrc.getOutVariable();
            
            // merge over the two sorted inputs, driven by a small state machine
            while( true ) {
            	switch ( state ) {

            	case MinusStates.NONE:		// left has a value and right has not been initialized
            		// Each round starts from a left item.
            		if ( leftIter.Fetch() ) {
            			OXMLSequence seq = vleft.Evaluate(qryState);
            			// Copied into the iterator's own item before the sequence is handed back
            			// to qryState, so driveItem does not depend on that sequence.
            			driveItem.copyItem(XQueryUtils.getSingleItem(seq));
            			qryState.returnSequence(seq);
            			state = MinusStates.LEFT;

            			continue;
            		} else {
            			// For an empty left input the path is NONE, then LEFT_EOF, then either EOF
            			// at once or, with full, every right item in turn.
            			state = MinusStates.LEFT_EOF;
            			continue;
            		}
            	case MinusStates.LEFT:		// left from previous call has a value, right is also ok.
            		if ( rightIter.Fetch() )
            		{
            			OXMLSequence seq = vright.Evaluate(qryState);
            			otherItem.copyItem(XQueryUtils.getSingleItem(seq));
            			qryState.returnSequence(seq);
                        // First test. If it holds, the right item is emitted for a full minus and
                        // the state stays LEFT, so the same left item meets the next right item.
                        driveItem.compareValue( otherItem, 214, cmprRslt  );
            			
                        // Without full, the right item is dropped and the loop fetches the next
                        // right item against the same left item.
                        if (cmprRslt.getBoolean()) {
            				// output the right item
            				if (!((Minus)this.nodeSrc).full) {
            				    continue;
            				}
            				OXMLItem item = qryState.createItem();
            				item.copyItem( otherItem);
            				vout.setValue(unknownStaticType, qryState.createSequence(item), qryState);

            			    return  true;
            			}

                        driveItem.compareValue( otherItem, 212 , cmprRslt  );
                        if(cmprRslt.getBoolean() ){
            				// output the left item, the right item becomes the driver
            				OXMLItem item = qryState.createItem();
            				item.copyItem( driveItem);
            				vout.setValue(unknownStaticType, qryState.createSequence(item), qryState);
            				
            				this.state = MinusStates.RIGHT;
            				this.driveItem.copyItem(otherItem);
            				
            			    return  true;
            			}
                        // equal, progress and continue on the left
                        this.state = MinusStates.NONE;
                        continue;
            			
            			
            		} else {
            			// right eof, output the left item
            			OXMLItem item = qryState.createItem();
            			item.copyItem( driveItem);
            			vout.setValue(unknownStaticType, qryState.createSequence(item), qryState);
            			this.state = MinusStates.RIGHT_EOF;
            			
        			    return  true;
            		}

            	// LEFT with the sides swapped: driveItem now holds a right item, and each left
            	// item fetched is compared against it.
            	case MinusStates.RIGHT:		// left has been output, right has a value for compare
            		if ( leftIter.Fetch() )
            		{
            			OXMLSequence seq = vleft.Evaluate(qryState);
            			otherItem.copyItem(XQueryUtils.getSingleItem(seq));
            			qryState.returnSequence(seq);
                        driveItem.compareValue( otherItem, 214, cmprRslt  );
            			
                        // Emits the new left item and stays in RIGHT, so the same right item meets
                        // the next left item.
                        if (cmprRslt.getBoolean()) {
            				// output the newly fetched left item
            				OXMLItem item = qryState.createItem();
            				item.copyItem( otherItem);
            				vout.setValue(unknownStaticType, qryState.createSequence(item), qryState);

            			    return  true;
            			}
                        driveItem.compareValue( otherItem, 212 , cmprRslt  );
                        if(cmprRslt.getBoolean() ){
            				OXMLItem item = qryState.createItem();
            				item.copyItem( driveItem);
            				vout.setValue(unknownStaticType, qryState.createSequence(item), qryState);
            				
            				// The right item is set as output before the full check. Without full,
            				// the loop continues instead of returning it.
            				this.state = MinusStates.LEFT;
            				this.driveItem.copyItem(otherItem);

            				// if full minus, output right
            				if (((Minus)this.nodeSrc).full) {
                			    return  true;            					
            				}
            				continue;

            			}

                        // equal, progress and continue on the left
                        this.state = MinusStates.NONE;
                        continue;
            			
            			
            		} else {
            			// left eof, output the driving item for a full minus
            			if (!((Minus)this.nodeSrc).full) {
            			    this.state = MinusStates.LEFT_EOF;
            			    continue;
            			}
            			OXMLItem item = qryState.createItem();
            			item.copyItem( driveItem);
            			vout.setValue(unknownStaticType, qryState.createSequence(item), qryState);
            			this.state = MinusStates.LEFT_EOF;
            			
        			    return  true;
            		}

            		
            	case MinusStates.EOF:
            		return false;
            		
            	case MinusStates.LEFT_EOF:
            		// For a full minus, drains every remaining right item, one per Fetch. Without
            		// full, no right item is emitted.
            		if (((Minus)this.nodeSrc).full) {
            			if ( rightIter.Fetch() ) {
        			    	OXMLSequence seq = vright.Evaluate(qryState);
        			    	otherItem.copyItem(XQueryUtils.getSingleItem(seq));
        			    	qryState.returnSequence(seq);
        			    	OXMLItem item = qryState.createItem();
        			    	item.copyItem( otherItem);
        			    	vout.setValue(unknownStaticType, qryState.createSequence(item), qryState);
         	            	return true;

            			} else {
            	            this.state = MinusStates.EOF;
            	            continue;
            			}
            		} else {
            		  this.state = MinusStates.EOF;
            		  continue;            			
            		}
            	case MinusStates.RIGHT_EOF:
            		// Emits every remaining left item, one per Fetch, because no right item is
            		// left to compare against it.
            		if ( leftIter.Fetch() )
            		{
        			    OXMLSequence seq = vleft.Evaluate(qryState);
        			    otherItem.copyItem(XQueryUtils.getSingleItem(seq));
        			    qryState.returnSequence(seq);
        			    OXMLItem item = qryState.createItem();
        			    item.copyItem( otherItem);
        			    vout.setValue(unknownStaticType, qryState.createSequence(item), qryState);
        			    return true;
            		} else {
            		  this.state = MinusStates.EOF;
            		  continue;
            		}
            	default:
            		continue;
            	}
            	
            	
            }
            
        }

        public void Close()
        {
            Trace.trace( 1, this, "Entering Close" );
            leftIter.Close();
            rightIter.Close();
            // Leaves the state at EOF, so Started reports false and a later Fetch returns false
            // without touching the closed inputs.
            this.state = MinusStates.EOF;
        }
    }
    public NodeSourceIterator getNSIterator( QueryState qryState )
    {
        return new MinusNSIterator( this, qryState );
    }
}
