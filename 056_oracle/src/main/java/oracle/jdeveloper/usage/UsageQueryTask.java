package oracle.jdeveloper.usage;

import oracle.jdeveloper.usage.util.BackgroundTask;

/**
 * A running usage search, as returned by UsageManager. Its findings go to the listener given to
 * the search; the task itself gives the progress and can be cancelled.
 */
public interface UsageQueryTask extends BackgroundTask
{
}
