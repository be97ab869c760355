package oracle.jdevimpl.refactoring.util;

/**
 * Thrown to stop a refactoring whose failure has already been reported, so
 * the caller only aborts the transaction.
 */
public class AbortedOperationException extends RuntimeException
{
  public AbortedOperationException()
  {
  }
}
