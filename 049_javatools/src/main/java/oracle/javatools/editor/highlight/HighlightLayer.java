package oracle.javatools.editor.highlight;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Position;

/**
 * A set of highlights an editor paints over its text. Each plugin creates its own layer through
 * {@code BasicEditorPane.createHighlightLayer}, so removing its highlights leaves others alone.
 */
public final class HighlightLayer {
    private final Document _document;
    private final Runnable _repaint;
    private final List<HighlightedText> _highlights = new ArrayList<HighlightedText>();
    /** Nesting depth of block updates; the editor is repainted once the outermost one ends. */
    private int _blockUpdateDepth;

    /**
     * @param repaint run after every change, to repaint the editor.
     */
    public HighlightLayer(Document document, Runnable repaint) {
        _document = document;
        _repaint = repaint;
    }

    /**
     * Highlights the text from {@code start} to {@code end}.
     * @return the highlight, or null when the range is outside the document.
     */
    public HighlightedText addHighlight(HighlightStyle style, int start, int end) {
        HighlightedText text = new HighlightedText(style, null, null, false);
        if (!setRange(text, start, end))
            return null;
        synchronized (_highlights) {
            _highlights.add(text);
        }
        repaint();
        return text;
    }

    /**
     * Highlights the full width of a line.
     * @param line the 0-based line.
     * @return the highlight, or null when the line is outside the document.
     */
    public HighlightedText addLineHighlight(HighlightStyle style, int line) {
        int[] range = getLineRange(line);
        if (range == null)
            return null;
        HighlightedText text = new HighlightedText(style, null, null, true);
        if (!setRange(text, range[0], range[1]))
            return null;
        synchronized (_highlights) {
            _highlights.add(text);
        }
        repaint();
        return text;
    }

    public void changeHighlight(HighlightedText text, int start, int end) {
        changeHighlight(text, text._style, start, end);
    }

    public void changeHighlight(HighlightedText text, HighlightStyle style, int start, int end) {
        if (!setRange(text, start, end))
            return;
        text._style = style;
        text._line = false;
        repaint();
    }

    public void changeLineHighlight(HighlightedText text, HighlightStyle style, int line) {
        int[] range = getLineRange(line);
        if (range == null)
            return;
        text._style = style;
        text._line = true;
        setRange(text, range[0], range[1]);
        repaint();
    }

    public void removeHighlight(HighlightedText text) {
        synchronized (_highlights) {
            _highlights.remove(text);
        }
        repaint();
    }

    public void removeAllHighlights() {
        synchronized (_highlights) {
            _highlights.clear();
        }
        repaint();
    }

    /**
     * Starts a run of changes that repaints the editor only once, at the matching
     * {@link #endBlockUpdate}.
     */
    public void beginBlockUpdate() {
        _blockUpdateDepth++;
    }

    public void endBlockUpdate() {
        if (_blockUpdateDepth > 0 && --_blockUpdateDepth == 0)
            _repaint.run();
    }

    private void repaint() {
        if (_blockUpdateDepth == 0)
            _repaint.run();
    }

    /**
     * @return a copy of the highlights, for painting.
     */
    public HighlightedText[] getHighlights() {
        synchronized (_highlights) {
            return _highlights.toArray(new HighlightedText[_highlights.size()]);
        }
    }

    private int[] getLineRange(int line) {
        Element root = _document.getDefaultRootElement();
        if (line < 0 || line >= root.getElementCount())
            return null;
        Element lineElement = root.getElement(line);
        return new int[] { lineElement.getStartOffset(),
                           Math.min(lineElement.getEndOffset() - 1, _document.getLength()) };
    }

    private boolean setRange(HighlightedText text, int start, int end) {
        try {
            Position startPosition = _document.createPosition(start);
            Position endPosition = _document.createPosition(end);
            text._start = startPosition;
            text._end = endPosition;
            return true;
        } catch (BadLocationException e) {
            return false;
        }
    }
}
