/*
 * Routes drop and create requests for database objects by type. Schema object types and user
 * creation are refused with UnsupportedOperationException, pointing callers to DBObjectProvider.
 * Java classes, sources and resources are dropped by looking up the named connection's descriptor
 * and running DropJava in-process with arguments built from it. Failures are printed through
 * Assert and come back as false rather than being thrown.
 */
package oracle.jdeveloper.cm.dt.browser.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.ide.util.Assert;
import oracle.jdeveloper.cm.CMUtils;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;

public class DatabaseObject
{
  static final String USER = "USER";

  private DatabaseObject()
  {
  }

  /**
   * The listed types, USER included, throw. The three Java types are dropped. Any other type, null
   * included, falls through and returns false.
   */
  static public boolean drop(String objType, String schemaName, String objName, String connName)
  {
    if ("FUNCTION".equals(objType) ||
        "PACKAGE".equals(objType) ||
        "PROCEDURE".equals(objType) ||
        "TYPE".equals(objType) ||
        "VIEW".equals(objType) ||
        "TABLE".equals(objType) ||
        "SEQUENCE".equals(objType) ||
        "TRIGGER".equals(objType) ||
        "SYNONYM".equals(objType) ||
        "MATERIALIZED VIEW".equals(objType) ||
        "MATERIALIZED VIEW LOG".equals(objType) ||
        USER.equals(objType))
    {
      throw new UnsupportedOperationException("Use DBObjectProvider.deleteObject to drop object");
    }
    else if ("JAVA CLASS".equals(objType) ||
               "JAVA SOURCE".equals(objType) ||
               "JAVA RESOURCE".equals(objType))
    {
      // Any exception from the descriptor lookup or the drop is printed and turns into a false
      // result.
      try 
      {
        ConnectionManager cm = ConnectionManager.getInstance();
        ConnectionDescriptor desc = cm.getConnectionDescriptor(connName);

        return dropJavaObject(schemaName, objName, desc);
      } 
      catch (Exception e) 
      {
        Assert.printStackTrace(e);
      }
    }
    return false;
  }

  /**
   * Drops a Java class, source or resource by running DropJava.
   */
  static private boolean dropJavaObject(String ownerName, String objName, ConnectionDescriptor desc)
  {
    boolean result = false;

      try 
      {
        String origUrl = CMUtils.getUrl("JDBC", desc);
        // Keeps only the text after the first '@', so "jdbc:oracle:thin:@host:1521:sid" becomes
        // "host:1521:sid". With no '@', indexOf gives -1, first is 0 and the whole URL is kept.
        int first = origUrl.indexOf("@")+1;
        String url = origUrl.substring(first);
        java.util.ArrayList args = new java.util.ArrayList(8);
        args.add("-t");
        args.add("-u");
        args.add(desc.getUsername()+"/"+desc.getPassword()+"@"+url);
        args.add("-schema");
        args.add(ownerName);
        // Strips one leading '/' and a ".class" suffix: "/com/x/A.class" has last = 8 and startPos
        // = 1, giving "com/x/A". A name without ".class" (last is -1) keeps everything after the
        // slash, and a ".class" found at index 0 or 1 is left in place.
        int last = objName.indexOf(".class");
        int startPos = objName.startsWith("/") ? 1 : 0;
		String realName = (last > 1) ? objName.substring(startPos, last) : 
		                               objName.substring(startPos);
        args.add(realName);
        String[] sargs = new String[args.size()];
        args.toArray(sargs);
        Assert.println("DropJava on " + realName);
        // result becomes true whenever main returns without throwing.
        oracle.aurora.server.tools.loadjava.DropJavaMain.main(sargs);
        result = true;
      } 
      catch (Exception ex)
      {
        Assert.printStackTrace(ex);
      }
    return result;
  }

  /**
   * Create user; returns false if the user could not be created.
   */
  static public boolean createUser(String userName, String password, String defTbs, String tmpTbs, Connection conn)
  {
    boolean result = false;
    try 
    {
      // The seven-argument overload always throws UnsupportedOperationException, which this catch
      // swallows, so this call returns false.
      result = createUser(userName, password, defTbs, tmpTbs,(String[]) null,(String[]) null, conn);
    } 
    catch (Exception ignored) 
    {
    }
    return result;
  }


  /**
   * Not supported; use DBObjectProvider.createSchema() instead.
   */
  static public boolean createUser(String userName, String password, String defTbs, String tmpTbs, String[] sysPrivs, String[] roles, Connection conn) throws SQLException
  {
      throw new UnsupportedOperationException("Use DBObjectProvider.createSchema()");
  }
}
