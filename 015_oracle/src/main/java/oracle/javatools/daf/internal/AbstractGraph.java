/*
 * Holds an optional stamp of attributes that subclasses copy onto the items they create:
 * startStamping_ sets it, stamp copies it onto a target, and stopStamping_ clears it. Start and
 * stop must alternate, because a second start without a stop, or a stop without a start, throws
 * UnsupportedOperationException.
 */
package oracle.javatools.daf.internal;

import oracle.javatools.daf.model.DafAttributes;
import oracle.javatools.daf.model.DafGraph;

public abstract class AbstractGraph implements DafGraph {
    
    private void init() {
        stamp = null;
    }

    @Override
    public void startStamping_(DafAttributes stampIn) {
        if( stamp!=null )
            throw new UnsupportedOperationException("Already stamping");
        if( stampIn==null )
            throw new IllegalArgumentException();
        stamp = stampIn;
    }

    @Override
    public void stopStamping_() {
        if( stamp==null )
            throw new UnsupportedOperationException("No stamping to stop.");
        stamp = null;
    }
    
    /**
     * Helper to stamp whatever you create with the
     * stamping information
     * @param target
     */
    protected final void stamp(DafAttributes target) {
        // With no stamp active, the target is left untouched, so callers may call stamp
        // unconditionally.
        if (stamp==null )
            return;
        target.copyFrom(stamp);
    }


    private DafAttributes stamp;
    
    public AbstractGraph() {
        init();
    }
}
