package oracle.jdeveloper.cm.ds.db;

import java.util.HashMap;
import java.util.Map;

/**
 * Names of database program units in "Argus" strings (the class names the
 * PL/SQL debugger and the source finders use, "$Oracle.PackageBody.HR.EMP_PKG"):
 * each database type, with its subtype ("Body") if any, has one name.
 */
public final class DBUtil
{
  private static final Map<String, String> s_names = new HashMap<String, String>();
  private static final Map<String, String> s_types = new HashMap<String, String>();

  static
  {
    register("PACKAGE", null, "Package");
    register("PACKAGE", "Body", "PackageBody");
    register("PROCEDURE", null, "Procedure");
    register("FUNCTION", null, "Function");
    register("TYPE", null, "Type");
    register("TYPE", "Body", "TypeBody");
    register("TRIGGER", null, "Trigger");
    register("BLOCK", null, "Block");
  }

  private DBUtil()
  {
  }

  private static void register(String type, String subType, String name)
  {
    String key = subType == null ? type : type + "/" + subType;
    s_names.put(key, name);
    s_types.put(name, key);
  }

  /**
   * The Argus name of the database type, or null.
   */
  public static String getArgusNameForType(String type)
  {
    return getArgusNameForType(type, null);
  }

  /**
   * The Argus name of the database type and subtype (null for none), or null.
   */
  public static String getArgusNameForType(String type, String subType)
  {
    return s_names.get(subType == null ? type : type + "/" + subType);
  }

  /**
   * The database type of the Argus name, or null.
   */
  public static String getArgusTypeForName(String name)
  {
    String key = s_types.get(name);
    if (key == null)
    {
      return null;
    }
    int slash = key.indexOf('/');
    return slash < 0 ? key : key.substring(0, slash);
  }

  /**
   * The subtype of the Argus name, or null when it has none.
   */
  public static String getArgusSubTypeForName(String name)
  {
    String key = s_types.get(name);
    int slash = key == null ? -1 : key.indexOf('/');
    return slash < 0 ? null : key.substring(slash + 1);
  }
}
