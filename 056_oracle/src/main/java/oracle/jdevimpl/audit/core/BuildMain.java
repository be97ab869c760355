package oracle.jdevimpl.audit.core;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.Version;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ideimpl.DefaultIdeCore;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdevimpl.config.JProjectPaths;
import oracle.jdeveloper.model.JavaProject;
import oracle.javatools.util.CommandException;
import oracle.javatools.util.CommandModel;
import oracle.javatools.util.CommandParser;
import oracle.javatools.util.FormatBundle;
import oracle.javatools.util.Log;
import oracle.javatools.util.UnexpectedExceptionError;
import oracle.jdeveloper.compiler.UnifiedBuildSystem;

/**
 * Invokable Java class for building projects from the command line.
 */
public class BuildMain {

    /**
     * Command parser.
     */
    private CommandParser parser;

    /**
     * Command model.
     */
    private CommandModel command;

    /**
     * Workspace root.
     */
    private Workspace workspace;

    /**
     * Indicates if the workspace was synthesized.
     */
    private boolean workspaceSynthesized;

    /**
     * Project root.
     */
    private Project project;

    /**
     * Indicates if the project was synthesized.
     */
    private boolean projectSynthesized;

    /**
     * Indicates if messages are verbose or not.
     */
    private boolean verbose;

    /**
     * IDE node context.
     */
    private Context context;

    /**
     * Indicates if clean has been requested.
     */
    private boolean clean;

    /**
     * Indicates if build has been requested.
     */
    private boolean build;

    /**
     * Indicates if rebuild has been requested.
     */
    private boolean rebuild;

    /**
     * Directory for synthetic workspace and projects.
     */
    private URL temporaryDirectory;

    /**
     * Synthetic workspace and project count.
     */
    private int temporaryCount;

    /**
     * Audit logger.
     */
    private static final Log LOG = new Log("main");

    /**
     * Audit message bundle.
     */
    private static final FormatBundle bundle =
        new FormatBundle(BuildMain.class);

    /**
     * Run from the ojbuild command line.
     */
    public static void main(String[] arguments) {
        // All work happens in the constructor. Every path it takes ends the JVM through
        // System.exit, with status 0 on success and 1 on any error or reported build error.
        new BuildMain(arguments);
    }

    {
        // A null directory makes the first createUniqueURL call create and empty the temporary
        // directory. The count starts the synthetic names at audit0.
        this.temporaryDirectory = null;
        this.temporaryCount = 0;
    }

    /**
     * Constructs a BuildMain instance.
     * The constructor is given access to the raw command line.
     * It is responsible for parsing the command line and for performing
     * the necessary initializations to invoke the specified behavior.
     */
    private BuildMain(String[] arguments) {
        // Parse the command line.
        // If anything goes wrong, quit.
        super();
        LOG.trace("creating main with command line {0}", arguments);
        // Skip leading -enableFileTypeAssociation arguments.
        int i;
        // This counts leading -enableFileTypeAssociation flags. If nothing else follows, the
        // command line is treated as empty.
        for (i = 0; i < arguments.length; i++) {
            if ("-enableFileTypeAssociation".equals(arguments[i]))
                continue;
            break;
        }
        if (i >= arguments.length)
            printCopyrightAndHelp();
        // The order is required. The command must be parsed before help or version can end the
        // run. The IDE must be running before workspaces and nodes are made. The context must
        // exist before building.
        try {
            LOG.trace("parsing command");
            parseCommand(arguments);
            LOG.trace("printing copyright");
            printCopyrightAndHelp();
            LOG.trace("starting ide");
            startIde();
            LOG.trace("initializing build system extensions");
            initializeBuildSystem();
            LOG.trace("creating context");
            createContext();
            LOG.trace("building");
            build();
            LOG.trace("printing summary");
            printSummary();
            LOG.trace("exiting");
            System.exit(0);
        } catch (CommandException e) {
            e.printStackTrace();
            error(e.getMessage(), true);
            LOG.trace("aborting {0}", e);
        } catch (Throwable e) {
            e.printStackTrace();
            error(e.toString(), true);
            Log.error("aborting {0}", e);
        }
    }

