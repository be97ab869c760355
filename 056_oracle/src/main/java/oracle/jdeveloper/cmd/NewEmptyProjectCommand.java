package oracle.jdeveloper.cmd;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.Command;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.model.ProjectMigrator;
import oracle.ide.model.ProjectVersion;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.TraversalException;
import oracle.ide.resource.ComponentArb;
import oracle.ide.resource.ModelArb;
import oracle.ide.util.Assert;
import oracle.ide.util.IdeUtil;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.util.StringUtil;
import oracle.jdeveloper.compiler.OjcConfiguration;
import oracle.jdeveloper.model.JavaProject;
import oracle.jdevimpl.resource.WizardsArb;
import oracle.jdevimpl.wizard.project.NewProjectPanel;

/**
 * This class creates a new empty project it can be used from
 * within developer wizards to create a project without
 * the project wizards dialogs
 * @see oracle.ide.controller.Command
 */

public class NewEmptyProjectCommand extends Command
{
    private static List initializers;

    public static final String WORKSPACE_PACKAGE_COUNTER_PROPERTY =
        "packageCounter";

    public NewEmptyProjectCommand()
    {
        super(3);
    }

    public final int doit() throws Exception
    {
        // enforce usage contract; ensure context was specified
        final Context ctx = getContext();
        // Both the context and its workspace are required.
        Assert.check(ctx != null && ctx.getWorkspace() != null);

        // Instantiate a new project name panel.
        final NewProjectPanel newProjectPanel = new NewProjectPanel();
        newProjectPanel.setContext(ctx);

        // Create the runnable that will be invoked from the panel
        Runnable runnable = new Runnable()
            {
                public void run()
                {
                    try
                    {
                        // The panel's validation failure arrives as a TraversalException and is
                        // shown on the panel itself. Creation errors get an exception dialog
                        // instead.
                        URL projURL = newProjectPanel.getFileURL(false);
                        if (projURL != null)
                        {
                            try
                            {
                                Workspace wksp = ctx.getWorkspace();
                                Project newProj =
                                    createProjectInWorkspace(projURL, wksp);
                                if (newProj != null)
                                {
                                    newProj.save();
                                }
                            }
                            catch (Exception e)
                            {
                                ExceptionDialog.showExceptionDialog(newProjectPanel,
                                                                    e,
                                                                    "An error occured creating the project "+
                                                                    URLFileSystem.
                                                                    getPlatformPathName(projURL));
                            }
                        }
                    }
                    catch (TraversalException e)
                    {
                        e.showMessageDialog(newProjectPanel);
                    }
                }
            };

        // Get the project URL, passing the runnable as the callback.
        URL projectURL = newProjectPanel.getProjectURL(runnable);
        // 1 is returned when no project URL was chosen, 0 otherwise.
        return (projectURL == null) ? 1 : 0;
    }

    /**
     * Creates a new empty project for the specified project URL,
     * adds it to the specified workspace, sets its default package,
     * and registers the current JDeveloper encoding with the new project's
     * <code>OjcConfiguration</code>.  The project can later be saved using
     * <code>Project.save()</code>.
     * @param projectURL target URL of new project file
     * @param workspace destination workspace for new project
     * @return the new project instance, or <code>null</code> if creation failed
     * @throws InstantiationException if thrown during project instantiation
     * @throws IllegalAccessException if thrown during project instantiation
     */
    public static Project createProjectInWorkspace(URL projectURL,
                                                   Workspace workspace) throws
        IllegalAccessException, InstantiationException
    {
        return createProjectInWorkspace(projectURL, workspace, null);
    }

