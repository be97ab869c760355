package oracle.xquery.exec;

/**
 * Execution trace of the iterators. Messages up to the level set in the system property
 * oracle.xquery.trace (0, the default, prints nothing) go to standard error.
 */
public class Trace
{
  private static final int level = Integer.getInteger("oracle.xquery.trace", 0).intValue();

  public static void trace(int lvl, String mesg)
  {
    if (lvl <= level)
      System.err.println(mesg);
  }

  public static void trace(int lvl, Object source, String mesg)
  {
    if (lvl <= level)
      System.err.println(source.getClass().getName() + ": " + mesg);
  }
}
