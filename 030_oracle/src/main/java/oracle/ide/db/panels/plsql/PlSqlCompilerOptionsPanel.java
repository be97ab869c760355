/*
 * Wizard page for PL/SQL compiler options: a debug-info check box and four combos that choose the
 * warning value for the ALL, INFORMATIONAL, SEVERE and PERFORMANCE categories. onEntry loads the
 * controls from the compiler options reached through the context's property storage, and onExit
 * writes the same five settings back. Each combo has its own ValueModel, listing a blank "not set"
 * entry followed by every WarningValue, and one shared ValueRenderer draws that blank entry. The
 * constructor builds the labels and the two-column grid once, through jbInit.
 */
package oracle.ide.db.panels.plsql;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListDataListener;

import oracle.ide.db.UIArb;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.GlobalSettings;
import oracle.javatools.db.plsql.PlSqlCompilerOptions;

public class PlSqlCompilerOptionsPanel extends DefaultTraversablePanel
{
    private JCheckBox m_chkDebug;

    /**
     * Each combo needs its own model, because every ValueModel stores its own selection while
     * listing the same values.
     */
    private ComboBoxModel m_allModel;    
    private ComboBoxModel m_infoModel;
    private ComboBoxModel m_sevModel;
    private ComboBoxModel m_perfModel;
    
    private JComboBox m_allCombo;    
    private JComboBox m_infoCombo;
    private JComboBox m_sevCombo;
    private JComboBox m_perfCombo;
    
    /**
     * One renderer instance serves all four combos.
     */
    private ListCellRenderer m_valRenderer;
    
    
    private void initFields()
    {
        m_chkDebug = new JCheckBox();
        m_allModel = new ValueModel();
        m_infoModel = new ValueModel();
        m_sevModel = new ValueModel();
        m_perfModel = new ValueModel();
        m_allCombo = new JComboBox();
        m_infoCombo = new JComboBox();
        m_sevCombo = new JComboBox();
        m_perfCombo = new JComboBox();
        m_valRenderer = new ValueRenderer();
    }

