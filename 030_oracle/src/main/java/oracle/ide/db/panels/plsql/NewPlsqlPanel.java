/*
 * Base wizard page for creating a new PL/SQL object. It adds a labelled type combo to the name and
 * schema editor, and subclasses supply the combo's items and default. onEntry takes the new
 * object, schema list and provider from the traversal context, fills the combo, selects the
 * default and then initialises the editor. onExit commits the editor, lets the subclass apply the
 * chosen type through performProcess, and then asks the provider to validate the object. Changing
 * the combo after initialisation also calls performProcess, so the object follows the user's
 * choice at once.
 */
package oracle.ide.db.panels.plsql;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import oracle.ide.controls.DefaultListComboBoxModel;
import oracle.ide.db.UIArb;
import oracle.ide.db.controls.NameAndSchemaEditor;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.PlSql;
import oracle.javatools.db.Schema;
import oracle.javatools.db.ValidationException;

public abstract class NewPlsqlPanel extends NameAndSchemaEditor
{

    private JLabel m_lblType;
    private JComboBox m_cmbType;
    private GridBagLayout m_gridBagLayout1;

    private void initFields()
    {
        m_lblType = new JLabel();
        m_cmbType = new JComboBox();
        m_gridBagLayout1 = new GridBagLayout();
    }

    public NewPlsqlPanel()
    {
        initFields();
        // getTypeLabel is an overridable call made during construction, so an override must not
        // rely on fields of its own class being set yet.
        ResourceUtils.resLabel(m_lblType, m_cmbType, getTypeLabel());
        // Row 30 keeps this row below any rows added with a smaller gridy.
        add(m_lblType, 
            new GridBagConstraints(0, 30, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                   new Insets(5, 0, 0, 5), 0, 0));
        add(m_cmbType, 
            new GridBagConstraints(1, 30, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
                                   new Insets(5, 0, 0, 0), 0, 0));
    }

    public abstract String getTypeLabel();
    public abstract List getTypeList(PlSql newPlSql);
    public abstract PlSqlComboItem getDefaultComboItem();
    protected abstract void performProcess(PlSql newPlSql, DBObjectProvider prov)
        throws TraversalException;
    
    /**
     * Casts the combo's current item, so the combo model must hold only PlSqlComboItem values;
     * null comes back when nothing is selected.
     */
    protected final PlSqlComboItem getSelectedType() {
        return (PlSqlComboItem)m_cmbType.getSelectedItem();
    }
    
    
    @Override
    public void onEntry(TraversableContext dataContext)
    {
        PlSql obj = (PlSql)dataContext.find("NewObject");
        Schema[] schemas = (Schema[])dataContext.find("SchemaList");
        DBObjectProvider pro = (DBObjectProvider)dataContext.find("DBObjectProvider");
        
        // A null or empty list leaves the combo's existing model in place.
        List typeList = getTypeList(obj);
        if (typeList != null && typeList.size() > 0)
        {
            m_cmbType.setModel(new DefaultListComboBoxModel(typeList));
            // With a single choice there is nothing to pick, so the label and combo are hidden,
            // but the model is still set and the default is selected below so performProcess can
            // read the item.
            if (typeList.size() < 2)
            {
                m_lblType.setVisible(false);
                m_cmbType.setVisible(false);
            }
            
        }
        
        // Both subclasses here set their default inside getTypeList, so getTypeList must run
        // before getDefaultComboItem; selecting after setModel makes the selection apply to the
        // new model.
        PlSqlComboItem def = getDefaultComboItem();
        if (def != null)
            m_cmbType.setSelectedItem(def);
        
        // Editor initialisation comes last, once the type combo is filled and selected.
        super.init(obj, null, null, pro, schemas);
    }

    @Override
    public void onExit(TraversableContext dataContext) throws TraversalException
    {
        PlSql newPlSql = (PlSql)dataContext.find("NewObject");
        DBObjectProvider pro = (DBObjectProvider)dataContext.find("DBObjectProvider");
        
        // The editor is committed before performProcess, which in the subclasses here reads the
        // object's name.
        super.commit();
        performProcess(newPlSql, pro);
        try
        {
            pro.validateObject(newPlSql);
        }
        catch (ValidationException e)
        {
            // A validation failure becomes a TraversalException carrying the validator's message
            // and a second message formatted from the object's name.
            throw new TraversalException(e.getMessage(), UIArb.format(105, newPlSql.getName()));
        }
    }   
    
    
    @Override
    public void actionPerformed(ActionEvent ev)
    {
        // Only the type combo is handled here; events from every other source go to the editor's
        // own handler.
        if (ev.getSource() == m_cmbType)
        {
            if (_listening) //make sure we're not in init()
            {
                try
                {
                    // Re-applies the selected type to the object being edited, so its source or
                    // type code tracks the combo straight away rather than only on exit.
                    performProcess((PlSql)getSchemaObject(), getProvider());
                }
                catch (TraversalException te)
                {
                    //can't happen
                }
            }
        }
        else
            super.actionPerformed(ev);
    }


    
    /**
     * One choice in the type combo. It holds the object type string, integer keys for the display
     * text and the source templates, and an optional collection type. An unused template key is
     * -1, and a missing collection type is the empty string.
     */
    protected final class PlSqlComboItem
    {     
        private int m_display;
        private int m_plsql;
        private int m_extraPlsql;
        private String m_type;
        private String m_collType;
        
        public PlSqlComboItem (String type, int display, int plsql)
        {
            this(type, display, plsql, -1, "");
        }
        
        public PlSqlComboItem (String type, int display, int plsql, String collType)
        {
            this(type, display, plsql, -1, collType);
        }
        
        public PlSqlComboItem (String type, int display, int plsql, int extraPlsql)
        {
            this(type, display, plsql, extraPlsql, "");
        }   

        public PlSqlComboItem (String type, int display, int plsql, int extraPlsql, String collType)
        {
            m_type = type;
            m_display = display;
            m_plsql = plsql;
            m_extraPlsql = extraPlsql;
            m_collType = collType;
        }
        
        public String getType()
        {
            return m_type;
        }
        
        public int getDisplayString()
        {
            return m_display;
        }
        
        public int getPlsql()
        {
            return m_plsql;
        }
        
        public int getExtraPlsql()
        {
            return m_extraPlsql;
        }
        
        /**
         * A non-empty collection type marks a collection; the empty string marks none.
         */
        public boolean isCollectionType()
        {
            return !m_collType.equals("");
        }
        
        public String getCollectionType()
        {
            return m_collType;
        }
        
        /**
         * The combo shows the text looked up from the display key, since the default renderer
         * displays toString.
         */
        @Override
        public String toString()
        {
            return UIArb.getString(getDisplayString());
        }
    }

}
