/*
 * Builds the character-level differences inside one changed block of a line comparison. buildModel
 * pairs the block's lines by their offset from each side's start. For each pair it cuts both lines
 * out of their TextBuffers without line terminators and runs a separate character comparison on
 * them. Each result is kept as a MatchedLine that holds the first, second and ancestor line
 * numbers and the character difference blocks. The list is filled only inside buildModel and is
 * read afterwards through getMatchedLines.
 */
package oracle.javatools.compare.view.wedge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.compare.CompareFailedException;
import oracle.javatools.compare.CompareModelFactory;
import oracle.javatools.compare.CompareType;
import oracle.javatools.compare.ContributorKind;
import oracle.javatools.compare.algorithm.chararray.CharArrayCompareContributor;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareDifference;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareModel;
import oracle.javatools.compare.algorithm.text.TextCompareContributor;

/**
 * The character differences inside a changed block: the block's lines are paired in order, and
 * each pair is compared character by character.
 */
class InlineCompareModel {
    private final List<MatchedLine> _matchedLines = new ArrayList<MatchedLine>();

    private InlineCompareModel() {
    }

    /**
     * @throws CompareFailedException if a pair of lines cannot be compared.
     */
    static InlineCompareModel buildModel(SequenceCompareModel model, SequenceCompareDifference block)
        throws CompareFailedException {
        InlineCompareModel inline = new InlineCompareModel();
        TextBuffer first = ((TextCompareContributor)model.getContributor(ContributorKind.FIRST)).getTextBuffer();
        TextBuffer second = ((TextCompareContributor)model.getContributor(ContributorKind.SECOND)).getTextBuffer();
        // Only as many pairs as the shorter side has lines. For example, 3 first lines against 5
        // second lines gives pairs for offsets 0 to 2, and the last two second lines get no
        // character differences.
        int pairs = Math.min(block.getLength(ContributorKind.FIRST), block.getLength(ContributorKind.SECOND));
        for (int i = 0; i < pairs; i++) {
            int firstLine = block.getStart(ContributorKind.FIRST) + i;
            int secondLine = block.getStart(ContributorKind.SECOND) + i;
            // Each pair gets its own comparison of the two lines' characters. If one fails, the
            // CompareFailedException propagates and no model is returned, even if earlier pairs
            // succeeded.
            SequenceCompareModel lineModel = (SequenceCompareModel)CompareModelFactory.createCompareModel(
                new CharArrayCompareContributor(getLineChars(first, firstLine)),
                new CharArrayCompareContributor(getLineChars(second, secondLine)), CompareType.CHARACTER);
            // The ancestor line uses the same offset from the ancestor's start, although the pair
            // count ignores the ancestor's length.
            int ancestorLine = block.getStart(ContributorKind.ANCESTOR) + i;
            inline._matchedLines.add(new MatchedLine(firstLine, secondLine, ancestorLine,
                                                     Arrays.asList(lineModel.getDifferenceBlocks())));
        }
        return inline;
    }

    /**
     * @return the characters of the line without its line terminator.
     */
    private static char[] getLineChars(TextBuffer buffer, int line) {
        LineMap lineMap = buffer.getLineMap();
        int start = lineMap.getLineStartOffset(line);
        // The end is the next line's start offset, or the buffer length for the last line. For
        // example, a line "ab\r\n" starting at 10, with the next line at 14, gives end 14, which
        // the loop below trims to 12.
        int end = line + 1 < lineMap.getLineCount() ? lineMap.getLineStartOffset(line + 1) : buffer.getLength();
        // Both '\n' and '\r' are stripped, so LF, CR and CRLF endings all go. The loop stops at
        // start, so an empty line gives an empty array.
        while (end > start && (buffer.getChar(end - 1) == '\n' || buffer.getChar(end - 1) == '\r'))
            end--;
        return buffer.getString(start, end - start).toCharArray();
    }

    /**
     * Returns the model's own list, not a copy.
     */
    Collection<MatchedLine> getMatchedLines() {
        return _matchedLines;
    }

    /**
     * A pair of lines and their character differences; the differences' starts are columns in
     * the lines.
     */
    static class MatchedLine {
        private final int _firstLine;
        private final int _secondLine;
        private final int _ancestorLine;
        private final Collection<SequenceCompareDifference> _differences;

        MatchedLine(int firstLine, int secondLine, int ancestorLine,
                    Collection<SequenceCompareDifference> differences) {
            _firstLine = firstLine;
            _secondLine = secondLine;
            _ancestorLine = ancestorLine;
            _differences = differences;
        }

        int getLine(ContributorKind contributor) {
            if (contributor == ContributorKind.FIRST)
                return _firstLine;
            if (contributor == ContributorKind.SECOND)
                return _secondLine;
            // Any kind other than FIRST or SECOND, ANCESTOR included, gets the ancestor line.
            return _ancestorLine;
        }

        Collection<SequenceCompareDifference> getDifferences() {
            return _differences;
        }
    }
}