    /**
     * Prints an error message.
     * The message is always printed.
     * Exit with an error code if specified.
     */
    protected void error(String message, boolean fatal) {
        // Messages go to standard error with an "ojbuild: " prefix. A fatal call never returns. A
        // non-fatal call is used as a warning, as in path().
        System.err.println("ojbuild: " + message);
        if (fatal) {
            System.err.println();
            System.exit(1);
        }
    }

    /**
     * Defines the command grammar.
     * Example: <pre>
     * parser.defineParameter("classpath", String.class);
     * parser.defineOption("help");
     * parser.defineOption("version");
     * parser.defineOption("verbose");
     * parser.defineOption("f", "file", String.class);
     * </pre>
     */
    protected void defineGrammar(CommandParser parser) {
        // Define the parameters.
        parser.defineParameter("files",URL[].class);

        { // Define the options.
            parser.defineOption("build");
            parser.defineOption("classpath", String.class);
            parser.defineOption("clean");
            parser.defineOption("help");
            parser.defineOption("project", URL.class);
            parser.defineOption("quiet");
            parser.defineOption("rebuild");
            parser.defineOption("sourcepath", String.class);
            parser.defineOption("untitled");
            parser.defineOption("verbose");
            parser.defineOption("version");
            parser.defineOption("workspace", URL.class);
            // This flag is declared so the parser accepts it. The constructor only skips it when
            // it leads the command line.
            parser.defineOption("enableFileTypeAssociation");
        }

        // Define the requirements.
        parser.defineRequirement(new String[] {"files",
                                               "help",
                                               "version"});
        // A classpath or sourcepath builds its own synthetic project and workspace. So neither may
        // be combined with -project or -workspace, and each pair is declared in both directions.
        parser.defineRequirementAbsent("project", "classpath");
        parser.defineRequirementAbsent("project", "sourcepath");
        parser.defineRequirementAbsent("classpath", "project");
        parser.defineRequirementAbsent("sourcepath", "project");
        parser.defineRequirementAbsent("workspace", "classpath");
        parser.defineRequirementAbsent("workspace", "sourcepath");
        parser.defineRequirementAbsent("classpath", "workspace");
        parser.defineRequirementAbsent("sourcepath", "workspace");

        // Define the superseding.
        parser.defineSuperseding(new String[] {"build",
                                               "rebuild"});

        // Define the synonyms.
        parser.defineSynonym("build", "b");
        // These are short forms of the long options. Adding an option with a short form needs both
        // a defineOption and a defineSynonym.
        parser.defineSynonym("clean", "c");
        parser.defineSynonym("help", "h");
        parser.defineSynonym("project", "p");
        parser.defineSynonym("quiet", "q");
        parser.defineSynonym("rebuild", "r");
        parser.defineSynonym("verbose", "v");
        parser.defineSynonym("workspace", "w");
    }

    /**
     * Parses the command line.
     * A command line parser grammar is defined and used to parse the
     * specified command line.
     */
    protected CommandModel parseCommand(String[] arguments)
        throws CommandException {
        this.parser = new CommandParser();
        defineGrammar(parser);
        this.command = parser.parse(arguments);
        this.verbose = command.isPresent("verbose");
        this.clean = command.isPresent("clean");
        this.rebuild = command.isPresent("rebuild");
        // A build is implied unless clean is the only action. Examples: "-clean" only cleans.
        // "-clean -build" cleans and then builds. No flags builds. "-rebuild" builds with the
        // rebuild flag.
        this.build = command.isPresent("build") || rebuild || ! clean;
        return command;
    }

