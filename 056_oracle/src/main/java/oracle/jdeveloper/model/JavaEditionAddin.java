/*
 * Registers the Java edition's model support with the IDE at startup. initialize runs a fixed
 * sequence of registrations: project change listeners, the Java and resources content sets,
 * file-extension recognizers with their XML namespace and XSL transforms, and named migrators.
 * Property panels and file-dialog filters are added only when a UI is being created. Every helper
 * writes into static IDE registries such as ProjectContent, Recognizer, Object2Dom, DialogUtil and
 * ProjectPropertiesDialog, so the add-in itself keeps no state beyond two root element names. The
 * resources and dependencies property pages are hidden for the default project by returning null
 * tree nodes.
 */
package oracle.jdeveloper.model;

import java.io.File;
import java.net.URL;

import javax.naming.InitialContext;
import javax.swing.tree.DefaultMutableTreeNode;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.cmd.AddContentCommand;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.marshal.xml.Object2Dom;
import oracle.ide.model.ContentSet;
import oracle.ide.model.ContentSetHelper;
import oracle.ide.model.ContentSetProvider;
import oracle.ide.model.ContentType;
import oracle.ide.model.DeployableTextNode;
import oracle.ide.model.DocumentInfo;
import oracle.ide.model.ImageNode;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.model.ProjectMigrator;
import oracle.ide.model.Recognizer;
import oracle.ide.model.ResourcePathsMigrator;
import oracle.ide.model.Workspace;
import oracle.ide.model.WorkspaceMigrator;
import oracle.ide.model.panels.ProjectContentNavigable;
import oracle.ide.model.panels.ProjectPropertiesDialog;
import oracle.ide.model.panels.ProjectSettingsTraversablePanel;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFilter;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.NavigableContext;
import oracle.ide.resource.IdeIcons;
import oracle.ide.util.PatternFilters;
import oracle.ide.xml.XMLUtil;
import oracle.ideri.util.Product;
import oracle.javatools.jndi.Names;
import oracle.jdeveloper.cmd.NewEmptyProjectCommand;
import oracle.jdeveloper.library.JDKNode;
import oracle.jdeveloper.library.JLibraryNode;
import oracle.jdeveloper.resource.JProjectArb;
import oracle.jdeveloper.resource.LibraryArb;
import oracle.jdeveloper.resource.ModelArb;
import oracle.jdeveloper.resource.TechArb;
import oracle.jdeveloper.resources.GenericPanel;
import oracle.jdeveloper.resources.ResourcesPanel;

final class JavaEditionAddin implements Addin {

  // Root element name for workspaces and projects
  private static final String PROJECT_XML_ROOT_ELEMENT_NAME = "project";
  /**
   * Both names are passed to Object2Dom as the expected top-level element when namespaces and XSL
   * transforms are registered in registerRecognizerExtensions, so they must match the root element
   * written in .jpr and .jws files.
   */
  private static final String WORKSPACE_XML_ROOT_ELEMENT_NAME = "workspace";

  /**
   * Each step below only adds entries to shared IDE registries and nothing is removed again, so
   * calling the steps in a different order changes only which registration happens first, not what
   * ends up registered.
   */
  @Override
  public void initialize() {
    //
    // Register project change listeners first
    //
    registerProjectChangeListeners();

    //
    // Register Java content set
    //
    registerJavaContentSet();

    //
    // Register Resource Paths content set
    //
    registerResourcesContentSetProvider();

    //
    // Register recognizer extensions
    //
    registerRecognizerExtensions();

    //
    // Register node migrators
    //
    registerNodeMigrators();

    //
    // Do this only when we have a UI
    //
    if (Ide.getIdeArgs().getCreateUI()) {
      registerProjectPropertyPanels();
      registerURLFilters();
    }
  }

