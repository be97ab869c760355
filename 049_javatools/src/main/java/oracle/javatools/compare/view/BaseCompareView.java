/*
 * Builds the shared frame of a two- or three-pane compare view and keeps it in step with a compare
 * model. setModel hands the model to the subclass through initializeView, and changes made through
 * setModel, restoreMemento and copyDifference end in updateModel, which refreshes titles, overview
 * and diff gutters and then notifies the status listeners; setEditLocked refreshes only titles,
 * gutters and status. A click on a gutter arrow reaches copyDifference, which picks delete, insert
 * or replace from the lengths of the two sides and leaves the text change to the subclass. The
 * single vertical scroll bar reports virtual lines to the subclass, while a horizontal scroll in
 * one pane is mirrored to the others. SplitPanel places the named parts and gives the editors
 * equal shares of the width that the fixed parts leave.
 */
package oracle.javatools.compare.view;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import java.text.MessageFormat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.javatools.compare.CompareContributor;
import oracle.javatools.compare.CompareDifference;
import oracle.javatools.compare.CompareMode;
import oracle.javatools.compare.CompareModel;
import oracle.javatools.compare.CompareView;
import oracle.javatools.compare.ContributorKind;
import oracle.javatools.compare.algorithm.BaseCompareDifference;
import oracle.javatools.compare.algorithm.EditableContributor;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareDifference;
import oracle.javatools.resource.CompareResource;

/**
 * The frame of the compare views: panes for two or three contributors laid out side by side with
 * titles, diff gutters between them, one vertical scroll bar over the aligned panes, navigation
 * between the differences, and undoable edits that copy a difference from one side to another.
 * Subclasses supply the panes and the difference handling.
 */
public abstract class BaseCompareView implements CompareView {
    /** Width of the overview bar beside the vertical scroll bar. */
    protected static final int OVERVIEW_WIDTH = 14;

    /**
     * Fixed at construction; only THREE_WAY_MERGE makes setModel wrap the model in a mutable one.
     */
    private final CompareMode _compareMode;
    /**
     * The model the view works on, replaced through setCompareModel and restoreMemento; while it
     * is null, getContributor returns null for every kind.
     */
    private CompareModel _compareModel;
    /**
     * When true, isEditable reports false for every contributor, which removes the gutter arrows
     * and marks every title view-only.
     */
    private boolean _editLocked;
    private final JPanel _gui = new JPanel(new BorderLayout());
    private final SplitPanel _splitPanel = new SplitPanel();
    /**
     * Scrolls all panes together; its value is a virtual line number that is passed on to
     * verticalScrollTo.
     */
    private final JScrollBar _verticalScrollBar = new JScrollBar(JScrollBar.VERTICAL);
    private final CardLayout _verticalScrollCardLayout = new CardLayout();
    /**
     * Holds two cards, the scroll bar and a spacer of the same width, so the bar can be swapped
     * out without the column changing width.
     */
    private final JPanel _verticalScrollPanel = new JPanel(_verticalScrollCardLayout);
    private JScrollPane _leftScrollPane;
    private JScrollPane _rightScrollPane;
    private JScrollPane _centerScrollPane;
    private final JLabel _leftTitle = new JLabel();
    private final JLabel _centerTitle = new JLabel();
    private final JLabel _rightTitle = new JLabel();
    private DiffGutter _leftDiffGutter;
    private DiffGutter _rightDiffGutter;
    /**
     * The view only hands this collection out, through getUndoableEditListeners; nothing here adds
     * to it or reads it.
     */
    private final Collection _undoableEditListeners = new ArrayList();
    /**
     * Read through a copy in fireStatusChanged, so a listener may add or remove listeners while it
     * is being notified.
     */
    private final List<ChangeListener> _statusListeners = new ArrayList<ChangeListener>();
    private CompareToolTipProvider _toolTipProvider;

    protected BaseCompareView() {
        // Defaults to a two-way compare.
        this(CompareMode.TWO_WAY_COMPARE);
    }

