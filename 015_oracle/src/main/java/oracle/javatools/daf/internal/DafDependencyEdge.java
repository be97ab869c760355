/*
 * Edge that carries a transitive flag, stored as a boolean attribute under KEY_TRANSITIVE.
 */
package oracle.javatools.daf.internal;

import oracle.javatools.daf.model.DafEdge;
import oracle.javatools.daf.model.DafItem;
import oracle.javatools.daf.util.FString;

/**
 * Artificial edge to encapsulate external dependency
 */
public final class DafDependencyEdge extends DafEdge {
    
    public boolean isTransitive() {
        return getBoolean(KEY_TRANSITIVE);
    }

    public void setIsTransitive(boolean isTransitive) {
        putBoolean(KEY_TRANSITIVE, isTransitive);
    }

    DafDependencyEdge(DafItem.DafType<DafEdge> type) {
        super(type);
        // The flag is written at construction, so a new edge reports transitive until
        // setIsTransitive(false) is called.
        putBoolean(KEY_TRANSITIVE, true);
    }
    
    public static final FString KEY_TRANSITIVE = FString.getInstance(".isTransitive");
}
