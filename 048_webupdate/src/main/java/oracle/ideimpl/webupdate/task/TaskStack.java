package oracle.ideimpl.webupdate.task;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks performed so far, in order: they are rolled back in reverse order, or committed.
 */
public class TaskStack
{
  private final List _performed = new ArrayList();

  /**
   * Performs the task; when it fails, the tasks performed before it are rolled back and the
   * failure is thrown.
   */
  public void performTask(AtomicTask task, TaskContext tc) throws TaskFailedException
  {
    task.setContext(tc);
    try
    {
      task.perform(tc);
    }
    catch (TaskFailedException e)
    {
      rollbackTasks(tc);
      throw e;
    }
    _performed.add(task);
  }

  public void rollbackTasks(TaskContext tc) throws TaskFailedException
  {
    while (!_performed.isEmpty())
      ((AtomicTask) _performed.remove(_performed.size() - 1)).rollback(tc);
  }

  public void commitTasks(TaskContext tc) throws TaskFailedException
  {
    for (int i = 0; i < _performed.size(); i++)
      ((AtomicTask) _performed.get(i)).commit(tc);
    _performed.clear();
  }
}
