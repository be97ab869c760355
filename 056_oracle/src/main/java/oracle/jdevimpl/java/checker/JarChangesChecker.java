package oracle.jdevimpl.java.checker;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeActivationEvent;
import oracle.ide.IdeActivationListener;
import oracle.ide.config.EnvironOptions;
import oracle.ide.config.Preferences;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.jdeveloper.java.locator.JarURLClassLocator;
import oracle.jdeveloper.java.provider.ProjectFileProvider;

/**
 * Class used to check if any of the jar files that define the classpath for any of
 * the project of an application have changed.
 * <p>
 * To determine if there are any changes the method {@link JarURLClassLocator#lastJarChanges()}
 * is called.
 * <p>
 * The below are exceptions to this criteria:
 * <ul>
 * <li>If the Auto-Reload flag is not checked nothing is done.
 * <li>If no jar file has modified time greater than 0.
 * <li>If the last modified time of the jar is less the time the cache was flushed there
 * is nothing to do.
 * </ul>
 */
public class JarChangesChecker implements IdeActivationListener, Controller {

  /**
   * Non-null only while a check thread is running. It blocks a second check from starting, and
   * run() sets it back to null when it finishes.
   */
  private static volatile CheckJarChanges checkJarThread = null;

  /**
   * Registers this checker as activation listener and as controller of the reload action.
   */
  public JarChangesChecker() {
    // Two triggers start a check: the IDE window being activated (only when auto-reload is
    // enabled), and the action with command id 72 (a manual request).
    Ide.getMainWindow().addIdeActivationListener(this);
    // The same command id 72 is tested in handleEvent; change both together.
    IdeAction reloadAction = IdeAction.find(72);
    if (reloadAction != null) {
      reloadAction.addController(this);
    }
  }

  /**
   * Delegates the call to {@link #checkJarChanges()} if auto-reload is enabled.
   * 
   * @see IdeActivationListener#activated(IdeActivationEvent)
   */
  public void activated(IdeActivationEvent e) {
    EnvironOptions envOpts = EnvironOptions.getInstance(Preferences.getPreferences());
    if (envOpts.getAutoReloadExtMod()){
        checkJarChanges();
    }
  }

  /**
   * @see IdeActivationListener#deactivated(IdeActivationEvent)
   */
  public void deactivated(IdeActivationEvent e) {
  }

  /**
   * @see Controller#update(IdeAction, Context)
   */
  public boolean update(IdeAction action, Context context) {
    return false;
  }

  /**
   * If the command id for the action is a manual reload it delegates the call
   * to {@link #checkJarChanges()}
   * 
   * @see Controller#handleEvent(IdeAction, Context)
   */
  public boolean handleEvent(IdeAction action, Context context) {
    if(action.getCommandId() == 72){
      checkJarChanges();
    }
    return false;
  }

  /**
   * Starts up the thread to check the jar changes. First it constructs the list of
   * open projects.
   */
  private void checkJarChanges(){
    HashSet<Project> openedProjects = new HashSet<Project>();
    Iterator nodeIterator = NodeFactory.getOpenNodes();
    while(nodeIterator.hasNext()){
      Node node = (Node)nodeIterator.next();
      // Only Project nodes are kept. The HashSet drops any duplicate open nodes.
      if(node instanceof Project){//...discard workspace
        openedProjects.add((Project)node);
      }
    }
    //We only start up if there are opened projects. Also we prevent the creation if there 
    //is already a thread running.
    if(checkJarThread == null && !openedProjects.isEmpty()){
      // The thread takes over this set and clears it when done.
      checkJarThread = new CheckJarChanges(openedProjects);
      checkJarThread.setName("Check Jar Changes");
      checkJarThread.start();
    }
  }

  /**
   * Thread used to check any jar changes. If any it flushes the cache of the project file provider.
   *
   */
  private static class CheckJarChanges extends Thread{

    private Collection<Project> openedProjects;
    
    public CheckJarChanges(Collection<Project> list) {
      // Priority 2 is below Thread.NORM_PRIORITY (5), so the check yields to normal-priority
      // threads.
      setPriority(2); 
      openedProjects = list;
    }

    /**
     * If the max(last modified time for jar) > 0 then enter the algorithm otherwise
     * there is no jar file that has changed. If the max(last modified time for jar)
     * is greater than the last time the cache was flushed then flush cache for project.
     */
    @Override
    public void run() {
      // Read once, so every project is compared against the same timestamp. A value of 0 or less
      // means no jar change was recorded, and nothing is flushed.
      long lastJarChangesTime = JarURLClassLocator.lastJarChanges();
      try {
      Iterator projIterator = openedProjects.iterator();
      while(projIterator.hasNext()){
        Project project = (Project)projIterator.next();
        if(lastJarChangesTime > 0){//...flush is needed only if jars changed
          ProjectFileProvider provider = ProjectFileProvider.getInstance(project);
          // For example, if the jar changed at 1000 and the cache was flushed at 900, the cache is
          // flushed. If it was flushed at 1200, it is left alone.
          if(provider.lastCacheFlushed() < lastJarChangesTime){
            provider.flushCache();
          } 
        }
      }
      } finally {
      openedProjects.clear();
      // This reset must stay last, so that a new check cannot start while projects are still being
      // processed.
      JarChangesChecker.checkJarThread = null;
      }
    }
  }
}
