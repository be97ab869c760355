package oracle.javatools.db.diff;

/**
 * Thrown from inside a diff when the engine has been cancelled.
 */
public class DiffEngineCancelledException extends RuntimeException
{
  public DiffEngineCancelledException()
  {
    super("Diff cancelled");
  }
}
