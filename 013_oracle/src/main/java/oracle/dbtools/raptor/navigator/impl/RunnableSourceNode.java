package oracle.dbtools.raptor.navigator.impl;

/**
 * Source node of a database object that can be run or debugged (procedures, functions, packages).
 */
public class RunnableSourceNode extends DatabaseSourceNode {
    /**
     * The node that is run for this source: the node itself.
     */
    public RunnableSourceNode getRunTarget() {
        return this;
    }
}
