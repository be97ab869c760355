package oracle.ide.docking;

import oracle.ide.view.View;
import oracle.ide.view.ViewDecorator;

/**
 * If a Dockable is also a View, then the DockStation provides more services.
 * For example, the dockable becomes a sibling of an editor window you can
 * tab dockables with editor windows.
 *
 * @see oracle.ide.docking.Dockable
 * @see oracle.ide.view.View
 */
public abstract class DockableView extends ViewDecorator implements Dockable
{
    /**
     * These are the values passed to setType. setDockableVisible applies only while HIDDEN is in
     * effect.
     */
    public static final int SHOWN = 1;
    public static final int HIDDEN = 2;
    public static final int CLOSED = 3;
    
    protected DockableView()
    {
        // Passing null means no view is decorated yet.
        this(null);
    }
    
    protected DockableView(View decorated)
    {
        super(decorated);
    }
    
    /**
     * This method is only valid when setType(HIDDEN) is in effect.
     * @param reopen
     */
    public abstract void setDockableVisible(boolean reopen);
    
    public abstract void setType(int type);
}
