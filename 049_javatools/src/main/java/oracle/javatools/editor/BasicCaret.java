package oracle.javatools.editor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferListener;
import oracle.javatools.editor.highlight.HighlightLayer;
import oracle.javatools.editor.highlight.HighlightRegistry;
import oracle.javatools.editor.highlight.HighlightStyle;
import oracle.javatools.editor.highlight.HighlightedText;
import oracle.javatools.editor.language.BaseStyle;
import oracle.javatools.editor.language.DocumentRenderer;
import oracle.javatools.editor.language.StyleRegistry;
import oracle.javatools.editor.language.StyledFragment;
import oracle.javatools.editor.language.StyledFragmentsList;
import oracle.javatools.resource.BundleHelper;

/**
 * Custom <code>javax.swing.text.Caret</code> implementation.
 * Caret contains plaf-specific configurations such as caret appearance.
 * Caret appearance is controlled by properties of the <code>BasicEditorPane</code>: 
 * <ul>
 * <li>caret-shape-insert, caret-shape-overwrite - value set is specified by the constants
 *     CARET_VERTICAL_BAR, CARET_DOUBLE_VERTICAL_BAR,
 *     CARET_TRIPLE_VERTICAL_BAR, CARET_QUAD_VERTICAL_BAR, CARET_UNDER_BAR, CARET_DOUBLE_UNDER_BAR, 
 *     CARET_TRIPLE_UNDER_BAR, CARET_QUAD_UNDER_BAR, CARET_OUTLINE_BOX, CARET_SOLID_BOX
 * <li>caret-color</li>
 * <li>caret-enable-blink - boolean</li>
 * <li>caret-blink-rate - number of milliseconds to elapse before toggling caret visibility</li>
 * <li>editor-font - caret height varies with font
 * <li>caret-xor-painting - boolean
 * </ul>
 */

