/*
 * Checks the compare models that CompareModelFactory builds from two contributors. It covers line
 * differences between texts, with each block's start, length and kind, and a character comparison
 * whose blocks are replayed to prove they form a minimal edit. It also copies every difference
 * onto the second text until nothing differs, and checks that contributors the factory cannot
 * compare are refused. Every test goes through compare(), which reads the difference blocks of the
 * resulting sequence model.
 */
package oracle.javatools.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.compare.algorithm.chararray.CharArrayCompareContributor;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareDifference;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareModel;
import oracle.javatools.compare.algorithm.text.TextCompareContributor;

import org.junit.Test;

public class CompareModelTest {
    private static final ContributorKind FIRST = ContributorKind.FIRST;
    private static final ContributorKind SECOND = ContributorKind.SECOND;

    /**
     * A text contributor over a new buffer that holds the given string; text() reads the whole
     * buffer back, so tests can compare contents after the buffer has been edited.
     */
    private static class Text extends TextCompareContributor {
        private final TextBuffer _buffer = TextBufferFactory.createTextBuffer();

        Text(String text) {
            _buffer.append(text.toCharArray());
        }

        public TextBuffer getTextBuffer() {
            return _buffer;
        }

        public String getShortLabel() {
            return "text";
        }

        public String getLongLabel() {
            return "text";
        }

        public String getType() {
            return "txt";
        }

        String text() {
            return _buffer.getString(0, _buffer.getLength());
        }
    }

    /**
     * The cast assumes the factory answers a SequenceCompareModel for these contributors and
     * types; any other model fails here with a ClassCastException.
     */
    private static SequenceCompareDifference[] compare(CompareContributor a, CompareContributor b, CompareType type)
        throws CompareFailedException {
        return ((SequenceCompareModel)CompareModelFactory.createCompareModel(a, b, type)).getDifferenceBlocks();
    }

    /**
     * Starts and lengths count lines for TEXT comparisons and characters for CHARACTER ones, as
     * the tests below use them; the block's toString() names the failing block.
     */
    private static void assertBlock(SequenceCompareDifference d, int firstStart, int firstLength,
                                    int secondStart, int secondLength) {
        assertEquals(d.toString(), firstStart, d.getStart(FIRST));
        assertEquals(d.toString(), firstLength, d.getLength(FIRST));
        assertEquals(d.toString(), secondStart, d.getStart(SECOND));
        assertEquals(d.toString(), secondLength, d.getLength(SECOND));
    }

    @Test
    public void textsDifferByChangedAddedAndRemovedLines() throws Exception {
        Text left = new Text("one\ntwo\nthree\nfour\nfive\n");
        Text right = new Text("one\n2\nthree\nfive\nsix\n");
        SequenceCompareDifference[] d = compare(left, right, CompareType.TEXT);

        assertEquals(3, d.length);
        assertBlock(d[0], 1, 1, 1, 1);
        assertTrue(d[0].isChange(FIRST, SECOND));
        assertBlock(d[1], 3, 1, 3, 0);
        assertTrue(d[1].isRemoval(FIRST, SECOND));
        assertBlock(d[2], 5, 0, 4, 1);
        assertTrue(d[2].isAddition(FIRST, SECOND));
    }

    @Test
    public void equalAndEmptyTexts() throws Exception {
        assertEquals(0, compare(new Text("a\nb\n"), new Text("a\nb\n"), CompareType.TEXT).length);
        // An empty first text yields a single addition covering both lines of the second.
        SequenceCompareDifference[] d = compare(new Text(""), new Text("a\nb\n"), CompareType.TEXT);
        assertEquals(1, d.length);
        assertTrue(d[0].isAddition(FIRST, SECOND));
        assertEquals(2, d[0].getLength(SECOND));
    }

    /**
     * The differences are a shortest edit script: replaying them on the first text gives the
     * second, and they touch no more characters than a longest common subsequence leaves.
     */
    @Test
    public void characterDifferencesAreAShortestEditScript() throws Exception {
        String a = "ABCABBA";
        String b = "CBABAC";
        SequenceCompareDifference[] d = compare(new CharArrayCompareContributor(a.toCharArray()),
                                                new CharArrayCompareContributor(b.toCharArray()),
                                                CompareType.CHARACTER);
        StringBuilder replay = new StringBuilder(a);
        int cost = 0;
        // Blocks are replayed from last to first, so the start of each earlier block, an offset
        // into the unchanged part of the first text, still points at the same characters;
        // replaying forwards would shift them whenever a replacement changes the length. The cost
        // counts both the removed and the inserted characters of each block.
        for (int i = d.length - 1; i >= 0; i--) {
            int start = d[i].getStart(FIRST);
            int from = d[i].getStart(SECOND);
            replay.replace(start, start + d[i].getLength(FIRST), b.substring(from, from + d[i].getLength(SECOND)));
            cost += d[i].getLength(FIRST) + d[i].getLength(SECOND);
        }
        assertEquals(b, replay.toString());
        // the longest common subsequence has 4 characters, so 3 + 2 must change
        assertEquals(5, cost);
    }

    @Test
    public void copyingEachDifferenceMakesTheTextsEqual() throws Exception {
        Text left = new Text("one\ntwo\nthree\nfour\n");
        Text right = new Text("one\n2\nthree\nfive\nsix\n");
        SequenceCompareDifference[] d = compare(left, right, CompareType.TEXT);
        // Works from the last block back, so each block's start in the second text still holds
        // after the later blocks have changed that text's length.
        for (int i = d.length - 1; i >= 0; i--) {
            SequenceCompareDifference block = d[i];
            int start = block.getStart(SECOND);
            // No lines on the first side means the second side added lines, so they are deleted;
            // no lines on the second side means it lacks the first side's lines, so they are
            // inserted at the block's start; otherwise the lines are replaced. The end index
            // passed to delete and replace is inclusive, hence the minus one.
            if (block.getLength(FIRST) == 0)
                right.deleteElement(start, start + block.getLength(SECOND) - 1);
            else if (block.getLength(SECOND) == 0)
                right.insertElement(start, false, left.getElement(block, FIRST));
            else
                right.replaceElement(start, start + block.getLength(SECOND) - 1, left.getElement(block, FIRST));
        }
        assertEquals(left.text(), right.text());
        // A new comparison of the same contributors finds no differences, so the edits reached the
        // right buffer itself.
        assertEquals(0, compare(left, right, CompareType.TEXT).length);
    }

    @Test(expected = CompareFailedException.class)
    public void contributorsThatAreNotSequencesCannotBeCompared() throws Exception {
        // Implements only the base CompareContributor, with no text behind it, so
        // createCompareModel must throw CompareFailedException.
        CompareContributor plain = new CompareContributor() {
            public String getShortLabel() {
                return null;
            }

            public String getLongLabel() {
                return null;
            }

            public String getType() {
                return null;
            }
        };
        CompareModelFactory.createCompareModel(plain, plain, CompareType.TEXT);
    }
}
