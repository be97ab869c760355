package oracle.javatools.compare;

/**
 * The mode a {@code CompareView} works in.
 */
public enum CompareMode {
    /** Two contributors side by side. */
    TWO_WAY_COMPARE,
    /** Two contributors merged against their common ancestor. */
    THREE_WAY_MERGE
}
