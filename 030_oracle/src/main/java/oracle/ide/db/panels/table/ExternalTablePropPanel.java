package oracle.ide.db.panels.table;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import oracle.ide.db.DBIcons;
import oracle.ide.db.UIArb;
import oracle.ide.db.dialogs.DBExceptionDialog;
import oracle.ide.db.panels.BaseInfoPanel;
import oracle.ide.db.util.DBObjectRenderer;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Table;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.ora.Directory;
import oracle.javatools.db.ora.NameBasedRefID;
import oracle.javatools.db.ora.Oracle10g;
import oracle.javatools.db.ora.OracleExternalTableProperties;
import oracle.javatools.util.ModelUtil;

/**
   ExternalTablePropPanel is a UI panel for accessing Oracle-specific 
   external table properties of a table.
 */
public class ExternalTablePropPanel extends BaseInfoPanel implements ListSelectionListener, ActionListener
{
    private DBObjectRenderer m_rend;
    private boolean m_editing;
    /**
     * Stays null until a directory listing succeeds.
     */
    private List<Directory> m_dirs;
    /**
     * True once the combos hold the current m_dirs.
     */
    private boolean m_popDirs;

    // UI components.
    private javax.swing.JLabel m_driverLabel;    
    private javax.swing.JComboBox m_driverComboBox;
    private javax.swing.JLabel m_defDirLabel;
    private javax.swing.JComboBox m_defDirComboBox;
    private javax.swing.JLabel m_projColLabel;    
    private javax.swing.JComboBox m_projColComboBox;
    private javax.swing.JLabel m_rejectLabel;
    private javax.swing.JTextField m_rejectField;
    private javax.swing.JCheckBox m_usingClobCheckBox;
    private javax.swing.JLabel m_accessLabel;
    private javax.swing.JTextArea m_accessText;
    private javax.swing.JLabel m_locLabel;
    private LocationTableModel m_locTableModel;
    private javax.swing.JTable m_locTable;
    private javax.swing.JButton m_addLocButton;
    private javax.swing.JButton m_delLocButton;

    /**
     * Directories are listed under SYS, so every directory reference made here uses this schema.
     */
    private static final Schema SCHEMA_SYS = new Schema("SYS");
    
    private void initFields()
    {
        m_rend = new DBObjectRenderer();
        m_driverLabel = new JLabel();
        m_driverComboBox = new JComboBox();
        m_defDirLabel = new JLabel();
        m_defDirComboBox = new JComboBox();
        m_projColLabel = new JLabel();
        m_projColComboBox = new JComboBox();
        m_rejectLabel = new JLabel();
        m_rejectField = new JTextField();
        m_usingClobCheckBox = new JCheckBox();
        m_accessLabel = new JLabel();
        m_accessText = new JTextArea();
        m_locLabel = new JLabel();
        m_locTableModel = new LocationTableModel();
        m_locTable = new JTable(m_locTableModel);
        m_addLocButton = new JButton();
        m_delLocButton = new JButton();        
    }
    