    /**
     * Displays the copyright, version, and help information, if requested or
     * if no files are specified.
     * If quiet specified (-q), then don't print the copyright.
     */
    protected void printCopyrightAndHelp() {
        if (command != null && ! command.isPresent("help")) {
            if (command.isPresent("version")) {
                System.out.println(bundle.get("build.copyright.message",
                                              new Object[] {Version.NAME_SHORT,
                                                            Version.VER,
                                                            Version.BUILD_NUM}));
                System.out.println();
                System.exit(0);
            } else if (command.isAbsent("quiet")) {
                System.out.println(bundle.get("build.copyright.message",
                                              new Object[] {Version.NAME_SHORT,
                                                            Version.VER,
                                                            Version.BUILD_NUM}));
                System.out.println();
            }
        } else {
            System.out.println(bundle.get("build.copyright.message",
                                          new Object[] {Version.NAME_SHORT,
                                                        Version.VER,
                                                        Version.BUILD_NUM}));
            System.out.println();
            System.out.println(bundle.get("build.usage.message"));
            System.out.println();
            System.exit(0);
        }
    }

    /**
     * Start the environment.
     */
    protected void startIde() {
        // Set create UI option.
        IdeArgs args = new IdeArgs();
        // No UI is created for a command-line build. The later steps use Ide.getWorkspaces,
        // NodeFactory and the extension registry, so this runs before them.
        args.setCreateUI(false);

        // Start the environment without a UI.
        LOG.trace("starting ide");
        Ide.startup(new DefaultIdeCore(args, "oracle.jdeveloper"));
        LOG.trace("started ide");
    }

    /**
     * Initializes additional extensions required for building.
     */
    protected void initializeBuildSystem() {
    }

    /**
     * Creates the context from the various command options and parameters.
     */
    protected void createContext() throws CommandException {
        // The workspace option is handled before the project option. That way createProject(URL)
        // can require the project to be a child of that workspace.
        if (command.isPresent("workspace")) {
            URL url = (URL) command.getValue("workspace");
            createWorkspace(url);
            LOG.trace("created workspace {0} from {1}", workspace, url);
        }
        if (command.isPresent("project")) {
            URL url = (URL) command.getValue("project");
            createProject(url);
            LOG.trace("created project {0} from {1}", project, url);
        }
        // Either option alone is enough to synthesize a project. The option that is missing is
        // passed on as null.
        if (command.isPresent("classpath") || command.isPresent("sourcepath")) {
            String sourcepath = (String) command.getValue("sourcepath");
            String classpath = (String) command.getValue("classpath");
            createProject(sourcepath, classpath);
            LOG.trace("created project {0} from {1} and {2}",
                      project, sourcepath, classpath);
        }
        {
            List nodes = new ArrayList();
            // The files value is present here. The grammar requires files, help or version, and
            // the last two have already exited.
            URL[] urls = (URL[]) command.getValue("files");
            for (int i = 0; i < urls.length; i++) {
                URL url = urls[i];
                Node node = createNode(url);
                LOG.trace("created node {0} from {1}", node, url);
                nodes.add(node);
            }
            // createNode either returns a node or throws, so the list is empty only when no files
            // were given.
            if (nodes.isEmpty())
                error("No files auditable", true);

            // The workspace and the project may still be null. One case is a lone workspace file,
            // which never sets either field.
            this.context = Context.newIdeContext();
            context.setWorkspace(workspace);
            context.setProject(project);
            context.setSelection((Node[]) nodes.toArray(new Node[nodes.size()]));
        }
    }

    /**
     * Invokes the build behavior.
     */
    protected void build() {
        UnifiedBuildSystem instance = UnifiedBuildSystem.getInstance();
        // The clean must finish before the build starts. join is retried until it returns without
        // an interrupt.
        if (clean && build) {
            instance.initCleanAll(context);
            while (true) {
                try {
                    instance.join(0L);
                    break;
                } catch (InterruptedException e) {
                    continue;
                }
            }
            instance.init(context, rebuild);
        } else if (clean) {
            instance.initCleanAll(context);
        } else if (build) {
            instance.init(context, rebuild);
        }
        // The summary reads the error count of the finished run.
        while (true) {
            try {
                instance.join(0L);
                break;
            } catch (InterruptedException e) {
                continue;
            }
        }
    }

