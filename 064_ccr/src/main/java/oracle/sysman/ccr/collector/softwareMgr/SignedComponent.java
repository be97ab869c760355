package oracle.sysman.ccr.collector.softwareMgr;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Checks a downloaded component package: it must be a component jar whose
 * every entry is signed and unchanged since signing.
 */
class SignedComponent
{
  static void verify(String packagePath)
    throws IOException, ComponentVerificationException, InvalidComponentException
  {
    JarFile jar = new JarFile(packagePath, true);
    try
    {
      if (jar.getManifest() == null
          || jar.getManifest().getMainAttributes().getValue(Component.ATTR_NAME) == null)
        throw new InvalidComponentException(packagePath + " is not a component package");
      byte[] buf = new byte[4096];
      Enumeration entries = jar.entries();
      while (entries.hasMoreElements())
      {
        JarEntry entry = (JarEntry) entries.nextElement();
        if (entry.isDirectory() || entry.getName().startsWith("META-INF/"))
          continue;
        // The signature of an entry is checked as it is read to its end.
        InputStream in = jar.getInputStream(entry);
        try
        {
          while (in.read(buf) != -1)
            ;
        }
        catch (SecurityException se)
        {
          throw new ComponentVerificationException(entry.getName() + " does not match its signature");
        }
        finally
        {
          in.close();
        }
        if (entry.getCodeSigners() == null)
          throw new ComponentVerificationException(entry.getName() + " is not signed");
      }
    }
    finally
    {
      jar.close();
    }
  }
}
