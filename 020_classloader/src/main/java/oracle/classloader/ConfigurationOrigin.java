package oracle.classloader;

/**
 * Where a piece of loader configuration came from: its type (e.g. a &lt;code-source&gt;
 * element) and the context it stands in (e.g. the boot file's name).
 */
public class ConfigurationOrigin
{
  private ConfigurationType type;
  private String context;
  private boolean test;

  public ConfigurationOrigin(ConfigurationType type, String context)
  {
    this(type, context, false);
  }

  /**
   * A test origin may define loaders without a parent.
   */
  public ConfigurationOrigin(ConfigurationType type, String context, boolean test)
  {
    this.type = type;
    this.context = context;
    this.test = test;
  }

  public ConfigurationType getType()
  {
    return type;
  }

  public ClassLoaderScope getScope()
  {
    return type.getScope();
  }

  public boolean isTest()
  {
    return test;
  }

  public String toString()
  {
    return type.getName() + " " + type.getRelationToContext() + " " + context;
  }
}
