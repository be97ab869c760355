package oracle.ide.db.controls;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.ide.db.UIArb;
import oracle.ide.db.panels.PanelLibrary;
import oracle.ide.db.verifiers.SchemaObjectInfoVerifier;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBObjectChange;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Database;
import oracle.javatools.db.GlobalSettings;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.SourceObject;

/**
 * This class represents the panel to edit basic info about an object such as
 * schema and name.<p>
 *
 * The NameAndSchemaEditor combines the SchemaPicker and NameTextField to give
 * a combined panel to edit basic object info.
 *
 */
public class NameAndSchemaEditor extends DefaultTraversablePanel implements ActionListener
{
  /**
   * Creates every control before buildPanel lays them out, so the constructor must call this
   * first. A null verifier means no restrictions until init supplies one.
   */
  private void initFields()
  {
    m_list = new ArrayList<PanelLibrary.HeaderPanelListener>();

    _cmbOwner = new SchemaPicker();
    _fldName = new NameTextField();
    _lblPlsqlLowerCase = new JLabel();
    _chkPlsqlLowerCase = new JCheckBox();
    _verifier = null;
  }

  /**
   * Default constructor
   */
  public NameAndSchemaEditor()
  {
    initFields();
    buildPanel(this);
  }

  private void buildPanel(JPanel pnlInfo)
  {
    pnlInfo.setLayout(new GridBagLayout());

    //create the schema picker, its label and place in the property panel
    JLabel lblOwner = new JLabel();
    // Selection events are ignored until init sets _listening, so filling the picker during the
    // first init does not commit a schema.
    _cmbOwner.addActionListener(this);
    ResourceUtils.resLabel(lblOwner, _cmbOwner, UIArb.getString(72));
    // Rows 4 and 5 hold the owner and name; column 0 has the labels and column 1 the fields. The
    // 15 pixel right inset separates each label from its field.
    pnlInfo.add(lblOwner, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 15), 0, 0));
    pnlInfo.add(_cmbOwner, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    //create the name text field, its label and place in the property panel
    JLabel lblName = new JLabel();
    ResourceUtils.resLabel(lblName, _fldName, UIArb.getString(73));
    _fldName.setColumns(15);
    pnlInfo.add(lblName, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 15), 0, 0));
    pnlInfo.add(_fldName, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
    // Only this glue has a non-zero weightx (1.0), so it takes all spare width and the label and
    // field columns keep their preferred sizes.
    pnlInfo.add(Box.createHorizontalGlue(),
                new GridBagConstraints(2, 5, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));


    //create lower case PL/SQL checkbox
    ResourceUtils.resButton(_chkPlsqlLowerCase, UIArb.getString(726));
    // A gridy of 100 puts the checkbox below every other row. A width and height of 0 equal
    // GridBagConstraints.REMAINDER, so it spans to the end of its row.
    pnlInfo.add(_chkPlsqlLowerCase,
                new GridBagConstraints(0, 100, 0, 0, 0.0, 0.0, GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));;
  }

  /**
   * Commits the selected schema to the object and fires a property change.
   *
   * @throws TraversalException declared for callers that commit the panel
   */
  private void commitSchema() throws TraversalException
  {
    // The old schema is read before setSchema so the event carries both the old and the new value.
    Schema oldSchema = _schemaObject.getSchema();
    Schema schema = _cmbOwner.getSchema();

    _schemaObject.setSchema(schema);
    DBObjectChange.firePropertyChanged(_schemaObject,
                                       new PropertyChangeEvent(_schemaObject, "schema", oldSchema, schema));
  }

  /**
   * For a Database provider, keeps only the Schemas in which the user has the
   * "MODIFY" privilege (when editing) or the "CREATE" privilege (otherwise)
   * for the object's type. Other providers get the schemas unchanged.
   *
   * @param schemas the schemas to validate
   *
   * @return the available schemas
   */
  private Schema[] validateSchemaPermissions(Schema[] schemas)
  {
    // Only Database providers are filtered; any other provider gets the same array back. For a
    // Database provider, schemas must be non-null.
    if (_pro instanceof Database)
    {
      List<Schema> retval = new ArrayList<Schema>();
      String type = _schemaObject.getType();
      for (int i = 0; i < schemas.length; i++)
      {
        // Whether to check MODIFY or CREATE depends only on isEditing(), that is, on whether an
        // original object was supplied.
        if (_pro.hasPriviledge(type, schemas[i], isEditing() ? "MODIFY" : "CREATE"))
        {
          retval.add(schemas[i]);
        }
      }

      // Keeps the input order and may return an empty array when no schema grants the privilege.
      return retval.toArray(new Schema[retval.size()]);
    }

    return schemas;
  }

  //--------------------------------------------
  // Support for traversable context.
  //--------------------------------------------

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

  protected boolean isEditing()
  {
    // Editing means an original object was supplied; a new object has none.
    return _originalObject != null;
  }

  /**
   * Initializes the panel
   *  @param obj The new/cloned object
   * @param origObj The original object of the cloned object if editing, null otherwise
   * @param verifier An optional verifier that controls what properties can be modified
   * @param pro ObjectProvider to communicate with the DBFramework
   * @param schemas the Schemas that can be created in
   */
  protected void init(SchemaObject obj,
                      SchemaObject origObj,
                      SchemaObjectInfoVerifier verifier,
                      DBObjectProvider pro,
                      Schema[] schemas)
  {
    _originalObject = origObj;
    _pro = pro;
    _schemaObject = obj;
    _schemas = schemas;
    _verifier = verifier;

    // subclasses should override to initialize
    // their fields, and then call super.init()
    _cmbOwner.init(_pro, obj.getSchema(), validateSchemaPermissions(_schemas));
    _fldName.init(obj, origObj, pro);
    _cmbOwner.setEnabled(_verifier == null || _verifier.canChangeSchema());
    // Without a verifier, the schema can be typed only for providers that are not Database. With a
    // verifier, canCreateSchema alone decides.
    _cmbOwner.setEditable(_verifier == null && !(pro instanceof Database) ||
                          _verifier != null && _verifier.canCreateSchema());
    _fldName.setEnabled(_verifier == null || _verifier.canChangeName());
    _listening = true;

    // if this is a source object show this option
    if (_schemaObject instanceof SourceObject)
    {
      _lblPlsqlLowerCase.setVisible(true);
      _chkPlsqlLowerCase.setVisible(true);
      // The checkbox starts from the global setting, which commit writes back.
      _chkPlsqlLowerCase.setSelected(GlobalSettings.getInstance().isNewPlSqlLowerCase());
    }
    else
    {
      // hide this check box as the checkbox is not relevant for non-PL/SQL objects
      _lblPlsqlLowerCase.setVisible(false);
      _chkPlsqlLowerCase.setVisible(false);
    }
  }

  /**
   * Commits the changes in the panel
   *
   * @throws TraversalException if information in panel is invalid
   *   or if one of the child objects has invalid information.
   *   The traversal will be unable to continue.
   */
  public void commit() throws TraversalException
  {
    // Cleared first so picker events raised while committing do not commit the schema again. It
    // stays false even if the name commit throws, so later selections are ignored until init runs
    // again.
    _listening = false;
    // The schema is set before the name is validated. If _fldName.commit throws, the new schema
    // remains on the object.
    commitSchema();
    _fldName.commit();
    // The global lower-case setting is written only for SourceObjects, matching where init shows
    // the checkbox.
    if (_schemaObject instanceof SourceObject)
    {
      GlobalSettings.getInstance().setNewPlSqlLowerCase(
        _chkPlsqlLowerCase.isSelected());
    }
  }

  //--------------------------------------------
  // Traversable implementation
  //--------------------------------------------

  /**
   * Called by the traversable container. Initialize data to display.
   *
   * @param data context data bag to read values from
   *
   */
  public void onEntry(TraversableContext data)
  {
    // All values come from the context under these keys. A missing "NewObject" entry makes init
    // fail on obj.getSchema().
    DBObjectProvider pro = (DBObjectProvider)data.get("DBObjectProvider");
    Schema[] schemas = (Schema[])data.get("SchemaList");
    SchemaObject obj = (SchemaObject)data.get("NewObject");
    SchemaObject origObj = (SchemaObject)data.get("OriginalObject");
    SchemaObjectInfoVerifier v = (SchemaObjectInfoVerifier)data.get("SchemaObjectInfoVerifier");

    // subclasses should override to initialize
    // their fields, and then call super.onEntry()
    init(obj, origObj, v, pro, schemas);
  }

  /**
   * Called by the traversable container. Commit data in panel.
   *
   * @throws oracle.ide.panels.TraversalException
   *
   */
  public void onExit(TraversableContext data) throws TraversalException
  {
    commit();
  }

  //--------------------------------------------
  // Interface impl for ActionListener interface
  //--------------------------------------------

  /**
   * Method to receive action events.<p>
   *
   * This method is invoked by the combobox when the selected
   * schema changes.
   */
  public void actionPerformed(ActionEvent ev)
  {
    // Each new selection is committed at once. The name timer then restarts, so uniqueness is
    // checked again against the new schema once the delay ends.
    if( _listening)
    {
      try
      {
        commitSchema();

        //when the schema changes, restart the timer to delay the
        //check on the name.
        _fldName.getTimer().restart();
      }
      catch(TraversalException te)
      {
        // ignore
      }
    }
  }

  //--------------------------------------------
  // Support for HeaderPanel interface
  //--------------------------------------------
  private List<PanelLibrary.HeaderPanelListener> m_list;

  /**
   * This call will add a listener to get when the user change
   * between different panel sets.
   *
   * @param list Subscribing listener
   */
  public final void addHeaderPanelListener(PanelLibrary.HeaderPanelListener list)
  {
    // Duplicates are kept, and a listener added twice is notified twice. Removing it drops one
    // occurrence.
    m_list.add(list);
  }

  /**
   * The remove subscription method for the listener.
   *
   * @param list Listener that need to be removed.
   * @return true if the listener has been subscribe before.
   */
  public final boolean removeHeaderPanelListener(PanelLibrary.HeaderPanelListener list)
  {
    return m_list.remove(list);
  }

  protected final void changePanels(String key, Navigable[] navs) throws TraversalException
  {
    // Listeners run in registration order. A TraversalException from one stops the rest and
    // reaches the caller.
    for(PanelLibrary.HeaderPanelListener list : m_list)
    {
      list.panelSetChange(key, navs);
    }
  }

/****************************************************************
   *
   * Instance variables used during the building of the panels
   *
   ***************************************************************/

  //controls

  /**
   * the dropdown listing the available Schemas
   */
  private SchemaPicker           _cmbOwner;

  /**
   * The Text field holding the identifier name
   */
  private NameTextField          _fldName;

  private JLabel _lblPlsqlLowerCase;

  private JCheckBox _chkPlsqlLowerCase;

  /**
   * Flag to indicate that this panel should just ignore the action events from the combo boxes
   * while they are being initialized.
   */
  protected boolean _listening;

  /**
   * The originaly object stored for Cloning. This value may be null if this
   * is a brand new object.
   */
  private SchemaObject           _originalObject;

  /**
   * The Schemas passed to the init() method.
   */
  private Schema[] _schemas;

  /**
   * Holds the copy of the SchemaObject being displayed/altered in the panel.
   */
  private SchemaObject              _schemaObject;

  /**
   * Keep a reference of the DBObjectProvider passed to the init() method.  There is no set
   * method defined for this value.  Instead, the init() method will be called with an
   * updated value.
   */
  private DBObjectProvider        _pro;

  /**
   * The verifier
   */
  private SchemaObjectInfoVerifier _verifier;
}
