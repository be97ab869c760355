package oracle.javatools.compare.algorithm.sequence;

import oracle.javatools.compare.ContributorKind;
import oracle.javatools.compare.algorithm.BaseCompareDifference;

/**
 * A difference between sequences: for each contributor, the index of the first element of the
 * region and the number of elements in it.
 */
public class SequenceCompareDifference extends BaseCompareDifference {
    protected int _firstStart;
    protected int _firstLength;
    protected int _secondStart;
    protected int _secondLength;
    protected int _ancestorStart;
    protected int _ancestorLength;

    /**
     * @param kind 0 for an unchanged region, 2 for a change.
     */
    public SequenceCompareDifference(int kind) {
        super(kind);
    }

    protected SequenceCompareDifference(SequenceCompareDifference other) {
        super(other);
        _firstStart = other._firstStart;
        _firstLength = other._firstLength;
        _secondStart = other._secondStart;
        _secondLength = other._secondLength;
        _ancestorStart = other._ancestorStart;
        _ancestorLength = other._ancestorLength;
    }

    public int getStart(ContributorKind contributor) {
        if (contributor == ContributorKind.FIRST)
            return _firstStart;
        if (contributor == ContributorKind.SECOND)
            return _secondStart;
        return _ancestorStart;
    }

    public int getLength(ContributorKind contributor) {
        if (contributor == ContributorKind.FIRST)
            return _firstLength;
        if (contributor == ContributorKind.SECOND)
            return _secondLength;
        return _ancestorLength;
    }

    /**
     * @return the largest length over all contributors.
     */
    public int getMaxLength() {
        return Math.max(Math.max(_firstLength, _secondLength), _ancestorLength);
    }

    public void setFirstStart(int start) {
        _firstStart = start;
    }

    public void setFirstLength(int length) {
        _firstLength = length;
    }

    public void setSecondStart(int start) {
        _secondStart = start;
    }

    public void setSecondLength(int length) {
        _secondLength = length;
    }

    public void setAncestorStart(int start) {
        _ancestorStart = start;
    }

    public void setAncestorLength(int length) {
        _ancestorLength = length;
    }

    /**
     * @return true when the region is empty in {@code from} and not in {@code to}.
     */
    public boolean isAddition(ContributorKind from, ContributorKind to) {
        return getLength(from) == 0 && getLength(to) > 0;
    }

    /**
     * @return true when the region is present in {@code from} and empty in {@code to}.
     */
    public boolean isRemoval(ContributorKind from, ContributorKind to) {
        return getLength(from) > 0 && getLength(to) == 0;
    }

    /**
     * @return true when the region is present, with other content, in both contributors.
     */
    public boolean isChange(ContributorKind from, ContributorKind to) {
        return getKind() != 0 && getLength(from) > 0 && getLength(to) > 0;
    }

    public String toString() {
        return "[" + _firstStart + "+" + _firstLength + ", " + _secondStart + "+" + _secondLength +
            ", " + _ancestorStart + "+" + _ancestorLength + "]";
    }
}