    /**
      Create a new instance of this panel.
     */ 
    public ExternalTablePropPanel()
    {
        initFields();
        // Layout failures are printed rather than thrown, so the panel is still constructed.
        try 
        {
            layoutComponents();
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     Configure the components of this panel and lay them out.
     */
    private void layoutComponents()
    {
        this.setLayout(new GridBagLayout());

        
        ResourceUtils.resLabel( m_driverLabel, m_driverComboBox, 
                                UIArb.getString(318) );
        ResourceUtils.resLabel( m_defDirLabel, m_defDirComboBox, 
                                UIArb.getString(320) );
        ResourceUtils.resLabel( m_rejectLabel, m_rejectField, 
                                UIArb.getString(321) );
        ResourceUtils.resLabel( m_projColLabel, m_projColComboBox,
                                UIArb.getString(325) );
        ResourceUtils.resLabel( m_accessLabel, m_accessText, 
                                UIArb.getString(323) );
        ResourceUtils.resButton( m_usingClobCheckBox,
                                 UIArb.getString(324) );
        ResourceUtils.resLabel( m_locLabel, m_locTable, 
                                UIArb.getString(322) );

        Dimension size = new Dimension( 28, 25 );
        Insets margin = new Insets( 5, 5, 5, 5 );

        m_addLocButton.setPreferredSize(size);
        m_addLocButton.setMargin(margin);
        m_addLocButton.setIcon(DBIcons.getIcon( 0 ));
        m_addLocButton.addActionListener(this);
        
        m_delLocButton.setPreferredSize(size);
        m_delLocButton.setMargin(margin);
        m_delLocButton.setIcon(DBIcons.getIcon( 1 ));
        m_delLocButton.addActionListener(this);
        // Starts disabled because no location row is selected yet.
        m_delLocButton.setEnabled(false);

        m_defDirComboBox.setRenderer(m_rend);
        
        m_locTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION);
        m_locTable.getSelectionModel().addListSelectionListener(this);
        // Commits a pending cell edit when focus leaves the table, for example when the user
        // clicks a wizard button, instead of leaving the editor open.
        m_locTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        
        int x, y;
                
        y = 0; x = 0;
        // Row 0 holds the default directory and reject limit, row 1 the driver and project column;
        // only the fields have x weight, so they share the extra width.
        add( m_defDirLabel, new GridBagConstraints( x++, y, 1, 1, 0.0, 0.0, 
            GridBagConstraints.WEST, GridBagConstraints.NONE, 
            new Insets( 5, 5, 0, 5 ), 0, 0 ) );
        add( m_defDirComboBox, new GridBagConstraints( x++, y, 1, 1, 1.0, 0.0, 
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
            new Insets( 5, 5, 0, 10 ), 0, 0 ) );
        add( m_rejectLabel, new GridBagConstraints( x++, y, 1, 1, 0.0, 0.0, 
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets( 5, 5, 0, 5 ), 0, 0 ) );
        add( m_rejectField, new GridBagConstraints( x++, y, 1, 1, 1.0, 0.0, 
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
            new Insets( 5, 5, 0, 10 ), 0, 0 ) );
            
        ++y; x = 0;
        add( m_driverLabel, new GridBagConstraints( x++, y, 1, 1, 0.0, 0.0, 
            GridBagConstraints.WEST, GridBagConstraints.NONE, 
            new Insets( 5, 5, 0, 5 ), 0, 0 ) );
        add( m_driverComboBox, new GridBagConstraints( x++, y, 1, 1, 1.0, 0.0, 
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
            new Insets( 5, 5, 0, 10 ), 0, 0 ) );      
        add( m_projColLabel, new GridBagConstraints( x++, y, 1, 1, 0.0, 0.0, 
            GridBagConstraints.WEST, GridBagConstraints.NONE, 
            new Insets( 5, 5, 0, 5 ), 0, 0 ) );
        add( m_projColComboBox, new GridBagConstraints( x++, y, 1, 1, 1.0, 0.0, 
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
            new Insets( 5, 5, 0, 10 ), 0, 0 ) );            
        
        ++y;    
        add( m_accessLabel, new GridBagConstraints( 0, y, 4, 1, 0.0, 0.0, 
            GridBagConstraints.WEST, GridBagConstraints.NONE, 
            new Insets( 15, 5, 0, 5 ), 0, 0 ) );   
        add( m_usingClobCheckBox, new GridBagConstraints( 1, y, 1, 1, 1.0, 0.0, 
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
            new Insets( 15, 25, 0, 5 ), 0, 0 ) );     

        JScrollPane pane = new JScrollPane( m_accessText );
        ++y;
        // The access text and the location panel both have y weight 1.0, so they split extra
        // height evenly.
        add( pane, new GridBagConstraints( 0, y, 4, 1, 1.0, 1.0, 
            GridBagConstraints.WEST, GridBagConstraints.BOTH,
            new Insets( 5, 5, 0, 5 ), 0, 0 ) );
            
        JPanel locPanel = new JPanel();
        layoutLocationComponents(locPanel);
        ++y;
        add( locPanel, new GridBagConstraints( 0, y, 4, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.BOTH,
            new Insets( 0, 0, 0, 0 ), 0, 0 )    );         
        
        // One item for each ProjectColumn constant, so commit's cast of the selection back to
        // ProjectColumn always holds.
        OracleExternalTableProperties.ProjectColumn[] columns = 
             OracleExternalTableProperties.ProjectColumn.values();
        
        for (int i = 0; i < columns.length; i++)
        {
            OracleExternalTableProperties.ProjectColumn pc = columns[i];
            m_projColComboBox.addItem(pc);
        }
        
        // Driver items are plain strings, as commit casts the selection to String.
        m_driverComboBox.addItem("ORACLE_LOADER");
        m_driverComboBox.addItem("ORACLE_DATAPUMP");
        
        // Default for a new table; init overwrites it when properties exist.
        m_rejectField.setText("0");
    }        
    
    /**
      Layout the components for the location list into their own panel.
      @param panel The panel to layout it's location table and buttons.
     */ 
    private void layoutLocationComponents( JPanel panel )
    {
        int x, y;
        
        panel.setLayout(new GridBagLayout());
        
        x = 0; y = 0;      
        panel.add( m_locLabel, new GridBagConstraints( x, y, 1, 1, 0.0, 0.0, 
            GridBagConstraints.WEST, GridBagConstraints.NONE, 
            new Insets( 15, 5, 0, 5 ), 0, 0 ) );    

        ++y; 
                
        panel.add( new JScrollPane(m_locTable), new GridBagConstraints(x, y, 1, 1, 2.0, 1.0, 
            GridBagConstraints.WEST, GridBagConstraints.BOTH, 
            new Insets( 5, 5, 5, 5 ), 0, 0 ) );

        JPanel buttons = new JPanel();
        buttons.setLayout( new GridBagLayout() );
        buttons.add( m_addLocButton, 
                     new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets( 5, 0, 0, 5 ), // Top, right.
                        0, 0 ) 
                              );
        buttons.add( m_delLocButton, 
                     new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets( 5, 0, 0, 5 ), // Top, right.
                        0, 0 ) 
                              );
        // The glue takes the spare height so the two buttons stay at the top.
        buttons.add( Box.createVerticalGlue(),
                     new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.1,
                        GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                        new Insets( 0, 0, 0, 0 ), 
                        0, 0 ) 
                              );
        
        // Placed in row 1, beside the table rather than beside its label.
        panel.add( buttons, new GridBagConstraints(x+1, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                        new Insets( 0, 0, 0, 0 ), 
                        0, 0 ) 
                              );                      
    }
    
    /**
      Initialize the panel from the table in the context. Tickle enablement
      as appropriate.
     */
    public void onEntry(TraversableContext dataContext)
    {
        DBObjectProvider   pro      = (DBObjectProvider) dataContext.get("DBObjectProvider");
        Table       tab      = (Table) dataContext.get("NewObject");
        boolean     edit     = dataContext.get("OriginalObject") != null;
        OracleExternalTableProperties    oetp     =
            (OracleExternalTableProperties)tab.getProperty("OracleExternalTableProperties");
        
        // oetp is null when the table has no external properties yet; init then leaves the
        // defaults.
        init(pro, tab, oetp, edit);
    }

    /**
     Initialize the display with proposed values.
     @param pro The provider of the table.
     @param tab The table being created or edited.
     @param oetp The external table properties to display, may be null.
     @param edit True if an existing table is being edited.
     */
    private void init(DBObjectProvider pro, Table tab, OracleExternalTableProperties oetp, boolean edit)
    {
        super.init(pro, null);
        // Must be set before enablePropertiesWidgets, which reads m_editing to decide whether the
        // driver and project column can be changed.
        m_editing = edit;
        
        populateDirectories();
        enablePropertiesWidgets(true);
        
        if (!(pro instanceof Database))
        {
            // allow free-text directory names for non-database providers.
            m_defDirComboBox.setEditable(true);
        }
        
        if (oetp != null)
        {
            m_driverComboBox.setSelectedItem(oetp.getAccessDriverType());
            m_rejectField.setText(oetp.getRejectLimit());   
            m_usingClobCheckBox.setSelected(oetp.isAccessUsingClob());
            Object accessParams = oetp.getAccessParameters();
            m_accessText.setText(accessParams == null ? null : accessParams.toString());
            m_locTableModel.setLocations(oetp.getLocationSpecifiers());
            String dirName = DBUtil.getDBObjectName(oetp.getDefaultDirectory());
            // On a non-editable combo, setSelectedItem only selects a value already in the list,
            // so a directory not among those listed leaves the selection unchanged.
            m_defDirComboBox.setSelectedItem(pro.getExternalName(dirName));
            
            // The project column is loaded only when editing, matching commit, which writes it
            // back only when editing; new tables keep the project column already in the
            // properties.
            if (m_editing)
            {
                m_projColComboBox.setSelectedItem(oetp.getProjectColumn());    
            }
        }
    }

    /**
     * Source the panel into the model object.
     * @param dataContext the context being exited
     * @throws TraversalException on error
     */
    public void onExit(TraversableContext dataContext) throws TraversalException
    {
        DBObjectProvider   pro      = (DBObjectProvider) dataContext.get("DBObjectProvider");
        Table        tab      = (Table) dataContext.get("NewObject");
        OracleExternalTableProperties oetp    =
            (OracleExternalTableProperties)tab.getProperty("OracleExternalTableProperties");
        // Properties are attached on first exit so commit always has an object to fill in.
        if (oetp == null)
        {
            oetp = new OracleExternalTableProperties();
            tab.setProperty("OracleExternalTableProperties",
                            oetp);
        }
        
        // no validation when traversing back
        commit(pro, tab, oetp, dataContext.getDirection() != 2); 
    }
    
    protected List<Directory> getDirectories()
    {
        return m_dirs;
    }
    
    /**
      Extract the data from the dialog as it currently is and put it into the 
      object specified by the parameter oetp.
      @param oetp The external table properties object to fill in from the UI.
      @param validate True if the properties should be validated against
      an external table.
      @throws TraversalException
     */ 
    private void commit( DBObjectProvider pro, 
                         Table tab, 
                         OracleExternalTableProperties oetp,
                         boolean validate )
        throws TraversalException            
    {
        // Stop any open cell edit first so the value being typed reaches the model before
        // getLocations is read below; otherwise the last edit would be lost.
        if ( m_locTable.getCellEditor() != null )
            m_locTable.getCellEditor().stopCellEditing();
            
        oetp.setAccessDriverType( (String)m_driverComboBox.getSelectedItem() );
        oetp.setRejectLimit( m_rejectField.getText() );        
        oetp.setAccessUsingClob(m_usingClobCheckBox.isSelected());
        
        String accessParameters = m_accessText.getText();
        // An empty text area clears the access parameters instead of storing an empty string.
        if (ModelUtil.hasLength(accessParameters))
        {
            oetp.setAccessParameters(accessParameters );
        }
        else
        {
            oetp.setAccessParameters(null);
        }
        
        Object selection = m_defDirComboBox.getSelectedItem();
        String name = ( selection != null ? 
                            pro.getInternalName( (String)selection ) : 
                            null );
        // With no selection the existing default directory is kept, not cleared. Directory
        // references are always built in the SYS schema.
        if(name != null){
            oetp.setDefaultDirectory( 
                new NameBasedRefID( SCHEMA_SYS, name ) 
                );
        }
        oetp.setLocationSpecifiers( m_locTableModel.getLocations() );
        if( m_editing )
            oetp.setProjectColumn(
                (OracleExternalTableProperties.ProjectColumn)m_projColComboBox.getSelectedItem());
                
        // Validation runs only on forward traversal and only for tables whose type is EXTERNAL;
        // other table types keep these properties unvalidated.
        if(validate && 
            tab.getProperty("TableType") == Table.TableType.EXTERNAL ) {
            try{
                oetp.validate(tab);
            } catch(ValidationException e){
                // convert the validation exception to a traversal exception
                throw new TraversalException(e.getMessage(), e.getTitle());
            }
        }
    }
    
    /**
      Populate m_defDirComboBox and the location directory editor with the
      names of Directory objects in the database.
     */ 
    private void populateDirectories()
    {
        DBObjectProvider pro = getProvider();
        String dirName;
        
        // Directories are listed only once per panel. On a DBException m_dirs stays null, so the
        // next entry to the panel tries again; m_popDirs is reset so a fresh list rebuilds the
        // combo boxes.
        if ( ( m_dirs == null ) && ( pro != null ) )
        {
            m_popDirs = false;
            List<Directory> dirs = new ArrayList<Directory>();

            try
            {
                SchemaObject [] objs = pro.listObjects(new String[] { "DIRECTORY" }, new Schema( "SYS" ) );
                
                if ( objs != null )
                {
                    for( int i=0; i<objs.length; i++ )
                    {
                        dirs.add((Directory) objs[i]);
                    }
                }
                m_dirs = dirs;
            }
            catch ( DBException dbe )
            {
                DBExceptionDialog.showErrorDialog( this, 
                    UIArb.getString(316),dbe );
            }
        }

        // Rebuilds the default directory combo and the location editor once per successful fetch,
        // not on every onEntry.
        if ( ( m_dirs != null ) && ( m_popDirs == false ) )
        {
            JComboBox cb = new JComboBox();
            // The placeholder is only in the location editor, where it means "no directory";
            // getValueAt shows the same string for a location whose directory name is empty.
            cb.addItem( UIArb.getString(326) );
            cb.setRenderer(m_rend);
            if (!(getProvider() instanceof Database))
            {
                // allow free-text directory names for non-database providers.
                cb.setEditable(true);
            }

            m_defDirComboBox.removeAllItems();
            
            for ( Directory dir : m_dirs )
            {
                // Combos show external names; commit and setValueAt convert a chosen name back
                // with getInternalName before building the reference.
                dirName = pro.getExternalName( dir.getName() );
                m_defDirComboBox.addItem(dirName);               
                cb.addItem( dirName );
            }
            
            // getColumn looks the column up by its identifier, which defaults to the header text
            // from getColumnName(0), so both must use string 327; if they differ, getColumn throws
            // IllegalArgumentException.
            TableColumn col = m_locTable.getColumn( UIArb.getString(327));
            col.setCellEditor(new DefaultCellEditor( cb ));
            m_popDirs = true;
        }
    }    

    // Implementation of ActionListener.
    /**
      Process action for this Instance, add or remove buttons.
      @param e The ActionEvent to process.
     */ 
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        
        if ( source == m_addLocButton )
        {
            // getSelectedRow returns -1 with no selection, so addAt is 0 only then. With row 2
            // selected the new row goes in at 3; with nothing selected and 4 rows it is appended
            // at 4.
            int addAt = m_locTable.getSelectedRow() + 1;
            if(addAt == 0) // nothing selected: append after the last row.
                addAt = m_locTableModel.getRowCount();
            
            m_locTableModel.addLocation(addAt, new OracleExternalTableProperties.LocationSpecifier() );
            // Selecting the new row fires valueChanged, which enables the delete button.
            m_locTable.setRowSelectionInterval(addAt, addAt);
        }
        else if (source == m_delLocButton)
        {
            int row = m_locTable.getSelectedRow();
            m_locTableModel.removeLocation( row );
            int left = m_locTableModel.getRowCount();
            // Keeps a row selected after a delete. With 3 rows, deleting row 2 leaves 2 rows and
            // selects row 1; deleting row 0 selects the row that moved up into index 0. When no
            // rows remain, nothing is selected and delete becomes disabled.
            if ( row >= left  )
            {
                if ( left > 0 )
                {
                    int last = left-1;
                    m_locTable.setRowSelectionInterval( last, last );
                }
            }
            else
            {
                m_locTable.setRowSelectionInterval( row, row );
            }            
        }
    }
    
    /**
      Enable/disable the external table property widgets.
      @param ext Set true to enable the widgets, false to disable the 
      widgets.
     */ 
    private void enablePropertiesWidgets( boolean ext )
    {
        // Reduces to "not editing, or the provider is not a Database": the driver of an existing
        // table on a live database cannot be changed.
        boolean editable = ! m_editing || 
                            m_editing && !(getProvider() instanceof Database);
        
        m_driverLabel.setEnabled( ext && editable );
        m_driverComboBox.setEnabled( ext && editable );
        m_rejectLabel.setEnabled( ext );
        m_rejectField.setEnabled( ext );
        m_accessLabel.setEnabled( ext );
        m_accessText.setEnabled( ext );
        m_defDirLabel.setEnabled( ext );
        m_defDirComboBox.setEnabled( ext );
        m_locLabel.setEnabled( ext );
        m_locTable.setEnabled( ext );
        m_addLocButton.setEnabled( ext );
        m_delLocButton.setEnabled( ext );
        
        if (ext)
        {
            // Re-derives the delete button state from the current selection, overriding the
            // blanket enable just above, so delete stays disabled while no row is selected.
            valueChanged(null);
        }

        // True for Oracle10g providers and for providers that are not a Database.
        boolean x = (getProvider() instanceof Oracle10g || !(getProvider() instanceof Database));
        
        // project column is only enabled when editing, for Oracle10g or
        // non-database providers
        m_projColLabel.setEnabled( m_editing && ext && x );
        m_projColComboBox.setEnabled( m_editing && ext && x  );    
    }
    
    /**
      Enable/disable the delete-button so that it can only be used to remove
      valid locations in the location table.
      @param e The event that describe the circumstances that caused this
      method to be called.
     */ 
    public void valueChanged( ListSelectionEvent e )
    {
        int i = m_locTable.getSelectedRow();
        // Checks the bound as well, because the selection can point past the end right after rows
        // are removed.
        m_delLocButton.setEnabled( i >= 0 && i < m_locTableModel.getRowCount() );
    }
    
    /**
      A table model for a list of Location Specifiers. Only provides a 
      minimum interface. 
     */ 
    private class LocationTableModel extends AbstractTableModel
    {
        private List<OracleExternalTableProperties.LocationSpecifier> m_locs;

        private void initFields()
        {
            m_locs = new ArrayList<OracleExternalTableProperties.LocationSpecifier>();       
        }
        
        /**
          Create a new model.
         */ 
        public LocationTableModel()
        {
            initFields();
        }
            
        public int getColumnCount()
        {
            return 2;
        }
    
        public int getRowCount()
        {
            return m_locs.size();
        }

        public Object getValueAt(int rowIndex, int columnIndex) 
        {
            // Directory column shows the external name, or the placeholder when the location has
            // no directory name.
            OracleExternalTableProperties.LocationSpecifier loc = m_locs.get(rowIndex);
            if (loc != null)
            {
                switch (columnIndex)
                {
                    case 0: 
                    {
                        String dirName = DBUtil.getDBObjectName(loc.getDirectory());
                        if (ModelUtil.hasLength(dirName))
                        {
                            return getProvider().getExternalName(dirName);
                        }
                        else
                        {
                            return UIArb.getString(326); 
                        }
                    }
                    case 1: return loc.getSpecifier();
                }
            }
            return null;
        }
        
        /**
          Append a new Location Specifier.
          @param l The LocationSpecifier to add.
         */ 
        public void addLocation( OracleExternalTableProperties.LocationSpecifier l )
        {
            m_locs.add( l );
            int length = m_locs.size();
            // The appended row is always the last index, size minus one.
            fireTableRowsInserted( length-1, length-1 );
        }
        
        public void addLocation(int i, OracleExternalTableProperties.LocationSpecifier l )
        {
            m_locs.add(i, l);
            // i may equal the row count, which appends.
            fireTableRowsInserted(i, i);
        }
        
        /**
          Remove the location currently at row i.
          @param i The row whose Location Specifier should be removed. 
          Presumed to be valid.
         */ 
        public OracleExternalTableProperties.LocationSpecifier removeLocation( int i )
        {
            OracleExternalTableProperties.LocationSpecifier gone = m_locs.remove(i);
            if ( gone != null )
                fireTableRowsDeleted( i, i );
            
            return gone;
        }

        public void removeAllLocations()
        {
            m_locs.clear();            
            fireTableDataChanged();
        }
        
        /**
          List the contents of this model in an array.
          @return An array of the LocationSpecifiers in this model.
         */ 
        public OracleExternalTableProperties.LocationSpecifier [] getLocations()
        {
            // The array is new, but its entries are the model's own LocationSpecifier objects, so
            // later cell edits still change them.
            return m_locs.toArray( 
                new OracleExternalTableProperties.LocationSpecifier [ m_locs.size() ] );
        }
        
        /**
          Set this model contents from the parameter.
          @param locSpecs The list of Location Specifiers to use, may be null.
         */ 
        public void setLocations( OracleExternalTableProperties.LocationSpecifier [] locSpecs )
        {
            // Copies the entries into the model's own list, so later changes to the caller's array
            // do not add or remove rows; null gives an empty table.
            m_locs.clear();
            
            if ( locSpecs != null )
            {
                for(OracleExternalTableProperties.LocationSpecifier l : locSpecs)
                {
                    m_locs.add(l);
                }
            }

            fireTableDataChanged();
        }   
        
        /**
         * Returns the name of the directory column for column 0 and of the
         * specifier column otherwise.
         *
         * @param col the column being queried
         * @return the name of <code>col</code>
         */
        @Override
        public String getColumnName(int col)
        {
            switch ( col )
            {
                case 0: return UIArb.getString(327);
                default: return UIArb.getString(328);
            }   
        }
                        
        /**
         * Returns true regardless of parameter values.
         *
         * @param rowIndex    the row whose value is to be queried
         * @param columnIndex the column whose value is to be queried
         * @return true
         * @see #setValueAt
         */
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            return true;
        }

        /**
         * Sets the directory or specifier of the location at
         * <code>rowIndex</code>.  <code>aValue</code> is the new value.
         *
         * @param aValue      the new value; this can be null
         * @param rowIndex    the row whose value is to be changed
         * @param columnIndex the column whose value is to be changed
         * @see #getValueAt
         * @see #isCellEditable
         */
        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex)
        {
            OracleExternalTableProperties.LocationSpecifier loc = m_locs.get(rowIndex);
            
            switch ( columnIndex )
            {
               case 0:
               {
                    // Choosing the placeholder clears the location's directory.
                    if (aValue == UIArb.getString(326))
                    {
                        loc.setDirectory(null);
                    } 
                   else if ( aValue instanceof Directory )
                   {
                       // Directory values are stored by ID, strings by internal name in SYS, and
                       // any other value is ignored.
                       loc.setDirectory( ((Directory)aValue).getID() );
                   }
                   else if ( aValue instanceof String )
                   {
                       String dirName = getProvider().getInternalName((String)aValue);
                       loc.setDirectory( 
                            new NameBasedRefID( SCHEMA_SYS, dirName ) );
                   }
                   break;
               }
               case 1: loc.setSpecifier( (String)aValue );
            }
        }
    }
}
