// Stand-in for the javax.ide extension API: the registry of loaded extensions and their hooks.
package javax.ide.extension;

public abstract class ExtensionRegistry
{
  private static ExtensionRegistry _registry;

  /**
   * Returns the registry the IDE installed.
   * @throws IllegalStateException when no registry is installed.
   */
  public static ExtensionRegistry getExtensionRegistry()
  {
    if (_registry == null)
    {
      throw new IllegalStateException("No extension registry");
    }
    return _registry;
  }

  protected static void setExtensionRegistry(ExtensionRegistry registry)
  {
    _registry = registry;
  }

  /**
   * Returns the hook registered for the element name, or null.
   */
  public abstract ExtensionHook getHook(ElementName name);

  /**
   * Returns the extension with the ID, or null. This registry holds no extensions; the IDE's
   * registry, which reads them, overrides this.
   */
  public Extension findExtension(String id)
  {
    return null;
  }
}
