/*
 * Wizard page that collects a new project's default package, source path and output directory.
 * onEntry fills the fields from the wizard's data context, or, for values not yet there, from the
 * IDE's default project and the proposed project URL. onExit validates each field, throws a
 * TraversalException that keeps the user on the page when a value is bad, and writes accepted
 * values back to the context. The constructor must call initComponents before jbInit, because
 * jbInit uses every component field.
 */
package oracle.jdevimpl.wizard.project;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.ide.Ide;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.controls.URLPathField;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.net.URLTextField;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.ide.wizard.WizardCallbacks;
import oracle.jdeveloper.model.JavaProject;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdeveloper.resource.ControlsArb;
import oracle.jdeveloper.resource.JProjectArb;
import oracle.jdevimpl.resource.WizardsArb;

/**
 * Traversable wizard panel; its state lives in Swing fields plus the two initial values compared
 * in onExit.
 */
public class ProjectPathsPanel extends DefaultTraversablePanel {

    GridBagLayout layBottom;

    JMultiLineLabel lblTop;

    JLabel lblDefaultPkg;

    URLPathField fldSourcePath;

    JButton btnSourcePath;

    JTextField fldDefaultPkg;

    JLabel lblSourcePath;

    JLabel lblOutputDirectory;

    URLTextField fldOutputDirectory;

    JButton btnOutputDirectory;

    JPanel pnlBottom;

    BorderLayout layMain;
    /**
     * Source path shown on entry; onExit compares the edited path against it to decide whether to
     * store SOURCE_PATH_KEY.
     */
    private URLPath _initSourcePath;
    /**
     * Output directory shown on entry; serves the same change check for OUTPUT_DIR_KEY.
     */
    private URL _initOutputDir;

    /**
     * Creates every component before jbInit lays them out; calling jbInit first would dereference
     * null fields.
     */
    private void initComponents() {
        layBottom = new GridBagLayout();
        lblTop = new JMultiLineLabel();
        lblDefaultPkg = new JLabel();
        fldSourcePath = new URLPathField();
        btnSourcePath = new JButton();
        fldDefaultPkg = new JTextField();
        lblSourcePath = new JLabel();
        lblOutputDirectory = new JLabel();
        fldOutputDirectory = new URLTextField();
        btnOutputDirectory = new JButton();
        pnlBottom = new JPanel();
        layMain = new BorderLayout();
    }

