package oracle.ide.db.verifiers.table;

import oracle.ide.db.verifiers.Verifier;
import oracle.ide.panels.TraversalException;
import oracle.javatools.db.Index;

/**
 * What may be done to indexes. A null index stands for a new one.
 */
public interface IndexInfoVerifier extends Verifier
{
  public boolean canAddIndexes();

  public boolean canAddIndex(Index index);

  public boolean canRemoveIndexes();

  public boolean canRemoveIndex(Index index);

  public boolean canEditIndex(Index index);

  public boolean canRenameIndex(Index index);

  public boolean canEditUniqueness(Index index);

  public boolean canEditDomain(Index index);

  public boolean canEditParallel(Index index);

  public boolean canAddIndexEntry(Index index);

  /**
   * @param oldIndex the index before the change, null for a new one.
   */
  public void verifyIndex(Index oldIndex, Index newIndex)
    throws TraversalException;

  public void verifyRelation()
    throws TraversalException;
}
