package oracle.jdevimpl.ant.runner.ui;

import oracle.javatools.util.Copyable;
import oracle.jdeveloper.ant.Target;

/**
 * A list cell data object for Ant targets. This can be used to hold
 * additional information for a target in a list of targets.
 */
public class AntTargetListCellData implements Copyable, Comparable {
    private Target target;
    
    public AntTargetListCellData() {
    }
    
    public AntTargetListCellData(Target target) {
        this.target = target;
    }
    
    public Target getTarget() {
        return target;
    }
    
    /**
     * This and the other accessors dereference target, so an instance built with the no-arg
     * constructor must get a target through copyTo first.
     */
    public String getName() {
        return target.getName();
    }
    
    public String getDescription() {
        return target.getDescription();
    }
    
    public boolean isDefault() {
        return target.isDefault();
    }
    
    /**
     * Implementation of Comparable compares the names (case sensitive)
     */
    public int compareTo(Object object) {
        // Passing an object of another type throws ClassCastException. Names are compared with
        // String.compareTo, so uppercase sorts before lowercase, for example "Zeta" before
        // "alpha".
        AntTargetListCellData other = (AntTargetListCellData)object;
        // Everything is greater than null
        if (other == null) {
            return 1;
        }
        String name = getName();
        String otherName = other.getName();
        // Targets with a null name sort before all named ones, and two null names compare equal.
        if (name == null) {
            if (otherName == null) {
                return 0;
            }
            return -1;
        }
        else if (otherName == null) {
            return 1;
        }
        else {
            return name.compareTo(otherName);
        }
    }
    
    /**
     * Implementation of Copyable
     */
    public Object copyTo(Object other) {
        // A non-null argument is filled in and returned in place of a new instance. The Target
        // reference is shared with the copy, not duplicated.
        AntTargetListCellData copy = (other != null) ? 
                                     (AntTargetListCellData)other :
                                     new AntTargetListCellData();
        copy.target = this.target;
        return copy;
    }
    
    public String toString() {
        return target.getName();
    }
}
