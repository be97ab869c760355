package oracle.ideimpl.db.transfer.reconcile;

import java.util.List;

import oracle.javatools.db.diff.ResultSet;

/**
 * Finds, for one changed node of a diff result tree, the other changed nodes it depends on.
 * Seekers are registered with the DependancyManager by the class of the object they handle.
 */
public interface DependancySeeker {
  /**
   * Returns the result sets (never null) that the node rs, found under parent in the tree rooted
   * at root, depends on.
   */
  public List getDependancies(ResultSet root, ResultSet parent, ResultSet rs);
}
