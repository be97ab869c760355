/*
 * Shows a wait cursor over the glass panes of attached root pane containers. Calls to show and
 * hide nest through a counter. The first show either schedules the cursor on a shared timer after
 * a delay or applies it at once, and the last hide cancels a pending task or restores the default
 * cursor. While waiting, each glass pane is made visible with the wait cursor and a listener that
 * beeps on mouse presses. The glass pane list is guarded by its own monitor, and the counter and
 * pending task by the instance lock.
 */
package oracle.ide.controls;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import oracle.javatools.util.NamedTimer;

/**
 * WaitCursor is a convenience for controlling wait cursors throughout JDeveloper. 
 * Use WaitCursor in the same way as you would Dialog. For example:
 * <pre>
 *   ...
 *   WaitCursor wc = new WaitCursor(this);
 *   wc.show();
 * 
 *   // Do something that takes a while
 *   Thread.sleep(20000);
 * 
 *   wc.hide();
 *   ...
 * </pre>
 * Or WaitCursor can also be automatically used if you attach/detach the Component you 
 * want to be controlled. For example:
 *<pre>
 *   ...
 *   WaitCursor wc = new WaitCursor();
 *   wc.attach(this);  //TreeForm.this
 * 
 *   // Do something that takes a while
 *   Thread.sleep(20000);
 * 
 *   wc.detach(this);
 *   ...
 * </pre>
 */
public class WaitCursor
{
    private void initFields()
    {
        _glassPanes = new ArrayList(1);
        _waitCount = 0;
    }

    public WaitCursor()
    {
        initFields();
    }

    public WaitCursor(Component component)
    {
        initFields();

        if (component != null)
        {
            // A null ancestor lookup is passed through; attach ignores null.
            RootPaneContainer rpc = 
                (RootPaneContainer) SwingUtilities.getAncestorOfClass(RootPaneContainer.class, component);
            attach(rpc);
        }
    }

    /**
     * Restores the default cursor on any glass panes still attached when the instance is
     * collected.
     */
    protected void finalize()
    {
        if (!_glassPanes.isEmpty())
        {
            Iterator iter = _glassPanes.iterator();
            while (iter.hasNext())
            {
                Component glassPane = (Component)iter.next();
                setWaitCursor(glassPane, false);
            }
            
        }
    }

    /**
     * A pane attached while a wait is already showing gets the wait cursor only on the next cursor
     * change.
     */
    public void attach(RootPaneContainer rootPaneContainer)
    {
        if (rootPaneContainer != null)
        {
            Component glassPane = rootPaneContainer.getGlassPane();
            if (glassPane != null)
            {
                synchronized (_glassPanes)
                {
                    _glassPanes.add(glassPane);
                }
            }
        }
    }

    public void detach(RootPaneContainer rootPaneContainer)
    {
        if (rootPaneContainer != null)
        {
            Component glassPane = rootPaneContainer.getGlassPane();
            boolean containsGlassPane = false;
            synchronized (_glassPanes)
            {
                // The check and removal happen under one lock, so the cursor is reset only for a
                // pane that was actually attached.
                containsGlassPane = _glassPanes.contains(glassPane);
                if (containsGlassPane)
                {
                    _glassPanes.remove(glassPane);
                }
            }
            
            if (containsGlassPane)
            {
                synchronized (glassPane.getTreeLock())
                {
                    setWaitCursor(glassPane, false);
                }
            }
        }
    }

    public void show()
    {
        show(DEFAULT_DELAY);
    }
    
    public void show(long delay)
    {
        synchronized (this)
        {
            // Only the 0 to 1 transition starts a wait; for example, show, show, hide leaves the
            // count at 1 and the cursor unchanged.
            if (_waitCount++ == 0)
            {
                if (delay > 0)
                {
                    _timerTask = new TimerTask()
                    {
                        public void run()
                        {
                            synchronized (WaitCursor.this)
                            {
                                // Hide clears the task under the same lock, so a task already
                                // running but blocked here skips setting the cursor after hide has
                                // run.
                                if (_timerTask != null)
                                {
                                    setWaitCursor(true);
                                    _timerTask = null;
                                }
                            }
                        }
                    };
                    TIMER.schedule(_timerTask, delay);
                }
                else
                {
                    setWaitCursor(true);
                }
            }
        }
    }

    public void hide()
    {
        synchronized (this)
        {
            // A hide without a matching show is ignored, so the count never goes negative.
            if (_waitCount > 0)
            {
                _waitCount--;
                    
                if (_waitCount == 0)
                {
                    // A pending task means the cursor was never shown; for example, show() then
                    // hide() within 500 ms only cancels, with no flicker.
                    if (_timerTask != null)
                    {
                        _timerTask.cancel();
                        _timerTask = null;
                    }
                    else
                    {
                        setWaitCursor(false);
                    }
                }
            }
        }
    }

    private void setWaitCursor(boolean bWait)
    {
        int n;
        Component[] glasses;            
        
        // Copy glasspane references locally so we don't stay synchronized
        // over ALL glasspanes for too long.
        synchronized (_glassPanes)
        {
            n = _glassPanes.size();
            glasses = new Component[n];
            _glassPanes.toArray(glasses);
        }
        if (n > 0)
        {           
            // Component.getTreeLock returns the single AWT tree lock, so locking via the first
            // pane covers them all.
            synchronized (glasses[0].getTreeLock())
            {
                for (int i=0; i < n; i++)
                {
                    setWaitCursor(glasses[i], bWait);
                }
            }
        }
    }

    private void setWaitCursor(Component glass, boolean bWait)
    {
        int cursorType = bWait ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR;
        Cursor c = Cursor.getPredefinedCursor(cursorType);
        glass.setCursor(c);
        // Making the glass pane visible lets it receive mouse events over the content underneath.
        glass.setVisible(bWait);

        // Add/Remove mouse listener to prevent queueing of 'clicks'
        if (bWait)
        {
            glass.addMouseListener(BEEPER);
        }
        else
        {
            glass.removeMouseListener(BEEPER);
        }
    }


    /**
     * Default delay in milliseconds before a wait cursor appears, so short tasks show none.
     */
    private static final long DEFAULT_DELAY = 500;
    /**
     * One timer shared by every instance for delayed shows.
     */
    private static final Timer TIMER = 
        new NamedTimer("WaitCursorTimer", Thread.NORM_PRIORITY, true);
    private static final MouseAdapter BEEPER =
        new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                Toolkit.getDefaultToolkit().beep();
            }
        };

    /**
     * Glass panes that receive the cursor; accessed under their own monitor.
     */
    private ArrayList _glassPanes;
    /**
     * Depth of unmatched show calls.
     */
    private int _waitCount;
    /**
     * Pending delayed show, or null when none is pending or it has already fired.
     */
    private TimerTask _timerTask;
}
