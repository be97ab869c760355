/*
 * Holds one process-wide compiler in a static field and declares what a build system implements:
 * compiling a context, checking or stopping a build, locking a context, adding and removing build
 * listeners, and reaching its output and error logs.
 */
package oracle.ide.compiler;

import oracle.ide.Context;
import oracle.ide.log.LogPage;

/**
 * The IDE's compiler. The build system registers its instance with {@link #setCompiler};
 * everyone else reaches it through {@link #getCompiler}.
 */
public abstract class Compiler
{
  /**
   * Null until setCompiler runs, so getCompiler returns null before then; each later call replaces
   * the earlier instance.
   */
  private static Compiler _compiler;

  public static Compiler getCompiler()
  {
    return _compiler;
  }

  public static void setCompiler(Compiler compiler)
  {
    _compiler = compiler;
  }

  public abstract boolean isBusy(Context ctx);

  public abstract void stopBuild(Context ctx);

  public abstract boolean compile(Context context, boolean rebuild, boolean wait);

  public abstract boolean compile(Context context, boolean rebuild, boolean wait,
                                  boolean saveFirst);

  public abstract boolean addBuildSystemListener(BuildSystemListener l);

  public abstract boolean removeBuildSystemListener(BuildSystemListener l);

  public abstract boolean lock(Context ctx, boolean wait);

  public abstract boolean unlock(Context ctx);

  public abstract void logOutMsg(String text);

  public abstract LogPage getOutputLog();

  public abstract LogPage getErrorLog();
}
