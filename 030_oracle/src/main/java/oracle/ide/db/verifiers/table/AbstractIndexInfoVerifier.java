package oracle.ide.db.verifiers.table;

import java.util.HashSet;
import java.util.Set;

import oracle.ide.panels.TraversalException;
import oracle.javatools.db.Index;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Table;

/**
 * The index rules of a table being created: every index may be added,
 * removed and edited. Subclasses restrict what an existing index allows.
 */
public class AbstractIndexInfoVerifier extends AbstractTableVerifier
  implements IndexInfoVerifier
{
  public boolean canAddIndexes()
  {
    return isEditable();
  }

  public boolean canAddIndex(Index index)
  {
    return canAddIndexes();
  }

  public boolean canRemoveIndexes()
  {
    return isEditable();
  }

  public boolean canRemoveIndex(Index index)
  {
    return canRemoveIndexes();
  }

  public boolean canEditIndex(Index index)
  {
    return isEditable();
  }

  public boolean canRenameIndex(Index index)
  {
    return isEditable();
  }

  public boolean canEditUniqueness(Index index)
  {
    return canEditIndex(index);
  }

  public boolean canEditDomain(Index index)
  {
    return canEditIndex(index);
  }

  public boolean canEditParallel(Index index)
  {
    return isEditable();
  }

  public boolean canAddIndexEntry(Index index)
  {
    return canEditIndex(index);
  }

  /**
   * An index needs a valid name and at least one column or expression.
   */
  public void verifyIndex(Index oldIndex, Index newIndex)
    throws TraversalException
  {
    verifyName(newIndex.getName());
    if (newIndex.getColumnExpressions() == null ||
        newIndex.getColumnExpressions().length == 0)
    {
      throw new TraversalException("The index " + newIndex.getName() +
                                   " has no columns.");
    }
  }

  /**
   * The indexes of the table must be valid and have different names.
   */
  public void verifyRelation()
    throws TraversalException
  {
    SchemaObject obj = getNewObject();
    if (!(obj instanceof Table))
    {
      return;
    }
    Set<String> names = new HashSet<String>();
    Index[] indexes = ((Table)obj).getIndexes();
    for (int i = 0; i < indexes.length; i++)
    {
      verifyIndex(null, indexes[i]);
      if (!names.add(indexes[i].getName()))
      {
        throw new TraversalException("There is more than one index named " +
                                     indexes[i].getName() + ".");
      }
    }
  }
}
