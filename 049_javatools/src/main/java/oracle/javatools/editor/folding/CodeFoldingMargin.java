/*
 * Paints a box at the height of each block's start line, with a dash always and a vertical bar
 * added when the block is collapsed, descending only into expanded blocks. A click finds, under
 * the model's read lock, the block whose start line spans its y and flips it through setExpanded,
 * which updates the model, notifies expansion listeners and repaints. Offsets come from the model,
 * and pixel positions come from the editor's modelToView.
 */
package oracle.javatools.editor.folding;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.text.BadLocationException;

import oracle.javatools.editor.BasicEditorPane;

/**
 * The margin beside an editor that shows the foldable blocks of a {@link CodeFoldingModel}; a
 * click on a block's start line expands or collapses it.
 */
public class CodeFoldingMargin extends JComponent {
    private static final int WIDTH = 12;

    private final BasicEditorPane _editor;
    private final CodeFoldingModel _model;
    private final List<CodeExpansionListener> _listeners = new ArrayList<CodeExpansionListener>();

    public CodeFoldingMargin(BasicEditorPane editor, CodeFoldingModel model) {
        _editor = editor;
        _model = model;
        setPreferredSize(new Dimension(WIDTH, 10));
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                toggleBlockAt(event.getY());
            }
        });
    }

    public CodeFoldingModel getModel() {
        return _model;
    }

    public void addCodeExpansionListener(CodeExpansionListener listener) {
        _listeners.add(listener);
    }

    public void removeCodeExpansionListener(CodeExpansionListener listener) {
        _listeners.remove(listener);
    }

    /**
     * Expands or collapses the block and tells the listeners.
     */
    public void setExpanded(Object block, boolean expanded) {
        // Returns early when the state is unchanged, so listeners hear only real changes.
        if (_model.isExpanded(block) == expanded)
            return;
        _model.setExpanded(block, expanded);
        CodeExpansionEvent event = new CodeExpansionEvent(this, block);
        // Iterates a copy so a listener can add or remove listeners during notification.
        for (CodeExpansionListener listener : new ArrayList<CodeExpansionListener>(_listeners)) {
            if (expanded)
                listener.codeExpanded(event);
            else
                listener.codeCollapsed(event);
        }
        repaint();
    }

    private void toggleBlockAt(int y) {
        Object block;
        // The lock covers only the search, so setExpanded and its listeners run after it is
        // released.
        _model.readLock();
        try {
            block = findBlock(_model.getRoot(), y);
        } finally {
            _model.readUnlock();
        }
        if (block != null)
            setExpanded(block, !_model.isExpanded(block));
    }

    private Object findBlock(Object parent, int y) {
        for (Iterator it = _model.getChildren(parent); it.hasNext(); ) {
            Object child = it.next();
            Rectangle r = getStartLineBounds(child);
            // A hit means y lies in [r.y, r.y + height). A parent is tested before its children,
            // and children of collapsed blocks are skipped.
            if (r != null && y >= r.y && y < r.y + r.height)
                return child;
            if (_model.isExpanded(child)) {
                Object found = findBlock(child, y);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private Rectangle getStartLineBounds(Object block) {
        try {
            // Only the start offset matters here. A null rectangle or a BadLocationException
            // leaves the block unmatched and unpainted.
            int[] offsets = _model.getTextOffsets(block, null);
            return _editor.modelToView(offsets[0]);
        } catch (BadLocationException e) {
            return null;
        }
    }

    protected void paintComponent(Graphics g) {
        // Falls back to white when no background is set.
        g.setColor(getBackground() != null ? getBackground() : Color.white);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(Color.gray);
        _model.readLock();
        try {
            paintBlocks(g, _model.getRoot());
        } finally {
            _model.readUnlock();
        }
    }

    private void paintBlocks(Graphics g, Object parent) {
        for (Iterator it = _model.getChildren(parent); it.hasNext(); ) {
            Object child = it.next();
            Rectangle r = getStartLineBounds(child);
            if (r == null)
                continue;
            // For a 16-pixel line, size = min(8, 14) = 8, x = 2, y = r.y + 4, and the dash runs
            // from 4 to 8 at r.y + 8.
            int size = Math.min(WIDTH - 4, r.height - 2);
            int x = (WIDTH - size) / 2;
            int y = r.y + (r.height - size) / 2;
            g.drawRect(x, y, size, size);
            g.drawLine(x + 2, y + size / 2, x + size - 2, y + size / 2);
            if (_model.isExpanded(child))
                paintBlocks(g, child);
            else
                g.drawLine(x + size / 2, y + 2, x + size / 2, y + size - 2);
        }
    }
}
