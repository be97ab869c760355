/*
 * Base view for line-based comparisons that adds a vertical overview bar and a mapping from real
 * line numbers to a shared virtual line space. DiffBlockIterator walks the model's differences in
 * order and inserts synthetic gap blocks for the unchanged stretches before, between and after
 * them, so each contributor's lines are covered end to end. Each block takes up getMaxLength()
 * virtual lines, and both the line mapping and the bar's layout sum these in iteration order.
 * OverviewComponent scales virtual lines to pixels to paint blocks and to find the block under a
 * point, which the mouse handler uses for the cursor and for goToDifference.
 */
package oracle.javatools.compare.view;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.text.MessageFormat;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import oracle.javatools.compare.CompareDifference;
import oracle.javatools.compare.CompareMode;
import oracle.javatools.compare.CompareModel;
import oracle.javatools.compare.ContributorKind;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareContributor;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareDifference;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareModel;

/**
 * {@code SequenceCompareView} provides a base class for implementing a {@code CompareView} that supports 
 * line based sequence comparisons.
 */
public abstract class SequenceCompareView extends BaseCompareView {
    
    /**
     * Both constructors call this, so every view gets a bar wired to one handler serving both
     * click and motion events. Top and bottom insets equal the look-and-feel scroll bar width and
     * the sides are 3 pixels; paint and hit-testing both measure inside these insets.
     */
    private void initOverview() {
        _overview = new OverviewComponent();
        _overview.setBorder(BorderFactory.createEmptyBorder(UIManager.getInt("ScrollBar.width"), 3,
            UIManager.getInt("ScrollBar.width"), 3));
        OverviewComponentMouseHandler handler = new OverviewComponentMouseHandler();
        _overview.addMouseMotionListener(handler);
        _overview.addMouseListener(handler);    
    }
    
    /**
     * Returns the {@code OverviewComponent} instance used in this view.  The {@code OverviewComponent}
     * provides a view's annotation bar.
     * @return the {@code OverviewComponent} instance used in this view.
     */
    protected OverviewComponent getOverview() {
        return _overview;
    }
    
    /**
     * Set once per view in initOverview; getOverview and getOverviewComponent return this same
     * instance.
     */
    protected OverviewComponent _overview;

    /**
     * Creates a {@code SequenceCompareView} with the default compare mode.
     */
    protected SequenceCompareView() {
        initOverview();
    }

    /** 
     * Creates a {@code SequenceCompareView} and initializes the compare mode to the specified value.
     * @param compareMode the {@code CompareMode} that this view supports: two way compare or three way merge.
     */
    protected SequenceCompareView(CompareMode compareMode) {
        super(compareMode);
        // The bar is built after super(compareMode) returns, so _overview is still null while the
        // superclass constructor runs.
        initOverview();
    }

    /**
     * {@inheritDoc}
     */
    protected void repaintOverview() {
        _overview.repaint();
    }
    
    /**
     * {@inheritDoc}
     */
    protected CompareModel createModel(CompareModel compareModel, CompareDifference[] differences) {
        // createInstance needs a SequenceCompareDifference array, so the generic array is copied
        // into one; System.arraycopy throws ArrayStoreException if any element is not a
        // SequenceCompareDifference.
        SequenceCompareDifference[] differences0 = new SequenceCompareDifference[differences.length];
        System.arraycopy(differences, 0, differences0, 0, differences.length);
        return ((SequenceCompareModel)compareModel).createInstance(differences0);
    }
    
    /**
     * Creates an {@code Iterator} for difference blocks that includes synthetic difference blocks 
     * for unchanged regions.
     * @return a difference block iterator.
     */
    protected Iterator getDiffBlockIterator() {
        // A fresh iterator per call lets callers walk the blocks independently; reset must run
        // before use because only it handles a model with no differences.
        DiffBlockIterator itr = new DiffBlockIterator();
        itr.reset();
        return itr;
    }

