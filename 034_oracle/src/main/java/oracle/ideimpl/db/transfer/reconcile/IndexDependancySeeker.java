/*
 * Finds the columns that a changed index uses. The B-side SQLText of each changed column
 * expression is parsed for column names. Each name is looked up in any "columns" list of the root
 * tree, skipping "constraints" lists. Matches are returned in order, so a column named twice
 * appears twice.
 */
package oracle.ideimpl.db.transfer.reconcile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.javatools.db.diff.ResultSet;
import oracle.javatools.db.sql.ParserUtils;

public class IndexDependancySeeker
  extends AbstractDependancySeeker {

  /**
   * Static and private to this class, so it is separate from the column-constraint seeker's set
   * but shared by all index seekers.
   */
  private static Set s_ignor = new HashSet();

  private void initialize() {
    s_ignor.add("constraints");
  }

  public List getDependancies(ResultSet root, ResultSet parent,
                                    ResultSet indexrs) {
    ArrayList result = new ArrayList();
    ResultSet columnExpressions =
      indexrs.getNotSameObjectMap().get("columnExpressions");
    if (columnExpressions != null) {
      for (Iterator i =
           columnExpressions.getNotSameObjectList().iterator();
           i.hasNext(); ) {
        ResultSet iors = (ResultSet)i.next();
        ResultSet sqlText =
          iors.getNotSameObjectMap().get("SQLText");
        if (sqlText != null) {
          Collection cols =
            ParserUtils.getColumnNames(sqlText.getBVal());
          if (cols != null) {
            for (Iterator j = cols.iterator();
                 j.hasNext(); ) {
              String colName = (String)j.next();
              ResultSet dependantRS =
                find(root, "columns", colName, s_ignor);
              if (dependantRS != null) {
                result.add(dependantRS);
              }
            }
          }
        }
      }

      return result;
    }
    return result;
  }

  public IndexDependancySeeker() {
    initialize();
  }
}
