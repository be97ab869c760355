package oracle.ide.model;

import oracle.ide.exception.ChangeVetoException;

/**
 * A Subject whose observers may veto a change before it is made.
 */
public interface VetoableSubject extends Subject
{
  /**
   * Asks each observer whether the change may be made; the first observer that
   * throws a ChangeVetoException stops it.
   */
  public void notifyVetoObservers(Object observed, UpdateMessage change)
    throws ChangeVetoException;
}
