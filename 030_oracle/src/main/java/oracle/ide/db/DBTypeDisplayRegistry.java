package oracle.ide.db;

import javax.swing.Icon;

/**
 * How database object types are shown: a display name made from the type
 * ("MATERIALIZED VIEW" and "PUBLIC_SYNONYM" show as "Materialized View" and
 * "Public Synonym") and the icons of an object node and of a folder of such
 * objects. The icons are blank placeholders until the product's art is
 * supplied.
 */
public final class DBTypeDisplayRegistry
{
  private static final int NODE_ICON = 20;
  private static final int FOLDER_ICON = 21;

  private DBTypeDisplayRegistry()
  {
  }

  public static String getDisplayName(String type)
  {
    if (type == null)
    {
      return null;
    }
    StringBuilder sb = new StringBuilder(type.length());
    boolean wordStart = true;
    for (int i = 0; i < type.length(); i++)
    {
      char c = type.charAt(i);
      if (c == '_' || c == ' ')
      {
        sb.append(' ');
        wordStart = true;
      }
      else
      {
        sb.append(wordStart ? Character.toUpperCase(c)
                  : Character.toLowerCase(c));
        wordStart = false;
      }
    }
    return sb.toString();
  }

  public static Icon getNodeIcon(String type)
  {
    return DBIcons.getIcon(NODE_ICON);
  }

  public static Icon getFolderIcon(String type)
  {
    return DBIcons.getIcon(FOLDER_ICON);
  }
}