  /**
   * Registers a second content set, keyed by its own string, whose path starts at the project
   * directory itself. Its properties page is built from ResourcesPanel and is suppressed for the
   * default project.
   */
  private void registerResourcesContentSetProvider() {
    ContentSetProvider resourcesContentSetProvider =
      new ContentSetProvider("oracle.ide.model.ResourcePaths/resourcesContentSet",
                             ModelArb.getString(7)) {

      @Override
      public void initContentSet(ContentSet contentSet, URL projectDir, Context context) {
        // Unlike the Java set, the project directory is appended without first checking for
        // existing entries, and the include pattern is the single "*" rather than "**".
        contentSet.getURLPath().add(projectDir);
        PatternFilters filters = contentSet.getPatternFilters();
        filters.addInclude("*");
      }

      @Override
      public Navigable getNavigable() {
        return new Navigable(ModelArb.getString(131),
                             ResourcesPanel.class) {
          @Override
          public DefaultMutableTreeNode createTreeNode(NavigableContext nc) {
            // When the properties dialog is editing the default project settings, returning null
            // leaves this page out of the tree; for any other scope the normal node from Navigable
            // is used.
            boolean isDefaultProject = ProjectSettingsTraversablePanel.isDefaultProject(nc.getScope());
            return isDefaultProject ? null : super.createTreeNode(nc);
          }
        };
      }
    };

    ProjectContent.registerContentSetProvider(resourcesContentSetProvider);
  }

  private void registerProjectChangeListeners() {
    Jpr10120to101301.init();

    LibraryObserver.init();

    JavaProject.init();
  }

  /**
   * Sets up the Java sources content set: folders are shown as packages and Java sources are
   * allowed. It also becomes the default set in the project content page and the preferred target
   * for JavaSourceNode additions. New empty projects additionally get a classes output directory.
   */
  private void registerJavaContentSet() {
    ContentSetProvider javaContentSetProvider =
      new ContentSetProvider(PathsConfiguration.JAVA_CONTENT_SET_KEY,
                             ModelArb.getString(51)) {
      @Override
      public boolean displayFoldersAsPackages() {
        return true;
      }

      /**
       * Tells whether this content set can contain Java sources.
       * @return true
       */
      @Override
      public boolean canContainJavaSources() {
        return true;
      }

      @Override
      public void initContentSet(ContentSet contentSet, URL projectDir, Context context) {
        // The src default is used only when the set has no path entries yet, so a path that is
        // already configured is kept. For example, a project directory /work/App with no entries
        // gets /work/App/src.
        if (contentSet.getURLPath().getEntries().length == 0) {
          URL srcDir = URLFactory.newDirURL(projectDir, "src");
          contentSet.getURLPath().add(srcDir);
        }

        PatternFilters filters = contentSet.getPatternFilters();
        filters.addInclude("**"); // By default include the whole content set recursively.
      }

      @Override
      public Navigable getNavigable() {
        return new Navigable(JProjectArb.getString(132),
                             JProjectPanel.class);
      }

      @Override
      public ContentSetHelper getContentSetHelper() {
        return new JavaContentSetHelper(PathsConfiguration.JAVA_CONTENT_SET_KEY);
      }
    };

    ProjectContent.registerContentSetProvider(javaContentSetProvider);

    //
    // Set the default content set for ProjectContentNavigable.
    // This will specify which content set is displayed by default.
    //
    ProjectContentNavigable.setDefaultContentSet(PathsConfiguration.JAVA_CONTENT_SET_KEY);

    //
    // Associate Java source files with Java content set by default
    //
    AddContentCommand.registerPreferredContentSet(JavaSourceNode.class,
                                                  PathsConfiguration.JAVA_CONTENT_SET_KEY);

    //
    // Initialize Java-specific properties on new project
    //
    // Set Output Directory property to "classes" in the same directory as the
    // project file.
    //
    NewEmptyProjectCommand.
      registerProjectInitializer(new NewEmptyProjectCommand.ProjectInitializer() {
        public void initializeProject(Project newProject, Workspace workspace) {
          // Only set the output directory if it is not already set.
          JavaProject javaProject = JavaProject.getInstance(newProject);
          if (!javaProject.containsKey(JavaProject.OUTPUT_DIRECTORY)) {
            // The output directory sits beside the project file. For /work/App/App.jpr the parent
            // is /work/App, so output goes to /work/App/classes.
            URL projectDir = URLFileSystem.getParent(newProject.getURL());
            URL outputDir = URLFactory.newDirURL(projectDir, "classes");
            javaProject.setOutputDirectory(outputDir);
          }
        }
      });
  }

