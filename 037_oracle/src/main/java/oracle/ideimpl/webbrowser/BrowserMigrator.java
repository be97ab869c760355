package oracle.ideimpl.webbrowser;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.AddinManager;
import oracle.ide.migration.ExtensionMigrator;

/**
 * ExtensionMigrator to move extension-specific configuration data
 * from the MAIN group to the extension-owned group for this extension.
 */
public class BrowserMigrator extends ExtensionMigrator
{
  /**
   * Lists the setting keys moved into this extension's group. "proxy-options" must match the key
   * ProxySettingsPanel looks up.
   */
  protected List getSettingKeys() 
  {
    ArrayList list = new ArrayList();
    list.add(BrowserOptions.KEY_SETTINGS);
    list.add("proxy-options");
    return list; 
  }

  protected String getExtensionID() 
  {
    return AddinManager.getAddinManager().getExtensionIDForAddin(BrowserAddin.class);
  }
}
