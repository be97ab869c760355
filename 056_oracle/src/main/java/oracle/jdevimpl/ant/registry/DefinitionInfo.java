package oracle.jdevimpl.ant.registry;

import oracle.ide.net.URLPath;

/**
 * A task or type definition an extension contributes: its element name, namespace (null for
 * Ant's own), implementing class and the class path holding it.
 */
public abstract class DefinitionInfo
{
  private String name;
  private String namespace;
  private String className;
  private URLPath classPath;

  protected DefinitionInfo()
  {
  }

  protected DefinitionInfo(String name, String namespace, String className, URLPath classPath)
  {
    this.name = name;
    this.namespace = namespace;
    this.className = className;
    this.classPath = classPath;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getNamespace()
  {
    return namespace;
  }

  public void setNamespace(String namespace)
  {
    this.namespace = namespace;
  }

  public String getClassName()
  {
    return className;
  }

  public void setClassName(String className)
  {
    this.className = className;
  }

  public URLPath getClassPath()
  {
    return classPath;
  }

  public void setClassPath(URLPath classPath)
  {
    this.classPath = classPath;
  }

  public String toString()
  {
    return name + "=" + className; // NOI18N
  }
}
