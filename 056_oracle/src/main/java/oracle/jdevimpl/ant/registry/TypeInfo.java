package oracle.jdevimpl.ant.registry;

import oracle.ide.net.URLPath;

/**
 * A data type definition contributed by an extension.
 */
public class TypeInfo extends DefinitionInfo
{
  public TypeInfo()
  {
  }

  public TypeInfo(String name, String namespace, String className, URLPath classPath)
  {
    super(name, namespace, className, classPath);
  }
}
