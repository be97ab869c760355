/*
 * Builds the navigator's folders, object nodes and child elements from URLs and model instances.
 * getTypeFolder creates a type folder, or reuses a cached one, and binds its folder instance,
 * loading that instance over the named connection when none is supplied. getObjectNode resolves a
 * URL to a node by matching the URL's base type against the connection's object types and querying
 * that type's first folder for the named object. For a type ending in " BODY" it can also resolve
 * the object through its parent's BODY child. The create methods turn instances already in hand
 * into nodes or child elements with matching URLs.
 */
package oracle.dbtools.raptor.navigator.impl;

import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.model.DatabaseItem;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.navigator.model.ObjectType;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.model.Locatable;
import oracle.ide.model.NodeFactory;
import oracle.javatools.util.ModelUtil;
import oracle.javatools.util.WeakCache;
import oracle.jdeveloper.cm.CMException;

public final class DatabaseNavigatorElementFactory {

    private static final String BODY_TAG = " BODY";
    /**
     * Folders keyed by their URL. getTypeFolder reads this cache first and writes the folder back
     * on every call.
     */
    private static WeakCache s_typeFolders = new WeakCache();

    private DatabaseNavigatorElementFactory() {
    }


    /**
     * A cached folder is reused even when inst is given, so the descriptor in inst only matters
     * the first time a URL is seen. Its instance, however, is rebound on every call.
     */
    public static Folder getTypeFolder(URL url, DBFolderInstance inst) {
        Folder f = (Folder) s_typeFolders.get(url);
        if (f == null) {
            DatabaseFolder desc = inst != null ? (DatabaseFolder) inst.getDescriptor() : null;
            f = createTypeFolderImpl(url, desc);
        }
        // Only ObjectFolder takes an instance here. With inst null it is loaded from the
        // connection and can still end up null when no connection or no matching folder type is
        // found.
        if (f instanceof ObjectFolder) {
            if (inst == null) {
                inst = loadFolderInstance(url);
            }
            ((ObjectFolder) f).setFolderInstance(inst);
        }
        s_typeFolders.put(url, f);
        return f;
    }


    /**
     * Uses the descriptor's implementation class when there is one and it can be instantiated,
     * giving it the URL if it is Locatable. A null descriptor, a missing class or a failed
     * instantiation (which is reported) all lead to a plain ObjectFolder.
     */
    private static Folder createTypeFolderImpl(URL url, DatabaseFolder desc) {
        Object o = null;
        if (desc != null) {
            Class c = desc.getImplementationClass();
            if (c != null) {
                assert Folder.class.isAssignableFrom(c);
                try {
                    Folder impl = (Folder) c.newInstance();
                    if (Locatable.class.isAssignableFrom(c)) {
                        ((Locatable) impl).setURL(url);
                    }
                    o = impl;
                } catch (Exception ex) {
                    ExceptionHandler.handleException(ex);
                }
            }
        }
        if (o == null) {
            // No implementation class available, fall back to the default folder.
            o = new ObjectFolder(url);
        }
        return (Folder) o;
    }


    /**
     * Rebuilds the folder instance from the URL alone: it opens the schema over the URL's
     * connection and returns the first of the schema's type folders whose type equals the URL's
     * base type. It returns null when there is no connection or no folder of that type.
     */
    private static DBFolderInstance loadFolderInstance(URL url) {
        String connName = DBURLFormatHelper.getConnectionName(url);
        String catName = DBURLFormatHelper.getCatalog(url);
        String schemaName = DBURLFormatHelper.getSchema(url);
        String objType = DBURLFormatHelper.getBaseType(url);
        Connection conn = getConnection(connName);
        if (conn != null) {
            ObjectFactory factory = ObjectFactory.getFactory(connName, conn);
            DBSchemaInstance schema = factory.createSchemaInstance(schemaName);
            // The catalog is only set when the URL carries one, so a URL without a catalog leaves
            // the schema's CATALOG property as the factory created it.
            if (catName != null) {
                schema.setProperty("CATALOG", catName);
            }
            for (DBFolderInstance folder : schema.listTypeFolders()) {
                if (ModelUtil.areEqual(folder.getType(), objType)) {
                    return folder;
                }
            }
        }

        return null;
    }


