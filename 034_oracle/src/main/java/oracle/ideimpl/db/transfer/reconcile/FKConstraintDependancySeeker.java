/*
 * Extends the column-constraint lookup for foreign keys. Besides the columns, it adds the
 * constraint named by the "ReferencedConstraintName" entry, found by name in any "constraints"
 * list of the root tree with nothing ignored.
 */
package oracle.ideimpl.db.transfer.reconcile;

import java.util.List;
import java.util.Map;

import oracle.ide.util.ModelUtil;
import oracle.javatools.db.diff.ResultSet;

public class FKConstraintDependancySeeker
  extends ColumnConstraitDependancySeeker {

  @Override
  public List getDependancies(ResultSet root, ResultSet parent,
                                    ResultSet ccrs) {
    List result = super.getDependancies(root, parent,
                                        ccrs);
    if (!root.isSame() && !ccrs.isSame()) {
      Map rrnm = ccrs.getAllObjectsMap();
      ResultSet rrnrs =
        rrnm != null ? (ResultSet)rrnm.get("ReferencedRelation") : null;
      String refdRelName = rrnrs != null ? rrnrs.getAVal() : null;
      ResultSet rcnrs =
        rrnm != null ?
        (ResultSet)rrnm.get("ReferencedConstraintName")
        : null;
      String refdConName = rcnrs != null ? rcnrs.getAVal() : null;
      // The A-side name is preferred; an empty or missing name falls back to the B side.
      if (!ModelUtil.hasLength(refdConName)) {
        refdConName = rcnrs != null ? rcnrs.getBVal() : null;
      }
      ResultSet refdConRS =
        ModelUtil.hasLength(refdConName) ?
        find(root, "constraints", refdConName, null) :
        null;
      if (refdConRS != null) {
        // The parent returns an ArrayList, so adding to it here works.
        result.add(refdConRS);
      }
    }
    return result;
  }
}
