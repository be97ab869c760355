/*
 * Links an IDE context to SQL*Plus. It reads the stored options from IdeSettings under
 * "SqlPlusOptions" and the connection name from a DatabaseNode in the context, then pairs them in
 * a SqlPlusInfo. canInvokeSqlPlus only reports whether that info is complete, while invokeSqlPlus
 * also hands it to SqlPlusRunner. Both return false when the context holds no DatabaseNode.
 */
package oracle.jdevimpl.db.sqlplus;

import java.net.URL;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.IdeSettings;
import oracle.ide.db.model.DatabaseNode;
import oracle.ide.model.Node;
import oracle.ide.util.Assert;

public final class SqlPlusUtils
{
    private SqlPlusUtils()     {      }

  public static String getSqlPlusPath()
  {
    SqlPlusOptions opts = getSqlPlusOptions();
    return opts != null ? opts.getSqlPlusPath() : null;
  }


  /**
   * Gets SQL*Plus options through IdeSettings.
   */
  public static SqlPlusOptions getSqlPlusOptions()
  {
    try
    {
      IdeSettings settings = Ide.getSettings();
      // Any failure here, including a cast failure, is printed and turned into null, and
      // getSqlPlusPath then returns null as well.
      return (SqlPlusOptions)settings.getData("SqlPlusOptions");
    }
    catch (Exception ex)
    {
        Assert.printStackTrace(ex);
    }

    return null;
  }


  public static boolean canInvokeSqlPlus(Context context)
  {
    String connName = getConnectionName(context);

    if (connName == null)
    {
      return false;
    }

    SqlPlusInfo info = new SqlPlusInfo(getSqlPlusPath(), connName);
    return info.isComplete();
  }

  /**
   * Gets the connection name of the DatabaseNode in the Context.
   * @param context
   * @return the connection name, or null if the Context holds no DatabaseNode.
   */
  private static String getConnectionName(Context context)
  {
    String connName = null;
    if (context != null)
    {
      Node node = context.getNode();
      if (node instanceof DatabaseNode)
      {
        DatabaseNode pn = (DatabaseNode)node;
        connName = pn.getConnectionName();
      }
    }

    return connName;
  }


  public static URL getSqlFile(Node node)
  {
    // A null node gives null.
    return (node != null ? node.getURL() : null);
  }

  public static boolean invokeSqlPlus(Context context)
  {
    String connName = getConnectionName(context);

    if (connName == null)
    {
      return false;
    }

    SqlPlusInfo info = new SqlPlusInfo(getSqlPlusPath(), connName);
    if (info.isComplete())
    {
      // True here means a launch was attempted; runPlus may still return early if the user cancels
      // the path prompt.
      SqlPlusRunner.runPlus(info);
      return true;
    }

    return false;
  }
}
