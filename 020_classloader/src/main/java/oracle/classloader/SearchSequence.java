/*
 * Chains several SearchPolicy steps into one, calling each in array order with the same loader,
 * metrics and calledFromChildPolicy flag.
 */
package oracle.classloader;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A search policy made of steps that are tried in order. For a class or a single resource the
 * first step that finds it ends the search; for all resources every step adds its results.
 */
public class SearchSequence extends SearchPolicy
{
  /**
   * The array order is the search order.
   */
  private SearchPolicy[] policies;

  public SearchSequence(String name, SearchPolicy[] policies)
  {
    super(name);
    this.policies = policies;
  }

  public String[] getSearchStepNames()
  {
    List names = new ArrayList();
    for (int i = 0; i < policies.length; i++)
    {
      // Nested sequences are flattened, so the names appear in the order their steps run.
      String[] stepNames = policies[i].getSearchStepNames();
      for (int j = 0; j < stepNames.length; j++)
        names.add(stepNames[j]);
    }
    return (String[])names.toArray(new String[names.size()]);
  }

  public boolean doesCheckImports()
  {
    for (int i = 0; i < policies.length; i++)
    {
      // True as soon as any step checks imports.
      if (policies[i].doesCheckImports())
        return true;
    }
    return false;
  }

  protected Class getClass(String className, PolicyClassLoader loader, SearchMetrics metrics,
                           boolean calledFromChildPolicy)
  {
    for (int i = 0; i < policies.length; i++)
    {
      // With steps [cache, parent, local], a class the parent finds is returned before the local
      // step runs.
      Class result = policies[i].getClass(className, loader, metrics, calledFromChildPolicy);
      if (result != null)
        return result;
    }
    return null;
  }

  public URL findResource(String resName, PolicyClassLoader loader, SearchMetrics metrics,
                          boolean calledFromChildPolicy)
  {
    for (int i = 0; i < policies.length; i++)
    {
      URL result = policies[i].findResource(resName, loader, metrics, calledFromChildPolicy);
      if (result != null)
        return result;
    }
    return null;
  }

  public void addAllResources(String resName, List uniqueResults, PolicyClassLoader loader,
                              SearchMetrics metrics, boolean calledFromChildPolicy)
    throws IOException
  {
    for (int i = 0; i < policies.length; i++)
      policies[i].addAllResources(resName, uniqueResults, loader, metrics, calledFromChildPolicy);
  }

  public boolean visit(ClassLoaderVisitor visitor, PolicyClassLoader loader, boolean visitParents,
                       boolean calledFromChildPolicy)
  {
    for (int i = 0; i < policies.length; i++)
    {
      // The first step that returns false stops the walk, and false is passed up.
      if (!policies[i].visit(visitor, loader, visitParents, calledFromChildPolicy))
        return false;
    }
    return true;
  }
}
