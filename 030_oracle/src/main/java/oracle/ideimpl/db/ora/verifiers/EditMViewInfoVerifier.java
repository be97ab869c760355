package oracle.ideimpl.db.ora.verifiers;

import oracle.ide.db.verifiers.MViewInfoVerifier;

/**
 * Editing a materialized view: its refresh settings can be altered, but it
 * cannot be renamed.
 */
public class EditMViewInfoVerifier extends MViewInfoVerifier
{
  public boolean canChangeName()
  {
    return false;
  }
}
