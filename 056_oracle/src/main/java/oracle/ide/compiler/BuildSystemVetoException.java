package oracle.ide.compiler;

/**
 * Thrown by a {@link BuildSystemListener} to stop a build; the build system writes the message
 * to the build log.
 */
public class BuildSystemVetoException extends Exception
{
  public BuildSystemVetoException(String message)
  {
    super(message);
  }
}
