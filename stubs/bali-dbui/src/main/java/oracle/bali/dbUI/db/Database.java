// Stand-in for the database UI library (oracle.bali.dbUI.db): a database holding schemas.
package oracle.bali.dbUI.db;

import java.util.Locale;

public interface Database
{
  String getName();

  String getDisplayName(Locale locale);
}
