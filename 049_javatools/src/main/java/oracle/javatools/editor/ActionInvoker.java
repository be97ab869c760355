package oracle.javatools.editor;

/**
 * Runs editor actions by name.
 */
public interface ActionInvoker
{
  /**
   * @param actionKey the name of the action, e.g. "select-word".
   */
  void invokeAction(String actionKey);
}
