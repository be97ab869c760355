package oracle.javatools.compare.algorithm.sequence;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.compare.CompareDifference;
import oracle.javatools.compare.CompareFailedException;
import oracle.javatools.compare.CompareModel;
import oracle.javatools.compare.CompareType;

/**
 * A {@code CompareModel} over two sequence contributors. The differences are the regions where
 * the contributors do not share a longest common subsequence of elements, found with Myers'
 * O((N+M)D) difference algorithm.
 */
public class SequenceCompareModel extends CompareModel {
    private final SequenceCompareDifference[] _differences;

    /**
     * Compares the two contributors.
     * @throws CompareFailedException if a contributor is missing.
     */
    public SequenceCompareModel(CompareType type, SequenceCompareContributor first,
                                SequenceCompareContributor second) throws CompareFailedException {
        super(type, first, second, null);
        if (first == null || second == null)
            throw new CompareFailedException("a contributor is missing");
        _differences = compare(first, second);
    }

    protected SequenceCompareModel(SequenceCompareModel model, SequenceCompareDifference[] differences) {
        super(model.getType(), model.getContributor(oracle.javatools.compare.ContributorKind.FIRST),
              model.getContributor(oracle.javatools.compare.ContributorKind.SECOND),
              model.getContributor(oracle.javatools.compare.ContributorKind.ANCESTOR));
        _differences = differences;
    }

    /**
     * @return a model over the same contributors holding the given differences.
     */
    public SequenceCompareModel createInstance(SequenceCompareDifference[] differences) {
        return new SequenceCompareModel(this, differences);
    }

    public CompareDifference[] getDifferences() {
        return _differences;
    }

    /**
     * @return the differences in order; each is of kind 2.
     */
    public SequenceCompareDifference[] getDifferenceBlocks() {
        return _differences;
    }

    /**
     * Finds the differences of two sequences. Common leading and trailing elements are skipped
     * first; the rest is walked with Myers' greedy algorithm, keeping for each edit distance d the
     * furthest reaching x on every diagonal k (y = x - k), and the edit path is then traced back
     * from the end. Runs of elements off the path's diagonals become one difference each.
     */
    static SequenceCompareDifference[] compare(SequenceCompareContributor a, SequenceCompareContributor b) {
        int n = a.getLength();
        int m = b.getLength();
        int prefix = 0;
        while (prefix < n && prefix < m && a.equal(prefix, b, prefix))
            prefix++;
        int suffix = 0;
        while (suffix < n - prefix && suffix < m - prefix && a.equal(n - 1 - suffix, b, m - 1 - suffix))
            suffix++;

        int aLen = n - prefix - suffix;
        int bLen = m - prefix - suffix;
        boolean[] matchedA = new boolean[aLen];
        boolean[] matchedB = new boolean[bLen];
        if (aLen > 0 && bLen > 0)
            match(a, b, prefix, aLen, bLen, matchedA, matchedB);

        List<SequenceCompareDifference> blocks = new ArrayList<SequenceCompareDifference>();
        int i = 0;
        int j = 0;
        while (i < aLen || j < bLen) {
            if (i < aLen && j < bLen && matchedA[i] && matchedB[j]) {
                i++;
                j++;
                continue;
            }
            int startI = i;
            int startJ = j;
            while (i < aLen && !matchedA[i])
                i++;
            while (j < bLen && !matchedB[j])
                j++;
            SequenceCompareDifference block = new SequenceCompareDifference(2);
            block.setId(blocks.size());
            block.setFirstStart(prefix + startI);
            block.setFirstLength(i - startI);
            block.setSecondStart(prefix + startJ);
            block.setSecondLength(j - startJ);
            blocks.add(block);
        }
        return blocks.toArray(new SequenceCompareDifference[blocks.size()]);
    }

    /**
     * Marks the elements of a[offset..offset+aLen) and b[offset..offset+bLen) that lie on a
     * shortest edit path.
     */
    private static void match(SequenceCompareContributor a, SequenceCompareContributor b, int offset,
                              int aLen, int bLen, boolean[] matchedA, boolean[] matchedB) {
        int max = aLen + bLen;
        int[] v = new int[2 * max + 2];
        // trace.get(d) holds v[-d..d] as it was before step d.
        List<int[]> trace = new ArrayList<int[]>();
        int end = -1;
        for (int d = 0; d <= max && end < 0; d++) {
            int[] saved = new int[2 * d + 1];
            for (int k = -d; k <= d; k++)
                saved[k + d] = v[k + max + 1];
            trace.add(saved);
            for (int k = -d; k <= d; k += 2) {
                int x;
                if (k == -d || (k != d && v[k - 1 + max + 1] < v[k + 1 + max + 1]))
                    x = v[k + 1 + max + 1];
                else
                    x = v[k - 1 + max + 1] + 1;
                int y = x - k;
                while (x < aLen && y < bLen && a.equal(offset + x, b, offset + y)) {
                    x++;
                    y++;
                }
                v[k + max + 1] = x;
                if (x >= aLen && y >= bLen) {
                    end = d;
                    break;
                }
            }
        }

        int x = aLen;
        int y = bLen;
        for (int d = end; d >= 0; d--) {
            int k = x - y;
            int[] saved = trace.get(d);
            int prevK;
            if (d == 0)
                prevK = 0;
            else if (k == -d || (k != d && saved[k - 1 + d] < saved[k + 1 + d]))
                prevK = k + 1;
            else
                prevK = k - 1;
            int prevX = d == 0 ? 0 : saved[prevK + d];
            int prevY = prevX - prevK;
            // The diagonal run after the edit of step d is the matched part.
            int startX = d == 0 ? 0 : (prevK == k + 1 ? prevX : prevX + 1);
            int startY = startX - k;
            while (x > startX && y > startY) {
                x--;
                y--;
                matchedA[x] = true;
                matchedB[y] = true;
            }
            x = prevX;
            y = prevY;
        }
    }
}
