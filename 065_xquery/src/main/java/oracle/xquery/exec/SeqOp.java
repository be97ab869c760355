package oracle.xquery.exec;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xml.xqxp.functions.builtIns.FNUtil;
import oracle.xquery.XQException;
import oracle.xquery.parser.XQXGen;

/**
 * SeqOp implements nodeset operations
 * union, intersect and except.
 */

public class SeqOp extends Expr {
	/**
	 * These values index the types array, so type must be 0, 1 or 2 for toXML, getStrRep and
	 * toSql.
	 */
	public static final int OP_UNION     = 0;
	public static final int OP_INTERSECT = 1;
	public static final int OP_EXCEPT    = 2;

	static final String[] types = {
		"union", "intersect", "except"
	};
	int type;

	/** methods added for ConvertXML
	 */
	public XMLNode toXML() {
		XMLElement e = (XMLElement)getDoc().createElement("SeqOp");
		e.setAttribute("type", types[type]);
		toXMLKids(e);
		return e;
	}

	public void getStrRep(StringBuffer s) {
        toKidsStrRep(s, types[type]);
	}

    /* methods added for ConvertSql
     */
    public void toSql(XQXGen xqx) {
	xqx.startElement("function", xqx.createAttrs("builtin", "true", 
						     "infix", "true",
						     "name", types[type]));
	toSqlDefault(xqx);
	xqx.endElement("function");
    }

	public SeqOp(int type, Expr l, Expr r) {
		super(l, r);
		this.type = type;
	}

	public SeqOp(int type, Expr[] kids) {
		super(kids);
		this.type = type;
	}

	// default constructor
	public SeqOp() { }

	public OXMLSequence Evaluate(QueryState sctx) {

		OXMLSequence outputSeq = sctx.createSequence();

		// Both operands are evaluated before dispatch, even when intersect or except later returns
		// early on an empty operand.
		OXMLSequence sseqLHS = kids[0].Evaluate(sctx);

		OXMLSequence sseqRHS = kids [1].Evaluate(sctx);

		int size = 0;
		switch (type) {
			case OP_UNION:
				size = union(sseqLHS, sseqRHS, outputSeq, sctx);
				break;
			case OP_INTERSECT:
				size = intersect(sseqLHS, sseqRHS, outputSeq, sctx);
				break;
			case OP_EXCEPT:
				size = except(sseqLHS, sseqRHS, outputSeq, sctx);
				break;
			// Any other type leaves the output empty, so it is typed EMPTY_SEQUENCE.
			default:
				break;
        	}

		// The declared type follows the result count: 0 gives EMPTY_SEQUENCE, 1 gives NODE_ONE, 2
		// or more gives NODE_ONE_OR_MORE.
		switch(size) {
                case 0:  outputSeq.setKnownType(OXMLSequenceType.EMPTY_SEQUENCE);
			break;

               	case 1:  outputSeq.setKnownType(OXMLSequenceType.NODE_ONE);
			break;

               	default: outputSeq.setKnownType(OXMLSequenceType.NODE_ONE_OR_MORE);
			break;
        	}

		return outputSeq;
	}

	/**
	 * Merge both input seqs, remove duplicates, and output
	 * in document order.
	 */
	private int union(OXMLSequence seqLHS, OXMLSequence seqRHS,
			  OXMLSequence seqOutput, QueryState sctx) {

		// Items are checked to be nodes only when the operand's static type is unknown. A non-node
		// then raises XPTY0004.
		boolean leftUnknownStatic = kids[0].unknownStaticType();
		boolean rightUnknownStatic = kids[1].unknownStaticType();

		// Create a tree map using document order as the criteria.
		// Thus, node sequence is returned in document order and without duplicates.
		// Note: same node is returned
		Map nodeSet = new TreeMap(new DocumentOrderComparator());

		// process sequence on the LeftHandSide of union
		while (seqLHS.next()) {
			OXMLItem item = seqLHS.getItem();

			if (leftUnknownStatic) {
				if (!FNUtil.isNode(item)) throw new XQException(sctx.getMesg().getMessage0("XPTY0004"));
			}

			// A node that compares equal to a stored key keeps that key, so duplicates collapse.
			// For example, LHS (b, a) and RHS (a, c), with a before b before c, give (a, b, c) and
			// size 3.
			nodeSet.put(item, item);
		}

		// process sequence on the RightHandSide of union
		while (seqRHS.next()) {
			OXMLItem item = seqRHS.getItem();
			if (rightUnknownStatic) {
	 			if (!FNUtil.isNode(item)) throw new XQException(sctx.getMesg().getMessage0("XPTY0004"));
			}
			nodeSet.put(item, item);
		}

		int size = 0;
		Iterator iter = nodeSet.keySet().iterator();
		while (iter.hasNext()) {
			OXMLItem item = (OXMLItem)iter.next();
			// append result to output sequence.
			seqOutput.appendItem(item);
			size++;
		}

		return size;
	}

