/*
 * Records which classes the main loader defines while this search sequence runs, writing each one
 * once to a shared log file. The constructor reads the log path from a property, replaces any
 * existing file, and opens a writer that all instances share. It then caches the main and system
 * loaders and, if the record property is on, writes the sorted names from the external-class map
 * to a separate file. exitGetClass logs each main-loader class that is not in that map, along with
 * the invoking loader and the current stack. The static maps, the writer and the flag are shared,
 * and the code guards them with the class lock.
 */
package oracle.classloader;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import oracle.classloader.util.ClassLoadLogger;
import oracle.classloader.util.InitialLoadersFactory;
import oracle.classloader.util.PropertyUtils;

public class SearchPolicyToLogClassesLoadedByMainLoader extends
    InterceptorSearchSequence {

  private String logFileLocation;

  private PolicyClassLoader mainClassLoader;

  private ClassLoader systemClassLoader;

  /**
   * Keys are class names that exitGetClass never logs. setExternalClasses replaces the whole map,
   * so call it before constructing an instance if the names should appear in the list file.
   */
  private static Map externalClassesForRecording = new HashMap();

  private static String WRITE_LIST_OF_EXTERNAL_CLASSES_KEY = "record.external.classes";

  /**
   * Maps a class name to the name of the first invoking loader logged for it; because every
   * instance shares it, each class is logged at most once.
   */
  private static Map classesLoadedByMainLoaderinAppLoader = new HashMap();

  private String DEFAULT_LOG_FILE_FOR_STATS = "classesloadedbymainloader.log";

  private static String DEFAULT_EXTERNAL_CLASSS_LIST_FILE_NAME = "record-externalclasses.txt";

  private static boolean finishedRecordingExternalClasses = false;

  private static FileWriter logStatsFileWriter;

  public SearchPolicyToLogClassesLoadedByMainLoader(String name,
      SearchPolicy[] policies) {
    super(name, policies);
    try {
      setClassLoaderLogsFileLocation();
      // logStatsFileWriter is static and shared by all instances
      synchronized (SearchPolicyToLogClassesLoadedByMainLoader.class) {
        // The null check runs under the class lock, so only the first instance deletes and
        // recreates the file; later instances reuse that writer.
        if (logFileLocation != null && logStatsFileWriter == null) {
          File logFile = new File(logFileLocation);
          if (logFile.exists()) {
            logFile.delete();
          }
          logStatsFileWriter = new FileWriter(logFileLocation);
        }
      }
    } catch (Exception ex) {
      // The failure is only logged and construction continues; logToStatsFile then does nothing
      // while the writer is null.
      ClassLoadLogger.logException(
          "Failed to initialize with exception : ", ex, false);

    }
    setMainClassLoader();
    setSystemClassLoader();
    // The flag is set only when the property is on, so with it off every construction checks the
    // property again.
    if (!finishedRecordingExternalClasses) {
      writeExternalClassesToFile();
    }
  }

  private static boolean doWriteListOfExternalClasses() {
    return PropertyUtils.getBooleanProperty(
        WRITE_LIST_OF_EXTERNAL_CLASSES_KEY, false);
  }

  public static void setExternalClasses(Map externClasses) {
    externalClassesForRecording = externClasses;
  }

  public static Map getMapForClassesLoadedByMain() {
    return classesLoadedByMainLoaderinAppLoader;
  }

  private static Map getExternalClasses() {
    return externalClassesForRecording;
  }

  private void setMainClassLoader() {
    mainClassLoader = ClassLoaderQuery.getMainLoader();
  }

  private void setSystemClassLoader() {
    systemClassLoader = InitialLoadersFactory.class.getClassLoader();
  }

  private ClassLoader getSystemClassLoader() {
    return this.systemClassLoader;
  }

  private PolicyClassLoader getMainClassLoader() {
    return this.mainClassLoader;
  }

  @Override
  protected Class exitGetClass(Class cl, String className,
      PolicyClassLoader loader, boolean fromChild) {
    if (cl != null) {
      // Only classes whose defining loader is the main loader count; a class defined by any other
      // loader is returned without logging.
      if (cl.getClassLoader() == this.getMainClassLoader()) {
        if (!getExternalClasses().containsKey(className)) {
          String loaderName = loader.getName();
          synchronized (SearchPolicyToLogClassesLoadedByMainLoader.class) {
            if (!getMapForClassesLoadedByMain()
                .containsKey(className)) {
              getMapForClassesLoadedByMain().put(
                  className, loaderName);
              logToStatsFile("Classname=" + className
                  + "\n" + ",invoking loader=" + loader);
              logToStatsFile("--------------------------- Printing stack ------------------------ ");

              // The Error is never thrown; it only captures the current call stack, so the log
              // shows which code path led to the main loader.
              StackTraceElement[] elems = (new Error())
                  .getStackTrace();
              if (elems != null) {
                for (int i = 0; i < elems.length; i++) {
                  logToStatsFile(elems[i].toString());
                }
              }

            }
          }
        }

      }
    }
    return cl;
  }

  private boolean checkForAnEntryInMapForSameLoader(
      String className, String loaderName) {
    // The result is true only when className was already recorded under exactly loaderName.
    boolean result = false;
    if (getMapForClassesLoadedByMain().containsKey(className)) {
      String loader = (String) getMapForClassesLoadedByMain()
          .get(className);
      if (loader.equals(loaderName)) {
        result = true;
      }
    }
    return result;
  }

  protected void setClassLoaderLogsFileLocation() {
    logFileLocation = PropertyUtils.getProperty(
        SearchPolicyToLogClassesLoadedByMainLoader.LOG_FILE_NAME_LOGGING_CLASSES_FROM_MAIN_KEY,
        DEFAULT_LOG_FILE_FOR_STATS);
  }

  protected String getClassLoaderLogsFileLocation() {
    return logFileLocation;
  }

  public static FileWriter getLogStatsWriter() {
    return logStatsFileWriter;
  }

  /**
   * As a static synchronized method it takes the class lock used elsewhere. After any write
   * failure the writer is closed and set to null, so later messages are dropped.
   */
  public synchronized static void logToStatsFile(String message) {
    try {
      if (logStatsFileWriter != null) {
        logStatsFileWriter.write(message + "\n");
        logStatsFileWriter.flush();

      }
    } catch (Exception ex) {
      ClassLoadLogger
          .logException(
              "Failed to write to stats file with exception : ",
              ex, false);
      try {
        if (logStatsFileWriter != null) {
          logStatsFileWriter.close();
        }
      } catch (Exception closeex) {
        ClassLoadLogger
            .logException(
                "Failed to close stats file with exception : ",
                closeex, false);

      }
      logStatsFileWriter = null;

    }
  }

  /**
   * Writes into the working directory. An existing file is deleted first, so append mode starts
   * from an empty file.
   */
  private static synchronized void writeExternalClassesToFile() {
    if (doWriteListOfExternalClasses()) {

      if (getExternalClasses() != null) {
        try {
          File externalClassesFile = new File(
              DEFAULT_EXTERNAL_CLASSS_LIST_FILE_NAME);
          if (externalClassesFile.exists()) {
            externalClassesFile.delete();
          }

          FileWriter externalfileWriter = new FileWriter(
              DEFAULT_EXTERNAL_CLASSS_LIST_FILE_NAME, true);

          if (externalClassesForRecording != null) {
            // The TreeMap copy orders keys by string order; for example, keys "b.X" and "a.Y" are
            // written as a.Y, then b.X.
            TreeMap map = new TreeMap(
                externalClassesForRecording);
            Iterator it = map.entrySet().iterator();
            while (it.hasNext()) {
              Map.Entry pairs = (Map.Entry) it.next();
              externalfileWriter.write(pairs.getKey() + "\n");
              externalfileWriter.flush();
            }
            externalfileWriter.close();
          }

        } catch (Exception ex) {
          ClassLoadLogger.logException(
              "Failed to write external classes list with exception : ",
              ex, false);

        }

      }
      // This is set even if writing failed, so a failed attempt is not retried.
      finishedRecordingExternalClasses = true;
    }
  }
  public static final String LOG_FILE_NAME_LOGGING_CLASSES_FROM_MAIN_KEY = "log.file.name";

}
