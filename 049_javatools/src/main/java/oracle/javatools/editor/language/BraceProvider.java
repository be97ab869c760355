package oracle.javatools.editor.language;

/**
 * Finds braces and their partners in a document.
 */
public interface BraceProvider {
    /**
     * @param offset an offset in the document.
     * @param braceLocation filled with the brace's range when there is one.
     * @return the brace token of the brace at the offset, or -1.
     */
    int isPartOfBrace(int offset, NumberRange braceLocation);

    /**
     * @param braceType the type returned by {@link #isPartOfBrace}.
     * @param braceLocation the range of the brace.
     * @param matchingLocation filled with the range of the partner brace.
     * @return 1 when the partner follows the brace, 2 when it precedes it, 0 when there is none.
     */
    int findMatchingBrace(int braceType, NumberRange braceLocation, NumberRange matchingLocation);
}
