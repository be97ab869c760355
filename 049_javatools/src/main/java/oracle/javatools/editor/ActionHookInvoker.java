package oracle.javatools.editor;

/**
 * Carries out editor actions that the editor itself has no implementation for, e.g. the actions
 * of a plugin.
 */
public interface ActionHookInvoker
{
  /**
   * @return true when the action was handled.
   */
  boolean invokeAction(String actionKey);
}
