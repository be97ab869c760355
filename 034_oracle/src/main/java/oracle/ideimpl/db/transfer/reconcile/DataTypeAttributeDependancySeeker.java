package oracle.ideimpl.db.transfer.reconcile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.db.diff.ResultSet;

/**
 * Links each changed attribute of a data type usage (the datatype name, size, precision ...) to
 * the other changed attributes of the same usage, so that a column's type is reconciled as a
 * whole. The usage's own MAP is folded into its column in the reconcile trees, so only its
 * attribute leaves get links.
 */
public class DataTypeAttributeDependancySeeker
  extends AbstractDependancySeeker {

  public List getDependancies(ResultSet root, ResultSet parent,
                                    ResultSet attrrs) {
    ArrayList result = new ArrayList();
    if ("LEAF".equals(attrrs.getType()) && parent != null &&
        "MAP".equals(parent.getType()) && !attrrs.isSame()) {
      for (Iterator i = parent.getNotSameObjectMap().values().iterator();
           i.hasNext(); ) {
        ResultSet sibling = (ResultSet)i.next();
        if (sibling != attrrs && "LEAF".equals(sibling.getType())) {
          result.add(sibling);
        }
      }
    }
    return result;
  }
}
