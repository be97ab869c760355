package oracle.ide.log;

import oracle.ide.Context;

/**
 * Keeps the log page an action works on in its Context.
 */
public final class LogContext
{
  private static final String LOG_PAGE = "oracle.ide.log.LogPage";

  private LogContext()
  {
  }

  public static LogPage getLogPage(Context context)
  {
    return context != null ? (LogPage) context.getProperty(LOG_PAGE) : null;
  }

  public static void setLogPage(Context context, LogPage page)
  {
    context.setProperty(LOG_PAGE, page);
  }
}
