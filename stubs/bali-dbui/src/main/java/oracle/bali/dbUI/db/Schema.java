// Stand-in for the database UI library (oracle.bali.dbUI.db): a named schema of a database.
package oracle.bali.dbUI.db;

import java.util.Locale;

public abstract class Schema
{
  public abstract String getName();

  public abstract Database getDatabase();

  public String getDisplayName(Locale locale)
  {
    return getName();
  }

  /** The name, so a schema prints as its SQL qualifier. */
  public String toString()
  {
    return getName();
  }
}
