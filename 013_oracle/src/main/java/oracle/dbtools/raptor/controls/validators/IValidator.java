package oracle.dbtools.raptor.controls.validators;

/**
 * Checks a prompt's value before an object action runs.
 */
public interface IValidator
{
  /** Whether the value is acceptable on that connection. */
  boolean isValid(String conn, Object o);

  /** The message shown when it is not; {0} stands for the value. */
  String getMessage();
}