    protected BaseCompareView(CompareMode compareMode) {
        _compareMode = compareMode;
        // These card names are what must be passed to the card layout's show method to pick the
        // bar or the spacer.
        _verticalScrollPanel.add(_verticalScrollBar, "verticalScrollbar");
        JPanel spacer = new JPanel();
        // The spacer takes the bar's preferred width with a token height of 10, so showing the
        // spacer keeps the column as wide as the bar.
        spacer.setPreferredSize(new Dimension(_verticalScrollBar.getPreferredSize().width, 10));
        _verticalScrollPanel.add(spacer, "verticalSpacer");
        // Minimum 0 and unit increment 1 make each arrow click move one virtual line; the maximum
        // and extent are not set here.
        _verticalScrollBar.setMinimum(0);
        _verticalScrollBar.setUnitIncrement(1);
        _verticalScrollBar.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                // Every value change, whether from the user or set in code, scrolls the panes
                // through the subclass.
                verticalScrollTo(e.getValue());
            }
        });
        // Navigation bar on top; the split panel with all the panes fills the rest.
        _gui.add(createNavigationBar(), BorderLayout.NORTH);
        _gui.add(_splitPanel, BorderLayout.CENTER);
    }

    private JToolBar createNavigationBar() {
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        // The numbers are the direction codes that NavigationAction switches on: 0 first, 1
        // previous, 2 next, 3 last.
        bar.add(new NavigationAction(CompareResource.NAV_FIRST, 0));
        bar.add(new NavigationAction(CompareResource.NAV_PREV, 1));
        bar.add(new NavigationAction(CompareResource.NAV_NEXT, 2));
        bar.add(new NavigationAction(CompareResource.NAV_LAST, 3));
        return bar;
    }

    //--------------------------------------------------------------------------
    // CompareView
    //--------------------------------------------------------------------------

    /**
     * Shows the model. A merge view first turns it into a model whose differences follow edits.
     */
    public void setModel(CompareModel model) {
        // Only a non-null model in merge mode is wrapped; null goes straight through so
        // initializeView can clear the panes.
        if (model != null && _compareMode == CompareMode.THREE_WAY_MERGE)
            model = createMutableModel(model);
        // The panes are set up before updateModel, so the refresh works on the new content.
        initializeView(model);
        updateModel();
    }

    public CompareModel getModel() {
        return _compareModel;
    }

    public Component getGUI() {
        return _gui;
    }

    //--------------------------------------------------------------------------
    // model
    //--------------------------------------------------------------------------

    protected CompareModel getCompareModel() {
        return _compareModel;
    }

    protected void setCompareModel(CompareModel compareModel) {
        _compareModel = compareModel;
    }

    public CompareMode getCompareMode() {
        return _compareMode;
    }

    /**
     * @return the contributor of the given kind, or null.
     */
    protected CompareContributor getContributor(ContributorKind kind) {
        return _compareModel != null ? _compareModel.getContributor(kind) : null;
    }

    /**
     * Refreshes the view from the current model.
     */
    protected void updateModel() {
        // updateModelImpl runs only when there is a model, but titles, overview, gutters and
        // status are refreshed either way, so with no model the titles are blanked.
        if (_compareModel != null)
            updateModelImpl();
        updateTitles();
        repaintOverview();
        repaintDiffGutters();
        fireStatusChanged();
    }

    /**
     * Puts back a saved state of the differences.
     */
    public void restoreMemento(ViewMemento memento) {
        if (memento == null || _compareModel == null)
            return;
        // Builds a model over the current contributors holding the saved differences rather than
        // recomputing them, then refreshes as for any new model.
        _compareModel = createModel(_compareModel, memento.getDifferences());
        updateModel();
    }

    /**
     * @return a copy of the current differences.
     */
    protected ViewMemento createMemento() {
        // With no model the memento holds an empty difference array rather than null.
        return new ViewMemento(_compareModel != null ? _compareModel.getDifferences() : new CompareDifference[0]);
    }

    /**
     * @return a model over the same contributors holding the given differences.
     */
    protected abstract CompareModel createModel(CompareModel compareModel, CompareDifference[] differences);

    /**
     * @return a model whose differences follow edits of the contributors.
     */
    protected abstract CompareModel createMutableModel(CompareModel compareModel);

    /**
     * Installs the model in the view's panes; null clears them.
     */
    protected abstract void initializeView(CompareModel model);

    /**
     * Called from updateModel only while a model is set.
     */
    protected abstract void updateModelImpl();

    //--------------------------------------------------------------------------
    // editing
    //--------------------------------------------------------------------------

    public boolean isEditLocked() {
        return _editLocked;
    }

    /**
     * Locks or unlocks editing of all panes.
     */
    public void setEditLocked(boolean isLocked) {
        // Only the title texts, the gutter arrows and the status depend on the lock, so the
        // overview is not repainted.
        _editLocked = isLocked;
        updateTitles();
        repaintDiffGutters();
        fireStatusChanged();
    }

    /**
     * @return true when the contributor can be changed from this view.
     */
    protected boolean isEditable(ContributorKind contributor) {
        CompareContributor c = getContributor(contributor);
        // A null contributor fails the instanceof test, so a missing side is never editable.
        return !_editLocked && c instanceof EditableContributor && ((EditableContributor)c).isEditable();
    }

    /**
     * Makes the {@code to} side of a difference like the {@code from} side: removes the
     * difference's lines from {@code to} when {@code from} has none, copies them in when {@code to}
     * has none, and replaces them otherwise.
     */
    public void copyDifference(CompareDifference difference, ContributorKind from, ContributorKind to) {
        // Only sequence differences carry per-side lengths; any other kind, or a locked or
        // read-only target, returns without a refresh.
        if (!isEditable(to) || !(difference instanceof SequenceCompareDifference))
            return;
        SequenceCompareDifference block = (SequenceCompareDifference)difference;
        // Example: 0 lines in from and 3 in to deletes those 3 lines from to; 2 in from and 0 in
        // to inserts a copy of the 2; 2 and 3 replaces the 3 with the 2. When both lengths are 0,
        // this first test wins and deleteBlock runs.
        if (block.getLength(from) == 0)
            deleteBlock(block, to);
        else if (block.getLength(to) == 0)
            insertBlockCopy(block, from, to);
        else
            replaceBlock(block, from, to);
        // Refreshes after the subclass has changed the text, so the titles pick up the modified
        // mark and the gutters the new differences.
        updateModel();
    }

    /**
     * @return the icon drawn in the diff gutter for copying the difference from
     * {@code fromContributor} to {@code toContributor}, or null when that side cannot be edited.
     * @param pointsRight true for the arrow on the left side of the gutter.
     */
    protected Icon getDefaultEditActionIcon(CompareDifference difference, ContributorKind fromContributor,
                                            ContributorKind toContributor, boolean pointsRight) {
        // A null icon means the gutter draws no arrow for that direction.
        if (!isEditable(toContributor))
            return null;
        return new ArrowIcon(pointsRight);
    }

    protected abstract void deleteBlock(BaseCompareDifference difference, ContributorKind contributor);

    protected abstract void insertBlockCopy(BaseCompareDifference difference, ContributorKind fromContributor,
                                            ContributorKind toContributor);

    protected abstract void replaceBlock(BaseCompareDifference difference, ContributorKind fromContributor,
                                         ContributorKind toContributor);

    public abstract void addViewEditListener(ViewEditListener l);

    public abstract void removeViewEditListener(ViewEditListener l);

    protected abstract ViewEditListener[] getViewEditListeners();

    /**
     * Returns the live collection rather than a copy, so callers change the view's own list.
     */
    protected Collection getUndoableEditListeners() {
        return _undoableEditListeners;
    }

    //--------------------------------------------------------------------------
    // navigation
    //--------------------------------------------------------------------------

    protected abstract CompareDifference getPreviousDifference();

    protected abstract CompareDifference getNextDifference();

    protected abstract CompareDifference getCurrentDifference();

    protected abstract ContributorKind getCurrentContributorKind();

    protected abstract boolean isViewFocusOwner();

    protected abstract void goToDifference(CompareDifference difference, boolean requestFocus);

    protected void goToDifference(CompareDifference difference) {
        // Navigation moves the focus to the pane by default.
        goToDifference(difference, true);
    }

    /**
     * Scrolls the panes so that the virtual line is at the top.
     */
    protected abstract void verticalScrollTo(int virtualLine);

    /**
     * Scrolls every pane other than {@code source} horizontally to x.
     */
    protected void horizontalScrollTo(JViewport source, int x) {
        // The center pane is null in two-pane views and is skipped like any other missing pane.
        JScrollPane[] panes = { _leftScrollPane, _centerScrollPane, _rightScrollPane };
        for (JScrollPane pane : panes) {
            // Skipping the source viewport keeps the pane that started the scroll from being moved
            // a second time.
            if (pane == null || pane.getViewport() == source)
                continue;
            JViewport viewport = pane.getViewport();
            // A negative x is clamped to 0, and each pane keeps its own vertical position because
            // vertical scrolling goes through the shared bar.
            viewport.setViewPosition(new Point(Math.max(0, x), viewport.getViewPosition().y));
        }
    }

    protected abstract void repaintOverview();

    protected void repaintDiffGutters() {
        // Gutters stay null until a subclass installs them.
        if (_leftDiffGutter != null)
            _leftDiffGutter.repaint();
        if (_rightDiffGutter != null)
            _rightDiffGutter.repaint();
    }

    //--------------------------------------------------------------------------
    // status and tool tips
    //--------------------------------------------------------------------------

    public void addStatusListener(ChangeListener listener) {
        _statusListeners.add(listener);
    }

    public void removeStatusListener(ChangeListener listener) {
        _statusListeners.remove(listener);
    }

    /**
     * Tells the status listeners that the differences or the edit state changed.
     */
    protected void fireStatusChanged() {
        ChangeEvent event = new ChangeEvent(this);
        // One event object is shared by all listeners; the array copy lets a listener unregister
        // itself during the loop.
        for (ChangeListener l : _statusListeners.toArray(new ChangeListener[_statusListeners.size()]))
            l.stateChanged(event);
    }

    public CompareToolTipProvider getToolTipProvider() {
        return _toolTipProvider;
    }

    public void setToolTipProvider(CompareToolTipProvider toolTipProvider) {
        _toolTipProvider = toolTipProvider;
    }

    protected ResourceBundle getBundle() {
        return CompareResource.getBundle();
    }

    //--------------------------------------------------------------------------
    // layout parts
    //--------------------------------------------------------------------------

    protected SplitPanel getSplitPanel() {
        return _splitPanel;
    }

    protected JScrollBar getVerticalScrollBar() {
        return _verticalScrollBar;
    }

    protected JPanel getVerticalScrollPanel() {
        return _verticalScrollPanel;
    }

    protected CardLayout getVerticalScrollCardLayout() {
        return _verticalScrollCardLayout;
    }

    /**
     * @return a scroll pane over the viewport that scrolls only horizontally; the view's own
     * vertical scroll bar scrolls all panes together.
     */
    protected JScrollPane createHorizontalScrollPane(JViewport viewport) {
        // The vertical bar is never shown, so a pane can be scrolled vertically only through the
        // view's shared bar, which keeps all panes aligned.
        JScrollPane scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                                                 JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Setting the given viewport replaces the one the scroll pane created for itself.
        scrollPane.setViewport(viewport);
        scrollPane.setBorder(null);
        return scrollPane;
    }

    protected JScrollPane getLeftScrollPane() {
        return _leftScrollPane;
    }

    protected void setLeftScrollPane(JScrollPane scrollPane) {
        _leftScrollPane = scrollPane;
    }

    protected JScrollPane getRightScrollPane() {
        return _rightScrollPane;
    }

    protected void setRightScrollPane(JScrollPane scrollPane) {
        _rightScrollPane = scrollPane;
    }

    protected JScrollPane getCenterScrollPane() {
        return _centerScrollPane;
    }

    protected void setCenterScrollPane(JScrollPane scrollPane) {
        _centerScrollPane = scrollPane;
    }

    protected JLabel getLeftTitle() {
        return _leftTitle;
    }

    protected JLabel getCenterTitle() {
        return _centerTitle;
    }

    protected JLabel getRightTitle() {
        return _rightTitle;
    }

    protected DiffGutter getLeftDiffGutter() {
        return _leftDiffGutter;
    }

    protected void setLeftDiffGutter(DiffGutter gutter) {
        _leftDiffGutter = gutter;
    }

    protected DiffGutter getRightDiffGutter() {
        return _rightDiffGutter;
    }

    protected void setRightDiffGutter(DiffGutter gutter) {
        _rightDiffGutter = gutter;
    }

    private void updateTitles() {
        // Left is FIRST, center ANCESTOR, right SECOND; a model without an ancestor gets an empty
        // center title.
        updateTitle(_leftTitle, ContributorKind.FIRST);
        updateTitle(_centerTitle, ContributorKind.ANCESTOR);
        updateTitle(_rightTitle, ContributorKind.SECOND);
    }

    /**
     * The title shows the short label, marked editable or view-only; its tool tip shows the long
     * label, marked modified when the contributor was changed.
     */
    private void updateTitle(JLabel title, ContributorKind kind) {
        CompareContributor contributor = getContributor(kind);
        if (contributor == null) {
            // A missing side shows no text and no tool tip.
            title.setText("");
            title.setToolTipText(null);
            return;
        }
        // The pattern takes the short label as its argument; because the choice follows
        // isEditable, locking changes every title.
        String titleKey = isEditable(kind) ? CompareResource.TITLE_EDITABLE : CompareResource.TITLE_READ_ONLY;
        title.setText(MessageFormat.format(getBundle().getString(titleKey), contributor.getShortLabel()));
        String tip = contributor.getLongLabel();
        // The modified mark goes into the tool tip only, wrapping the long label in the bundle's
        // pattern.
        if (contributor instanceof EditableContributor && ((EditableContributor)contributor).isModified())
            tip = MessageFormat.format(getBundle().getString(CompareResource.TOOLTIP_MODIFIED), tip);
        title.setToolTipText(tip);
    }

    private class NavigationAction extends AbstractAction {
        private final int _direction;

        NavigationAction(String nameKey, int direction) {
            super(CompareResource.get(nameKey));
            _direction = direction;
        }

        public void actionPerformed(ActionEvent e) {
            CompareModel model = getCompareModel();
            // Nothing to navigate without differences; this also keeps differences[0] from failing
            // on an empty array.
            if (model == null || model.getDifferenceCount() == 0)
                return;
            CompareDifference[] differences = model.getDifferences();
            CompareDifference target;
            // 0 jumps to the first difference in model order, 1 and 2 ask the subclass for the one
            // before or after the current position, and any other code, 3 here, jumps to the last.
            if (_direction == 0)
                target = differences[0];
            else if (_direction == 1)
                target = getPreviousDifference();
            else if (_direction == 2)
                target = getNextDifference();
            else
                target = differences[differences.length - 1];
            // Previous or next may be null at either end, and then nothing moves.
            if (target != null)
                goToDifference(target);
        }
    }

    /**
     * An arrow pointing to the side a difference would be copied to.
     */
    private static class ArrowIcon implements Icon {
        private final boolean _pointsRight;

        ArrowIcon(boolean pointsRight) {
            _pointsRight = pointsRight;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(Color.darkGray);
            // Five vertical strokes shrink from 9 pixels tall at the base to 1 pixel at the tip,
            // filling a triangle: pointing right, the base is at x+2 and the tip at x+6; pointing
            // left, the base is at x+8 and the tip at x+4.
            for (int i = 0; i < 5; i++) {
                int x1 = _pointsRight ? x + 2 + i : x + 8 - i;
                g.drawLine(x1, y + i, x1, y + 8 - i);
            }
        }

        /**
         * A width of 10 and a height of 9 cover the strokes, which reach column x+8 and rows y to
         * y+8.
         */
        public int getIconWidth() {
            return 10;
        }

        public int getIconHeight() {
            return 9;
        }
    }

    /**
     * Lays out the named parts of a compare view: titles on top, then from left to right the left
     * line gutter, left editor, left diff gutter, center editor and diff gutter (three pane mode
     * only), right editor, right line gutter, overview bar and vertical scroll bar. The editors
     * share the width left over.
     */
    protected static class SplitPanel extends JPanel {
        /**
         * The center parts get space only when this is true and a visible centerEditor exists.
         */
        private boolean _threePaneMode;

        SplitPanel() {
            setLayout(new SplitLayout());
        }

        public void setThreePaneMode(boolean threePaneMode) {
            _threePaneMode = threePaneMode;
            // Revalidating makes the layout run again with the new pane count.
            revalidate();
        }

        private class SplitLayout implements LayoutManager2 {
            /**
             * Parts are keyed by the name given when added; a second component under the same name
             * replaces the first in the map, and a constraint that is not a String fails the cast.
             */
            private final Map<String, Component> _parts = new HashMap<String, Component>();

            public void addLayoutComponent(Component comp, Object constraints) {
                _parts.put((String)constraints, comp);
            }

            public void addLayoutComponent(String name, Component comp) {
                _parts.put(name, comp);
            }

            public void removeLayoutComponent(Component comp) {
                // Removes the first entry that maps to the component, whatever its name.
                _parts.values().remove(comp);
            }

            private Component part(String name) {
                Component c = _parts.get(name);
                // Invisible parts count as absent: they get width 0 and place leaves their bounds
                // untouched.
                return c != null && c.isVisible() ? c : null;
            }

            private int width(String name) {
                Component c = part(name);
                return c != null ? c.getPreferredSize().width : 0;
            }

            public Dimension preferredLayoutSize(Container parent) {
                // The preferred and minimum sizes are fixed and ignore the parts.
                return new Dimension(600, 400);
            }

            public Dimension minimumLayoutSize(Container parent) {
                return new Dimension(100, 50);
            }

            public Dimension maximumLayoutSize(Container target) {
                return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
            }

            public float getLayoutAlignmentX(Container target) {
                return 0.5f;
            }

            public float getLayoutAlignmentY(Container target) {
                return 0.5f;
            }

            public void invalidateLayout(Container target) {
            }

            /**
             * Example with a 900-pixel body, line gutters of 20, a diff gutter of 50, an overview
             * of 14 and a scroll bar of 16: fixed is 120, so two editors get (900-120)/2 = 390
             * each; in three pane mode a center diff gutter of 50 makes fixed 170, each editor
             * gets 243, and the 1-pixel remainder stays empty at the right.
             */
            public void layoutContainer(Container parent) {
                Insets in = parent.getInsets();
                int x0 = in.left;
                int y0 = in.top;
                int w = parent.getWidth() - in.left - in.right;
                int h = parent.getHeight() - in.top - in.bottom;
                int titleHeight = 0;
                // The title row is as tall as the tallest visible title, and 0 when none is
                // visible.
                for (String t : new String[] { "leftTitle", "centerTitle", "rightTitle" }) {
                    Component c = part(t);
                    if (c != null)
                        titleHeight = Math.max(titleHeight, c.getPreferredSize().height);
                }
                int bodyY = y0 + titleHeight;
                // The body height is clamped at 0 when the titles are taller than the panel.
                int bodyH = Math.max(0, h - titleHeight);
                // Three pane mode without a visible center editor falls back to the two-pane
                // layout.
                boolean three = _threePaneMode && part("centerEditor") != null;
                int fixed = width("leftGutter") + width("leftSplit") + width("rightGutter") +
                    width("rightOverview") + width("rightScrollbar") + (three ? width("centerSplit") : 0);
                int editors = three ? 3 : 2;
                // Clamped at 0 when the fixed parts are wider than the panel.
                int editorWidth = Math.max(0, (w - fixed) / editors);

                int x = x0;
                int leftStart = x;
                x = place("leftGutter", x, bodyY, width("leftGutter"), bodyH);
                x = place("leftEditor", x, bodyY, editorWidth, bodyH);
                // The left title spans the line gutter and the editor, so it is placed only after
                // both widths are known; the right title likewise spans the editor and the right
                // line gutter.
                place("leftTitle", leftStart, y0, x - leftStart, titleHeight);
                x = place("leftSplit", x, bodyY, width("leftSplit"), bodyH);
                if (three) {
                    int centerStart = x;
                    x = place("centerEditor", x, bodyY, editorWidth, bodyH);
                    place("centerTitle", centerStart, y0, x - centerStart, titleHeight);
                    x = place("centerSplit", x, bodyY, width("centerSplit"), bodyH);
                } else {
                    // The center parts get empty bounds, so parts still visible from three pane
                    // mode do not keep their old place.
                    place("centerEditor", 0, 0, 0, 0);
                    place("centerTitle", 0, 0, 0, 0);
                    place("centerSplit", 0, 0, 0, 0);
                }
                int rightStart = x;
                x = place("rightEditor", x, bodyY, editorWidth, bodyH);
                x = place("rightGutter", x, bodyY, width("rightGutter"), bodyH);
                place("rightTitle", rightStart, y0, x - rightStart, titleHeight);
                // The overview bar and the scroll bar sit to the right of the span covered by the
                // right title.
                x = place("rightOverview", x, bodyY, width("rightOverview"), bodyH);
                place("rightScrollbar", x, bodyY, width("rightScrollbar"), bodyH);
            }

            /**
             * Returns the x where the next part starts; an absent or invisible part takes no width
             * and leaves x unchanged.
             */
            private int place(String name, int x, int y, int width, int height) {
                Component c = part(name);
                if (c == null)
                    return x;
                c.setBounds(x, y, width, height);
                return x + width;
            }
        }
    }
}
