/*
 * Visitor that appends each visited item to a list created at construction, in visit order, and
 * returns true so the visit always runs to the end. NodeVisitor and EdgeVisitor bind it to nodes
 * and edges. getList returns the list field itself, so later visits keep adding to what a caller
 * already holds.
 */
package oracle.javatools.daf.internal;

import java.util.ArrayList;

import oracle.javatools.daf.model.DafEdge;
import oracle.javatools.daf.model.DafEdgeVisitor;
import oracle.javatools.daf.model.DafItem;
import oracle.javatools.daf.model.DafNode;
import oracle.javatools.daf.model.DafNodeVisitor;

/**
 * Collects every visited item into a list.
 */
class ArrayListVisitor<T extends DafItem> implements DafItem.DafVisitor<T> {

    @Override
    public boolean visit(T thing) {
        list.add(thing);
        return true;
    }

    public ArrayList<T> getList() {
        return list;
    }
    
    private void init() {
        list = new ArrayList<>();
    }

    ArrayListVisitor() {
        init();
    }

    private ArrayList<T> list;
    
    static class NodeVisitor extends ArrayListVisitor<DafNode> implements DafNodeVisitor {
    }
    static class EdgeVisitor extends ArrayListVisitor<DafEdge> implements DafEdgeVisitor {
    }
}