    /**
     * Returns null when the connection cannot be obtained or when neither lookup finds exactly one
     * object.
     */
    public static DatabaseNode getObjectNode(URL url) {
        DatabaseNode ret = null;
        String connName = DBURLFormatHelper.getConnectionName(url);
        Connection conn = getConnection(connName);
        if (conn != null) {
            ObjectFactory factory = ObjectFactory.getFactory(connName, conn);
            String objType = DBURLFormatHelper.getBaseType(url);
            ret = createNodeByType(url, objType, factory);
            // Fallback for bodies. For base type "PACKAGE BODY", cutting off the 5 characters of
            // BODY_TAG leaves "PACKAGE". The parent URL keeps the protocol, connection, catalog,
            // schema and object name and changes only the type. The parent is then asked for its
            // BODY children.
            if (ret == null && objType.endsWith(BODY_TAG)) {
                String parentType = objType.substring(0, objType.length() - BODY_TAG.length());

                URL parentURL =
                    DBURLFormatHelper.getURL(DBURLFormatHelper.getURL(url.getProtocol(),
                                                                      DBURLFormatHelper.getConnectionName(url),
                                                                      DBURLFormatHelper.getCatalog(url),
                                                                      DBURLFormatHelper.getSchema(url), parentType),
                                             DBURLFormatHelper.getName(url));

                DatabaseNode parent = createNodeByType(parentURL, parentType, factory);
                if (parent != null) {
                    DBObjectInstance parentInst = parent.getNodeInstance();
                    try {
                        // Only a single BODY child is accepted. That child becomes the node under
                        // the original body URL, not under the parent URL.
                        List<DBChildInstance> children = parentInst.listChildren("BODY");
                        if (children != null && children.size() == 1) {
                            ret = createObjectNodeImpl(url, (DBObjectInstance) children.get(0));
                        }
                    } catch (Exception ex) {
                        ExceptionHandler.handleException(ex);
                    }
                }
            }
        }

        return ret;
    }


    /**
     * A CMException is reported and turned into null, so callers must check for a null connection.
     */
    private static Connection getConnection(String connName) {
        Connection conn = null;
        try {
            conn = Connections.getInstance().getConnection(connName);
        } catch (CMException e) {
            ExceptionHandler.handleException(e);
        }
        return conn;
    }


    /**
     * The loop does not stop at the first match. If several types match, the last one with folders
     * decides the result.
     */
    private static DatabaseNode createNodeByType(URL url, String objType, ObjectFactory factory) {
        DatabaseNode ret = null;
        for (ObjectType ot : factory.listTypes()) {
            if (ModelUtil.areEqual(ot.getType(), objType)) {
                DatabaseFolder[] folders = ot.getFolders();
                if (folders != null && folders.length > 0) {
                    // only the first folder of the type is used
                    ret = createNodeFromFolder(url, factory, folders[0]);
                }
            }
        }
        return ret;
    }


    /**
     * The new folder instance is scoped by the URL's SCHEMA and CATALOG before the name lookup, so
     * the query runs inside that schema and catalog.
     */
    private static DatabaseNode createNodeFromFolder(URL url, ObjectFactory factory, DatabaseFolder df) {
        DatabaseNode ret = null;
        String objType = df.getType();
        DBFolderInstance dfi = factory.createFolderInstance(objType, df);
        dfi.setProperty("SCHEMA", DBURLFormatHelper.getSchema(url));
        dfi.setProperty("CATALOG", DBURLFormatHelper.getCatalog(url));
        try {
            // The lookup asks for just the URL's object name. Zero or several results give null,
            // not a guess.
            List<DBObjectInstance> l = dfi.getChildren(new String[] { DBURLFormatHelper.getName(url) }, true);
            if (l.size() == 1) {
                ret = createObjectNodeImpl(url, l.get(0));
            }
        } catch (SQLException ex) {
            ExceptionHandler.handleException(ex);
        } catch (AbortException ex) {
            ret = null;
        }
        return ret;
    }


