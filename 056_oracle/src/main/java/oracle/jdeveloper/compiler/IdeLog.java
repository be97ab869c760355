package oracle.jdeveloper.compiler;

import java.util.ArrayList;

import oracle.ide.log.LogPage;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ojc.interfaces.Storage;

/**
 * The build's log: counts the errors and warnings of the current build and hands each one, as
 * an {@link IdeLog.Message}, to the log pages registered for the build.
 */
public class IdeLog implements Translator.Log
{
  /**
   * One line of the build log. Besides errors and warnings it carries the marks a page needs:
   * a build starting or completed, and the removal of the messages of a file or a project.
   */
  public static class Message
  {
    static final int ERROR = 0;
    static final int WARNING = 1;
    static final int STARTING = 2;
    static final int REMOVE = 3;
    static final int COMPLETED = 4;
    static final int NO_DETAILS = 5;

    public final Workspace workspace;
    public final Project project;
    public final Storage fname;
    public final String msg;
    public final int line;
    public final int col;
    public final int errCode;
    private final int _kind;

    /** What fixes the problem the message tells of, when something can; else null. */
    public FixEvent fixEvent;

    /** What shows the problem when the message is activated, instead of its file; else null. */
    public ActivateEvent activateEvent;

    public Message(Workspace workspace, Project project, Storage fname, String msg,
                   int line, int col, int errCode, int kind)
    {
      this.workspace = workspace;
      this.project = project;
      this.fname = fname;
      this.msg = msg;
      this.line = line;
      this.col = col;
      this.errCode = errCode;
      _kind = kind;
    }

    public boolean isError()
    {
      return _kind == ERROR;
    }

    public boolean isWarning()
    {
      return _kind == WARNING;
    }

    public boolean isStarting()
    {
      return _kind == STARTING;
    }

    public boolean isRemove()
    {
      return _kind == REMOVE;
    }

    public boolean isCompleted()
    {
      return _kind == COMPLETED;
    }

    public boolean isNoDetails()
    {
      return _kind == NO_DETAILS;
    }

    public Project getProject()
    {
      return project;
    }

    public Workspace getWorkspace()
    {
      return workspace;
    }

    /**
     * The text with its kind in front: "Error: ..." or "Warning: ...".
     */
    public String getMessage()
    {
      return (isError() ? CompArb.getString(CompArb.ERROR_PREFIX)
                        : CompArb.getString(CompArb.WARNING_PREFIX)) + ": " + msg;
    }

    /**
     * The line as the compiler prints it: "path(line,col): Error: text".
     */
    public String toString()
    {
      if (fname == null)
      {
        return getMessage();
      }
      return fname.getPath() + '(' + line + ',' + col + "): " + getMessage();
    }
  }

  /**
   * Fixes the problem of a message, e.g. from the problems page's fix action.
   */
  public interface FixEvent
  {
    boolean canFix(Message msg);

    void fix(Message msg);
  }

  /**
   * Shows the problem of a message.
   */
  public interface ActivateEvent
  {
    void activate(Message msg);
  }

  private final ArrayList _pages = new ArrayList();
  private Workspace _workspace;
  private Project _project;
  private int _errors;
  private int _warnings;

  public IdeLog()
  {
  }

  public static int getUnusedImportCode()
  {
    return oracle.ojc.compiler.Message.warningUnusedImport.getNumber();
  }

  public static int getPartialUsedStarImportCode()
  {
    return oracle.ojc.compiler.Message.warningPartialUsedStarImport.getNumber();
  }

  public static boolean isUnusedImportWarning(Message msg)
  {
    return msg.isWarning() && msg.errCode == getUnusedImportCode();
  }

  public static boolean isPartiallyUsedImportWarning(Message msg)
  {
    return msg.isWarning() && msg.errCode == getPartialUsedStarImportCode();
  }

  public Workspace getWorkspace()
  {
    return _workspace;
  }

  public void setWorkspace(Workspace workspace)
  {
    _workspace = workspace;
  }

  public Project getProject()
  {
    return _project;
  }

  public void setProject(Project project)
  {
    _project = project;
  }

  public synchronized void error(Storage source, int line, int col, int errNumber,
                                 String errMsg)
  {
    _errors++;
    post(new Message(_workspace, _project, source, errMsg, line, col, errNumber,
                     Message.ERROR));
  }

  public synchronized void warning(Storage source, int line, int col, int errNumber,
                                   String errMsg)
  {
    _warnings++;
    post(new Message(_workspace, _project, source, errMsg, line, col, errNumber,
                     Message.WARNING));
  }

  /**
   * Tells the pages to drop the messages of source, or of the current project when source is
   * null.
   */
  public void clear(Storage source)
  {
    post(new Message(_workspace, _project, source, null, 0, 0, 0, Message.REMOVE));
  }

  public synchronized int nerrors()
  {
    return _errors;
  }

  public synchronized int nwarnings()
  {
    return _warnings;
  }

  /**
   * Starts a new build: the counts go back to zero and the pages are told.
   */
  public synchronized void reinit()
  {
    _errors = 0;
    _warnings = 0;
    post(new Message(_workspace, _project, null, null, 0, 0, 0, Message.STARTING));
  }

  /**
   * Ends the build: the pages are told, and those that queue messages show them all.
   */
  public void completed()
  {
    post(new Message(_workspace, _project, null, null, 0, 0, 0, Message.COMPLETED));
    LogPage[] pages = getPages();
    for (int i = 0; i < pages.length; i++)
    {
      if (pages[i] instanceof ProblemsPage)
      {
        ((ProblemsPage) pages[i]).finishAsynchronousLogging();
      }
    }
  }

  /**
   * The page receives the messages of the builds from now on; a page registered twice receives
   * them once.
   */
  public void registerAsynchronousLogPage(LogPage page)
  {
    synchronized (_pages)
    {
      if (page == null || _pages.contains(page))
      {
        return;
      }
      _pages.add(page);
    }
    if (page instanceof ProblemsPage)
    {
      ((ProblemsPage) page).startAsynchronousLogging();
    }
  }

  public void unregisterAsynchronousLogPage(LogPage page)
  {
    boolean removed;
    synchronized (_pages)
    {
      removed = _pages.remove(page);
    }
    if (removed && page instanceof ProblemsPage)
    {
      ((ProblemsPage) page).finishAsynchronousLogging();
    }
  }

  private LogPage[] getPages()
  {
    synchronized (_pages)
    {
      return (LogPage[]) _pages.toArray(new LogPage[_pages.size()]);
    }
  }

  private void post(Message msg)
  {
    LogPage[] pages = getPages();
    for (int i = 0; i < pages.length; i++)
    {
      if (pages[i] instanceof ProblemsPage || msg.isError() || msg.isWarning())
      {
        pages[i].log(msg);
      }
    }
  }
}
