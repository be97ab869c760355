package oracle.ide.runner;

import oracle.ide.Addin;

/**
 * The IDE's profiler as other extensions see it. The profiler addin
 * installs itself with setProfiler.
 */
public abstract class Profiler implements Addin
{
  private static Profiler s_profiler;

  public static Profiler getProfiler()
  {
    return s_profiler;
  }

  public static void setProfiler(Profiler profiler)
  {
    s_profiler = profiler;
  }
}
