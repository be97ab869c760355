package oracle.javatools.compare;

import oracle.javatools.compare.algorithm.sequence.SequenceCompareContributor;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareModel;

/**
 * Creates the {@code CompareModel} that compares two contributors.
 */
public final class CompareModelFactory {
    private CompareModelFactory() {
    }

    /**
     * Compares two contributors.
     * @param first the first (left) contributor.
     * @param second the second (right) contributor.
     * @param type TEXT compares lines, CHARACTER compares characters; both need sequence
     * contributors.
     * @return the model holding the contributors and their differences.
     * @throws CompareFailedException if the contributors cannot be compared as the type asks.
     */
    public static CompareModel createCompareModel(CompareContributor first, CompareContributor second,
                                                  CompareType type) throws CompareFailedException {
        if (!(first instanceof SequenceCompareContributor) || !(second instanceof SequenceCompareContributor))
            throw new CompareFailedException("cannot compare " + first + " and " + second + " as " + type);
        return new SequenceCompareModel(type, (SequenceCompareContributor)first, (SequenceCompareContributor)second);
    }
}
