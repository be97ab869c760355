package oracle.ideimpl;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

import oracle.ide.Ide;
import oracle.ide.IdeCore;
import oracle.ide.IdeStarter;

/**
 * Starts the IDE on the event dispatch thread, since starting it makes and shows the main
 * window and lets the addins build their user interface. A failure of the start is thrown
 * back to the caller.
 */
public final class DefaultIdeStarter extends IdeStarter {

  public DefaultIdeStarter() {
    super();
  }

  public void startIde(String appName, String[] args, final IdeCore ideCore) {
    if (EventQueue.isDispatchThread()) {
      Ide.startup(ideCore);
      return;
    }
    // The extensions are found through the context class loader, which the launcher set on this
    // thread; the event dispatch thread gets the same one.
    final ClassLoader loader = Thread.currentThread().getContextClassLoader();
    try {
      EventQueue.invokeAndWait(new Runnable() {
        public void run() {
          Thread.currentThread().setContextClassLoader(loader);
          Ide.startup(ideCore);
        }
      });
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new IllegalStateException("Interrupted while starting the IDE", e);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException)
        throw (RuntimeException)cause;
      if (cause instanceof Error)
        throw (Error)cause;
      throw new IllegalStateException(cause);
    }
  }
}
