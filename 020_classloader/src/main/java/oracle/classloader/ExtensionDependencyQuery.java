package oracle.classloader;

/**
 * Looks among the system shared loaders for a code source that provides an extension a loader
 * depends on. When one is found, and importing is asked for, the loader imports the shared loader
 * holding it. Listeners are told either way.
 */
public class ExtensionDependencyQuery
{
  public ExtensionDependencyQuery(PolicyClassLoader forLoader, ExtensionDependency dependency,
                                  boolean importProvider)
  {
    int code = ExtensionDependency.MATCHING_EXTENSION_NAME_NOT_FOUND;
    PolicyClassLoader[] shared = PolicyClassLoaderSet.getSystemSharedLoaders();
    for (int i = 0; i < shared.length; i++)
    {
      SharedCodeSource[] sources = shared[i].getCodeSources(true);
      for (int j = 0; j < sources.length; j++)
      {
        ExtensionDeclaration declaration = sources[j].getExtensionDeclaration();
        if (declaration == null)
          continue;
        int compatibility = dependency.getCompatibilityWith(declaration);
        if (compatibility == ExtensionDependency.COMPATIBLE)
        {
          PolicyClassLoader provider = shared[i];
          if (importProvider && forLoader != provider)
          {
            forLoader.importLoader(provider,
                                   new ConfigurationOrigin(ConfigurationType.AUTO_IMPORTED_LOADER,
                                                           sources[j].toString()));
          }
          EventDispatcher.codeSourceExtensionDependencySatisfied(dependency, declaration, provider);
          return;
        }
        if (compatibility != ExtensionDependency.MATCHING_EXTENSION_NAME_NOT_FOUND)
          code = compatibility;
      }
    }
    EventDispatcher.codeSourceExtensionDependencyNotSatisfied(dependency, code);
  }
}
