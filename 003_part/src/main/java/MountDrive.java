/**
 * Loads a native library once, when the class is initialised, from the directory named by a system
 * property, and exposes one native method taking a device name, target path and options.
 */
public class MountDrive
{
    static 
   {
      //Dynamically load the required NT library file
      String toLoad = new String(System.getProperty("oracle.installer.NatLibDir") +
                      "mountdrv.dll");
      // The property value is joined straight to the file name, so it must end with a path
      // separator.
      System.load(toLoad);
   }
     public native boolean defineDOSDevice(String lpDeviceName,String lpTargetPath,
                                      String options);

}
