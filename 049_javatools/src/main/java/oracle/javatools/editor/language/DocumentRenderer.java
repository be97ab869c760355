package oracle.javatools.editor.language;

/**
 * Splits the lines of a document into styled fragments.
 */
public interface DocumentRenderer {
    /**
     * @return the fragments of lines {@code startLine} to {@code endLine}, both included.
     */
    StyledFragmentsList renderLines(int startLine, int endLine);

    /**
     * Hands a list back for reuse.
     */
    void recycleFragmentsList(StyledFragmentsList list);
}
