/*
 * A LogManager that, whenever a logger is newly registered, records the registering thread's
 * context class loader, but only if that loader is a PolicyClassLoader acting as an application
 * loader. The map is created on first use, so getApplicationLoggers returns null until such a
 * logger has been added.
 */
package oracle.classloader.util;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import oracle.classloader.PolicyClassLoader;

public class ApplicationLogManager extends LogManager {

    /**
     * Maps each Logger to its application loader. Writes hold the class lock, which is taken both
     * by addLogger's inner block and by the static remove method.
     */
    private static HashMap applicationLoggers;

    public synchronized boolean addLogger(Logger logger) {
        boolean isNewLogger = super.addLogger(logger);
        // Only a logger the superclass accepted as new is recorded. If a logger with the same name
        // is already registered, super returns false and the map is left unchanged.
        if (isNewLogger) {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (((loader instanceof PolicyClassLoader) && ((PolicyClassLoader)loader).isApplicationLoader())) {
                synchronized (ApplicationLogManager.class) {
                    if (applicationLoggers == null) {
                        applicationLoggers = new HashMap();
                    }
                    applicationLoggers.put(logger, loader);
                }
            }
        }
        return isNewLogger;
    }

    public static Map getApplicationLoggers() {
        return applicationLoggers;
    }

    public static synchronized void removeApplicationLoggerFromList(Logger logger) {
        if (applicationLoggers != null) {
            applicationLoggers.remove(logger);
        }
    }

}
