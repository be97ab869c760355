package oracle.javatools.compare;

/**
 * One difference found between the contributors of a {@code CompareModel}.
 */
public interface CompareDifference {
    /**
     * @return the kind of the difference: 0 for an unchanged region, 2 for a change.
     */
    int getKind();

    /**
     * @return true when, in a three way merge, both sides changed the same region.
     */
    boolean isConflict();

    /**
     * @return true when the difference has been marked as resolved.
     */
    boolean isResolved();

    void setResolved(boolean resolved);
}
