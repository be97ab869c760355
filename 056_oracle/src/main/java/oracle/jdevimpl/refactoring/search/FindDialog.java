/*
 * Builds the shared layout of the find-usages dialogs: a subclass-supplied "what" panel, a "where"
 * panel of search-location checkboxes, a scope combo box and a new-tab checkbox. Subclass
 * constructors store their own fields and then call init, which calls createWhatPanel and
 * createWherePanel and fills the scope combo from the context's workspace, project and working
 * sets. Each combo row is an Object array of label, icon and scope object. The renderer shows the
 * first two elements, getScope turns the third into a Scope, and updateSettings saves the label so
 * the next init can reselect the same row. Checkbox states persist as bits of the CopyableInteger
 * returned by getSettings.
 */
package oracle.jdevimpl.refactoring.search;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.DTCache;
import oracle.ide.model.Project;
import oracle.ide.model.WorkingSet;
import oracle.ide.model.WorkingSets;
import oracle.ide.model.Workspace;
import oracle.ide.resource.IdeIcons;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.refactoring.dialogs.BaseDialog;
import oracle.jdeveloper.refactoring.dialogs.CopyableInteger;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.navigator.Res;

/**
 * Base dialog for Find Usages ("Find Fields" etc.)
 */
public abstract class FindDialog extends BaseDialog {

    /**
     * These base-class flags use the top three bits of the shared settings integer, apart from the
     * low bits 1, 2 and 4 that FindMethodDialog uses for its own options.
     */
    private static final int PREF_COMMENTS    = 1 << 31;
    private static final int PREF_NONJAVA     = 1 << 30;
    private static final int PREF_LIBRARIES   = 1 << 29;


    /**
     * This field and the next stay null unless canSearchComments or canSearchNonJavaFiles returned
     * true when createWherePanel ran; the hasSearch methods treat null as unchecked.
     */
    protected JCheckBox _searchComments;
    protected JCheckBox _searchNonJavaFiles;
    protected JCheckBox _searchLibraries;
    /**
     * Created by init after both panels, seeded from isPreferNewTabChecked and written back
     * through setPreferNewTabChecked in updateSettings.
     */
    protected JCheckBox _useNewTab;
    /**
     * Null until init runs, which is why updateSettings checks it before reading the selected row.
     */
    private JComboBox _comboBox;
    /**
     * Key under which the IDE's DTCache keeps the label of the last chosen scope row.
     */
    private static final String DEFAULT_SCOPE_KEY = "SEARCH_DEFAULT_SCOPE";


    /**
     * Constructor
     */
    public FindDialog(String preferenceKey, Context ctx) {
        super(preferenceKey, ctx);
    }

