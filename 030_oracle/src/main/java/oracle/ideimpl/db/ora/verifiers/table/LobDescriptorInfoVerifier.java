package oracle.ideimpl.db.ora.verifiers.table;

import oracle.ide.panels.TraversalException;
import oracle.ide.db.verifiers.table.AbstractTableVerifier;
import oracle.ide.db.verifiers.table.LobParamsVerifier;

/**
 * LOB storage of a table. When an existing table is edited, MODIFY LOB can
 * change caching, PCTVERSION, RETENTION and FREEPOOLS; the segment name,
 * chunk size and in-row storage stay as they are.
 */
public class LobDescriptorInfoVerifier extends AbstractTableVerifier
  implements LobParamsVerifier
{
  public boolean canChangeCache()
  {
    return isEditable();
  }

  public boolean canChangeSegName()
  {
    return isEditable() && !isEditing();
  }

  public boolean canChangeChunk()
  {
    return isEditable() && !isEditing();
  }

  public boolean canChangePctVersion()
  {
    return isEditable();
  }

  public boolean canChangeFreepools()
  {
    return isEditable();
  }

  public boolean canChangeStoreInRow()
  {
    return isEditable() && !isEditing();
  }

  public boolean canChangeRetention()
  {
    return isEditable();
  }

  /**
   * PCTVERSION and RETENTION exclude each other.
   */
  public void checkPctVersionAndRetention(String pctVersion, boolean retention)
    throws TraversalException
  {
    if (retention && pctVersion != null && pctVersion.trim().length() > 0)
    {
      throw new TraversalException("PCTVERSION and RETENTION cannot both be given.");
    }
  }
}
