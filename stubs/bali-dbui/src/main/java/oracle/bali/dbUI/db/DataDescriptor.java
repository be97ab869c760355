// Stand-in for the database UI library (oracle.bali.dbUI.db): something a constraint can name, such as a column.
package oracle.bali.dbUI.db;

import java.util.Locale;

public interface DataDescriptor
{
  String getName();

  String getDisplayName(Locale locale);

  Class getDataType();
}
