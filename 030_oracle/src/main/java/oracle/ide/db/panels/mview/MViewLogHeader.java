/*
 * Lets the user pick the owner schema and the master table for a materialized view log, and writes
 * each choice back into the log object. init fills the schema picker and master table combo from
 * the provider, then commits the first selection. Every later combo action runs commit, which sets
 * the schema and sets the name and master to the same table, firing property change events. The
 * _listening flag is cleared by commit and restored only by init, onEntry or actionPerformed, so
 * combo events fired while commit rebuilds the list do not run commit again. Registered header
 * listeners receive panel-set requests through changePanels.
 */
package oracle.ide.db.panels.mview;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.ide.db.UIArb;
import oracle.ide.db.controls.SchemaPicker;
import oracle.ide.db.panels.PanelLibrary;
import oracle.ide.db.verifiers.SchemaObjectInfoVerifier;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectChange;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Database;
import oracle.javatools.db.QueryWrapper;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Table;
import oracle.javatools.db.ora.MaterializedViewLog;
import oracle.javatools.db.ora.OracleDatabaseImpl;

/**
 * Materialized View Log header panel used to choose the master table.
 *
 */
@SuppressWarnings("serial")
public class MViewLogHeader extends DefaultTraversablePanel
                            implements ActionListener
{
  /**
   * _firstInit starts true so that the first onEntry always runs init.
   */
  private void initFields()
  {
    this.m_list = new ArrayList<PanelLibrary.HeaderPanelListener>();
    _cmbOwner = new SchemaPicker();
    _cmbMasterTable = new JComboBox();
    _create = true;
    _firstInit = true;
    _schemaObject = null;
    _verifier = null;
  }

  public MViewLogHeader()
  {
    initFields();
    buildPanel(this);
  }

  private void buildPanel(JPanel pnlInfo)
  {
    pnlInfo.setLayout(new GridBagLayout());
    // create the owner dropdown
    JLabel lblOwner = new JLabel();
    // This panel listens to both combos, so each selection reaches actionPerformed and from there
    // commit.
    _cmbOwner.addActionListener(this);
    ResourceUtils.resLabel(lblOwner, _cmbOwner, UIArb.getString(72));
    pnlInfo.add(
        lblOwner,
        new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                               GridBagConstraints.WEST,
                               GridBagConstraints.NONE,
                               new Insets(0, 0, 0, 15), 0, 0));
    pnlInfo.add(_cmbOwner,
                new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(0, 0, 0, 0), 0, 0));
    // create the name drop down/edit box
    JLabel lblName = new JLabel();
    _cmbMasterTable.addActionListener(this);
    ResourceUtils.resLabel(lblName, _cmbMasterTable, UIArb.getString(681));
    pnlInfo.add(
        lblName,
        new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                               GridBagConstraints.WEST,
                               GridBagConstraints.NONE,
                               new Insets(5, 0, 0, 15), 0, 0));
    pnlInfo.add(_cmbMasterTable,
                new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(5, 0, 0, 0), 0, 0));
    // The glue in column 2 takes all the extra width because it is the only cell with weight 1.0,
    // which keeps the combos at their preferred width.
    pnlInfo.add(Box.createHorizontalGlue(),
                new GridBagConstraints(2, 5, 1, 1, 1.0, 0.0,
                                       GridBagConstraints.EAST,
                                       GridBagConstraints.NONE,
                                       new Insets(0,0,0,0), 0, 0));
  }

  /**
   * Only Database providers are filtered: a schema is kept when the provider reports the privilege
   * for the object's type, with MODIFY when editing and CREATE otherwise. For example, three
   * schemas with privilege on one leave a single choice. Other providers get the array back
   * unchanged.
   */
  private Schema[] validateSchemaPermissions(Schema[] schemas)
  {
    if (_pro instanceof Database)
    {
      List<Schema> retval = new ArrayList<Schema>();
      String type = _schemaObject.getType();
      for (int i=0; i<schemas.length; i++)
      {
        if(
            _pro.hasPriviledge(type,schemas[i], isEditing()?"MODIFY":"CREATE"))
        {
          retval.add(schemas[i]);
        }
      }
      return retval.toArray(new Schema[retval.size()]);
    }
    return schemas;
  }

  /** Returns this panel's verifier.
   */
  protected SchemaObjectInfoVerifier getVerifier()
  {
    return _verifier;
  }

  protected SchemaPicker getSchemaPicker()
  {
    return _cmbOwner;
  }

  protected DBObjectProvider getProvider()
  {
    return _pro;
  }

  protected SchemaObject getSchemaObject()
  {
    return _schemaObject;
  }

  /**
   * This depends on _originalObject, so the result is meaningful only after init has run.
   */
  protected boolean isEditing()
  {
    return _originalObject != null;
  }

  /** Initialize the panel with all necessary information to work properly
   */
  protected void init(SchemaObject obj, SchemaObject origObj,
          SchemaObjectInfoVerifier verifier,
          DBObjectProvider pro,
          Schema[] schemas)
  {
    // These fields are set before setupMasterTable, which reads _create, _pro and the object. The
    // object must be a MaterializedViewLog, or the cast fails.
    _originalObject = origObj;
    _pro = pro;
    _schemaObject = (MaterializedViewLog)obj;
    _schemas = schemas;
    _verifier = verifier;
    _create = (origObj == null);

    if(_create)
    {
      // In create mode validateSchemaPermissions runs while _originalObject is null, so it filters
      // on CREATE.
      _cmbOwner.init(_pro, obj.getSchema(),
              validateSchemaPermissions(_schemas));
    }
    else
    {
      // If we are editing, the only schema should be the schema of this
      // schema object
      Schema[] thisSchema = new Schema[1];
      thisSchema[0] = _schemaObject.getSchema();
      _cmbOwner.init(
          _pro, obj.getSchema(), thisSchema);
    }
    // The table list is filled before commit so that commit reads a populated selection.
    setupMasterTable();
    // the owner and master table drop downs are read only
    _cmbOwner.setEditable(false);
    _cmbMasterTable.setEditable(false);
    try
    {
      // The body of commit throws nothing, so this catch is never reached.
      commit();
    }
    catch (TraversalException e)
    {
      // will not happen
    }
    // Listening starts only now, so action events fired during setup are ignored.
    _listening = true;
  }

  /** Saves the changes that have been made to the materialized view log
   * object in this panel
   */
  public void commit() throws TraversalException
  {
    // Listening is cleared for the whole commit and is not restored here; each caller decides
    // whether to restore it.
    _listening = false;
    Schema oldSchema = _schemaObject.getSchema();
    Schema schema = _cmbOwner.getSchema();
    String oldName = _schemaObject.getName();
    String name = (String)_cmbMasterTable.getSelectedItem();
    // Schemas are compared by identity. On a change the table list is rebuilt for the new schema,
    // and its first selected table becomes both name and master, with the schema and name events
    // fired together.
    if (oldSchema!=schema)
    {
      Map<String, PropertyChangeEvent> props =
          new HashMap<String, PropertyChangeEvent>(2);
      _schemaObject.setSchema(schema);
      PropertyChangeEvent spce =
          new PropertyChangeEvent(_schemaObject, "schema", oldSchema,
                                  schema);
      props.put(spce.getPropertyName(),spce);
      // In create mode setupMasterTable resets the name to null, which is why oldName is read
      // before this call.
      setupMasterTable();
      name = (String)_cmbMasterTable.getSelectedItem();
      _schemaObject.setName(name);
      _schemaObject.setMaster(name);
      name = (String)_cmbMasterTable.getSelectedItem();
      PropertyChangeEvent npce =
          new PropertyChangeEvent(_schemaObject, "name", oldName,
                                  name);
      props.put(npce.getPropertyName(),npce);
      DBObjectChange.firePropertiesChanged(_schemaObject, props);
    }
    else if (name!=null && !name.equals(oldName))
    {
      name = (String)_cmbMasterTable.getSelectedItem();
      _schemaObject.setName(name);
      _schemaObject.setMaster(name);
      DBObjectChange.firePropertyChanged(_schemaObject,
          new PropertyChangeEvent(
              _schemaObject, "name", oldName, name));
    }
  }

  /** Triggered when this panel is entered from another panel (like when going
   * from the schema object list to the editor)
   */
  public void onEntry(TraversableContext data)
  {
    DBObjectProvider pro =
        (DBObjectProvider)data.get("DBObjectProvider");
    Schema[] schemas = (Schema[])data.get("SchemaList");
    SchemaObject obj =
        (SchemaObject)data.get("NewObject");
    SchemaObject origObj =
        (SchemaObject)data.get("OriginalObject");
    // The panel is initialised on first entry or when the object changes. No verifier comes from
    // the context.
    if (_firstInit || obj != _schemaObject)
    {
      // No verifier comes from the context, so getVerifier returns null after this call.
      init(obj, origObj, null, pro, schemas);
      _firstInit = false;
    }
    else
    {
      _listening = true;
    }
  }

  /** Occurs when the user exits this panel (like when going from the schema
   * object list panel to this editor panel)
   */
  public void onExit(TraversableContext data) throws TraversalException
  {
    // After this commit, listening stays off until the next onEntry.
    commit();
  }

  /** Updates the schema object with all the changes that have been made
   *  in the panel
   */
  public void actionPerformed(ActionEvent ev)
  {
    // Events that arrive while a commit or setup is in progress are dropped, and the flag is set
    // again once this commit ends.
    if (_listening)
    {
      try
      {
        commit();
      }
      catch (TraversalException e)
      {
        // no invalid state should happen here
      }
      _listening = true;
    }
  }

  /**
   * The listener list is a plain ArrayList, so the same listener can be added twice and remove
   * drops only its first occurrence.
   */
  public final void addHeaderPanelListener(PanelLibrary.HeaderPanelListener list)
  {
    m_list.add(list);
  }

  public final boolean removeHeaderPanelListener(PanelLibrary.HeaderPanelListener list)
  {
    return m_list.remove(list);
  }

  protected final void changePanels(String key, Navigable[] navs)
                      throws TraversalException
  {
    // Listeners are called in the order they were added, and a TraversalException from one skips
    // the rest.
    for (PanelLibrary.HeaderPanelListener list : m_list)
    {
      list.panelSetChange(key, navs);
    }
  }

  /** Populates the dropdown to choose the master table
   */
  private void setupMasterTable()
  {
    // In create mode the name and master are reset first. For a non-Oracle provider, the schema's
    // tables are listed and sorted, tables already covered by a log are removed, and the rest are
    // loaded so that temporary and external tables are skipped. For an Oracle provider the
    // candidate query supplies the list. In edit mode the only entry is the current name.
    _cmbMasterTable.removeAllItems();
    if(_create)
    {
      _schemaObject.setName(null);
      _schemaObject.setMaster(null);
      if (!(_pro instanceof OracleDatabaseImpl))
      {
        // These empty defaults mean a failed listing gives an empty or shorter list instead of an
        // error.
        String[] tables = new String[0];
        try
        {
          tables =
              _pro.listObjects("TABLE", _schemaObject.getSchema());
          Arrays.sort(tables);
        }
        catch (DBException e)
        {
          //Do nothing here. just display the results we got.
        }

        // Filter out any tables that already have materialized view logs
        SchemaObject[] mvls = new SchemaObject[0];
        String[] types = {"MATERIALIZED VIEW LOG"};
        try
        {
          mvls = _pro.listObjects(types,
                  _schemaObject.getSchema());
        }
        catch (DBException de)
        {
          //Do nothing here. just display the results we got.
        }
        // A matched table is marked with null instead of being removed. For example, with tables
        // [DEPT, EMP] and a log named EMP, only DEPT survives to the next loop.
        for (int tabLoop=0; tabLoop<tables.length; tabLoop++)
        {
          for (int mvlLoop=0; mvlLoop<mvls.length; mvlLoop++)
          {
            if (tables[tabLoop].equals(mvls[mvlLoop].getName()))
            {
              tables[tabLoop] = null;
              break;
            }
            else if (tables[tabLoop].equals(
                          ((MaterializedViewLog)mvls[mvlLoop]).getLogTable()))
            {
              tables[tabLoop] = null;
              break;
            }
          }
        }
        for (int tabLoop=0; tabLoop<tables.length; tabLoop++)
        {
          if (tables[tabLoop]!=null)
          {
            // A table whose lookup fails stays null and is left out of the combo.
            Table tab = null;
            try
            {
              tab =
                    (Table)_pro.getObject(
                  "TABLE", _schemaObject.getSchema(), tables[tabLoop]);
            }
            catch (DBException e)
            {
              //Do nothing here. just display the results we got.
            }
            if (tab!=null)
            {
              Object type = tab.getProperty(
                "TableType");
              // These are identity checks against enum constants, so a table with no TableType
              // property is still listed.
              if (type!=Table.TableType.TRANSACTION_TEMP &&
                  type!=Table.TableType.SESSION_TEMP &&
                  type!=Table.TableType.EXTERNAL)
                _cmbMasterTable.addItem(tables[tabLoop]);
            }
          }
        }
      }
      else
      {
        QueryWrapper wrap = new QueryWrapper((Database)_pro,
                MaterializedViewLog.getCandidateTablesQuery(),
            new Object[]{_schemaObject.getSchema()});
        try
        {
          ResultSet rs = wrap.executeQuery();
          while (rs.next())
          {
            _cmbMasterTable.addItem(rs.getString(1));
            // Only the first row sets the master when none is set; the name stays null from the
            // reset above.
            if (_schemaObject.getMaster()==null)
              _schemaObject.setMaster(rs.getString(1));
          }
        }
        catch(SQLException ex)
        {
          //Do nothing here. just display the results we got.
        }
        finally
        {
          // The wrapper is closed even when reading the rows fails partway through.
          wrap.close();
        }
      }
    }
    else
    {
      _cmbMasterTable.addItem(_schemaObject.getName());
    }
  }
  private List<PanelLibrary.HeaderPanelListener> m_list;

  private SchemaPicker _cmbOwner;
  private JComboBox     _cmbMasterTable;
  /**
   * Package-private: the other classes in this package can read and write these flags directly.
   */
  boolean   _create;
  boolean   _firstInit;
  private boolean   _listening;
  private SchemaObject      _originalObject;
  private Schema[]           _schemas;
  private MaterializedViewLog _schemaObject;
  private DBObjectProvider      _pro;
  private SchemaObjectInfoVerifier _verifier;
}