    private int getLineCount(ContributorKind contrib) {
        SequenceCompareContributor contributor = (SequenceCompareContributor)getContributor(contrib);
        // A missing contributor counts as 0 lines, so gap blocks give it zero length.
        return contributor != null ? contributor.getLength() : 0;
    }

    /**
     * Returns the line offset in view space for the requested line offset in the real document space.
     * 
     * @param line the line offset in the document.
     * 
     * @param contributor the contributor for the document we are interested in.
     * 
     * @return the virtual line offset for the real line offset.
     */
    protected int getVirtualLineForReal(int line, ContributorKind contributor) {
        int virtualHeight = 0;
        int realHeight = 0;
        if (line == 0)
            return 0;
        Iterator i = getDiffBlockIterator();
        while (i.hasNext()) {
            SequenceCompareDifference thisBlock = (SequenceCompareDifference)i.next();
            virtualHeight += thisBlock.getMaxLength();
            realHeight += thisBlock.getLength(contributor);
            if (realHeight >= line) {
                int delta = realHeight - line;
                virtualHeight -= Math.min(delta, thisBlock.getLength(contributor));
                return virtualHeight;
            }
        }
        // Reached only when line exceeds the contributor's total line count covered by the blocks.
        return -1;
    }

    /**
     * Returns the number of virtual lines in the view.
     * @return the number of virtual lines in this view.
     */
    protected int getVirtualHeightLines() {
        // Sum over every block, gaps included; the bar divides its pixel height by this to get
        // pixels per line.
        int vHeight = 0;
        Iterator i = getDiffBlockIterator();
        while (i.hasNext()) {
            SequenceCompareDifference block = (SequenceCompareDifference)i.next();
            vHeight += block.getMaxLength();
        }
        return vHeight;
    }    

    /**
     * _index is the next difference to return, _next a queued trailing gap, and _prev the last
     * returned block, whose end marks where the next gap begins. The gap is one reused object
     * overwritten as iteration proceeds, so a caller must read a returned gap before calling next
     * again.
     */
    private class DiffBlockIterator implements Iterator {
        private int _index;
        private SequenceCompareDifference _gapBlock;
        private SequenceCompareDifference _next;
        private SequenceCompareDifference _prev;

        private void initState() {
            _index = 0;
            _gapBlock = new SequenceCompareDifference(0);
            _next = null;
            _prev = _gapBlock;
        }

        void reset() {
            // With no differences _index becomes -1, so hasNext rests only on _next, and a single
            // gap spanning every contributor's full line count is queued as the only block.
            _index = getCompareModel().getDifferences().length == 0 ? -1 : 0;
            _gapBlock.setFirstStart(0);
            _gapBlock.setFirstLength(0);
            _gapBlock.setSecondStart(0);
            _gapBlock.setSecondLength(0);
            _gapBlock.setAncestorStart(0);
            _gapBlock.setAncestorLength(0);
            _next = null;
            if (_index == -1) {
                _gapBlock.setFirstLength(getLineCount(ContributorKind.FIRST));
                _gapBlock.setSecondLength(getLineCount(ContributorKind.SECOND));
                _gapBlock.setAncestorLength(getLineCount(ContributorKind.ANCESTOR));
                _next = _gapBlock;
            }
        }

        public void remove() {
            throw new UnsupportedOperationException("Unsupported");
        }

        /**
         * A trailing gap is queued in the same call that returns the last difference, so it is
         * still reported after _index passes the end.
         */
        public boolean hasNext() {
            return _next != null || (_index >= 0 && _index < getCompareModel().getDifferences().length);
        }

