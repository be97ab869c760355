/*
 * Tells the ExtensionMigrator base class which extension ID to migrate and which setting keys
 * belong to it.
 */
package oracle.jdevimpl.cm.dt.config;

import java.util.Arrays;
import java.util.List;

import oracle.ide.migration.ExtensionMigrator;

public class OnlineSettingsMigrator extends ExtensionMigrator {

  private void initFields() {
    // The keys include "ConnectionOptions", which matches ConnectionOptions.KEY_SETTINGS.
    this.KEYS = new String[] { "PlSqlCompilerOptions", "ConnectionOptions" };
  }

  protected String getExtensionID() {
    return "oracle.onlinedb";
  }

  protected List getSettingKeys() {
    // Arrays.asList gives a fixed-size list backed by KEYS, so callers cannot add or remove keys.
    return Arrays.asList(this.KEYS);
  }

  private String[] KEYS;

  public OnlineSettingsMigrator()
  {
    this.initFields();
  }
}
