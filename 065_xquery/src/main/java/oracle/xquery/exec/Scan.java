/*
 * Runs one source expression and binds each of its items in turn to the node source's output
 * variable. When a position variable is given, it also binds that variable to the item's 1-based
 * position. The Scan class holds the source expression and converts it to and from XML and XQX SQL
 * form; it normalizes and optimizes the source before the base class does. Runtime work happens in
 * ScanNSIterator, which needs Start before Fetch and skips items the node source's filter rejects.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.FSType;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xquery.parser.XQXGen;

public class Scan extends NodeSource {

	Expr sourceExpr;
	/**
	 * Null means no position binding, so Fetch checks it on every item.
	 */
	private VarExpr posVar;		// optional pos.var. used during execution

    /** methods added for ConvertXML
     */
    public XMLNode toXML() {
        XMLElement e = (XMLElement)getDoc().createElement("Scan");
        e.appendChild(sourceExpr.toXML());
        toXMLDefault(e);
        toXMLOutput(e);
        return e;
    }

    public ConvertXML fromXML(XMLElement e) {
        // The source expression is read from the first child because toXML appends it before the
        // default and output content, which super.fromXML then reads.
        sourceExpr = (Expr)(ConvertXMLUtils.createFromXML((XMLElement)e.getFirstChild(), false));
        super.fromXML(e);
        return this;
    }


    /* methods added for ConvertSql
     */
    public void toSql(XQXGen xqx) {
        // With a filter or let expressions, the source becomes a subquery of a simpleQuery that
        // selects the output variable and adds the filter as its where clause. Otherwise the
        // source query is emitted directly, using the variable's canonical name.
        if (getFilter() != null || getLetExprs() != null) {
	    xqx.startElement("simpleQuery");

	    // select list
	    xqx.startElement("selectList");
	    xqx.startElement("selectItem");
	    getOutVariable().var.toSqlDefn(xqx);
	    getOutVariable().var.toSqlAlias(xqx);
	    xqx.endElement("selectItem");
	    xqx.endElement("selectList");

	    // from clause
    	    xqx.startElement("fromList");
    	    xqx.startElement("fromItem");
    	    xqx.startElement("fromSubquery");
    	    sourceExpr.toSqlQuery(xqx, getOutVariable().getName());
    	    xqx.endElement("fromSubquery");
    	    xqx.endElement("fromItem");
    	    xqx.endElement("fromList");

    	    // WhereClause
    	    toSqlFilter(xqx);

	    xqx.endElement("simpleQuery");

        }
        else {
	    sourceExpr.toSqlQuery(xqx, getOutVariable().var.getCanonicalName());
        }
    }

    private ExprResultIterator GetIterState(){
        return (ExprResultIterator)iterState;
    }

	// constructors
	public Scan(Expr sourceExpr, VarExpr var) {
		super(var);
            	this.sourceExpr = sourceExpr;
	}

	public Scan(Expr sourceExpr, VarExpr var, VarExpr posVar) {
		this(sourceExpr, var);
		this.posVar = posVar;
	}

	// default constructor
	public Scan() { }

	/** normalize
	 * sub-expressions are normalized
	 */
	public NodeSource normalize() {

		sourceExpr = sourceExpr.normalize();
		return super.normalize();
	}

	public NodeSource optimize(OptimizeContext context) {
		sourceExpr = sourceExpr.optimize(context);
		return super.optimize(context);
	}

	public static class ScanNSIterator extends NodeSourceIterator {

	    private ExprResultIterator sourceExprIter = null;
	    private int position = 0;
	    private boolean unknownStaticType;

	    public ScanNSIterator(Scan scan, QueryState qryState){
	    	super(scan, qryState);
	    	// Computed once per iterator and passed to every binding of the output variable.
	    	unknownStaticType = scan.sourceExpr.unknownStaticType();
	    }

	    public void Start(){
	  	  // A fresh source iterator and a zeroed position make each Start read the source again
	  	  // from its first item.
	  	  sourceExprIter = ((Scan) nodeSrc).sourceExpr.getIterator(qryState);
	  	  sourceExprIter.Restart();
	  	  position = 0;
	    }

	    public void Close(){
    		Trace.trace(1, this, "Entering Close");
    		// Close can run before Start, when no source iterator exists yet.
    		if (sourceExprIter != null) {
    			sourceExprIter.Close();
    		}
	    }

	    public boolean Fetch(){
    		OXMLSequence source = null;
    		OXMLItem item = null;
			do{
				Trace.trace(1, this, "Scan Fetch\n");
				item = sourceExprIter.Fetch();

				if(item == null){
				    return false; // EOF
				}

				// Position counts every fetched item, including ones the filter later rejects: if
				// item 1 fails the filter, item 2 is bound with position 2.
				position++;
				source = qryState.createSequence(item);

				// bind the iteration variable to a single item
				nodeSrc.getOutVariable().setValue(unknownStaticType, source, qryState);

				// bind the pos var. to an integer value
				if (((Scan) nodeSrc).posVar != null) {
					OXMLSequence sPosition = qryState.createSequence();
					OXMLItem iPosition = qryState.createItem();
					iPosition.setInt(OXMLSequenceType.TINTEGER, position);
					sPosition.appendItem(iPosition);
					((Scan) nodeSrc).posVar.setValue(false, sPosition, qryState);
				}
			} while(!nodeSrc.EvaluateFilter(qryState));
			return true;
		}

		public boolean Started(){
		   // True once Start has assigned a source iterator.
		   return (sourceExprIter != null) && true;
		}
	}

	public NodeSourceIterator getNSIterator(QueryState qryState) {
	    return new Scan.ScanNSIterator(this, qryState);
	}

    FSType staticTypeChecking(StaticTypingVisitor visitor) {
	    return visitor.visitScan(this);
    }
}
