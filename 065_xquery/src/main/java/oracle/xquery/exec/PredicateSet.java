/*
 * Holds a path step's predicates in order and applies them to a node list in place. filter saves
 * the focus (context size, position and item) and pushes a new one. It runs each predicate over
 * the current list and replaces the list with the survivors, so each predicate sees the previous
 * one's output. It then pops and restores the saved focus. Axis classes call filter per context
 * node, and Evaluate filters the context item list and copies it into a new sequence.
 */
package oracle.xquery.exec;

import java.util.ArrayList;
import java.util.List;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;

/**
 *  A collection of Predicates that are applied to a path step.
 *
 */
public class PredicateSet extends Expr {

    // Resizeable array to hold predicates
    List predicates = new ArrayList();

    public PredicateSet() {
        super();
    }

    public void addPredicate(Predicate pred) {
        predicates.add(pred);
    }

    /**
     * Stores the given list object itself, so later addPredicate calls add to the caller's list.
     */
    void setPredicates(ArrayList preds) {
        predicates = preds;
    }

    boolean emptyPredicates() {
        return ((predicates == null) || (predicates.size() == 0));
    }

    /**
     *  Filters the list of input nodes in place according to the predicate
     *  expressions.
     */
    public void filter(OXMLItemList nodes, QueryState qryState) {
        filter(nodes, qryState, false);
    }

    /**
     * With reverse, positions count down from the list length, so for three nodes the first gets 3
     * and the last gets 1; otherwise they count up from 1.
     */
    public void filter(OXMLItemList nodes, QueryState qryState, boolean reverse) {
        OXMLItemList newNodes, nodeSetForPos;
        int position;

        newNodes = new OXMLItemList();
        nodeSetForPos = new OXMLItemList();

        /**
         * record old focus
         **/
        int oldSize = qryState.getContextSize();
        int oldPosition = qryState.getContextPosition();
        OXMLItem oldItem = qryState.getContextItem();

        /**
         * push a new stack entry for focus
         **/
        qryState.pushFocus(qryState.getFreeFocus());

        /**
         * set size
         **/
        qryState.setContextSize(nodes.getLength());

        for (int predCount = 0; predCount < predicates.size(); predCount++) {
            Predicate preds = (Predicate)predicates.get(predCount);

            // A position test of -1 can match nothing, so the list is cleared and the remaining
            // predicates are not run.
            if(preds.getPositionTest() == -1) {
                nodes.reset();
                break;
            }

            newNodes.reset();
            // An exact position other than Integer.MAX_VALUE lets the loop pick the node at that
            // position without evaluating the predicate: [2] over four nodes keeps only the
            // second, and a list shorter than the position keeps nothing.
            int startPredPos = preds.getPositionTestExact();
            boolean lengthOne = false;

            if(startPredPos > 0)
                if (startPredPos != Integer.MAX_VALUE)
                    lengthOne = true;

            nodeSetForPos.reset();

            int len = nodes.getLength();
            OXMLSequence seq;
            position = -1;
            if(reverse){
                position = len;
            }else{
                position = 1;
            }
            for (int i = 0; i < len; i++) {
                OXMLItem item = nodes.getItem(qryState, i);

                /**
                 * set the focus stack
                 **/
                if(lengthOne){
                    if(position == startPredPos){
                        newNodes.addItem(item);
                        break;
                    }
                }else{
                    // The predicate runs with a one-item context list holding the current item and
                    // with the loop's position as context position.
                    nodeSetForPos.addItem(item);
                    qryState.setContextItem(item);
                    qryState.setContextItemList(nodeSetForPos);
                    qryState.setContextPosition(position);

                    seq = preds.Evaluate(qryState);

                    // A single numeric result is a position test: the item stays only when the
                    // result's integer position value equals the item's position, so [3] keeps the
                    // third. Any other result is taken by its effective boolean value.
                    if (seq.isOfType(OXMLSequenceType.NUMERIC_ONE)) {
                        seq.next();
                        int pos = XQueryUtils.getIntPositionValue(seq.getItem());
                        if (pos == position)
                            newNodes.addItem(item);
                    } else {
                        if (seq.getEffectiveBooleanValue())
                            newNodes.addItem(item);
                    }
                }
                if(reverse){
                    position--;
                }else{
                    position++;
                }
                nodeSetForPos.reset();
            }

            // the filtered list becomes the context for the next predicate
            qryState.setContextSize(newNodes.getLength());

            // Survivors replace the contents of the caller's list, so the filtering is visible to
            // the caller.
            nodes.reset();
            nodes.addAll(newNodes);
        }

        /**
         * resume the original focus
         **/
        qryState.returnFocus(qryState.popFocus());
        // The saved size, position and item are restored after the focus is popped, so the
        // caller's focus is unchanged.
        qryState.setContextSize(oldSize);
        qryState.setContextPosition(oldPosition);
        qryState.setContextItem(oldItem);
    }

    /**
     *  Returns the value of the position test of the first predicate,
     *  or 0 when there are no predicates.
     */
    public int getPositionTest() {
        // Only the first predicate's test counts; the axes use it to stop scans early or to return
        // nothing for -1.
        if (predicates.size() > 0)
            return((Predicate)predicates.get(0)).getPositionTest();
        return 0;
    }

    /**
     *  This method is similar to getPositionTest but returns an "exact" position 
     *  when the position is known.
     */
    int getPositionTestExact() {
        if (predicates.size() > 0)
            return((Predicate)predicates.get(0)).getPositionTestExact();
        return 0;
    }

    public XMLNode toXML() {
        XMLElement result;
        result = (XMLElement)getDoc().createElement("PredicateSet");

        if(predicates != null){
            for (int pC = 0, pS = predicates.size(); pC < pS; pC++) {
                result.appendChild(((Predicate)predicates.get(pC)).toXML());
            }
        }
        return result;
    }

    public OXMLSequence Evaluate(QueryState qryState) {
        // create and return Sequence
        OXMLSequence seq;
        OXMLItemList in = qryState.getContextItemList();

        // filter changes the context item list in place before it is copied.
        filter(in, qryState);

        seq = qryState.createSequence();

        int len = in.getLength();
        for (int i = 0; i < len; i++) {
            seq.appendItem(in.getItem(qryState, i));
        }
        return seq;
    }

    public Expr normalize() {
        if (predicates != null) {
            for (int predCount = 0, lenPreds = predicates.size(); predCount < lenPreds;
                predCount++) {
                Expr nextExpr = (Expr)predicates.get(predCount);
                nextExpr.normalize();
            }
        }
        return this;
    }

    public Expr optimize(OptimizeContext ctx) {
        if (predicates != null) {
            for (int predCount = 0, lenPreds = predicates.size(); predCount < lenPreds;
                predCount++) {
                Expr nextExpr = (Expr)predicates.get(predCount);
                nextExpr.optimize(ctx);
            }
        }
        return this;
    }

    public void acceptVisitor(Visitor v) {
        v.visitPredicateSet(this);
    }
}
