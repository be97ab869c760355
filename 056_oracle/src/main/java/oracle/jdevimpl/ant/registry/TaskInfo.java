package oracle.jdevimpl.ant.registry;

import oracle.ide.net.URLPath;

/**
 * A task definition contributed by an extension.
 */
public class TaskInfo extends DefinitionInfo
{
  public TaskInfo()
  {
  }

  public TaskInfo(String name, String namespace, String className, URLPath classPath)
  {
    super(name, namespace, className, classPath);
  }
}
