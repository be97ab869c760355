package oracle.ide.db.dialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.ide.db.UIArb;
import oracle.ide.db.panels.PanelLibrary;
import oracle.ide.db.verifiers.Verifier;
import oracle.ide.dialogs.SizeKeeperCallback;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.TDialogLauncher;
import oracle.ide.panels.Traversable;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.Namespace;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;

/**
 * Base class that implements the general functionality of DBEditorFactory.
 * Subclasses can register a DBObject type and PanelLibrary class to enable
 * support for some object type.
 *
 * For example, registerLibrary("VIEW", ViewPanelLibrary.class) could be used to
 * register support for DBViews with a ViewPanelLibrary. This would enable
 * creating/editing of DBViews.
 */
public class BaseDBEditorFactory
  implements DBEditorFactory {
  private void initFields() {
    m_libraries = new HashMap();
    m_updatable = true;
  }

  protected BaseDBEditorFactory() {
    initFields();
  }

  /**
   * Gets the PanelLibrary for the dbObjectType. Lazily initializes the
   * PanelLibrary object. This allows subclasses to instantiate
   * PanelLibraries if necessary. The subclass is required to call
   * registerLibrary(String, Class) to enable support for managing
   * DBObjects. For example, registerLibrary("VIEW", ViewPanelLibrary.class)
   * registers support for leveraging ViewPanelLibrary for all DBViews.
   */
  protected PanelLibrary getPanelLibrary(String dbObjectType) {
    // Each value is either a registered PanelLibrary Class that has not been instantiated yet or
    // the cached instance made from it. An unregistered type, or any other value, gives null.
    Object obj = m_libraries.get(dbObjectType);

    if (obj instanceof Class) {
      try {
        // The registered class needs an accessible no-arg constructor. If instantiation or
        // initializeLibrary throws, the trace is logged, the Class stays in the map so the next
        // call retries, and null is returned.
        PanelLibrary lib = (PanelLibrary)((Class)obj).newInstance();

        initializeLibrary(lib);
        // Replacing the Class with the instance means initializeLibrary runs once per instance,
        // until purgeLibraryCache puts the Class back.
        m_libraries.put(dbObjectType, lib);

        return lib;
      } catch (Exception e) {
        DBUtil.logStackTrace(e);
      }
    } else if (obj instanceof PanelLibrary) {
      return (PanelLibrary)obj;
    }

    return null;
  }

  /**
   * Subclasses can use this method to initialize a PanelLibrary. This method
   * is called within getPanelLibrary(String) after the PanelLibrary is
   * instantiated and can happen only once (if getPanelLibrary(String) is
   * called again with the same dbObjectType, then getPanelLibrary(String)
   * will return the same PanelLibrary object).
   *
   * The default is to do nothing.
   *
   * Generally, subclasses will not call this method directly.
   */
  protected void initializeLibrary(PanelLibrary lib) {
  }

  /**
   * Replaces the PanelLibrary instances in the map with their classes, so
   * that a new instance is created on the next use.
   */
  private boolean purgeLibraryCache() {
    // Only values of existing keys are replaced, which is not a structural change to a HashMap, so
    // iterating keySet here does not fail. Always returns true.
    for (Iterator iter = m_libraries.keySet().iterator();
         iter.hasNext(); ) {
      String key = (String)iter.next();
      Object obj = m_libraries.get(key);

      if (obj instanceof PanelLibrary)
        m_libraries.put(key, obj.getClass());
    }

    return true;
  }

  /**
   * Allows subclasses to register a PanelLibrary Class for a DBObject type.
   * Registering a PanelLibrary Class enables support for managing the DBObject
   * type.
   */
  protected void registerLibrary(String dbObjectType,
                                 Class<? extends PanelLibrary> libClass) {
    // Registering a type again replaces the earlier entry, including a cached instance.
    m_libraries.put(dbObjectType, libClass);
  }

  /**
   * Gets a list of the DBObject types that are supported (registered with
   * the factory).
   */
  public String[] listSupportedTypes() {
    // The order of the returned types is unspecified because the map is a HashMap.
    return (String[])m_libraries.keySet().toArray(new String[m_libraries.size()]);
  }

  /**
   * Determines if creating/editing/deleting of a specific DBObject type is
   * supported.
   */
  public boolean isCreateSupported(String dbObjectType) {
    // True for any registered type, even if its library later fails to instantiate.
    return m_libraries.containsKey(dbObjectType);
  }

  /**
   * Determines if creating/editing/deleting of a specific DBObject type is
   * supported and if the creator has privilege to create an instance of the
   * object type.
   */
  public boolean canCreateDBObject(Schema schema, DBObjectProvider pro, String dbObjectType) {
    if (m_libraries.containsKey(dbObjectType)) {
      // The CREATE privilege is checked only for Database providers. Any other provider is allowed
      // once the type is registered.
      if (pro instanceof Database) {
        Database con = (Database)pro;

        // Make sure that the user has the priviledge to create the object.
        return con.hasPriviledge(dbObjectType, schema, "CREATE");
      }

      return true;
    }

    return false;
  }

  /**
   * Creates a DBObject within the given DBObjectProvider. This method is
   * generally only used for top level objects whose parent are schemas or
   * databases (containers). Returns null if the object was not created.
   */
  public SchemaObject createDBObject(Schema schema, DBObjectProvider pro,
                                  String dbObjectType) {
    // The cast assumes the library for a top level type creates a SchemaObject. Any other DBObject
    // fails with ClassCastException.
    return (SchemaObject)createDBObject(schema, pro, dbObjectType, null, true);
  }

  /**
   * Creates a DBObject within the given DBObjectProvider. If no schema is
   * given, the provider's default schema is used. Returns null if the object
   * was not created.
   */
  public DBObject createDBObject(Schema schema, DBObjectProvider pro,
                                 String dbObjectType,
                                 DBObject parent,
                                 boolean commitToProvider) {
    DBObject obj = null;
    PanelLibrary lib = getPanelLibrary(dbObjectType);

    if (null != lib) {
      try {
        // If the default schema cannot be read, the library receives a null schema rather than the
        // call failing.
        schema = (schema == null) ? pro.getDefaultSchema() : schema;
      } catch (DBException dbe) {
        schema = null;
      }

      obj = lib.getObjectForCreate(schema, pro, parent);

      if (createDBObject(obj, pro))
        return obj;
    }

    return null;
  }

  public boolean createDBObject(DBObject newObj,
                                DBObjectProvider pro) {
    // The dialog opens only when the library, its create navigables and its main panel are all
    // non-null. Otherwise this returns false; else it returns the dialog's result.
    PanelLibrary lib = getPanelLibrary(newObj.getType());

    if (null != lib) {
      List panels = lib.getCreateNavigables(newObj, pro);

      if (panels != null) {
        Traversable mainPanel =
          lib.getMainDialogPanel(newObj,
                                 pro,
                                 null,
                                 (Navigable[])panels.toArray(new Navigable[panels.size()]));

        if (mainPanel != null) {
          Map verifiers = lib.getCreateVerifiers();
          // For a create, the namespace holds newObj itself, not a copy, so the panels edit it
          // directly.
          Namespace ns = createNamespace(pro, newObj, null, verifiers, false);
          // Stored after createNamespace so that every panel can reach the library through the
          // namespace.
          ns.put("PANEL_LIBRARY", lib);

          return launchDialog(ns, lib.getCreateTitle(), mainPanel, lib.getSize());
        }
      }
    }

    return false;
  }

  /**
   * Determines if editing of the dbObject is supported based on the DBObjectProvider
   * and editor factory. Returns false if the dbObject is not supported.
   */
  public boolean canEditDBObject(DBObject obj, DBObjectProvider pro) {
    String dbObjectType = obj.getType();
    PanelLibrary lib = getPanelLibrary(dbObjectType);

    if (null != lib) {
      // Editing needs non-null edit navigables. For a Database provider, it also needs MODIFY on
      // the object's own schema.
      List panels = lib.getEditNavigables(obj, pro);

      if (panels != null) {
        if (pro instanceof Database) {
          Database con = (Database)pro;

          return con.hasPriviledge(dbObjectType, DBUtil.getSchema(obj), "MODIFY");
        }

        return true;
      }
    }

    return false;
  }

  /**
   * Edits the dbObject within the DBObjectProvider. It is the responsibility of the
   * caller to determine if the canEditDBObject(dbObject, provider) returns true
   * before calling this method.
   */
  public final boolean editDBObject(DBObject obj, DBObjectProvider pro) {
    return editDBObject(obj, pro, null);
  }

  /**
   * Edits the dbObject within the DBObjectProvider. Enables selecting the default child
   * of the object to be edited. It is the responsibility of the caller to determine
   * if the canEditDBObject(dbObject, provider) returns true before calling this
   * method.
   */
  public boolean editDBObject(DBObject obj, DBObjectProvider pro,
                              DBObject child) {
    PanelLibrary lib = getPanelLibrary(obj.getType());

    if (lib != null) {
      List panels = lib.getEditNavigables(obj, pro);

      if (panels != null) {
        Traversable mainPanel =
          lib.getMainDialogPanel(obj,
                                 pro,
                                 child,
                                 (Navigable[])panels.toArray(new Navigable[panels.size()]));

        if (mainPanel != null) {
          Map verifiers = lib.getEditVerifiers();
          // For an edit, the panels work on a copy and the original is kept for comparison.
          Namespace ns = createNamespace(pro, obj, child, verifiers, true);
          ns.put("PANEL_LIBRARY", lib);

          return launchDialog(ns, lib.getEditTitle(), mainPanel, lib.getSize());
        }
      }
    }

    return false;
  }

  /**
   * Gets the label text that should be used for a create wizard for the
   * dbObjectType. Returns null if the factory does not support creating the
   * object type.
   *
   * The label is used for a create button in associated menus, etc. The text
   * should be similar to "Create Table", etc.
   */
  public String getCreateLabel(String dbObjectType) {
    PanelLibrary lib = getPanelLibrary(dbObjectType);

    if (null != lib)
      return lib.getCreateText();

    return null;
  }

  /**
   * Creates a namespace for the edit dialog given a dbObject and a dbObjectProvider.
   * The namespace is used by DBObject UI components to encapsulate change. Any panel
   * within a dialog edits objects found within this namespace.
   *
   * For an edit, the namespace contains both a copy of the dbObject and the
   * original for comparison.
   *
   * The namespace simply contains data between UI controls where classes can query
   * for an object of the given name within the namespace. The following shows the
   * predefined name values within the namespace:
   *
   * "DBObjectProvider": (DBObjectProvider) provider
   * "OriginalObject": (DBObject) dbObject (edit only)
   * "DefaultChild": (DBObject) copy of the child to select by default
   * "NewObject": (DBObject) copy of dbObject, or dbObject itself for a create
   * "Schema": (Schema) the schema of dbObject
   * "SchemaList": (Schema[]) array of all schemas available to
   *               choose from when editing the objects.
   *
   * The verifiers Map is a set of Verifier class objects with entry names aliasing
   * the entry name that should be used within the Namespace (the key).
   */
  protected Namespace createNamespace(DBObjectProvider provider,
                                      DBObject object,
                                      DBObject child,
                                      Map<String, Class> verifiers,
                                      boolean isEdit) {
    DBObject copy = null;
    Namespace data = new Namespace();
    data.put("DBObjectProvider", provider);

    if (null != object) {
      if (isEdit) {

        // Create a copy of the object to be edited.
        // Be sure to share the hierarchy to obtain the state of existing objects.
        copy = object.copyTo(null, true);

        data.put("OriginalObject", object);
        data.put("NewObject", copy);
      } else {
        data.put("NewObject", object);
      }

      // DefaultChild is set only for edits, since copy is null for a create. The child is looked
      // up in the copy so panels select the copied instance.
      if ((null != child) && (null != copy)) {
        DBObject copyDefault = DBUtil.findChildInCopy(object, copy, child);

        if (null != copyDefault)
          data.put("DefaultChild", copyDefault);
      }

      // Schema, schema list
      try {
        // If either lookup fails, the error is shown and the namespace is still returned. Schema
        // may then be present without SchemaList, or both may be absent.
        Schema schema = DBUtil.getSchema(object);

        data.put("Schema", schema);

        Schema[] schemas = provider.listSchemas();

        data.put("SchemaList", schemas);
      } catch (DBException ex) {
        Throwable cause = ex.getCause();

        // SQL causes use SQLErrorDialog, which can step through the chained SQLExceptions. Other
        // failures use DBExceptionDialog.
        if (cause instanceof SQLException) {
          SQLErrorDialog.showErrorDialog(IdeUtil.getMainWindow(),
                                         UIArb.getString(76),
                                         (SQLException)cause);
        } else {
          DBExceptionDialog.showErrorDialog(IdeUtil.getMainWindow(),
                                            UIArb.getString(76),
                                            ex);
        }
      }

      // Verifiers. These can be used from any panel and are shared among the panels.
      if (verifiers != null) {
        for (Iterator iter = verifiers.keySet().iterator();
             iter.hasNext(); ) {
          String key = (String)iter.next();
          // A new verifier is instantiated for every namespace. Each map key becomes the namespace
          // entry name, so panels sharing the namespace share one verifier per key.
          Class cls = verifiers.get(key);

          try {
            Object obj = cls.newInstance();

            if (obj instanceof Verifier) {
              SchemaObject so =
                object instanceof SchemaObject ? (SchemaObject)object : DBUtil.getSchemaObject(object);

              Verifier verifier = (Verifier)obj;

              // For a create there is no original, so the new object is passed second. For an
              // edit, the original goes second and the copy third.
              if (copy == null)
                verifier.initializeVerifier(provider, null, so);
              else {
                SchemaObject copySo =
                  copy instanceof SchemaObject ? (SchemaObject)copy : DBUtil.getSchemaObject(copy);

                verifier.initializeVerifier(provider, so, copySo);
              }

              // m_updatable is set to true in initFields and not changed in this class.
              verifier.setEditable(m_updatable);
            }

            // Instances that are not Verifiers are still stored, but uninitialized. A class that
            // fails to instantiate leaves no entry for its key.
            data.put(key, obj);
          } catch (Exception ex) {
            // Do nothing...
          }
        }
      }
    }

    return data;
  }

  private boolean launchDialog(Namespace data, String title,
                               Traversable panel, Dimension size) {
    TDialogLauncher launcher;
    Component parent = IdeUtil.getMainWindow();

    // Without a fixed size from the library, the dialog size is kept under "edit.object". That key
    // is shared by every library that returns no size.
    if (size == null) {
      SizeKeeperCallback sizeCallback = new SizeKeeperCallback("edit.object");
      launcher = new TDialogLauncher(parent, title, panel, data, sizeCallback);
    } else {
      launcher = new TDialogLauncher(parent, title, panel, data);
      launcher.setInitialSize(size);
    }

    // The dialog must be initialized before it is shown. The result of showDialog is returned as
    // is.
    launcher.initDialog();

    return launcher.showDialog();
  }

  ///////////////////////////////////////////////////////////////////
  // Fields
  ///////////////////////////////////////////////////////////////////

  private Map m_libraries;
  private boolean m_updatable;

}
