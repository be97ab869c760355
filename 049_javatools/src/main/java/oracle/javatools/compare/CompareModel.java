package oracle.javatools.compare;

/**
 * The result of comparing two (or, for a merge, three) contributors: the contributors and the
 * differences between them.
 */
public abstract class CompareModel {
    private final CompareType _type;
    private final CompareContributor _first;
    private final CompareContributor _second;
    private final CompareContributor _ancestor;

    protected CompareModel(CompareType type, CompareContributor first, CompareContributor second,
                           CompareContributor ancestor) {
        _type = type;
        _first = first;
        _second = second;
        _ancestor = ancestor;
    }

    public CompareType getType() {
        return _type;
    }

    /**
     * @return the contributor of the given kind, or null when the model has none (ANCESTOR in a
     * two way compare).
     */
    public CompareContributor getContributor(ContributorKind kind) {
        if (kind == ContributorKind.FIRST)
            return _first;
        if (kind == ContributorKind.SECOND)
            return _second;
        if (kind == ContributorKind.ANCESTOR)
            return _ancestor;
        return null;
    }

    /**
     * @return the differences in document order.
     */
    public abstract CompareDifference[] getDifferences();

    public int getDifferenceCount() {
        return getDifferences().length;
    }
}
