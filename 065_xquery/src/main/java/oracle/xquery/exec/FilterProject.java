package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.FSType;
import oracle.xquery.parser.XQXGen;

/**
 * Passes through only the child rows that satisfy the filter, binding the output variable for each
 * row that passes. Iteration is driven entirely by the single child in kids[0].
 */
public class FilterProject extends NodeSource {
    
    // Serialization / Deserialization XML methods
    public XMLNode toXML() {
	XMLElement fp = (XMLElement)getDoc().createElement("FilterProject");
	super.toXMLDefault(fp);
	super.toXMLOutput(fp);
	return fp;
    }

    public ConvertXML fromXML(XMLElement fp) {
	// Call the parent to decode all the non-kid stuff
	super.fromXML(fp);
	return this;
    }

    @Override
    public void toSql(XQXGen sqlGen) {
        sqlGen.startElement("simpleQuery");
        sqlGen.startElement("selectList");
        sqlGen.startElement("selectItem");
        getOutVariable().var.toSqlDefn(sqlGen);
        getOutVariable().var.toSqlAlias(sqlGen);
        sqlGen.endElement("selectItem");
        sqlGen.endElement("selectList");
        sqlGen.startElement("fromList");
        sqlGen.startElement("fromItem");
        // note: we do not prune the select list of the subquery.
        sqlGen.startElement("fromSubquery");
        // The child query becomes a subquery whose full select list is kept. Its alias is the
        // output variable's alias, which the select item above also uses.
        kids[0].toSql(sqlGen);
        sqlGen.endElement("fromSubquery");
        getOutVariable().var.toSqlAlias(sqlGen);
        sqlGen.endElement("fromItem");
        sqlGen.endElement("fromList");
        // The filter is emitted after the from-list, so it applies to the rows of the subquery.
        toSqlFilter(sqlGen);
        sqlGen.endElement("simpleQuery");
    }

    public FilterProject(NodeSource kid, Expr filter, VarExpr outVar) {
	super(kid, outVar);
        setFilter(filter);
    }

    public FilterProject() {}

    public static class FilterProjectIterator extends NodeSourceIterator {
	NodeSourceIterator childIter;

	FilterProjectIterator(FilterProject fp, QueryState qs) {
            super(fp, qs);
	    // The child iterator is created here, so kids[0] must already be set when the iterator is
	    // built.
	    childIter = fp.kids[0].getNSIterator(qs);
	}

	public void Start() {
	    //
	    // Implementation Note: iteration is driven by the child
	    // iterator, so only the child is started here.
	    //
	    childIter.Start();
	}

	public boolean Started() {
	    return childIter.Started();
	}

	/**
	 * Keeps pulling child rows until one passes the filter. Returns false only when the child is
	 * exhausted, so an empty child or a filter that never holds yields no rows.
	 */
	public boolean Fetch() {
	    while (childIter.Fetch()) {
		if (nodeSrc.EvaluateFilter(qryState)) {
		    ((LetExpr)nodeSrc.getOutVariable().var).setLetValue(qryState, false);
		    return true;
		}
	    }
	    return false;
	}

	public void Close() {
            Trace.trace(1, this, "Entering Close");
	    //
	    // Necessary since we did not pass the result of the inner
	    // expression up to the superclass.
	    //
	    childIter.Close();
	}
    }

    public NodeSourceIterator getNSIterator(QueryState qs) {
	return new FilterProjectIterator(this, qs);
    }

    void removeWhereClause() {
        setFilter(null);
    }

    FSType staticTypeChecking(StaticTypingVisitor visitor) {
	return visitor.visitFilterProject(this);
    }
}