    /**
     * The child name prefers INTERNAL_NAME over NAME. When both are null, no node is made and null
     * is returned.
     */
    public static DatabaseNode createObjectNode(URL parentURL, DBObjectInstance inst) {
        DatabaseNode child = null;
        String childName = (String) inst.getProperty("INTERNAL_NAME");
        if (childName == null) {
            childName = (String) inst.getProperty("NAME");
        }
        if (childName != null) {
            String parentSchema = DBURLFormatHelper.getSchema(parentURL);
            String objSchema = (String) inst.getProperty("SCHEMA");
            URL url;
            // An object whose SCHEMA differs from the parent's is placed under its own schema. For
            // example, a parent URL in schema HR with an instance whose SCHEMA is SCOTT gives a
            // URL with SCOTT, the same connection, catalog and base type, and the child name. A
            // null SCHEMA keeps the parent's URL.
            if (objSchema != null && ModelUtil.areDifferent(parentSchema, objSchema)) {
                url =
                    DBURLFormatHelper.getURL(DBURLFormatHelper.getURL(parentURL.getProtocol(),
                                                                      DBURLFormatHelper.getConnectionName(parentURL),
                                                                      DBURLFormatHelper.getCatalog(parentURL),
                                                                      objSchema,
                                                                      DBURLFormatHelper.getBaseType(parentURL)),
                                             childName);
            } else {
                url = DBURLFormatHelper.getURL(parentURL, childName);
            }
            child = createObjectNodeImpl(url, inst);
        }
        return child;
    }


    /**
     * The descriptor may name its own node class; otherwise ObjectNode is used. Any failure,
     * including a descriptor that is not a DatabaseObject, is reported and yields null.
     */
    private static DatabaseNode createObjectNodeImpl(URL url, DBObjectInstance inst) {
        DatabaseNode child = null;
        try {
            DatabaseObject obj = (DatabaseObject) inst.getDescriptor();
            Class implClass = obj.getImplementationClass();
            if (implClass == null) {
                implClass = ObjectNode.class;
            }
            // findOrCreate can hand back a node already made for this URL. setNodeInstance then
            // swaps in the new instance, which fires a structure change in ObjectNode and
            // DatabaseSourceNode when it differs.
            child = (DatabaseNode) NodeFactory.findOrCreate(implClass, url);
            child.setNodeInstance(inst);
        } catch (Exception ex) {
            ExceptionHandler.handleException(ex);
        }
        return child;
    }


    /**
     * type is only used for plain child elements. Children whose descriptor is a DatabaseObject
     * become full object nodes.
     */
    public static Element createChildElement(URL parentURL, String type, DBChildInstance inst) {
        DatabaseItem child = inst.getDescriptor();
        // The parent URL is rebuilt with the child's own type in place of the parent's, so the
        // object node sits under its type folder, as it would when listed directly.
        if (child instanceof DatabaseObject) {
            URL parent =
                DBURLFormatHelper.getURL(parentURL.getProtocol(), DBURLFormatHelper.getConnectionName(parentURL),
                                         DBURLFormatHelper.getCatalog(parentURL),
                                         DBURLFormatHelper.getSchema(parentURL), child.getType());
            return createObjectNode(parent, (DBObjectInstance) inst);
        }
        // Plain children get a child URL built from the parent URL, the given type and the
        // instance's NAME.
        String childName = (String) inst.getProperty("NAME");
        URL url = DBURLFormatHelper.getChildURL(parentURL, type, childName);
        return new ChildObjectElement(url, inst);
    }
}
