/*
 * Exposes an external XMLDataSource as an expression whose kids, if any, compute the parameters
 * passed to the source. On Restart, each iterator evaluates every kid to a single item, copies it
 * into a preallocated parameter slot and starts the source iterator with those values, or with
 * none when there are no kids. Fetch then reads items from the source until it reports no more.
 * Optimizing a tree that contains this node turns off XQuery pushdown in the optimize context.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xquery.XMLDataSource;
import oracle.xquery.XMLDataSourceIterator;
import oracle.xquery.XQException;

public class ExternalDataSrc extends Expr {

    XMLDataSource		sourceClass;

    static class  ExternalDataSrcIterator implements ExprResultIterator {

	//Store a reference to the parent.
	ExternalDataSrc 	outerDataSrc;

	//State associated with the iterator for external data sources
	XMLDataSourceIterator	sourceClassIterator;
	QueryState		qryState;
	OXMLItem                datasrcParameters[];

        public ExternalDataSrcIterator(ExternalDataSrc outerDataSrc,
						QueryState qryState) {

	    this.outerDataSrc 	= outerDataSrc;
	    this.qryState	= qryState;

	    // Creating the iterator fails here, before any source iterator is requested, when no data
	    // source was supplied.
	    if (this.outerDataSrc.sourceClass == null) {
		throw new XQException("Unable to find the data source");
	    }

	    if (this.outerDataSrc.kids != null) {
		// There is one reusable item per kid; Restart overwrites them each time, so the parameters
		// are re-evaluated on every restart.
		this.datasrcParameters = new OXMLItem[this.outerDataSrc.kids.length];
		for (int i = 0; i < this.outerDataSrc.kids.length; i++) {
		    this.datasrcParameters[i] = qryState.createItem();
		}
	    }

	    this.sourceClassIterator = this.outerDataSrc.sourceClass.getIterator();


        }

        /**
         ****************************************************************
         * @throws XQException
        */
        public void  Restart()  {
	    if (this.outerDataSrc.kids != null) {
		OXMLSequence  currItemSeq;
		OXMLItem      currItem;
		int sz = this.outerDataSrc.kids.length;
		String [] basetypes = new String[sz];

		for (int i = 0; i < sz; i++) {

		    // algorithm assumes that each kid is typed and it is single valued
		    currItemSeq = outerDataSrc.kids[i].Evaluate(qryState);

		    // Each kid must yield a single item, whose value is copied into its slot so that the
		    // sequence can be handed back to qryState on the next line.
		    datasrcParameters[i].copyItem(XQueryUtils.getSingleItem(currItemSeq));

		    qryState.returnSequence(currItemSeq);
		}
		this.sourceClassIterator.start(this.datasrcParameters);
	    } else {
		this.sourceClassIterator.start();
	    }    
        }

        /**
         ****************************************************************
         * @throws XQException
        */
        public OXMLItem Fetch()  {
	    // Each call creates a fresh item, so items already returned are not overwritten by later
	    // fetches.
	    OXMLItem item = qryState.createItem();

	    if (this.sourceClassIterator.fetch(item)) {
		return item;
	    }
	    return null;


        }

        /**
         ****************************************************************
         * @throws XQException
        */
        public void  Close()  {
	    this.sourceClassIterator.close();
        }
    }

    public ExternalDataSrc(XMLDataSource sourceClass)  {
	super((Expr[]) null);
	this.sourceClass = sourceClass;
    }

    public ExternalDataSrc(XMLDataSource sourceClass, Expr[] kids)  {
	super(kids);
	this.sourceClass = sourceClass;
    }

    public ExprResultIterator getIterator(QueryState qryState) {
      return (new ExternalDataSrcIterator(this, qryState));
    }

    public OXMLSequence Evaluate(QueryState qryState) {
      return EvaluateUsingIterator(qryState);
    }

    public XMLNode  toXML() { 

	 XMLElement ret =(XMLElement) getDoc().createElement("ExtrnlDS");
	 ret.appendChild((XMLNode) getDoc().createTextNode(sourceClass.getDataSourceName()));

	 return (ret);
    }

    public Expr optimize(OptimizeContext oc)
    {
	if (oc != null) {
	    // With pushdown cleared, optimizedrv returns this expression tree instead of building a
	    // SQLQuery.
	    oc.setXqPushdown(false);
	}
	return super.optimize(oc);
    }

    /**
     * This method is empty, so a visitor sees neither this node nor, through it, its parameter
     * kids.
     */
    public void acceptVisitor(Visitor v) 
    {
    }
}
