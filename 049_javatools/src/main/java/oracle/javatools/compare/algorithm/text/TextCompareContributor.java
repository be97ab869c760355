package oracle.javatools.compare.algorithm.text;

import javax.swing.undo.UndoableEdit;

import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.compare.ContributorKind;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareContributor;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareDifference;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareElement;

/**
 * A contributor whose elements are the lines of a {@code TextBuffer}. A line's text includes its
 * line terminator.
 */
public abstract class TextCompareContributor implements SequenceCompareContributor {
    /**
     * @return the buffer holding the text.
     */
    public abstract TextBuffer getTextBuffer();

    public int getLength() {
        return getTextBuffer().getLineMap().getLineCount();
    }

    public boolean equal(int index, SequenceCompareContributor other, int otherIndex) {
        return getLine(index).equals(((TextCompareContributor)other).getLine(otherIndex));
    }

    private String getLine(int line) {
        TextBuffer buffer = getTextBuffer();
        int start = getLineStart(buffer, line);
        return buffer.getString(start, getLineStart(buffer, line + 1) - start);
    }

    /**
     * @return the offset where the line starts; the buffer length for the line after the last.
     */
    private static int getLineStart(TextBuffer buffer, int line) {
        LineMap lineMap = buffer.getLineMap();
        return line < lineMap.getLineCount() ? lineMap.getLineStartOffset(line) : buffer.getLength();
    }

    /**
     * @return the text of the difference's lines on the given side, as a {@code char[]}.
     */
    public SequenceCompareElement getElement(SequenceCompareDifference block, ContributorKind contributor) {
        TextBuffer buffer = getTextBuffer();
        int start = getLineStart(buffer, block.getStart(contributor));
        int end = getLineStart(buffer, block.getStart(contributor) + block.getLength(contributor));
        return new SequenceCompareElement(buffer.getString(start, end - start).toCharArray());
    }

    /**
     * Deletes lines {@code start} to {@code end}, both included.
     * @return the edit, for undo.
     */
    public UndoableEdit deleteElement(int start, int end) {
        return replaceElement(start, end, null);
    }

    /**
     * Inserts the element's text before line {@code index}, or after it when {@code after}.
     * @return the edit, for undo.
     */
    public UndoableEdit insertElement(int index, boolean after, SequenceCompareElement element) {
        int line = after ? index + 1 : index;
        return replaceElement(line, line - 1, element);
    }

    /**
     * Replaces lines {@code start} to {@code end}, both included, by the element's text.
     * @return the edit, for undo.
     */
    public UndoableEdit replaceElement(int start, int end, SequenceCompareElement element) {
        TextBuffer buffer = getTextBuffer();
        int startOffset = getLineStart(buffer, start);
        int endOffset = getLineStart(buffer, end + 1);
        UndoableEdit edit;
        buffer.beginEdit();
        try {
            if (endOffset > startOffset)
                buffer.remove(startOffset, endOffset - startOffset);
            if (element != null)
                buffer.insert(startOffset, (char[])element.getData());
        } finally {
            edit = buffer.endEdit();
        }
        return edit;
    }
}
