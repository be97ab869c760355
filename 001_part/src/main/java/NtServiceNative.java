/*
 * Loads a native library once, when the class initializes, and exposes one native call that stops
 * services for a given home.
 */
import oracle.sysman.oii.oiil.OiilNativeException;

public class NtServiceNative
{
   static
   {
        // The file name is appended directly to the directory property, so that value must end
        // with a path separator.
        String toLoad = new String(System.getProperty("oracle.installer.NatLibDir") + "ntServiceActions.dll");
        System.load(toLoad);
   }
   
   public native void ntStopAllServices(String homeName) throws OiilNativeException;
}
