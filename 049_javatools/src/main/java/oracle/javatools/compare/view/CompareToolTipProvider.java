package oracle.javatools.compare.view;

import oracle.javatools.compare.CompareDifference;
import oracle.javatools.compare.ContributorKind;

/**
 * Supplies the tool tip shown over a difference in a compare view.
 */
public interface CompareToolTipProvider {
    /**
     * @return the tool tip, or null for none.
     */
    String getToolTipText(ContributorKind contributor, CompareDifference difference);
}
