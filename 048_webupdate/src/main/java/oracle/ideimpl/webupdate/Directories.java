/*
 * Supplies directory paths as strings; UpdateManager puts its deferred-updates file under
 * getTemp() once directories are set.
 */
package oracle.ideimpl.webupdate;

/**
 * Where updates are downloaded and installed.
 */
public interface Directories
{
  public String getTemp();
  public String getGlobalExtensionsHome();
  public String getPatchesHome();
  public String getUserExtensionsHome();
  public String getGlobalSettingsHome();
  public String getUserSettingsHome();
}
