package oracle.javatools.compare.view.list;

import oracle.javatools.compare.CompareMode;
import oracle.javatools.compare.view.wedge.WedgeCompareView;

/**
 * The view of a directory comparison: the two sorted entry lists side by side, one entry per
 * line, read-only.
 */
public class ListCompareView extends WedgeCompareView {
    public ListCompareView(CompareMode mode) {
        super(mode);
    }
}
