package oracle.ide.panels;

import java.util.EventListener;

/**
 * Applies the data collected by a wizard or dialog of pages, in two phases so a set of
 * listeners can commit all or nothing: every listener is checked before any commits, and the
 * listeners that committed are rolled back when a later one fails.
 */
public interface CommitListener extends EventListener
{
  /** Throws when the data cannot be committed; nothing is committed then. */
  public void checkCommit(ApplyEvent e) throws TraversalException;

  public void commit(ApplyEvent e) throws TraversalException;

  /** Undoes a commit that succeeded, because a later listener's commit failed. */
  public void rollback(ApplyEvent e);

  /** The user cancelled; nothing is to be committed. */
  public void cancel(ApplyEvent e);
}
