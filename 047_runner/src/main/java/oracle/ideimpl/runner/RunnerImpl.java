package oracle.ideimpl.runner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.ide.model.Folder;
import oracle.ide.model.Node;
import oracle.ide.runner.RunProcess;
import oracle.ide.runner.Runner;
import oracle.ide.runner.StarterFactory;
import oracle.ide.view.View;

/*
 * The run manager as the runners see it (Runner.getRunner()): the starter
 * factories registered for node classes, and the Processes folder and
 * window of the run manager.
 */
final class RunnerImpl extends Runner
{
  RunnerImpl(RunManager runManager)
  {
    this.runManager = runManager;
  }

  public synchronized void registerStarterFactory(Class nodeClass, StarterFactory factory)
  {
    List list = (List) factories.get(nodeClass);
    if ( list == null )
    {
      list = new ArrayList();
      factories.put(nodeClass, list);
    }
    list.add(new StarterFactoryWrapper(factory));
  }

  /**
   * The factories of the node's class first, then those of its
   * superclasses and interfaces, each in the order they were registered.
   */
  public synchronized List getStarterFactories(Node node)
  {
    List result = new ArrayList();
    for ( Class c = node.getClass(); c != null; c = c.getSuperclass() )
    {
      addFactories(result, c);
      Class[] interfaces = c.getInterfaces();
      for ( int i = 0; i < interfaces.length; i++ )
      {
        addFactories(result, interfaces[i]);
      }
    }
    return result;
  }

  private void addFactories(List result, Class nodeClass)
  {
    List list = (List) factories.get(nodeClass);
    if ( list != null )
    {
      for ( Iterator i = list.iterator(); i.hasNext(); )
      {
        StarterFactory factory = ((StarterFactoryWrapper) i.next()).getStarterFactory();
        if ( !result.contains(factory) )
        {
          result.add(factory);
        }
      }
    }
  }

  public Folder getRunManagerFolder()
  {
    return runManager.getProcessesFolder();
  }

  public View getRunManagerWindow()
  {
    return runManager.getWindow();
  }

  public void viewRunManager()
  {
    runManager.viewRunManager();
  }

  public boolean selectProcess(RunProcess runProcess)
  {
    return runManager.selectProcess(runProcess);
  }

  private final RunManager runManager;
  private final Map factories = new LinkedHashMap();
}
