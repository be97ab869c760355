package oracle.ide.history;

import oracle.ide.Context;

/**
 * Keeps the local-history state a command works on in its Context.
 */
public final class HistoryContext
{
  private static final String LOCAL_STATE = "oracle.ide.history.LocalState";

  private HistoryContext()
  {
  }

  public static LocalState getLocalState(Context context)
  {
    return context != null ? (LocalState) context.getProperty(LOCAL_STATE) : null;
  }

  public static void setLocalState(Context context, LocalState state)
  {
    context.setProperty(LOCAL_STATE, state);
  }
}
