/*
 * Shows a text compare model as side-by-side panes: two panes in two-way compare mode and three in
 * three-way merge mode. Line-number gutters sit on the outside and wedge-shaped gutters sit
 * between the panes. All vertical scrolling goes through verticalScrollTo, which walks the
 * difference blocks to turn one shared virtual line into a real line per contributor and sets each
 * editor viewport's y directly. AutoScrollChangeListener snaps viewports to whole lines and feeds
 * their positions back into that method, while _verticalScrollLock stops the feedback loop. Focus
 * and caret listeners track the current pane and current block, which drive block highlighting,
 * inline character diffs and next/previous navigation. Block edits store before and after mementos
 * as pane client properties, and EditListenerAdapter pairs them with the undoable edit it
 * forwards.
 */
package oracle.javatools.compare.view.wedge;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.undo.UndoableEdit;

import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.compare.CompareDifference;
import oracle.javatools.compare.CompareFailedException;
import oracle.javatools.compare.CompareHintListener;
import oracle.javatools.compare.CompareHints;
import oracle.javatools.compare.CompareMode;
import oracle.javatools.compare.CompareModel;
import oracle.javatools.compare.CompareType;
import oracle.javatools.compare.ContributorKind;
import oracle.javatools.compare.algorithm.BaseCompareDifference;
import oracle.javatools.compare.algorithm.EditableContributor;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareDifference;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareElement;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareModel;
import oracle.javatools.compare.algorithm.text.TextCompareContributor;
import oracle.javatools.compare.view.ComparePopupManager;
import oracle.javatools.compare.view.DiffGutter;
import oracle.javatools.compare.view.EditorPaneView;
import oracle.javatools.compare.view.SequenceCompareView;
import oracle.javatools.compare.view.ViewEdit;
import oracle.javatools.compare.view.ViewEditEvent;
import oracle.javatools.compare.view.ViewEditListener;
import oracle.javatools.compare.view.ViewMemento;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditDescriptor;
import oracle.javatools.editor.PopupManager;
import oracle.javatools.editor.ToolTipProvider;
import oracle.javatools.editor.gutter.LineGutterPlugin;
import oracle.javatools.editor.highlight.HighlightStyle;
import oracle.javatools.editor.plugins.EditorPlugin;

/**
 * A view showing a text model in a traditional side-by-side "wedge-style"
 * layout.
 */