        public Object next() {
            // A queued gap is returned first and cleared, so it is yielded exactly once.
            if (_next != null) {
                SequenceCompareDifference tmp = _next;
                _next = null;
                _prev = tmp;
                return tmp;
            }

            SequenceCompareDifference current =
                (SequenceCompareDifference)getCompareModel().getDifferences()[_index];

            // Distances run from the end of the previously returned block to the current
            // difference's start, per contributor. Example: previous FIRST start 2, length 3 ends
            // at 5; a current start of 9 gives firstDistance 4.
            int firstDistance =
                current.getStart(ContributorKind.FIRST) -
                (_prev.getStart(ContributorKind.FIRST) + _prev.getLength(ContributorKind.FIRST));
    
            int secondDistance =
                current.getStart(ContributorKind.SECOND) -
                (_prev.getStart(ContributorKind.SECOND) + _prev.getLength(ContributorKind.SECOND));
                
            int ancestorDistance =
                current.getStart(ContributorKind.ANCESTOR) -
                (_prev.getStart(ContributorKind.ANCESTOR) + _prev.getLength(ContributorKind.ANCESTOR));
    
            // If any contributor has unchanged lines before the difference, a gap covering them is
            // returned without advancing _index; on the next call each distance measured from this
            // gap is 0, so the difference itself comes out.
            if (firstDistance > 0 || secondDistance > 0 || ancestorDistance > 0) {
                _gapBlock.setFirstStart(_prev.getStart(ContributorKind.FIRST) + _prev.getLength(ContributorKind.FIRST));
                _gapBlock.setFirstLength(firstDistance);

                _gapBlock.setSecondStart(_prev.getStart(ContributorKind.SECOND) + _prev.getLength(ContributorKind.SECOND));
                _gapBlock.setSecondLength(secondDistance);
                
                _gapBlock.setAncestorStart(_prev.getStart(ContributorKind.ANCESTOR) + _prev.getLength(ContributorKind.ANCESTOR));
                _gapBlock.setAncestorLength(ancestorDistance);
                
                _prev = _gapBlock;
                return _gapBlock;
            }

            // After the last difference, the tail gap runs from its end to each contributor's line
            // count, e.g. FIRST ending at 40 in a 45-line document gives length 5; it is queued
            // only if some length is positive.
            if (_index == (getCompareModel().getDifferences().length - 1)) {
                _gapBlock.setFirstStart(current.getStart(ContributorKind.FIRST) + current.getLength(ContributorKind.FIRST));
                _gapBlock.setFirstLength(getLineCount(ContributorKind.FIRST) -
                                         (current.getStart(ContributorKind.FIRST) + current.getLength(ContributorKind.FIRST)));

                _gapBlock.setSecondStart(current.getStart(ContributorKind.SECOND) + current.getLength(ContributorKind.SECOND));
                _gapBlock.setSecondLength(getLineCount(ContributorKind.SECOND) -
                                          (current.getStart(ContributorKind.SECOND) + current.getLength(ContributorKind.SECOND)));

                _gapBlock.setAncestorStart(current.getStart(ContributorKind.ANCESTOR) + current.getLength(ContributorKind.ANCESTOR));
                _gapBlock.setAncestorLength(getLineCount(ContributorKind.ANCESTOR) -
                                            (current.getStart(ContributorKind.ANCESTOR) + current.getLength(ContributorKind.ANCESTOR)));

                if (_gapBlock.getLength(ContributorKind.SECOND) > 0 || 
                    _gapBlock.getLength(ContributorKind.FIRST) > 0  ||
                    _gapBlock.getLength(ContributorKind.ANCESTOR) > 0) {
                    _next = _gapBlock;
                }
            }
            // The difference becomes _prev so the next gap starts at its end.
            _prev = current;
            _index++;
            return current;

        }

        private DiffBlockIterator() {
            initState();
        }
    }    

    /**
     * Fill color for a block on the bar; null makes paint use white with a black outline.
     */
    protected abstract Color getOverviewDifferenceColor(SequenceCompareDifference block);

    /**
     * A {@code JComponent} that implements the vertical line based diff annotation overview bar.
     */
    public class OverviewComponent extends JComponent {
        private void initMasked() {
            _isMasked = false;
        }

        /**
         * Creates an {@code OverviewComponent} instance.
         */
        public OverviewComponent() {
            initMasked();
            setPreferredSize(new Dimension(OVERVIEW_WIDTH, 10));
            // Registering with ToolTipManager makes Swing call getToolTipText(MouseEvent), which
            // gives per-block tooltips.
            ToolTipManager.sharedInstance().registerComponent(this);
        }