    /**
     * Creates a new empty project for the specified project URL,
     * adds it to the specified workspace,
     * sets its default package to the specified name,
     * and registers the current JDeveloper encoding with the new project's
     * <code>OjcConfiguration</code>.  The project can later be saved using
     * <code>Project.save()</code>.
     * @param projectURL target URL of new project file
     * @param workspace destination workspace for new project
     * @param defaultPackage default package name, possibly <code>null</code>
     * @return the new project instance, or <code>null</code> if creation failed
     * @throws InstantiationException if thrown during project instantiation
     * @throws IllegalAccessException if thrown during project instantiation
     */
    public static Project createProjectInWorkspace(URL projectURL,
                                                   final Workspace workspace,
                                                   final String defaultPackage
                                                   ) throws
        IllegalAccessException, InstantiationException
    {
        Project defProject = Ide.getDefaultProject();
        // The cached node is looked up before the new project node is made, so this holds only a
        // project that existed beforehand.
        Project origProj = (Project)NodeFactory.find(projectURL);
        Project newProject = null;
        if (defProject != null)
        {
            // Don't lose any changes to the default project.
            if (defProject.isDirty())
            {
                try
                {
                    defProject.save();
                }
                catch (IOException ex)
                {
                    IdeMainWindow mainWindow = Ide.getMainWindow();
                    if (mainWindow != null)
                        ExceptionDialog.showExceptionDialog(mainWindow, ex);
                    throw new InstantiationException();
                }
            }
            // The new project starts as a copy of the default project. The default project is
            // saved first if it has unsaved changes. If that save fails, the error is shown where
            // a main window exists and no project is made.
            newProject = (Project)NodeFactory.clone(defProject, projectURL);
        }
        else
        {
            // Without a default project, a cached node for the URL is reused or a plain one is
            // created.
            newProject = NodeFactory.findOrCreate(Project.class,
                                                           projectURL);
        }
        if (newProject != null)
        {
            final Project finalProject = newProject;
            newProject.applyBatchChanges(new Runnable()
            {
                public void run()
                {
                    OjcConfiguration ojcConfig =
                        OjcConfiguration.getInstance(finalProject);
                    if (ojcConfig != null)
                    {
                        // Initialize the ojc encoding from jdev
                        ojcConfig.setCurrentEncoding(IdeUtil.getIdeEncoding());
                    }
                    // Initializes the new Content Sets
                    ProjectContent.initializeContentSets(finalProject);
                    // Initialize the migrators
                    ProjectVersion.initializeVersions(finalProject,
                                                      ProjectMigrator.MIGRATOR_NAME);
                    // Do any client initializations...
                    initializeProject(finalProject, workspace);
                    // Try to set the package to default package...
                    setPackage(finalProject, defaultPackage, workspace);
                }
            }); // end applyBatchChanges()

            // If a project was already cached for this URL, save the new
            // state over it and reopen the original one.
            if (origProj != null)
            {
                try
                {
                    origProj.close();
                    // The new state is saved to the URL and closed before the original is opened
                    // again, so the original loads the file just written.
                    setPackage(newProject, defaultPackage, workspace);
                    newProject.save();
                    newProject.close();
                    origProj.open();
                }
                catch (IOException ex)
                {
                    // A failed save is reported, and no project is returned or added.
                    ex.printStackTrace();
                    _showError(projectURL);
                    return null;
                }
                newProject = origProj;
                // Note that the newProject has originally been cloned from the
                // default one, but at this point, it has been reopen from the
                // saved version.
                NodeFactory.recache(projectURL, projectURL, newProject);
            }
            // When no workspace is given, the project is created but not added to any workspace.
            if (workspace != null)
            {
                // Add to workspace.
                workspace.add(newProject, true);
            }
        }
        else
        {
            // Report error...
            _showError(projectURL);
        }
        // Null is returned only after the error has been reported.
        return newProject;
    }

    /**
     * Gets the default package stored on the specified workspace, or else
     * the default package of the default project.
     * @param workspace workspace for which to get default package, must not be null
     * @return package name
     */
    public static String getProjectPackage(Workspace workspace)
    {
        //If the workspace has the default package stored on a transient
        //property, that's the package name to use for all the wizards
        String pkgName;
        // The workspace must not be null here.
        Map workspaceProps = workspace.getTransientProperties();
        // A key that is present but holds null falls through to the default project's package.
        // Without a default project, the package name comes from the resource string.
        if (workspaceProps.containsKey("defaultPackage"))
        {
            pkgName = (String)workspaceProps.get("defaultPackage");
            if (pkgName != null)
            {
                return pkgName;
            }
        }

        Project defProject = Ide.getDefaultProject();
        if (defProject != null)
            pkgName =  JavaProject.getInstance(defProject).getDefaultPackage();
        else
            pkgName = ModelArb.getString(4);

        return pkgName;
    }

