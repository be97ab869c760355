package oracle.ide.runner;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.layout.IdeLayout;
import oracle.ide.model.DefaultElement;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

/**
 * A run of something in a project: it starts its Starter and tells its listener when the run
 * finishes. It shows in the run manager's window.
 */
public abstract class RunProcess extends DefaultElement
{
  private static final SimpleAttributeSet OUT = new SimpleAttributeSet();
  private static final SimpleAttributeSet ERR = new SimpleAttributeSet();

  static
  {
    StyleConstants.setForeground(ERR, Color.red);
  }

  private final Project _project;
  private RunProcessListener _listener;
  private Starter _starter;

  protected RunProcess(Project project)
  {
    _project = project;
  }

  /**
   * Returns the node a run in the context starts from: the selected node, else the context's
   * node, else its project.
   */
  public static Node getContextNodeForRun(Context context)
  {
    if (context == null)
    {
      return null;
    }
    Element element = context.getElement();
    if (element instanceof Node)
    {
      return (Node) element;
    }
    return context.getNode() != null ? context.getNode() : context.getProject();
  }

  public static AttributeSet getSystemOutAttributeSet()
  {
    return OUT;
  }

  public static AttributeSet getSystemErrAttributeSet()
  {
    return ERR;
  }

  public Project getProject()
  {
    return _project;
  }

  /**
   * Returns the context the process runs in: its project and the workspace holding it (the
   * active workspace when no open workspace does).
   */
  public Context getContext()
  {
    Context context = new Context();
    context.setProject(_project);
    Workspace workspace = Ide.getActiveWorkspace();
    for (Iterator i = Ide.getWorkspaces().getChildren(); i.hasNext(); )
    {
      Object w = i.next();
      if (w instanceof Workspace && ((Workspace) w).containsChild(_project))
      {
        workspace = (Workspace) w;
        break;
      }
    }
    context.setWorkspace(workspace);
    return context;
  }

  public void setRunProcessListener(RunProcessListener listener)
  {
    _listener = listener;
  }

  /**
   * Told by the run manager that the process became the active one.
   */
  public void selected()
  {
  }

  /**
   * Told by the run manager that another process became the active one.
   */
  public void unselected()
  {
  }

  /**
   * The layout the IDE shows while the process is the active one; null for the design layout.
   */
  public IdeLayout getProcessLayout()
  {
    return null;
  }

  /**
   * Checks that the process can run the node in the given way.
   * @param errors receives the messages of why it cannot
   */
  public abstract boolean canRun(String runType, Object target, Node node, List errors);

  /**
   * Returns the starter of this run, or null when nothing can run.
   */
  protected abstract Starter createStarter();

  /**
   * Starts the run.
   * @return false if it could not start
   */
  public boolean start()
  {
    _starter = createStarter();
    return _starter != null && _starter.start();
  }

  public boolean canTerminate()
  {
    return _starter != null && _starter.canTerminate();
  }

  public void terminate()
  {
    if (_starter != null)
    {
      _starter.terminate();
    }
  }

  /**
   * Called by the starter when the run is over, with the exit code of what ran.
   */
  protected void finished(int exitCode)
  {
    RunProcessListener listener = _listener;
    if (listener != null)
    {
      listener.processFinished(exitCode);
    }
  }

  /**
   * Called when the user double-clicks the process in the run manager; shows its output.
   */
  public void doubleClicked()
  {
  }
}
