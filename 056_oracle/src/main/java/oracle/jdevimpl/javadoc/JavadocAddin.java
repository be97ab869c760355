/*
 * Registers an IDE add-in that builds a javadoc command line from project settings and runs it as
 * an external process for a selected project, source file or package folder. On startup it adds a
 * project-properties panel, a Run-menu action, browse support and keyboard accelerators. The
 * action's update and handleEvent callbacks decide whether generation may start and then start it.
 * Generation collects the arguments, saves files, creates one helper per registered listener and
 * runs a JavadocRunner either under a modal progress dialog or on a background thread. The runner
 * reports through a lazily created log page and adds a link to the generated index page when
 * generation succeeded or listeners were present.
 */
package oracle.jdevimpl.javadoc;

import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.cmd.AddContentCommand;
import oracle.ide.cmd.SaveAllCommand;
import oracle.ide.config.IdeSettings;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.dialogs.ProgressBar;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpSystem;
import oracle.ide.keyboard.KeyStrokeContextRegistry;
import oracle.ide.layout.ViewId;
import oracle.ide.log.Href;
import oracle.ide.log.LogManager;
import oracle.ide.log.LogPage;
import oracle.ide.log.LogPrintWriter;
import oracle.ide.log.MessagePage;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.RelativeDirectoryContextFolder;
import oracle.ide.model.panels.ProjectPropertiesDialog;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.panels.Navigable;
import oracle.ide.runner.SimpleProcess;
import oracle.ide.util.Assert;
import oracle.ide.util.IdeUtil;
import oracle.ide.webbrowser.ProxyOptions;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.compiler.OjcConfiguration;
import oracle.jdeveloper.javadoc.JProjectJavadoc;
import oracle.jdeveloper.javadoc.gen.JDGenHelper;
import oracle.jdeveloper.javadoc.gen.JDGenListener;
import oracle.jdeveloper.javadoc.gen.JDGenOptions;
import oracle.jdeveloper.library.JDK;
import oracle.jdeveloper.model.JProjectLibraries;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdevimpl.java.browse.BrowseAddin;
import oracle.jdevimpl.java.browse.JavaBrowseSupport2;

/**
 * Acts as the add-in, as the controller for its own generate action, and as the registry for
 * generation listeners.
 */
