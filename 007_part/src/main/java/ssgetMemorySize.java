/*
 * Loads a native library at class initialization from the directory named by
 * oracle.installer.NatLibDir and declares the native ssgetMemorySize call. getMemorySize uses it
 * for IDs 2, 197 and 453.
 */
import oracle.sysman.oii.oiix.OiixPlatform;

public class ssgetMemorySize {

    static {
        OiixPlatform  cPlatform = new OiixPlatform();
        int platID = cPlatform.getCurrentPlatform();
        String toLoad = null;
        // ID 2 gets ssMemorySizeHPUX.sl, 197 gets ssMemorySizeHPIA64.so, and any other ID gets
        // ssMemorySize.so. The file name is appended directly, so the property must end with a
        // path separator.
        if ( platID == 2 ) {
            toLoad = new String(System.getProperty("oracle.installer.NatLibDir") +
                                      "ssMemorySizeHPUX.sl");
} else if ( platID == 197) {
             toLoad = new String(System.getProperty("oracle.installer.NatLibDir") +
                       "ssMemorySizeHPIA64.so");

        } else {
             toLoad = new String(System.getProperty("oracle.installer.NatLibDir") +
                "ssMemorySize.so");

        }
        System.load(toLoad) ;
    }

    public native int ssgetMemorySize();
}
