package oracle.ide.docking;

import java.awt.Rectangle;

import oracle.ide.controls.FloatingToolWindow;

/**
 * DockingParam is used when docking a dockable or setting the dockable
 * visible.
 *
 */
public class DockingParam
{
    /**
     * Every setPosition overload goes through the private setter, which also clears the floating
     * position and turns floating off. Call setFloatingPosition after setPosition, not before.
     */
    public void setPosition(int orientation)
    {
        setPosition(null, orientation, null, false, -1);
    }

    public void setPosition(Dockable ref, int orientation)
    {
        setPosition(ref, orientation, null, false, -1);
    }

    /**
     * If the reference window is found, the orientation will be used
     * to dock the dockwin; otherwise, the dockwin will be docked at
     * alternateAbsolutePosition position. If you want to dock dockwin
     * at preferred position right after another dockwin, you can pass
     * null for ref and the index of the dockwin you want to dock next to.
     *
     * @param ref
     * @param orientation
     * @param alternateAbsolutePosition
     *
     * @see #setPosition(int)
     * @see #setPosition(Dockable, int)
     */
    public void setPosition(
        Dockable ref, int orientation, int alternateAbsolutePosition)
    {
        // With no reference, the alternate position becomes the orientation itself and the
        // orientation argument is ignored.
        if (ref == null)
            setPosition(alternateAbsolutePosition);
        else
            setPosition(ref, orientation, null, false, alternateAbsolutePosition);
    }


    /**
     * Orientation 4 is also the field's default, so a fresh DockingParam with a reference docks
     * tabbed with it.
     */
    public void setTabbedWith(Dockable ref)
    {
        // 4: center of the reference window, i.e. tabbed with it
        setPosition(ref, 4, null, false, -1);
    }

    public void setFloatingPosition(Rectangle screenPos)
    {
        // Setting a floating position also turns floating on. A later setFloating(false) keeps the
        // rectangle.
        _float = true;
        _floatingPosition = screenPos;
    }

    public Rectangle getFloatingPosition()
    {
        return _floatingPosition;
    }

    public boolean isFloating()
    {
        return _float;
    }

    public void setFloating(boolean value)
    {
        _float = value;
    }

    public void setFloatOnTop(boolean value)
    {
        _floatOnTop = value;
    }
    
    /**
     * A null argument means on-top is not specified. The boolean overload is autoboxed into the
     * same field.
     */
    public void setFloatOnTop(Boolean isTop)
    {
        _floatOnTop = isTop;
    }
    
    /**
     * This returns null until one of the setFloatOnTop overloads has been called.
     */
    public Boolean isFloatOnTop()
    {
        return _floatOnTop;
    }
    
    private void setPosition(
        Dockable ref,
        int orientation,
        Rectangle screenPos,
        boolean isFloating, 
        int alternamePosition)
    {
        _reference = ref;
        _orientation = orientation;
        _floatingPosition = screenPos;
        _float = isFloating;
        _alternateOrientation = alternamePosition;
    }

    public Dockable getReference()
    {
        return _reference;
    }

    public int getOrientation()
    {
        return _orientation;
    }

    public int getAlternateOrientation()
    {
        return _alternateOrientation;
    }

    public int getExtents()
    {
        return _extents;
    }

    public void setExtents(int extents)
    {
        _extents = extents;
    }

    public void setFloatingToolWindow(FloatingToolWindow floatingToolWindow)
    {
        _floatingToolWindow = floatingToolWindow;
    }

    public FloatingToolWindow getFloatingToolWindow()
    {
        return _floatingToolWindow;
    }


    public void setHosted(DockableWindow hostingDockable, int position)
    {
        // position is 0 (left) or 1 (right); 8 marks the hosted position
        assert position == 0 || position == 1;
        // The assertions are checked only when assertions are enabled.
        assert (hostingDockable instanceof DrawerDockableWindow) ||
               (hostingDockable instanceof DrawerWindow);
        _reference = hostingDockable;
        // The orientation becomes 8 or 9, so it shares this field with ordinary orientations such
        // as 4.
        _orientation = 8 | position;
    }

    public void setReference(Dockable newReference)
    {
        _reference = newReference;
    }


    /**
     * The dockwin's position is relative to the reference window.
     */
    private Dockable	_reference;

    /**
     * indicates the position of the dockwin relative to the
     * reference window.
     */
    private int		_orientation = 4;

    /**
     * If the reference window cannot be found, the orientation
     * will be used to dock the dockwin.
     */
    private int               _alternateOrientation = -1;

    /**
     * The default extent is 1 unless setExtents changes it.
     */
    private int               _extents = 1;
    
    /**
     * If the dockwin is floating this will be the position of
     * the floating window.
     */
    private Rectangle   _floatingPosition;

    private boolean     _float;

    private Boolean     _floatOnTop;

    private FloatingToolWindow _floatingToolWindow;
}
