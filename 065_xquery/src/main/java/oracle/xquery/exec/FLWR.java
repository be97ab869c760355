/*
 * Evaluates a FLWR expression by walking a NodeSource tree that produces tuples and yielding, for
 * each tuple, the items of the node source's output variable. The node source and its variable are
 * kept outside the generic kids array, so fromXML, optimize and normalize work on nsTree instead.
 * FLWRIterator advances the node source one tuple at a time and evaluates the variable after each
 * step. The toSql methods turn the same tree into SQL elements, aggregating the variable's values.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xquery.parser.XQXGen;

public class FLWR extends Expr {

    // The NodeSource
    NodeSource      nsTree;

    // Output variable of the node source
    private VarExpr            var;

    public XMLNode  toXML() { 

        XMLElement ret = (XMLElement) getDoc().createElement("FLWR");
        
	ret.appendChild(nsTree.toXML());
        return ret;
    }

    public ConvertXML fromXML(XMLElement elem) 
    {
	// The first child element holds the serialized node source; var is read from it afterwards
	// because Fetch and toSql both use var.
	nsTree = (NodeSource) ConvertXMLUtils.createFromXML((XMLElement)elem.getFirstChild(), false);
	var = nsTree.getOutVariable();
	return this;
    }

    public void toSqlAlternate(XQXGen gen) {

	// This is an alternative to toSql: it concatenates the node source's rows through a multiset
	// cast instead of using a scalar subquery with xmlagg.
	gen.startElement("function", XQXGen.createAttrs("name","xmlconcat"));
	
	gen.startElement("cast");
	gen.startElement("multisetSubquery", null);
	nsTree.toSql(gen);
	gen.endElement("multisetSubquery");

	gen.startElement("castType");
	gen.startElement("simpleIdentifier"); gen.characters("sys"); 
	gen.endElement("simpleIdentifier");

	gen.startElement("simpleIdentifier"); gen.characters("XMLSequenceType"); 
	gen.endElement("simpleIdentifier");

	gen.endElement("castType");

	gen.endElement("cast");

	gen.endElement("function");
    }

    public void toSqlQuery(XQXGen gen, String colName) {
	// Without a column alias, the node source's SQL stands alone; with one, the base method wraps
	// toSql in a selection of COLUMN_VALUE from XMLSequence.
	if (colName == null) {
	    nsTree.toSql(gen);
	} else {
	    super.toSqlQuery(gen, colName);
	}
    }

    public void toSql(XQXGen gen) {
	gen.startElement("scalarSubquery");
	gen.startElement("simpleQuery"); // has a from and select

	gen.startElement("selectList");
	gen.startElement("selectItem");
	// xmlagg folds the variable's value from every row of the node-source subquery into one XML
	// value.
	gen.startElement("function", XQXGen.createAttrs("name","xmlagg"));
	var.toSql(gen); // the return expression (variable) in FLWR
	gen.endElement("function");
	gen.endElement("selectItem");
	gen.endElement("selectList");

	gen.startElement("fromList");
	gen.startElement("fromItem");
	gen.startElement("fromSubquery");
	nsTree.toSql(gen);
	gen.endElement("fromSubquery");
	gen.endElement("fromItem");
	gen.endElement("fromList");

	gen.endElement("simpleQuery");
	gen.endElement("scalarSubquery");
    }

    static class FLWRIterator implements ExprResultIterator {
	//State associated with the iterator for the flwr expression
	FLWR		   flwr;
	NodeSourceIterator nsIter;
	OXMLSequence	   currSeq;
	QueryState 	   qryState;

        FLWRIterator(FLWR flwr, QueryState qryState) {
 	    this.flwr = flwr;
	    this.qryState	= qryState;
	    nsIter = this.flwr.nsTree.getNSIterator(qryState);
	    currSeq = null;
        }

        /**
	 ***********************************************************************
         * @throws XQException
        */
        public void  Restart()  {
	    // Restarts the node source and drops any half-read sequence, so the next Fetch begins with
	    // a new tuple.
	    nsIter.Start();
	    currSeq = null;
        }

        /*
         *-----------------------------------------------------------------------
         * Fetch --
         * For each tuple of the node source, return the items of the
         * output variable
	 *-----------------------------------------------------------------------
         */
        public OXMLItem  Fetch()
        {
	    Trace.trace(1, this,"FLWRIterator Fetch\n");
	    for (;;) {

	       // For example, tuples whose variable gives (a, b), then (), then (c) yield a, b and c,
	       // then null; an empty result simply moves on to the next tuple.
	       if (currSeq == null) {
		    // try to get the first element
		    if (!nsIter.Fetch()) {
			return null;
		    }

		    // The variable is evaluated once per tuple, right after nsIter.Fetch advances the node
		    // source.
		    currSeq = flwr.var.Evaluate(qryState);
	       }
	       // advance the sequence
	       if (currSeq.next()) {
		    return currSeq.getItem();
		}
		// if sequence is empty,  try next element
		currSeq = null;
	    }
        }

        /**
	 ***********************************************************************
         * @throws XQException
        */
        public void  Close()  {
	    Trace.trace(1, this,"Entering Close");
	    nsIter.Close();

        }
    }

    public FLWR(NodeSource ns) {

	this.nsTree = ns;
        this.var = this.nsTree.getOutVariable();

    }

    public FLWR() {
    }

    public VarExpr getOutVar() {return var;}

    public ExprResultIterator getIterator(QueryState qryState) {

	return (new FLWRIterator(this,qryState));
    }

    public OXMLSequence Evaluate(QueryState qryState) {
      return EvaluateUsingIterator(qryState);
    }

    public Expr optimize(OptimizeContext oc)
    {
	// Only nsTree is optimized, because kids stays null for this class and the base optimize would
	// have nothing to walk.
	nsTree = nsTree.optimize(oc);

	return (this);
    }

    public Expr normalize()
    { 
	nsTree = nsTree.normalize();
	return (this);
    }

    public void acceptVisitor(Visitor v) 
    {
	v.visitFlwor(this);
    }
}
