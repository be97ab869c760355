package oracle.ide.db.controls;

import javax.swing.JComboBox;

import oracle.ide.controls.NonNullableComboBoxModel;
import oracle.ide.db.UIArb;
import oracle.ide.db.dialogs.DBExceptionDialog;
import oracle.ide.panels.TraversalException;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.JdbcDatabase;
import oracle.javatools.db.Schema;
import oracle.javatools.db.ValidationException;

/**
  Combo that can be populated with Schema objects, shown by their external
  names. Returns a Schema object in getSchema(). Initial values (schemas and
  current) can be set in init. Adds the supplied current value to the list if
  it cannot be found in the available schemas.
 */
public class SchemaPicker extends JComboBox {
  private DBObjectProvider m_prov;
  private Schema[] m_schemas;

  public SchemaPicker() {
    setModel(new NonNullableComboBoxModel());
  }

  private DBObjectProvider getProvider() {
    if (m_prov == null) {
      // init or initWithOneSchema must run first. addItem and setSelectedItem also need the
      // provider to format names.
      throw new IllegalStateException("schema picker hasn't been initialized with a provider");
    }
    return m_prov;
  }

  /**
    Find the selected schema. Returns null when the provider does not use
    schemas. Otherwise the name is looked up in the known schemas and then in
    the provider; if still not found, a new Schema of that name is validated
    and returned.
    @throws TraversalException if the name is invalid, the schemas cannot be
      listed, or the new schema fails validation.
   */
  public Schema getSchema() throws TraversalException {
    Schema schema = null;
    DBObjectProvider pro = getProvider();
    // Providers that do not use schemas always yield null.
    if (pro instanceof JdbcDatabase && !((JdbcDatabase)pro).isUseSchema()) {
      // Driver does not support schema
      return schema;
    }
    String name = (String)getSelectedItem();
   
    if (!pro.isValidName("SCHEMA", name)) {
      String msg = UIArb.format(419, name);
      throw new TraversalException(msg,UIArb.getString(381));
    }
    // Known schema names are internal, so the lookup uses the internal form.
    name = pro.getInternalName(name);
    // The schemas are fetched lazily and cached. A null list from init, for example when
    // disconnected, is retried here.
    if (m_schemas == null) {
      try {
        m_schemas = pro.listSchemas();
      } catch (DBException dbe) {
        String msg = dbe.getMessage();
        throw new TraversalException(msg,UIArb.getString(381));
      }
    }
    for (int i=0;i<m_schemas.length;i++) {
      if (name.equals(m_schemas[i].getName())) {
        schema = m_schemas[i];
        break;
      }
    }
    if (schema == null) {
      // not an error as this may currently be an unknown or missing schema
      try {
        // A lookup failure is ignored and handled by building a new Schema below.
        schema = pro.getSchema(name);
      } catch (DBException dbe) {
      }
    }
    if (schema == null) {
      // An unknown name is accepted only if the provider validates a new Schema of that name.
      schema = new Schema(name);
      try {
        pro.validateObject(schema);
      } catch (ValidationException ve) {
        String msg = ve.getMessage();
        throw new TraversalException(msg,UIArb.getString(381));
      }
    }
    return schema;
  }

  /**
    Get the schemas from the provider and initialize for possible selection,
    particularly if there is no connection.
   */
  public void init(DBObjectProvider pro, Schema schema) {
    Schema[] schemas = null;
    try {
      schemas = pro.listSchemas();
    } catch (DBException dbe) {
      // must be disconnected or have no schema privilege.
      DBExceptionDialog.showErrorDialog(this,UIArb.getString(381),dbe);
    }
    init(pro,schema,schemas);
  }

  /**
    Initialize the picker with the full list of selectable schemas, and the
    current value. If that value is not found in the list, it is added in
    anticipation that it will be found by the getSchema method. If the current
    supplied value is null, the provider's default schema (if found) is used instead.
   */
  public void init(DBObjectProvider pro, Schema schema, Schema[] schemas) {
    // The provider is set before any addItem, because items are formatted through it.
    m_prov = pro;
    m_schemas = schemas;
    removeAllItems();
    boolean found = false;
    if (m_schemas != null) {
      for (int i=0;i<m_schemas.length;i++) {
        addItem(m_schemas[i]);
        // Schemas are matched on their internal names.
        if (!found && schema!=null && m_schemas[i].getName().equals(schema.getName())) {
          found = true;
        }
      }
    }
    // Fall back on the provider's default schema.
    if (schema == null) {
      try {
        schema = pro.getDefaultSchema();
      } catch (DBException dbe) {
        // ignore, perhaps no connection yet
      }
    }
    if (schema != null) {
      // A schema missing from the list is added so that it can be selected.
      if (!found) {
        addItem(schema);
      }
      setSelectedItem(schema);
    }
  }

  public void initWithOneSchema(DBObjectProvider pro, Schema schema) {
    m_prov = pro;
    removeAllItems();
    addItem(schema);
    setSelectedItem(schema);
  }

  /** Add formatted version of a schema */
  @Override
  public void addItem(Object anObject) {
    // Schema objects are stored as their external names; other objects as toString().
    super.addItem(convertToString(anObject));
  }

  @Override
  public void removeItem(Object anObject) {
    super.removeItem(convertToString(anObject));
  }

  @Override
  public void setSelectedItem(Object value) {
    super.setSelectedItem(convertToString(value));
  }

  private String convertToString(Object anObject) {
    if (anObject instanceof Schema) {
      anObject = getProvider().getExternalName(((Schema)anObject).getName());
    } else if (anObject != null) {
      anObject = anObject.toString();
    }
    // A null value stays null.
    return (String)anObject;
  }

}