public class WedgeCompareView extends SequenceCompareView
                              implements ToolTipProvider, EditorPaneView {
    /**
     * Width in pixels of each edge strip of a wedge gutter. Clicks within this distance of an edge
     * pick that side's contributor, and block brackets, fills and edit icons are drawn inside it.
     */
    private static final int WEDGE_EDGE_SIZE = 16;

    // Keys into the "client properties" dictionary of a text pane where undo
    // data is saved
    private static final String PROPERTY_UNDO_MOMENTO = "wedgeCompareUndoMemento";
    private static final String PROPERTY_REDO_MOMENTO = "wedgeCompareRedoMemento";

    /**
     * Line-number gutter viewports. They are built with no contributor kind, so their
     * scrollRectToVisible adds nothing to plain JViewport behaviour, and their y is set only by
     * AutoScrollChangeListener.
     */
    private CustomViewport _leftGutter = new CustomViewport();
    private CustomViewport _rightGutter = new CustomViewport();
    /**
     * Editor viewports carry their contributor kind so that caret-driven scrolling can be mapped
     * to a virtual line for the right side.
     */
    private CustomViewport _leftEditor = new CustomViewport(ContributorKind.FIRST);
    private CustomViewport _rightEditor = new CustomViewport(ContributorKind.SECOND);
    /**
     * Created only in three-way merge mode and null otherwise, which is why every use of the
     * center viewport or pane checks for null first.
     */
    private CustomViewport _centerEditor;
    /**
     * Created by addCompareHintListener on the first model and set back to null when the view is
     * given a null model.
     */
    private CompareHintListener _compareHintListener = null;
    private TextPane _leftPane = new TextPane(ContributorKind.FIRST);
    private TextPane _rightPane = new TextPane(ContributorKind.SECOND);
    private TextPane _centerPane;
    /**
     * Inline character-difference plugins. They are non-null only while a current block of kind 2
     * is shown with inline diffs enabled. The left and right ones are always set and cleared as a
     * pair.
     */
    private InlineDiffHighlighter _leftInlineHilite = null;
    private InlineDiffHighlighter _rightInlineHilite = null;
    private InlineDiffHighlighter _centerInlineHilite = null;
    /**
     * Listens on the left pane for "editor-font" changes; it is replaced each time the view
     * receives its first model.
     */
    private EditorPlugin _fontUpdatePlugin = null;
    private LineGutterPlugin _leftGutterPlugin = new LineGutterPlugin();
    private LineGutterPlugin _rightGutterPlugin = new LineGutterPlugin();
    /**
     * Pixel height of one text line, measured from the left pane's font. Every line-to-pixel and
     * pixel-to-line conversion in this class multiplies or divides by it, so all panes and gutters
     * must share this line height.
     */
    private int _textPaneFontHeight;
    /**
     * Set while the view moves viewports or carets itself, so the change and scroll events this
     * causes do not start another synchronising scroll.
     */
    private boolean _verticalScrollLock = false;
    /**
     * Null means the global CompareHints setting decides. A value set through setShowInlineDiffs
     * overrides it.
     */
    private Boolean _showInlineCharDiffs;

    /**
     * Block covering the caret or selection in the current pane, or null. It is compared by
     * identity in setCurrentBlock, so clearing it forces a refresh.
     */
    private SequenceCompareDifference _currentBlock;
    /**
     * Pane that last gained focus. It starts as the left pane and is only ever replaced by a
     * focused TextPane.
     */
    private TextPane _currentTextPane;
    /**
     * Snapshot of view state taken after model loads, model updates and merge edits. It serves as
     * the undo state for an edit that arrives without a stored undo memento.
     */
    private ViewMemento _currentMemento;

    /**
     * Constructs a <code>WedgeCompareView</code> in two-way compare mode.
     */
    public WedgeCompareView() {
        this(CompareMode.TWO_WAY_COMPARE);
    }

    /**
     * Constructs a <code>WedgeCompareView</code> under the specified
     * compare mode.
     * @param mode TWO_WAY_COMPARE or THREE_WAY_MERGE
     */
    public WedgeCompareView(CompareMode mode) {
        super(mode);
        // Two-way mode uses one wedge gutter between FIRST and SECOND and has no center pane.
        // Three-way mode puts the ANCESTOR pane between them, with a wedge on each side of it.
        if (mode == CompareMode.TWO_WAY_COMPARE) {
            setLeftDiffGutter(new WedgeDiffGutter(ContributorKind.FIRST, ContributorKind.SECOND));
            setRightDiffGutter(null);
            _centerEditor = null;
            _centerPane = null;
            setThreePaneMode(false);
        }
        if (mode == CompareMode.THREE_WAY_MERGE) {
            setLeftDiffGutter(new WedgeDiffGutter(ContributorKind.FIRST, ContributorKind.ANCESTOR));
            setRightDiffGutter(new WedgeDiffGutter(ContributorKind.ANCESTOR, ContributorKind.SECOND));
            _centerEditor = new CustomViewport(ContributorKind.ANCESTOR);
            _centerPane = new TextPane(ContributorKind.ANCESTOR);
            setThreePaneMode(true);
        }
        // Each editor viewport is wrapped by createHorizontalScrollPane. Vertical position is
        // controlled by the view's shared vertical scroll panel through verticalScrollTo.
        setLeftScrollPane(createHorizontalScrollPane(_leftEditor));
        setRightScrollPane(createHorizontalScrollPane(_rightEditor));
        if(_centerEditor!=null) {
            setCenterScrollPane(createHorizontalScrollPane(_centerEditor));
        }
        // Components are added under constraint names that the split panel uses to place them. The
        // wedge between ANCESTOR and SECOND is added as "centerSplit".
        getSplitPanel().add(_leftGutter, "leftGutter");
        getSplitPanel().add(_rightGutter, "rightGutter");
        getSplitPanel().add(getLeftScrollPane(), "leftEditor");
        getSplitPanel().add(getRightScrollPane(), "rightEditor");
        getSplitPanel().add(getLeftTitle(), "leftTitle");
        getSplitPanel().add(getCenterTitle(), "centerTitle");
        if(_centerEditor!=null) {
            getSplitPanel().add(getCenterScrollPane(), "centerEditor");
        }
        getSplitPanel().add(getRightTitle(), "rightTitle");
        getSplitPanel().add(getLeftDiffGutter(), "leftSplit");
        if(getRightDiffGutter()!=null) {
            getSplitPanel().add(getRightDiffGutter(), "centerSplit");
        }
        getSplitPanel().add(_overview, "rightOverview");
        getSplitPanel().add(getVerticalScrollPanel(), "rightScrollbar");

        _leftGutter.setView(_leftGutterPlugin);
        _rightGutter.setView(_rightGutterPlugin);
        _leftEditor.setView(_leftPane);
        _rightEditor.setView(_rightPane);
        if(_centerEditor!=null) {
            _centerEditor.setView(_centerPane);
        }
        // Editor viewports take the left pane's background, so any area past the end of the text
        // matches the panes.
        _leftEditor.setBackground(_leftPane.getBackground());
        _rightEditor.setBackground(_leftEditor.getBackground());
        if(_centerEditor!=null) {
            _centerEditor.setBackground(_leftEditor.getBackground());
        }

        // The right line-number gutter draws its numbers for the right-hand side.
        _rightGutterPlugin.setLocation(SwingConstants.RIGHT);

        // The line height must be known before any listener converts between pixels and lines.
        updateFontMetrics();
        // One listener instance serves every editor viewport; it finds the viewport from the event
        // source.
        ChangeListener cl = new AutoScrollChangeListener();
        _leftEditor.addChangeListener(cl);
        _rightEditor.addChangeListener(cl);
        if(_centerEditor!=null) {
            _centerEditor.addChangeListener(cl);
        }
        // Clicks on either wedge gutter go to the same handler.
        CentralGutterMouseHandler gutterHandler = new CentralGutterMouseHandler();
        getLeftDiffGutter().addMouseListener(gutterHandler);
        if(getRightDiffGutter()!=null) {
            getRightDiffGutter().addMouseListener(gutterHandler);
        }
        // Focus and caret changes in any pane update _currentTextPane and the current block.
        BlockActivationListener activationListener = new BlockActivationListener();
        _leftPane.addFocusListener(activationListener);
        _leftPane.addCaretListener(activationListener);
        _rightPane.addFocusListener(activationListener);
        _rightPane.addCaretListener(activationListener);
        if(_centerPane!=null) {
            _centerPane.addFocusListener(activationListener);
            _centerPane.addCaretListener(activationListener);
        }

        // Tooltip requests from every pane come back to getToolTipText, which delegates to the
        // view's tooltip provider.
        _leftPane.addToolTipProvider(this);
        _rightPane.addToolTipProvider(this);
        if(_centerPane!=null) {
            _centerPane.addToolTipProvider(this);
        }

        // Restarts its timer on each caret move; focus events are handled by its PositionListener
        // base.
        PositionListenerImpl positionListener = new PositionListenerImpl();
        _leftPane.addFocusListener(positionListener);
        _leftPane.addCaretListener(positionListener);
        _rightPane.addFocusListener(positionListener);
        _rightPane.addCaretListener(positionListener);
        if(_centerPane!=null) {
            _centerPane.addFocusListener(positionListener);
            _centerPane.addCaretListener(positionListener);
        }

        // Until a pane gains focus, navigation and the current block use the left pane.
        _currentTextPane = _leftPane;
    }

    /**
     * Asks each difference that is an OffsetDifferenceBlock to recompute its offsets, and leaves
     * other difference types alone. Called after a model is built or made mutable.
     */
    private void evaluateOffsets( CompareModel compareModel ) {
        for (int i=0; i<compareModel.getDifferences().length; i++) {
            if ( compareModel.getDifferences()[i] instanceof OffsetDifferenceBlock ) {
                ((OffsetDifferenceBlock)compareModel.getDifferences()[i]).evaluateOffets();
            }
        }
    }

    /**
     * Colour for a block in the overview strip, taken from the FIRST-versus-SECOND highlight
     * style. It returns null when that style is missing or disabled.
     */
    @Override
    protected Color getOverviewDifferenceColor( SequenceCompareDifference differenceBlock ) {
        HighlightStyle style = EditorHighlighter.getStyle( (SequenceCompareModel) getCompareModel(), differenceBlock, ContributorKind.FIRST, ContributorKind.SECOND, null );
        if ( style != null && style.getEnabled() ) {
            return style.getBackgroundColor();
        }
        return null;
    }

    /**
     * Removes the left and right inline highlighters together, testing only the left field because
     * the two are installed and cleared as a pair. Callers remove the center highlighter
     * separately.
     */
    private void clearInlineHighLighters() {
        if(_leftInlineHilite!=null) {
            _leftPane.deinstallPlugin(_leftInlineHilite);
            _rightPane.deinstallPlugin(_rightInlineHilite);
            _leftInlineHilite = null;
            _rightInlineHilite = null;
        }
    }

    /**
     * The repaint is posted to the event queue, so it runs after the current event has finished.
     */
    private void repaintEditors() {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                _leftEditor.repaint();
                _rightEditor.repaint();
                if(_centerEditor!=null) {
                    _centerEditor.repaint();
                }
            }
        });
    }

    /**
     * Maps the hovered offset to a line of that pane's buffer, finds the block there and asks the
     * provider for text. It returns null when there is no provider, when the line is outside any
     * block, or when the covering block is of kind 0.
     */
    @Override
    public String getToolTipText( BasicEditorPane editorPane, MouseEvent mouseEvent, int offset ) {
        if(getToolTipProvider()==null) {
            return null;
        }
        TextPane textPane = (TextPane)editorPane;
        ContributorKind contributorKind = getContributorForPane( textPane);
        SequenceCompareDifference difference = getBlockAtRealLine( textPane,
            getTextContributor( contributorKind).getTextBuffer().getLineMap().getLineFromOffset( offset) );
        return difference != null ? getToolTipProvider().getToolTipText( contributorKind, difference) : null;
    }

    /**
     * Wraps the listener in one adapter registered on every pane's document. The adapter is also
     * recorded, so it can be found again for removal and for getViewEditListeners.
     */
    @Override
    public void addViewEditListener( ViewEditListener l ) {
        EditListenerAdapter editListener = new EditListenerAdapter( l);
        addViewEditListener( editListener, ContributorKind.FIRST);
        addViewEditListener( editListener, ContributorKind.SECOND);
        if ( getCompareMode() == CompareMode.THREE_WAY_MERGE ) {
            addViewEditListener( editListener, ContributorKind.ANCESTOR);
        }
        getUndoableEditListeners().add( editListener);
    }

    /**
     * A document that is not a BasicDocument gets no listener, so edits in it are not reported as
     * view edits.
     */
    private void addViewEditListener( EditListenerAdapter l, ContributorKind contributorKind ) {
        Document jdkDoc = getDocument( contributorKind);
        if ( !(jdkDoc instanceof BasicDocument)) {
            return;
        }
        BasicDocument basicDoc = (BasicDocument) jdkDoc;
        basicDoc.addUndoableEditListener( l);
    }

    /**
     * Finds the adapter that wraps l by identity and does nothing if none exists. Only the first
     * match is removed, so a listener added twice needs two removals.
     */
    @Override
    public void removeViewEditListener( ViewEditListener l ) {
        EditListenerAdapter editListener = null;
        Iterator i = getUndoableEditListeners().iterator();
        while ( i.hasNext()) {
            EditListenerAdapter currentEditListener = (EditListenerAdapter) i.next();
            if ( currentEditListener.getViewEditListener() == l ) {
                editListener = currentEditListener;
                break;
            }
        }
        if ( editListener == null ) {
            return;
        }
        removeViewEditListener( editListener, ContributorKind.FIRST);
        removeViewEditListener( editListener, ContributorKind.SECOND);
        if ( getCompareMode() == CompareMode.THREE_WAY_MERGE ) {
            removeViewEditListener( editListener, ContributorKind.ANCESTOR);
        }
        getUndoableEditListeners().remove( editListener);
    }

    private void removeViewEditListener( EditListenerAdapter l, ContributorKind contributorKind ) {
        Document jdkDoc = getDocument( contributorKind);
        if ( !(jdkDoc instanceof BasicDocument)) {
            return;
        }
        BasicDocument basicDoc = (BasicDocument) jdkDoc;
        basicDoc.removeUndoableEditListener( l);
    }

    /**
     * Unwraps each stored adapter, in the collection's iteration order, into a new array.
     */
    @Override
    protected ViewEditListener[] getViewEditListeners() {
        Collection viewEditListeners = new ArrayList();
        Iterator i = getUndoableEditListeners().iterator();
        while ( i.hasNext()) {
            viewEditListeners.add( ((EditListenerAdapter) i.next()).getViewEditListener());
        }
        return (ViewEditListener[]) viewEditListeners.toArray( new ViewEditListener[0]);
    }

    /**
     * Identifies the document by identity against the FIRST, then SECOND, then ANCESTOR pane
     * documents.
     */
    private ContributorKind getTextContributor( Document jdkDoc ) {
        if ( jdkDoc == getDocument( ContributorKind.FIRST) ) {
            return ContributorKind.FIRST;
        }
        if ( jdkDoc == getDocument( ContributorKind.SECOND) ) {
            return ContributorKind.SECOND;
        }
        if ( jdkDoc == getDocument( ContributorKind.ANCESTOR) ) {
            return ContributorKind.ANCESTOR;
        }
        throw new IllegalStateException();
    }

    @Override
    protected CompareModel createModel(CompareModel compareModel,
                                       CompareDifference[] differences) {

        // After the base class builds the model, any offset blocks in it recompute their offsets.
        compareModel = super.createModel(compareModel,differences);
        evaluateOffsets( compareModel );
        return compareModel;
    }

    private void setThreePaneMode(boolean threePanes) {
        _leftPane.setThreePaneMode(threePanes);
        _rightPane.setThreePaneMode(threePanes);
        if(_centerPane!=null) {
            _centerPane.setThreePaneMode(threePanes);
        }
        getSplitPanel().setThreePaneMode(threePanes);
    }

    /**
     * Acts only when the block differs by identity. It then pushes the block to every pane and
     * repaints the wedges. With inline diffs on, the old inline highlighters are removed each
     * time, and new ones are built only for a non-null block of kind 2.
     */
    private void setCurrentBlock( SequenceCompareDifference block ) {
        if ( _currentBlock != block ) {
            _currentBlock = block;
            _leftPane.setCurrentBlock( block );
            _rightPane.setCurrentBlock( block );
            if(_centerPane!=null) {
                _centerPane.setCurrentBlock(block);
            }
            repaintDiffGutters();

            if ( isShowInlineCharDiffs() ) {
                clearInlineHighLighters();
                if(_centerPane!=null && _centerInlineHilite!=null) {
                    _centerPane.deinstallPlugin( _centerInlineHilite );
                    _centerInlineHilite = null;
                }
                if ( block != null && block.getKind() == 2 ) {
                    showInlineDifferences( block );
                }
            }
        }
    }

    /**
     * Builds one inline model for the block and gives each pane its own highlighter over that
     * model and the pane's own buffer. If the build fails, the trace is printed and no
     * highlighters are installed.
     */
    private void showInlineDifferences( SequenceCompareDifference block ) {
        try {
            InlineCompareModel inlineDiffs = InlineCompareModel.buildModel( (SequenceCompareModel) getCompareModel(), block );
            _leftInlineHilite = new InlineDiffHighlighter( ContributorKind.FIRST );
            _rightInlineHilite = new InlineDiffHighlighter( ContributorKind.SECOND );
            if(_centerPane!=null) {
                _centerInlineHilite = new InlineDiffHighlighter( ContributorKind.ANCESTOR );
            }
            _leftPane.installPlugin( _leftInlineHilite );
            _rightPane.installPlugin( _rightInlineHilite );
            if(_centerInlineHilite!=null) {
                _centerPane.installPlugin( _centerInlineHilite );
            }
            _leftInlineHilite.setModel( inlineDiffs, getTextContributor( ContributorKind.FIRST).getTextBuffer() );
            _rightInlineHilite.setModel( inlineDiffs, getTextContributor( ContributorKind.SECOND).getTextBuffer() );
            if(_centerInlineHilite!=null) {
                _centerInlineHilite.setModel( inlineDiffs, getTextContributor( ContributorKind.ANCESTOR).getTextBuffer() );
            }
        }
        catch ( CompareFailedException cfe ) {
            cfe.printStackTrace();
        }
    }

    private SequenceCompareDifference getBlockAtRealLine( TextPane textPane, int line ) {
        ContributorKind contributor = getContributorForPane( textPane);
        for ( Iterator i = getDiffBlockIterator(); i.hasNext(); ) {
            SequenceCompareDifference block = (SequenceCompareDifference) i.next();
            if ( line >= block.getStart( contributor )
                && line < block.getStart( contributor ) + Math.max( 1, block.getLength( contributor ) ) ) {
                if ( block.getKind() == 0 ) {
                    return null;
                }
                return block;
            }
        }
        return null;
    }

    private void updateCurrentBlock() {

        // Guards against no current pane, in which case the current block is left as it is.
        if ( _currentTextPane == null ) {
            return;
        }

        LineMap lineMap = getTextContributor( getContributorForPane( _currentTextPane)).getTextBuffer().getLineMap();
        // Line of each selection end; the two are equal for a plain caret.
        int minLine = lineMap.getLineFromOffset( _currentTextPane.getSelectionStart() );
        int maxLine = lineMap.getLineFromOffset( _currentTextPane.getSelectionEnd() );
        if ( minLine == maxLine ) {
            setCurrentBlock( getBlockAtRealLine( _currentTextPane, minLine ) );
        }
        else {
            if ( lineMap.getLineStartOffset( maxLine ) == _currentTextPane.getSelectionEnd() ) {
                maxLine = Math.max( minLine, maxLine - 1 );
            }
            SequenceCompareDifference minDiffererenceBlock = getBlockAtRealLine( _currentTextPane, minLine );
            SequenceCompareDifference maxDiffererenceBlock = getBlockAtRealLine( _currentTextPane, maxLine );
            // If the selection's first and last lines fall in different blocks, or one end falls
            // outside any block, there is no current block.
            setCurrentBlock( minDiffererenceBlock == maxDiffererenceBlock ? minDiffererenceBlock : null );
        }
    }

    @Override
    public void setEditLocked(boolean isLocked) {
        super.setEditLocked(isLocked);
        // Locking makes every pane read-only. Unlocking makes a pane editable only if its
        // contributor is an EditableContributor that reports isEditable. The ancestor pane stays
        // read-only when there is no ancestor contributor.
        _leftPane.setEditable(isLocked ? false : getTextContributor(ContributorKind.FIRST) instanceof EditableContributor && ((EditableContributor)(getTextContributor(ContributorKind.FIRST))).isEditable());
        _rightPane.setEditable(isLocked ? false : getTextContributor(ContributorKind.SECOND) instanceof EditableContributor && ((EditableContributor)(getTextContributor(ContributorKind.SECOND))).isEditable());
        if(_centerPane==null) {
            return;
        }
        if(getTextContributor(ContributorKind.ANCESTOR)==null) {
            _centerPane.setEditable(false);
        } else {
            _centerPane.setEditable(isLocked ? false : getTextContributor(ContributorKind.ANCESTOR) instanceof EditableContributor && ((EditableContributor)(getTextContributor(ContributorKind.ANCESTOR))).isEditable());
        }
    }

    private void updateFontMetrics() {
        // Measured on the left pane only. Called at construction and whenever the left pane
        // reports an editor-font change.
        _textPaneFontHeight = _leftPane.getFontMetrics( _leftPane.getFont() ).getHeight();
    }

    /**
     * If selection is allowed, the caret is set at the end of the block's last line and then moved
     * to the start of its first line. This selects the whole block and leaves the dot at its top.
     * Otherwise the caret only goes to the first line's start. Nothing happens when the
     * contributor is null.
     */
    private void moveCaretToBlock( SequenceCompareDifference block, ContributorKind contributor ) {

        TextCompareContributor textCompareContributor = getTextContributor( contributor);
        if(textCompareContributor==null) {
            return;
        }
        LineMap lineMap = textCompareContributor.getTextBuffer().getLineMap();

        if ( canSelectBlockOnMoveCaret( block, contributor ) ) {
            int lineEndOffset = lineMap.getLineEndOffset( block.getStart( contributor ) + block.getLength( contributor ) - 1 );
            int lineStartOffset = lineMap.getLineStartOffset( block.getStart( contributor ) );
            getTextPane(contributor).setCaretPosition( lineEndOffset );
            getTextPane(contributor).moveCaretPosition( lineStartOffset );
        }
        else {
            getTextPane(contributor).setCaretPosition( lineMap.getLineStartOffset( block.getStart( contributor ) ) );
        }
    }

    /**
     * The block is selected only when inline diffs are off, this side of the block is non-empty,
     * and the pane is the current one. In every other case the caret just moves.
     */
    private boolean canSelectBlockOnMoveCaret( SequenceCompareDifference block, ContributorKind contributor ) {
        return !isShowInlineCharDiffs() && block.getLength( contributor ) > 0
            ? getTextPane(contributor) == _currentTextPane : false;
    }

    private boolean isTextPaneFocusOwner() {
        return _leftPane.isFocusOwner() || _rightPane.isFocusOwner() || (_centerPane!=null && _centerPane.isFocusOwner());
    }

    /**
     * Returns null for any other kind. The center pane field is itself null in two-way mode.
     */
    private TextPane getTextPane(ContributorKind contributor) {
        if(contributor==ContributorKind.FIRST) {
            return _leftPane;
        }
        if(contributor==ContributorKind.SECOND) {
            return _rightPane;
        }
        if(contributor==ContributorKind.ANCESTOR) {
            return _centerPane;
        }
        return null;
    }

    private CustomViewport getViewPort(ContributorKind contributor) {
        if(contributor==ContributorKind.FIRST) {
            return _leftEditor;
        }
        if(contributor==ContributorKind.SECOND) {
            return _rightEditor;
        }
        if(contributor==ContributorKind.ANCESTOR) {
            return _centerEditor;
        }
        return null;
    }

    /**
     * Only the left and right editors have line-number gutters. The center viewport gets null, so
     * no gutter follows it.
     */
    private CustomViewport getGutterViewportFor(JViewport editorViewport) {
        if(editorViewport==_leftEditor) {
            return _leftGutter;
        }
        if(editorViewport==_rightEditor) {
            return _rightGutter;
        }
        return null;
    }

    /**
     * Maps a viewport back to its contributor by identity, or returns null for a viewport the view
     * does not own.
     */
    private ContributorKind getContributorForViewPort(JViewport viewPort) {
        if(viewPort==_leftEditor) {
            return ContributorKind.FIRST;
        }
        if(viewPort==_rightEditor) {
            return ContributorKind.SECOND;
        }
        if(_centerEditor!=null && viewPort==_centerEditor) {
            return ContributorKind.ANCESTOR;
        }
        return null;
    }

    @Override
    protected void verticalScrollTo(int virtualLine) {
        if(_verticalScrollLock) {
            return;
        }
        try {
            // The lock makes calls re-entered through the viewport and scrollbar changes below
            // return at once. It is released in finally even if something throws.
            _verticalScrollLock = true;
            int leftRealLine = 0;
            int rightRealLine = 0;
            int ancestorRealLine = 0;
            int virtualHeight = 0;
            for(Iterator i = getDiffBlockIterator();i.hasNext();) {
                SequenceCompareDifference thisBlock = (SequenceCompareDifference)i.next();
                int distance = thisBlock.getMaxLength();
                virtualHeight += distance;
                leftRealLine += thisBlock.getLength(ContributorKind.FIRST);
                rightRealLine += thisBlock.getLength(ContributorKind.SECOND);
                ancestorRealLine += thisBlock.getLength(ContributorKind.ANCESTOR);
                if(virtualHeight < virtualLine) {
                    continue;
                }
                int adjust = virtualHeight-virtualLine;
                leftRealLine -= Math.min(thisBlock.getLength(ContributorKind.FIRST), adjust);
                rightRealLine -= Math.min(thisBlock.getLength(ContributorKind.SECOND), adjust);
                ancestorRealLine -= Math.min(thisBlock.getLength(ContributorKind.ANCESTOR), adjust);
                break;
            }

            // Real lines become pixel offsets through the shared line height. setViewPositionImpl
            // is used because the overridden setViewPosition keeps y unchanged.
            int pixelPosLeft = leftRealLine*_textPaneFontHeight;
            int pixelPosRight = rightRealLine*_textPaneFontHeight;
            int pixelPosAncestor = ancestorRealLine*_textPaneFontHeight;

            CustomViewport leftEditor = getViewPort(ContributorKind.FIRST);
            CustomViewport rightEditor = getViewPort(ContributorKind.SECOND);
            CustomViewport ancestorEditor = getViewPort(ContributorKind.ANCESTOR);
            leftEditor.setViewPositionImpl(new Point(leftEditor.getViewPosition().x,pixelPosLeft));
            rightEditor.setViewPositionImpl(new Point(rightEditor.getViewPosition().x,pixelPosRight));
            if(ancestorEditor!=null) {
                ancestorEditor.setViewPositionImpl(new Point(ancestorEditor.getViewPosition().x,pixelPosAncestor));
            }
            repaintDiffGutters();
            // If setting the scrollbar value leads back into this method, the lock is still held,
            // so that call returns without moving anything.
            getVerticalScrollBar().setValue(virtualLine);
        } finally {
            _verticalScrollLock = false;
        }
    }

    /**
     * Saves the current state of the view, for later use with undo
     * operations.
     */
    protected void updateCurrentMemento() {
        // The snapshot captures view state at this moment; EditListenerAdapter later hands it out
        // as an undo state.
        _currentMemento = createMemento();
    }

    @Override
    protected void updateModelImpl() {

        // Clearing _currentBlock makes the updateCurrentBlock call below treat whatever block it
        // finds as new, so the panes and gutters receive it again.
        _currentBlock = null;
        updateTextPaneModel( _leftPane );
        updateTextPaneModel(_rightPane);
        if(_centerPane!=null) {
            updateTextPaneModel(_centerPane);
        }
        updateCurrentBlock();
        updateCurrentMemento();
    }

    /**
     * Reapplies the pane's selection, or collapses it to the caret when it is empty, and then
     * gives the pane the new model. The scroll lock is held meanwhile, so any viewport movement
     * caused by the selection change does not resynchronise the other panes.
     */
    private void updateTextPaneModel( TextPane textPane ) {

        int caretPos = textPane.getCaret().getDot();
        int selectionStart = textPane.getSelectionStart();
        int selectionEnd = textPane.getSelectionEnd();
        _verticalScrollLock = true;
        if ( selectionEnd <= selectionStart ) {
            textPane.setSelectionStart( caretPos );
            textPane.setSelectionEnd( caretPos );
        }
        else {
            textPane.setSelectionStart( selectionStart );
            textPane.setSelectionEnd( selectionEnd );
        }
        _verticalScrollLock = false;

        textPane.updateModel( (SequenceCompareModel) getCompareModel() );
    }

    @Override
    protected void initializeView( CompareModel model ) {

        // Only text or directory models, or null, are accepted.
        assert ( model == null || model.getType() == CompareType.TEXT || model.getType() == CompareType.DIRECTORY );

        // Runs only for the first non-null model. It replaces any earlier font plugin on the left
        // pane and registers the hint listener.
        if ( getCompareModel() == null && model != null ) {
            EditorPlugin fontUpdatePlugin = new EditorPlugin() {
                public void install( BasicEditorPane bep ) {
                }

                public void deinstall( BasicEditorPane bep ) {
                }

                public void propertyChange( PropertyChangeEvent pce ) {
                    if ( pce.getPropertyName().equals( "editor-font" ) ) {
                        updateFontMetrics();
                        getGUI().repaint();
                    }
                }
            };
            if ( _fontUpdatePlugin != null ) {
                _leftPane.deinstallPlugin( _fontUpdatePlugin );
            }
            _fontUpdatePlugin = fontUpdatePlugin;
            _leftPane.installPlugin( fontUpdatePlugin );
            addCompareHintListener();
        }

        // Gutter plugins are removed before the model swap and installed again only for a non-null
        // model, so each pane carries them at most once.
        if ( getCompareModel() != null ) {
            _leftPane.deinstallPlugin( _leftGutterPlugin );
            _rightPane.deinstallPlugin( _rightGutterPlugin );
        }
        _currentBlock = null;
        setCompareModel( (SequenceCompareModel) model );
        _leftPane.setModel( (SequenceCompareModel) getCompareModel() );
        _rightPane.setModel( (SequenceCompareModel) getCompareModel() );
        if(_centerPane!=null) {
            _centerPane.setModel( (SequenceCompareModel) getCompareModel() );
        }
        if ( model != null ) {
            _leftPane.installPlugin( _leftGutterPlugin );
            _rightPane.installPlugin( _rightGutterPlugin );
            // Loading a model always unlocks editing, and editability then follows each
            // contributor.
            setEditLocked( false );
            repaintDiffGutters();
        }

        // A null model unregisters the hint listener. The next non-null model creates a new one
        // through addCompareHintListener.
        if ( model == null ) {
            CompareHints.removeListener( _compareHintListener );
            _compareHintListener = null;
        }

        // Directory comparisons make every pane read-only, set both gutters' line-number setting
        // to 2 and suppress selected separators in the block highlighters.
        if ( model != null && model.getType() == CompareType.DIRECTORY ) {
            _leftGutterPlugin.setShowLineNumbers( 2 );
            _rightGutterPlugin.setShowLineNumbers( 2 );
            _leftPane.setEditable( false );
            _rightPane.setEditable( false );
            if(_centerPane!=null) {
                _centerPane.setEditable( false );
            }
            _leftPane.getBlockHighlighter().setSuppressSelectedSeparators( true );
            _rightPane.getBlockHighlighter().setSuppressSelectedSeparators( true );
            if(_centerPane!=null) {
                _centerPane.getBlockHighlighter().setSuppressSelectedSeparators( true );
            }
        }
        // The memento is taken last, after the model and editability are in place.
        updateCurrentMemento();
    }

    @Override
    protected

    CompareModel createMutableModel( CompareModel compareModel ) {
        // Rebuilds the model so that its blocks are OffsetDifferenceBlocks bound to the FIRST,
        // SECOND and ANCESTOR text buffers. The merge-edit helpers below update these blocks in
        // place, then let them compute their offsets.
        compareModel = ((SequenceCompareModel)compareModel).
                    createInstance(OffsetDifferenceBlock.createOffsetDifferenceBlocks(
                   ((SequenceCompareModel)compareModel).getDifferenceBlocks(),
                   ((TextCompareContributor)compareModel.getContributor(ContributorKind.FIRST)).getTextBuffer(),
                   ((TextCompareContributor)compareModel.getContributor(ContributorKind.SECOND)).getTextBuffer(),
                   ((TextCompareContributor)compareModel.getContributor(ContributorKind.ANCESTOR)).getTextBuffer()));

        evaluateOffsets( compareModel );
        return compareModel;
    }

    /**
     * Reuses the same HintListener instance if one already exists, and registers it with
     * CompareHints on each call.
     */
    private void addCompareHintListener() {
        if ( _compareHintListener == null ) {
            _compareHintListener = new HintListener();
        }
        CompareHints.addListener( _compareHintListener );
    }

    /**
     * Casts the view's contributor for that kind to TextCompareContributor.
     */
    private TextCompareContributor getTextContributor( ContributorKind contrib ) {
        return (TextCompareContributor)getContributor( contrib);
    }

    public Document getDocument( ContributorKind contrib ) {
        return getTextPane(contrib).getDocument();
    }

    /**
     * The scrollbar range is the virtual height in lines. The visible amount is the number of
     * whole lines fitting in the left viewport, and a page step is one line less, so one line
     * stays in view. For example, a 400-pixel view with 16-pixel lines gives 25 visible lines and
     * a block increment of 24.
     */
    private void updateVerticalScrollbar() {
        int virtualHeight = getVirtualHeightLines();
        getVerticalScrollBar().setMaximum( virtualHeight );
        int visibleLineCount = getLeftScrollPane().getViewport().getViewRect().height/_textPaneFontHeight;
        getVerticalScrollBar().setVisibleAmount(visibleLineCount);
        getVerticalScrollBar().setBlockIncrement(visibleLineCount-1);
        // The scrollbar card shows only when the content is taller than the view. The overview is
        // masked when there are no differences or when everything fits.
        if(visibleLineCount<virtualHeight) {
            getVerticalScrollCardLayout().show(getVerticalScrollPanel(), "verticalScrollbar");
        } else {
            getVerticalScrollCardLayout().show(getVerticalScrollPanel(), "verticalSpacer");
        }
        _overview.setMasked(getCompareModel().getDifferenceCount()==0 || visibleLineCount>=virtualHeight);
    }

    @Override
    protected boolean isViewFocusOwner() {
        return isTextPaneFocusOwner();
    }

    /**
     * Deletes lines start through start+length-1 of one side as one named pane edit. The caret
     * goes to the start of the first deleted line under the scroll lock. endEdit and mergeEndEdit
     * run in finally, so the edit is always closed.
     */
    @Override
    protected void deleteBlock(BaseCompareDifference difference, ContributorKind contributor) {
        SequenceCompareDifference block = (SequenceCompareDifference)difference;
        TextCompareContributor tcc = getTextContributor(contributor);
        TextPane pane = getTextPane(contributor);
        UndoableEdit contributorEdit = null;
        try {
            pane.beginEdit(new EditDescriptor(getBundle().getString("REMOVE_ACTION_NAME")));

            TextBuffer buffer = tcc.getTextBuffer();

            int start = block.getStart( contributor);
            int end = block.getStart( contributor) + block.getLength( contributor) - 1;
            int startCaretPos = buffer.getLineMap().getLineStartOffset( start);
            // Zero is passed as the post-edit length, because this side of the block holds no
            // lines after the delete.
            MergeEditState mergeEditState = mergePreEdit( block, contributor, 0);
            contributorEdit = tcc.deleteElement(start, end);
            mergePostEdit( block, contributor, mergeEditState);
            getTextPane( contributor).requestFocus();
            _verticalScrollLock = true;
            getTextPane(contributor).setCaretPosition( startCaretPos);
            _verticalScrollLock = false;

        }
        finally {
            pane.endEdit(false, contributorEdit);
            mergeEndEdit( block, contributor);
        }
    }

    @Override
    protected void insertBlockCopy(BaseCompareDifference difference, ContributorKind fromContributor, ContributorKind toContributor) {
        SequenceCompareDifference block = (SequenceCompareDifference)difference;
        TextCompareContributor tcc = getTextContributor(toContributor);
        TextPane pane = getTextPane(toContributor);
        SequenceCompareElement element = getTextContributor(fromContributor).getElement(block, fromContributor);
        UndoableEdit contributorEdit = null;
        try {
            pane.beginEdit(new EditDescriptor(getBundle().getString("INSERT_ACTION_NAME")));

            TextBuffer toBuffer = tcc.getTextBuffer();

            int index;
            boolean after;
            if (block.getLength(toContributor) == 0) {
                index = block.getStart(toContributor);
                after = false;
            }
            else {
                index = block.getStart(toContributor) + block.getLength(toContributor) - 1;
                after = true;
            }

            int indexCaretPos = !after ? toBuffer.getLineMap().getLineStartOffset( index) : toBuffer.getLineMap().getLineEndOffset( index);
            // The target side ends up with its old lines plus the copied ones, so the new length
            // is the sum, for example 3 + 2 = 5.
            MergeEditState mergeEditState = mergePreEdit( block, toContributor, block.getLength( fromContributor) + block.getLength( toContributor));
            contributorEdit = tcc.insertElement(index, after, element);
            mergePostEdit( block, toContributor, mergeEditState);
            getTextPane( toContributor).requestFocus();
            _verticalScrollLock = true;
            getTextPane(toContributor).setCaretPosition(indexCaretPos);
            // Selects the inserted text, from the insertion point across as many characters as the
            // element's data holds.
            getTextPane(toContributor).moveCaretPosition( indexCaretPos + ((char[])element.getData()).length);
            _verticalScrollLock = false;
        }
        finally {
            pane.endEdit(false, contributorEdit);
            mergeEndEdit( block, toContributor);
        }
    }

    /**
     * Replaces the target side's lines start through start+length-1 with the source content, then
     * selects the new text starting at the first replaced line.
     */
    @Override
    protected void replaceBlock(BaseCompareDifference difference, ContributorKind fromContributor, ContributorKind toContributor) {

        SequenceCompareDifference block = (SequenceCompareDifference)difference;
        TextCompareContributor tcc = getTextContributor(toContributor);
        TextPane pane = getTextPane(toContributor);
        SequenceCompareElement element = getTextContributor(fromContributor).getElement(block, fromContributor);
        UndoableEdit contributorEdit = null;
        try {
            pane.beginEdit(new EditDescriptor(getBundle().getString("REPLACE_ACTION_NAME")));
            TextBuffer toBuffer = tcc.getTextBuffer();
            int start = block.getStart( toContributor);
            int end = block.getStart( toContributor) + block.getLength( toContributor) - 1;
            int startCaretPos = toBuffer.getLineMap().getLineStartOffset( start);
            // After a replace, the target side has exactly the source side's length.
            MergeEditState mergeEditState = mergePreEdit( block, toContributor, block.getLength( fromContributor));
            contributorEdit = tcc.replaceElement(start, end, element);
            mergePostEdit( block, toContributor, mergeEditState);
            getTextPane(toContributor).requestFocus();
            _verticalScrollLock = true;
            getTextPane(toContributor).setCaretPosition(startCaretPos);
            getTextPane(toContributor).moveCaretPosition(startCaretPos + ((char[])element.getData()).length);
            _verticalScrollLock = false;
        } finally {
            pane.endEdit(false,contributorEdit);
            mergeEndEdit( block, toContributor);
        }
    }

    /**
     * Works only for offset blocks. It records the block's start for the target side with the
     * length that side will have after the edit, and stores the pre-edit memento on the target
     * pane. It then calls resetStart and resetLength for that side. For other blocks it returns
     * null, and mergePostEdit returns before reading that null.
     */
    private MergeEditState mergePreEdit( SequenceCompareDifference block, ContributorKind toContributor, int length ) {
        if ( !(block instanceof OffsetDifferenceBlock) ) {
            return null;
        }
        OffsetDifferenceBlock offsetBlock = (OffsetDifferenceBlock) block;
        MergeEditState mergeEditState = new MergeEditState( offsetBlock.getStart( toContributor), length);
        getTextPane( toContributor).putClientProperty( PROPERTY_UNDO_MOMENTO, createMemento()); // store "old state" of the offset
        offsetBlock.resetStart( toContributor);
        offsetBlock.resetLength( toContributor);
        return mergeEditState;
    }

    /**
     * Writes back the saved start and new length, recomputes offsets, marks the block resolved and
     * stores the post-edit memento. EditListenerAdapter reads both client properties when the
     * document reports the edit.
     */
    private void mergePostEdit( SequenceCompareDifference block, ContributorKind toContributor, MergeEditState mergeEditState ) {
        if ( !(block instanceof OffsetDifferenceBlock) ) {
            return;
        }
        OffsetDifferenceBlock offsetBlock = (OffsetDifferenceBlock) block;
        offsetBlock.setStart( toContributor, mergeEditState.getStartLine());
        offsetBlock.setLength( toContributor, mergeEditState.getLength());
        offsetBlock.evaluateOffets();
        offsetBlock.setResolved( true);
        getTextPane( toContributor).putClientProperty( PROPERTY_REDO_MOMENTO, createMemento()); // store "new state" of the offset
    }

    /**
     * The current memento is refreshed at once. Clearing the stored mementos is posted to the
     * event queue, so edit notifications still being delivered in the current event can read them.
     */
    private void mergeEndEdit( SequenceCompareDifference block, final ContributorKind toContributor ) {
        if ( !(block instanceof OffsetDifferenceBlock) ) {
            return;
        }
        updateCurrentMemento();
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                getTextPane( toContributor).putClientProperty( PROPERTY_UNDO_MOMENTO, null);
                getTextPane( toContributor).putClientProperty( PROPERTY_REDO_MOMENTO, null);
            }
        });
    }

    @Override
    protected CompareDifference getPreviousDifference() {
        ContributorKind contributorKind = getCurrentContributorKind();
        if(contributorKind==null) {
            return null;
        }
        int caretLine = getCurrentCaretLine( contributorKind);
        for ( int i = getCompareModel().getDifferences().length -1; i >=0; i-- ) {
            SequenceCompareDifference block = (SequenceCompareDifference)getCompareModel().getDifferences()[i];
            if ( block.getStart( contributorKind) != caretLine &&
                 block.getStart( contributorKind) + block.getLength( contributorKind) <= caretLine ) {
                return block;
            }
        }
        return null;
    }

    /**
     * Returns the first block, in model order, that starts strictly after the caret line on the
     * current pane's side.
     */
    @Override
    protected CompareDifference getNextDifference() {
        ContributorKind contributorKind = getCurrentContributorKind();
        if(contributorKind==null) {
            return null;
        }        
        int caretLine = getCurrentCaretLine(contributorKind);
        for ( int i = 0; i < getCompareModel().getDifferences().length; i++ ) {
            SequenceCompareDifference block = (SequenceCompareDifference)getCompareModel().getDifferences()[i];
            if ( block.getStart( contributorKind) > caretLine ) {
                return block;
            }
        }
        return null;
    }

    @Override
    protected CompareDifference getCurrentDifference() {
        return _currentBlock;
    }

    @Override
    protected ContributorKind getCurrentContributorKind() {
        TextPane currentTextPane = getCurrentTextPane();
        if(currentTextPane==null) {
            return null;
        }
        return getContributorForPane(currentTextPane);
    }

    /**
     * Scrolls so that the block's FIRST side is the top line, which happens only while the
     * scrollbar is visible. It then moves the caret in every pane, with a negative start clamped
     * to 0.
     */
    @Override
    protected void goToDifference(CompareDifference difference,boolean requestFocus) {
        SequenceCompareDifference differenceBlock = (SequenceCompareDifference)difference;
        int leftLine = Math.max(0, differenceBlock.getStart(ContributorKind.FIRST));
        int virtualLine = getVirtualLineForReal(leftLine, ContributorKind.FIRST);
        if ( getVerticalScrollBar().isVisible() ) {
            verticalScrollTo( virtualLine);
        }
        moveCaretToBlock( differenceBlock, ContributorKind.FIRST);
        moveCaretToBlock( differenceBlock, ContributorKind.SECOND);
        moveCaretToBlock( differenceBlock, ContributorKind.ANCESTOR);
    }

    public void setShowInlineDiffs( boolean showInlineDiffs ) {
        _showInlineCharDiffs = showInlineDiffs;
    }

    /**
     * An explicit setting from setShowInlineDiffs wins; otherwise the global hint is read each
     * time.
     */
    public boolean isShowInlineCharDiffs() {
        return _showInlineCharDiffs == null ? CompareHints.isShowCharDifferences() : _showInlineCharDiffs.booleanValue();
    }

    /**
     * Line of the caret in that contributor's own buffer.
     */
    private int getCurrentCaretLine( ContributorKind contributor) {
        TextPane pane = getTextPane(contributor);
        return getTextContributor( contributor).getTextBuffer().getLineMap().getLineFromOffset( pane.getCaretPosition() );
    }

    private TextPane getCurrentTextPane() {
        return _currentTextPane;
    }

    /**
     * Throws IllegalStateException for a pane this view does not own.
     */
    private ContributorKind getContributorForPane( TextPane pane ) {
        if ( pane == _leftPane ) {
            return ContributorKind.FIRST;
        }
        if ( pane == _rightPane ) {
            return ContributorKind.SECOND;
        }
        if ( pane == _centerPane && _centerPane!=null) {
            return ContributorKind.ANCESTOR;
        }        
        throw new IllegalStateException();
    }

    /**
     * One adapter is shared by all panes, so removal can match it by the wrapped manager.
     */
    public void addPopupManager( ComparePopupManager manager ) {
        PopupManager popupManager = new PopupManagerAdapter( manager );
        _leftPane.addPopupManager( popupManager );
        _rightPane.addPopupManager( popupManager );
        if(_centerPane!=null) {
            _centerPane.addPopupManager( popupManager );
        }        
    }

    public void removePopupManager( ComparePopupManager manager ) {
        removePopupManager( manager, _leftPane );
        removePopupManager( manager, _rightPane );
        if(_centerPane!=null) {
            removePopupManager(manager, _centerPane);
        }        
    }

    /**
     * Removes the pane's popup manager only if it wraps this manager. The cast expects any popup
     * manager on the pane to have come from addPopupManager.
     */
    public void removePopupManager( ComparePopupManager manager, BasicEditorPane editorPane ) {
        if ( editorPane.getPopupManager() != null &&
             ((PopupManagerAdapter) editorPane.getPopupManager()).getManager() == manager ) {
            editorPane.removePopupManager( editorPane.getPopupManager() );
        }
    }

    /**
     * Panes are returned in the order left, right, then center when it exists.
     */
    public BasicEditorPane[] getEditorPanes() {
        if(_centerPane==null) {
            return new BasicEditorPane[] { _leftPane, _rightPane };
        }
        return new BasicEditorPane[] { _leftPane, _rightPane, _centerPane };
    }

    public BasicEditorPane getCurrentEditorPane() {
        return getCurrentTextPane();
    }
    
    /**
     * Viewport whose setViewPosition keeps the current y, so normal Swing scrolling can only move
     * it horizontally. The view changes y through setViewPositionImpl.
     */
    private class CustomViewport extends JViewport {
        private final ContributorKind _contributorKind;

        CustomViewport() {
            this(null);
        }

        CustomViewport(ContributorKind contributorKind) {
            _contributorKind = contributorKind;
        }

        @Override
        public void setViewPosition(Point p) {
            p.y = getViewPosition().y;
            super.setViewPosition(p);
        }

        @Override
        public void scrollRectToVisible(Rectangle contentRect) {
            super.scrollRectToVisible(contentRect);
            if(_contributorKind==null) {
                return;
            }
            TextPane textPane = getTextPane(_contributorKind);
            Rectangle caretRectangle = null;
            try {
                caretRectangle = textPane.modelToView(textPane.getCaret().getDot());
            } catch (BadLocationException ble) {
                return;
            }
            Rectangle visibleRectangle = textPane.getVisibleRect();
            if(caretRectangle==null) {
                return;
            }            
            if(visibleRectangle.contains(caretRectangle)) {
                return;
            }
            if(caretRectangle.y < visibleRectangle.y || caretRectangle.y > visibleRectangle.y + visibleRectangle.height) {
                int topLine = caretRectangle.y/_textPaneFontHeight;
                int virtualLine = getVirtualLineForReal(topLine, _contributorKind);
                verticalScrollTo(virtualLine);
            }
            if(caretRectangle.x < visibleRectangle.x || caretRectangle.x > visibleRectangle.x + visibleRectangle.width) {
                horizontalScrollTo(null, caretRectangle.x);
            }
        }

        void setViewPositionImpl(Point p) {
            super.setViewPosition(p);
        }
    }

    /**
     * Turns document undoable edits into view edit events. Edits that are not significant are
     * ignored.
     */
    private class EditListenerAdapter implements UndoableEditListener {
        private final ViewEditListener _l;

        EditListenerAdapter( ViewEditListener l ) {
            _l = l;
        }

        ViewEditListener getViewEditListener() {
            return _l;
        }

        @Override
        public void undoableEditHappened( UndoableEditEvent event ) {
            if ( !event.getEdit().isSignificant() ) {
                return;
            }
            ContributorKind contributor = getTextContributor( (Document) event.getSource() );
            // Mementos stored by mergePreEdit and mergePostEdit are used when present. Otherwise
            // the last snapshot serves as the undo state and a fresh snapshot as the redo state.
            ViewMemento undoMemento = (ViewMemento) getTextPane( contributor).getClientProperty( PROPERTY_UNDO_MOMENTO);
            ViewMemento redoMemento = (ViewMemento) getTextPane( contributor).getClientProperty( PROPERTY_REDO_MOMENTO);
            if ( undoMemento == null ) {
                undoMemento = _currentMemento;
            }
            if ( redoMemento == null ) {
                redoMemento = createMemento();
            }
            // The current memento is advanced only after undoMemento has been read, since that
            // read may depend on the old snapshot.
            updateCurrentMemento();
            _l.viewEditHappened(
                    new ViewEditEvent( WedgeCompareView.this, 1, contributor,
                                       new ViewEdit( event.getEdit(), WedgeCompareView.this, undoMemento, redoMemento)));
            fireStatusChanged();
        }
    }

    /**
     * Tracks the focused pane and keeps the current block in step with its caret or selection.
     */
    private class BlockActivationListener implements CaretListener, FocusListener {

        @Override
        public void focusGained( FocusEvent e ) {
            TextPane nextTextPane = (TextPane) e.getSource();
            // Selections in the other panes are cleared only when focus moves to a different pane,
            // so after a switch only the focused pane keeps a selection.
            boolean clearSelection = nextTextPane != _currentTextPane;
            _currentTextPane = nextTextPane;
            updateCurrentBlock();
            if(!clearSelection) {
                return;
            }
            if(_currentTextPane!=_leftPane) {
                clearSelection(_leftPane);
            }
            if(_centerPane!=null && _currentTextPane!=_centerPane) {
                clearSelection(_centerPane);
            }
            if(_currentTextPane!=_rightPane) {
                clearSelection(_rightPane);
            }
        }

        private void clearSelection(TextPane textPane) {
            textPane.select(textPane.getCaretPosition(), textPane.getCaretPosition());            
        }

        @Override
        public void focusLost( FocusEvent e ) {
            // The block is cleared only on a permanent focus loss to something other than a
            // TextPane. Moving between panes keeps it until focusGained recomputes it.
            if ( !e.isTemporary() && !(e.getOppositeComponent() instanceof TextPane) ) {
                setCurrentBlock( null );
            }
        }

        @Override
        public void caretUpdate( CaretEvent ce ) {
            updateCurrentBlock();
        }
    }

    /**
     * Restarts the base class timer on every caret move.
     */
    private class PositionListenerImpl extends PositionListener implements CaretListener {

        @Override
        public void caretUpdate(CaretEvent ce) {
            resetTimer();
        }
    }

    /**
     * Keeps viewports on whole-line positions and syncs the other panes, the scrollbar and the
     * line gutter after any editor viewport moves.
     */
    private class AutoScrollChangeListener implements ChangeListener {
        /**
         * One point is reused for every position this listener sets.
         */
        private Point _scratchPoint;
        private void initScratchPoint() {
            _scratchPoint = new Point();
        }

        private AutoScrollChangeListener() {
            initScratchPoint();
        }

        @Override
        public void stateChanged( ChangeEvent ce ) {
            CustomViewport viewport = (CustomViewport) ce.getSource();
            if(!_verticalScrollLock) {
                // Outside the lock, a y that is not on a line boundary is rounded up to the next
                // one. For example, y 37 with 16-pixel lines has mod 5 and becomes 48. That move
                // fires another change event, and because its y is aligned, that event does the
                // syncing.
                int mod = viewport.getViewPosition().y%_textPaneFontHeight;
                if(mod!=0) {
                    _scratchPoint.x = viewport.getViewPosition().x;
                    _scratchPoint.y = viewport.getViewPosition().y + (_textPaneFontHeight-mod);
                    viewport.setViewPositionImpl(_scratchPoint);
                    return;
                }
                // The top real line is mapped to a virtual line, and all panes scroll to it.
                int topLine = viewport.getViewPosition().y/_textPaneFontHeight;
                int virtualPos = getVirtualLineForReal(topLine,getContributorForViewPort(viewport));
                verticalScrollTo(virtualPos);
            }
            // The scrollbar and the matching line-number gutter update even while the lock is
            // held, so they follow moves made by verticalScrollTo.
            updateVerticalScrollbar();
            CustomViewport gutter = getGutterViewportFor(viewport);
            if(gutter==null) {
                return;
            }
            _scratchPoint.x = 0;
            _scratchPoint.y = viewport.getViewPosition().y;
            gutter.setViewPositionImpl(_scratchPoint);
        }
    }

    /**
     * Reacts to compare hint changes. Inline highlighters are dropped if inline diffs are now off.
     * The current block is then cleared and set again, so setCurrentBlock sees a change and
     * rebuilds inline diffs when they are on.
     */
    private class HintListener implements CompareHintListener {

        private HintListener() {
        }

        @Override
        public void CompareHintUpdated( String key) {
            if(!isShowInlineCharDiffs()) {
                clearInlineHighLighters();
                if(_centerPane!=null && _centerInlineHilite!=null) {
                    _centerPane.deinstallPlugin( _centerInlineHilite );
                    _centerInlineHilite = null;
                }
            }
            SequenceCompareDifference tBlock = _currentBlock;
            _currentBlock = null;
            setCurrentBlock(tBlock);
            repaintEditors();
        }
    }

    /**
     * Gutter between two panes. For each block, it draws a bracket on each side in a
     * WEDGE_EDGE_SIZE strip and joins the brackets with a curve.
     */
    private class WedgeDiffGutter extends DiffGutter {
        private Rectangle _gutterBounds;
        private void initGutterBounds() {
            _gutterBounds = new Rectangle();
        }

        WedgeDiffGutter(ContributorKind leftContributor, ContributorKind rightContributor) {
            super(WedgeCompareView.this,leftContributor,rightContributor);
            initGutterBounds();
        }

        @Override
        protected ContributorKind getContributorAtPoint(Point p) {
            // Points within WEDGE_EDGE_SIZE of the left edge pick the left contributor. Points in
            // the last WEDGE_EDGE_SIZE pixels of the left diff gutter's width pick the right one,
            // and the middle picks none.
            if(p.x<=WEDGE_EDGE_SIZE) {
                return _leftContributorKind;
            }
            if(p.x>=getLeftDiffGutter().getWidth()-WEDGE_EDGE_SIZE) {
                return _rightContributorKind;
            }
            return null;
        }

        @Override
        protected CompareDifference getBlockAtPoint(Point p) {
            ContributorKind contributor = getContributorAtPoint(p);
            if(contributor==null) {
                return null;
            }
            int lineAtTop = getViewPort(contributor).getViewPosition().y/_textPaneFontHeight;
            int mouseLine = lineAtTop+p.y/_textPaneFontHeight;
            for(Iterator i=getDiffBlockIterator();i.hasNext();) {
                SequenceCompareDifference diff = (SequenceCompareDifference)i.next();
                if(diff.getStart(contributor)>mouseLine || diff.getStart(contributor)+diff.getLength(contributor)<=mouseLine) {
                    continue;
                }
                // Only blocks of kind 2 are returned; any other covering block yields null.
                if(diff.getKind()==2) {
                    return diff;
                }
                return null;
            }
            return null;
        }

        @Override
        public void paint(Graphics g) {
            if(getCompareModel()==null) {
                return;
            }

            // The clip is limited to the gutter's bounds before the background and the two
            // vertical edge lines are painted.
            Rectangle clipRect = g.getClipBounds();
            _gutterBounds.x = 0;
            _gutterBounds.y = 0;
            _gutterBounds.width = getWidth();
            _gutterBounds.height = getHeight();
            clipRect = clipRect.intersection(_gutterBounds);

            g.setColor(getBackground());
            g.fillRect(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
            g.setColor(UIManager.getColor("controlShadow"));        // NOI18N
            g.drawLine( 0, clipRect.y, 0, clipRect.y + clipRect.height);
            g.drawLine( getWidth()-1, clipRect.y, getWidth()-1, clipRect.y + clipRect.height);

            SequenceCompareDifference diffs[] =
                    ((SequenceCompareModel) getCompareModel()).getDifferenceBlocks();
            for ( int i = 0; i < diffs.length; i++ ) {
                SequenceCompareDifference diff = diffs[i];
                // For text models, the current block's outline uses the selected separator
                // underline colour; every other block uses the control shadow colour.
                if ( diff == _currentBlock && getCompareModel().getType() == CompareType.TEXT) {
                    g.setColor( _leftPane.getBlockHighlighter().getSeparatorStyle( true).getUnderlineColor() );
                }
                else {
                    g.setColor( UIManager.getColor("controlShadow") );
                }

                int leftLineStart = diff.getStart(_leftContributorKind);
                int rightLineStart = diff.getStart(_rightContributorKind);
                //noinspection SuspiciousNameCombination
                int leftY = getLineYPos( leftLineStart) - 1;
                //noinspection SuspiciousNameCombination
                int rightY = getLineYPos(rightLineStart) - 1;
                int leftScrollPos = getViewPort(_leftContributorKind).getViewPosition().y;
                int rightScrollPos = getViewPort(_rightContributorKind).getViewPosition().y;
                leftY -= leftScrollPos;
                rightY -= rightScrollPos;
                // A top of -1, meaning a block starting at the top of the view, is moved to 0 so
                // its line stays visible.
                if ( leftY == -1 ) {
                    leftY = 0;
                }
                if ( rightY == -1 ) {
                    rightY = 0;
                }
                // A block is skipped when both sides start above the view, or when both start
                // below the clip height.
                if ( leftY < 0 && rightY < 0 ) {
                    continue;
                }
                int highY = g.getClipBounds().height;
                if ( leftY > highY && rightY > highY ) {
                    continue;
                }
                int leftConnectorY = leftY;
                int rightConnectorY = rightY;
                g.drawLine( 0, leftY, WEDGE_EDGE_SIZE, leftY );
                // A non-empty side gets a bottom line, a filled strip and a vertical edge, and its
                // connector attaches at the vertical middle. For example, leftY 31 and bottomY 79
                // give a connector at 55. An empty side draws only its top line, and the connector
                // attaches there.
                int leftLength = diff.getLength(_leftContributorKind);
                if ( leftLength > 0 ) {
                    int bottomY = getLineYPos( leftLineStart + leftLength) - leftScrollPos - 1;
                    leftConnectorY += (bottomY - leftY) / 2;
                    g.drawLine( 0, bottomY, WEDGE_EDGE_SIZE, bottomY );
                    java.awt.Color oldColor = g.getColor();
                    Color c;
                    HighlightStyle style = EditorHighlighter.getStyle( (SequenceCompareModel)getCompareModel(), diff, _leftContributorKind, _rightContributorKind,  _leftContributorKind);
                    if ( style != null && style.getEnabled() ) {
                        c = style.getBackgroundColor();
                    }
                    else {
                        c = _leftPane.getBackground();
                    }
                    g.setColor( c);
                    g.fillRect( 0, leftY + 1, WEDGE_EDGE_SIZE, bottomY - leftY - 1 );
                    g.setColor( oldColor );
                    g.drawLine( WEDGE_EDGE_SIZE, leftY, WEDGE_EDGE_SIZE, bottomY );
                    Icon editIcon = getDefaultEditActionIcon(diff,_leftContributorKind,_rightContributorKind, true);
                    if ( editIcon != null ) {
                        // Centres the icon in the left strip, 3 pixels below the block's top line.
                        int x = (WEDGE_EDGE_SIZE - editIcon.getIconWidth()) / 2;
                        editIcon.paintIcon(this, g, x, leftY + 3 );
                    }
                }
                g.drawLine( getWidth() - WEDGE_EDGE_SIZE, rightY, getWidth(), rightY );
                int rightLength = diff.getLength(_rightContributorKind);
                if ( rightLength > 0 ) {
                    int bottomY = getLineYPos( rightLineStart + rightLength) - rightScrollPos - 1;
                    rightConnectorY += (bottomY - rightY) / 2;
                    g.drawLine( getWidth() - WEDGE_EDGE_SIZE, bottomY, getWidth(), bottomY );
                    java.awt.Color oldColor = g.getColor();
                    Color c;
                    HighlightStyle style = EditorHighlighter.getStyle((SequenceCompareModel)getCompareModel(), diff, _leftContributorKind, _rightContributorKind, _rightContributorKind);
                    if ( style != null && style.getEnabled() ) {
                        c = style.getBackgroundColor();
                    }
                    else {
                        c = _rightPane.getBackground();
                    }
                    g.setColor( c);
                    g.fillRect( getWidth() - WEDGE_EDGE_SIZE, rightY + 1, WEDGE_EDGE_SIZE, bottomY - rightY - 1 );
                    g.setColor( oldColor );
                    g.drawLine( getWidth() - WEDGE_EDGE_SIZE, rightY, getWidth() - WEDGE_EDGE_SIZE, bottomY );
                    Icon editIcon = getDefaultEditActionIcon(diff,_rightContributorKind,_leftContributorKind, false);
                    if ( editIcon != null ) {
                        // Centres the icon in the right strip, offset one pixel to the right, 3
                        // pixels below the block's top line.
                        int x = getWidth() - WEDGE_EDGE_SIZE + 1 + ((WEDGE_EDGE_SIZE - editIcon.getIconWidth()) / 2);
                        editIcon.paintIcon(this, g, x, rightY + 3 );
                    }
                }
                ((java.awt.Graphics2D)g).setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
                // Each control point lies 12 pixels in from its end at that end's own height, so
                // the curve leaves and enters each strip horizontally.
                int curvaceousness = 12;
                java.awt.geom.CubicCurve2D.Double curve = new java.awt.geom.CubicCurve2D.Double( WEDGE_EDGE_SIZE, leftConnectorY, WEDGE_EDGE_SIZE + curvaceousness, leftConnectorY, getWidth() - WEDGE_EDGE_SIZE - curvaceousness, rightConnectorY, getWidth() - WEDGE_EDGE_SIZE, rightConnectorY );
                ((java.awt.Graphics2D)g).draw( curve );
                ((java.awt.Graphics2D)g).setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_OFF);
            }
        }

        private int getLineYPos( int line ) {
            return _leftEditor.getInsets().top - getInsets().top + line * _textPaneFontHeight;
        }
    }

    /**
     * Holds one side's start line and post-edit length, captured before the block is reset and
     * written back after the edit.
     */
    private class MergeEditState {
        private final int _startLine;
        private final int _length;

        MergeEditState( int startLine, int length ) {
            _startLine = startLine;
            _length = length;
        }

        int getStartLine() {
            return _startLine;
        }

        int getLength() {
            return _length;
        }
    }

    /**
     * Adapts a ComparePopupManager to the editor's PopupManager interface, ignoring the pane
     * argument.
     */
    class PopupManagerAdapter implements PopupManager {
        private ComparePopupManager _manager;

        PopupManagerAdapter( ComparePopupManager manager ) {
            _manager = manager;
        }

        @Override
        public void showPopup( BasicEditorPane editorPane, java.awt.event.MouseEvent mouseEvent ) {
            _manager.showPopup( mouseEvent);
        }

        @Override
        public void hidePopup( BasicEditorPane editorPane) {
            _manager.hidePopup();
        }

        ComparePopupManager getManager() {
            return _manager;
        }
    }
}
