package oracle.ide.db.dialogs;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;

/**
 * Opens the create and edit dialogs of database objects for one kind of
 * provider; DBEditorFactoryRegistry finds the factory of a provider.
 */
public interface DBEditorFactory
{
  /**
   * The object types this factory has dialogs for.
   */
  public String[] listSupportedTypes();

  public boolean isCreateSupported(String dbObjectType);

  /**
   * Whether the user may create an object of the type in the schema.
   */
  public boolean canCreateDBObject(Schema schema, DBObjectProvider pro, String dbObjectType);

  /**
   * Lets the user create an object of the type in the schema; returns it, or
   * null when the dialog was cancelled.
   */
  public SchemaObject createDBObject(Schema schema, DBObjectProvider pro, String dbObjectType);

  /**
   * Lets the user create an object of the type, as a child of parent when
   * given, committing it to the provider when commitToProvider is set.
   */
  public DBObject createDBObject(Schema schema, DBObjectProvider pro, String dbObjectType,
                                 DBObject parent, boolean commitToProvider);

  public boolean canEditDBObject(DBObject obj, DBObjectProvider pro);

  /**
   * Lets the user edit the object; returns whether it was changed.
   */
  public boolean editDBObject(DBObject obj, DBObjectProvider pro);

  /**
   * As editDBObject(obj, pro), opening the dialog on the given child.
   */
  public boolean editDBObject(DBObject obj, DBObjectProvider pro, DBObject child);

  /**
   * The label of the create action for the type.
   */
  public String getCreateLabel(String dbObjectType);
}
