package oracle.javatools.editor.plugins;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.Timer;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.highlight.HighlightLayer;
import oracle.javatools.editor.highlight.HighlightStyle;
import oracle.javatools.editor.language.NumberRange;

/**
 * Abstract superclass for plugins that perform a variety of actions when
 * clicking in the editor. The user holds down one or more modifier keys and
 * this will cause the region underneath the mouse pointer to be highlighted (if
 * a highlighter has been assigned) and will cause any tooltip/feedback text to
 * come up.<br>
 * Clicking with the mouse over the editor will perform the action in the region
 * specified.<br>
 * The framework takes care of responding to changes in the modifiers and
 * performing updates as well as processing the mouse click events. Highlight
 * updates are delayed until the mouse has stopped moving for the update delay
 * time.<br>
 */
public abstract class AbstractClickPlugin implements MouseMotionListener, MouseListener, ActionListener, EditorPlugin
{
    /**
     * Mouse events write the point and action type, and the timer reads them. Both sides hold this
     * object's lock, so the pair is always read together.
     */
    private Point _mousePoint;
    private int _actionType;

    private javax.swing.Timer _updateTimer;

    protected static final int ACTION_NONE = -1;
    protected static final int DEFAULT_DELAY_TIME = 150;
    
    /**
     * Only these four modifiers count in hasModifierEx. Button-down bits and all other bits are
     * masked off.
     */
    protected static final int ALL_MODIFIER_MASK =
        MouseEvent.CTRL_DOWN_MASK |
        MouseEvent.SHIFT_DOWN_MASK |
        MouseEvent.META_DOWN_MASK |
        MouseEvent.ALT_DOWN_MASK;

    private BasicEditorPane _editor;
    private HighlightLayer _highlightLayer;

    /**
     * Construct a new click plugin.
     */
    public AbstractClickPlugin()
    {
    }
    
    public void install(BasicEditorPane editor)
    {
        _editor = editor;

        _editor.addMouseListener(this);    
        _editor.addMouseMotionListener(this);    

        // One-shot timer. Every qualifying mouse move restarts it, so actionPerformed runs only
        // after the mouse has rested for the delay (150 ms by default). The delay is read once,
        // here, so an override of getUpdateDelayTime cannot rely on state set after install.
        _updateTimer = new javax.swing.Timer(getUpdateDelayTime(), this);
        _updateTimer.setRepeats(false);
    }

    public void deinstall(BasicEditorPane editor)
    {
        // Requires a prior install. The timer is nulled so scheduleUpdate no longer restarts it.
        _updateTimer.stop();
        _updateTimer = null;

        _editor.removeMouseListener(this);    
        _editor.removeMouseMotionListener(this);    

        // free up the highlighting layer
        if (_highlightLayer != null) {
            _editor.destroyHighlightLayer(_highlightLayer);
            _highlightLayer = null;
        }
        
        // With the editor cleared, a timer event already queued skips updateHighlight in
        // actionPerformed.
        _editor = null;        
    }

    public void propertyChange(PropertyChangeEvent e)
    {
    }

    public void mouseClicked(MouseEvent e)
    {
        // only process single clicks
        if (e.getClickCount() > 1) return;
        
        int actionType = getActionTypeFor(e);
        if (actionType != ACTION_NONE) {
            Point point = e.getPoint();
            handleClickAction(point, actionType);
        }
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
        // immediately turn off
        scheduleUpdate(null, ACTION_NONE);
    }

    public void mouseDragged(MouseEvent e)
    {
    }

    public void mouseMoved(MouseEvent e)
    {
        Point pointToUse;
        int actionType = getActionTypeFor(e);
        // When there is no action, the point is dropped, so scheduleUpdate clears the highlight at
        // once instead of waiting for the delay.
        pointToUse = actionType == ACTION_NONE ? null : e.getPoint();
        scheduleUpdate(pointToUse, actionType);
    }

    private void scheduleUpdate(Point pt, int actionType)
    {
        // update our defaults
        synchronized(this) {
            _mousePoint = pt;
            _actionType = actionType;
        }

        // A null point clears right away, and updateHint still runs for the action type. A timer
        // already running is not stopped; when it fires, it reads the null point just stored and
        // clears again.
        if (pt == null) {
            // turn off the highlights now
            updateHighlight(null, actionType);
        } else {
            if (_updateTimer != null) {
                _updateTimer.restart();
            }
        }
    }

    /**
     * Uses the latest point and action stored, not the ones from the move that first started the
     * timer.
     */
    public void actionPerformed(ActionEvent e)
    {
        Point point;
        int actionType;
        // the mouse has not moved for the delay time
        synchronized(this) {
            point = _mousePoint;
            actionType = _actionType;
        }
        // skip the update once deinstalled
        if (_editor != null) {
            updateHighlight(point, actionType);
        }
    }

    /**
     * Calculate the type of action performed by the mouse coordinates and
     * modifiers. The return type can be any type you want. The only special one
     * to not use is ACTION_NONE. This type will not cause the rest of the
     * mechanisms to affect. <br>
     * Generally, you should check the state of the modifiers first because you
     * will likely change some modifiers between ranges.<br>
     *
     * @param e the mouse event that caused this update
     * @return the action type - the action type lets us know which style to
     * apply and which region -- returns ACTION_NONE if nothing should be done
     */
    protected abstract int getActionTypeFor(MouseEvent e);
    