    /**
     * Prints the build status.
     */
    protected void printSummary() {
        // The error count comes from the last build-system run. One error and several errors use
        // different bundle keys. Any error count exits with status 1 through error.
        int count = UnifiedBuildSystem.getInstance().getLastErrorCount();
        switch (count) {
        case 0:
            if (command.isAbsent("quiet"))
                System.out.println(bundle.get("build.completed-0.message",
                                              new Object[] {new Integer(count)}));
            break;
        case 1:
            error(bundle.get("build.completed-1.message",
                             new Object[] {new Integer(count)}),
                  true);
            break;
        default:
            error(bundle.get("build.completed-n.message",
                             new Object[] {new Integer(count)}),
                  true);
            break;
        }
    }

    /**
     * Constructs a workspace given its URL (which may be <code>null</code>).
     */
    protected void createWorkspace(URL url) throws CommandException {
        // A given workspace file must already exist. A null URL synthesizes a unique .jws under
        // the temporary directory. Marking it synthesized lets createNode add any project file to
        // it.
        if (url != null) {
            if (! URLFileSystem.exists(url))
                workspaceNotFound(url);
        } else {
            url = createUniqueURL(".jws");
            this.workspaceSynthesized = true;
        }
        try {
            this.workspace = NodeFactory.findOrCreate(Workspace.class, url);
            addWorkspace(workspace);
        } catch (IllegalAccessException e) {
            // Reflection failures from NodeFactory are wrapped as unchecked errors, not reported
            // as bad command input.
            throw new UnexpectedExceptionError(e);
        } catch (InstantiationException e) {
            throw new UnexpectedExceptionError(e);
        }
    }

    private void addWorkspace(Workspace workspace) {
        // The containment check keeps the same workspace from being added twice to the IDE's
        // workspace list.
        if (! Ide.getWorkspaces().containsChild(workspace)) {
            Ide.getWorkspaces().add(workspace);
            // Cause project explorer to display workspace.
            UpdateMessage.fireChildAdded(Ide.getWorkspaces(), workspace);
        }
    }

    /**
     * Constructs a synthetic project given the source and class paths.
     */
    protected void createProject(String sourcepath, String classpath)
        throws CommandException {
        // Create project node.
        URL url = createUniqueURL(".jpr");
        // A synthesized project accepts any file parameter in createNode, with no containment
        // check.
        this.projectSynthesized = true;
        try {
            // The synthetic workspace is created after the project and overwrites the workspace
            // field. The grammar forbids -workspace together with classpath or sourcepath, so no
            // user workspace is lost.
            this.project = NodeFactory.findOrCreate(Project.class, url);
            PathsConfiguration.getInstance(project).setProjectSourcePath(path(sourcepath));
            JProjectPaths.getInstance(project).setAdditionalClassPath(path(classpath));
            // As for a new project, the classes go to "classes" beside the project file.
            JavaProject.getInstance(project).setOutputDirectory(
                URLFactory.newDirURL(URLFileSystem.getParent(url), "classes"));
        } catch (IllegalAccessException e) {
            throw new UnexpectedExceptionError(e);
        } catch (InstantiationException e) {
            throw new UnexpectedExceptionError(e);
        }
        // Create workspace node.
        createWorkspace(null);
        workspace.add(this.project, true);
    }

    /**
     * Missing entries only produce a warning. They stay in the returned path.
     */
    private URLPath path(String string) {
        URLPath path = URLPath.newURLPathFromString(string);
        for (Iterator i = path.iterator(); i.hasNext(); ) {
            URL url = (URL) i.next();
            if (! URLFileSystem.exists(url))
                error("Path entry " + URLFileSystem.getPlatformPathName(url) +
                      " does not exist", false);
        }
        return path;
    }

