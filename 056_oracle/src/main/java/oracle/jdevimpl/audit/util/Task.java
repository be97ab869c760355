/*
 * Unit of work for SwingExecutor: execute runs on its worker thread, and commit runs on the Swing
 * thread.
 */
package oracle.jdevimpl.audit.util;

public abstract class Task
{
    public abstract Object execute(Object input);

    public void cancelExecute()
  { 
    // do nothing
  }
    
    /**
     * Receives what execute returned, or the Throwable it threw.
     */
    public abstract void commit(Object output);
    
    public void cancelCommit()
  { 
    // do nothing
  }

    public void close()
  { 
    // do nothing
  }

    public abstract String getName();
}