    public ProjectPathsPanel() {
        initComponents();
        try {
            // Any exception from layout is printed and the constructor still returns the panel.
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onEntry - update field display
     *
     * @param dataContext the wizard's data context
     */
    public void onEntry(TraversableContext dataContext) {

        WizardCallbacks callbacks = dataContext.getWizardCallbacks();

        // enable all wizard buttons when running inside the new project wizard
        String wizardName = (String)dataContext.find("WizardName");
        // hasLength guards against a null name before equals; the match is against the localized
        // title, so detection depends on the stored "WizardName" equalling that resource text.
        if (ModelUtil.hasLength(wizardName) && wizardName.equals(WizardsArb.getString(WizardsArb.PROJECT_APPLICATION_PROJECT_WIZARD_TITLE))) {
            callbacks.wizardEnableButtons(Boolean.TRUE, Boolean.TRUE, Boolean.TRUE);
        }

        String defPkg;
        // Default package precedence: a value already in the context, for example from an earlier
        // visit to this page, then one derived from the project file name, then empty. For a URL
        // ending in Project1.jpr, "Project1.jpr" is passed to generateDefaultPackageName.
        if (!dataContext.contains(ProjectWizardLauncher.DEFAULT_PACKAGE_KEY)) {
            if (dataContext.contains(ProjectWizardLauncher.PROJECT_URL_KEY)) {
                try {
                    URL url = (URL)dataContext.get(ProjectWizardLauncher.PROJECT_URL_KEY);
                    File projectFile = new File(url.getPath());
                    defPkg = JavaProject.generateDefaultPackageName(projectFile.getName());
                }
                catch (Exception e) {
                    // Any failure, such as a non-URL value causing ClassCastException or an error
                    // in name generation, falls back to an empty package.
                    defPkg = "";
                }
            } else {
                defPkg = "";
            }
        } else {
            defPkg = (String)dataContext.find(ProjectWizardLauncher.DEFAULT_PACKAGE_KEY);
        }
        // find can still return null when the key is present with a null value; the field is then
        // left as it was.
        if (defPkg != null) {
            fldDefaultPkg.setText(defPkg.trim());
        }

        // Initialize path fields. _initSourcePath and _initOutputDir hold the model values;
        // defaults are derived from the default project's settings ...
        URL projURL = (URL)dataContext.find(ProjectWizardLauncher.PROJECT_URL_KEY);
        Project defProj = Ide.getDefaultProject();
        URL defProjURL = defProj.getURL();

        // A path stored by an earlier exit wins; otherwise the default project's source path is
        // passed, together with both project URLs, to ProjectWizardUtils.updateURLPath.
        _initSourcePath = (URLPath)dataContext.find(ProjectWizardLauncher.SOURCE_PATH_KEY);
        if (_initSourcePath == null) {
            URLPath defSrcPath = PathsConfiguration.getInstance(defProj).getProjectSourcePath();
            _initSourcePath =
                    ProjectWizardUtils.updateURLPath(defProjURL, projURL, defSrcPath);
        }
        fldSourcePath.setURLPath(_initSourcePath);

        // Same precedence as the source path: a stored value first, else the default project's
        // output directory passed through updateURL.
        _initOutputDir = (URL)dataContext.find(ProjectWizardLauncher.OUTPUT_DIR_KEY);
        if (_initOutputDir == null) {
            URL defOutDir = JavaProject.getInstance(defProj).getOutputDirectory();
            _initOutputDir = ProjectWizardUtils.updateURL(defProjURL, projURL, defOutDir);
        }
        fldOutputDirectory.setURL(_initOutputDir);

        callbacks.wizardSetInitialFocus(fldDefaultPkg);
    }

    /**
     * onExit
     *
     * @param dataContext the wizard's data context
     * @throws TraversalException
     */
    public void onExit(TraversableContext dataContext)
        throws TraversalException {

        URLPath srcPath = null;
        try {
            srcPath = fldSourcePath.getURLPath();
            // An empty path is rejected before entry checks, with the focus put back on the field.
            if (srcPath.size() <= 0) {
                fldSourcePath.requestFocus();
                throw new TraversalException(JProjectArb.getString(127),
                                             JProjectArb.getString(126));
            }

            // Verify all source paths.  Invalid paths must be corrected before transfer to model ...
            URL[] entries = srcPath.getEntries();
            // The first invalid entry stops validation; its platform path name appears in the
            // message.
            for (int i = 0; i < entries.length; ++i) {
                if (!URLFileSystem.isValid(entries[i])) {
                    fldSourcePath.requestFocus();
                    String path = URLFileSystem.getPlatformPathName(entries[i]);
                    throw new TraversalException(JProjectArb.format(128,
                                                                    JProjectArb.getString(47),
                                                                    path),
                                                 JProjectArb.getString(126));
                }
            }

            // Only update the source path in the data context if it has changed.
            if (ModelUtil.areDifferent(_initSourcePath, srcPath)) {
                // Leaving the key absent when nothing changed means the launcher finds no source
                // path and does not call setProjectSourcePath.
                dataContext.put(ProjectWizardLauncher.SOURCE_PATH_KEY, srcPath);
            }
        } catch (URLPathField.BadEntryException e) {
            // Thrown while the field parses its text into a path; the message names the offending
            // entry.
            fldSourcePath.requestFocus();
            throw new TraversalException(ControlsArb.format(55, e.getBadEntry()));
        }

        URL outDir = fldOutputDirectory.getURL();
        // A null URL means the text could not be turned into a URL, so the message uses the raw
        // trimmed text rather than the URL.
        if (outDir == null || !URLFileSystem.isValid(outDir)) {
            fldOutputDirectory.requestFocus();
            throw new TraversalException(JProjectArb.format(128,
                                                            JProjectArb.getString(144),
                                                            fldOutputDirectory.getText().trim()),
                                         JProjectArb.getString(143));
        }

        // Only update the output directory in the data context if it has changed.
        if (ModelUtil.areDifferent(_initOutputDir, outDir)) {
            // As with the source path, an unchanged directory is not stored, so the launcher does
            // not set one.
            dataContext.put(ProjectWizardLauncher.OUTPUT_DIR_KEY, outDir);
        }
        
        // A blank package is allowed and skips both checks below.
        String defPkg = fldDefaultPkg.getText().trim();
        if (ModelUtil.hasLength(defPkg)) {
            // Must be a package identifier, for example "com.acme"; otherwise focus returns to the
            // field.
            if (!IdeUtil.isPackageIdentifier(defPkg)) {
                fldDefaultPkg.requestFocus();
                throw new TraversalException(JProjectArb.format(125,
                                                                defPkg));
            }
            // Only the first source-path entry is checked, because the package directory is
            // resolved under it; a failure here does not move the focus.
            if (srcPath != null && srcPath.size() > 0) {
                URL pkgDir =
                    URLFactory.newDirURL(srcPath.getEntries()[0],
                                         defPkg);
                if (!URLFileSystem.canCreate(pkgDir)) {
                    throw new TraversalException(JProjectArb.getString(129),
                                                 JProjectArb.getString(124));
                }
            }
        }
        // Stored on every exit, even if unchanged, so the launcher uses this value instead of
        // generating one from the created project.
        dataContext.put(ProjectWizardLauncher.DEFAULT_PACKAGE_KEY, defPkg);
    }

    /**
     * Message label on top (NORTH); below, a grid with labels and fields in column 0, rows 0 to 5,
     * and browse buttons in column 1 beside the source path (row 3) and output directory (row 5).
     */
    private void jbInit() throws Exception {
        this.setLayout(layMain);
        this.setDefaultTitle(WizardsArb.getString(WizardsArb.PROJECT_PROJECT_PATHS_PANEL_TITLE));
        pnlBottom.setLayout(layBottom);
        lblTop.setText(JProjectArb.getString(63));
        // resLabel pairs each label with its field using the resource text.
        ResourceUtils.resLabel(lblDefaultPkg, fldDefaultPkg,
                               JProjectArb.getString(45));
        ResourceUtils.resLabel(lblSourcePath, fldSourcePath,
                               JProjectArb.getString(46));
        fldSourcePath.setEditTitle(JProjectArb.getString(47));
        // The path field itself is the button's listener, so a click is handled by the field's own
        // edit action.
        btnSourcePath.addActionListener(fldSourcePath);
        ResourceUtils.resButton(btnSourcePath,
                                JProjectArb.getString(41));
        ResourceUtils.resLabel(lblOutputDirectory, fldOutputDirectory,
                               JProjectArb.getString(140));
        // Same delegation for the output directory button and its URL field.
        btnOutputDirectory.addActionListener(fldOutputDirectory);
        ResourceUtils.resButton(btnOutputDirectory,
                                JProjectArb.getString(60));
        add(lblTop, java.awt.BorderLayout.NORTH);
        pnlBottom.add(lblDefaultPkg,    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0));
        // weightx 1.0 lets the fields take the extra width while labels and buttons keep their
        // preferred size.
        pnlBottom.add(fldDefaultPkg,    new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));
        pnlBottom.add(lblSourcePath,    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 2, 0), 0, 0));
        pnlBottom.add(fldSourcePath,    new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // Left inset of 8 spaces each button from its field.
        pnlBottom.add(btnSourcePath,    new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
        pnlBottom.add(lblOutputDirectory,
                                        new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 2, 0), 0, 0));
        pnlBottom.add(fldOutputDirectory,
                                        new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlBottom.add(btnOutputDirectory,
                                        new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
        add(pnlBottom, java.awt.BorderLayout.CENTER);
    }

}