    /**
     * Constructs a project given its URL (which may be <code>null</code>).
     */
    protected void createProject(URL url) throws CommandException {
        // The project file must exist, or a CommandException is thrown.
        if (! URLFileSystem.exists(url))
            projectNotFound(url);
        try {
            this.project = NodeFactory.findOrCreate(Project.class, url);
        } catch (IllegalAccessException e) {
            throw new UnexpectedExceptionError(e);
        } catch (InstantiationException e) {
            throw new UnexpectedExceptionError(e);
        }
        // With a given workspace, the project must already be its child. Without one, a workspace
        // is synthesized to hold it.
        if (workspace != null) {
            if ((url) != null && ! workspace.containsChild(this.project))
                projectOutsideWorkspace(workspace, this.project);
        } else
            createWorkspace(null);
        this.workspace.add(this.project, true);
    }

    /**
     * Constructs a node given its URL.
     */
    protected Node createNode(URL url) throws CommandException {
        Node node;
        // Every file parameter must exist, whatever kind of node it turns into.
        if (! URLFileSystem.exists(url))
            nodeNotFound(url);
        try {
            node = NodeFactory.findOrCreate(url);
        } catch (IllegalAccessException e) {
            throw new UnexpectedExceptionError(e);
        } catch (InstantiationException e) {
            throw new UnexpectedExceptionError(e);
        }
        // Check if it is a workspace.
        if (node instanceof Workspace) {
            if (workspace != null)
                workspaceOptionParameterConflict(url);
            addWorkspace((Workspace) node);
            // Else is it a project.
        } else if (node instanceof Project) {
            // A project file conflicts with -project or a synthesized project. It is not stored in
            // the project field, so plain files still need -project or -classpath/-sourcepath.
            if (project != null)
                projectOptionParameterConflict(url);
            if (workspace == null)
                createWorkspace(null);
            // Only a synthesized workspace takes in a project file. A real workspace must already
            // contain it.
            if (workspaceSynthesized)
                workspace.add(node, true);
            else if (! workspace.containsChild(node))
                projectOutsideWorkspace(workspace, (Project) node);
            // Else check if it is in the project.
        } else {
            // Plain files need a project. Any file is accepted into a synthesized project, but a
            // real project must already contain the file.
            if (project != null) {
                if (! projectSynthesized && ! project.containsChild(node))
                    nodeOutsideProject(project, url);
            } else
                nodeRequiresProject(url);
        }
        return node;
    }

    /**
     * Construct a unique URL for a temporary workspace or project with the
     * given suffix.
     */
    protected URL createUniqueURL(String suffix) throws CommandException {
        // On first use, the temporary directory under the system directory is created and its old
        // contents are deleted. Leftovers from earlier runs therefore do not build up.
        if (this.temporaryDirectory == null) {
            ExtensionRegistry er = ExtensionRegistry.getOracleRegistry();
            URL system = er.getSystemDirectory("oracle.jdeveloper");
            URL directory = URLFactory.newDirURL(system, "audit/temporary");
            this.temporaryDirectory = directory;
            URLFileSystem.mkdirs(this.temporaryDirectory);
            URL[] contents = URLFileSystem.list(this.temporaryDirectory);
            for (int i = 0; i < contents.length; i++) {
                URL entry = contents[i];
                URLFileSystem.delete(entry);
            }
        }
        // One counter serves both workspaces and projects, and names that already exist are
        // skipped. Example: a synthetic project gets audit0.jpr and its workspace gets audit1.jws.
        while (true) {
            URL url = URLFactory.newURL(this.temporaryDirectory,
                                        "audit" + (this.temporaryCount++) +
                                        suffix);
            if (! URLFileSystem.exists(url))
                return url;
        }
    }

    /**
     * Each helper always throws. Callers rely on that to stop, even though the return type is
     * void. Paths are reported in platform form.
     */
    private void nodeNotFound(URL node) throws CommandException {
        throw new AuditCommandException("node-not-found",
                                        URLFileSystem.getPlatformPathName(node));
    }

    private void workspaceOptionParameterConflict(URL workspace)
        throws CommandException {
        throw new AuditCommandException("workspace-option-parameter-conflict",
                                        URLFileSystem.getPlatformPathName(workspace));
    }

