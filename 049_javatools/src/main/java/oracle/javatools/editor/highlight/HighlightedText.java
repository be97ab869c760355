package oracle.javatools.editor.highlight;

import javax.swing.text.Position;

/**
 * One highlight of a {@link HighlightLayer}: a style over a range of text, or over whole lines.
 * The range follows edits of the document.
 */
public final class HighlightedText {
    HighlightStyle _style;
    Position _start;
    Position _end;
    boolean _line;

    HighlightedText(HighlightStyle style, Position start, Position end, boolean line) {
        _style = style;
        _start = start;
        _end = end;
        _line = line;
    }

    public HighlightStyle getStyle() {
        return _style;
    }

    public int getStartOffset() {
        return _start.getOffset();
    }

    public int getEndOffset() {
        return _end.getOffset();
    }

    /**
     * @return true when the highlight covers the full width of its lines.
     */
    public boolean isLineHighlight() {
        return _line;
    }
}
