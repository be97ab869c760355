package oracle.javatools.compare.algorithm.sequence;

import oracle.javatools.compare.CompareContributor;

/**
 * A contributor seen as a sequence of elements (lines, characters) that can be compared by
 * index.
 */
public interface SequenceCompareContributor extends CompareContributor {
    /**
     * @return the number of elements.
     */
    int getLength();

    /**
     * @return true when element {@code index} of this contributor equals element
     * {@code otherIndex} of {@code other}.
     */
    boolean equal(int index, SequenceCompareContributor other, int otherIndex);
}
