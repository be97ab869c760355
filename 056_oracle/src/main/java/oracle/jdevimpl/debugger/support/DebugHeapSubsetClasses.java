package oracle.jdevimpl.debugger.support;

import java.util.ArrayList;
import java.util.List;

/*
 * The heap subset made of the instances of a list of classes.
 */
public class DebugHeapSubsetClasses extends DebugHeapSubset
{
  private final List<String> m_classNames = new ArrayList<String>();
  private final List<Boolean> m_includeSubclasses = new ArrayList<Boolean>();

  public DebugHeapSubsetClasses(String name)
  {
    super(name);
  }

  public void addClass(String className, boolean includeSubclasses)
  {
    m_classNames.add(className);
    m_includeSubclasses.add(Boolean.valueOf(includeSubclasses));
  }
}