public class JavadocAddin implements JDGenOptions,
                                     Controller, Addin {
    /**
     * Shared with callers of addJDGenListener and removeJDGenListener, so changes to it are
     * synchronized on the list itself.
     */
    private ArrayList   _genListeners       = new ArrayList();
    /**
     * Set only when generation runs without a progress dialog; update keeps the action disabled
     * while this thread is alive.
     */
    private GenDocThread _genThread;
    /**
     * Non-null only while _startDocProcess is blocked in waitUntilDone, so progress updates and
     * the done status are skipped at all other times.
     */
    private ProgressBar _progressBar;
    /**
     * Created lazily over the log page and cleared after each run, so every run writes through a
     * fresh writer.
     */
    private LogPrintWriter _logWriter;
    private Navigable _javadocNavigable;
    private static final Locale DEFAULT_LOCALE = Locale.getDefault ();

    private static final String GENERATE_JAVADOC_CMD    = 
        "JavadocAddin.GenerateJavadoc";
    /**
     * The command id is resolved once at class load, and handleEvent and update compare against it
     * to recognise this action.
     */
    private static final int GENERATE_JAVADOC_CMD_ID = 
        Ide.findOrCreateCmdID(GENERATE_JAVADOC_CMD);
    
    private JMenuItem    _genJavadocMenuItem;
    private IdeAction   _genJavadocAction;
    private LogPage     _logPage;
    private static final String VIEW_ID = "JAVADOC_LOG_PAGE";

    /**
     * Child types requested from the project when a whole project is documented; _getPackageList
     * then keeps only the Java source nodes among them.
     */
    private static final Class[] CHILD_CLASSES = {
                                         JavaSourceNode.class,
                                         RelativeDirectoryContextFolder.class};

    public JavadocAddin () {
    }


    //  ===  Addin interface methods  ===  

    public void initialize () {
        // Adds the properties panel before anything else, so a later registerNavigable call finds
        // the parent panel already in place.
        registerJavadocNavigable();

        QuickJavadocBrowseSupport quickJavadocSupport = 
            new QuickJavadocBrowseSupport();
        // The browse support subclass adds no members of its own and is registered for Java source
        // nodes.
        BrowseAddin.registerSupport(JavaSourceNode.class, quickJavadocSupport);

        // The action category is taken from the visible text of the Run menu, so it follows
        // whatever label that menu carries.
        String ACTION_CATEGORY_RUN = 
        MenuManager.getJMenu ("Run").
                                                  getText();


        String menuLabel            = JavadocArb.getString(0);
        Integer mnemonic            = JavadocArb.getInteger(1);
        
        // The same resource string serves as the menu label here and as the label prefix in
        // update.
        _genJavadocAction = IdeAction.get ( GENERATE_JAVADOC_CMD_ID,
                                            GENERATE_JAVADOC_CMD,
                                            menuLabel,
                                            ACTION_CATEGORY_RUN,
                                            mnemonic,
                                            null,
                                            null,
                                            true);
        // Registering this object as controller routes the action's update and handleEvent calls
        // back to this class.
        _genJavadocAction.addController(this);

        Menubar menuMgr = Ide.getMenubar();
        
        // The menu weight and the section passed below place the item among the project tools of
        // the Run menu.
        _genJavadocMenuItem = menuMgr.createMenuItem (_genJavadocAction, JDeveloperMenuConstants.WEIGHT_RUN_JAVADOC);
        
        menuMgr.add (_genJavadocMenuItem, 
                     MenuManager.getJMenu ("Run"), 
                     JDeveloperMenuConstants.SECTION_RUN_PROJECT_TOOLS);
        
        KeyStrokeContextRegistry keyStrokeContextRegistry;
        keyStrokeContextRegistry = Ide.getKeyStrokeContextRegistry ();  
        // Accelerator definitions are loaded through this class's own class loader, so the XML
        // resource must sit on the add-in's classpath.
        keyStrokeContextRegistry.addAcceleratorDefinitionFile
                                        (getClass ().getClassLoader (), 
         "oracle/jdevimpl/javadoc/accelerators.xml");

    }

    private void registerJavadocNavigable() {
        // The null check keeps the panel from being added to the properties dialog more than once.
        if(_javadocNavigable == null) {
             _javadocNavigable = new Navigable(JavadocArb.getString(7), JavadocConfigPanel.class);
              ProjectPropertiesDialog.addPanel(_javadocNavigable);
        }
    }

    public boolean handleEvent (IdeAction action, Context context) {

        boolean retVal = false;

        int cmdID       = action.getCommandId();
                
        // Only this action's command is handled; any other command returns false so another
        // controller can take it.
        if( cmdID == GENERATE_JAVADOC_CMD_ID ) {

            _generateJavadoc( context );

            retVal = true;
        }
                                                
        return retVal;
    }


    //  ===  Controller interface methods   ===

    public boolean update (IdeAction action, Context context) {
        boolean retVal = false;

        int cmdID       = action.getCommandId();
                                            
        if( cmdID == GENERATE_JAVADOC_CMD_ID ) {
            // The same selection rules as _generateJavadoc apply, so the action is enabled only
            // when a run would find something to document.
            Element element = getJavadocableElement(context);

            // Enabled only when no background generation thread is still running, a documentable
            // element is selected and the context has a project.
            boolean enabled =
                ((_genThread == null || !_genThread.isAlive()) &&
                 element != null &&
                 context.getProject() != null);

            action.setEnabled (enabled);

            // A missing element or a null short label becomes an empty string, so formatting the
            // label never receives null.
            String label = (element != null) ? element.getShortLabel() : "";
            if (label == null) {
              label = "";
            }
            String prefix = JavadocArb.getString(0);
            // When enabled the menu text is the prefix, a space and the formatted element label;
            // when disabled it falls back to the bare prefix.
            String name = enabled
                        ? (prefix + " " + 
                           JavadocArb.format(2, label))
                        : prefix;
           
            // update can run before initialize has created the menu item, so the text is set only
            // once the item exists.
            if(_genJavadocMenuItem != null) {            
                 _genJavadocMenuItem.setText(name);
            }
            retVal = true;
        }

        return retVal;
    }


    /**
     * Register a Navigable that will be added below the javadoc panel
     * in project properties
     */
    public void registerNavigable(Navigable navigable) {
      // Creates the parent panel on demand, so a caller registering a child panel before
      // initialize still has a parent to attach to.
      if(_javadocNavigable == null) {
        registerJavadocNavigable();
      }
      _javadocNavigable.addChildNavigable(navigable);
    }

    private void _generateJavadoc (Context context)
    {
        // We need a Context to get the Project
        Context ideContext = context;

        if (ideContext != null) {
            // We need a Project to do the doc
            Project project = ideContext.getProject();
            if (project != null) {
                // The project's javadoc settings are looked up by the project and its URL and feed
                // both the argument list and the listener helpers.
                JProjectJavadoc jdConfig =
                    JProjectJavadoc.getInstance(project, project.getURL());

                // Get the element to doc
                Element elem = getJavadocableElement(ideContext);

                if (elem == null) {
                    return;
                }

                // Arguments are built before saving, so an output-directory error dialog or an
                // empty-package message appears before any files are written.
                String[] args = _getArgList(project, jdConfig, elem);

                // Saving before the run lets javadoc read the current editor contents from disk.
                _saveAll();

                // Each run gets new helper objects, all sharing this context, the configuration
                // and the log writer.
                JDGenHelper[] genHelpers =
                    getJDGenListeners(ideContext,
                                      jdConfig,
                                      _getLogWriter());

                Runnable javadocRunner =
                    new JavadocRunner(ideContext, jdConfig, args, genHelpers);

                // If any helper asks to wait for completion, the runner runs under a modal
                // progress dialog even when the argument list is empty; otherwise a thread starts
                // only when there are arguments.
                if (_requiresProgressDialog(genHelpers)) {
                    _startDocProcess(javadocRunner);
                } else {
                    if (args.length > 0) { // no need for a thread if no args
                        _genThread = new GenDocThread(javadocRunner);
                        _genThread.start();
                    }
                }
            }
        }
    }

    /**
     * Get the selected element for javadoc or null
     */
    private Element getJavadocableElement(Context context) {

        // The context's element is preferred and the context node is used only when no element is
        // selected.
        Element element = context.getElement();

        if (element == null) {
            element = context.getNode();
        }

        // Projects and Java source files are accepted as they are; any other type is cleared
        // unless it is a directory folder with a non-empty relative path.
        if (!(element instanceof Project || 
              element instanceof JavaSourceNode)) {

           // A folder with an empty relative path is the default package, and such a folder is
           // refused here.
           if(!(element instanceof RelativeDirectoryContextFolder) ||
                   ((RelativeDirectoryContextFolder)element).getRelativePath().length() == 0) {

                     element = null;
              }
        }
       return element;
    }

    private void _saveAll() {
        // Saving happens only when the environment option to save before compiling is on.
        if ( Ide.getEnvironOptions().getSaveBeforeCompile() ) {
            try {
                // Save all modified files -- issue SaveAllCommand
                if (SwingUtilities.isEventDispatchThread()) {
                    // On the event dispatch thread the save runs directly, since invokeAndWait may
                    // not be called from that thread.
                    SaveAllCommand.saveAll();
                }
                else {
                    // Avoid deadlock, use invokeAndWait, since we're not
                    // in the dispatch thread
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {                        
                            try {
                                // Failures inside the posted task are caught here because
                                // invokeAndWait would otherwise report them wrapped.
                                SaveAllCommand.saveAll();
                            } catch (Exception e) {
                                Assert.printStackTrace(e);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Interruption or failure of invokeAndWait is only printed, so generation still
                // goes ahead with whatever is on disk.
                Assert.printStackTrace (e);
            }
        }
    }

    private void _startDocProcess(Runnable thread)
    {
        String title = JavadocArb.getString(0);
        // The dialog runs the given runnable and is made non-cancelable before it starts.
        _progressBar =
            new ProgressBar(Ide.getMainWindow(), title, thread, true);
        _progressBar.setCancelable(false);
        _progressBar.start(JavadocArb.getString(89), null);
        // Blocks the caller until the runner finishes; clearing the field afterwards turns later
        // _updateProgressBar calls into no-ops.
        _progressBar.waitUntilDone();
        _progressBar = null;
    }

    private void _updateProgressBar(String task, String step) {
        if (_progressBar != null) {
            _progressBar.updateProgress(task, step);
        }
    }

    private boolean _requiresProgressDialog(JDGenHelper[] genHelpers) {
        for (int i = 0; i < genHelpers.length; i++) {
            // A single helper that needs to wait for completion is enough to require the dialog.
            if (genHelpers[i].waitForFinish()) {
                return true;
            }
        }
        return false;
    }

    private String[] _getArgList ( Project              project,
                                   JProjectJavadoc      docConfig,
                                   Element              element) {

        // Arguments are appended in a fixed order: misc options, scope, paths, encodings, optional
        // source level, output directory, output flags, charsets and finally the packages or
        // files.
        ArrayList argList = new ArrayList(20);

        // Build pkgList
        String[] pkgList;
        URLPath srcPath = 
        PathsConfiguration.getInstance(project).getProjectSourcePath();

        if (element instanceof JavaSourceNode) {
            // Document the single source file by its platform path
            JavaSourceNode javaNode = (JavaSourceNode) element;
            URL saURL               = javaNode.getURL();
            // A single source file is passed to javadoc by its platform file path instead of a
            // package name.
            String platformDir      = URLFileSystem.getPlatformPathName(saURL);
            pkgList                 = new String[] { platformDir };
        } else if (element instanceof RelativeDirectoryContextFolder) {

              String label = ((RelativeDirectoryContextFolder)element).getRelativePath();

              if(label != null && label.length() > 0) {
                    // A relative path such as com/acme becomes -subpackages com.acme, so nested
                    // packages are documented as well.
                    String pkg = label.replaceAll ("/", "."); // NO I18N
                    pkgList = new String[] {"-subpackages", pkg};
              }
              else { // for default package
                   // An empty package list makes this method log a message and return no
                   // arguments.
                   pkgList = new String[0];
              }

        } else if (element instanceof Project) {
            /*****
             * Get the packages of all the project source files.
             */
            // Traverse project nodes and collect .java paths
            Iterator itNodes = project.findChildren(CHILD_CLASSES);
            // Package names are derived from where each source file sits under the project source
            // path.
            pkgList = _getPackageList (srcPath, itNodes);
        } else {
            pkgList = new String[0];
        }

        /*****
         * Build args array
         */
        if (docConfig != null && pkgList.length > 0) {

            // Without a configured output directory, a directory named javadoc next to the project
            // file is used; _addIndexFile computes the same default.
            URL outputDir = docConfig.getOutputDirectory();
            if (outputDir == null) {
                URL dir = URLFileSystem.getParent( project.getURL() );
                outputDir  = URLFactory.newDirURL( dir, "javadoc" );
            }

            // Create the directory for the output if needed.
            if (URLFileSystem.mkdirs(outputDir)) {
                // Misc options
                String miscArgs = docConfig.getMiscOptions();
                // Misc options come first so the -source check below can see a source level the
                // user already supplied.
                if (miscArgs.length() > 0) {
                    _processAndAddMiscArgs(miscArgs, argList);
                }

                // Scope option
                argList.add(docConfig.getScope());

                // Source path
                argList.add("-sourcepath");
                // The source path is passed as a single string from the URL path, as is the run
                // classpath below.
                argList.add(srcPath.toString());
                URLPath clsPath = PathsConfiguration.getInstance(project).getRunClassPath();
                argList.add("-classpath");
                argList.add(clsPath.toString());

                // Add the encoding setting
                OjcConfiguration ojcConfig =
                                OjcConfiguration.getInstance(project);
                argList.add("-encoding");
                // The sources are read with the encoding configured for the project's compiler.
                argList.add(ojcConfig.getCurrentEncoding());

                // Java version
                if (!argList.contains("-source")) { // add as a last resort
                    // The compiler source level is added only if it parses as a number of at least
                    // 1.2; for example 1.5 adds -source 1.5, 1.1 adds nothing, and a non-numeric
                    // value is skipped silently.
                    String src = ojcConfig.getSource();
                    try {
                        if(Float.parseFloat(src) >= Float.parseFloat("1.2")) {
                            argList.add("-source");
                            argList.add(src);
                        }
                    }
                    catch(NumberFormatException e)
                    {
                    }
                }
                        
                // Output directory
                argList.add("-d");
                // The output directory is passed as a platform path because javadoc runs as an
                // external process.
                argList.add(URLFileSystem.getPlatformPathName(outputDir));

                // Output option
                if (docConfig.isGenerateAuthor()) {
                    // Author and version pages are opt-in, while deprecated, since, index, tree
                    // and navbar output are on unless turned off, hence the mixed positive and
                    // negative flags.
                    argList.add("-author");
                }
                if (docConfig.isGenerateVersion()) {
                    argList.add("-version");
                }
                if (!docConfig.isGenerateDeprecated()) {
                    argList.add("-nodeprecated");
                }
                if (!docConfig.isGenerateSince()) {
                    argList.add("-nosince");
                }
                if (!docConfig.isGenerateIndex()) {
                    argList.add("-noindex");
                }
                if (!docConfig.isGenerateTree()) {
                    argList.add("-notree");
                }
                if (!docConfig.isGenerateNavbar()) {
                    argList.add("-nonavbar");
                }

                // Add the charset setting
                argList.add ("-charset");
                // The HTML charset and the output file encoding both follow the IDE's encoding
                // settings.
                argList.add (IdeUtil.getIdeIanaEncoding());

                // Add the docencoding setting
                argList.add ("-docencoding");
                argList.add (IdeUtil.getIdeEncoding());
                        
                // Packages to document
                for (int i = 0; i < pkgList.length; i++) {
                    // Packages or file paths go last, after every option.
                    argList.add(pkgList[i]);
                }
            }
            else {
                // If the output directory cannot be created an error dialog appears and the
                // argument list stays empty, so no thread is started.
                MessageDialog.error( Ide.getMainWindow(),
                                     JavadocArb.format(86,
                                                    URLFileSystem.getPlatformPathName(outputDir) ),
                                     JavadocArb.getString(34),
                                     null
                                    );
            }
        } else {
            // Reached when there is no configuration or nothing to document; the returned array is
            // then empty.
            _getLogWriter().println(JavadocArb.getString(87));
        }
        return (String [])argList.toArray(new String [argList.size()]);
    }
    
    private void _processAndAddMiscArgs(String miscArgs, ArrayList argList) 
    {
        String quote = "\"";
        // Splits on a space followed by a dash and restores the dash on every piece after the
        // first; for example -windowtitle "My Docs" -quiet becomes the pieces -windowtitle "My
        // Docs" and -quiet.
        String s[] = miscArgs.split(" -");
        for (int i=0; i < s.length; i++) {
            String next = i==0? s[i] : "-"+s[i];
            int firstQuote = next.indexOf(quote);
            // For a quoted piece the option before the first quote is one argument and the text
            // between the first and last quote is the next; a piece holding a single quote
            // character adds nothing.
            if (firstQuote != -1) {
                int lastQuote = next.lastIndexOf(quote);
                if (lastQuote > firstQuote) {
                    String content = next.substring(firstQuote+1,lastQuote);
                    StringBuffer sb = new StringBuffer(content.length()+10);
                    argList.add(next.substring(0,firstQuote).trim());
                    // Returning the quote delimiters as tokens lets each inner quote be escaped
                    // with a backslash, so a"b becomes a\"b.
                    StringTokenizer st = new StringTokenizer(content, quote, true);
                    while (st.hasMoreTokens())  {
                        String token = st.nextToken();
                        if (token.startsWith(quote)) {
                            sb.append("\\");
                        }
                        sb.append(token);
                    } 
                    argList.add(sb.toString());
                }
            } else {
                // An unquoted piece is split at its first space into option and value, so
                // -encoding UTF-8 gives two arguments; a piece with no space is added whole.
                int space = next.indexOf(" ");
                if (space != -1) {
                    argList.add(next.substring(0,space));
                    argList.add(next.substring(space).trim());
                } else {
                    argList.add(next); 
                }
            }
        }
    }
        
    private String[] _getPackageList(URLPath srcPath, Iterator itNodes) {
        ArrayList pkgList = new ArrayList();
        while (itNodes.hasNext()) {
            Element elem = (Element)itNodes.next();
            if (elem instanceof JavaSourceNode) {
                JavaSourceNode node = (JavaSourceNode)elem;
                URL saURL           = node.getURL();
                URL dirURL          = URLFileSystem.getParent (saURL);
                // Directories outside the source path give a null relative path, and their files
                // are skipped.
                String relPath      = srcPath.toRelativePath(dirURL);
                if (relPath != null) {
                    // Any trailing slash is removed so that, for example, com/acme/ turns into the
                    // package com.acme below.
                    if (relPath.endsWith("/")) {
                        relPath =
                            relPath.substring(0, relPath.length() - 1);
                    }
                    // A file directly in the source root has no package, so its platform file path
                    // is listed instead.
                    if (relPath.length() == 0) {
                        String platformPath = URLFileSystem.getPlatformPathName(saURL);
                        // The contains checks keep each package or file only once, however many of
                        // its source files the project holds.
                        if (!pkgList.contains(platformPath)) {
                            pkgList.add(platformPath);
                        }
                    } else {
                        String pkg = relPath.replace('/', '.');
                        if (!pkgList.contains(pkg)) {
                            pkgList.add(pkg);
                        }
                    }
                }
            }
        }

        return (String [])pkgList.toArray(new String [pkgList.size()]);
    }

    /**
     * Returns the launcher part of the command, which JavadocRunner puts in front of the javadoc
     * arguments; it is empty when the project has no JDK or no javadoc tool is found.
     */
    private String[] _getExeArgs(JProjectLibraries jProjectLibraries, int heapSize) {

        ArrayList exeArgs = new ArrayList();

        JDK jdk = jProjectLibraries.getJDK();

        if (jdk != null) {

            // Pass the IDE proxy settings on to javadoc, if a proxy is in use
            String proxyHost = null;
            String proxyPort = null;
            IdeSettings settings = Ide.getSettings();
            if (settings != null) {
                ProxyOptions opts = ProxyOptions.getProxyOptions();
                if (opts != null) {
                    Boolean useProxy = opts.getUseProxy();
                    // Proxy settings are used only when the option is explicitly on and both host
                    // and port are set.
                    if (useProxy != null && useProxy) {
                        proxyHost = opts.getProxyHost();
                        proxyPort = opts.getProxyPort();
                    }
                }
            }
            URL binDir  = jdk.getSDKBinDir();
            // Prefer running the javadoc main class from the JDK's tools.jar
            URL toolsURL = URLFactory.newURL(binDir, "../lib/tools.jar"); // NO I18N
            // Looks for the javadoc main class inside the tools jar in the lib directory beside
            // the JDK's bin directory.
            URL clsURL   = URLFactory.newJarURL(toolsURL, "com/sun/tools/javadoc/Main.class"); // NO I18N

            if ( URLFileSystem.exists( clsURL ) ) {
                // In this form the JDK's java launcher runs the javadoc main class from the tools
                // jar, so JVM options are passed directly.
                exeArgs.add(jdk.getJavaExecutableNoConsole());

                if (proxyPort != null && proxyHost != null) {
                    exeArgs.add("-Dhttp.proxyHost="+proxyHost); // NO I18N
                    exeArgs.add("-Dhttp.proxyPort="+proxyPort); // NO I18N
                }

                // With the heap size of 256 passed by JavadocRunner this gives -Xmx256m.
                exeArgs.add("-Xmx"+heapSize+"m");   // add Mx option
                exeArgs.add("-classpath"); // NO I18N
                exeArgs.add(URLFileSystem.getPlatformPathName(toolsURL));
                exeArgs.add("com.sun.tools.javadoc.Main"); // NO I18N
            } else {
                // First choice: Windows executable
                URL exeURL = URLFactory.newURL(binDir, "javadoc.exe"); // NO I18N

                // The executable with an extension is tried before the one without; if neither
                // exists no launcher is added.
                if ( !URLFileSystem.exists(exeURL) ) {
                    // Second choice: executable without extension
                    exeURL = URLFactory.newURL(binDir, "javadoc"); // NO I18N

                    if ( !URLFileSystem.exists(exeURL) ) {
                        exeURL = null;
                    }
                }

                if (exeURL != null) {
                    exeArgs.add(URLFileSystem.getPlatformPathName(exeURL));

                    if (proxyPort != null && proxyHost != null) {
                        // The javadoc executable passes -J-prefixed options on to its own JVM, so
                        // the proxy settings and heap size need that prefix here.
                        exeArgs.add("-J-Dhttp.proxyHost="+proxyHost); // NO I18N
                        exeArgs.add("-J-Dhttp.proxyPort="+proxyPort); // NO I18N
                    }

                    exeArgs.add("-J-Xmx"+heapSize+"m");  // add Mx option // NO I18N
                }
            }
            // An empty launcher is reported in the log with the JDK's name.
            if (exeArgs.size() == 0) {
                _getLogWriter().println(JavadocArb.format(
                                     85,
                                     jdk.getName() ));
            }
        }
        return (String [])exeArgs.toArray(new String [exeArgs.size()]);
    }

    private void _resetLogWriter ()
    {
        // Called at the end of each run so the next run builds a new writer over the log page.
        _logWriter = null;
    }

    private LogPrintWriter _getLogWriter ()
    {
        if (_logWriter == null) {
            _logWriter = new LogPrintWriter (_getLogPage());
        }
        return _logWriter;
    }

    /******
     *  Create a JavadocLogPage lazily.
     */
    private LogPage _getLogPage() {

        // The page is created once and reused, and its constructor registers it with the log
        // manager, so that registration happens a single time.
        if (_logPage == null) {

            String title = JavadocArb.getString(0);

            _logPage  = new JavadocLogPage (title);
        }
        return _logPage;
    }

    class JavadocLogPage extends MessagePage {
        private final String  title;

        JavadocLogPage (String title) {

            // The view id uses the fixed VIEW_ID, so the page keeps the same identity from run to
            // run.
            super  ( new ViewId( VIEW_ID, title),
                            null, false, true );

            this.title = title;

            LogManager logMgr = LogManager.getLogManager();
            logMgr.addPage(this);
        }
    }

    private void _addIndexFile(Context context, JProjectJavadoc config) {

        Project project = context.getProject();
        URL outputDir = config.getOutputDirectory();
        // The default output directory matches the one used in _getArgList, so the link points
        // where javadoc wrote.
        if (outputDir == null) {
            URL dir = URLFileSystem.getParent( project.getURL() );
            outputDir  = URLFactory.newDirURL( dir, "javadoc" );
        }
        URL url = URLFactory.newURL(outputDir, "index.html"); // NO I18N
        
        // Links are logged only when the generated index page exists.
        if (URLFileSystem.exists(url)) {
            try {
                LogPage logPage = _getLogPage();
                DocHyperLink docLink = new DocHyperLink(url);
                logPage.log(docLink);
                logPage.log("\n");

                // add to project link
                Node indexNode = NodeFactory.findOrCreate(url);
                // The add-to-project link appears only when the index page is not already a child
                // of the project; its context is built around the index node.
                if(!project.containsChild(indexNode)) {
                        context = Context.newIdeContext(indexNode);
                        AddFileHyperLink addToProjectLink = new AddFileHyperLink(context, url);
                        logPage.log(addToProjectLink);
                        logPage.log("\n");
                }
            } catch(IllegalAccessException iae) {
                Assert.printStackTrace(iae);
            }
            catch(InstantiationException ie) {
                Assert.printStackTrace(ie);
            }
            catch(Exception e) {
                Assert.printStackTrace(e);
            }
        }
    }

    public void addJDGenListener (JDGenListener l) {
        // Null listeners are ignored, so every entry in the list can be asked for a helper.
        if (l == null) {
            return;
        }
        synchronized (_genListeners) {
            _genListeners.add (l);
        }
    }
    public void removeJDGenListener (JDGenListener l) {
        if (_genListeners == null) {
            return;
        }
        synchronized (_genListeners) {
            // The listener is found by equality and only its first occurrence is removed.
            int i = _genListeners.indexOf(l);
            if (i != -1) {
                _genListeners.remove (i);
            }
        }
    }

    private JDGenHelper[] getJDGenListeners (Context        context,
                                             JProjectJavadoc options,
                                             PrintWriter    logWriter) {
        // Builds one helper per registered listener, in registration order.
        JDGenHelper[] arr = new JDGenHelper[_genListeners.size()];
        for (int i=0; i<arr.length; i++) {
            JDGenListener genListener =
                (JDGenListener)_genListeners.get (i);
            JDGenHelper genHelper =
                genListener.createJDGenHelperObject
                    (context, options, logWriter);
            arr[i] = genHelper;
        }

        return arr;
    }

    private void notifyOnDispose (JDGenHelper[] helpers) {

        for (int i=0; i<helpers.length; i++) {
            // Each helper is told of disposal after it has been told of completion, so helpers see
            // the order starting, complete, disposed.
            helpers[i].generationDisposed();
        }
    }
    private void notifyOnJavadocComplete (JDGenHelper[] helpers) {
        for (int i=0; i<helpers.length; i++) {
            helpers[i].generationComplete();
        }
    }
    private void notifyOnStartup (JDGenHelper[] helpers) {
        for (int i=0; i<helpers.length; i++) {
            helpers[i].generationStarting();
        }
    }

    /**
     * Carries everything one generation needs, so the run does not depend on later changes to the
     * selection.
     */
    private class JavadocRunner implements Runnable {
        Context ideContext;
        JProjectJavadoc config;
        String[] args;
        JDGenHelper[] genHelpers;

        JavadocRunner (Context          ideContext,
                         JProjectJavadoc    config,
                         String[]           args,
                         JDGenHelper[]      genHelpers) {
            this.ideContext = ideContext;
            this.config     = config;
            this.args       = args;
            this.genHelpers = genHelpers;
        }

        /**
         * Runs either inside the progress dialog or on the background thread, and blocks until the
         * javadoc process exits.
         */
        public void run () {
            // Clear any previous log pages
            _getLogPage().clearAll();

            LogPrintWriter logWriter = _getLogWriter();

            // Notify generation listeners
            boolean hasListeners = false;
            // Listener notifications happen only when helpers exist, and this flag also decides
            // the end-of-run messages and the index link.
            if (genHelpers.length > 0) {
                hasListeners = true;
                notifyOnStartup (genHelpers);
            }

            // build the args array
            String[] exeArgs = 
            _getExeArgs( JProjectLibraries.getInstance
                         ( ideContext.getProject() ), 256 );
            // The command is the launcher part followed by the javadoc arguments; for example 5
            // launcher entries and 20 arguments give a 25-element array.
            String[] command = new String[exeArgs.length+args.length];

            System.arraycopy(exeArgs, 0, command, 0, exeArgs.length);
            System.arraycopy(args, 0, command, exeArgs.length, args.length);
        
            // Create a SimpleProcess and execute
            SimpleProcess process = new SimpleProcess(command);
            // The logged command starts with the word javadoc and shows only the javadoc
            // arguments, not the launcher path or JVM options.
            StringBuffer commandString = new StringBuffer("javadoc");
            for(int i=0; i < args.length; i++){ //User friendly log text
                commandString.append(" ").append(args[i]);
            }
            process.setCommandStringForLog(commandString.toString());
            process.setLabel(toString());
            process.setLogPage(_getLogPage());
            process.setAddToProcessesFolder(true);
            process.setAddToTerminateMenu(true);
            // Waits for the process to finish, and its exit code drives the messages and the index
            // link below.
            int exitCode = process.execAndWait();

            // Notify generation listeners: javadoc complete
            if (hasListeners) {
                // Helpers are notified of completion and disposal whatever the exit code.
                _updateProgressBar(
                                JavadocArb.getString(88), null);
                notifyOnJavadocComplete (genHelpers);
                notifyOnDispose (genHelpers);
            }

            // Print generate complete/aborted message
            if (exitCode == 0) {
                logWriter.println(JavadocArb.getString(83));
            } else {
                // With listeners present a non-zero exit prints no failure message, since the
                // helpers have already been notified.
                if (!hasListeners) {
                    logWriter.println(JavadocArb.getString(84));
                }
            }

            // Add index hyperlink to the log viewer
            if (exitCode == 0 || hasListeners) {
                // The index link is offered after a zero exit, or whenever listeners exist, since
                // helpers may have produced output of their own.
                _addIndexFile(ideContext, config);
            }
            _resetLogWriter();
            
            // Marks the progress dialog done when one is showing; on the background thread the
            // field is null and this is skipped.
            if (_progressBar != null) {
               _progressBar.setDoneStatus();
            }
        }
        
        public String toString(){

           return JavadocArb.getString(0);
        }
    }


    private class DocHyperLink extends Href {
        public DocHyperLink(URL link) {
            super(JavadocArb.getString(90), link);
        }
        /**
         * Opens the index page through the help system; if no editor comes back an error naming
         * the file is shown, and with no help system nothing happens.
         */
        public void go() {
            HelpSystem helpSystem = HelpSystem.getHelpSystem();
            if(helpSystem != null) {
                 Editor editor = helpSystem.showHelp(_url);
                 if(editor == null) {
                    String shortLabel = URLFileSystem.getFileName(_url);
                    String err = JavadocArb.format(91, shortLabel);
                    MessageDialog.error(Ide.getMainWindow(), err,
                                        Ide.getProgramName(), null);
                 }
            }
        }
    }

    private class AddFileHyperLink extends Href {
        Context context;
        public AddFileHyperLink(Context javadocContext, URL link) {
            super(JavadocArb.format(92,
                                  URLFileSystem.getPlatformPathName(link)), link);

            context = javadocContext;
        }
        /**
         * Adds the index file to the project's resource content set through an add-content command
         * built on the stored context.
         */
        public void go() {
            AddContentCommand cmd = new AddContentCommand();

            cmd.setContext(context);
            try {
                 cmd.doit("oracle.ide.model.ResourcePaths/resourcesContentSet");
            } catch(Exception e) {
                 e.printStackTrace();
            }
        }
    }


    /**
     * A plain thread subclass whose liveness update checks to keep a second generation from
     * starting.
     */
    private class GenDocThread extends Thread {
        GenDocThread (Runnable runnable) {
            super (runnable);
        }
    }

    private class QuickJavadocBrowseSupport extends JavaBrowseSupport2
    {
        public QuickJavadocBrowseSupport()
        {
        }
    }
}
