package oracle.ideimpl.explorer;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeModel;

import oracle.ide.controls.TreeAutoExpander;
import oracle.ide.keyboard.KeyUtil;
import oracle.ide.model.Attributes;

/**
 *
 * @see JTree
 */
public class CustomTree extends JTree {

    /**
     * Creates the cell renderer used by this tree.
     */
    private void initCellRenderer() {
        _cellRenderer = new CustomTreeCellRenderer();
    }


    /**
     * Delegates to the model constructor so every instance gets the same renderer, selection model
     * and key setup.
     */
    public CustomTree() {
        this(null);
    }

    public CustomTree(TreeModel model) {
        super(model);
        // The renderer must exist before setCellRenderer below and before any call to the
        // attribute accessors, which use it without a null check.
        initCellRenderer();
        // Registration is what lets the tooltips the renderer sets on each cell show up; without
        // it the tree shows none.
        ToolTipManager.sharedInstance().registerComponent(this);
        setCellRenderer(_cellRenderer);
        // Multi-selection is limited to siblings, or to paths under the same selection container.
        setSelectionModel(new CustomTreeSelectionModel());
        TreeAutoExpander.install(this);

        // Remove Ctrl+A from the tree's focused input map
        KeyStroke [] keyStrokes = new KeyStroke[] {
            KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK),
        };
        // Only the focused-condition map is edited; a Ctrl+A binding in another input map stays in
        // effect.
        KeyUtil.removeKeyStrokesFromInputMap(this,
                                             keyStrokes,
                                             JComponent.WHEN_FOCUSED);
    }


    // ************************
    // * Listener Forwarding Methods
    // ************************

    public void setPostKeyListener(KeyListener l) {
        // One listener per hook: a new call replaces the previous one, and null turns the hook
        // off.
        _postKeyListener = l;
    }

    public void setPreKeyListener(KeyListener l) {
        _preKeyListener = l;
    }

    public void setPreMouseListener(MouseListener l) {
        _preMouseListener = l;
    }


    protected Attributes getCellRendererAttributes() {
        return _cellRenderer.getAttributes();
    }

    protected void setCellRendererAttributes(Attributes attributes) {
        _cellRenderer.setAttributes(attributes);
    }


    /**
     * Overriden to support the preKeyListener. The preKeyListener
     * is invoked before processing the key for the tree.
     * If processing is consumed, then no further processing occurs
     * for the key. For keys not consumed by the tree
     * (eg. tab focus keys) -- the postKeyListener is invoked to
     * support further processing.
     */
    protected void processKeyEvent(KeyEvent e) {
        // The pre listener sees the key before the tree's own listeners and key bindings;
        // consuming it there stops both the tree and the post listener.
        if (_preKeyListener != null) {
            switch (e.getID()) {
            case KeyEvent.KEY_TYPED:
                _preKeyListener.keyTyped(e);
                break;
            case KeyEvent.KEY_PRESSED:
                _preKeyListener.keyPressed(e);
                break;
            case KeyEvent.KEY_RELEASED:
                _preKeyListener.keyReleased(e);
                break;
            }
        }
        if (e.isConsumed()) {
            return;
        }

        super.processKeyEvent(e);
        if (e.isConsumed()) {
            return;
        }

        // Only keys left unconsumed by the tree reach this listener.
        if (_postKeyListener != null) {
            switch (e.getID()) {
            case KeyEvent.KEY_TYPED:
                _postKeyListener.keyTyped(e);
                break;
            case KeyEvent.KEY_PRESSED:
                _postKeyListener.keyPressed(e);
                break;
            case KeyEvent.KEY_RELEASED:
                _postKeyListener.keyReleased(e);
                break;
            }
        }
    }


    /**
     * Overriden to support the preMouseListener. For double-click
     * releases the preMouseListener is invoked before the tree processes
     * the mouse event; if that consumes the event, no further processing
     * occurs. Otherwise the preMouseListener is notified after the tree
     * has processed the event.
     */
    protected void processMouseEvent(MouseEvent e) {
        if (_preMouseListener != null) {
            // Only a double-click release goes to the listener before the tree does.
            if (e.getID() == MouseEvent.MOUSE_RELEASED && e.getClickCount() == 2) {
                _preMouseListener.mouseReleased(e);
            }
            // This check runs only when a listener is set; with none, an already consumed event
            // still reaches the tree.
            if (e.isConsumed()) {
                return;
            }
        }

        super.processMouseEvent(e);

        // Every other event type reaches the listener only after the tree. A double-click release
        // left unconsumed earlier reaches mouseReleased a second time here.
        if (_preMouseListener != null) {
            switch (e.getID()) {
            case MouseEvent.MOUSE_CLICKED:
                _preMouseListener.mouseClicked(e);
                break;
            case MouseEvent.MOUSE_PRESSED:
                _preMouseListener.mousePressed(e);
                break;
            case MouseEvent.MOUSE_RELEASED:
                _preMouseListener.mouseReleased(e);
                break;
            case MouseEvent.MOUSE_ENTERED:
                _preMouseListener.mouseEntered(e);
                break;
            case MouseEvent.MOUSE_EXITED:
                _preMouseListener.mouseExited(e);
                break;
            }
        }
    }

    /**
     * Overriden so that a null text is never returned.
     *
     * @return Empty String if super's invocation returns null, otherwise
     * the super's value.
     */
    @Override
    public String convertValueToText(Object value,
                                     boolean selected,
                                     boolean expanded,
                                     boolean leaf,
                                     int row,
                                     boolean hasFocus) {
        String result = super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
        // The default text comes from the value's toString(), which a node may return as null;
        // callers that compare or search the text get "" instead.
        return result != null ? result : "";
    }

    private KeyListener _preKeyListener, _postKeyListener;
    private MouseListener _preMouseListener;

    private CustomTreeCellRenderer _cellRenderer;
}
