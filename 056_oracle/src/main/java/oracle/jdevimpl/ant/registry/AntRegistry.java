package oracle.jdevimpl.ant.registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The antlibs, tasks and types known to Ant buildfile editing beyond Ant's own. Extensions add
 * theirs to the extension registry when they start; the grammar of a buildfile opened later
 * includes them.
 */
public class AntRegistry
{
  private static final AntRegistry EXTENSION_REGISTRY = new AntRegistry();

  private final List antlibs = new ArrayList();
  private final List tasks = new ArrayList();
  private final List types = new ArrayList();

  public static AntRegistry getExtensionAntRegistry()
  {
    return EXTENSION_REGISTRY;
  }

  public synchronized void addAntlib(AntlibInfo antlib)
  {
    antlibs.add(antlib);
  }

  public synchronized void addTask(TaskInfo task)
  {
    tasks.add(task);
  }

  public synchronized void addType(TypeInfo type)
  {
    types.add(type);
  }

  /**
   * @return a snapshot of the antlibs, in the order they were added
   */
  public synchronized List getAntlibList()
  {
    return Collections.unmodifiableList(new ArrayList(antlibs));
  }

  public synchronized List getTaskList()
  {
    return Collections.unmodifiableList(new ArrayList(tasks));
  }

  public synchronized List getTypeList()
  {
    return Collections.unmodifiableList(new ArrayList(types));
  }
}