  // This method registers mappings from file extensions to representational
  // classes. When a document is opened in the IDE, the associated class
  // is instantiated using the associated extension for the URL of the
  // document.
  private void registerRecognizerExtensions() {
    // .txt and .text both map to DeployableTextNode, but document info is registered by class, so
    // one registerDocumentInfo call covers both extensions.
    Recognizer.mapExtensionToClass(".txt", DeployableTextNode.class);
    Recognizer.registerDocumentInfo(DeployableTextNode.class,
                                    new DocumentInfo(ModelArb.getString(18)));

    Recognizer.mapExtensionToClass(".text", DeployableTextNode.class);

    Recognizer.mapExtensionToClass(".java", JavaSourceNode.class);
    Recognizer.registerDocumentInfo(JavaSourceNode.class,
                                    new DocumentInfo(ModelArb.
                                                     getString(24),
                                                     IdeIcons.getInstance(),
                                                     30));

    Recognizer.mapExtensionToClass(".class", JavaClassNode.class);
    Recognizer.registerDocumentInfo(JavaClassNode.class,
                                    new DocumentInfo(ModelArb.getString(29),
                                                     IdeIcons.getInstance(),
                                                     30));
    // Besides mapping .class to JavaClassNode, the extension is tagged as ContentType.BINARY.
    Recognizer.mapExtensionToContentType(".class", ContentType.BINARY);

    // Must initialize image node to map image file extensions to ImageNode class
    ImageNode.init();

    Recognizer.mapExtensionToClass(".library", JLibraryNode.class);
    Recognizer.mapExtensionToClass(".jdk", JDKNode.class);
    Recognizer.registerDocumentInfo(JLibraryNode.class,
                                    new DocumentInfo(LibraryArb.getString(9)));
    Recognizer.registerDocumentInfo(JDKNode.class,
                                    new DocumentInfo(LibraryArb.getString(10)));

    // The conversion is registered in both directions, so a node can be changed from Java source
    // to plain text and back.
    Recognizer.registerConversion(JavaSourceNode.class, DeployableTextNode.class);
    Recognizer.registerConversion(DeployableTextNode.class, JavaSourceNode.class);

		// Register the project namespace for the project root element.
		Object2Dom.registerNamespaceElem(Project.class,
                                     XMLUtil.toNamespaceURI("jproject"),
                                     PROJECT_XML_ROOT_ELEMENT_NAME);
    
    // Register XSL transform from 9.0.2 beta to 9.0.2 RC.
    String jprojectClass = "oracle.jdeveloper.model.JProject";
    // Each project transform is resolved under the IDE home's bin directory and keyed by the
    // namespace of the older format. The first one uses null as its key. Going by the step
    // comments, the format each step produces is the key of the next step, for example 902rc leads
    // to 902.
    String ideHomeDir = Ide.getHomeDirectory();
		// Transforms are keyed by the class name string oracle.jdeveloper.model.JProject rather
		// than Project.class. The same string is bound to the project migrator in
		// registerNodeMigrators.
		Object2Dom.registerTransform(jprojectClass,
                                 null,
                                 PROJECT_XML_ROOT_ELEMENT_NAME,
                                 URLFactory.newFileURL(new File(ideHomeDir,
                                                                "bin/jpr-902beta-to-902rc.xsl")));
    
    // Register XSL transform from 9.0.2 RC to 9.0.2.
    Object2Dom.registerTransform(jprojectClass,
                                 "http://xmlns.oracle.com/jdeveloper/902rc/jproject",
                                 PROJECT_XML_ROOT_ELEMENT_NAME,
                                 URLFactory.newFileURL(new File(ideHomeDir,
                                                                "bin/jpr-902rc-to-902.xsl")));

		// Register XSL transform from 9.0.2 to 9.0.3 preview.
		Object2Dom.registerTransform(jprojectClass,
                                 "http://xmlns.oracle.com/jdeveloper/902/jproject",
                                 PROJECT_XML_ROOT_ELEMENT_NAME,
                                 URLFactory.newFileURL(new File(ideHomeDir,
                                                                "bin/jpr-902-to-903preview.xsl")));

		// Register XSL transform from 9.0.3 preview to 9.0.3.
		Object2Dom.registerTransform(jprojectClass,
                                 "http://xmlns.oracle.com/jdeveloper/903preview/jproject",
                                 PROJECT_XML_ROOT_ELEMENT_NAME,
                                 URLFactory.newFileURL(new File(ideHomeDir,
                                                                "bin/jpr-903preview-to-903.xsl")));
		
    // Register XSL transform from 9.0.3 to 9.0.4.
    Object2Dom.registerTransform(jprojectClass,
                                 "http://xmlns.oracle.com/jdeveloper/903/jproject",
                                 PROJECT_XML_ROOT_ELEMENT_NAME,
                                 URLFactory.newFileURL(new File(ideHomeDir,
                                                                "bin/jpr-903-to-904.xsl")));    
    
    // Register XSL transform from 904 to 905.
    Object2Dom.registerTransform(jprojectClass,
                                 "http://xmlns.oracle.com/jdeveloper/904/jproject",
                                 PROJECT_XML_ROOT_ELEMENT_NAME,
                                 URLFactory.newFileURL(new File(ideHomeDir,
                                                                "bin/jpr-904-to-905.xsl")));
    
    // Register XSL transform from 905 to 9051.
    Object2Dom.registerTransform(jprojectClass,
                                 "http://xmlns.oracle.com/jdeveloper/905/jproject",
                                 PROJECT_XML_ROOT_ELEMENT_NAME,
                                 URLFactory.newFileURL(new File(ideHomeDir,
                                                                "bin/jpr-905-to-9051.xsl")));

    // Register XSL transform from 9051 to 10120.
    Object2Dom.registerTransform(jprojectClass,
                                 "http://xmlns.oracle.com/jdeveloper/9051/jproject",
                                 PROJECT_XML_ROOT_ELEMENT_NAME,
                                 URLFactory.newFileURL(new File(ideHomeDir,
                                                                "bin/jpr-9051-to-10120.xsl")));

    // Register XSL transform from 10120 to 10130.
    Object2Dom.registerTransform(jprojectClass,
                                 "http://xmlns.oracle.com/jdeveloper/10120/jproject",
                                 PROJECT_XML_ROOT_ELEMENT_NAME,
                                 URLFactory.newFileURL(new File(ideHomeDir,
                                                                "bin/jpr-10120-to-10130.xsl")));

    // Register XSLT for old workspaces.
    String workspaceClass = Workspace.class.getName();
    // Every workspace key registered below, the null key included, points to this one XSLT.
    // Workspaces from any listed namespace therefore use a single transform instead of a chain of
    // steps like projects do.
    URL initialJwsXslt = URLFactory.newFileURL(new File(ideHomeDir,
                                                        "bin/jws-10120-to-10130.xsl"));
    Object2Dom.registerTransform(workspaceClass,
                                 null,
                                 WORKSPACE_XML_ROOT_ELEMENT_NAME,
                                 initialJwsXslt);
                                 
    Object2Dom.registerTransform(workspaceClass,
                                 "http://xmlns.oracle.com/jdeveloper/902rc/workspace",
                                 WORKSPACE_XML_ROOT_ELEMENT_NAME,
                                 initialJwsXslt);
                                
    Object2Dom.registerTransform(workspaceClass,
                                 "http://xmlns.oracle.com/jdeveloper/902/workspace",
                                 WORKSPACE_XML_ROOT_ELEMENT_NAME,
                                 initialJwsXslt);

    Object2Dom.registerTransform(workspaceClass,
                                 "http://xmlns.oracle.com/jdeveloper/903preview/workspace",
                                 WORKSPACE_XML_ROOT_ELEMENT_NAME,
                                 initialJwsXslt);

		Object2Dom.registerTransform(workspaceClass,
                                 "http://xmlns.oracle.com/jdeveloper/903/workspace",
                                 WORKSPACE_XML_ROOT_ELEMENT_NAME,
                                 initialJwsXslt);  

    Object2Dom.registerTransform(workspaceClass,
                                 "http://xmlns.oracle.com/jdeveloper/904/workspace",
                                 WORKSPACE_XML_ROOT_ELEMENT_NAME,
                                 initialJwsXslt);

    Object2Dom.registerTransform(workspaceClass,
                                 "http://xmlns.oracle.com/jdeveloper/905/workspace",
                                 WORKSPACE_XML_ROOT_ELEMENT_NAME,
                                 initialJwsXslt);

    Object2Dom.registerTransform(workspaceClass,
                                 "http://xmlns.oracle.com/jdeveloper/9051/workspace",
                                 WORKSPACE_XML_ROOT_ELEMENT_NAME,
                                 initialJwsXslt);

    Object2Dom.registerTransform(workspaceClass,
                                 "http://xmlns.oracle.com/jdeveloper/10120/workspace",
                                 WORKSPACE_XML_ROOT_ELEMENT_NAME,
                                 initialJwsXslt);

    // Register project and workspace nodes.
    Recognizer.mapExtensionToClass(".jpr", Project.class);
    Recognizer.registerDocumentInfo(Project.class,
                                    new DocumentInfo(ModelArb.getString(23),
                                                     IdeIcons.getInstance(),
                                                     5));
    Recognizer.mapExtensionToClass(".jws", Workspace.class);
    Recognizer.registerDocumentInfo(Workspace.class,
                                    new DocumentInfo(ModelArb.getString(22),
                                                     IdeIcons.getInstance(),
                                                     7));
  }

