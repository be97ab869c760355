package oracle.ide.boot;

import java.net.URL;

import oracle.classloader.util.ClassLoadEnvironment;

/**
 * Specifies the appropriate initialization settings for the IDE environment.
 *
 */
public final class IdeClassLoadEnvironment extends ClassLoadEnvironment {
    /**
     * Creating a URL with the "code-source" scheme makes the JVM resolve its handler now; an
     * unknown scheme throws here.
     */
    protected void doInitURLHandling() throws Exception {
        // Force the registration of the "code-source" protocol handler.
        new URL("code-source:/foo");
    }

    protected boolean doCommitLoaderBeforeInvokeMain() {
        // The named policy loaders will all be committed
        // with the appropriate setting.
        return false;
    }
}
