public class CrSymLnk
{
    static 
   {
      //Dynamically load the required NT library file
      String toLoad = new String(System.getProperty("oracle.installer.NatLibDir") +
                      "symlnk.dll");
      // Needs an absolute path, so the directory property must end with a separator.
      System.load(toLoad);
   }

     public native boolean createLink(String lpFileName,String lpTargetFileName,
                                      String options);

}