  /**
   * Adds four pages to the project properties dialog in this call order: content settings,
   * libraries, dependencies and technologies. Content sets without their own page get a
   * GenericPanel navigable built from their label and key.
   */
  private void registerProjectPropertyPanels() {
    ProjectContentNavigable projectContentNavigable =
      new ProjectContentNavigable() {
        // This method returns a navigable for a content type.
        // This will be used for a navigable for content types that do not have their own content type
        @Override
        protected Navigable getGenericNavigable(String label, String contentSetKey) {
          return GenericPanel.getNavigable(label, contentSetKey);
        }
      };

    ProjectPropertiesDialog.addPanel(projectContentNavigable);
    ProjectPropertiesDialog.addPanel(new Navigable(JProjectArb.
                                                   getString(120),
                                                   JProjectLibrariesPanel.class));
    ProjectPropertiesDialog.addPanel(new DependenciesNavigable());
    ProjectPropertiesDialog.addPanel(new Navigable(TechArb.getString(0),
                                                   TechnologiesPanel.class));
  }

  /**
   * Dependencies page backed by JProjectDependencyPanel. It uses the same rule as the resources
   * navigable: createTreeNode yields null when the scope is the default project, so the page is
   * offered only for ordinary projects.
   */
  class DependenciesNavigable extends Navigable {
    public DependenciesNavigable() {
      super(JProjectArb.getString(173),
            JProjectDependencyPanel.class);
    }