    /**
     * Same for all "Find Usages" dialogs.
     */
    protected JPanel createWherePanel() {
        // Saved bits decide each checkbox's starting state; for example, a settings value with
        // only bit 29 set starts with just the library box checked.
        CopyableInteger settings = getSettings();
        Insets insets = new Insets(2, 2, 2, 2);

        // The comment and non-Java boxes exist only when these hooks allow them; FindMethodDialog
        // turns both off for constructors.
        if (canSearchComments()) {
            _searchComments = new JCheckBox();
            _searchComments.setSelected(settings.isBitSet(PREF_COMMENTS));
            ResourceUtils.resButton(_searchComments, RefactoringArb.getString(RefactoringArb.DLG_COMMENTS));
        }
        if (canSearchNonJavaFiles()) {
            _searchNonJavaFiles = new JCheckBox();
            _searchNonJavaFiles.setSelected(settings.isBitSet(PREF_NONJAVA));
            ResourceUtils.resButton(_searchNonJavaFiles, RefactoringArb.getString(RefactoringArb.DLG_NONJAVA));
        }

        // Always created, so hasSearchLibraries can read it without a null check once this method
        // has run.
        _searchLibraries = new JCheckBox();
        _searchLibraries.setSelected(settings.isBitSet(PREF_LIBRARIES));
        ResourceUtils.resButton(_searchLibraries, RefactoringArb.getString(RefactoringArb.FCDLG_SEARCH_LIBRARIES));

        // Create the panel
        JPanel where = new JPanel(new GridBagLayout());
        where.setBorder(BorderFactory.createTitledBorder(RefactoringArb.getString(RefactoringArb.WHERE)));

        // Add the components
        if (_searchComments != null) {
            where.add(_searchComments, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 2, 0));
        }
        // Rows are fixed at 0, 1 and 2, so the library box stays last even when earlier boxes are
        // missing; its weighty of 1 takes the spare height, which keeps the boxes packed at the
        // top.
        if (_searchNonJavaFiles != null) {
            where.add(_searchNonJavaFiles, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 2, 0));
        }
        where.add(_searchLibraries, new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 2, 0));

        return where;
    }


    /**
     * @return True if this dialog can include non java files in the search.
     *         Override this and return false to disable this feature.
     */
    protected boolean canSearchNonJavaFiles() {
        return true;
    }


    /**
     * @return True if this dialog can include comments in the search.
     *         Override this and return false to disable this feature.
     */
    protected boolean canSearchComments() {
        return true;
    }


    /**
     * Update CopyableInteger with current settings.
     */
    protected void updateSettings(CopyableInteger settings) {
        // The hasSearch methods return false for boxes that were never created, so a dialog
        // without the comment box stores a cleared comment bit.
        settings.setBit(PREF_COMMENTS,  hasSearchComments());
        settings.setBit(PREF_NONJAVA,   hasSearchNonJavaFiles());
        settings.setBit(PREF_LIBRARIES, hasSearchLibraries());
        setPreferNewTabChecked(hasUseNewTab());
        if (_comboBox != null) {
            Object selectedObj = _comboBox.getSelectedItem();
            if (selectedObj != null) {
                // Element 0 of a row is its display label, the same text that init compares
                // against when it restores the default scope.
                Object[] selectedItem = (Object[]) selectedObj;
                String label = (String) selectedItem[0];
                // only update pref if selected item was not null
                DTCache dtCache = Ide.getDTCache();
                // Storing the label rather than the scope object lets a later dialog, which builds
                // fresh rows, find the matching row by text.
                dtCache.putString(DEFAULT_SCOPE_KEY, label);
            }
        }
    }


    /**
     * True if dialog requires searching comments.
     */
    public boolean hasSearchComments() {
        return (_searchComments != null) && _searchComments.isSelected();
    }


    /**
     * True if dialog requires searching non java files.
     */
    public boolean hasSearchNonJavaFiles() {
        return (_searchNonJavaFiles != null) && _searchNonJavaFiles.isSelected();
    }


    /**
     * True if dialog requires searching libraries.
     */
    public boolean hasSearchLibraries() {
        return _searchLibraries.isSelected();
    }




    /**
     * True if dialog requires usages in a new result set..
     */
    public boolean hasUseNewTab() {
        return _useNewTab.isSelected();
    }


    /**
     * Get the selected scope
     * @return Scope
     */
    public Scope getScope() {
        // Element 2 of the row holds the object put there by createScopeModel: the context
        // workspace, the context project or a working set.
        Object[] selectedItem = (Object[]) _comboBox.getSelectedItem();
        Object selectedObject = selectedItem[2];
        Scope ret;
        if (selectedObject instanceof Workspace) {
            Workspace workspace = (Workspace) selectedObject;
            ret = Scope.createApplicationScope(workspace);
        }
        else if (selectedObject instanceof Project) {
            Project project = (Project) selectedObject;
            ret = Scope.createProjectScope(project);
        }
        else if (selectedObject instanceof WorkingSet) {
            // A working-set scope is paired with the context's current project, the same project
            // whose WorkingSets supplied the rows in createScopeModel.
            Project project = getContext().getProject();
            WorkingSet workingSet = (WorkingSet) selectedObject;
            ret = Scope.createWorkingSetScope(project, workingSet);
        }
        else {
            // Reached when the row's object is none of these types, including a null workspace or
            // project taken from the context, since instanceof is false for null.
            ret = Scope.createDummyScope();
        }
        return ret;
    }


    /**
     * Subclasses need to override this method to return a panel.
     * @return Panel
     */
    protected abstract JPanel createWhatPanel();


    /**
     * Init dialog
     */
    protected final void init() {
        // Subclass constructors must call init only after setting their own fields, because
        // createWhatPanel and the canSearch hooks read those fields.
        setLayout(new GridBagLayout());

        Insets insets = new Insets(2,2,2,2);
        JPanel what = createWhatPanel();
        JPanel where = createWherePanel();
        _useNewTab = new JCheckBox();
        _useNewTab.setSelected(isPreferNewTabChecked());
        ResourceUtils.resButton(_useNewTab, RefactoringArb.getString(RefactoringArb.FCDLG_NEW_TAB));

        // Create Scope combobox
        JLabel label = new JLabel();
        DefaultComboBoxModel comboBoxModel = createScopeModel();
        _comboBox = new JComboBox(comboBoxModel);
        _comboBox.setRenderer(
                              new DefaultListCellRenderer() {
                                    // Each value is a scope row: element 0 goes through the
                                    // default text rendering, then the icon from element 1 is set
                                    // on the returned label.
                                    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                                    Object[] values = (Object[]) value;
                                    Object text = values[0];
                                    Icon icon = (Icon) values[1];
                                    Component ret = super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
                                    setIcon(icon);
                                    return ret;
                                    }
                              }
                              );

        ResourceUtils.resLabel(label, _comboBox, RefactoringArb.getString(RefactoringArb.SCOPE));

        // Add to panel
        JPanel scopePanel = new JPanel(new GridBagLayout());
        scopePanel.add(label     , new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        scopePanel.add(_comboBox , new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));

        // When createWhatPanel returns null, the where panel moves into column 0; the scope row
        // and the new-tab box span two columns in either case.
        int xpos = 0;
        if (what != null) {
            add(what, new GridBagConstraints(xpos++, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets, 2, 0));
        }
        add(where     , new GridBagConstraints(xpos++, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets, 2, 0));
        add(scopePanel    , new GridBagConstraints(0, 1, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 2, 0));
        add(_useNewTab, new GridBagConstraints(0, 2, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, insets, 2, 0));

        // select default scope from DTPref
        DTCache dtCache = Ide.getDTCache();
        // Restores the label saved by updateSettings on an earlier run; when nothing is saved, the
        // current-project label is the target instead.
        String defaultScope = dtCache.getString(DEFAULT_SCOPE_KEY);
        // if no default, then select the project scope
        if (defaultScope == null) {
            defaultScope = RefactoringArb.getString(RefactoringArb.CURRENT_PROJECT);
        }

        if (defaultScope != null) {
            int         size = comboBoxModel.getSize();
            // The first row whose label equals the target is selected. If no row matches, for
            // example a saved working-set name that no longer exists, the selection stays on the
            // first added row, the application row, as DefaultComboBoxModel selects it
            // automatically.
            for (int i = 0; i < size; i++) {
                Object[] objects = (Object[]) comboBoxModel.getElementAt(i);
                Object label1 = objects[0];
                if (defaultScope.equals(label1)) {
                    comboBoxModel.setSelectedItem(objects);
                    break;
                }
            }
        }
    }


    /**
     * Rows are added in this order: application, current project, the current working set if
     * acceptable, then every other acceptable working set. For example, names [all-files label,
     * default label, "A", "B"] with "A" current give the rows Application, Project, A, B.
     */
    private DefaultComboBoxModel createScopeModel() {
        DefaultComboBoxModel ret = new DefaultComboBoxModel();
        Context context = getContext();
        Workspace workspace = context.getWorkspace();
        ret.addElement(new Object[]{RefactoringArb.getString(RefactoringArb.CURRENT_APPLICATION), IdeIcons.getIcon(7), workspace});
        Project project = context.getProject();
        ret.addElement(new Object[]{RefactoringArb.getString(RefactoringArb.CURRENT_PROJECT), IdeIcons.getIcon(5), project});
        WorkingSets workingSets = WorkingSets.getInstance(project);
        WorkingSet currentWorkingSet = workingSets.getCurrentWorkingSet();
        String currentWSName = currentWorkingSet.getName();
        if (isAcceptableWorkingset(currentWSName)) {
            ret.addElement(new Object[]{currentWSName, Res.getIcon(19), currentWorkingSet});
        }
        List workingSetNames = workingSets.getWorkingSetNames();
        for (int i = 0; i < workingSetNames.size(); ++i) {
            String workingSetName = (String) workingSetNames.get(i);
            WorkingSet workingSet = workingSets.getWorkingSet(workingSetName);
            if (isAcceptableWorkingset(workingSetName)) {
                // The current working set was already added right after the project row, so it is
                // skipped here to avoid a duplicate.
                if (false == currentWSName.equals(workingSetName)) {
                    Object[] objects = new Object[]{workingSet.getName(), Res.getIcon(19), workingSet};
                    ret.addElement(objects);
                }
            }
        }
        return ret;
    }


    /**
     * Rejects the all-files and default working sets by label, so only other working sets become
     * scope rows.
     */
    private static final boolean isAcceptableWorkingset(String wsName) {
        return !(WorkingSets.ALL_FILES_WORKING_SET_LABEL.equals(wsName) 
                || WorkingSets.DEFAULT_WORKING_SET_LABEL.equals(wsName));
    }
}
