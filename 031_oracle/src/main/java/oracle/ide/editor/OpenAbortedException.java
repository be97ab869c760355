package oracle.ide.editor;

/**
 * Thrown by an editor's open when the user cancelled it or it cannot show its node; the editor
 * manager then closes the editor without an error.
 */
public class OpenAbortedException extends RuntimeException
{
  public OpenAbortedException()
  {
  }

  public OpenAbortedException(String message)
  {
    super(message);
  }
}
