package oracle.javatools.parser.java.v2.write;

/**
 * A series of changes to a source file's model that reach its text as one
 * undoable edit when committed.
 */
public interface SourceTransaction
{
  /**
   * Applies the changes made since the transaction began.
   * @return the edit that undoes them
   */
  javax.swing.undo.UndoableEdit commit();

  /** Drops all changes and ends the transaction. */
  void abort();

  /** Marks the changes so far as a step that rollback returns to. */
  void savepoint();

  /** Drops the changes made since the last savepoint. */
  void rollback();
}
