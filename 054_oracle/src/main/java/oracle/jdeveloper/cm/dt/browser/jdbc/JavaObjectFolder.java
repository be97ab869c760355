/*
 * Shows the Java classes, sources and resources owned by a schema as a tree of package folders,
 * where each folder stands for one slash-separated path prefix. getChildrenList counts the depth
 * of its own path and runs one UNION query. That query returns next-level package names as folders
 * and objects sitting directly at this path as leaves, and each becomes a child URL that
 * JdbcNodeFactory turns back into a JavaObjectFolder or a leaf node. remove walks the same path
 * structure down through subfolders and prunes any it leaves empty.
 */
package oracle.jdeveloper.cm.dt.browser.jdbc;

import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.ModelUtil;
import oracle.javatools.db.Database;
import oracle.jdeveloper.cm.dt.CmUtil;

public class JavaObjectFolder extends OCBBaseFolder implements Comparable
{
  // MessageFormat pattern: quotes are doubled, {0} is the package depth
  private static final String QUERY_LIST_DEPLOYED_JAVA = 
      "SELECT DISTINCT SUBSTR(NVL(longname,object_name), 1, " + 
      "                       INSTR(NVL(longname, object_name), " + 
      "                             ''/'', 1, {0}) - 1) AS NAME, " + 
      "       0 AS IS_LEAF, " +
      "      ''JAVA CLASS'' AS UNUSED_OBJECT_TYPE  " + 
      " FROM all_objects, javasnm WHERE owner = ?  " + 
      " AND (object_type = ''JAVA CLASS'' OR " + 
      "       object_type = ''JAVA SOURCE'' OR " + 
      "       object_type = ''JAVA RESOURCE'') " + 
      "  AND object_name = short(+) " + 
      "  AND NVL(longname,object_name) LIKE ? " + 
      "UNION " +      
      "SELECT DISTINCT NVL(longname,object_name), 1, " +
      "OBJECT_TYPE " +       
      " FROM all_objects, javasnm WHERE owner = ?  " + 
      " AND (object_type = ''JAVA CLASS'' OR " + 
      "       object_type = ''JAVA SOURCE'' OR " + 
      "       object_type = ''JAVA RESOURCE'') " + 
      "  AND object_name = short(+) " + 
      "  AND NVL(longname,object_name) LIKE ?  " + 
      "  AND NVL(longname,object_name) NOT LIKE ? " + 
      " ORDER BY 2, 1";

  public JavaObjectFolder(URL url, Database db)
  {
    super(url, db);
    // Only package subfolders take the last path segment as their name. The root folder keeps the
    // display name the superclass set for its type.
    if(!CmUtil.isFolder(url))
    {
      String clsPath = CmUtil.getName(url);
      if(ModelUtil.hasLength(clsPath))
      {
        int idx = clsPath.lastIndexOf('/');
        setName(clsPath.substring(idx + 1));
      }
    }
  }

