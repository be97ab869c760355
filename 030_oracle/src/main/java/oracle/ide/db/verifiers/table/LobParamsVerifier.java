package oracle.ide.db.verifiers.table;

import oracle.ide.db.verifiers.Verifier;
import oracle.ide.panels.TraversalException;

/**
 * Which LOB storage parameters may change, and the check that PCTVERSION
 * and RETENTION are not both given.
 */
public interface LobParamsVerifier extends Verifier
{
  public boolean canChangeCache();

  public boolean canChangeSegName();

  public boolean canChangeChunk();

  public boolean canChangePctVersion();

  public boolean canChangeFreepools();

  public boolean canChangeStoreInRow();

  public boolean canChangeRetention();

  public void checkPctVersionAndRetention(String pctVersion, boolean retention)
    throws TraversalException;
}
