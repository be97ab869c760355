/*
 * Searches a diff ResultSet tree depth-first for a map entry named objectName that sits directly
 * in a list named listName, and returns the first such entry or null. Lists whose names are in the
 * ignore set are not entered at all, and leaves and other node types yield null.
 */
package oracle.ideimpl.db.transfer.reconcile;

import java.util.Iterator;
import java.util.Set;

import oracle.javatools.db.diff.ResultSet;

public abstract class AbstractDependancySeeker implements DependancySeeker {
  protected ResultSet find(ResultSet current, String listName,
                           String objectName, Set ignor) {
    return find(current, listName, objectName, ignor, false);
  }

  private ResultSet find(ResultSet current, String listName,
                         String objectName, Set ignor, boolean foundList) {
    ResultSet result = null;
    if ("LIST" == current.getType() &&
        (ignor == null || !ignor.contains(current.getName()))) {
      for (Iterator i = current.getNotSameObjectList().iterator();
           i.hasNext(); ) {
        ResultSet rs = (ResultSet)i.next();
        // Recomputed for each child, so only the direct children of a listName list are matched by
        // name; a map reached any other way searches its own values with the flag cleared.
        foundList = listName.equals(current.getName());
        result = find(rs, listName, objectName, ignor, foundList);
        if (result != null) {
          break;
        }
      }
    } else if ("MAP" == current.getType()) {
      if (!foundList) {
        for (Iterator i =
             current.getNotSameObjectMap().values().iterator();
             i.hasNext(); ) {
          ResultSet rs = (ResultSet)i.next();
          result = find(rs, listName, objectName, ignor, false);
          if (result != null) {
            break;
          }
        }
      } else {
        //Inside the wanted list: match the entry on its name
        if (current.getName().equals(objectName)) {
          result = current;
        }
      }
    }
    return result;
  }
}