  public boolean canBeFiltered()
  {
    return false;
  }

  
  protected List getChildrenList()
  {
    List<Node> children = new ArrayList<Node>();

    URL myURL = getURL();
    
    Database db = getDatabase();
    String connName = CmUtil.getConnName(myURL);
    String userName = CmUtil.getUserName(myURL);
    // A root folder lists from the empty path, while a package folder lists beneath its own name.
    String classPath = CmUtil.isFolder(myURL) ? null : CmUtil.getName(myURL);

    Connection conn = db.getConnection();
    // Holding the connection's monitor keeps other code that locks the same connection off it
    // while this statement and result set are open.
    synchronized(conn)
    {
      PreparedStatement stmt = null;
      ResultSet rs = null;
      try
      {
        // depth is one more than the number of slashes in the normalised path: "com/x/" gives 3,
        // and the root's empty path gives 1. The query's first branch cuts each deeper name before
        // its depth-th slash, so "com/x/y/A" becomes the package "com/x/y".
        int depth = 1;
        if(classPath != null)
        {
          if(classPath.startsWith("/"))
          {
            classPath = classPath.substring(1);
          }
          if(!classPath.endsWith("/"))
          {
            classPath += "/";
          }
          String path = classPath;
          int idx = path.indexOf('/');
          while(idx >= 0)
          {
            ++depth;
            path = path.substring(idx + 1);
            idx = path.indexOf('/');
          }
        }
        else
        {
          classPath = "";
        }

        Object[] args = { new Integer(depth) };
        String query = MessageFormat.format(QUERY_LIST_DEPLOYED_JAVA, args);
        stmt = conn.prepareStatement(query);
        stmt.setString(1, userName);
        // Parameters 2 and 5 match names with at least one more slash below this path, which are
        // subpackages. Parameter 4, combined with the NOT LIKE on 5, keeps only names directly
        // here. ORDER BY 2, 1 puts packages (IS_LEAF 0) before leaves, each group sorted by name.
        stmt.setString(2, classPath + "%/%");
        stmt.setString(3, userName);
        stmt.setString(4, classPath + "%");
        stmt.setString(5, classPath + "%/%");
        rs = stmt.executeQuery();

        while(rs.next())
        {
          String name = rs.getString(1);
          String type;
          // Leaves carry an extension taken from their type: classes end in ".class" and sources
          // in ".java", while resources keep their stored name.
          if(rs.getInt(2) == 1)
          {
            type = rs.getString(3);
            if("JAVA CLASS".equals(type))
            {
              name += ".class";
            }
            else if("JAVA SOURCE".equals(type))
            {
              name += ".java";
            }
          }
          else
          {
            type = "JAVA";
          }
          URL url = CmUtil.getNodeURL(connName,
                                      null,
                                      userName,
                                      type,
                                      "/" + name);
          Node child = "JAVA".equals(type) ?
            (Node)JdbcNodeFactory.getFolder(url, db, null) :
            JdbcNodeFactory.getNode(db, url);
          children.add(child);
        }
      }
      catch(SQLException ex)
      {
        // Any SQL failure empties the list, so the folder shows no children rather than a partial
        // set.
        children.clear();
      }
      finally
      {
        try
        {
          if(rs != null)
          {
            rs.close();
          }
          if(stmt != null)
          {
            stmt.close();
          }
        }
        catch(SQLException ignored)
        {
        }
      }
    }
    
    return children;
  }

  public Icon getIcon()
  {
    // Package subfolders show no icon; only the root folder uses the type's folder icon.
    return CmUtil.isFolder(getURL()) ? super.getIcon() : null;
  }

  public int compareTo(Object o)
  {
    // Folders rank before JavaObjectNode leaves, matching JavaObjectNode.compareTo returning 1
    // against a folder. Other pairs use the inherited ordering.
    return (o instanceof JavaObjectNode) ? -1 :
      (super.compareTo(o));
  }


  public boolean remove(Element child)
  {
    boolean result = false;
    if(containsChild(child))
    {
      result = super.remove(child);
    }
    else
    {
      URL childUrl = ((Locatable)child).getURL();
      String objName = CmUtil.getName(childUrl);
      URL myURL = getURL();
      String classPath = CmUtil.isFolder(myURL) ? "" : CmUtil.getName(myURL);

      if(objName.startsWith(classPath))
      {
        // Traced from the root (classPath ""), objName "/com/x/A.class" gives start 1 and idx 4,
        // so pkg is "/com". Inside that folder the same steps give "/com/x". A name outside this
        // path, or one with no further slash (idx -1), returns false.
        String relPath = objName.substring(classPath.length());
        int start = relPath.startsWith("/") ? 1 : 0;
        int idx = relPath.indexOf("/", start);
        if(idx != -1)
        {
          String pkg = classPath + (start == 1 ? "/" : "") + 
            relPath.substring(start, idx);
          String connName = CmUtil.getConnName(myURL);
          String userName = CmUtil.getUserName(myURL);
          URL pkgURL = CmUtil.getNodeURL(connName,
                                         null,
                                         userName,
                                         "JAVA",
                                         pkg);
          JavaObjectFolder pkgFolder =
            (JavaObjectFolder)findChild(pkgURL);
          if(pkgFolder != null &&
             pkgFolder.remove(child))
          {
            UpdateMessage.fireChildRemoved(pkgFolder, child);
            // Each level drops its subfolder once the recursive removal leaves it empty, so a
            // chain of packages emptied by their last object collapses on the way back up.
            if(pkgFolder.size() == 0)
            {
              if(remove(pkgFolder))
              {
                UpdateMessage.fireChildRemoved(this, pkgFolder);
              }
            }
            result = true;
          }
        }
      }
    }

    return result;
  }
}
