package oracle.ide.config;

import java.io.File;

import oracle.ide.Ide;
import oracle.ide.ProductInformation;
import oracle.ide.natives.registry.Registry;
import oracle.ide.natives.registry.RegistryException;
import oracle.ide.natives.registry.RegistryKey;

/**
 * The Windows file associations of the IDE. An extension (".sql") is associated when the default
 * value of its HKEY_CLASSES_ROOT key names the IDE's file type for it, "&lt;product short
 * name&gt;&lt;extension&gt;File" (the key ShellIntegration creates), whose Shell\Open\Command runs
 * the IDE's launcher. Where there is no registry (other systems) nothing is associated and
 * nothing is written.
 */
public final class FileAssociations
{
  private static final long KEY_READ = 0x20019L;
  private static final long KEY_WRITE = 0x20006L;

  private FileAssociations()
  {
  }

  /**
   * The launcher the associations open files with: &lt;short name&gt;.exe in the IDE's Oracle
   * home, or the ide.exe.path system property.
   */
  public static String getExePathName()
  {
    String exe = System.getProperty("ide.exe.path");
    if (exe != null)
    {
      return exe;
    }
    return new File(Ide.getOracleHomeDirectory(),
                    getProductName().toLowerCase() + ".exe").getAbsolutePath();
  }

  /**
   * Returns true if the extension opens with this product's file type.
   */
  public static boolean isAssociated(String extension)
  {
    RegistryKey root = getClassesRoot();
    if (root == null)
    {
      return false;
    }
    try
    {
      RegistryKey key = root.openKey(extension, KEY_READ);
      try
      {
        return getFileType(extension).equals(key.getStringValue(""));
      }
      finally
      {
        key.close();
      }
    }
    catch (RegistryException e)
    {
      return false;
    }
  }

  /**
   * Associates the extension with this product's file type (true), or removes the association
   * (false) when it is this product's.
   */
  public static void setAssociated(String extension, boolean associated)
  {
    RegistryKey root = getClassesRoot();
    if (root == null || (!associated && !isAssociated(extension)))
    {
      return;
    }
    try
    {
      RegistryKey key = root.createKey(extension, false, KEY_WRITE);
      try
      {
        key.setExpandedStringValue("", associated ? getFileType(extension) : "");
      }
      finally
      {
        key.close();
      }
      if (associated)
      {
        setExtensionPath(extension);
      }
    }
    catch (RegistryException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Returns true if an association of the extension with this product (as an earlier
   * installation left it) should be carried over to this installation.
   */
  public static boolean shouldMigrate(String extension)
  {
    return isAssociated(extension);
  }

  /**
   * Points the open command of the extension's file type at this installation's launcher.
   */
  public static void setExtensionPath(String extension)
  {
    RegistryKey root = getClassesRoot();
    if (root == null)
    {
      return;
    }
    try
    {
      RegistryKey key = root.createKey(getFileType(extension) + "\\Shell\\Open\\Command",
                                       false, KEY_WRITE);
      try
      {
        key.setExpandedStringValue("", "\"" + getExePathName() + "\" \"%1\"");
      }
      finally
      {
        key.close();
      }
    }
    catch (RegistryException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Records this installation's launcher as the one the associations go through, under
   * HKEY_CURRENT_USER\Software\&lt;short name&gt;, value "ExePath".
   */
  public static void setProxyPath()
  {
    try
    {
      RegistryKey key = new Registry().getCurrentUserKey().createKey(
        "Software\\" + getProductName(), false, KEY_WRITE);
      try
      {
        key.setExpandedStringValue("ExePath", getExePathName());
      }
      finally
      {
        key.close();
      }
    }
    catch (RegistryException e)
    {
      // No registry here (RegistryNotAvailableException) or it refused the write.
    }
  }

  private static String getProductName()
  {
    return ProductInformation.getProductInformation().getShortName();
  }

  private static String getFileType(String extension)
  {
    return getProductName() + extension + "File";
  }

  private static RegistryKey getClassesRoot()
  {
    try
    {
      return new Registry().getClassesRootKey();
    }
    catch (RegistryException e)
    {
      return null;
    }
  }
}
