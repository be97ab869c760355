package oracle.ide.exception;

/**
 * Thrown by a vetoable observer to stop a change.
 */
public class ChangeVetoException extends Exception
{
  public ChangeVetoException()
  {
    super();
  }

  public ChangeVetoException(String message)
  {
    super(message);
  }
}