	/**
	 * Keep only the nodes that exist in both seqLHS and seqRHS.
	 */
	private int intersect(OXMLSequence seqLHS, OXMLSequence seqRHS,
			      OXMLSequence seqOutput, QueryState sctx) {
		int size = 0;

		// These calls already position each sequence on its first item, which is why the loops
		// below are do-while. An empty side returns 0 before the other side's items are
		// type-checked.
		if (!seqLHS.next()) return size;
		if (!seqRHS.next()) return size;

		boolean leftUnknownStatic = kids[0].unknownStaticType();
		boolean rightUnknownStatic = kids[1].unknownStaticType();

		// map used for look up when searching matching nodes
		Map listLHS = new TreeMap(new DocumentOrderComparator());
		Map output = new TreeMap(new DocumentOrderComparator());

		// get all the nodes of the sequence on the LeftHandSide
		do {
			OXMLItem items = seqLHS.getItem();

			if (leftUnknownStatic) {
	 			if (!FNUtil.isNode(items)) throw new XQException(sctx.getMesg().getMessage0("XPTY0004"));
			}

			listLHS.put(items, items);

		} while (seqLHS.next());


		// Now get all the nodes of the sequence on the RightHandSide, and output
		// those that match (by Node Identity) the nodes from the LHS

		do {
			OXMLItem itemsRHS = seqRHS.getItem();

			if (rightUnknownStatic) {
				if (!FNUtil.isNode(itemsRHS)) throw new XQException(sctx.getMesg().getMessage0("XPTY0004"));
			}

			// Matching relies on the document-order comparator returning 0, not on equals.
			if (listLHS.containsKey(itemsRHS)) {
				output.put(itemsRHS, itemsRHS);
			}

		} while (seqRHS.next());

		Iterator iter = output.keySet().iterator();
		while (iter.hasNext()) {
			OXMLItem item = (OXMLItem)iter.next();
			// append result to output sequence.
			seqOutput.appendItem(item);
			size++;
		}

		return size;
	}

	/**
	 * Keep only the nodes that exist in seqLHS and do not exist in seqRHS.
	 */

	private int except(OXMLSequence seqLHS, OXMLSequence seqRHS,
			   OXMLSequence seqOutput, QueryState sctx) {

		int size = 0;

		// An empty LHS returns 0 before any RHS item is read or checked. An empty RHS passes every
		// LHS node through.
		if (!seqLHS.next()) return size;

		boolean leftUnknownStatic = kids[0].unknownStaticType();
		boolean rightUnknownStatic = kids[1].unknownStaticType();

		// map used for look up when searching matching nodes
		Map listRHS = new TreeMap(new DocumentOrderComparator());
		Map output = new TreeMap(new DocumentOrderComparator());

		// get all the nodes of the sequence on the RHS
		while (seqRHS.next()) {

			OXMLItem items = seqRHS.getItem();

			if (rightUnknownStatic) {
				if (!FNUtil.isNode(items)) throw new XQException(sctx.getMesg().getMessage0("XPTY0004"));
			}

			listRHS.put(items, items);
		}

		// now get all the nodes of the sequence on the LHS, and output
		// those that do not match (by node identity) those in the RHS
		do {
			OXMLItem itemsLHS = seqLHS.getItem();

			if (leftUnknownStatic) {
				if (!FNUtil.isNode(itemsLHS)) throw new XQException(sctx.getMesg().getMessage0("XPTY0004"));
			}
	
			if (!listRHS.containsKey(itemsLHS)) {
				output.put(itemsLHS, itemsLHS);
			}
		} while (seqLHS.next());

		Iterator iter = output.keySet().iterator();
		while (iter.hasNext()) {
			OXMLItem item = (OXMLItem)iter.next();
			// append result to output sequence.
			seqOutput.appendItem(item);
			size++;
		}
		return size;
	}

	public void acceptVisitor(Visitor v) {
		v.visitNodeSequence(this);
	}

	/**
	 * Two nodes are equal if they are the same.
	 */
	class SameNodeComparator implements Comparator {
		public int compare (Object object1, Object object2) {
			OXMLItem node1 = (OXMLItem)object1;
			OXMLItem node2 = (OXMLItem)object2;

			// return 0 if both are the same node, otherwise 1
			if (node1.getNode().isSameNode(node2.getNode())) {
				return 0;
			} else {
				return 1;
			}
		}
	}

    /**
     * Node order comparator using document order.
     */
    class DocumentOrderComparator implements Comparator {
        /**
         * The TreeMaps treat a result of 0 as the same node, so both duplicate removal and lookups
         * depend on compareNodeOrder returning 0 only for the same node.
         */
        public int compare(Object p1, Object p2) {
            return XQueryUtils.compareNodeOrder(((OXMLItem)p1).getNode(), ((OXMLItem)p2).getNode());
        }
    }
    
}
