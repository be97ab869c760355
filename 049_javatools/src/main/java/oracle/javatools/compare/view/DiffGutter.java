package oracle.javatools.compare.view;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JComponent;

import oracle.javatools.compare.CompareDifference;
import oracle.javatools.compare.ContributorKind;

/**
 * The strip between two panes of a compare view that joins their differences.
 */
public abstract class DiffGutter extends JComponent {
    private static final int WIDTH = 50;

    protected final BaseCompareView _view;
    protected final ContributorKind _leftContributorKind;
    protected final ContributorKind _rightContributorKind;

    protected DiffGutter(BaseCompareView view, ContributorKind leftContributorKind,
                         ContributorKind rightContributorKind) {
        _view = view;
        _leftContributorKind = leftContributorKind;
        _rightContributorKind = rightContributorKind;
        setPreferredSize(new Dimension(WIDTH, 10));
        setOpaque(true);
    }

    public BaseCompareView getView() {
        return _view;
    }

    public ContributorKind getLeftContributorKind() {
        return _leftContributorKind;
    }

    public ContributorKind getRightContributorKind() {
        return _rightContributorKind;
    }

    /**
     * Handles a click at the point: a click on one side of a difference copies that side's
     * lines over the other side.
     */
    public void processClick(Point p) {
        ContributorKind from = getContributorAtPoint(p);
        CompareDifference difference = getBlockAtPoint(p);
        if (from == null || difference == null)
            return;
        ContributorKind to = from == _leftContributorKind ? _rightContributorKind : _leftContributorKind;
        _view.copyDifference(difference, from, to);
    }

    /**
     * @return the contributor whose side of the gutter the point is on, or null.
     */
    protected abstract ContributorKind getContributorAtPoint(Point p);

    /**
     * @return the difference drawn at the point, or null.
     */
    protected abstract CompareDifference getBlockAtPoint(Point p);
}