public class BasicCaret extends javax.swing.text.DefaultCaret 
                        implements TextBufferListener, PropertyChangeListener {
    public static final int CARET_VERTICAL_BAR =       1;
    public static final int CARET_DOUBLE_VERTICAL_BAR =  2;
    public static final int CARET_TRIPLE_VERTICAL_BAR =  7;
    public static final int CARET_QUAD_VERTICAL_BAR =    8;
    public static final int CARET_UNDER_BAR =          3;
    public static final int CARET_DOUBLE_UNDER_BAR =     4;
    public static final int CARET_TRIPLE_UNDER_BAR =     9;
    public static final int CARET_QUAD_UNDER_BAR =      10;
    public static final int CARET_OUTLINE_BOX =        5;
    public static final int CARET_SOLID_BOX =          6;

    public static final String CARET_SHAPE_INSERT      = "caret-shape-insert";
    public static final String CARET_SHAPE_OVERWRITE   = "caret-shape-overwrite";
    public static final String CARET_ENABLE_BLINK      = "caret-enable-blink";
    public static final String CARET_BLINK_RATE        = "caret-blink-rate";
    public static final String CARET_COLOR             = "caret-color";
    public static final String CARET_XOR_PAINTING      = "caret-xor-painting";
    public static final String CARET_RIGHT_CLICK_SELECTION = "caret-right-click-selection";

    // Used for word and line selection.
    protected int lastClickCount;
    protected int lastClickOffset;

    private boolean inInsertMode;
    private int fontHeight;
    private int fontWidth;
    private Scroller scroller;
    private HighlightedText selectionHighlight;
    private HighlightLayer selectionLayer;
    private static HighlightStyle caretStyle;
    public static final String HIGHLIGHT_SELECTION_NAME = "highlight-selection";
    
    static {
        EditorProperties prop = EditorProperties.getProperties();
        HighlightRegistry hlr = prop.getHighlightRegistry();
        BundleHelper      bh  = EditorProperties.getEditorBundle();
        String description = bh.getString ("ACTIVE_SELECTION_HIGHLIGHT");
        // The style is created once per class load and is shared by every caret.
        caretStyle = hlr.createStyle(HIGHLIGHT_SELECTION_NAME, 
                                     description, 
                                     100, 
                                     Color.white, 
                                     Color.blue);
    }

    // Saved around attribute updates of the text buffer.
    private int savedDot;
    private Rectangle savedRect;

    public BasicCaret() {
        super();
        inInsertMode = true;
        fontWidth = -1;
        scroller = new Scroller();
    }

    /**
     * {@inheritDoc}
     */
    public void install(JTextComponent c) {
        super.install(c);
        // install requires a BasicEditorPane. Any other component fails the cast.
        BasicEditorPane pane = (BasicEditorPane)c;
        pane.addPropertyChangeListener(this);

        BasicDocument doc = (BasicDocument) pane.getDocument();
        if (doc != null) {
            TextBuffer buff = doc.getTextBuffer();
            buff.addTextBufferListener(this);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void deinstall(JTextComponent c) {
        BasicEditorPane pane = (BasicEditorPane)c;
        pane.removePropertyChangeListener(this);
        BasicDocument doc = (BasicDocument) pane.getDocument();
        if (doc != null) {
            TextBuffer buff = doc.getTextBuffer();
            buff.removeTextBufferListener(this);
        }
        // Destroying the layer also drops the selection highlight it held. A later selection
        // creates a fresh layer.
        if (selectionLayer != null) {
            pane.destroyHighlightLayer(selectionLayer);
            selectionLayer = null;
            selectionHighlight = null;
        }
        super.deinstall(c);
    }
    
    /**
     * {@inheritDoc}
     */
    protected void adjustVisibility(Rectangle nloc) {
        // Scrolling to the caret happens only while the editor has focus.
        BasicEditorPane editor = getEditorPane();
        if (editor.hasFocus()) 
        {
            scroller.adjustVisibility(nloc);
        }
    }
    
    /**
     * Moves the caret and clears the selection. A state change is
     * fired even if the dot did not move but a selection existed.
     */
    public void setDot(int offset) {
        // Dot and mark must be read before super.setDot, which collapses the mark onto the dot.
        int dot = getDot();
        int mark = getMark();
        
        // Clearing the magic position makes the next vertical move start from the new column.
        setMagicCaretPosition(null);
        super.setDot(offset);

        if ((dot == offset) && (dot != mark)) {
            // Do a state change to make sure a deselection event happens.
            fireStateChanged();
        }
    }
    
    /**
     * Moves the dot, extending the selection.
     * NOTE:  Set MarkPosition to current selection marker.
     */
    public void moveDot(int offset) {
        setMagicCaretPosition(null);
        super.moveDot(offset);
        BasicEditorPane editor = getEditorPane();
        int mark = getMark();
        // Every dot move publishes the current mark to EmacsAction.
        EmacsAction.setMark(editor, mark);
    }
    
    /**
     * {@inheritDoc}
     */
    protected void fireStateChanged() {
        // The highlight is synced before listeners are notified, so they see a highlight that
        // matches dot and mark.
        updateSelectionHighlight();
        super.fireStateChanged();
    }

    /**
     * Sync the selection highlight in the dot/mark 
     * selection state.
     */
    private void updateSelectionHighlight() {
        int dot = getDot();
        int mark = getMark();
        // A collapsed selection drops its highlight. A non-empty one reuses the same highlight
        // object, which is created on first use.
        if ((dot == mark) && (selectionHighlight != null)) {
            HighlightLayer layer = getHighlightLayer();
            layer.removeHighlight(selectionHighlight);
            selectionHighlight = null;
        }

        if (dot != mark) {
            // The range is normalised, so a backward selection with dot 12 and mark 5 highlights
            // 5..12.
            int minDot = Math.min(dot, mark);
            int maxDot = Math.max(dot, mark);
            HighlightLayer layer = getHighlightLayer();
            if (selectionHighlight != null) {
                layer.changeHighlight(selectionHighlight, caretStyle, minDot, maxDot);
            } else {
                selectionHighlight = layer.addHighlight(caretStyle, minDot, maxDot);
            }
        }
    }

    /**
     * Get actionInvoker to actually invoke action.
     */
    public ActionInvoker getActionInvoker() {
        BasicEditorPane editor = getEditorPane();
        return editor.getActionInvoker();
    }
 
    /**
     * Extends the selection to the mouse position.
     * NOTE:  Set MarkPosition to current selection marker.
     */
    protected void moveCaret(MouseEvent e) {
      int offs = getOffsetForMouseEvent(e);
        if (offs >= 0) {
            // call moveDot here, which sets mark (intentional)
            BasicEditorPane editor = getEditorPane();
            // Moving the caret is bracketed by beginNavigation and endNavigation on the editor.
            editor.beginNavigation();
            moveDot(offs);
            editor.endNavigation();
            int mark = getMark();
            EmacsAction.setMark(editor, mark);
        }
    }

    /**
     * positionCaret, the usual response to a mouse click, moves
     * the caret to the mouse position.
     * NOTE:  It is important to not set MarkPosition here, since the
     * primary selection model does not necessarily consider a
     * single click on the mouse button to change the mark position.
     */
    protected void positionCaret(MouseEvent e) {
        int offs = getOffsetForMouseEvent(e);
        if (offs >= 0) {
            // DON'T call moveDot here, which also sets mark.  The
            // MarkPosition should be changed only for a click and drag.
            BasicEditorPane editor = getEditorPane();
            editor.beginNavigation();
            setDot(offs);
            editor.endNavigation();
        }
    }

    /**
     * Either extends the existing selection by moving dot, or
     * changes the selection by moving dot and setting mark.
     */
    protected void adjustCaretPosition(MouseEvent e) {
        // ActionEvent.SHIFT_MASK has the same value as InputEvent.SHIFT_MASK. The selection is
        // extended only when the caret already has a position.
        boolean extendSelection = ((e.getModifiers() & ActionEvent.SHIFT_MASK) != 0);
        if (extendSelection && getDot() != -1) {
            moveCaret(e);
        } else {
            positionCaret(e);
        }
    }

    /**
     * Get text offset for mouse event via viewToModel.
     * 
     * @param e	The mouse event
     * @return int The offset within the document
     */
    protected int getOffsetForMouseEvent(MouseEvent e) {
        Point pt = new Point (e.getX(), e.getY());
        Position.Bias biasRet[] = new Position.Bias[1];
        JTextComponent comp = getComponent();
        int offs = comp.getUI().viewToModel (comp, pt, biasRet);

        // A missing bias defaults to Forward, since adjustInsertOffset passes it to modelToView.
        if (biasRet[0] == null) {
            biasRet[0] = Position.Bias.Forward;
        }
        if (offs >= 0) {
            boolean inInsert;
            inInsert = getInsertMode();
            if (inInsert) {
                // Only insert mode snaps to the nearer gap. Overwrite mode keeps the offset of the
                // character under the pointer.
                offs = adjustInsertOffset(offs, pt, biasRet[0]);
            }
        }
        return offs;
    }

    /**
     * For existing selection ranges, determines if mouse press is on 
     * or near a character which is part of the selection. 
     * User clicking on the right edge or left edge of an selected character 
     * will return true, as will clicking on the white space at the end of a 
     * line within the selected range.
     * 
     * @param e	The mouse event
     * @return True if mouse press intersects a selected character
     * within the selection range, false otherwise.
     */    
    protected boolean isPressInSelection(MouseEvent e) {
        int dot = getDot();
        int mark = getMark();
        int min = Math.min(dot, mark);
        int max = Math.max(dot, mark);
        int deltaDist = 5;

        BasicEditorPane editor = getEditorPane();
        Point pt = e.getPoint();
        int offset = editor.viewToModel(pt);
        // The selection is half-open, so a press exactly at max counts as outside.
        if (min <= offset && offset < max) {
            // press is on a character 
            return true;
        } 
        
        Point[] pts = null;
        // A press before the selection probes points 5 pixels to the right and below it, and a
        // press after it probes 5 pixels to the left and above. This way a click just beside a
        // selected character, or in the blank space at a line end, still counts. With no selection
        // the range min..max is empty and the method returns false.
        if (offset < min) {
            pts = new Point[]{new Point(pt.x+deltaDist, pt.y), // right
                              new Point(pt.x+deltaDist, pt.y+deltaDist), // bottom-right
                              new Point(pt.x, pt.y+deltaDist), // bottom
                              new Point(pt.x-deltaDist, pt.y+deltaDist), // bottom-left
                              };
        } else if (offset >= max) {
            pts = new Point[]{new Point(pt.x-deltaDist, pt.y), // left
                              new Point(pt.x-deltaDist, pt.y-deltaDist), // top-left
                              new Point(pt.x, pt.y-deltaDist), // top
                              new Point(pt.x+deltaDist, pt.y-deltaDist), // top-right
                              };
        }

        // Check if offset in nearby offsets intersects the range.
        int chkSize = (pts != null) ? pts.length : 0;
        for (int i = 0; i < chkSize; i++) {
            int ioffset = editor.viewToModel(pts[i]);
            if (min <= ioffset && ioffset < max) {
                // press is on a character 
                return true;
            }            
        }
        return false;
    }
    

    /**
     * Utility method used to test if point is inside rect.
     * rect will be expanded by horizontalPad and verticalPad on 
     * each side.
     * 
     * @param pt Point containing the (x,y) test coordinates value.
     * @param rect Rectangle instance that will be expanded to contain
     *             horzontalPad and verticalPad
     * @param horizontalPad Number of horizontal pixels to expand rect
     * @param verticalPad Number of vertical pixels to expand rect
     * 
     * @return boolean True is point is within expanded rect, otherwise false.
     */
    private boolean isPointInPaddedRect(Point pt, Rectangle rect, int horizontalPad, int verticalPad) {
        // Expand rect by horizontalPad and verticalPad on each side.
        rect.x -= horizontalPad;
        rect.width += horizontalPad*2;
        rect.y -= verticalPad;
        rect.height += verticalPad*2;
        
        // Clip the expanded rect at zero.
        if (rect.x < 0) {
            rect.width += rect.x;
            rect.x = 0;
        }
        if (rect.y < 0) {
            rect.height += rect.y;
            rect.y = 0;
        }
        return rect.contains(pt);
    }    

    /**
     * Get the caret position to make it appear that a text insert took
     * place instead of an overwrite. Given mouse pointer <code>pt</code>,
     * we have the nearest position return by <code>viewToModel</code>. Now:
     * <UL>
     * <LI>Retrieve the bounds for character at position <code>offs</code>
     * and that for character at position <code>offs+1</code>.
     * <LI>If bounds returned for <code>offs</code>,
     * i) <code>pt.x</code> lies to the right of the mid-point of bounds,
     * and ii) if it lies on the same row as that for <code>offs+1</code>
     * the caret position is <code>offs+1</code>, else <code>offs</code>
     * </UL>
     */

    private int adjustInsertOffset(
                  int offs,
                  Point pt,
                  Position.Bias bias)
    {
        if (offs < 0) {
            return offs;
        }

        JTextComponent tc = getComponent();
        Document doc = tc.getDocument();
        int docLen = doc.getLength();
        
        // Both offs and offs+1 must map to the view, so offsets at the end of the text are
        // returned unchanged.
        if (offs < docLen) {
            try {
                Rectangle r1 = tc.getUI().modelToView(tc, offs, bias); // offs
                Rectangle r2 = tc.getUI().modelToView(tc, offs+1, bias); // offs+1

                // Characters on different rows, such as the last character before a wrap, are
                // never adjusted.
                if (r1.y == r2.y) {
                    // On the same row - place caret relative to increasing x
                    int offs2 = (int) pt.getX() - r1.x;
                    int offs3 = r2.x - (int) pt.getX(); // r1.x < pt.x && pt.x < r2.x
                    // The caret moves to offs+1 only when the pointer is strictly nearer the right
                    // edge. For example, with r1.x 40, r2.x 48 and a pointer at 45, the distances
                    // 5 and 3 give offs+1, while a tie stays at offs.
                    if (offs2 > offs3) {
                        offs++; // add one to the caret pos, since it's the gap half
                    }
                }
            } catch (BadLocationException e) {
                System.out.println("Exception: "+e.toString());
            }
        }
        return offs;
    }

    public void focusGained(FocusEvent e) {
        if (getComponent().isEnabled()) {
            setVisible (true);
            setSelectionVisible (true);    
        }
    }

    /**
     * Need to customize damage for best performance.  Once insets are removed,
     * the following code fails to update just the caret.  This is because
     * when JTextComponent.UpdateHandler does it's check, it uses 'x' to
     * do the test, but uses the x from the modelToView(caret) call instead.
     * 
     * So, if I hack the x value, it seems to make things happy.
     * 
     * Damage must not take into account the area attributed to scrolling
     * an offset (caret-inset-rows or caret-inset-columns).
     */
    protected synchronized void damage(Rectangle r) {
        // Metrics must be current before the size is computed. While no font is set, fontWidth
        // stays -1, and the width comes out as 6.
        updateMetrics();
        if (r == null) {
            return;
        }
        // The damaged area starts 4 pixels left of the caret and, through updateCaretSize, spans
        // two nominal character widths plus 8 pixels. This covers box and under-bar shapes that
        // extend one character to the right. For example, with fontWidth 7 it covers r.x-4 through
        // r.x+18.
        x = r.x - 4;
        y = r.y;

        // give values to width and height as specified
        updateCaretSize();
        repaint();
    }

    private void updateCaretSize() {
        width = fontWidth*2 + 8;
        height = fontHeight;
    }

    public void paint (Graphics g) {
        updateMetrics();
        if (!isVisible()) {
            return;
        }

        BasicEditorPane editor = getEditorPane();

        // Get caret shape from the editor properties
        boolean useInsertCaret = getInsertMode();
        String  caretProperty  = useInsertCaret ? CARET_SHAPE_INSERT : CARET_SHAPE_OVERWRITE;
        int     caretShape     = editor.getIntegerProperty(caretProperty);

        try {
            TextUI mapper = editor.getUI();
            int dot = getDot();
            Rectangle r = mapper.modelToView (editor, dot);

            Color caretColor = (Color) editor.getProperty(CARET_COLOR);
            if (caretColor == null) {
                caretColor = editor.getCaretColor(); 
            }
            FontMetrics fm = null;
            Font        font  = null;
            Color       background = null;

            FontHelper fontHelper = editor.getFontHelper();
            BasicDocument document = (BasicDocument) editor.getDocument();
            DocumentRenderer renderer = document.getDocumentRenderer();
            int line = editor.getLineFromOffset(dot);
            // Only the caret's line is rendered, to find the style of the fragment containing the
            // dot. Fragments are half-open, so a dot at the end of a line matches none and falls
            // back to the plain font and the editor background.
            StyledFragmentsList list = renderer.renderLines(line, line);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                StyledFragment frag = list.get(i);
                if (frag.startOffset <= dot && dot < frag.endOffset) {
                    StyleRegistry styleRegistry = editor.getStyleRegistry();
                    BaseStyle style = styleRegistry.lookupStyle(frag.styleName);
                    int fontStyle = style.getFontStyle();
                    font = fontHelper.getFont(fontStyle);
                    fm = fontHelper.getFontMetrics(fontStyle, editor);
                    background = style.getBackgroundColor();
                    break;
                }
            }

            if (fm == null || font == null) {
                // Get normal face
                font = fontHelper.getFont(Font.PLAIN);
                fm = fontHelper.getFontMetrics(Font.PLAIN, editor);
            }

            if (background == null) {
                background = editor.getBackground();
            }
            
            // The fragment list is cleared and handed back to the renderer for reuse once its
            // styles have been read.
            if (list != null) {
                list.clear();
                renderer.recycleFragmentsList(list);
            }

            TextBuffer tb = document.getTextBuffer();
            // Past the end of the text a newline stands in. Being whitespace, it keeps the solid
            // box from drawing a glyph.
            char c = (dot < tb.getLength()) ? tb.getChar(dot) : '\n';
            int charWidth = fm.charWidth(c);
            // Zero-width characters fall back to the nominal width, so under bars and boxes stay
            // visible.
            charWidth = (charWidth != 0) ? charWidth : fontWidth;

            int fontAscent  = fm.getAscent();
            int fontDescent = fm.getDescent();

            // This is the bottom pixel row of ascent plus descent. The thicker under bars grow
            // upward from it.
            int undery = r.y + fontAscent + fontDescent - 1;
            g.setColor (caretColor);

            boolean xorPainting = editor.getBooleanProperty(CARET_XOR_PAINTING);
            if (xorPainting) {
                // XOR against the cell background makes the caret invert what lies under it. Paint
                // mode is restored after the switch.
                g.setXORMode(background);
            }

            boolean antiAliased = editor.getBooleanProperty(
                "editor-antialiasing");
            
            switch (caretShape) {
                // Singles
            case CARET_VERTICAL_BAR:
                g.drawLine (r.x, r.y, r.x, r.y + fontHeight - 1);
                break;
              
            case CARET_UNDER_BAR:
                g.drawLine (r.x, undery, r.x + charWidth, undery);
                break;
              
            case CARET_OUTLINE_BOX:
                g.drawRect (r.x, r.y, charWidth, fontHeight - 1);
                break;
              
                // Doubles
            case CARET_DOUBLE_VERTICAL_BAR:
                g.fillRect (r.x, r.y, 2, fontHeight - 1);
                break;
              
                // Triples
            case CARET_TRIPLE_VERTICAL_BAR:
                g.fillRect (r.x, r.y, 3, fontHeight - 1);
                break;
              
            case CARET_TRIPLE_UNDER_BAR:
                g.fillRect (r.x, undery-2, charWidth, 3);
                break;
              
                // Quads
            case CARET_QUAD_VERTICAL_BAR:
                g.fillRect (r.x, r.y, 4, fontHeight - 1);
                break;
              
            case CARET_QUAD_UNDER_BAR:
                g.fillRect (r.x, undery-3, charWidth, 4);
                break;
              
            case CARET_DOUBLE_UNDER_BAR:
                g.fillRect (r.x, undery-1, charWidth, 2);
                break;
              
                // Boxes
            case CARET_SOLID_BOX:
                g.fillRect (r.x, r.y, charWidth, fontHeight - 1);

                // Don't draw char in caret if xor paint is being done.
                // This will result in a filled box if xor is being done, 
                // (if char covered under caret is space). 
                if (!xorPainting && !Character.isWhitespace(c)) {
                    // The character under a solid box is redrawn in the background color, so it
                    // stays readable inside the box.
                    g.setColor (background);
                    g.setFont(font);

                    // If anti-aliasing is specified, make sure setting is enabled
                    // for the string that is drawn.
                    Object oldAAValue = null;
                    Graphics2D g2 = null;
                    if (antiAliased && g instanceof Graphics2D) {
                        g2 = (Graphics2D) g;
                        if (g2 != null) {
                            // The previous hint is restored only if one was set. A null previous
                            // hint leaves anti-aliasing on.
                            oldAAValue = g2.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
                            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, 
                                                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                        }
                    }

                    // Draw the string with possible anti-aliased setting.
                    g.drawString ("" + c, r.x, r.y + fontAscent);

                    if (g2 != null && oldAAValue != null) {
                        // Reset anti-aliased setting back after paint is finished.
                        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oldAAValue);
                    }
                }

                break;
            }
            if (xorPainting) {
                g.setPaintMode();
            }
        } catch (BadLocationException e) {
            // Caret offset cannot be mapped to the view; nothing is painted.
        }
    }

    public boolean getInsertMode() {
        return inInsertMode;
    }

    /**
     * Sets insert mode, and asks caret to repaint based on new 
     * insert mode value. 
     */
    public void setInsertMode(boolean newMode) {
        // Resizing, repainting and the state change happen only when the mode actually changes.
        boolean doRepane = (newMode != inInsertMode); 
        inInsertMode = newMode;
        if (doRepane) {
            updateCaretSize();
            repaint();
            fireStateChanged();
        }
    }

    /**
     * Toggles the current insert mode and repaints the caret
     * to reflect the new insert mode value.
     */
    public void toggleInsertMode() {
        setInsertMode(!inInsertMode);
    }

    private void updateMetrics() {
        // -1 marks metrics as not yet measured. A change to editor-font resets it. The width of
        // 'm' serves as the nominal character width.
        if (fontWidth == -1) {
            JTextComponent c = getComponent();
            Font f = c.getFont();
            if (f != null) {
                FontMetrics fm = c.getFontMetrics(f);
                fontWidth = fm.charWidth('m');
                fontHeight = fm.getHeight();
            }
        }
    }
  
    /**
     * Handles middle mouse button click. 
     */
    public void mouseClicked (MouseEvent e) {
        if (SwingUtilities.isMiddleMouseButton(e) && e.getClickCount() == 1) {
            BasicEditorPane editor = getEditorPane();
            if (editor != null) {
                Toolkit      tk = editor.getToolkit ();
                Clipboard sysSel = tk.getSystemSelection();
                // getSystemSelection returns null on platforms without a system selection, and
                // then a middle click does nothing. Otherwise the caret first moves to the click
                // and the paste lands there.
                if (sysSel != null) {
                    adjustCaretPosition(e);
                    // If we are getting the selection from the system, pass everything
                    // to the editor pane paste so it can all be swallowed by one
                    // undo call
                    editor.pasteFromClipboard(tk, sysSel);
                }
            }
        }
    }

    /**
     * Extends the selection while dragging: by words after a double click,
     * by lines after a triple click.
     */
    public void mouseDragged (MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            if (lastClickCount == 2) {
                // Extend by words
   	       int offs = getOffsetForMouseEvent(e);
                BasicEditorPane editor = getEditorPane();
                BasicDocument xdoc = (BasicDocument)editor.getDocument();
                // getOffsetForMouseEvent returns a negative value when viewToModel finds no
                // position, so the offset is clamped into 0..length before any word lookup.
                offs = Math.max(0, offs);
                offs = Math.min(offs, xdoc.getLength());

                int min = Math.min(offs, lastClickOffset);
                int max = Math.max(offs, lastClickOffset);
                int minWrd = Utilities.getWordStart(xdoc, min);
                max = Utilities.getWordEnd(xdoc, max);

                // The dot is set at the first offset and then moved to the second, which leaves
                // the mark at the first and the dot at the second. The caret therefore ends on the
                // side the mouse moved toward. For example, with the click at 10 inside a word
                // spanning 8..13 and a drag to 20 in a word ending at 24, the mark is 8 and the
                // dot is 24.
                boolean forw = (offs > lastClickOffset);
                int newDot  = (forw) ? minWrd : max;
                int newMark = (forw) ? max    : minWrd;
                setDot(newDot);
                moveDot(newMark);
            } else if (lastClickCount == 3) {
                // Extend by lines
                int offs = getOffsetForMouseEvent(e);
                BasicEditorPane editor = getEditorPane();
                BasicDocument xdoc = (BasicDocument)editor.getDocument();
                offs = Math.max(0, offs);
                offs = Math.min(offs, xdoc.getLength());

                int min = Math.min(offs, lastClickOffset);
                int max = Math.max(offs, lastClickOffset);
                int minWrd, maxWrd;
                try {
                    Rectangle r;
                    Point pt;
                    
                    // Get beginning of line
                    r = editor.modelToView(min);
                    // Probing at x=0 on the row of the first offset gives the start of that row.
                    pt = new Point (0, r.y);
                    minWrd = editor.viewToModel(pt);
                    
                    // Get end of line
                    r = editor.modelToView(max);
                    // Probing at x=0 one font height lower gives the start of the following row,
                    // so the selection spans whole rows.
                    pt = new Point (0, r.y + fontHeight);
                    maxWrd = editor.viewToModel(pt);
                } catch (BadLocationException e1) {
                    // If either offset cannot be mapped to the view, the raw offsets are used and
                    // the drag selects by characters.
                    minWrd = min;
                    maxWrd = max;
                }
                
                boolean forw = (offs > lastClickOffset);
                int newDot  = (forw) ? minWrd : maxWrd;
                int newMark = (forw) ? maxWrd : minWrd;
                setDot(newDot);
                moveDot(newMark);
            } else {
                int offs = getOffsetForMouseEvent(e);
                moveDot(offs);
            }
        }
    }

    public void mousePressed (MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            // Click counts cycle through 1, 2, 3, so a fourth rapid click counts as a single click
            // again. For example, click counts 4, 5 and 6 map to 1, 2 and 3.
            lastClickCount = ((e.getClickCount() - 1) % 3) + 1;
            if (lastClickCount == 1) {
                adjustCaretPosition(e); 
                JTextComponent c = getComponent();
                if (c != null) {
                    if (!c.hasFocus() && c.isEnabled()) {
                        // Any open menu is closed before the editor takes focus.
                        MenuSelectionManager.defaultManager().clearSelectedPath();
                        c.requestFocus();
                    }
                }
                // Only a single click records this anchor. Word and line drags after a double or
                // triple click extend relative to it.
                lastClickOffset = getDot();
            } else if (lastClickCount == 2) {
                ActionInvoker invoker = getActionInvoker();  
                invoker.invokeAction("select-word");
            } else if (lastClickCount == 3) {                
                ActionInvoker invoker = getActionInvoker();                 
                invoker.invokeAction("select-line");
            }
        }
        if (SwingUtilities.isRightMouseButton(e)) {
            BasicEditorPane editor = getEditorPane();
            int dot = getDot();
            int mark = getMark();
            // With no selection any right click moves the caret. With a selection the caret moves
            // only when right-click selection is enabled and the press is outside the selection.
            if (dot == mark) {
                // If there is no selection then move the caret for any right click
                positionCaret(e);
            } else if (editor.getBooleanProperty(CARET_RIGHT_CLICK_SELECTION) 
                       && !isPressInSelection(e)) {
                // For right click selection, the user moves the caret for right clicks
                // outside of the selected range.
                positionCaret(e);
            }
            
            if (editor != null && editor.isEnabled()) {
                editor.requestFocus();
            }                
        }
        // The popup trigger is checked on both press and release because platforms differ on which
        // of the two events reports isPopupTrigger.
        checkIsPopupTrigger(e);
    }

    public void mouseReleased (MouseEvent e) {
        super.mouseReleased(e);
        checkIsPopupTrigger(e);
        if (SwingUtilities.isLeftMouseButton(e)) {
            // With the count reset, a later drag uses the plain moveDot branch unless a new press
            // sets the count again.
            lastClickCount = 0;
        }
    }

    private void checkIsPopupTrigger(MouseEvent e) {
        if (e.isPopupTrigger()) {
            BasicEditorPane editor = getEditorPane();
            PopupManager manager = editor.getPopupManager();
            if (manager != null) {
                manager.showPopup(editor, e);
            }
        }
    }

    /**
     * Get the lazilly created HighlightLayer for this caret
     */
    private HighlightLayer getHighlightLayer() {
        // The layer is created on the first non-empty selection and kept until deinstall.
        if (selectionLayer == null) {
            BasicEditorPane editor = getEditorPane();
            selectionLayer = editor.createHighlightLayer();
        }
        return selectionLayer;
    }

    /**
     * Cast JTextComponent to a BasicEditorPane, for convenience.
     */
    private BasicEditorPane getEditorPane() {
        return (BasicEditorPane) getComponent();
    }

    /**
     * Called when an editor setting changes.
     */
    public void propertyChange(PropertyChangeEvent e) {
        String propName = e.getPropertyName();
        if (propName.equals("editor-font")) {
            fontWidth = -1;          // Reset font properties and repaint caret.
            updateMetrics();
            repaint();
        } else if (propName.equals(BasicCaret.CARET_ENABLE_BLINK) 
            || propName.equals(BasicCaret.CARET_BLINK_RATE)) {
            // Blink-rate equal to zero means bar is not painted at all, and
            // blinking is in effect stopped.
            BasicEditorPane editor = getEditorPane();
            boolean enableCaretBlink = editor.getBooleanProperty(BasicCaret.CARET_ENABLE_BLINK);
            int blinkRate = (enableCaretBlink) ? editor.getIntegerProperty(BasicCaret.CARET_BLINK_RATE) : 0;
            setBlinkRate(blinkRate);
        } else if (propName.equals(BasicCaret.CARET_SHAPE_INSERT)
                    || propName.equals(BasicCaret.CARET_SHAPE_OVERWRITE)
                    || propName.equals(BasicCaret.CARET_COLOR)) {
            repaint();
        } else if (propName.equals("document")) {
            // If document is changing, move the TextBufferListener
            // from the old document's buffer to the new one.
            Object oldValue = e.getOldValue();
            // Switching documents moves this listener from the old buffer to the new one,
            // mirroring install and deinstall.
            if (oldValue instanceof BasicDocument) {
                BasicDocument doc = (BasicDocument)oldValue;
                TextBuffer buff = doc.getTextBuffer();
                buff.removeTextBufferListener(this);
            }

            Object newValue = e.getNewValue();
            if (newValue instanceof BasicDocument) {
                BasicDocument doc = (BasicDocument) newValue;
                TextBuffer buff = doc.getTextBuffer();
                buff.addTextBufferListener(this);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void insertUpdate(TextBuffer textBuffer, int offset, int length, char ca[]) {
        // Do nothing.
    }


    /**
     * {@inheritDoc}
     */
    public void removeUpdate(TextBuffer textBuffer, int offset, int length, char ca[]) {
        // Do nothing.
    }

    /**
     * {@inheritDoc}
     */
    public void attributeUpdate(TextBuffer textBuffer, int type) {
        BasicEditorPane editor = getEditorPane();
        switch (type) {
          case 3:
            // The dot saved here is restored on a type 4 update. The visible area can be captured
            // only on the event thread, and a failure leaves nothing to restore.
            savedDot = getDot();
            if (SwingUtilities.isEventDispatchThread()) {
                try {
                    // The view pane may or may not be visible at this time.
                    // If not visible, restore will occur when pane is visible.
                    savedRect = new Rectangle();
                    editor.computeVisibleRect(savedRect);
                } catch (Exception x) {
                    savedRect = null;
                }
            }
            break;
 
          case 4:
            if (SwingUtilities.isEventDispatchThread()) {
                if (savedRect != null) {
                    editor.scrollRectToVisible(savedRect);
                }
                savedRect = null;
            }
            BasicDocument document = (BasicDocument) editor.getDocument();
            int length = document.getLength();
            // The text may have shrunk in between, so the saved dot is clamped to the current
            // length. Restoring through setDot also clears any selection.
            savedDot = Math.min(savedDot, length);
            setDot(savedDot);
            break;
        }
    }

    /********************    jump scroll support   **********************/
    protected Rectangle getCaretInsets(Rectangle r) {
        // With jump scrolling the rectangle is used as is, and row and column insets are 0.
        if (useJumpScrolling()) {
            return r;    
        }
        
        updateMetrics();
        Rectangle insetRect = new Rectangle(r);
        // When metrics are unavailable, 10 and 15 pixels stand in for one column and one row.
        int wpc = (fontWidth > 0) ? fontWidth : 10;
        int hpc = (fontHeight > 0) ? fontHeight : 15;
    
        // The amount to increase in 'x' and 'y' based on rows, column settings
        int adjustX = wpc * getColumnInsets();
        // The rectangle grows by the inset amount on every side and is then clipped to the editor
        // bounds. For example, with fontWidth 8 and 3 inset columns it widens by 24 on each side.
        int adjustY = hpc * getRowInsets();
        
        insetRect.x -= adjustX;
        insetRect.y -= adjustY;
        insetRect.width += (adjustX * 2);
        insetRect.height += (adjustY * 2);
        
        BasicEditorPane editor = getEditorPane();
        int maxH = editor.getHeight();
        int maxW = editor.getWidth();
        
        insetRect.x = Math.max(insetRect.x, 0);
        insetRect.y = Math.max(insetRect.y, 0);
        insetRect.width = Math.min(insetRect.width, maxW - insetRect.x);
        insetRect.height = Math.min(insetRect.height, maxH - insetRect.y);
        
        return insetRect;
    }
 
    private boolean useJumpScrolling() {
        BasicEditorPane editor = getEditorPane();
        return editor.getBooleanProperty("use-jump-scroll");
    }

    private int getRowInsets() {
        if (useJumpScrolling()) {
            return 0;    
        }
        BasicEditorPane editor = getEditorPane();
        return editor.getIntegerProperty("caret-inset-rows");
    }

    private int getColumnInsets() {
        if (useJumpScrolling()) {
            return 0;        
        }
        BasicEditorPane editor = getEditorPane();
        return editor.getIntegerProperty("caret-inset-columns");
    }

    private class Scroller implements Runnable {
        private Rectangle rect = null;
        private boolean isScheduled = false;
        private Scroller() {
        }

        /**
         * Scrolls the editor to make the given rectangle visible, running
         * immediately on the GUI thread and scheduling it otherwise.
         */
        private void adjustVisibility(Rectangle nloc) {
            // Requests are coalesced. Each call overwrites rect, and at most one run is queued at
            // a time, so only the latest rectangle is scrolled to.
            synchronized(this) {
                rect = nloc;
                if (isScheduled == false) {
                    if (SwingUtilities.isEventDispatchThread()) {
                        // Since we are on GUI thread, run the 
                        // Runnable (scroller here) immediately.
                        run();
                    } else {
                       // We are on some non-GUI thread.  Schedule the runnable
                       // on the AWT event thread.  Only one Runnable at a time will
                       // be scheduled.  If user has drag several rectangles which
                       // are not yet visible, and only the most recent rectangle
                       // will be made visible.
                        isScheduled = true;
                        SwingUtilities.invokeLater(this);
                    }
                }
            }
        }
        public void run() {
            synchronized(this) {
                // The flag is cleared under the same lock that adjustVisibility uses, so a request
                // arriving during the run schedules a new pass.
                isScheduled = false;
                BasicEditorPane editor = getEditorPane();
                if (editor != null) {
                    if (useJumpScrolling()) {
                        editor.ensureVisibleAndCentered(rect);
                    } else {
                        Rectangle insetRect = getCaretInsets(rect);
                        editor.scrollRectToVisible(insetRect);
                    }
                }
            }
        }
    }
}