    /**
     * Perform the click action in the range given.<br>
     * The client will generally need to do something like
     * <pre>
     *  switch (type) {
     *      case ACTION_1:
     *          // do something
     *          break;
     *
     *      case ACTION_2:
     *          // do something
     *          break;
     *  }
     * </pre>
     * <br>
     *
     * @param point the point at which the click action occurred
     * @param type the type as computed by getActionTypeFor method
     */
    protected abstract void handleClickAction(Point point, int type);
    
    /**
     * Return the highlight style for the type given.<br>
     *
     * @param type the action type to use when perforrming highlights
     * @return the style for this type or null
     */
    protected abstract HighlightStyle getHighlightStyleFor(int type);
    
    /**
     * Return the hint/message to display. If <b>ACTION_NONE</b> is chosen, then
     * the message will not be displayed and a hide will occur.<br>
     *
     * @param type the type as returned by the getActionTypeFor() method
     * @return the message to display or null to hide
     */
    protected abstract String getHintTextFor(int type);

    /**
     * Return the range to highlight for this type.<br>
     *
     * @param offs the offset within the text for this selection
     * @param type the action type to use when perforrming highlights
     * @return the range to highlight or null
     */
    protected abstract NumberRange getRegionFor(int offs, int type);

    /**
     * Return the update delay for updating the highlights.<br>
     * The default implementation just returns the DEFAULT_DELAY_TIME value in
     * the constants section of this class
     *
     * @return the amount of time to wait until after the mouse stops moving
     */
    protected int getUpdateDelayTime()
    {
        return DEFAULT_DELAY_TIME;
    }

    /**
     * Return whether this action is a trigger.<br>
     * This lets us just reuse the getActionTypeFor().<br>
     *
     * @param e the mouse event to check
     * @return true if the action should trigger | false if it's not a match
     */
    protected boolean isActionTrigger(MouseEvent e)
    {
        return getActionTypeFor(e) != ACTION_NONE;
    }

    /**
     * utility routine to check if the mouse event has these specific modifiers.<br>
     * Note this method does not allow for partial checks.<br>
     *
     * @param e the mouse event to check the modifiers against
     * @param modifiersEx the modifiers to use in match | use 0 for no modifiers
     * @return true if a match is found and false if not
     */
    protected boolean hasModifierEx(MouseEvent e, int modifiersEx)
    {
        // Exact match on the masked bits. With Ctrl and Shift held, asking for CTRL_DOWN_MASK
        // alone fails, and 0 matches only when none of the four is held.
        return (e.getModifiersEx() & ALL_MODIFIER_MASK) == modifiersEx;
    }
    
    /**
     * Return the TextBuffer object beneath the editor.<br>
     *
     * @return the TextBuffer under the editor
     */
    protected TextBuffer getTextBuffer()
    {
        return getDocument().getTextBuffer();
    }
    
    /**
     * This method provides access to the EditorPane through which the
     * plugin is attached.
     */
    protected BasicEditorPane getEditorPane()
    {
        return _editor;
    }
    
    /**
     * Return the basic document within the editor.<br>
     *
     * @return the basic document
     */
    protected BasicDocument getDocument()
    {
        return (BasicDocument)_editor.getDocument();
    }
    
    /**
     * Get a highlighter layer.<br>
     *
     * @return the highlight layer to use for adding highlights
     */
    private HighlightLayer getHighlightLayer()
    {
        // Created on first use and kept until deinstall destroys it.
        if (_highlightLayer == null) {
            _highlightLayer = _editor.createHighlightLayer();
        }
        return _highlightLayer;
    }
    
    /**
     * Update the highlight to the values encoded using the type.<br>
     * This is called for every occurrence of the timer.<br>
     * You generally should not need to override this method.<br>
     *
     * @param pt the point at which this move occurred
     * @param actionType the action type to use in updating the highlight
     */
    protected void updateHighlight(Point pt, int actionType)
    {
        // Earlier highlights are removed before adding one, so this plugin shows at most one
        // region at a time.
        HighlightLayer highlightLayer = getHighlightLayer();
        
        if (highlightLayer != null) {            
            highlightLayer.removeAllHighlights();
                        
            if (actionType != ACTION_NONE) {            
                // add a new one
                HighlightStyle		highlight;
                highlight = getHighlightStyleFor(actionType);
                if (highlight != null && pt != null) {
                    // The pixel point is mapped to a document offset, which getRegionFor turns
                    // into the range to mark.
                    int offs = _editor.viewToModel(pt);
                    NumberRange range = getRegionFor(offs, actionType);
                    if (range != null) {
                        highlightLayer.addHighlight(highlight, range.start, range.end);
                    }
                }
            }
        }
        
        // The hint is updated even when no style, point or region produced a highlight.
        updateHint(actionType);
    }
    
    /**
     * Update the hint window to the values encoded using the type.<br>
     * This is called for every occurrence of the timer via updateHighlight().<br>
     * You generally should not need to override this method.<br>
     *
     * @param actionType the action type to use in updating the hint window
     */
    protected void updateHint(int actionType)
    {
        // Any path that shows no hint hides the feedback. That covers both ACTION_NONE and a null
        // hint text.
        boolean bDo = false;
        if (actionType != ACTION_NONE) {
            String hint = getHintTextFor(actionType);        
            if (hint != null) {
                _editor.getFeedbackManager().showFeedback(_editor, hint);
                bDo = true;
            }
        }
        
        if (!bDo) {
            _editor.getFeedbackManager().hideFeedback(_editor);
        }
    }
}
