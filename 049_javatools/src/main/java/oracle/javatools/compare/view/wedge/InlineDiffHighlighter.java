/*
 * Highlights character ranges inside the matched lines of an inline compare model, in the editor
 * of one contributor fixed at construction. A static initializer registers three styles at
 * priority 105 (EditorHighlighter's line styles use 10), skipping names already registered.
 * install creates the single highlight layer and must precede setModel. setModel turns each
 * per-line difference into absolute buffer offsets and picks a style per block through getStyle.
 * deinstall destroys the layer.
 */
package oracle.javatools.compare.view.wedge;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.util.Collection;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.compare.ContributorKind;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareDifference;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditorProperties;
import oracle.javatools.editor.highlight.HighlightLayer;
import oracle.javatools.editor.highlight.HighlightRegistry;
import oracle.javatools.editor.highlight.HighlightStyle;
import oracle.javatools.editor.plugins.EditorPlugin;

/**
 * Class responsible for assigning highlighter to diff blocks.
 */
class InlineDiffHighlighter implements EditorPlugin {
    private final static int PRIORITY = 105;
    static final String ADDITION_STYLE = "inline-compare-addition";
    static final String DELETION_STYLE = "inline-compare-deletion";
    static final String CHANGE_STYLE = "inline-compare-update";

    static {
        HighlightRegistry hr = EditorProperties.getProperties().getHighlightRegistry();

        HighlightStyle style = hr.lookupStyle(ADDITION_STYLE);
        if (style == null) {
            hr.createStyle(
                    ADDITION_STYLE, "Compare Inline Added Characters", PRIORITY, null,
                    new Color(206, 255, 206));
        }

        style = hr.lookupStyle(DELETION_STYLE);
        if (style == null) {
            hr.createStyle(
                    DELETION_STYLE, "Compare Inline Removed Characters", PRIORITY, null,
                    new Color(255, 206, 206));
        }

        style = hr.lookupStyle(CHANGE_STYLE);
        if (style == null) {
            hr.createStyle(
                    CHANGE_STYLE, "Compare Inline Changed Characters", PRIORITY, null,
                    new Color(255, 255, 255));
        }
    }

    private HighlightLayer _hiliteLayer;
    /**
     * Chooses which side's line numbers and column offsets are read, and which of the removal and
     * addition styles can apply.
     */
    private final ContributorKind _contributor;

    public InlineDiffHighlighter(ContributorKind contributorKind) {
        _contributor = contributorKind;
    }

    @Override
    public void install(BasicEditorPane editor) {
        _hiliteLayer = editor.createHighlightLayer();
    }

    @Override
    public void deinstall(BasicEditorPane editor) {
        if (_hiliteLayer != null) {
            editor.destroyHighlightLayer(_hiliteLayer);
            _hiliteLayer = null;
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent pce) {
    }

    /**
     * Each matched line's number on this side is mapped to its buffer start offset, and each
     * difference's start is added to it as a column. For example, a line starting at offset 120
     * with a block at start 5 and length 3 highlights offsets 125 to 128. The layer is not cleared
     * first, so a second call adds to the existing highlights.
     */
    public void setModel(InlineCompareModel model, TextBuffer myBuffer) {
        Collection<InlineCompareModel.MatchedLine> matchedLines = model.getMatchedLines();
        for (InlineCompareModel.MatchedLine matchedLine : matchedLines) {
            int line = matchedLine.getLine(_contributor);
            int lineOffset = myBuffer.getLineMap().getLineStartOffset(line);

            for (SequenceCompareDifference block : matchedLine.getDifferences()) {
                int start = lineOffset + block.getStart(_contributor);
                int end =
                        lineOffset + block.getStart(_contributor) + block.getLength(_contributor);

                HighlightStyle style = getStyle(block);
                if (style != null) {
                    _hiliteLayer.addHighlight(style, start, end);
                }
            }
        }
    }

    /**
     * A change is tested between FIRST and SECOND whatever this side is, so both editors show it.
     * Removal is styled only in the FIRST editor and addition only in the SECOND editor. Any other
     * block returns null and setModel skips it.
     */
    private HighlightStyle getStyle(SequenceCompareDifference diff) {
        HighlightRegistry hr = EditorProperties.getProperties().getHighlightRegistry();

        if (diff.isChange(ContributorKind.FIRST, ContributorKind.SECOND)) {
            return hr.lookupStyle(CHANGE_STYLE);
        } else if (_contributor == ContributorKind.FIRST &&
                diff.isRemoval(_contributor, ContributorKind.SECOND)) {
            return hr.lookupStyle(DELETION_STYLE);
        } else if (_contributor == ContributorKind.SECOND &&
                diff.isAddition(ContributorKind.FIRST, _contributor)) {
            return hr.lookupStyle(ADDITION_STYLE);
        }
        return null;

    }
}
