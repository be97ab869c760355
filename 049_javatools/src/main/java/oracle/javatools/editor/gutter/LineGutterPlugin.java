package oracle.javatools.editor.gutter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferListener;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.FileOverviewMargin;
import oracle.javatools.editor.FileOverviewMark;
import oracle.javatools.editor.highlight.HighlightLayer;
import oracle.javatools.editor.highlight.HighlightStyle;
import oracle.javatools.editor.highlight.HighlightedText;
import oracle.javatools.editor.language.BaseStyle;
import oracle.javatools.editor.language.StyleRegistry;
import oracle.javatools.editor.plugins.EditorPlugin;
import oracle.javatools.util.CopyOnWriteList;
import oracle.javatools.util.Log;

/**
 * An editor plugin providing line-based gutter functionality. This class is
 * not thread safe for any operation; the addition or layout of columns should
 * be done from the AWT event thread, and querying the content of a column, or
 * adding or removing marks should be done with the basic document read lock
 * held. This avoids any threading conflict problems caused by locking into the
 * gutter UI.
 */
public class LineGutterPlugin 
    extends JComponent
    implements TextBufferListener,
               MouseMotionListener,
               MouseListener,
               Gutter,
               EditorPlugin,
               DocumentListener,
               ComponentListener {
    
    private static final Log LOG = new Log("gutter");
       
    /**
     * Requirements for the line number column; show all the time.
     * @see #setShowLineNumbers
     */
    public static final int SHOW_LINE_NUMBERS_ALWAYS = 1;
    
    /**
     * Requirements for the line number column; never show.
     * @see #setShowLineNumbers
     */
    public static final int SHOW_LINE_NUMBERS_NEVER = 2;
    
    /**
     * Requirement for the line number column; show by default
     * @see #setShowLineNumbers
     */
    public static final int SHOW_LINE_NUMBERS_DEFAULT = 3;
    
    /** the SHOW_LINE_NUMBERS_* flag */
    protected int _showLineNumberFlag;
    /**
     * List of pooled ArrayLists for scavenging, for paint/repaint ops.
     * Initialized to null, so that a list is allocated on the first operation.
     */
    protected static List _scratchList = null;
    
    /**
     * If this is true, then gutter marks are justified right in their
     * columns. Otherwise they are justified left.
     */
    private static final boolean JUSTIFY_MARKS_RIGHT = true;
    
    /** The pixel count from the left of the component to the left-most icon */
    private static final int LEFT_PADDING = 1;
    /** The pixel count from the right of the column to the end of the component */
    private static final int RIGHT_PADDING = 3;
    
    /** Icon spacing */
    private static final int ICON_SPACING = 2;
    
    /**
     * We make sure this component can present at least MINIMUM_DIGITS.
     */
    private static final int MINIMUM_DIGITS = 3;
    
    /** The minimum number of digits we present width available for. */
    private int _minimumDigits;
    
    /** the list of instances of the Column inner class */
    private List _columnsList;
    
    /** if the preferred size is dirty, this is the recalculation pending. */
    private volatile boolean _gutterResizeNeeded;
    
    /** if repainting, this is the last gutter size */
    private Dimension _gutterSize;
    
    /** if repainting, this is the gutter bounds */
    private Rectangle _gutterBounds;

    /** if repainting, this is the rollover bounds */
    private Rectangle _rolloverBounds;
    
    /** This is the width of each column from left to right. */
    private int[] _columnGroupWidths;
    /** This indicates if the column group uses multiple tiles. */
    private boolean[] _columnGroupIsTiled;
    /**
     * The total width reserved for all the columns. Includes both lists and
     * tiles.
     */
    private int _reservedColumnWidth;
    /**
     * The preferred width. This includes the _reservedColumnWidth and any
     * unreserved width the tiles need.
     */
    private int _preferredWidth;
    
    /** icons wider than this are limited to this width in layout */
    private static final int MAX_ICON_WIDTH = 24;
   
    /** listeners for line and mark mouse clicks */
    private CopyOnWriteList _clickListeners;
    
    /** the parent editor plugin */
    private BasicEditorPane _editor;
    
    /** for painting match highlights */
    private HighlightLayer _highlightLayer;
    /** 
     * This is the editor document; it changes with each installation of a
     * new document.
     */
    private BasicDocument _document;
    
    /** cached, not fetched for each paint */
    private Font _font;
    /** font height */
    private int _fontHeight;
    
    /** font ascent */
    private int _fontAscent;
    
    /** font width of 0 */
    private int _fontWidth;
    
    /** lines in the line map */
    private int _lineCount;
    
    /** rows in editor */
    private int _rowCount;
    
    /** whether line numbers (gutter) are showing */
    private boolean _showLineNumbers;
    
    /** default border color, used for paint */
    private Color _borderColor;
        
    /** the y coordinate where the mouse was pressed, or -1. */
    private int _pressedY;
    
    /** some selecting has started */
    private boolean _selectStarted;

    /** true while the text buffer is being reloaded */
    private boolean _inReload;
    
    /** left or right; not for use outside of the editor */
    private int _location;
    
    /** reused in getVisibleMarks */
    private List temporaryMarksOnLine;
    
    /** reused in filterVisibleMarks */
    private List temporaryOverlaidColumns;
    
    /** how much drag sensitivity? */
    private static final int DRAG_SENSITIVITY = 4;
    
    /** if the mouse is current in the gutter */
    protected boolean _mouseInGutter;
    
    /** if the mouse is current over a mark */
    protected GutterMark _mouseInMark;
    
    /**
     * MARK_COMPARATOR is used to sort marks. It is used to get them in a list.
     * The list of marks is always sorted by line, then mark order.
     */
    protected static final Comparator MARK_COMPARATOR = new MarkComparator();
    
    /**
     * initFields runs before install, so _editor is still null here. Not focusable, because
     * mousePressed hands focus to the editor.
     */
    public LineGutterPlugin() {
        super();
        initFields();
        setFocusable(false);
        setOpaque(true);
    }
    
    /** @see EditorPlugin#install */
    @Override
    public void install(BasicEditorPane editor) {
        LOG.trace("installing {0}", this);
        
        // Columns and click listeners exist only between install and deinstall. Column and
        // listener methods are invalid outside that span.
        _columnsList = new ArrayList(5);
        
        _clickListeners = new CopyOnWriteList(GutterClickListener.class);
        
        // the following may throw an exception if the editor doesn't
        // support these clients.
        _editor = editor;
        // The cast requires the editor document to be a BasicDocument.
        installDocument((BasicDocument)editor.getDocument());
        
        _inReload = false;
        _highlightLayer = _editor.createHighlightLayer();
        
        // critical that we make this dirty
        _gutterResizeNeeded = true;
        // These objects are reused for every size query and paint rather than reallocated.
        _gutterSize = new Dimension();
        _gutterBounds = new Rectangle();
        _rolloverBounds = new Rectangle();
        
        // These need _editor and the editor font, so they can only run after _editor is set.
        updateShowLineNumbers();
        updateMetrics();
        updateColors();
        
        addMouseListener(this);
        addMouseMotionListener(this);       
        // The gutter's height follows the editor, so editor resizes trigger a relayout.
        editor.addComponentListener(this);
        
        setAutoscrolls(allowDragging());
        
        ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
        // Registration is what makes Swing call getToolTipText(MouseEvent) for mark tooltips.
        toolTipManager.registerComponent(this);
    }
    
    /**
     * The document listener tracks edits. The text buffer listener sees the reload start and end
     * attributes that pause and resume that tracking.
     */
    protected void installDocument(BasicDocument document) {
        _document = document;
        _document.addDocumentListener(this);
        LineMap lineMap = document.getLineMap();
        _lineCount = lineMap.getLineCount();
        TextBuffer textBuffer = document.getTextBuffer();
        textBuffer.addTextBufferListener(this);
    }
    
    /** @see EditorPlugin#deinstall */
    public void deinstall(BasicEditorPane editor) {
        // deinstallDocument runs while _editor is still set. Highlights are cleared before their
        // layer is destroyed.
        LOG.trace("deinstalling {0}", this);
        
        ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
        toolTipManager.unregisterComponent(this);
        setAutoscrolls(false);
        editor.removeComponentListener(this);
        this.removeMouseListener(this);
        this.removeMouseMotionListener(this);
        deinstallDocument(_document);
        _font = null;
        _highlightLayer.removeAllHighlights();
        _editor.destroyHighlightLayer(_highlightLayer);
        _highlightLayer = null;
        _editor = null;  // dubious assumption that editor isn't being reused.
        
        _columnsList = null;
        _reservedColumnWidth = -1;
        _clickListeners = null;
    }
    
    protected void deinstallDocument(BasicDocument document) {
        // Only the document currently held is detached, so repeated or mismatched calls do
        // nothing.
        if ((document == null) || (document != _document))
            return;
        _document.removeDocumentListener(this);
        TextBuffer textBuffer = _document.getTextBuffer();
        textBuffer.removeTextBufferListener(this);
        _document = null;
    }
    
    /**
     * The no-argument form gives no tooltip. Mark tooltips come from the MouseEvent form.
     */
    @Override
    public String getToolTipText() {
        // get the tooltip from the component being hovered on (the gutter mark)
        return null;
    }
    
    @Override
    public String getToolTipText(MouseEvent event) {
        if (_mouseInMark != null) {
            Column column = (Column)_mouseInMark.getGutterColumn();
            return column.getMarkToolTip(_mouseInMark, event);
        }
        return null;
    }
    
    /** called by ctor */
    private void initFields() {
        _showLineNumberFlag = SHOW_LINE_NUMBERS_DEFAULT;
        _minimumDigits = MINIMUM_DIGITS;
        // -1 marks the preferred width and the reserved width as needing recalculation.
        _preferredWidth = -1;
        _reservedColumnWidth = -1;
        _location = 2;
        temporaryMarksOnLine = new ArrayList();
        temporaryOverlaidColumns = new ArrayList();
        _mouseInGutter = false;
        _mouseInMark = null;
    }
    
    /**
     * @see #setShowLineNumbers
     */
    protected void updateShowLineNumbers() {
        boolean oldValue = _showLineNumbers;
        switch(_showLineNumberFlag) {
        case SHOW_LINE_NUMBERS_ALWAYS:
            _showLineNumbers = true;
            break;
        case SHOW_LINE_NUMBERS_NEVER:
            _showLineNumbers = false;
            break;
        default:
            // This branch reads an editor property, so it requires _editor to be set.
            boolean show = _editor.getBooleanProperty("show-line-numbers");
            _showLineNumbers = show;
            break;
        }
        // _showLineNumbers is used to calculate the size of the gutter, so
        // tell Swing we have to repaint.
        if (_showLineNumbers != oldValue)
            linesChanged();
    }
    
    /**
     * Control whether the line number column is shown. This property defaults
     * to SHOW_LINE_NUMBERS_DEFAULT. Setting this property to
     * SHOW_LINE_NUMBERS_DEFAULT will cause updateShowLineNumbers to query the
     * "show-line-numbers" editor property again.
     */
    public void setShowLineNumbers(int showFlag) {
        switch(showFlag) {
        case SHOW_LINE_NUMBERS_ALWAYS:
        case SHOW_LINE_NUMBERS_NEVER:
            _showLineNumberFlag = showFlag;
            break;
        default:
            // corrupt values are set to SHOW_LINE_NUMBERS_DEFAULT
            _showLineNumberFlag = SHOW_LINE_NUMBERS_DEFAULT;
            break;
        }
        // we can't update until editor is set
        if (_editor != null)
            updateShowLineNumbers();
    }
    
    /**
     * Controls whether the gutter is installed on the left or right of the
     * editor pane.
     * 
     * @param location
     *            LEFT or RIGHT
     */
    public void setLocation(int location) {
        // Only repaints. _location affects where paint draws the divider and numbers, not the
        // preferred size.
        _location = location;
        repaint();
    }
    
    /** @see EditorPlugin#propertyChange */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        String propertyName = event.getPropertyName();
        // what if the program changes the editor document?
        if (propertyName.equals("show-line-numbers")) {
            updateShowLineNumbers();
        } else if (propertyName.equals("gutter-enable-selection")) {
            setAutoscrolls(allowDragging());
        } else if (propertyName.equals("editor-font")) {
            updateMetrics();
        } else if (propertyName.equals("gutter-color-source") || 
                   propertyName.equals("gutter-custom-bgcolor") || 
                   propertyName.equals("gutter-custom-fgcolor") || 
                   propertyName.equals("gutter-default-bordercolor") || 
                   propertyName.equals("style-registry")) {
            updateColors();
            repaint();
        } else if (propertyName.equals("document")) {
            // The old document is detached, the new one attached, and then all marks are dropped,
            // since their offsets refer to the previous document.
            Object oldValue = event.getOldValue();
            if (oldValue instanceof Document)
                deinstallDocument(_document);
            Object newValue = event.getNewValue();
            if (newValue instanceof Document)
                installDocument((BasicDocument)newValue);
            discardAllMarks();
        }
    }
    
        
    /**
     * Listeners are told about each discarded mark, except marks with option 2 set.
     */
    protected void discardAllMarks() {
        int numColumns = _columnsList.size();
        for (int i = numColumns - 1; i >= 0; i--) {
            Column column = (Column)_columnsList.get(i);
            column.discardAllGutterMarks();
        }    
    }
    
    /**
     * Fetch a ArrayList to use for operations needing a list of items. For
     * efficiency this allocation is cached. The list should always be freed
     * with freeScratchList in a way that's amenable to nested use. This is
     * thread-safe.
     */
    protected synchronized static List allocateScratchList() {
        // This is a pool of one list. The first caller gets the cached list. A nested caller,
        // while it is still out, gets a new list with capacity 100. The list handed out is always
        // empty.
        List listToUse = _scratchList;
        _scratchList = null;    // allocate or reuse
        if (listToUse == null)
            listToUse = new ArrayList(100);
        return listToUse;
    }
    
    /**
     * Release an ArrayList used for local operations. This list is made
     * available for a faster repaint. The list will be cleared. This is
     * thread-safe.
     */
    protected synchronized static void freeScratchList(List listToFree) {
        // we null _scratchList until we free it.
        if (listToFree == null)
            return;
        // Only one list is kept. A list freed while another is already cached is simply dropped,
        // and it is not cleared.
        if (_scratchList == null) {    
            _scratchList = listToFree;
            listToFree.clear();
        }
    }
    
    
    /**
     * Sets the UI delegate. We need to handle this, even though we have no UI
     * delegate.
     */
    @Override
    protected void setUI(ComponentUI newUI) {
        // updateColors returns early until install sets _editor, so look-and-feel changes before
        // then are covered by the call in install.
        super.setUI(newUI);
        // the look and feel may have changed the foreground, so reapply
        // our colors.
        updateColors();
    }
    
    /**
     * Append to <code>collection</code> all the Mark elements for the
     * specified <code>line</code>.
     */
    protected void getMarksOnLine(Collection collection, int line) {
        // Columns are visited from last to first. Callers that need order sort the result.
        int numColumns = _columnsList.size();
        for (int i = numColumns - 1; i >= 0; i--) {
            Column column = (Column)_columnsList.get(i);
            column.getMarks(collection, line);
        }
    }
    
    /**
     * The columns have changed because of a addition or removal of a column.
     */
    private void columnsChanged() {
        // _columnGroupWidths is out of date.
        // _preferred width needs to be revalidated
        _preferredWidth = -1;
        _reservedColumnWidth = -1;
        
        revalidate();
        repaint();
    }
    
    /**
     * Mark <code>mark</code>'s appearance has changed.
     * If the width has changed, we need to reposition all the marks on this 
     * line. Otherwise, if <code>mark</code> is the only mark in this column 
     * that has more than one mark we can just repaint the single line.
     * 
     * @param mark the mark that changed
     * @param oldWidth the old width of the mark
     * @param newWidth the new width
     */
    private void markChanged(GutterMark mark, int oldWidth, int newWidth) {
        
        // A negative _preferredWidth means a full recalculation is already pending, and it will
        // cover this change.
        if (_preferredWidth < 0)
            return;
        
        int line = mark.getLine();
        // The same width cannot change the layout, so only this line needs repainting.
        if (oldWidth == newWidth) {
            // just repaint
            repaintLine(line);
            return;
        }
        
        Column changedColumn = (Column)mark.getGutterColumn();
        int reservedWidth = _columnGroupWidths[changedColumn.groupIndex];
        // A mark wider than its group's reservation widens the whole line. Example: reserved 16,
        // icon changing from 16 to 20 forces a relayout. Changing from 12 to 16 does not.
        if ((oldWidth > reservedWidth) || (newWidth > reservedWidth)) {
            // a change in width of an unreserved icon requires marks overlaid
            // on a line to be recalculated.
            LOG.trace("revalidating after width change {0} to {1} on line {2}, reserved {3}",
                oldWidth, newWidth, line, reservedWidth);
            marksChanged();
            return;
        }
        // In a tiled group, several marks can share one line. Only when this mark is the single
        // mark of the group on that line is a repaint enough. Marks are collected after the add or
        // remove has already been applied, so a removed mark never matches and always triggers a
        // relayout.
        if (_columnGroupIsTiled[changedColumn.groupIndex]) {
            // if any of the columns in a layout-column group, 
            // change width, revalidate on that line would be required. We only
            // know the mark before the update, so we have to more or less find
            // out what marks are on this line and see if changedColumn is the
            // only column, otherwise, we have to revalidate.
            List group = changedColumn.group;
            List marks = allocateScratchList();
            for (int i = 0; i < group.size(); i++) {
                Column column = (Column)group.get(i);
                column.getMarks(marks, line);
                // Two marks are enough to know a relayout is needed, so the scan stops early.
                if (marks.size() > 1)
                    break;
            }
            if ((marks.size() == 1) && (mark == marks.get(0))) {
                LOG.trace("repainting after scanning marks on line {0}", line);
                repaintLine(line);
            } else {
                LOG.trace("revalidating after scanning marks on line {0}", line);
                marksChanged();
            }
            freeScratchList(marks);
            return;
        }        

        repaintLine(line);
    }
    
    /**
     * The list of marks has changed in a way that changes the size of the
     * gutter.
     */
    private void marksChanged() {        
        // _preferredWidth needs to be recalculated
        _preferredWidth = -1;
        revalidate();
        repaint();
    }
    
    /** 
     * One or more marks have been removed from column. This specifically 
     * happens on edit, reload, file close. These are deliberate/not transient 
     */
    private void columnMarksRemoved(Column column) {
        // The groupIndex and group arrays are only valid after a recalculation, and a negative
        // _preferredWidth means none is current.
        if (_preferredWidth < 0)
            return;
        int index = column.groupIndex;
        // This runs after the marks have left _marksList, so the loop sees only the marks that
        // remain in the column. Tiled groups always relayout.
        if (!_columnGroupIsTiled[index]) {
            List marks = column._marksList;
            int reservedWidth = column.getReservedWidth();
            for (int i = 0; i < marks.size(); i++) {
                GutterMark mark = (GutterMark)marks.get(i);
                if (markWidth(mark) > reservedWidth) {
                    // if any marks are bigger than the reserved width, we
                    // know we need to revalidate
                    // XXX should we only revalidate if the max unreserved
                    // width for this tile changes?
                    marksChanged();
                    return;
                }
            }
        } else {
            marksChanged();
        }
        repaint();
    }
    
    private void linesChanged() {
        revalidate();
        repaint();
    }
    
    /**
     * Set the background and foreground colors.
     */
    protected void updateColors() {
        // may be setting colors right after UI set, but editor not installed.
        if (_editor == null)
            return;
        
        // Source 2 takes colors from "base-plain-style", source 3 from the custom color
        // properties, and any other value from the UIManager "control" color.
        int source = _editor.getIntegerProperty("gutter-color-source");
        Color bgColor;
        Color fgColor;
        switch (source) {
        case 2:
            StyleRegistry registry = _editor.getStyleRegistry();
            BaseStyle baseStyle = registry.lookupStyle("base-plain-style");
            bgColor = baseStyle.getBackgroundColor();
            fgColor = baseStyle.getForegroundColor();
            _borderColor = fgColor;
            break;
        case 3:
            bgColor = (Color)_editor.getProperty("gutter-custom-bgcolor");
            fgColor = (Color)_editor.getProperty("gutter-custom-fgcolor");
            _borderColor = fgColor;
            break;
        default:
            bgColor = UIManager.getColor("control");
            fgColor = Color.darkGray;
            // If the control color is dark gray, light gray is used for the numbers so they stay
            // visible.
            if (bgColor.equals(fgColor))
                fgColor = Color.lightGray;
            _borderColor = Color.gray;
            break;
        }
       
        // A "gutter-default-bordercolor" value overrides the border color for every source.
        Color defaultBorder
            = (Color)_editor.getProperty("gutter-default-bordercolor");
        if (defaultBorder != null)
            _borderColor = defaultBorder;
        
        // A null color leaves the current one in place.
        if (bgColor != null)
            setBackground(bgColor);
        if (fgColor != null)
            setForeground(fgColor);
    }
    
    /**
     * Update similar metrics and repaint when the font changes.
     */
    protected void updateMetrics() {
        Font currentFont = _editor.getFont();
        // Fonts are compared by identity, so only a different Font object triggers new metrics.
        if ((_font != null) && (currentFont == _font))
            return;
        _font = currentFont;
        FontMetrics metrics = getFontMetrics(currentFont);
        _fontHeight = metrics.getHeight();
        _fontAscent = metrics.getAscent();
        // Digit widths are taken from '0'. The line number field assumes every digit is that wide.
        _fontWidth = metrics.charWidth('0');
        // when the size has changed, we need to recalculate the
        // preferred width. We do all this here so we don't catch this
        // problem on the first paint opp.
        linesChanged();
    }
    
    // --------------------------------------------------------------------
    // sizing metrics
    // --------------------------------------------------------------------
    
    /**
     * Revalidate can be called much more frequently than the preferred size
     * actually needs to change. This makes us recalculate again on getting a
     * preferredSize query.
     */
    @Override
    public void revalidate() {
        // The flag is set before the Swing revalidate, so the next getPreferredSize recomputes. It
        // is volatile so a flag set on another thread is seen by the painting thread.
        _gutterResizeNeeded = true;
        super.revalidate();
    }
    
    /**
     * Return the current preferred size. This is the max total width of the
     * columns, and a height equal to the parent editor component. This will
     * result in a probe of the lines displayed on the screen.
     * 
     * @return the minimum and preferred size of this component.
     */
    @Override
    public Dimension getPreferredSize() {
        // The same Dimension instance is returned every time, so callers must not change it.
        if (!_gutterResizeNeeded)
            return _gutterSize;
        if (_editor == null)
            return new Dimension(0, 0);
        int lineWidth = recalculateLineWidths();
        int columnWidth = recalculateColumnWidths();

        int editorHeight = _editor.getHeight();
        // _rowCount is refreshed only here. paint and the row/coordinate conversions use the value
        // from the latest size calculation.
        _rowCount = getRowCount();
        
        // Line numbers and mark icons share the same strip and are not added together. paint draws
        // a number only on rows where no icon was painted.
        _gutterSize.width = Math.max(lineWidth, columnWidth);
        _gutterSize.height = editorHeight;
        _gutterResizeNeeded = false;
        return _gutterSize;
    }
    
    /**
     * Repaint the gutter for the selected real line. A little immaterial space
     * is added at top and bottom of the row repainted to fill in holes between
     * line numbers.
     * 
     * @param line
     *            the line to repaint
     * @param extraPixels
     *            number of extra pixels (half at top and half at bottom) to
     *            repaint
     */
    protected void repaintLine(int line, int extraPixels) {
        // Lines are 1-based, and lines outside the document are ignored.
        if ((line <= 0) || (line > _lineCount))
            return;
        int adjustedLine = line - 1;
        try {
            LineMap lineMap = _document.getLineMap();
            int offset = lineMap.getLineStartOffset(adjustedLine);
            Rectangle offsetRect = _editor.modelToView(offset);
            // With no view rectangle, or a bad offset, the whole gutter is repainted.
            if (offsetRect == null) {
                repaint();
            } else {
                // Example: extraPixels 5 repaints from 5 pixels above the row to 5 pixels below
                // it.
                repaint(0, offsetRect.y - extraPixels, getWidth(), offsetRect.height
                    + extraPixels * 2);
            }
        } catch (BadLocationException e) {
            repaint();
        }
    }
    
    /**
     * Repaint the gutter for the selected real line.
     * 
     * @param line
     *            the line to repaint
     */
    protected void repaintLine(int line) {
        repaintLine(line, 0);
    }
    
    /**
     * Paint the gutter columns. This should be called ONLY by the AWT event
     * thread.
     */
    @Override
    public void paint(Graphics graphics) {
        // Painting uses _gutterSize, _rowCount and _font from the last getPreferredSize and
        // updateMetrics. It runs on the AWT event thread, like the shared scratch and temporary
        // lists.
        int topPadding = getTopPadding();
        
        Rectangle clipRect = graphics.getClipBounds();
        _gutterBounds.x = 0;
        _gutterBounds.y = 0;
        _gutterBounds.width = getWidth();
        _gutterBounds.height = getHeight();
        
        clipRect = clipRect.intersection(_gutterBounds);
        
        graphics.setFont(_font);
        graphics.setColor(getBackground());
        // Only fill if we know we're opaque, other wise just leave what has
        // already been painted      
        if (isOpaque())
            graphics.fillRect(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
        
        Color fgColor = getForeground();
        
        // draw a verticle divider line appropriately
        if (_borderColor != null)
            graphics.setColor(_borderColor);
        else
            graphics.setColor(fgColor);
        // _location selects the side of the divider. For 4 it is at x 0, otherwise at the right
        // edge (width - 1).
        if (_location == 4)
            graphics.drawLine(_gutterBounds.x, 
                              clipRect.y,
                              _gutterBounds.x,
                              clipRect.y + clipRect.height - 1);
        else
            graphics.drawLine(_gutterBounds.width - 1, 
                              clipRect.y,
                              _gutterBounds.width - 1,
                              clipRect.y + clipRect.height - 1);
        
        graphics.setColor(fgColor);
        
        // for each row to be painted...
        int startRow = getClosestRowFromCoordinate(clipRect.y);
        int endRow = getClosestRowFromCoordinate(clipRect.y + clipRect.height);
        // constants used to paint the line number on each row
        
        int gutterDigits = Math.max(numDigits(_lineCount), MINIMUM_DIGITS);
        // The digit field is measured from the preferred width, not the current width. Example:
        // preferred width 40, font width 7, 3 digits: the field is 36 wide and, unless _location
        // is 4, starts at 36 - 21 + 1 = 16.
        int gutterWidth = _gutterSize.width - LEFT_PADDING - RIGHT_PADDING;
        int gutterDigitsWidth = gutterDigits * _fontWidth;
        
        int digitsStart;
        if (_location == 4)
            digitsStart = LEFT_PADDING;
        else
            digitsStart = gutterWidth - gutterDigitsWidth + LEFT_PADDING;
        
        List marksToPaintList = allocateScratchList();
        // numberChars is as wide as the widest line number and holds the current number
        // right-justified, with leading spaces.
        char[] numberChars = new char[gutterDigits];
        
        int lastLine = 1;
        setNumber(numberChars, lastLine);
        
        // Text antialiasing is forced only when the editor asks for it and the graphics is a
        // Graphics2D. The previous hint is put back after the rows are painted.
        boolean useAAText = _editor.getBooleanProperty("editor-antialiasing");        
        Graphics2D graphics2d = ((useAAText && (graphics instanceof Graphics2D))
                                 ? (Graphics2D)graphics : null);
        Object oldAATextValue = null;
        if (graphics2d != null) {
            oldAATextValue = graphics2d.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
            graphics2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        }

        // Rows are 1-based and clamped to [1, _rowCount], so a clip outside the rows paints at
        // most the edge rows.
        for (int i = startRow; i <= endRow; i++) {
            int line = getLineFromRow(i);
            // XXX Could assume the list order doesn't exactly change and we
            // only find deletions and insertions. More dubious. We could also
            // check for a realizable marks list that has been potentially
            // scanned modulo lines changed. Very dubious.
            getVisibleMarks(marksToPaintList, line);
            
            // Example: font height 16 and top padding 2 put row 3 at y = 2 * 16 + 2 = 34.
            int rowStart = (i - 1) * _fontHeight + topPadding;
            boolean iconPainted = false;
            // Marks are laid out from right to left, highest order at the right. Each takes
            // markWidth (at most 24) plus a 2 pixel gap. getMarkAtLocation and getRolloverRectFor
            // repeat this walk exactly, so hits and outlines line up with the painted icons.
            int lastColumnStart = getWidth() - RIGHT_PADDING;
            int numMarks = marksToPaintList.size();
            for (int m = numMarks - 1; m >= 0; m--) {
                GutterMark mark = (GutterMark)marksToPaintList.get(m);
                Icon icon = mark.getIcon();
                
                int columnWidth = markWidth(mark);
                int columnStart = lastColumnStart - columnWidth;
                
                // always center
                int iconWidth = icon.getIconWidth();
                int iconHeight = icon.getIconHeight();
                // An icon wider than its capped width gets a negative offset and overhangs evenly.
                // Example: a 30 pixel icon in a 24 pixel slot starts 3 pixels left of the slot.
                int iconX = columnStart + ((columnWidth - iconWidth) >> 1);
                int iconY = rowStart + ((_fontHeight - iconHeight) >> 1);
                icon.paintIcon(this, graphics, iconX, iconY);
                iconPainted = true;
                
                if (mark == _mouseInMark) {
                    // draw a rectangle around the occupied row
                    paintRollover(graphics, mark, columnStart, columnWidth, rowStart);
                }

                // covered by prior column   
                lastColumnStart = columnStart - ICON_SPACING;
            }
            
            if (!iconPainted && _showLineNumbers) {
                // update number to paint
                if (line == lastLine + 1)
                    incrementNumber(numberChars);
                else
                    setNumber(numberChars, line);
                lastLine = line;
                int digits = numDigits(numberChars);
                // Leading spaces are skipped when drawing. With _location 2, lineX moves right by
                // that many digit widths, so numbers line up on their last digit. Example: field
                // of 4, line 7: 3 spaces, one char drawn 3 * fontWidth further right.
                int numSpaces = numberChars.length - digits;
                int lineY = rowStart + _fontAscent;
                int lineX = digitsStart;
                // Only if RIGHT justified need we be concerned with oversize
                if (_location == 2)
                    lineX += numSpaces * _fontWidth;

                // paint line number, and change last context, all other
                // context can remain the same.
                graphics.drawChars(numberChars, 
                                   numSpaces,
                                   digits,
                                   lineX,
                                   lineY);
                
            }
        }
        
        if ((graphics2d != null) && (oldAATextValue != null))
            graphics2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                        oldAATextValue);
        
        freeScratchList(marksToPaintList);
    }
    
    /**
     * Return the rectangle of a particular GutterMark if it's visible. Only one
     * mark is returned in the event of overlap. This can be called without
     * holding the document lock.
     * 
     * @param markToFind
     *            the mark to find
     * @return a rectangle or null if not found
     */
    protected Rectangle getRolloverRectFor(GutterMark markToFind) {        
        // This repeats the right-to-left walk of paint. It returns a new Rectangle, or null when
        // the mark is not among the visible marks on its line.
        int line = markToFind.getLine();
        int row = getRowFromLine(line);
        
        // getRowFromLine may return 0 or -1. The rectangle is then placed above the first row
        // rather than rejected.
        int startY = (row - 1) * _fontHeight + getTopPadding();
        List marksOnLineList = allocateScratchList();
        try {
            getVisibleMarks(marksOnLineList, line);
    
            Collections.sort(marksOnLineList, MARK_COMPARATOR);
    
            // rectangle of icon (and rollover)
            int lastColumnStart = getWidth() - RIGHT_PADDING;
            int numMarks = marksOnLineList.size();
            for (int i = numMarks - 1; i >= 0; i--) {
                GutterMark mark = (GutterMark)marksOnLineList.get(i);
                int columnWidth = markWidth(mark);
                int columnStart = lastColumnStart - columnWidth;
                if (mark == markToFind) {
                    return calculateRolloverBounds(new Rectangle(), columnStart,
                        columnWidth, startY);
                }
                // covered by prior column   
                lastColumnStart = columnStart - ICON_SPACING;
            }
    
            return null;
        } finally {
            freeScratchList(marksOnLineList);
        }
    }
    
    /** This filters marks from the specific line for paint or hit tests. */
    private List getVisibleMarks(List visibleMarksOnLine, int line) {
        // temporaryMarksOnLine is an instance field reused on each call. The result is sorted by
        // line and then by order.
        temporaryMarksOnLine.clear();
        getMarksOnLine(temporaryMarksOnLine, line);
        Collections.sort(temporaryMarksOnLine, MARK_COMPARATOR);
        List marks = temporaryMarksOnLine;
        int first = 0;
        int last = temporaryMarksOnLine.size();
        return filterVisibleMarks(marks, first, last, visibleMarksOnLine);
    }

    /**
     * Merged marks cannot be painted for the merged column. This returns
     * <code>visibleMarksOnLine</code> filtered
     */
    private List filterVisibleMarks(List marks, int first, int last, List visibleMarksOnLine) {
        // Both passes read the half-open range [first, last) of marks, which all lie on one line.
        // The overlaid-name list is shared instance state, so this is not reentrant.
        List overlaidColumns = temporaryOverlaidColumns;
        overlaidColumns.clear();
        visibleMarksOnLine.clear();
        // First pass: for any mark on the line whose column has layout constraint 2 and names a
        // layout column, that named column is hidden on this line. Invisible or iconless marks
        // still count here.
        for (int i = first; i < last; i++) {
            Column column = (Column)((GutterMark)marks.get(i)).getGutterColumn();
            int constraint = column.getLayoutConstraint();
            String name = column.getLayoutColumn();
            if ((constraint == 2)
                && (name != null)) {
                overlaidColumns.add(name);
            }
        }
        
        // Second pass: marks with no icon, invisible marks and marks in a hidden column are
        // dropped. The original order, by line then order, is kept.
        for (int i = first; i < last; i++) {
            GutterMark mark = (GutterMark)marks.get(i);
            if (!mark.isVisible() || (mark.getIcon() == null))
                continue;
            GutterColumn column = mark.getGutterColumn();
            if (overlaidColumns.indexOf(column.getColumnName()) >= 0)
                continue;
            visibleMarksOnLine.add(mark);
        }
        return visibleMarksOnLine;
    }
      
    /**
     * Calculate the bounds of a row that would be needed to paint a rollover.
     * 
     * @param bounds - a pre-existing rectangle that will be mutated in place
     * @param columnX the start of the column
     * @param columnWidth the width of the column
     * @param rowY the y coordinate of the row
     * 
     * @return the fromal parameter bounds after it has been mutated by this
     * operation.
     */
    protected Rectangle calculateRolloverBounds(Rectangle bounds, int columnX, int columnWidth, int rowY) {
        // left bound is leaky to give some air for the inverted L
        bounds.x = columnX - ICON_SPACING;
        bounds.y = rowY;
        bounds.width = columnWidth + ICON_SPACING + 1;
        // java.awt.Graphics.drawRect covers width + 1 by height + 1 pixels, so the outline is
        // exactly one row tall. Example: columnX 20, width 16, rowY 34, font height 16 gives x 18,
        // y 34, width 19, height 15.
        bounds.height = _fontHeight - 1;
        return bounds;
    }

    /**
     * Calculates the maximum width for a mark.
     * @return the max width for a mark or 0 if the mark is not visible.
     */
    protected int markWidth(GutterMark mark) {
        if (!mark.isVisible())
            return 0; 
        Icon icon = mark.getIcon();
        if (icon == null)
            return 0; 
        // Example: a 32 pixel icon counts as 24. Invisible or iconless marks count as 0 and take
        // no space.
        return Math.min(icon.getIconWidth(), MAX_ICON_WIDTH);
    }
    
    /**
     * Calculates the maximum width for a column.
     * 
     * @return the reserved width for a mark, or 0.
     */
    protected int reservedColumnWidth(GutterColumn column) {
        // Only this plugin's own columns can reserve width. Zero or negative reservations count as
        // 0, and larger ones are capped at 24.
        if (column instanceof LineGutterPlugin.Column) {
            int width = ((Column)column).getReservedWidth();
            if (width > 0)
                return Math.min(width, MAX_ICON_WIDTH);
        }
        return 0;
    }

    /**
     * Paint a rollover over the current location if the mark supports clicking.
     * Callers should deal with whether the mark has an icon and is visible or
     * not.
     * 
     * @param graphics
     *            the graphics to paint on
     * @param mark
     *            the mark to paint
     * @param columnX
     *            the start of the column
     * @param columnWidth
     *            the width of the column
     * @param rowY
     *            the y coordinate of the row
     */
    protected Rectangle paintRollover(Graphics graphics, GutterMark mark, int columnX,
        int columnWidth, int rowY) {
        // Only marks whose options allow clicks get an outline. The drawing color is restored
        // afterwards.
        Column column = (Column)mark.getGutterColumn();
        if (column.getMarkSupportsClicks(mark)) {
            // _rolloverBounds is reused, so the rectangle returned is overwritten by the next
            // rollover paint.
            calculateRolloverBounds(_rolloverBounds, columnX, columnWidth, rowY);
            Color oldColor = graphics.getColor();
            graphics.setColor(_borderColor);
            graphics.drawRect(_rolloverBounds.x, _rolloverBounds.y, 
                              _rolloverBounds.width,
                              _rolloverBounds.height);
            graphics.setColor(oldColor);
            return _rolloverBounds;
        }
        return null;
    }
    
    /**
     * Take the <code>number</code> to be formatted right-justified in the
     * char array <code>number</code>.
     */
    protected static void setNumber(char[] numberChars, int number) {
        // The number must fit. A number with more digits than numberChars makes startOffset
        // negative, and System.arraycopy throws. Example: width 4 and 57 give "  57".
        int numberWidth = numberChars.length;
        for (int i = 0; i < numberWidth; i++)
            numberChars[i] = ' ';
        String numberStr = Integer.toString(number);
        char[] numberStrChars = numberStr.toCharArray();
        int numberStrLen = numberStrChars.length;
        
        int startOffset = numberWidth - numberStrLen;
        System.arraycopy(numberStrChars, 0, numberChars, startOffset,
                         numberStrLen);
    }
    
    /**
     * Increment the number in <code>number</code> right-justified in a char
     * array with leading spaces.
     */
    protected static void incrementNumber(char[] number) {
        // Spaces count as zeros, so "  99" becomes " 100". A carry out of the leftmost slot is
        // lost, so "999" in a width of 3 becomes "000".
        int numberWidth = number.length;
        int carry = 1;
        for (int i = numberWidth - 1; i >= 0; i--) {
            char c = number[i];
            int digit = (c == ' ') ? 0 : (c - '0');
            digit += carry;
            carry = 0;
            if (digit > 9) {
                carry = 1;
                digit -= 10;
            }
            number[i] = (char)(digit + '0');
            if (carry == 0)
                break;
        }
    }
    
    /**
     * Count the number content in <code>number</code> right-justified and
     * separated by ' '.
     */
    protected static int numDigits(char[] number) {
        // Counts from the first non-space to the end. Example: "  57" gives 2, and all spaces
        // gives 0.
        int numberWidth = number.length;
        int numDigits = numberWidth;
        for (int i = 0; i < numberWidth; i++) {
            if (number[i] != ' ') {
                break;
            }
            numDigits--;
        }
        return numDigits;
    }
    
    /**
     * Recalculate the line width (not including marks).
     * 
     * @return the width
     */
    protected int recalculateLineWidths() {
        // _minimumDigits only grows, so the gutter does not narrow when lines are deleted. A file
        // that goes from 1200 to 900 lines keeps 4 digits.
        if (_showLineNumbers) {
            // we use _lineCount at the end of the last line to get the
            // precalculated width.
            _minimumDigits = Math.max(_minimumDigits, numDigits(_lineCount));
            // Example: font width 7 and 4 digits give 1 + 28 + 3 = 32. Without line numbers, room
            // for a single digit is kept (11 pixels here).
            int width = LEFT_PADDING + _fontWidth * _minimumDigits
                + RIGHT_PADDING;
            return width;
        } else
            return LEFT_PADDING + _fontWidth + RIGHT_PADDING;
    }
    
    /**
     * Return the number of real rows visible in the editor. Each row is
     * represented by a line number in the gutter 
     */
    protected int getRowCount() {
        // Can't focus on the three resources:
        //   (1) gutter icon height (_fontHeight) 
        //   (2) text height (editor._fontHeight presumably <= _fontHeight) 
        //   (3) physical height, which works well if gutter icon height changes
        // We choose to concentrate on (3).
        Insets insets = _editor.getInsets();
        // Partial rows are dropped by the integer division. Example: preferred height 820, insets
        // 4 + 4, font height 16 gives 812 / 16 = 50 rows, and with 3 trailing blank rows, 47.
        int insetHeight = insets.top + insets.bottom;
        int editorHeight = _editor.getPreferredSize().height;
        int numberRows = (editorHeight - insetHeight) / _fontHeight;
        
        // trailing blank rows added to the editor have no line numbers.
        int blankLines = _editor.getIntegerProperty("trailing-blank-rows");
        return numberRows - blankLines;
    }
    
    /**
     * Which line corresponds to the visual <code>row</code>?
     * 
     * @param row
     *            - a 1-base row number
     */
    protected int getLineFromRow(int row) {
        // The row is 1-based and maps to the top of that row in editor coordinates. The line
        // returned is 1-based.
        int adjustedRow = row - 1;
        Insets insets = _editor.getInsets();
        int y = adjustedRow * _fontHeight + insets.top;
        
        int rowStart = _editor.viewToModel(new Point(0, y));
        LineMap lineMap = _document.getLineMap();
        return lineMap.getLineFromOffset(rowStart) + 1;
    }
    
    /**
     * Which row shows the start of <code>line</code>?
     * 
     * @param line
     *            - a 1-base line number
     * @return a 1-base row, -1 if outside the rows, or 0 if the line start
     *            cannot be located
     */
    protected int getRowFromLine(int line) {
        // The line is 1-based. getLineStartOffset is called outside the try, so only modelToView
        // failures turn into 0.
        LineMap lineMap = _document.getLineMap();
        int lineStart = lineMap.getLineStartOffset(line - 1); 
        try {
            Rectangle rowRect = _editor.modelToView(lineStart);
            return getRowFromCoordinate(rowRect.y);
        }
        catch (BadLocationException e) {
            return 0;
        }
    }
    
    /**
     * What row is represented by the coordinate y?
     * 
     * @param y
     *            - a coordinate
     * @return a 1-base row, or -1 if outside the rows
     */
    protected int getRowFromCoordinate(int y) {
        int topPadding = getTopPadding();
        int adjustedY = y - topPadding;
        if (adjustedY < 0)
            return -1;
        // Example: top padding 2 and font height 16 map y 40 to row 38 / 16 + 1 = 3. y below 2, or
        // a row beyond _rowCount, gives -1.
        int row = adjustedY / _fontHeight + 1;
        if (row <= _rowCount)
            return row;
        return -1;
    }
    
    /**
     * What row is represented by the coordinate y? This is used for click and
     * drag, so we are lenient by truncating to the first row or _rowCount.
     * 
     * @param y - a coordinate
     * @return a 1-base row, truncated to 1 and _rowCount
     */
    protected int getClosestRowFromCoordinate(int y) {
        int topPadding = getTopPadding();
        int adjustedY = y - topPadding;
        adjustedY = Math.max(0, adjustedY);
        int row = adjustedY / _fontHeight + 1; 
        // The row is clamped to at most _rowCount. When _rowCount is below 1 (blank rows exceeding
        // the height), the result is below 1 too.
        row = Math.min(row, _rowCount);   
        return row;
    }
    
    /**
     * How many pixels need to be added between the top of this component and
     * the first row when converting a line number to a coordinate. We look at
     * the editor insets so that we can keep rows co-aligned.
     * 
     * @return the top padding
     */
    protected int getTopPadding() {
        // Example: an editor top inset of 5 and our own top inset of 1 give 4, so gutter rows line
        // up with the text rows.
        Insets editorInsets = _editor.getInsets();
        Insets myInsets = getInsets();
        return editorInsets.top - myInsets.top;
    }
    
    /**
     * How many pixels need to be added between the left of this component and
     * the content of the gutter?
     * 
     * @return the left padding
     */
    protected int getLeftPadding() {
        Insets myInsets = getInsets();
        return LEFT_PADDING - myInsets.left;
    }
    
    /**
     * Count the number of digits in an integer. This method is only correct for
     * positive values.
     */
    public static int numDigits(int number) {
        // Any value below 10, including 0 and negatives, gives 1. Example: 12345 gives 5.
        if (number < 10)
            return 1;
        if (number < 100)
            return 2;
        if (number < 1000)
            return 3;
        int digits = 0;
        do {
            digits++;
        }
        while ((number /= 10) != 0);
        return digits;
    }
    
    // --------------------------------------------------------------------
    // ComponentListener 
    // --------------------------------------------------------------------
    
    public void componentResized(ComponentEvent event) {
        // gutter repaint will handle the fill
        linesChanged();
    }

    public void componentMoved(ComponentEvent event) {
        // never see this when installed as a child of the editor
    }

    public void componentShown(ComponentEvent event) {
        // rendering plugins probably don't care: not a session open
    }

    public void componentHidden(ComponentEvent event) {
    }

    // --------------------------------------------------------------------
    // DocumentListener line number functionality 
    // --------------------------------------------------------------------
    
    public void insertUpdate(DocumentEvent event) {
        // During a reload, document events are ignored. The buffer attribute 4 event
        // resynchronises everything at once.
        if (_inReload)
            return;
        // let each column adjust to the change
        int numColumns = _columnsList.size();
        // The columns must run before _lineCount is refreshed. Column.insertUpdate works out the
        // lines added as the new line count minus this still-old _lineCount.
        for (int i = numColumns - 1; i >= 0; i--) {
            Column column = (Column)_columnsList.get(i);
            column.insertUpdate(event);            
        }
        
        LineMap lineMap = _document.getLineMap();
        _lineCount = lineMap.getLineCount();
        linesChanged();
    }

    public void removeUpdate(DocumentEvent event) {
        if (_inReload)
            return;
        // let each column adjust to the change
        int numColumns = _columnsList.size();
        // As with insertUpdate, the columns need the old _lineCount to work out how many lines
        // went away, so it is refreshed only after they run.
        for (int i = numColumns - 1; i >= 0; i--) {
            Column column = (Column)_columnsList.get(i);
            column.removeUpdate(event);            
        }
        
        LineMap lineMap = _document.getLineMap();
        _lineCount = lineMap.getLineCount();
        linesChanged();
    }

    public void changedUpdate(DocumentEvent e) {
        // ignore attribute events
    }
    
    // --------------------------------------------------------------------
    // TextBufferListener
    // --------------------------------------------------------------------
    
    public void insertUpdate(TextBuffer buffer, int offset, int count, char[] insertedData) {
    }

    public void removeUpdate(TextBuffer buffer, int offset, int count, char[] removedData) {
    }

    public void attributeUpdate(TextBuffer buffer, int attribute) {
        switch (attribute) {
        case 3:
            // reload started: ignore document events until it is done
            _inReload = true;
            break;
        case 4:
            _inReload = false;
            // Here the order is reversed. _lineCount is refreshed first, because
            // Column.attributeUpdate drops marks whose line is not below the new count.
            LineMap lineMap = _document.getLineMap();
            _lineCount = lineMap.getLineCount();
            int numColumns = _columnsList.size();
            for (int i = numColumns - 1; i >= 0; i--) {
                Column column = (Column)_columnsList.get(i);
                column.attributeUpdate(attribute);
            }
            linesChanged();
            break;
        default:
            break;
        }
    }
    
    protected boolean allowDragging() {
        return _editor.getBooleanProperty("gutter-enable-selection");
    }
    
    public void mouseClicked(MouseEvent event) {
    }
    
    /**
     * The gutter is not focusable, so a press hands focus to the editor. With dragging enabled,
     * the press only records where it started. The click is decided on release.
     */
    public void mousePressed(MouseEvent event) {
        if (!_editor.hasFocus())
            _editor.requestFocus();
        _pressedY = -1;
        if (allowDragging()) {
            _selectStarted = false;
            // y is clamped to at least 0, so -1 stays reserved for "no press pending".
            _pressedY = Math.max(event.getY(), 0);
        } else { 
            processMousePressed(event);
        }
    }
    
    public void mouseReleased(MouseEvent event) {   
        // allow dragging. If go released, and nothing is selected, then
        // treat as a click, otherwise do nothing.
        if ((_pressedY != -1) && !_selectStarted) {
            // The release coordinates pick the mark or line that is clicked.
            processMousePressed(event);
            _pressedY = -1; 
        }
    }
    
    public void mouseDragged(MouseEvent event) {
        // if the user has pressed in the gutter and is now dragging... and
        // dragging is allowed
        if (_pressedY == -1)  
            return;
        
        int dragY = event.getY();
        if (! _selectStarted) {
            // Resist the urge to make the following line y > ...
            int diff = Math.abs(dragY - _pressedY);
            if (diff < DRAG_SENSITIVITY)
                return;
            _selectStarted = true;
        } 
        
        // Rows are made 0-based here. yEnd is the top of the row after endRow, so the whole last
        // line is selected. Example: top inset 2, font height 16, rows 3 to 5 give yStart 34 and
        // yEnd 82.
        int pressedRow = getClosestRowFromCoordinate(_pressedY) - 1;
        int dragRow = getClosestRowFromCoordinate(dragY) - 1;

        boolean forward = (pressedRow <= dragRow);
        int startRow = Math.min(pressedRow, dragRow);
        int endRow = Math.max(pressedRow, dragRow);
        
        Insets insets = _editor.getInsets();
        // for start row, always paint first context
        int yStart = startRow * _fontHeight + insets.top;
        int yEnd = (endRow + 1) * _fontHeight + insets.top; 
        
        int startOffset = _editor.viewToModel(new Point(0, yStart));
        int endOffset = _editor.viewToModel(new Point(0, yEnd));
        
        // The anchor stays at the pressed row, so dragging upward leaves the caret at the top of
        // the selection.
        if (forward) {
            _editor.setCaretPosition(startOffset);
            _editor.moveCaretPosition(endOffset);
        } else {
            _editor.setCaretPosition(endOffset);
            _editor.moveCaretPosition(startOffset);
        }
    }
    
    /**
     * Keep track of if the mouse is in a mark, and if so, which one.
     */
    public void mouseMoved(MouseEvent event) {
        updateMouseInMark(event);
    }

    public void mouseEntered(MouseEvent event) {
        updateMouseInMark(event);
    }

    public void mouseExited(MouseEvent event) {
        updateMouseInMark(event);
    }

    
    /**
     * Update the status of _mouseInMark as a result of <code>event</code>.
     */
    protected void updateMouseInMark(MouseEvent event) {
        // this is the mark that is currently in rollover
        GutterMark oldMouseInMark = _mouseInMark;
        // Only enter and exit events change _mouseInGutter. Moves and presses keep it, and drags
        // never reach this method.
        switch (event.getID()) {
        case MouseEvent.MOUSE_ENTERED:
            // we don't know it's over a mark yet      
            _mouseInGutter = true;
            _mouseInMark = null;
            break;
        case MouseEvent.MOUSE_EXITED:
            _mouseInGutter = false;
            _mouseInMark = null;
            break;
        default:
            break;
        }
        // this is the mark that will be improved if there is an improvement
        GutterMark newMouseInMark = null;
        if (_mouseInGutter) {
            newMouseInMark = getMarkAtLocation(event.getY(), event.getX());
        }
        _mouseInMark = newMouseInMark;
        // Both the old and the new line are repainted with 5 spare pixels, so the outline drawn by
        // paintRollover is fully erased or drawn.
        if (oldMouseInMark != newMouseInMark) {
            if (oldMouseInMark != null)
                repaintLine(oldMouseInMark.getLine(), 5);
            if (newMouseInMark != null)
                repaintLine(newMouseInMark.getLine(), 5);
        }
    }
    
    /**
     * Return the mark at a point, described by <code>mouseY</code> and 
     * <code>mouseX</code>.
     * 
     * @param mouseY
     * @param mouseX
     */
    private GutterMark getMarkAtLocation(int mouseY, int mouseX) {
        // Hits count a whole row in height. In width they include both edges of a slot, and the 2
        // pixel gap between slots hits nothing.
        GutterMark newMouseInMark = null;
        int mouseRow = getRowFromCoordinate(mouseY);
        int mouseLine = (mouseRow == -1) ? -1 : getLineFromRow(mouseRow);
        if (mouseLine != -1) {
            List marksOnLineList = allocateScratchList();
            getVisibleMarks(marksOnLineList, mouseLine);
            
            // rectangle of icon (and rollover)
            int columnEnd = getWidth() - RIGHT_PADDING;
         
            int numMarks = marksOnLineList.size();
            for (int i = numMarks - 1; i >= 0; i--) {
                GutterMark mark = (GutterMark)marksOnLineList.get(i);
                int columnWidth = markWidth(mark);
                int columnStart = columnEnd - columnWidth;
                
                if (columnStart <= mouseX && mouseX <= columnEnd) {
                    newMouseInMark = mark;
                    break;
                }
                
                // covered by prior column   
                columnEnd = columnStart - ICON_SPACING;
            }
            freeScratchList(marksOnLineList);
            return newMouseInMark;
        }
        return newMouseInMark;
    }
    
    /**
     * The mark under the pointer is recomputed before dispatch, because no move event may have
     * preceded the press. It is recomputed again afterwards, since a listener may have removed
     * that mark.
     */
    protected void processMousePressed(MouseEvent event) {
        // in case a drag has started...
        updateMouseInMark(event);
        // the x position of the mouse may be past the icons...
        int x = event.getX();  
        // Presses in the right padding or the left padding are ignored.
        if (x > (getWidth() - RIGHT_PADDING) || x <= LEFT_PADDING)
            return;
        
        // the line of the mouse row
        int line = getLineFromRow(getClosestRowFromCoordinate(event.getY()));
        // the actual mark clicked on (possibly null), left over from rollover
        processMousePressed(event, line, _mouseInMark);
        updateMouseInMark(event);
    }
    
    protected void processMousePressed(MouseEvent event, int line, GutterMark mark) {
        if (mark == null) {
            // a mark hasn't been found. Dispatch click to all line click
            // listeners
            GutterClickListener[] listeners = (GutterClickListener[])_clickListeners.getItems();
            // Line listeners run from last to first. A RuntimeException from one is swallowed so
            // the rest still run.
            for (int i = listeners.length; i-- >0;) {
                try {
                    listeners[i].lineClicked(this, line, event);
                } catch (RuntimeException e) {
                    // log something?
                }
            }
        } else {
            Column column = (Column)mark.getGutterColumn();
            // A press on a mark that does not accept clicks is not passed on to the line listeners
            // either.
            if (column.getMarkSupportsClicks(mark)) 
                column.fireMarkClicked(event, mark, line);
        }
    }
    
  
    /**
     * Create a new column.
     *
     * @return a gutter column associated with the new column, or <code>null</code>
     *   if a column with this name already exists. 
     */
    public GutterColumn createGutterColumn(String columnName,
        GutterColumnListener listener) {
        // Columns can be added only on the event dispatch thread, between install and deinstall. A
        // name already in use returns null and changes nothing.
        assert SwingUtilities.isEventDispatchThread();
        
        GutterColumn existingColumn = lookupGutterColumn(columnName);
        if (existingColumn != null)
            return null;
        LOG.trace("creating column {0} in {1}", columnName, this);        
        Column column = createGutterColumnImpl(columnName, listener);
        _columnsList.add(column);
        columnsChanged();
        return column;
    }
    
    protected Column createGutterColumnImpl(String columnName, GutterColumnListener listener) {
        return new Column(columnName, listener);
    }
    
    /** Get a column by name. */
    public GutterColumn lookupGutterColumn(String columnName) {
        // Names are matched exactly. A null name matches nothing.
        if (columnName == null)
            return null;
        int numColumns = _columnsList.size();
        for (int i = numColumns - 1; i >= 0; i--) {
            Column column = (Column)_columnsList.get(i);
            if (column.getColumnName().equals(columnName))
                return column;
        }
        return null;
    }
    
    /**
     * Remove a column and its marks.
     * 
     * @param column the column to remove
     */
    public void removeGutterColumn(GutterColumn column) {
        assert SwingUtilities.isEventDispatchThread();
        if (!_columnsList.contains(column))
            return;
        LOG.trace("removing column {0} from {1}", column, this);
        
        // The column's marks are removed while the column is still in the list and its groupIndex
        // is still valid. The column listener is not told.
        column.removeAllGutterMarks();
        _columnsList.remove(column);

        columnsChanged();
    }
    
    public void removeAllGutterColumns() {
        assert SwingUtilities.isEventDispatchThread();
        LOG.trace("removing all columns in {0}", this);
        
        int numColumns = _columnsList.size();
        for (int i = numColumns - 1; i >= 0; i--) {
            Column column = (Column)_columnsList.get(i);
            // The Impl variant skips the per-column width checks. One columnsChanged at the end
            // redoes the grouping.
            column.removeAllGutterMarksImpl();
        }
        _columnsList.clear();
        
        columnsChanged();
    }
    
    // update gutter highlights
    protected void updateAllMarkHighlights() {
        _document.readLock();
        try {
            int numColumns = _columnsList.size();
            for (int i = numColumns - 1; i >= 0; i--) {
                Column column = (Column)_columnsList.get(i);
                column.updateAllMarkHighlights();
            }
        } finally {
            _document.readUnlock();
        }
    }
    
    /**
     * Recalculate the column widths, if dirty. _preferredWidth is used to check
     * if we need to do this.
     * 
     * @return the gutter width
     */
    protected int recalculateColumnWidths() {
        // Two caches are refreshed here. Column grouping is redone only when _reservedColumnWidth
        // is negative, which happens after a column, reserved width or layout constraint changes.
        // The per-line width scan is redone whenever _preferredWidth is negative, which happens
        // after any mark change that may alter the width.
        if (_preferredWidth < 0) {
            LOG.trace("recalculating preferred width");
            int columnCount = _columnsList.size();
                        
            // we need to organize the columns into channels. Each column is
            // either independent, or is acting as an overlay as a layout for
            // another column. We calculate this for _reservedColumnWidth.
            if (_reservedColumnWidth < 0) {
                // set<String> of all the column names we have.
                Set columnNames = new HashSet();
                // Every column's group is cleared first. The merge below tests group == null to
                // tell an unplaced column from one already placed earlier in this pass.
                for (int i = 0; i < columnCount; i++) {
                    Column column = (Column)_columnsList.get(i);
                    columnNames.add(column.getColumnName());
                    column.group = null;
                    column.groupIndex = -1;
                }                
                // List<List<Column>> that describe groups
                List groups = new ArrayList(columnCount); 
                for (int i = 0; i < columnCount; i++) {
                    Column column = (Column)_columnsList.get(i);
                    // A layout column name that matches no column, or a null name, leaves the
                    // column in its own group. Example: A with no layout, B naming A, C naming B
                    // gives one group [A, B, C].
                    Column mergedColumn = (Column)lookupGutterColumn(column.getLayoutColumn());
                    if (mergedColumn == null) {
                        // we depend on no column
                        if (column.group == null) {
                            List group = new ArrayList();
                            group.add(column);
                            column.group = group;
                            groups.add(group);
                        }                        
                    } else if ((column.group == null) && (mergedColumn.group == null)) {
                        // both are unbound, cons up a new group
                        List group = new ArrayList();
                        group.add(column);
                        group.add(mergedColumn);
                        mergedColumn.group = group;
                        column.group = group;
                        groups.add(group);
                    } else if (column.group == null) {
                        // just merge column into mergedColumn's group
                        List group = mergedColumn.group;
                        group.add(column);
                        column.group = group;
                    } else if (mergedColumn.group == null) {
                        // just merge mergedColumn into column's group
                        List group = column.group;
                        group.add(mergedColumn);
                        mergedColumn.group = group;
                    } else if (column.group != mergedColumn.group) {
                        // column and mergedColumn are in different groups, 
                        // merge one into the other.
                        List group = mergedColumn.group;
                        List absorbedGroup = column.group;
                        for (int j = 0; j < absorbedGroup.size(); j++) {
                            Column c = (Column)absorbedGroup.get(j);
                            group.add(c);
                            // hunt and replace.
                            c.group = group;
                        }
                        // The absorbed group's members now all point at the surviving group, so
                        // its list is dropped from the group table. Each column is in exactly one
                        // list, so no other group can equal it.
                        groups.remove(absorbedGroup);
                    }
                    // Merging must never list a column twice in a group. The HashSet comparison
                    // checks that for both sides.
                    assert column.group == null
                        || (column.group.size() == new HashSet(column.group).size());
                    assert (mergedColumn == null)
                        || (mergedColumn.group == null)
                        || (mergedColumn.group.size() == new HashSet(mergedColumn.group).size());
                }
                
                int groupCount = groups.size();
                // calculate column group widths
                _columnGroupWidths = new int[groupCount];
                _columnGroupIsTiled = new boolean[groupCount];
                _reservedColumnWidth = 0;
                // A group is as wide as its widest reserved member, and is tiled if any member has
                // layout constraint 1. Groups with no reserved width add nothing. Example: group
                // widths 16, 0 and 12 give _reservedColumnWidth 16 + 2 + 12 = 30.
                for (int i = 0; i < groupCount; i++) {
                    List group = (List)groups.get(i);            
                    int width = 0;
                    boolean isTiled = false;
                    for (int j = 0; j < group.size(); j++) {
                        Column c = (Column)group.get(j);  
                        c.groupIndex = i;
                        width = Math.max(width, reservedColumnWidth(c));
                        isTiled |= (c.getLayoutConstraint() == 1);
                    }
                    _columnGroupWidths[i] = width;
                    _columnGroupIsTiled[i] = isTiled;

                    if (width > 0) {
                        if (_reservedColumnWidth > 0) {
                            // only add this after the first group
                            _reservedColumnWidth += ICON_SPACING;
                        }
                        _reservedColumnWidth += width;
                    }
                }
                LOG.trace("recalculating column groups {0}, {1}, {2}", groups, 
                    _columnGroupWidths, _columnGroupIsTiled);
            }
        
            // The result never drops below the reserved width, even with no marks at all. Marks
            // only widen it, one line at a time.
            int maxMultiColumnWidth = _reservedColumnWidth;          
            List marksList = allocateScratchList();
            for (int i = 0; i < columnCount; i++) {
                Column column = (Column)_columnsList.get(i);
                column.getAllMarks(marksList);
            }
            
            int marksSize = marksList.size();
            if (marksSize > 0) {
                Collections.sort(marksList, MARK_COMPARATOR);
                
                int first = 0;
                int lastLine = ((GutterMark)marksList.get(0)).getLine();
                
                // reused list and reservedWidth
                List visibleMarks = new ArrayList();
                int[] reservedWidths = new int[_columnGroupWidths.length];
        
                // we end this iteration if we go past the end of line content
                for (int i = 1; i <= marksSize; i++) {
                    // Integer.MAX_VALUE acts as a line past the end, so the last run of marks is
                    // measured when i reaches marksSize. Marks are sorted by line, so first..i is
                    // always one line's marks.
                    int line = (i < marksSize)
                        ? ((GutterMark)marksList.get(i)).getLine()
                        : Integer.MAX_VALUE;
                    if (line == lastLine)
                        continue;
                    // what about tiled layout?
                    // the width of a line
                    filterVisibleMarks(marksList, first, i, visibleMarks);
                    int multiColumnWidth = 0;
                    int singleColumnWidth = 0;
                    // restore reserved width each iteration
                    System.arraycopy(_columnGroupWidths, 0, reservedWidths, 0,
                        reservedWidths.length);
                    // On a line, each visible mark takes at least its group's remaining reserve
                    // and then uses it up. A second mark of the same group therefore counts only
                    // its own width. Example: reserves [16, 12], two group-0 marks of widths 10
                    // and 24: 16 + 2 + 24 = 42, then the unused group-1 reserve makes it 42 + 2 +
                    // 12 = 56, and the preferred width is 1 + 56 + 3 = 60.
                    for (int j = 0; j < visibleMarks.size(); j++) {                        
                        GutterMark mark = (GutterMark)visibleMarks.get(j);                          
                        int markWidth = markWidth(mark);
                        Column column = (Column)mark.getGutterColumn();
                        int index = column.groupIndex;                        
                        int columnWidth = reservedWidths[index];
                        if (markWidth < columnWidth)
                            markWidth = columnWidth;
                        // consume the reserved width
                        reservedWidths[index] = 0;
                        if (multiColumnWidth > 0)
                            multiColumnWidth += ICON_SPACING;
                        multiColumnWidth += markWidth;
                        // NB: each group requires a channel, but each mark
                        // needs to compete.
                        singleColumnWidth = Math.max(singleColumnWidth, markWidth);
                    }
                    // unconsumed width
                    for (int j = 0; j < reservedWidths.length; j++) {
                        int width = reservedWidths[j];
                        if (width > 0) {
                            if (multiColumnWidth > 0)
                                multiColumnWidth += ICON_SPACING;
                            multiColumnWidth += width;
                        }
                    }
                    maxMultiColumnWidth = Math.max(maxMultiColumnWidth, multiColumnWidth);
                    lastLine = line;
                    first = i;
                }
            } 
            // With no columns or marks this is 1 + 0 + 3 = 4 pixels.
            _preferredWidth = LEFT_PADDING + maxMultiColumnWidth + RIGHT_PADDING;
            freeScratchList(marksList);
        } 
        return _preferredWidth;
    }
       
    // --------------------------------------------------------------------
    // mouse listeners
    // -------------------------------------------------------------------- 
    
    public void addGutterClickListener(GutterClickListener listener) {
        // addIfAbsent ignores a listener that is already registered.
        _clickListeners.addIfAbsent(listener);
    }
    
    public void removeGutterClickListener(GutterClickListener listener) {
        _clickListeners.remove(listener);
    }
    
    @Override
    public String toString() {
        return "Gutter#" + System.identityHashCode(this);
    }
    
    /**
     * group and groupIndex are set only by recalculateColumnWidths and are meaningless before it
     * runs. _marksList keeps marks in insertion order, not sorted.
     */
    protected class Column implements GutterColumn {    
        protected String _columnName;
        protected GutterColumnListener _columnListener;
        protected int _reservedWidth;
        protected String _layoutColumn;
        protected int _layoutConstraint;
        // list of instances of the Mark inner class
        protected List _marksList;
        // group and groupIndex are dubious: they are the cache of the
        // current arrangement of groups so that marks don't translate on
        // a reposition. They only make sense if they are related. We
        // could put this in preferredSized, but we don't revalidate until
        // those fields are recalculated.
        //
        /** List of columns that share the same space */
        protected List group;
        /** If grouped, the group index of this column */
        protected int groupIndex;
        
        protected Column(String columnName, GutterColumnListener columnListener) {
            initFields();
            _columnName = columnName;
            _columnListener = columnListener;
            _marksList = new ArrayList(10);
        }
        
        private void initFields() {
            _layoutConstraint = 0;
        }

        public void setReservedWidth(int width) {
            if (width != _reservedWidth) {
                _reservedWidth = width;
                // Any change of reservation regroups every column, not just this one.
                columnsChanged();
            }
        }
        
        protected int getReservedWidth() {
            return _reservedWidth;
        }
        
        public void setLayoutConstraint(String columnName, int constraint) {
            // Constraint 0 clears the layout column. Any other constraint needs a name other than
            // this column's own. A longer cycle, such as A naming B and B naming A, is accepted
            // and just puts both in one group.
            if (constraint == 0) {
                columnName = null;
            } else {
                if (columnName == null)
                    throw new IllegalArgumentException("columnName null");
                if (columnName.equals(_columnName))
                    throw new IllegalArgumentException("columnName circular");
            }
            // A change is detected on either the name or the constraint. Setting the same values
            // again does not trigger a relayout.
            if ((columnName == null)
                ? _layoutColumn != null
                : !columnName.equals(_layoutColumn) || constraint != _layoutConstraint) {
                _layoutColumn = columnName;
                _layoutConstraint = constraint;
                columnsChanged();
            }
        }
        
        protected String getLayoutColumn() {
            return _layoutColumn;
        }
        
        protected int getLayoutConstraint() {
            return _layoutConstraint;
        }
        
        protected void updateAllMarkHighlights() {
            _document.readLock();
            try {
                LineMap lineMap = _document.getLineMap();
                int numMarks = _marksList.size();
                for (int i = 0; i < numMarks; i++) {
                    Mark mark = (Mark)_marksList.get(i);
                    mark.updateHighlight(lineMap);
                }
            } finally {
                _document.readUnlock();
            }
        }
        
        /**
         * Each mark's highlight and overview entry are removed before its listener is told. Marks
         * with option 2 set are not reported. A listener's RuntimeException does not stop the
         * loop.
         */
        protected void discardAllGutterMarks() {            
            assert SwingUtilities.isEventDispatchThread();
            
            int numMarks = _marksList.size();
            for (int i = numMarks - 1; i >= 0; i--) {
                Mark mark = (Mark)_marksList.get(i);
                mark.removeHighlight();
                mark.removeMarkInFileOverviewMargin();
                try {
                    int oldLine = mark.getLine();
                    if (!mark.isOptionSet(2))
                        _columnListener.markRemoved(mark, oldLine); 
                } catch (RuntimeException e) {
                    // log something here?
                }
            }
            
            // discard the list.
            _marksList.clear();
            // _marksList is already empty when columnMarksRemoved runs.
            LOG.trace("revalidating after discarding all marks in column {0}", this);
            columnMarksRemoved(this);
        }
        
        protected int getMarkCount() {
            return _marksList.size();
        }
        
        /**
         * Append to <code>collection</code> all the Mark elements.
         */
        protected void getAllMarks(Collection collection) {
            collection.addAll(_marksList);
        }
        
        /**
         * Add all the Marks on a specific line to a collection of marks.
         */
        protected void getMarks(Collection collection, int line) {
            // Linear scan over the column's marks, in insertion order.
            int numMarks = _marksList.size();
            for (int i = 0; i < numMarks; i++) {
                Mark mark = (Mark)_marksList.get(i);
                if (mark.getLine() == line)
                    collection.add(mark);
            }
        }
        
        /**
         * Remove all the Marks in this column. 
         * 
         * @return the number of marks removed, or 0.
         */
        protected int removeAllGutterMarksImpl() {
            // Neither the listener nor the layout is notified. The count returned lets the caller
            // decide whether to relayout.
            int numMarks = _marksList.size();
            // we don't notify the listener
            for (int i = numMarks - 1; i >= 0; i--) {
                Mark mark = (Mark)_marksList.get(i);
                mark.removeHighlight();
                mark.removeMarkInFileOverviewMargin();
            }
            _marksList.clear();
            return numMarks;
        }
        
        protected boolean getMarkSupportsClicks(GutterMark gutterMark) {
            Mark mark = (Mark)gutterMark;
            return mark.isOptionSet(1);
        }
        
        public String getMarkToolTip(GutterMark mark, MouseEvent event) {
            return _columnListener.getMarkToolTip(mark, event);
        }
        
        protected void fireMarkClicked(MouseEvent event, GutterMark mark, int line) {
            try {
                // The listener gets the mark's current line, not the line parameter.
                _columnListener.markClicked(mark, mark.getLine(), event);
            } catch (RuntimeException e) {
                // log something here?
            }            
        }
        
        // the next three methods work with offsets and not rows. This
        // is appropriate. This needs to work with the entire document,
        // rows are only necessary when scrolling is involved.
        
        /**
         * Adjust marks to deal with insertions.
         */
        protected void insertUpdate(DocumentEvent event) {
            // _lineCount still holds the count from before the insertion, so the difference is the
            // number of lines added. A mark exactly at the insert offset is moved, so typing a
            // newline at the start of a marked line pushes the mark down.
            LineMap lineMap = _document.getLineMap();
            // where the insertion happened
            int insertOffset = event.getOffset();
            // number of lines the insertion added
            int linesAdded = (lineMap.getLineCount() - _lineCount);
            
            List movedList = new ArrayList();
            Iterator marksIterator = _marksList.iterator();
            while (marksIterator.hasNext()) {
                Mark mark = (Mark)marksIterator.next();
                // the starting offset of the mark that moves off
                int markOffset = mark.getOffset();

                // Marks before the insertion, and marks with option 2 set, keep both their offset
                // and their line.
                if (insertOffset > markOffset || mark.isOptionSet(2))
                    continue;
                int oldMarkLine = mark.getLine();
                
                // A same-line insertion only shifts offsets, so the mark is re-anchored to the
                // start of its unchanged line. Listeners are not told.
                if (linesAdded == 0) {
                    // put mark at new mark offset and away
                    markOffset = lineMap.getLineStartOffset(oldMarkLine - 1);
                    mark.setOffset(markOffset);
                    continue;
                }
                
                // Example: a mark on line 10 at offset 300, and "a\nb\n" inserted at 300.
                // linesAdded is 2, so the mark moves to line 12 at that line's new start offset.
                int newMarkLine = (oldMarkLine + linesAdded);
                markOffset = lineMap.getLineStartOffset(newMarkLine - 1);
                mark.setOffset(markOffset);
                mark.setLine(newMarkLine);
                // record the moved mark. It can't be transfered now: these
                // are on the same list. We need to do this after the iteration
                // is done.
                movedList.add(mark);
            }
            
            // for mark moved, adjust line, track column.markMoved
            Iterator movedIterator = movedList.iterator();
            while (movedIterator.hasNext()) {
                Mark mark = (Mark)movedIterator.next();
                int newMarkLine = mark.getLine();
                int oldMarkLine = newMarkLine - linesAdded;
                // Update it in the file overview margin
                mark.moveMarkInFileOverviewMargin(oldMarkLine);
                try {
                    _columnListener.markMoved(mark, oldMarkLine, newMarkLine);
                } catch (RuntimeException e) {
                    // log something here?
                }
            }
            
            updateAllMarkHighlights();
        }
        
        /**
         * Lines are counted from the line map after the removal. Mark offsets and the removed
         * range are both in the old offsets, so they can be compared directly.
         */
        public void removeUpdate(DocumentEvent event) {
            LineMap lineMap = _document.getLineMap();
            // where the removal happened
            int removeOffset = event.getOffset();
            int removeLength = event.getLength();
            int removeLine = lineMap.getLineFromOffset(removeOffset);
            int removeLineStart = lineMap.getLineStartOffset(removeLine);
            // number of lines the removal removed
            int linesRemoved = (_lineCount - lineMap.getLineCount());
              
            // Moved marks are reported to listeners before removed marks, and both only after the
            // walk over _marksList is done.
            List movedList = new ArrayList();
            List removedList = new ArrayList();
            
            // walk down the list of marks starting at the first line of the
            // selection. We look for either marks that are on highlighted
            // lines, or marks on unhighlighted lines that would get moved.
            Iterator marksIterator = _marksList.iterator();
            while (marksIterator.hasNext()) {
                Mark mark = (Mark)marksIterator.next();
                
                // the starting offset of the mark that moves off. Since we
                // remove the pending removal first, removal is at the front
                // edge.
                int markOffset = mark.getOffset();

                // we are considering a mark that is on a later line than
                // the range of offsets.
                // We never touch an UNKNOWN line mark
                if ((removeOffset > markOffset) || mark.isOptionSet(2))
                    continue;
                int oldMarkLine = mark.getLine();
                
                if (linesRemoved == 0) {
                    // moving / removing within line
                    // either (i) mark is off immediate line
                    markOffset = lineMap.getLineStartOffset(oldMarkLine - 1);
                    mark.setOffset(markOffset);
                    continue;
                }
                
                // A mark is dropped when its line start lies inside [removeOffset, removeOffset +
                // removeLength). It is also dropped when its line start is exactly at the end of a
                // removal that began mid-line, because that line is joined onto the previous one.
                // Example: removing offsets 100..149 from mid-line drops a mark at 150. If 100
                // were a line start, the mark would survive and move up.
                boolean removeMark = false;
                // either (ii) it removes highlighted text
                if (removeOffset <= markOffset && removeOffset + removeLength > markOffset) {
                    removeMark = true;
                }
                // or (iii) the mark is at the end of the highlighted text of
                // which the mark isn't the first character of the visual line.
                else if ((removeOffset + removeLength) == markOffset
                    && removeOffset != removeLineStart) {
                    removeMark = true;
                }
                
                if (removeMark) {
                    // seeeeeeeee ya   
                    marksIterator.remove();
                    removedList.add(mark);
                    // get that gutter highlight giving it that cold shoulder
                    mark.removeHighlight();
                    continue;
                }
                
                // Surviving marks after the removal move up by the number of lines removed. Their
                // offset becomes the new start of that line.
                int newMarkLine = (oldMarkLine - linesRemoved);
                int newMarkOffset = lineMap.getLineStartOffset(newMarkLine - 1); 
                mark.setOffset(newMarkOffset);
                mark.setLine(newMarkLine);
                // record the moved mark. It can't be transfered now: these
                // are on the same list. We need to do this after the iteration
                // is done.
                movedList.add(mark);
            }
            
            // either (i) for mark moved, adjust line, track column.markMoved
            Iterator movedIterator = movedList.iterator();
            while (movedIterator.hasNext()) {
                Mark mark = (Mark)movedIterator.next();
                int newMarkLine = mark.getLine();
                int oldMarkLine = newMarkLine + linesRemoved;
                // Update it in the file overview margin
                mark.moveMarkInFileOverviewMargin(oldMarkLine);
                try {
                    _columnListener.markMoved(mark, oldMarkLine, newMarkLine);
                } catch (RuntimeException e) {
                    // log something here?
                }
            }
            
            // or (ii,iii) for mark removed, adjust line, track column.markRemoved
            // XXX Perhaps we can separate out the responsibility of deleting
            // the mark and firing markRemoved. There's no reason this method
            // needs to know bookmarks are part of the markRemoved info.
            Iterator removedIterator = removedList.iterator();
            // Removed marks keep their old line, so the overview margin entry added for that line
            // is the one removed, and listeners get the line the mark was on.
            while (removedIterator.hasNext()) {
                Mark mark = (Mark)removedIterator.next();
                int oldMarkLine = mark.getLine(); 
                // Update it in the file overview margin
                mark.removeMarkInFileOverviewMargin();
                try {
                    _columnListener.markRemoved(mark, oldMarkLine);
                } catch (RuntimeException e) {
                    // log something here?
                }
            }
            
            updateAllMarkHighlights();
        }
        
        public void attributeUpdate(int attribute) {
            // After a reload, marks keep their line numbers and only their offsets are
            // re-anchored. Marks on lines past the new end are dropped. Example: a reload leaves
            // 80 lines, so a mark on line 81 (index 80) is removed.
            if (attribute == 4) {
                LineMap lineMap = _document.getLineMap();
                List removedList = new ArrayList();
                Iterator marksIterator = _marksList.iterator();
                while (marksIterator.hasNext()) {
                    Mark mark = (Mark)marksIterator.next();
                    if (mark.isOptionSet(2))
                        continue;
                    // oldLine is 0-based here, so it is compared with _lineCount using less-than.
                    int oldLine = mark.getLine() - 1;
                    if (oldLine < _lineCount) {
                        int markOffset = lineMap.getLineStartOffset(oldLine);
                        mark.setOffset(markOffset);
                    } else {
                        // beyond end line removed, remove mark
                        // we've already made sure isOptionSet was false
                        removedList.add(mark);
                        // seeeeeeeee ya   
                        marksIterator.remove();
                        // get that gutter highlight giving it that cold shoulder
                        mark.removeHighlight();
                    }
                }
                
                Iterator removedIterator = removedList.iterator();
                while (removedIterator.hasNext()) {
                    Mark mark = (Mark)removedIterator.next();
                    // Update it in the file overview margin
                    mark.removeMarkInFileOverviewMargin();
                    int oldMarkLine = mark.getLine(); 
                    try {
                        _columnListener.markRemoved(mark, oldMarkLine);
                    } catch (RuntimeException e) {
                        // log something here?
                    }
                }
                updateAllMarkHighlights();
            }
        }
        
        /**
         * The gutter can be obtained from the column. 
         * @return the gutter that owns this column (never null)
         */
        public Gutter getGutter() {
            return LineGutterPlugin.this;
        }

        /**
         * The column name is the key to finding and removing
         * columns.
         * 
         * @return the column name
         */
        public String getColumnName() {
            return _columnName;
        }
        
        /**
         * Add a mark to a gutter column. The mark is added at the end of the
         * list of marks.
         * 
         * @param line the line the mark is added at
         * @param icon the mark icon, may be null
         * @param highlightStyle a highlight style, may be null
         * @param markOrder the order of this gutter mark with other gutter marks
         *   on this line
         * @param markOptions a bitwise OR of the MARK_* flags in GutterMark
         * @return the newly created and displayed mark, or null if the line
         *   is outside the document.
         */
        public GutterMark addGutterMark(int line, Icon icon,
                                        HighlightStyle highlightStyle,
                                        int markOrder,
                                        int markOptions) {
            // Event dispatch thread only. The document read lock keeps the line map stable while
            // the offset is taken. Lines are 1-based, and a line outside [1, line count] returns
            // null with no mark added.
            assert SwingUtilities.isEventDispatchThread();   
            
            Mark mark = null;
            _document.readLock();
            try {
                LineMap lineMap = _document.getLineMap();
                int lineCount = lineMap.getLineCount();
                int adjustedLine = line - 1;
                if (adjustedLine < 0 || adjustedLine >= lineCount)
                    return mark;
    
                int startOffset = lineMap.getLineStartOffset(adjustedLine);

                // a possibly new gutter mark
                mark = new Mark(line, startOffset, icon, highlightStyle,
                                markOrder, markOptions);
                
                // The highlight and the overview margin entry exist before the mark joins the
                // list. markChanged is then run with an old width of 0, so an icon wider than the
                // reservation forces a relayout.
                mark.updateHighlight(lineMap);
     
                _marksList.add(mark);
                int width = markWidth(mark);
                markChanged(mark, 0, width);
    
                LOG.trace("adding mark of width {0} to column {1} in {2}", width, this,
                    LineGutterPlugin.this);
            } finally {
                _document.readUnlock();
            }
            return mark;
        }
                        
        /**
         * Find any mark in this column on a row.
         * 
         * @param line the line to search on 
         * @return the marks present on this row or an empty array. 
         */
        public GutterMark[] lookupGutterMarks(int line) {
            // Returns an empty array when no mark is on the line.
            List markList = new ArrayList();
            getMarks(markList, line);
            int numMarks = markList.size();
            GutterMark[] markResults = new GutterMark[numMarks];
            return (GutterMark[])markList.toArray(markResults);
        }
        
        /**
         * Remove a mark from a gutter column.
         * 
         * @param mark the mark to remove
         */
        public void removeGutterMark(GutterMark mark) {
            assert SwingUtilities.isEventDispatchThread();
            int existingIndex = _marksList.indexOf(mark);
            if (existingIndex != -1) {
                // The width is taken before removal, because markChanged compares it with the new
                // width of 0. A mark not in this column is ignored.
                int oldWidth = markWidth(mark);
                _marksList.remove(existingIndex);
                Mark m = (Mark)mark;
                m.removeHighlight();
                m.removeMarkInFileOverviewMargin();
                markChanged(mark, oldWidth, 0);
            }
        }
        
        /**
         * Remove all marks from a gutter column. The column listener is not
         * notified.
         */
        public void removeAllGutterMarks() {
            assert SwingUtilities.isEventDispatchThread();
            // The listener is not told. The layout is only checked when something was actually
            // removed.
            int marksRemoved = removeAllGutterMarksImpl();
            if (marksRemoved > 0) {
                columnMarksRemoved(this);
                LOG.trace("revalidating after removing all marks in column {0}", this);
            }
        }
        
        /**
         * An inner class representing a gutter mark. This implements the just
         * enough methods to implement FileOverviewMark and GutterMark. 
         */
        protected class Mark implements FileOverviewMark, GutterMark {          
            /** the line number of the mark */
            private int _line;
            /** the line start of the mark... note: a char offset */
            private int _lineStart;
            private Icon _icon;

            /** Gutter file overview highlight style */
            private HighlightStyle _style;
            /** A gutter file overview highlight */
            private HighlightedText _highlight;
            
            private int _order;
            private int _options;
            private boolean _visible;
            private Object _userData;
            
            /**
             * Constructing a mark registers it in the file overview margin at once (for option 4),
             * before it is added to any list.
             */
            protected Mark(int line, int lineStart,
                           Icon icon,
                           HighlightStyle highlightStyle,
                           int markOrder, int markOptions) {
                _line = line;
                _lineStart = lineStart;
                _icon = icon;
                _style = highlightStyle;
                _order = markOrder;
                _options = markOptions;
                _highlight = null;
                _visible = true;
                _userData = null;
                
                createMarkInFileOverviewMargin();
            }
            
            /**
             * Change the state of the mark in the highlight layer. This allows
             * the mark to get thrust around or disappear.
             */
            protected void updateHighlight(LineMap lineMap) {
                // Marks without a style never get a highlight. The first call adds a highlight on
                // the 0-based line, and later calls move it only when its range differs from the
                // line's current range.
                if (_style != null) {
                    if (_highlight == null) {
                        _highlight = _highlightLayer.addLineHighlight(_style,
                                                                      _line - 1);
                    } else {
                        int lineStart = lineMap.getLineStartOffset(_line - 1);
                        int lineEnd = lineMap.getLineEndOffset(_line - 1);
                        if ((_highlight.getStartOffset() != lineStart)
                            || (_highlight.getEndOffset() != lineEnd)) {
                            _highlightLayer.changeHighlight(_highlight, lineStart,
                                                            lineEnd);
                        }
                    }
                }
            }
            
            /**
             * Remove highlight from highlight layer and clean up data. This
             * should be called if the mark is going to be removed.
             */
            protected void removeHighlight() {
                if (_highlight != null) {
                    _highlightLayer.removeHighlight(_highlight);
                    _highlight = null;
                }
                // Clearing the rollover reference here keeps tooltips and clicks from reaching a
                // mark that has been removed.
                if (LineGutterPlugin.this._mouseInMark == this) {
                    // we can't let the mouse prescribe a mark that's going
                    // out of existence.
                    LineGutterPlugin.this._mouseInMark = null;
                }
            }
            
            /** Set line number of the mark. */
            protected void setLine(int newLine) {
                _line = newLine;
            }
            
            protected int getOffset() {
                return _lineStart;
            }
            
            /** Set the line start of the mark. */
            protected void setOffset(int offset) {
                _lineStart = offset;
            }
            
            public boolean isOptionSet(int optionFlag) {
                return (_options & optionFlag) != 0;
            }
            
            protected int getOptions() {
                return _options;
            }

            /**
             * The gutter column can be obtained from the gutter mark. 
             * @return the column where this mark resides (never null)
             */
            public GutterColumn getGutterColumn() {
                return Column.this;
            }

            /**
             * The gutter can (eventually) be obtained from the gutter mark. 
             * @return the gutter that owns this mark (never null)
             */
            public Gutter getGutter() {
                return Column.this.getGutter();
            }
            
            /**
             * Get the icon associated with this mark. Some marks may not display
             * an icon in a column; this method should always return null in this
             * case.
             * 
             * @return the icon to display in the column or null
             */
            public Icon getIcon() {
                return _icon;
            }
            
            /**
             * Set the gutter mark icon.
             * @param icon the icon
             */
            public void setIcon(Icon icon) {
                // Widths are measured before and after the change, so markChanged can choose
                // between a repaint and a relayout.
                int oldWidth = markWidth(this);
                _icon = icon;
                markChanged(this, oldWidth, markWidth(this));
            }
            
            public HighlightStyle getHighlightStyle() {
                return _style;
            }
            
            /**
             * Get the line associated with this mark.
             * 
             * @return the one-based line number of the mark
             */
            public int getLine() {
                return _line;
            }
                       
            /**
             * Get the order of this gutter mark with others on this line.
             * @return the order of this gutter mark
             */
            public int getOrder() {
                return _order;
            }
            
            /**
             * Set whether this mark is visible.
             * @param visible true if this mark should be displayed 
             */
            public void setVisible(boolean visible) {
                // Hidden marks count as width 0, so hiding or showing a wide mark can change the
                // gutter width.
                int oldWidth = markWidth(this);
                _visible = visible;
                markChanged(this, oldWidth, markWidth(this));    
            }
        
                    
            /**
             * Is this mark visible? The mark may have a icon or null, but
             * should not be painted if this is false.
             * 
             * @return true if this mark should be displayed 
             */
            public boolean isVisible() {
                return _visible;
            }
            
            /**
             * For general clients to associate an object with this gutter mark. 
             * The user should synchronize access. 
             *   @return the user data
             */
            public Object getUserData() {
                return _userData;
            }
            
            /**
             * Set the user data for this gutter mark
             * See #getUserData.
             *  @param userData the user data
             */
            public void setUserData(Object userData) {
                _userData = userData;
            }
            
            // implementation of FileOverviewMark
            
            /**
             * The tooltip is used to display messages from the column listener
             * that induced the creation of this mark.
             * 
             * @param mouseEvent
             *            the mouse event that initiated the tool tip feature
             * @return the tooltip text
             */
            public String getToolTipText(MouseEvent mouseEvent) {
                return getMarkToolTip(this, mouseEvent);
            }
            
            /**
             * notional at this point
             * @return -1
             */
            public int getSelectionStart() {
                return -1;      
            }

            /** notional at this point 
             * @return 0
             */
            public int getSelectionLength() {
                return 0;
            }
                        
            /**
             * Returns the severity of the problem that this mark is associated
             * with.
             * 
             * @return 0
             */
            public int getSeverity() {
                return 0;
            }

            /**
             * When a mark is added to a column, check to see if the file
             * overview option is set. If so, add this mark to the
             * FileOverviewMargin.
             */
            private void createMarkInFileOverviewMargin() {
                // Entries are keyed by column name and line. The same line must be passed when the
                // entry is moved or removed.
                if (isOptionSet(4)) {
                    FileOverviewMargin fileOverviewMargin = FileOverviewMargin.getFileOverviewMargin(_editor);
                    if (fileOverviewMargin != null) {
                        fileOverviewMargin.addMark(_columnName, this._line, this);
                    }
                }
            }
            
            private void moveMarkInFileOverviewMargin(int oldMarkLine) {
                if (isOptionSet(4)) {
                    FileOverviewMargin fileOverviewMargin = FileOverviewMargin.getFileOverviewMargin(_editor);
                    if (fileOverviewMargin != null) {
                        // The old line is passed in, because _line has already been updated by the
                        // time this runs.
                        fileOverviewMargin.removeMark(_columnName, oldMarkLine, this);
                        fileOverviewMargin.addMark(_columnName, this._line, this);
                    }
                }
            }
            
            /**
             * When a mark is removed from a column, check to see if the file
             * overview option is set. If so, remove this mark from the
             * FileOverviewMargin.
             */
            private void removeMarkInFileOverviewMargin() {
                // This uses the current _line, so it must run before the line changes. The removal
                // paths never change the line of a mark they drop.
                if (isOptionSet(4)) {
                    FileOverviewMargin fileOverviewMargin = FileOverviewMargin.getFileOverviewMargin(_editor);
                    if (fileOverviewMargin != null) {
                        fileOverviewMargin.removeMark(_columnName, this._line, this);
                    }
                }
            }

        } // class LineGutterPlugin.Mark

        @Override
        public String toString() {
            // The width shows "?" until the columns have been grouped.
            String width = "?";
            if ((groupIndex >= 0) && (_columnGroupWidths != null)
                    && (groupIndex < _columnGroupWidths.length)) {
                width = String.valueOf(_columnGroupWidths[groupIndex]);
            }
            return "column " + _columnName + "{group " + group + ", width " + width + "}";
        }
        
    } // class LineGutterPlugin.Column

    protected static final class MarkComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            GutterMark m1 = (GutterMark)o1;
            GutterMark m2 = (GutterMark)o2;
            // Sorts by line, then by order, both ascending. The comparison uses subtraction, so it
            // holds only while the difference of two lines or two orders fits in an int.
            int comparison = m1.getLine() - m2.getLine();
            if (comparison == 0)
               comparison = m1.getOrder() - m2.getOrder();
            return comparison;
        }
    } // class LineGutterPlugin.MarkComparator
    
}
