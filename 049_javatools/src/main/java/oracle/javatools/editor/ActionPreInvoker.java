package oracle.javatools.editor;

/**
 * Sees every editor action before the editor runs it, and may consume it.
 */
public interface ActionPreInvoker
{
  /**
   * @return true to consume the action, so the editor does not run it.
   */
  boolean invokeAction(String actionKey);
}
