package oracle.ide;

/**
 * An Addin is a class an extension names to be created and initialized when the IDE starts.
 */
public interface Addin
{
  /**
   * Called once, after the addin is created, to register its actions, controllers and hooks.
   */
  public void initialize();
}
