package oracle.javatools.compare;

/**
 * Identifies one side of a comparison: the first (left) and second (right) contributors, and the
 * common ancestor of a three way merge.
 */
public enum ContributorKind {
    FIRST,
    SECOND,
    ANCESTOR
}
