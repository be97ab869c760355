/*
 * Finds the table columns that a changed column constraint refers to. For a changed MAP constraint
 * under a changed root, each changed entry of its "columns" list is matched by name against map
 * entries in any "columns" list of the whole root tree, skipping lists named "constraints", and
 * each match is returned; otherwise the list is empty.
 */
package oracle.ideimpl.db.transfer.reconcile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.javatools.db.diff.ResultSet;

public class ColumnConstraitDependancySeeker
  extends AbstractDependancySeeker {

  /**
   * Static, so shared by all instances; each constructor call adds "constraints" again, which the
   * set keeps only once.
   */
  private static Set s_ignor = new HashSet();

  public List getDependancies(ResultSet root, ResultSet parent,
                                    ResultSet ccrs) {
    ArrayList result = new ArrayList();
    if ("MAP".equals(ccrs.getType())) {
      ccrs.getResultSetClass();
      if (!root.isSame() && !ccrs.isSame()) {
        Map ccrsMap = ccrs.getNotSameObjectMap();
        ResultSet ccList =
          (ResultSet)ccrsMap.get("columns");
        if (ccList != null) {
          for (Iterator i =
               ccList.getNotSameObjectList().iterator();
               i.hasNext(); ) {
            ResultSet modifiedCCRS =
              (ResultSet)i.next();
            ResultSet dependantRS =
              find(root, modifiedCCRS.getName(),
                   false);
            if (dependantRS != null) {
              result.add(dependantRS);
            }
          }

          return result;
        }
      }
    }
    return result;
  }

  private void initialize() {
    s_ignor.add("constraints");
  }

  private ResultSet find(ResultSet root, String constraintColName,
                         boolean checkingColumns) {
    ResultSet result =
      find(root, "columns", constraintColName, s_ignor);
    return result;
  }

  public ColumnConstraitDependancySeeker() {
    initialize();
  }
}
