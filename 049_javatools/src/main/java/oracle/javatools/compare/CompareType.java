package oracle.javatools.compare;

/**
 * The kind of data a {@code CompareModel} compares. It selects the difference algorithm and the
 * view registered for the model.
 */
public enum CompareType {
    /** Line by line comparison of text. */
    TEXT,
    /** Comparison of the entries of two directories. */
    DIRECTORY,
    /** Character by character comparison. */
    CHARACTER
}
