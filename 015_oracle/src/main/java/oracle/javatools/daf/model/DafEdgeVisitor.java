/*
 * Narrows the generic item visitor so that it visits edges only.
 */
package oracle.javatools.daf.model;

public interface DafEdgeVisitor
extends DafItem.DafVisitor<DafEdge>
{

    /**
     * {@inheritDoc}
     */
    public boolean visit(final DafEdge edge);

}
