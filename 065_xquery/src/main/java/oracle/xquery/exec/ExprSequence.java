/*
 * Evaluates a comma-separated sequence expression by concatenating its kids' results in order.
 * getIterator returns an ExprSequenceIterator that pulls items from one kid's iterator at a time,
 * closes it when it runs dry and opens the next kid's iterator. Evaluate builds the result
 * sequence from that iterator. Restart must run before Fetch, because only Restart opens the first
 * kid's iterator. The class also renders the sequence as text or XML, and passes position-test
 * queries through when there is exactly one kid.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;

public class ExprSequence extends Expr {

    static class ExprSequenceIterator implements ExprResultIterator {

	ExprSequence      parentExprSeq;
	int               curridx;
	ExprResultIterator    currIter;
	QueryState    	  qryState;

        public ExprSequenceIterator(ExprSequence parentExprSeq,
						QueryState qryState) {

	    this.parentExprSeq     = parentExprSeq;
	    this.curridx	   = 0;
	    this.currIter	   = null;
	    this.qryState	   = qryState;
        }

        /**
	 ********************************************************************
         * @throws XQException
        */
        public void  Restart()  {

	    currIter = null;
	    if (parentExprSeq.kids != null) {
	    	curridx  = 0;
	    	currIter = parentExprSeq.kids[curridx].getIterator(qryState);
	    }
	    // With no kids, curridx becomes -1, which Eof treats as finished, so Fetch returns null at
	    // once.
	    if (currIter == null) {
		curridx = -1; // EOF
	    } else {
	    	currIter.Restart();
	    }

        }

        /**
	 ********************************************************************
         * @throws XQException
        */
        public OXMLItem Fetch()  {

	    // Each pass drains the current kid, and an empty kid result falls through to the next kid;
	    // for example, kids yielding () and (x) give x on the first Fetch.
	    while (!Eof()) {

		if (currIter == null) {
		    return null;
		}

		OXMLItem node = currIter.Fetch();
		if (node != null) {

		    // we found a node
		    return node;
		}

		// closing current iterator
		currIter.Close();

		currIter = null;
		curridx++;

		// we're done with this iterator, going to the next one - reset
		if (curridx >= parentExprSeq.kids.length) {

		    // there is no next iterator - EOD
		    return null;

		} else {
		    // we have more expression
		    currIter = parentExprSeq.kids[curridx].getIterator(qryState);
		    currIter.Restart();
		}
	    }
	    return null;
        }

        /**
         ****************************************************************
         * @throws XQException
        */
        public void  Close()  {

	    Trace.trace(1, this, "Entering Close");
	    // Only the iterator of the kid still in progress is open, since Fetch has already closed
	    // the earlier ones.
	    if (curridx >= 0 && curridx < parentExprSeq.kids.length && currIter != null) {
	    	currIter.Close();
	    }
	    currIter = null;
        }

	private boolean Eof() {

	    if (curridx >= 0 && curridx < parentExprSeq.kids.length) {
		return false;
	    }

	    return true;
	}
    }

    public ExprSequence(Expr[] kids) { super(kids); }

    /**
     * This override is required: the base getIterator calls Evaluate, and Evaluate here goes
     * through EvaluateUsingIterator, so without it the two would call each other endlessly.
     */
    public ExprResultIterator getIterator(QueryState qryState) {

	return (new ExprSequenceIterator(this, qryState));
    }

    public XMLNode toXML() { 

        XMLElement ret = (XMLElement) getDoc().createElement("ExprSequence");
	if (kids != null) {
            for(int i = 0; i < kids.length; i++)  {
                ret.appendChild(kids[i].toXML());
	    }
	}
        return ret;
    }

    public OXMLSequence Evaluate(QueryState qryState) {
      return EvaluateUsingIterator(qryState);
    }

    public void getStrRep(StringBuffer ret) 
    {
	ret.append("(");
        for(int i=0;i<kids.length;i++) {
            if(i>0)  {ret.append(", ");}

            StringBuffer arg = new StringBuffer();
            kids[i].getStrRep(arg);
            ret.append(arg.toString());
        }
        ret.append(")");
    }

    public String getStrRep() {

	StringBuffer ret=new StringBuffer("");
	getStrRep(ret);
	return ret.toString();
    }

    public int getPositionTest() {

	if (kids == null || kids.length > 1) {
	    return 0;
	}
	return kids[0].getPositionTest();
    }

    int getPositionTestExact() {

	if (kids == null || kids.length > 1) {
	    return 0;
	}
	return kids[0].getPositionTestExact();
    }

    public void acceptVisitor(Visitor v) 
    {
	v.visitExprSequence(this);
    }
}
