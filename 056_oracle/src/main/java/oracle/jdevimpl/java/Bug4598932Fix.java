package oracle.jdevimpl.java;

/**
 * Whether background scans of open files only try to lock a text buffer, going on without the
 * lock when another thread holds it, rather than wait for it and risk a deadlock with a thread
 * that holds the buffer and waits for the scan. On unless the system property
 * "Bug4598932Fix.preventDeadlock" is "false".
 */
public final class Bug4598932Fix
{
  private Bug4598932Fix()
  {
  }

  public static boolean getPreventDeadlock()
  {
    return !"false".equals(System.getProperty("Bug4598932Fix.preventDeadlock"));
  }
}
