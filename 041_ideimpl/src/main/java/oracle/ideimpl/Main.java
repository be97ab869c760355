package oracle.ideimpl;

import java.util.logging.Level;

import oracle.ide.IdeArgs;
import oracle.ide.IdeCore;
import oracle.ide.IdeRunner;
import oracle.ide.IdeStarter;
import oracle.ide.performance.PerformanceLogger;
import oracle.ideri.util.Product;

/**
 * The main class for JDeveloper that is invoked from the command line.
 * It starts up a {@link oracle.ide.IdeStarter IdeStarter} with an
 * {@link DefaultIdeCore IdeCore}, which initializes the JDeveloper
 * runtime.  If the "ide.runner.class" property is set, an
 * {@link oracle.ide.IdeRunner IdeRunner} loaded through the context
 * class loader is then run with that starter.
 */
public final class Main {

  private Main() {
    super();
  }
  
  /**
   * The main entry point for the JDeveloper IDE.
   * 
   * @param args command line arguments that are either application
   *             specific, or are recognized by the IDE
   */
  public static void main(String[] args) {
    // Log the time elapsed since the launcher recorded its start.
    String startStr = System.getProperty("ide.bootstrap.start");
    if (startStr != null) {
      try {
        long start = Long.parseLong(startStr);
        // Cleared once read, so a second call to main in the same VM does not log a stale
        // bootstrap interval.
        System.clearProperty("ide.bootstrap.start");
        long end = System.nanoTime();
        // Converts nanoseconds to milliseconds; for example, 2,500,000,000 ns gives 2500 ms. The
        // result is only meaningful if the property holds a System.nanoTime value from this VM.
        long msElapsed = (end - start) / 1000000L;
        PerformanceLogger.get().log(Level.INFO, "IDE launcher bootstrap", msElapsed);
      } catch (Exception e) {
        // A malformed property value is printed here and does not stop startup.
        e.printStackTrace();
      }
    }

    PerformanceLogger.get().startTiming("oracle.ideimpl.IdeMain.main", "Starting IDE");
    new Main().start(args);
    PerformanceLogger.get().stopTiming("oracle.ideimpl.IdeMain.main", "Total startup time");
  }
  
  private void start(String[] arguments) {
    try {
      // Get the product ID. If null, use a good default.
      String productID = Product.getProductID();
      if (productID == null) {
        productID = "oracle.ide";
      }

      String command = System.getProperty("ide.command");
      
      String starterTypeName = System.getProperty("ide.starter.class");
      
      IdeStarter starter;
      
      if (starterTypeName != null) {
        // Create an instance of the real starter
        Class type = Class.forName(starterTypeName);
        // The named class needs an accessible no-argument constructor and must implement
        // IdeStarter; otherwise the catch below exits with status 1.
        starter = (IdeStarter) type.newInstance();
      } else {
        starter = new DefaultIdeStarter();
      }
      
      IdeCore ideCore = new DefaultIdeCore(new IdeArgs(arguments), productID);

      starter.startIde(command, arguments, ideCore);
 
      String runnerTypeName = System.getProperty("ide.runner.class");
      if (runnerTypeName != null) {
          // Read only after startIde returns, so the runner class is resolved through the context
          // class loader as it stands once the IDE has started.
          ClassLoader extensionClassLoader = 
                            Thread.currentThread().getContextClassLoader();
        
          Class type = Class.forName(runnerTypeName, true, 
                                     extensionClassLoader);
          IdeRunner runner = (IdeRunner) type.newInstance();
            
          runner.runCommand(starter);
      }
        
    } catch (Throwable t) {
      // Any Throwable, including errors from the starter or runner, ends the VM with exit status
      // 1.
      t.printStackTrace();
      System.exit(1);
    }
  }
}