    /**
     * Sets the last used package for the specified project to
     * the specified package name.
     * @param pkgName package name
     * @param newProject affected project, must not be null
     * @param wksp workspace containing project
     */
    public static void setProjectPackage(String pkgName, Project newProject,
                                         Workspace wksp)
    {
        // A null name is stored as an empty string in both places.
        if (pkgName == null)
            pkgName = "";
        newProject.getProperties().putString("defaultPackage", pkgName);
        JavaProject.getInstance(newProject).setMostRecentPackage(pkgName);
    }

    /**
     * A listener interface that will be invoked whenever a new java-based
     * project is created.  Use this if you need to initialize a project with
     * some specific setting before it is saved. 
     * 
     * @see #initializeProject(oracle.ide.model.Project, oracle.ide.model.Workspace)
     * @see #registerProjectInitializer(oracle.jdeveloper.cmd.NewEmptyProjectCommand.ProjectInitializer)
     */
    static public interface ProjectInitializer
    {
        public void initializeProject(Project proj, Workspace workspace);
    }

    /**
     * Registers a <code>ProjectInitializer</code> to be invoked when a new
     * java-based project is created.
     *
     * @param init initializer to add
     * @see #unregisterProjectInitializer(oracle.jdeveloper.cmd.NewEmptyProjectCommand.ProjectInitializer)
     */
    static public synchronized void registerProjectInitializer(ProjectInitializer init)
    {
        // The list is created on first use. An initializer already registered, by equals, is not
        // added a second time.
        if (initializers == null)
            initializers = new ArrayList();
        if (!initializers.contains(init))
            initializers.add(init);
    }

    /**
     * Unregisters a <code>ProjectInitializer</code> to be invoked when a new
     * java based project is created.
     * @param init initializer to remove
     */
    static public synchronized void unregisterProjectInitializer(ProjectInitializer init)
    {
        if (initializers != null)
            initializers.remove(init);
    }

    private static void _showError(URL projectURL)
    {
        String fileName = URLFileSystem.getPlatformPathName(projectURL);
        // Paths longer than 80 characters are shortened before they go into the message.
        if (fileName.length() > 80)
        {
            fileName =
                    ComponentArb.format(32,
                            StringUtil.truncateFileNameForMessage(fileName));
        }
        String msg =
            ComponentArb.format(
                        36,
                        WizardsArb.getString(WizardsArb.PROJECT_MSG_FILE_TYPE),
                        fileName);
        IdeMainWindow mainWindow = Ide.getMainWindow();
        if (mainWindow != null)
        {
            MessageDialog.error(mainWindow, msg,
                                ComponentArb.getString(35), null);
        }
        else
        {
            // Without a main window, the message goes to standard error.
            System.err.println(msg);
        }
    }

    private static int _getNextWorkspacePackageCount(Workspace wksp)
    {
        String val = wksp.getProperty(WORKSPACE_PACKAGE_COUNTER_PROPERTY);
        int count = 1;
        try
        {
            if (val != null)
                count = Integer.parseInt(val);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        return count;
    }
    
    private static void initializeProject(Project proj, Workspace workspace)
    {
        ProjectInitializer [] inits = null;
        synchronized(NewEmptyProjectCommand.class)
        {
            if (initializers != null)
            {
                // The list is copied under the class lock so the initializers run outside it.
                // Registering or unregistering during this call does not change the current pass.
                inits = (ProjectInitializer [])initializers.toArray(new ProjectInitializer[initializers.size()]);
            }
        }
        if (inits != null)
        {
            for (int i = 0; i < inits.length; i++)
            {                
                inits[i].initializeProject(proj, workspace);
            }            
        }
    }
    
    private static void setPackage(Project project, String packageName, Workspace workspace)
    {
        String pkg = null;
        // The package is chosen in this order: the explicit name, then the workspace's transient
        // "defaultPackage", then a name generated from the project. A transient key holding null
        // also ends at the generated name.
        if (packageName != null)
        {
            pkg = packageName;
        }
        else
        {            
            // If the workspace has identified a package name, set that.
            // Otherwise, use a package name created from the project name.
            if (workspace != null)
            {                
                Map workspaceProps = workspace.getTransientProperties();
                if (workspaceProps.containsKey("defaultPackage"))
                {
                    pkg = (String)workspaceProps.get("defaultPackage");
                }
            }
        }    
        if (pkg == null)
            pkg = JavaProject.generateDefaultPackageName(project);
        setProjectPackage(pkg, project, workspace);
    }
}
