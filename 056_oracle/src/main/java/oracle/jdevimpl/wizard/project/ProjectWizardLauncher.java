package oracle.jdevimpl.wizard.project;

import java.net.URL;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.DefaultNameGenerator;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.util.Namespace;
import oracle.ide.wizard.GenericWizardLauncher;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdeveloper.cmd.NewEmptyProjectCommand;
import oracle.jdeveloper.model.J2eeSettings;
import oracle.jdeveloper.model.JProjectLibraries;
import oracle.jdeveloper.model.JProjectUtil;
import oracle.jdeveloper.model.JavaProject;
import oracle.jdeveloper.model.PathsConfiguration;

/**
 * Runs the generic wizard over a shared namespace, then builds the project from whatever the pages
 * stored under these keys.
 */
public final class ProjectWizardLauncher extends GenericWizardLauncher {

    /** Key by which the project URL is stored in the namespace. */
    public static final String PROJECT_URL_KEY = "ProjectURL";

    /** The source path to be assigned to the project being created. */
    public static final String SOURCE_PATH_KEY = "ProjectSourcePath";

    /** The output directory for the project being created. */
    public static final String OUTPUT_DIR_KEY = "OutputDirectory";

    /** User-specified path for HTML source files */
    public static final String HTML_SOURCE_DIR_KEY = "HtmlSourceDir";

    /** Physical root directory for HTML resources in a J2EE web application */
    public static final String HTML_ROOT_DIR_KEY = "HtmlRootDir";

    /** The default package for the project being created. */
    public static final String DEFAULT_PACKAGE_KEY = "DefaultPackage";

    /**
     * Construct a project wizard launcher with default title
     * @param initContext  initial context for the wizard
     */
    public ProjectWizardLauncher(Context initContext) {
        super(initContext);
    }

    /**
     * Construct a project wizard launcher with specified title
     * @param initContext  initial context for the wizard
     * @param title        title for the wizard dialog
     */
    public ProjectWizardLauncher(Context initContext,
                                 String title) {
        super(initContext, title);
    }

    /**
     * runWizard
     *
     * @return the created project, or null if none was created
     */
    public Project runWizard() {
        Project result = null;
        Namespace ns = getNamespace();

        try {
            Context ctx = (Context)ns.get("Context");
            Workspace wksp = ctx.getWorkspace();

            // Published before the wizard runs so that pages can derive defaults from the proposed
            // location.
            URL projURL = _getProjectURL(wksp);
            ns.put(PROJECT_URL_KEY, projURL);

            if (runGenericWizard()) {
                String defPkg;
                URL url;

                // Create the project at the location chosen in the wizard ...
                projURL = (URL)ns.get(PROJECT_URL_KEY);
                result = NewEmptyProjectCommand.createProjectInWorkspace(projURL, wksp);
                // When no project is created, no settings are applied and null is returned.
                if (result != null) {

                    // Generate and assign a default package, if one was not specified
                    if (!ns.contains(DEFAULT_PACKAGE_KEY)) {
                        defPkg = JavaProject.generateDefaultPackageName(result);
                    } else {
                        defPkg = (String)ns.get(DEFAULT_PACKAGE_KEY);
                    }

                    NewEmptyProjectCommand.setProjectPackage(defPkg, result, wksp);

                    // Set the source path, if specified
                    URLPath srcPath = (URLPath)ns.get(SOURCE_PATH_KEY);
                    // An absent key leaves the new project's own default in place. The same
                    // applies to the HTML root, the output directory and the libraries.
                    if (srcPath != null) {
                        PathsConfiguration.getInstance(result).setProjectSourcePath(srcPath);
                    }

                    // Set the HTML root directory path
                    url = (URL)ns.get(HTML_ROOT_DIR_KEY);
                    if (url != null) {
                        J2eeSettings.getInstance(result).
                          setHtmlRootDirectory(url);
                    }

                    // Set the output directory
                    url = (URL)ns.get(OUTPUT_DIR_KEY);
                    if (url != null) {
                        url = URLFileSystem.canonicalize(url);
                        JProjectUtil.setOutputDirectory(result, url);
                    }

                    // Copy the libraries, if specified
                    JProjectLibraries libs = (JProjectLibraries)ns.get("oracle.jdevimpl.config.JProjectLibraries");
                    if (libs != null) {
                        JProjectLibraries newLibs = JProjectLibraries.getInstance(result);
                        if (newLibs != null) {
                            libs.copyTo(newLibs);
                        }
                    }

                    // Save the project
                    result.save();
                }
            }
        } catch (Exception ex) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex);
        }
        return result;
    }

    /**
     * Builds a unique project URL in its own directory beside the workspace.
     *
     * @param wksp the active workspace
     * @return URL
     */
    private URL _getProjectURL(Workspace wksp) {
        // Candidate names come from the project default name with a counter starting at 1.
        DefaultNameGenerator nameGen =
            new DefaultNameGenerator(Project.getDefaultName(), null,
                                     1);
        URL wkspURL = wksp.getURL();
        // The project gets a uniquely named directory next to the workspace file.
        URL dirURL = URLFileSystem.getParent(wkspURL);
        URL projDir = URLFactory.newUniqueURL(dirURL, nameGen);
        String fName = URLFileSystem.getFileName(projDir);
        // Forces a directory URL so that the project file lands inside it.
        if (!URLFileSystem.isDirectoryPath(projDir)) {
            projDir = URLFactory.newDirURL(dirURL, fName);
        }
        // The project file is named after its directory, so a directory .../X1/ yields
        // .../X1/X1.jpr.
        return URLFactory.newURL(projDir, fName + ".jpr");
    }
}
