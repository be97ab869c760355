/*
 * Keeps the kind, id, conflict and resolved flag that every difference shares; subclasses add
 * their regions. The copy constructor and clone both copy all four fields.
 */
package oracle.javatools.compare.algorithm;

import oracle.javatools.compare.CompareDifference;

/**
 * Common state of a difference: its kind, an id, and the conflict and resolved flags of a merge.
 */
public abstract class BaseCompareDifference implements CompareDifference, Cloneable {
    private int _kind;
    private int _id;
    private boolean _conflict;
    private boolean _resolved;

    protected BaseCompareDifference(int kind) {
        _kind = kind;
    }

    protected BaseCompareDifference(BaseCompareDifference other) {
        _kind = other._kind;
        _id = other._id;
        _conflict = other._conflict;
        _resolved = other._resolved;
    }

    public int getKind() {
        return _kind;
    }

    /**
     * Stays 0 until setId; SequenceCompareModel sets it to the block's position in its list.
     */
    public int getId() {
        return _id;
    }

    public void setId(int id) {
        _id = id;
    }

    public boolean isConflict() {
        return _conflict;
    }

    public void setConflict(boolean conflict) {
        _conflict = conflict;
    }

    public boolean isResolved() {
        return _resolved;
    }

    public void setResolved(boolean resolved) {
        _resolved = resolved;
    }

    /**
     * Cloneable is implemented, so CloneNotSupportedException cannot occur and is turned into an
     * InternalError.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