    @Override
    public DefaultMutableTreeNode createTreeNode(NavigableContext nc) {
      boolean isDefaultProject = ProjectSettingsTraversablePanel.isDefaultProject(nc.getScope());
      return isDefaultProject ? null : super.createTreeNode(nc);
    }
  }

  /**
   * Nothing is registered when Product.isRaptor() is true. Otherwise the workspace, project and
   * Java filters are added and also installed as DialogUtil's workspace, project and default
   * filters. The image filter from ImageNode is added as well, and the .class filter is added last
   * without being kept.
   */
  private void registerURLFilters() {
    if (!Product.isRaptor()) {
      URLFilter urlFilter;

      urlFilter = registerFilter(ModelArb.getString(22), ".jws");
      DialogUtil.setWorkspaceFilter(urlFilter);

      urlFilter = registerFilter(ModelArb.getString(23), ".jpr");
      DialogUtil.setProjectFilter(urlFilter);

      urlFilter = registerFilter(ModelArb.getString(24), ".java");
      DialogUtil.setDefaultFilter(urlFilter);
      DialogUtil.addURLFilter(ImageNode.getImageURLFilter());

      // Register class file filter last.
      registerFilter(ModelArb.getString(29),
                     ".class");
    }
  }

  /**
   * Creates the filter, appends it to DialogUtil's list and returns it, so callers can also
   * install it in a dedicated dialog slot.
   */
  private URLFilter registerFilter(String description, String extension) {
    URLFilter urlFilter = new DefaultURLFilter(description, extension);

    DialogUtil.addURLFilter(urlFilter);

    return urlFilter;
  }

  /**
   * Binds migrators by name in a JNDI InitialContext so other code can look them up. One
   * ProjectMigrator instance is bound under both its MIGRATOR_NAME and the JProject class name, so
   * both lookups return the same object.
   */
  private void registerNodeMigrators() {
    InitialContext ic = Names.newInitialContext();

    Names.bind(ic, WorkspaceMigrator.MIGRATOR_NAME, new WorkspaceMigrator());

    ProjectMigrator projectMigrator = new ProjectMigrator();
    Names.bind(ic, ProjectMigrator.MIGRATOR_NAME, projectMigrator);
    Names.bind(ic, "oracle.jdeveloper.model.JProject", projectMigrator);

    ResourcePathsMigrator migrator = ResourcePathsMigrator.getInstance();
    // The helper is added after binding, but because the bound value is this same instance,
    // lookups under either name still see it.
    projectMigrator.addHelper(migrator);
  }
}
