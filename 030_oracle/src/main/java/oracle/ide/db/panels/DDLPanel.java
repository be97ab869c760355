/*
 * Shows the DDL generated for the schema object held in a traversable context as read-only text,
 * with a button that writes it to a .sql file. The first onEntry binds the context, builds the
 * layout and presets the create/update radios; every onEntry attaches the panel as listener on the
 * context's "NewObject" and onExit detaches it, so edits to that object regenerate the text while
 * the panel is active. getSQL chooses update DDL when an original object exists and create is not
 * selected, otherwise create DDL, folding any secondary objects into the same output. Radios are
 * built only when the constructor was asked for them, and clicking one regenerates the text.
 */
package oracle.ide.db.panels;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.ide.component.NewFilePanel;
import oracle.ide.db.UIArb;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFilter;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectChange;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DDLGenerator;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.SchemaObjectListener;
import oracle.javatools.db.ora.OracleDatabase;
import oracle.javatools.dialogs.ExceptionDialog;

public class DDLPanel extends DefaultTraversablePanel
    implements SchemaObjectListener, ActionListener
{
    /**
     * Key of the DDLGenerator in the TraversableContext.
     * If no generator is stored there, the panel uses the 
     * DDL generator of an Oracle database provider.
     */
    public static final String DDL_GENERATOR = "DDlGenerator";
    /**
     * Used both as the chooser filter extension and as the suffix appended when the chosen file
     * has none.
     */
    private static final String EXT = ".sql";
    private static URLFilter SQL_FILTER =
        new DefaultURLFilter(UIArb.getString(95),
                             EXT);
    private JButton     m_btnSave;
    private JTextArea   m_txtSQL;
    /**
     * Set from the constructor and read by getComponent; when false the radio fields stay null and
     * getSQL treats an existing original as an update.
     */
    private boolean     m_showRadio;
    private ButtonGroup m_btnGrp;
    private JRadioButton m_rdbCreate, m_rdbUpdate;
    /**
     * Bound on the first onEntry only and used for all later regeneration, including listener
     * callbacks.
     */
    private TraversableContext m_data;

    private void initFields()
    {
        m_txtSQL = new JTextArea();
    }

    public DDLPanel()
    {
        this(false);
    }

    public DDLPanel(boolean chooseCreateUpdate)
    {
        super();
        initFields();
        m_showRadio = chooseCreateUpdate;
        setHelpID("f1_dbddlpanel_html");        
    }    

    public void onEntry(TraversableContext data)
    {
        // First entry only. Building the component first guarantees the radios exist before they
        // are read. With no original object only create is possible, so update is disabled;
        // otherwise update is preselected.
        if (m_data == null)        
        {
            m_data = data;
            SchemaObject orig =
                (SchemaObject)data.get(
                    "OriginalObject");
            getComponent();
            if (m_rdbUpdate != null)
            {
                if (orig == null)
                {
                    m_rdbUpdate.setEnabled(false);
                    m_rdbCreate.setSelected(true);
                }
                else
                {
                    m_rdbUpdate.setEnabled(true);
                    m_rdbUpdate.setSelected(true);
                }
            }
        }
        // The context must hold a "NewObject"; listening to it drives schemaObjectUpdated, and the
        // text is regenerated on each entry.
        SchemaObject sObject = 
            (SchemaObject)data.get(
                "NewObject");
        sObject.addObjectListener(this);
        updateSQL();
    }

    private void updateSQL()
    {
        String sql = getSQL(m_data);
        m_txtSQL.setText(sql);
    }

    public void onExit(TraversableContext data)
        throws TraversalException
    {
        SchemaObject obj =
            (SchemaObject)data.get(
                "NewObject");
        obj.removeObjectListener(this);
    }
    
    
    /**
     * A generator stored in the context wins; otherwise only an OracleDatabase provider supplies
     * one, and any other case returns null.
     */
    public static DDLGenerator getDDLGenerator(TraversableContext data)
    {
        DDLGenerator gen = 
            (DDLGenerator)data.get(DDL_GENERATOR);
            
        if (gen == null)
        {
            DBObjectProvider pro =
                (DBObjectProvider)data.get("DBObjectProvider");
            if (pro != null && pro instanceof OracleDatabase)
            {
                gen = ((OracleDatabase)pro).getDDLGenerator();
            }
        }
        return gen;
    }

    /**
     * Reads the provider, new object, original object and secondary objects from the context, then
     * builds one text from the generator's Ddl results.
     */
    protected String getSQL(TraversableContext data)
    {
        DBObjectProvider pro = 
            (DBObjectProvider)data.get(
                "DBObjectProvider");
        SchemaObject sObject =
            (SchemaObject)data.get(
                "NewObject");
        SchemaObject orig =
            (SchemaObject)data.get(
                "OriginalObject");
        SchemaObject[] secondaryObjects = 
            (SchemaObject[])data.get("NewSecondaryDBObjects");
                                     
        DDLGenerator gen = getDDLGenerator(data);
        Ddl[] ddl;
        // Update path: an original exists and either no radios were built or update is selected.
        if (orig != null && (m_rdbCreate == null || !m_rdbCreate.isSelected()))
        {
            // refetch the originals of the secondary objects to generate their update DDL
            if (secondaryObjects != null && secondaryObjects.length > 0)
            {
                // Originals are fetched by type, schema and name in the same order as the
                // secondary objects so the generator can pair them by position. The index i++ is
                // evaluated before getObject runs, so a failed lookup leaves that slot null while
                // later objects keep their positions.
                SchemaObject[] originalSecondaryObjects = new SchemaObject[secondaryObjects.length];
                int i = 0;
                for (SchemaObject so : secondaryObjects)
                {
                    try
                    {
                        originalSecondaryObjects[i++] =
                            pro.getObject(so.getType(), 
                                          so.getSchema(), 
                                          so.getName());
                    }
                    catch (DBException ex)
                    {
                        //ignore it.
                    }
                }
                Ddl[] secondaryDdl = gen.getUpdateDDL(originalSecondaryObjects,
                                                      secondaryObjects);
                Ddl[] objectDdl = gen.getUpdateDDL(orig, sObject);
                // Merges everything into a single Ddl: the main object's statements first, then
                // the secondary objects' statements.
                ddl = new Ddl[] { new Ddl() };
                for (Ddl x : objectDdl)
                {
                    ddl[0].append(x);
                }
                for (Ddl x : secondaryDdl)
                {
                    ddl[0].append(x);
                }
            }
            else
            {
                ddl = 
                    gen.getUpdateDDL(orig, sObject);
            }
        }
        else
        {
            // Create path: the main object goes first, followed by the secondary objects, in one
            // generator call. Example: two secondary objects give a three-element array with the
            // new object at index 0.
            if (secondaryObjects != null && secondaryObjects.length > 0)
            {
                SchemaObject[] allObjects = 
                    new SchemaObject[secondaryObjects.length + 1];
                allObjects[0] = sObject;
                System.arraycopy(secondaryObjects, 0, allObjects, 1, secondaryObjects.length);
                ddl = new Ddl[] { gen.getCreateDDL(allObjects, false, false) };
            }
            else
            {
                ddl = new Ddl[]
                    {
                        gen.getCreateDDL(sObject, false, false)
                    };
            }
        }
        // Concatenates each Ddl's text in order; a null result yields an empty string.
        StringBuffer txt = new StringBuffer();
        if (ddl != null)
        {
            for (int i = 0; i < ddl.length; i++)
            {
                txt.append(ddl[i].getDdl());
            }
        }
        return txt.toString();
    }
    
    public Component getComponent()
    {
        // Built once: the component count guard makes later calls, including the one from onEntry,
        // return the existing layout.
        if (getComponentCount() == 0)
        {
            setLayout(new GridBagLayout());
            
            JLabel lblSQL = new JLabel();
            ResourceUtils.resLabel(lblSQL, m_txtSQL, UIArb.getString(86));
            
            m_btnSave = new JButton();
            m_btnSave.addActionListener(this);
            ResourceUtils.resButton(m_btnSave, UIArb.getString(87));
            
            m_txtSQL.setEditable(false);
            JScrollPane scrSQL =
                new JScrollPane(m_txtSQL);

            // Row counter: label at 0, radios at 1 when shown, then the text area, then the save
            // button. With radios the text area lands at 2 and the button at 3; without them at 1
            // and 2.
            int y = 0;
            
            this.add(lblSQL,
                     new GridBagConstraints(0, y++, 2, 1, 0, 0, GridBagConstraints.WEST, 
                     GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));
            
            if (m_showRadio)
            {
                m_rdbCreate = new JRadioButton();
                m_rdbCreate.addActionListener(this);
                ResourceUtils.resButton(m_rdbCreate, UIArb.getString(91));

                m_rdbUpdate = new JRadioButton();
                m_rdbUpdate.addActionListener(this);
                ResourceUtils.resButton(m_rdbUpdate, UIArb.getString(92));
                
                m_btnGrp = new ButtonGroup();
                m_btnGrp.add(m_rdbCreate);
                m_btnGrp.add(m_rdbUpdate);
            
                this.add(m_rdbCreate,
                         new GridBagConstraints(0, y, 1, 1, 0, 0, 
                                                GridBagConstraints.WEST, 
                                                GridBagConstraints.NONE, 
                                                new Insets(5,0,0,5), 0, 0));
                this.add(m_rdbUpdate,
                         new GridBagConstraints(1, y++, 1, 1, 0, 0, 
                                                GridBagConstraints.WEST, 
                                                GridBagConstraints.NONE, 
                                                new Insets(5,0,0,0), 0, 0));
            }

            // The only component with weight, so it takes all extra space when the panel is
            // resized.
            this.add(scrSQL,
                     new GridBagConstraints(0, y++, 2, 1, 1, 1, GridBagConstraints.CENTER, 
                        GridBagConstraints.BOTH, new Insets(5,0,0,0), 0, 0));
            
            this.add(m_btnSave,
                     new GridBagConstraints(0, y++, 2, 1, 0, 0, 
                        GridBagConstraints.EAST, 
                        GridBagConstraints.NONE, new Insets(5,0,0,0), 0, 0));
        }
        return this;
    }

    public void actionPerformed(ActionEvent ae)
    {
        Object source = ae.getSource();
        if (source == m_btnSave)
        {
            // ask the user to specify a file to save the sql
            URLChooser chooser = DialogUtil.newURLChooser();
            chooser.clearChooseableURLFilters();
            chooser.setURLFilter(SQL_FILTER);
            URL url = null;
            // The save dialog is shown again while validateURL returns null; approving a validated
            // URL ends the loop, and cancelling ends it with whatever url holds.
            while (chooser.showSaveDialog(this) == URLChooser.APPROVE_OPTION)
            {
                url = chooser.getSelectedURL();

                // A chosen name without a suffix gets ".sql" appended, so "/tmp/emp" becomes
                // "/tmp/emp.sql".
                String path = URLFileSystem.getSuffix(url);
                if (!ModelUtil.hasLength(path))
                {
                    path = URLFileSystem.getPath(url);
                    url = URLFactory.replacePathPart(url, path + EXT);
                }

                try
                {
                    url = NewFilePanel.validateURL(this, url,
                                                   UIArb.getString(94),
                                                   true);
                }
                catch (TraversalException ex)
                {
                    ex.showMessageDialog(this);
                    break;
                }
                // break validate loop on success
                if (url != null)
                {
                    break;
                }
            }
            
            // write the SQL to the chosen file
            if (url != null)
            {
                OutputStream os = null;
                try
                {
                    os = URLFileSystem.openOutputStream(url);
                    // Text is encoded with the IDE encoding; closing the writer also closes the
                    // stream.
                    Writer writer = new BufferedWriter(
                        new OutputStreamWriter(os, IdeUtil.getIdeEncoding()));
                    writer.write(m_txtSQL.getText());
                    writer.flush();
                    writer.close();
                }
                catch (IOException ex)
                {
                    ExceptionDialog.showExceptionDialog(this, ex, UIArb.getString(88),
                                                        UIArb.getString(89), null);
                }
                finally
                {
                    // Closes the stream here as well for the case where writing failed before the
                    // writer was closed.
                    if (os != null)
                    {
                        try
                        {
                            os.close();
                        }
                        catch (IOException ex)
                        {
                            // already reported or closed
                        }
                    }
                }
            }
        }
        else
        {
            // Any other source is a create or update radio, so the text is regenerated for the new
            // choice.
            updateSQL();
        }
    }

    /**
     * Called for changes to the "NewObject" while the panel is entered, keeping the shown DDL
     * current.
     */
    public void schemaObjectUpdated(DBObjectChange change)
    {
        updateSQL();
    }
}