        /**
         * While masked, paint fills only the background and tooltips skip block descriptions;
         * setting it repaints at once.
         */
        public void setMasked(boolean masked) {
            _isMasked = masked;
            repaint();
        }

        public boolean isMasked() {
            return _isMasked;
        }

        /**
         * {@inheritDoc}
         */
        public String getToolTipText(MouseEvent me) {
            // When masked, or when no block lies under the point, the component's ordinary tooltip
            // is used.
            if (!_isMasked) {
                SequenceCompareDifference block = getDifferenceForPosition(me.getPoint());
                if (block != null)
                    return getDescription(block);
            }
            return super.getToolTipText(me);
        }

        /**
         * Uses the same scaling as paint but adds insets.top, since paint draws in translated
         * coordinates. Only blocks whose getKind() is 2 can be hit; each spans at least 1 pixel
         * and both edges count, so a point on a shared border matches the earlier block. Returns
         * null with no model.
         */
        SequenceCompareDifference getDifferenceForPosition(Point p) {
            if (getCompareModel() == null)
                return null;
            Insets insets = getInsets();
            int overviewHeight = getHeight() - insets.top - insets.bottom;
            int virtualHeight = getVirtualHeightLines();
            float vPixelsPerLine = (float)overviewHeight / virtualHeight;
            int virtualYLine = 0;
            Iterator i = getDiffBlockIterator();
            while (i.hasNext()) {
                SequenceCompareDifference thisBlock = (SequenceCompareDifference)i.next();
                int blockHeight = thisBlock.getMaxLength();
                if (thisBlock.getKind() == 2) {
                    int y = (int)(virtualYLine * vPixelsPerLine) + insets.top;
                    int h = Math.max((int)(blockHeight * vPixelsPerLine), 1);
                    if (p.y >= y && p.y <= y + h)
                        return thisBlock;
                }
                virtualYLine += thisBlock.getMaxLength();
            }

            return null;
        }

        private String getDescription(SequenceCompareDifference block) {
            // In three-way merge no description is built, so a block under the pointer gets no
            // tooltip text.
            if (getCompareMode() == CompareMode.THREE_WAY_MERGE)
                return null;
            if (block.isAddition(ContributorKind.FIRST, ContributorKind.SECOND)) {
                String[] args = new String[3];
                // Lines are shown 1-based: a start of 4 prints as 5.
                args[0] = String.valueOf(block.getStart(ContributorKind.SECOND) + 1);
                args[1] = getContributor(ContributorKind.SECOND).getShortLabel();
                args[2] = String.valueOf(block.getLength(ContributorKind.SECOND));
                return "<html><p>" + MessageFormat.format(getBundle().getString("ADDITION_DESCRIPTION"), args) + "</p></html>";
            } else if (block.isChange(ContributorKind.FIRST, ContributorKind.SECOND)) {
                String[] args = new String[6];
                args[0] = String.valueOf(block.getStart(ContributorKind.FIRST) + 1);
                args[1] = String.valueOf(block.getStart(ContributorKind.FIRST) + block.getLength(ContributorKind.FIRST));
                args[2] = getContributor(ContributorKind.FIRST).getShortLabel();
                args[3] = String.valueOf(block.getStart(ContributorKind.SECOND) + 1);
                args[4] = String.valueOf(block.getStart(ContributorKind.SECOND) + block.getLength(ContributorKind.SECOND));
                args[5] = getContributor(ContributorKind.SECOND).getShortLabel();
                return "<html><p>" + MessageFormat.format(getBundle().getString("CHANGE_DESCRIPTION"), args) + "</p></html>";
            } else if (block.isRemoval(ContributorKind.FIRST, ContributorKind.SECOND)) {
                String[] args = new String[3];
                args[0] = String.valueOf(block.getStart(ContributorKind.FIRST) + 1);
                args[1] = getContributor(ContributorKind.FIRST).getShortLabel();
                args[2] = String.valueOf(block.getLength(ContributorKind.FIRST));
                return "<html><p>" + MessageFormat.format(getBundle().getString("REMOVAL_DESCRIPTION"), args) + "</p></html>";
            }
            return null;
        }

