/*
 * Helpers shared by compare views; the one method here checks whether a difference block holds the
 * same lines for two contributors.
 */
package oracle.javatools.compare.view;

import oracle.javatools.compare.CompareModel;
import oracle.javatools.compare.ContributorKind;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareContributor;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareDifference;

/**
 * Collection of static methods for compare views.
 *
 */
public class CompareViewUtil
{
    private CompareViewUtil()
    {
    }

    /**
     * Returns false as soon as the block's lengths differ for the two contributors, then compares
     * lines pairwise with SequenceCompareContributor.equal; a block empty for both yields true.
     */
    public static boolean equal(CompareModel model,
                                SequenceCompareDifference block,
                                ContributorKind contributor1,
                                ContributorKind contributor2)
    {
    
        int start1 = block.getStart(contributor1);
        int length1 = block.getLength(contributor1);
        int start2 = block.getStart(contributor2);
        if (length1 != block.getLength(contributor2))
            return false;
        SequenceCompareContributor sContributor1 =
            (SequenceCompareContributor)model.getContributor(contributor1);
        SequenceCompareContributor sContributor2 =
            (SequenceCompareContributor)model.getContributor(contributor2);
        for (int i = start1, j = start2; i < start1 + length1; i++, j++)
            if (!sContributor1.equal(i, sContributor2, j))
                return false;
        return true;
    }
}
