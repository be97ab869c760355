/*
 * Gives the inherited migration logic the extension ID and its one settings key, the SQL*Plus
 * options.
 */
package oracle.jdevimpl.db.sqlplus;

import java.util.Collections;
import java.util.List;

import oracle.ide.migration.ExtensionMigrator;

public class SqlPlusMigrator extends ExtensionMigrator
{
  protected String getExtensionID()
  {
    return "oracle.jdeveloper.db.sqlplus";
  }

  protected List getSettingKeys()
  {
    return Collections.singletonList(
      SqlPlusOptions.KEY_SETTINGS);
  }
}