        public void paint(Graphics g) {
            Insets insets = getInsets();
            int width = getWidth() - insets.left - insets.right;
            int height = getHeight() - insets.top - insets.bottom;
            // Nothing is drawn when the insets leave no height.
            if (height <= 0)
                return;
            g.setColor(getBackground());
            g.fillRect(insets.left, insets.top, width, height);
            if (_isMasked)
                return;
            // After translating, block y positions start at 0 inside the insets.
            g.translate(insets.left, insets.top);

            if (getCompareModel() != null) {
                int virtualHeight = getVirtualHeightLines();
                // Pixels per virtual line, e.g. 300 pixels over 600 virtual lines gives 0.5, so a
                // 10-line block is 5 pixels tall.
                float vPixelsPerLine = (float)height / (float)virtualHeight;
                int virtualYLine = 0;
                Iterator i = getDiffBlockIterator();
                while (i.hasNext()) {
                    SequenceCompareDifference thisBlock = (SequenceCompareDifference)i.next();
                    int blockHeight = thisBlock.getMaxLength();
                    // Only blocks whose getKind() is 2 are drawn, but every block, gaps included,
                    // advances virtualYLine so positions follow the line layout.
                    if (thisBlock.getKind() == 2) {
                        int y = (int)(virtualYLine * vPixelsPerLine);
                        int h = Math.max((int)(blockHeight * vPixelsPerLine), 1);
                        Color blockColor = getOverviewDifferenceColor(thisBlock);
                        Color color;
                        Color darkerColor;
                        if (blockColor != null) {
                            color = blockColor;
                            darkerColor = color.darker();
                        } else {
                            color = Color.WHITE;
                            darkerColor = Color.BLACK;
                        }
                        // Blocks taller than 2 pixels are filled with the base color and outlined
                        // twice in the darker one; shorter ones are filled solid in the darker
                        // color so they stay visible.
                        if (h > 2)
                            g.setColor(color);
                        else
                            g.setColor(darkerColor);
                        g.fillRect(0, y, width, h);
                        if (h > 2) {
                            g.setColor(darkerColor);
                            g.drawRect(0, y, width - 1, h);
                            g.drawRect(1, y + 1, width - 3, h - 2);
                        }
                    }
                    virtualYLine += thisBlock.getMaxLength();
                }

            }
        }
    
        private boolean _isMasked;        
    }


    /**
     * Attached to the bar for both motion and button events; it takes the OverviewComponent from
     * the event source.
     */
    public class OverviewComponentMouseHandler extends MouseAdapter implements MouseMotionListener {
        /**
         * {@inheritDoc}
         */
        public void mouseReleased(MouseEvent me) {
            // Only a left-button release over a block jumps to it; releases elsewhere do nothing.
            if (me.getButton() == MouseEvent.BUTTON1) {
                OverviewComponent component = (OverviewComponent)me.getSource();
                CompareDifference block = component.getDifferenceForPosition(me.getPoint());
                if (block != null) {
                    goToDifference(block);
                }
            }
        }

        /**
         * {@inheritDoc}
         */
        public void mouseDragged(MouseEvent me) {

        }
        
        /**
         * {@inheritDoc}
         */
        public void mouseMoved(MouseEvent me) {
            // The hand cursor marks points where a release would navigate, using the same hit
            // test.
            OverviewComponent component = (OverviewComponent)me.getSource();
            CompareDifference blockUnderCursor = component.getDifferenceForPosition(me.getPoint());
            if (blockUnderCursor == null)
                component.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            else
                component.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
    }    

    public OverviewComponent getOverviewComponent() {
        return _overview;
    }

    /**
     * The bar's preferred width, taken from BaseCompareView.
     */
    private static final int OVERVIEW_WIDTH = BaseCompareView.OVERVIEW_WIDTH;
}
