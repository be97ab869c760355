package oracle.ide.controller;

/**
 * Supplies a Controller that IdeActions ask while it is on the controller stack.
 */
public interface ControllerProvider
{
  public Controller getController();
}
