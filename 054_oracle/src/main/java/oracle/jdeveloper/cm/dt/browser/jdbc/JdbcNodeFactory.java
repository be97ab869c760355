/*
 * Maps a connection-browser URL to the folder or node that shows it, choosing by the database
 * object type CmUtil reads from the URL. getFolder returns null for individual Java objects, since
 * they are leaves. getNode builds nodes through the IDE NodeFactory, reusing an existing node for
 * the URL where one is found. It then hands each DatabaseNode the Database it belongs to.
 */
package oracle.jdeveloper.cm.dt.browser.jdbc;

import java.net.URL;

import javax.naming.Context;

import oracle.ide.feedback.FeedbackManager;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.javatools.db.Database;
import oracle.jdeveloper.cm.dt.CmUtil;

/**
 * Creates browser nodes and folders for database objects.
 */
public final class JdbcNodeFactory
{
  private JdbcNodeFactory()
  {
  }

  /**
   * Create a new folder for URL
   */
  static public OCBBaseFolder getFolder(URL url, Database db, Context ctx)
  {
    OCBBaseFolder folder = null;
    String type = CmUtil.getDbObjectType(url);
    CmUtil.getUserName(url);
      if ("JAVA SOURCE".equals(type) || "JAVA CLASS".equals(type) || "JAVA RESOURCE".equals(type))
      {
        // Java objects are leaves, not folders
      }
      else if ("JAVA".equals(type))
      {
        folder = new JavaObjectFolder(url, db);
      }
      else if ("PUBLIC_SYNONYM".equals(type))
      {
          folder = new PublicSynonymFolder(url,db);
      }
      else if ("PACKAGE".equals(type) || "TYPE".equals(type))
      {
        folder = new PackageFolder(url, db);
      }
      else
      {
        // Any type not named above, null included, gets a generic ObjectFolder.
        folder = new ObjectFolder(url, db);
      }
    return folder;
  }

  /**
   * Create node for URL
   */
  static public Node getNode(Database db, URL url)
  {
    Node node = null;
    String type = CmUtil.getDbObjectType(url);
    try
    {
      if ("JAVA SOURCE".equals(type) || "JAVA CLASS".equals(type) || "JAVA RESOURCE".equals(type))
      {
        try
        {
          // First asks NodeFactory for whatever node class is registered for this URL.
          // IllegalAccessException and InstantiationException from this attempt are ignored, so
          // that a null result still falls back to JavaObjectNode.
          node = NodeFactory.findOrCreate(url);
        }
        catch (IllegalAccessException e) {}
        catch (InstantiationException e) {}
        if(node == null)
        {
          node = NodeFactory.findOrCreate(JavaObjectNode.class, url);
        }
      }
      else
      {
        Class c = getNodeClass(url);
        // restore created node from history if exists
        node = NodeFactory.findOrCreate(c, url);
      }
    }
    catch(Exception ex)
    {
      // Any other failure is reported through the feedback manager, and the method goes on with a
      // null node.
      FeedbackManager.reportException("Failed to create a node for " + url + " :", ex);
    }

    // init runs on every DatabaseNode returned, whether newly created or restored from history; a
    // null node skips it.
    if (node instanceof DatabaseNode)
    {
      ((DatabaseNode)node).init(db);
    }

    return node;
  }

  /**
   * Returns the node class for URL
   */
  static public Class getNodeClass(URL url)
  {
    String type = CmUtil.getDbObjectType(url);

    Class c = null;

    if ("PROCEDURE".equals(type) || "FUNCTION".equals(type) || "BLOCK".equals(type))
    {
      c = PlSqlBaseNode.class;
    }
    else if ("PACKAGE".equals(type) || "TYPE".equals(type))
    {
      String subtype = CmUtil.getSubType(url);
      if (subtype != null && "Body".equals(subtype)) 
      {
        c = PlSqlBaseNode.class;
      }
      else
      {
        c = PlSqlBaseNode.class;
      }
    }
    else if ("PACKAGE_FOLDER".equals(type) ||
             "TYPE_FOLDER".equals(type))
    {      
      c = PlSqlFolder.class;
    }
    else if ("TRIGGER".equals(type))
    {
      c = TriggerNode.class;
    }
    else if ("TABLE".equals(type))
    {
      c = TableNode.class;
    }
    else if ("INDEX".equals(type))
    {
      c = IndexNode.class;
    }
    else if ("VIEW".equals(type))
    {
      c = ViewNode.class;
    }
    else if ("SYNONYM".equals(type))
    {
      c = SynonymNode.class;
    }
    else if ("SEQUENCE".equals(type))
    {
      c = SequenceNode.class;
    }
    else if ("MATERIALIZED VIEW".equals(type))
    {
      c = MViewNode.class;
    }
    else if ("MATERIALIZED VIEW LOG".equals(type))
    {
      c = MViewLogNode.class;
    }
    else if ("RECYCLEBIN".equals(type))
    {
      c = RecycledObjectNode.class;
    }
    else if ("DATABASE LINK".equals(type))
    {
        c=DatabaseLinkNode.class;
    }
    else if ("DIRECTORY".equals(type))
    {
        c=DirectoryNode.class;
    }
    else if ("XML SCHEMA".equals(type))
    {
        c= XMLSchemaNode.class;
    }
    else
    {
      // Unrecognised types, null included, fall back to OCBBaseNode.
      c = OCBBaseNode.class;
    }
    return c;
  }

}
