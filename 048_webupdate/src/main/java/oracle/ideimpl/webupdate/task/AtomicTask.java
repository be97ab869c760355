package oracle.ideimpl.webupdate.task;

import oracle.ideimpl.webupdate.UpdateArb;
import oracle.javatools.data.HashStructure;

/**
 * A step of an installation that can be undone: perform does it, rollback undoes a performed
 * task and commit makes it final (e.g. drops backups). Its settings are kept in properties, so a
 * task can be recorded and performed later (a task class needs a public no-argument
 * constructor for that).
 */
public abstract class AtomicTask
{
  private final HashStructure _properties = HashStructure.newInstance();
  private TaskContext _context;

  public HashStructure getProperties()
  {
    return _properties;
  }

  public abstract void perform(TaskContext tc) throws TaskFailedException;

  public abstract void rollback(TaskContext tc) throws TaskFailedException;

  /**
   * Makes the performed task final; nothing by default.
   */
  public void commit(TaskContext tc) throws TaskFailedException
  {
  }

  void setContext(TaskContext tc)
  {
    _context = tc;
  }

  /**
   * A point where the running task stops when the user canceled it.
   */
  protected void pause() throws TaskFailedException
  {
    if (_context != null && _context.getProgress().isCanceled())
      throw new TaskFailedException(UpdateArb.getString(150));
  }
}