    private void projectOptionParameterConflict(URL project)
        throws CommandException {
        throw new AuditCommandException("project-option-parameter-conflict",
                                        URLFileSystem.getPlatformPathName(project));
    }

    private void nodeOutsideProject(Project project, URL node)
        throws CommandException {
        throw new AuditCommandException("node-outside-project",
                                        URLFileSystem.getPlatformPathName(project.getURL()),
                                        URLFileSystem.getPlatformPathName(node));
    }

    private void nodeRequiresProject(URL node) throws CommandException {
        throw new AuditCommandException("node-requires-project",
                                        URLFileSystem.getPlatformPathName(node));
    }

    private void workspaceNotFound(URL workspace) throws CommandException {
        throw new AuditCommandException("workspace-not-found",
                                        URLFileSystem.getPlatformPathName(workspace));
    }

    private void projectNotFound(URL project) throws CommandException {
        throw new AuditCommandException("project-not-found",
                                        URLFileSystem.getPlatformPathName(project));
    }

    private void projectOutsideWorkspace(Workspace workspace, Project project)
        throws CommandException {
        throw new AuditCommandException("project-outside-workspace",
                                        URLFileSystem.getPlatformPathName(workspace.getURL()),
                                        URLFileSystem.getPlatformPathName(project.getURL()));
    }

    /**
     * The message ids passed here are resolved through getBundle, which returns the BuildMain
     * bundle.
     */
    private class AuditCommandException extends CommandException {
        public AuditCommandException(Throwable throwable, String id,
                                     Object[] parameters) {
            super(throwable, id, parameters);
        }
        public AuditCommandException(String id) {
            super(id);
        }
        public AuditCommandException(String id, Object parameter) {
            super(id, new Object[] {parameter});
        }
        public AuditCommandException(String id, Object parameter1,
                                     Object parameter2) {
            super(id, new Object[] {parameter1, parameter2});
        }
        protected FormatBundle getBundle() {
            return bundle;
        }
    }

    /**
     * Prints the value of a verbose message.
     * <p>
     * Its overhead is minimal.
     * It doesn't format the message unless the message will be displayed.
     */
    protected void verbose(String key) {
        // The flag is set only in parseCommand, so calls made before parsing print nothing.
        if (verbose)
            System.out.println(bundle.get(key));
    }

    /**
     * Prints the value of a verbose message.
     * <p>
     * Its overhead is minimal.
     * It doesn't format the message unless the message will be displayed.
     */
    protected void verbose(String key, Object parameter1) {
        if (verbose)
            System.out.println(bundle.get(key, new Object[] {parameter1}));
    }

    /**
     * Prints the value of a verbose message.
     * <p>
     * Its overhead is minimal.
     * It doesn't format the message unless the message will be displayed.
     */
    protected void verbose(String key,
                           Object parameter1,
                           Object parameter2) {
        if (verbose)
            System.out.println(bundle.get(key, new Object[] {parameter1, parameter2}));
    }

    /**
     * Prints the value of a verbose message.
     * <p>
     * Its overhead is minimal.
     * It doesn't format the message unless the message will be displayed.
     */
    protected void verbose(String key,
                           Object parameter1,
                           Object parameter2,
                           Object parameter3) {
        if (verbose)
            System.out.println(bundle.get(key, new Object[] {parameter1, parameter2, parameter3}));
    }

    /**
     * Prints the value of a verbose message.
     * <p>
     * Its overhead is minimal.
     * It doesn't format the message unless the message will be displayed.
     */
    protected void verbose(String key,
                           Object parameter1,
                           Object parameter2,
                           Object parameter3,
                           Object parameter4) {
        if (verbose)
            System.out.println(bundle.get(key, new Object[] {parameter1, parameter2, parameter3, parameter4}));
    }

    /**
     * Prints the value of a verbose message.
     * <p>
     * Its overhead is minimal.
     * It doesn't format the message unless the message will be displayed.
     */
    protected void verbose(String key, Object[] parameters) {
        if (verbose)
            System.out.println(bundle.get(key, parameters));
    }
}