    public PlSqlCompilerOptionsPanel()
    {
        super();
        initFields();
        // A failure in jbInit is printed rather than thrown, so the panel is still created, though
        // it may be only partly laid out.
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onEntry(TraversableContext dataContext)
    {
        // onEntry and onExit both look the options up again through the context rather than
        // keeping them in a field.
        PlSqlCompilerOptions opts = findCompilerOptions(dataContext);
        m_chkDebug.setSelected(opts.isGeneratePlSqlDebugInfo());
        // A null warning value selects the blank "not set" entry, since that is index 0 of each
        // model.
        m_allModel.setSelectedItem(opts.getWarningValue(PlSqlCompilerOptions.WarningCategory.ALL));
        m_infoModel.setSelectedItem(opts.getWarningValue(PlSqlCompilerOptions.WarningCategory.INFORMATIONAL));
        m_sevModel.setSelectedItem(opts.getWarningValue(PlSqlCompilerOptions.WarningCategory.SEVERE));
        m_perfModel.setSelectedItem(opts.getWarningValue(PlSqlCompilerOptions.WarningCategory.PERFORMANCE));
    }

    @Override
    public void onExit(TraversableContext dataContext)
        throws TraversalException
    {
        PlSqlCompilerOptions opts = findCompilerOptions(dataContext);
        // Each selection is written back as it stands; a blank selection passes null for that
        // category.
        opts.setGeneratePlSqlDebugInfo(m_chkDebug.isSelected());
        opts.setWarningValue(PlSqlCompilerOptions.WarningCategory.ALL,
            (PlSqlCompilerOptions.WarningValue)m_allModel.getSelectedItem());
        opts.setWarningValue(PlSqlCompilerOptions.WarningCategory.INFORMATIONAL,
            (PlSqlCompilerOptions.WarningValue)m_infoModel.getSelectedItem());
        opts.setWarningValue(PlSqlCompilerOptions.WarningCategory.SEVERE,
            (PlSqlCompilerOptions.WarningValue)m_sevModel.getSelectedItem());
        opts.setWarningValue(PlSqlCompilerOptions.WarningCategory.PERFORMANCE,
            (PlSqlCompilerOptions.WarningValue)m_perfModel.getSelectedItem());
    }
    
    /**
     * Builds GlobalSettings from the context's property storage on every call and returns its
     * compiler options.
     */
    private static PlSqlCompilerOptions findCompilerOptions(TraversableContext tc)
    {
        return GlobalSettings.createGlobalSettings(tc.getPropertyStorage()).
            getPlSqlCompilerOptions();
    }

    private void jbInit() throws Exception
    {
        this.setLayout(new GridBagLayout());
        JLabel m_sevLabel = new JLabel();
        JLabel m_perfLabel = new JLabel();
        JLabel m_infoLabel = new JLabel();
        JLabel m_allLabel = new JLabel();
        // Check box and label texts come from UIArb keys through ResourceUtils.
        ResourceUtils.resButton(m_chkDebug, UIArb.getString(725));
        
        ResourceUtils.resLabel(m_allLabel, m_allCombo, UIArb.getString(721));
        ResourceUtils.resLabel(m_infoLabel, m_infoCombo, UIArb.getString(722));
        ResourceUtils.resLabel(m_sevLabel, m_sevCombo, UIArb.getString(723));
        ResourceUtils.resLabel(m_perfLabel, m_perfCombo, UIArb.getString(724));
        
        // These three labels then have their text replaced by the enum constant names, which
        // overwrites the text set just above; only the ALL label keeps its resource text.
        m_infoLabel.setText(PlSqlCompilerOptions.WarningCategory.INFORMATIONAL.name());
        m_sevLabel.setText(PlSqlCompilerOptions.WarningCategory.SEVERE.name());
        m_perfLabel.setText(PlSqlCompilerOptions.WarningCategory.PERFORMANCE.name());
        
        m_allCombo.setModel(m_allModel);
        m_allCombo.setRenderer(m_valRenderer);
        m_infoCombo.setModel(m_infoModel);
        m_infoCombo.setRenderer(m_valRenderer);
        m_sevCombo.setModel(m_sevModel);
        m_sevCombo.setRenderer(m_valRenderer);
        m_perfCombo.setModel(m_perfModel);
        m_perfCombo.setRenderer(m_valRenderer);
        
        // y is the grid row. The check box takes row 0 with extra space below it, each label and
        // combo pair shares one of rows 1 to 4, and y is increased after each combo is added.
        int y = 0;
        this.add(m_chkDebug, new GridBagConstraints(0, y++, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
        
        this.add(m_allLabel, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        this.add(m_allCombo, new GridBagConstraints(1, y++, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));    
        this.add(m_infoLabel, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        this.add(m_infoCombo, new GridBagConstraints(1, y++, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        this.add(m_sevLabel, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        this.add(m_sevCombo, new GridBagConstraints(1, y++, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        this.add(m_perfLabel, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0 ,0));    
        this.add(m_perfCombo, new GridBagConstraints(1, y++, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        
        Component glue = Box.createGlue();
        // The glue in row 5 spans both columns and is the only component with weight, so it takes
        // all spare space and keeps the controls at the top left.
        this.add(glue, new GridBagConstraints(0, y, 2, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        
    }
    
    /**
     * Fixed combo model that fires no events: listeners are never stored because the list of
     * values never changes, and a selection is simply held in a field.
     */
    private static class ValueModel implements ComboBoxModel
    {
        private PlSqlCompilerOptions.WarningValue m_selObj;
        
        
        @Override
        public void setSelectedItem(Object anItem)
        {
            // The cast means only a WarningValue or null can be selected; anything else throws
            // ClassCastException.
            m_selObj = (PlSqlCompilerOptions.WarningValue)anItem;
        }

        @Override
        public Object getSelectedItem()
        {
            return m_selObj;
        }

        @Override
        public int getSize()
        {
            // One extra slot holds the blank entry: with N enum values the valid indexes run from
            // 0 to N.
            return PlSqlCompilerOptions.WarningValue.values().length+1;
        }

        /**
         * Any index i above 0 maps to values()[i-1], so index 1 is the first constant and index N
         * is the last.
         */
        @Override
        public Object getElementAt(int index)
        {
            //deal with index 0 as null for "not set"
            return index==0?null:PlSqlCompilerOptions.WarningValue.values()[index-1];
        }

        @Override
        public void addListDataListener(ListDataListener l)
        {
        }

        @Override
        public void removeListDataListener(ListDataListener l)
        {
        }
        
    }
    
    private static class ValueRenderer extends DefaultListCellRenderer
    {
        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus)
        {
            // The null "not set" entry is drawn as a single space; every other value goes to the
            // default renderer unchanged.
            if (value == null)
               value = " ";
            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
    }
    
}
