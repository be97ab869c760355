package oracle.jdeveloper.compiler;

import java.io.File;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.SwingUtilities;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.compiler.BuildSystemVetoException;
import oracle.ide.config.EnvironOptions;
import oracle.ide.controller.IdeAction;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.editor.EditorUtil;
import oracle.ide.feedback.FeedbackManager;
import oracle.ide.model.Attributes;
import oracle.ide.model.ContentSet;
import oracle.ide.model.Dependable;
import oracle.ide.model.DependencyConfiguration;
import oracle.ide.model.Element;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Folder;
import oracle.ide.model.Locatable;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.model.RelativeDirectoryContextFolder;
import oracle.ide.model.WorkingSet;
import oracle.ide.model.WorkingSets;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.ide.model.XMLDataNode;
import oracle.ide.util.Assert;
import oracle.ide.util.IntersectedFilters;
import oracle.ide.util.PatternFilters;
import oracle.javatools.util.Log;
import oracle.jdeveloper.cm.dt.CmJavaUtil;
import oracle.jdeveloper.deploy.common.ProfileDep;
import oracle.jdeveloper.deploy.dt.Deployment;
import oracle.jdeveloper.model.J2eeSettings;
import oracle.jdeveloper.model.JavaProject;
import oracle.jdevimpl.deploy.BuildSystemFacade;
import oracle.ojc.interfaces.Storage;

public class UnifiedBuildSystem {
    /**
     * Shared log for every translator; reading its error count before and after a step gives that
     * step's errors, and run replaces it with a new instance after a fatal exception.
     */
    public static IdeLog ideLog = new IdeLog();
    /**
     * Copied from the environment options each time a CompileThread is constructed.
     */
    public static boolean showCompileProgress = false;

    /**
     * Storage property set to Boolean.TRUE on outputs that buildGraph appends to the file list;
     * such storages are kept out of translateable and translated tracking.
     */
    private static final String PREPROCESSOR_GENERATED_PROPERTY = "preprocessor_generated_file";

    /** registered translators, Map[ input type -> list[Translator] ] */
    HashMap/*[String->ArrayList]*/ registeredTranslators;
    /** registered translators, list[Translator] */
    ArrayList/*[Translator]*/ registeredTranslatorsList;

    /* package */
    BuildGraph buildGraph;

    /** If build thread is running this variable contains its instance, null otherwise */
    CompileThread compileThread;
    /** Indicated that system had been locked to disable build (may be compiling or idle).
     *  Calles of this.lock() should provide "owner" of this lock */
    boolean locked;
    /** Indicates if cummulative compiler UI thread may doing all work on UI thread.
     */
    boolean buildingOnUIThread;

    /**
     * Created lazily by getInstance; the public constructor can create further instances, which
     * share only the static fields.
     */
    private static UnifiedBuildSystem instance;

    /**
     * Sets every field to its starting state; marking and translateableSources start with four
     * slots, and beginTranslator grows them when translators nest deeper.
     */
    private void initFields() {
        this.registeredTranslators = new HashMap(19);
        this.registeredTranslatorsList = new ArrayList(19);
        this.buildGraph = new BuildGraph();
        this.compileThread = null;
        this.locked = false;
        this.buildingOnUIThread = false;

        this.translatedSources = new HashSet();
        this.suppressedSources = new HashSet();
        // need it only to initialize array length
        marking = new boolean[4];
        translateableSources = new Set[4];
    }

    /** Assign new CompileThread to this.compileThread and start it */
    private synchronized void initThread(Context ctx, boolean rebuild, boolean cleanAll) {
        // The thread gets the shared build graph; rebuild forces translation, and cleanAll makes
        // run delete output directories instead of building.
        this.compileThread = new CompileThread(rebuild, ctx, this.buildGraph, cleanAll);
        // Lowers the thread one step below its current priority so the build competes less with
        // other threads; a thread already at priority 1 is left unchanged.
        if( this.compileThread.getPriority()>1 ) {
            this.compileThread.setPriority(this.compileThread.getPriority()-1);
        }
        this.compileThread.start();
    }

    /** Initialize this UnifiedBuildSystem instance to build a project
     *
     * @param ctx compiler context
     * @return true if build initialized false otherwise
     *
     * @see CompilerContext
     */
    public synchronized boolean init(Context ctx, boolean rebuild) {
        // Refuses the request and returns false while the previous compile thread is still alive.
        if( !this.isAlive() ) {
            this.initThread(ctx, rebuild, false);
            return true;
        }
        return false;
    }

    /** Initialize this UnifiedBuildSystem instance to build a project
     *
     * @param ctx compiler context
     * @return true if build initialized false otherwise
     *
     * @see CompilerContext
     */
    public synchronized boolean buildOnUIThread(Context ctx, boolean rebuild) {
        // Same guard as init, but run is called directly, so the whole build happens on the
        // caller's thread before this method returns.
        if( !this.isAlive() ) {
            try {
                // process required actions without thread
                this.compileThread = new CompileThread(rebuild, ctx, this.buildGraph, false);
                // Set before run so that compileInThread accepts calls from the event dispatch
                // thread during this build.
                this.buildingOnUIThread = true;
                this.compileThread.run();
            }
            catch( Throwable e ) {
                // do nothing - exceptions in compileThread's ran are catched and reported inside
            }
            finally {
                // Cleared in finally so that, once the inline build ends, compileInThread rejects
                // further calls and the field no longer holds the finished thread object.
                this.compileThread = null;
                this.buildingOnUIThread = false;
            }
            // Returns true even when run threw, because the catch above swallows the exception.
            return true;
        }
        return false;
    }

    /** Initialize this UnifiedBuildSystem instance to clean all project files
     *  @param ctx compiler context
     *  @see CompilerContext
     */
    public synchronized void initCleanAll(Context ctx) {
        // Does nothing while a build is running, and the caller gets no result telling it so.
        if( !this.isAlive() ) {
            // rebuild makes no sance for cleaning
            this.initThread(ctx, false, true);
        }
    }

    public synchronized boolean isAlive() {
        // A CompileThread that buildOnUIThread ran inline was never started, so Thread.isAlive
        // reports false for it.
        return (this.compileThread!=null && this.compileThread.isAlive());
    }

    public void join(long millis) throws InterruptedException {
        // Returns at once when no thread has been created; otherwise waits at most millis, and
        // zero waits without limit, as Thread.join does.
        if( compileThread != null ) {
            compileThread.join(millis);
        }
    }

    /** Request system to stop current build task */
    public synchronized void stopBuildSystem() {
        if( this.compileThread != null ) {
            // Only sets the interrupt flag; buildGraph checks isInterrupted once per translator,
            // so the running translator finishes its work before the build stops.
            this.compileThread.interrupt();
        }
    }

    public synchronized boolean isLocked(Context ctx) {
        // ctx is not used; the method returns the flag alone.
        return locked;
    }

    /**
     * Succeeds and sets locked only when no compile thread is alive; init does not read this flag,
     * so a lock does not by itself refuse builds here.
     */
    public synchronized boolean lock(Context ctx) {
        if( !this.isAlive() ) {
            this.locked = true;
        }
        else {
            return false;
        }
        return true;
    }

    /**
     * Returns whether a lock was actually released, so calling it without an earlier lock gives
     * false.
     */
    public synchronized boolean unlock() {
        if( this.locked ) {
            this.locked = false;
            return true;
        }
        return false;
    }

    /** This method should be called from Thread that is running like UnifiedBuilSystem
     *  methols and process already initialized request.
     *
     *  This method compiles given in args files in calling thread sequentially.
     *  It should be called in some cycle if you need compile a lot of files
     *
     */
    public synchronized int compileInThread(Thread callingThread, Project prj, ArrayList files, boolean rebuild)
     throws IllegalArgumentException {
        // Accepted callers are the CompileThread itself or, during buildOnUIThread, the event
        // dispatch thread; any other caller gets IllegalArgumentException.
        if( !(callingThread instanceof CompileThread) &&
            (!this.buildingOnUIThread || !SwingUtilities.isEventDispatchThread()) ) {
            throw new IllegalArgumentException( "thread" );
        }
        if( files == null ) {
            throw new IllegalArgumentException( "files" );
        }
        int fileCnt = files.size();
        // Every entry must be a Storage; the exception message names the first bad index, such as
        // files[2].
        for( int i=0; i<fileCnt; i++ ) {
            if( !(files.get(i) instanceof Storage) ) {
                throw new IllegalArgumentException( "files["+i+"]" );
            }
        }
        // The thread's buildGraph may append generated outputs to files and remove preprocessed
        // inputs, so the caller's list is changed in place.
        return this.compileThread.buildFilesInThread(prj, files, rebuild);
    }

    public synchronized int getLastErrorCount() {
        // Counts the errors of the current ideLog, which run reinitialises at the start of each
        // build.
        return (ideLog!=null ? ideLog.nerrors() : 0);
    }
    
    /**
     * Allows any number of preprocessors per extension but at most one other translator: cnt
     * starts at 1 for a non-preprocessor candidate and adds one for each non-preprocessor already
     * registered. With one compiler registered, a second compiler gives 2 and is refused, while a
     * preprocessor gives 1 and is accepted. ext is not used.
     */
    private boolean isTranslatorCompatible(ArrayList al, Translator translator, String ext) 
    {
    	int cnt = BuildGraph.isPreprocessor(translator) ? 0 : 1;
    	for (int i = 0; i < al.size(); ++i) {
    		if (BuildGraph.isPreprocessor((Translator)al.get(i)))
    			continue;
    		++cnt;
    	}
    	return cnt <= 1;
    }

    /** Register given translator in UBS buildGraph */
    public void registerTranslator(Translator translator) {
        // Adds the translator under each of its input extensions, then rebuilds the graph from the
        // whole registry; if the graph cannot be built, the translator is removed again from every
        // list it appears in.
        ArrayList/*[String]*/ extensions = translator.getInputTypes();
        for( int i=0; i<extensions.size(); i++ ) {
            String ext = (String)extensions.get(i);
            ArrayList/*[Translator]*/ al = (ArrayList)this.registeredTranslators.get(ext);
            // The first translator for an extension gets a new one-entry list.
            if( al == null ) {
                al = new ArrayList(1);
                al.add(translator);
                this.registeredTranslators.put(ext, al);
            }
            else if( !al.contains(translator) ) {
            	if (this.isTranslatorCompatible(al, translator, ext)) {
                    al.add(translator);
                    this.registeredTranslators.put(ext, al);            		
            	} else {
                    // A conflicting extension is skipped with a console message, and the
                    // translator stays registered for its other extensions.
                    System.out.println( "Addin: Translator "+translator.getName()+" is trying to register a input type ("+ext+")"+
                            " which conflicts with translator "+translator.getName()+" who already using this input type");
            	}
            }
        }
        // rebuild gets the whole map, so the graph reflects every registered translator and not
        // only the new one.
        if( this.buildGraph.rebuild(this.registeredTranslators) == false ) {
            System.out.println( "Addin error: unable to register translator "+translator.getName() );
            // Also removes the translator from extension lists it had joined in earlier calls.
            this.unregisterTranslator(translator);
        }
        else if( !this.registeredTranslatorsList.contains(translator) ) {
            this.registeredTranslatorsList.add(translator);
        }
    }

    /** Unregister given translator in UBS buildGraph) */
    public void unregisterTranslator(Translator translator) {
        // Removes the translator from each of its extension lists and from the ordered list; the
        // build graph is not rebuilt here.
        ArrayList/*[String]*/ extensions = translator.getInputTypes();
        for( int i=0; i<extensions.size(); i++ ) {
            String ext = (String)extensions.get(i);
            ArrayList/*[Translator]*/ al = (ArrayList)this.registeredTranslators.get(ext);
            if( al != null ) {
                al.remove(translator);
            }
            // An extension with no list, or whose list is now empty, is dropped from the map.
            if( al == null || al.size()==0 ) {
                this.registeredTranslators.remove(ext);
            }
        }
        this.registeredTranslatorsList.remove(translator);
    }

    /**
     * Scans translators in registration order and returns the first named Ojc or the first that
     * maps .java inputs to .class outputs, whichever comes earlier; null when none matches.
     */
    Translator getJavaTranslator() {
        Translator t; ArrayList list;
        list = this.registeredTranslatorsList;
        for( Iterator iter = list.iterator(); iter.hasNext(); ) {
            t = (Translator)iter.next();
            if( "Ojc".equals(t.getName()) ) {
                return t;
            }
            // Reuses the list variable for the input types; the iterator was taken from the
            // registered list beforehand, so the loop is unaffected.
            list = t.getInputTypes();
            if( list.contains(".java") && t.getOutputTypes().contains(".class") ) {
                return t;
            }
        }
        return null;
    }

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static UnifiedBuildSystem getInstance() {
        if( instance == null ) {
            instance = new UnifiedBuildSystem();
        }
        return instance;
    }

    /** Thread that compiles sources */
    private class CompileThread extends Thread {
        boolean rebuild;
        boolean cleanAll;
        BuildGraph buildGraph;
        Context context;
        long startTime;
        String copyResSpec[];
        boolean reverseCopy;
        /**
         * Maps each deployment profile node to the project it was built for, so buildDepProfile
         * deploys a profile once per project in a run.
         */
        HashMap deploymentProfileBuilt;
        /**
         * Projects whose complete file set has been built in this run; cleared when the build
         * finishes.
         */
        HashSet projectsBuilt;
        /**
         * Running total of files collected across all projects of the run, passed to
         * logOutEndBuild.
         */
        int filesBuilt;
        /**
         * Set by buildAll when a single selected file has no owning project in the context, so
         * that buildProjectFiles warns that the file is not in the project.
         */
        boolean warnOnSourceNotInProject;
        boolean saveBeforeCompile;
        private PrintWriter bsfPrintWriter;
        public static final String THREAD_NAME = "CompileThread";

        /**
         * Reads the environment options at construction, so option changes made during a build
         * take effect on the next build.
         */
        private CompileThread(boolean rebuild, Context context, BuildGraph buildGraph, boolean cleanAll) {
            super(THREAD_NAME);
            this.rebuild = rebuild;
            this.cleanAll = cleanAll;
            this.context = context;
            this.buildGraph = buildGraph;
            this.deploymentProfileBuilt = new HashMap();
            this.copyResSpec = null;
            this.reverseCopy = false;
            this.filesBuilt = 0;
            this.warnOnSourceNotInProject = false;
            EnvironOptions opt = Ide.getEnvironOptions();
            UnifiedBuildSystem.showCompileProgress = opt.getShowCompileProgress();
            this.saveBeforeCompile = opt.getSaveBeforeCompile();
            projectsBuilt = new HashSet();

            // remember start time for perfomance estimate
            startTime = System.currentTimeMillis();
        }

        /**
         * Chooses where a file's content is read from: a URL with a fragment gives null and is
         * skipped, an open dirty node or a non-file URL is read through the IDE node, and any
         * other URL straight from disk.
         */
        private Storage getStorageForNode( URL url ) {
            if( url.getRef()!=null ) {
                return null;
            }
            // With save-before-compile on, disk contents are current, so the node is not looked up
            // and stays null for file URLs.
            Node node = (this.saveBeforeCompile?null:NodeFactory.find(url));
            Storage stor;
            // && binds tighter than ||, so the condition means a dirty loaded node, or any URL
            // whose protocol is not file.
            if( node != null && node.isDirty() || !"file".equals(url.getProtocol()) ) {
                if( node == null ) {
                    try {
                        // A non-file URL without a loaded node is loaded here; if that throws,
                        // node stays null and IdeStorage is built with null.
                        node = NodeFactory.findOrCreate(url);
                    }
                    catch( Exception e ) {
                        e.printStackTrace();
                    }
                }
                stor = new IdeStorage(node);
            }
            else {
                stor = Helpers.createFileStorage(url.getPath());
            }
            if( node != null ) {
                // Records the node's class on the storage so translators can see what kind of node
                // it came from.
                stor.setProperty("nodeClassObject", node.getClass());
            }
            return stor;
        }

        /** Add to result list result element of specified 'url'. Check the existing of url in cache and if not exists set it */
        private void processElement( URL url, ArrayList result, HashMap dupCache ) {
            Storage store = getStorageForNode(url);
            if( store != null ) {  // null means it is inner node of archiv
                String path = store.getPath();
                // dupCache is keyed by path, so when two URLs resolve to the same path only the
                // first storage is added.
                if( dupCache.get(path) == null ) {
                    result.add(store);
                    dupCache.put(path, store);
                }
            }
        }

        /** Fill results list of storage object corresponding to files in specified project */
        private void getProjectFileList( Project prj, ArrayList result, HashMap dupCache ) {
            ContentSet cs;
            cs = ProjectContent.getInstance(prj).getAllContents();
            for( Iterator iter=cs.urlIterator(null); iter.hasNext(); ) {
                processElement( (URL)iter.next(), result, dupCache );
            }
        }

        /**
         * A null result list counts as valid; otherwise every entry must be a Storage.
         */
        private boolean makeSureResultsAreStorageInstances( ArrayList al ) {
            if( al == null ) {
                return true;
            }
            for( int i=0; i<al.size(); i++ ) {
                if( al.get(i) instanceof Storage == false ) {
                    return false;
                }
            }
            return true;
        }

        /** Recursively delete all files and directories in dir */
        private void recursivelyDeleteDir( File dir ) {
            boolean res;
            File list[];
            File f;
            // Depth-first: a subdirectory is emptied before delete is tried on it, because
            // File.delete fails on a non-empty directory; each outcome is printed through
            // Assert.println.
            list = dir.listFiles();
            for( int i=0; i<list.length; i++ ) {
                f = list[i];
                if( f.isDirectory() ) {
                    this.recursivelyDeleteDir( f );
                }
                res = f.delete();
                Assert.println((res?"Successfully deleted ":"Can't delete ")+f.getPath());
            }
        }

        /** Clean project output directory (delete everything in it) after confirmation.
        */
        private boolean cleanProject( Project prj ) {
            // Returns false when the output directory is undefined or not a directory, or when the
            // user declines; a directory that does not exist counts as already clean and gives
            // true.
            String title = CompArb.format(CompArb.CLEANALL_TITLE, prj.getShortLabel());
            URL outDirUrl = JavaProject.getInstance(prj).getOutputDirectory();
            if( outDirUrl == null ) {
                MessageDialog.error(null, CompArb.getString(CompArb.CLEANALL_OUTDIR_UNDEF), title, "" );
                return false; // no output dir
            }
            File outDirFile = new File(outDirUrl.getPath());
            if( !outDirFile.exists() ) {
                return true;
            }
            if( !outDirFile.isDirectory() ) {
                MessageDialog.error(null, CompArb.getString(CompArb.CLEANALL_OUTDIR_INVALID), title, "" );
                return false; // output dir. not directory
            }
            // optionalConfirm is keyed so the user can stop being asked; declining cancels the
            // clean of this project only.
            if( !oracle.javatools.dialogs.MessageDialog.optionalConfirm("cleanProject-normal", Ide.getMainWindow(), CompArb.format(CompArb.CLEANALL_ASKTO_PROCEED, outDirFile.getPath()), title, "") )  {
                return false;
            }
            // A directory with no parent file is a filesystem root and needs a second confirmation
            // before it is emptied.
            if( outDirFile.getParentFile() == null &&
                !oracle.javatools.dialogs.MessageDialog.optionalConfirm("cleanProject-outputToRootDir", Ide.getMainWindow(), CompArb.getString(CompArb.CLEANALL_OUTDIR_ROOT), title, "") )  {
                return false;
            }
            // Deletes the directory's contents but leaves the directory itself.
            this.recursivelyDeleteDir(outDirFile);
            return true;
        }

        /** Run the given files through all translators using this.buildGraph
         *  @param files list involved to processing
         *  @param prj parent Project of files
         *  @param rebuild true if files should be built forcibly
         */
        private void buildGraph( ArrayList files, Project prj, boolean rebuild ) {
            // An empty list or a missing project gives no work.
            if( files==null || files.size()<=0 || prj == null ) {
                return;
            }
            // Graph order comes first; registered translators absent from the graph are appended
            // after it so each one still sees the files.
            ArrayList translators = this.buildGraph.getOrderedTranslatorList();
            for( int i=0; i<registeredTranslatorsList.size(); i++ ) {
                Translator t = (Translator)registeredTranslatorsList.get(i);
                if( translators.indexOf(t) == -1 ) {
                    translators.add(t);
                }
            }
            // Storages produced during this call, kept so that a later translator's failure can
            // delete intermediate outputs it was given.
            HashMap generatedFiles = new HashMap();
            for( int i=0; i<translators.size(); i++ ) {
                Translator translator = (Translator)translators.get(i);
                try {
                    // beginTranslator pushes a tracking level that endTranslator pops in finally,
                    // so the depth stays balanced when translate throws or the thread is
                    // interrupted.
                    beginTranslator(translator);
                    translator.setProject(prj);
                    translator.setLog(ideLog);
                    // Interruption is checked once per translator after setup; returning here
                    // still runs the finally block.
                    if( isInterrupted() ) {
                        return;
                    }
                    ArrayList inputFiles = new ArrayList();
                    for( int j=0; j<files.size(); j++ ) {
                        Storage s = (Storage)files.get(j);
                        // Inputs accepted by canBuild are recorded as translateable at this level;
                        // inputs accepted only by needToBuild are passed along without tracking.
                        if( translator.canBuild(s) ) {
                            inputFiles.add( s );
                            markTranslateable( s );
                        }
                        else if ( translator.needToBuild(s) ) {
                            inputFiles.add( s );
                        }
                    }
                    if( inputFiles.size()>0 ) {
                        // Errors are measured as the increase on the shared log during this
                        // translate call.
                        int errCnt = ideLog.nerrors();
                        ArrayList results = new ArrayList();
                        translator.translate(prj, rebuild, inputFiles, results);
                        Assert.check( makeSureResultsAreStorageInstances( results ) );
                        int nerrors = ideLog.nerrors() - errCnt;
                        // Outputs are kept only when the translator logged no new errors and
                        // returned at least one result.
                        if( nerrors<=0 && results.size()>0 ) {
                            // For a preprocessor, an input it can build is removed from files
                            // unless it also came back in results, in which case it stays and is
                            // not appended twice. Inputs A and B with results B and C: A leaves
                            // files, B stays, and only C is appended.
                            if( BuildGraph.isPreprocessor( translator ) ) {
                                for( int j=0; j<inputFiles.size(); j++ ) {
                                    Storage inputFile = (Storage)inputFiles.get(j);
                                    if( translator.canBuild(inputFile) ) {
                                        if( results.contains( inputFile ) ) {
                                            results.remove(inputFile);
                                        }
                                        else {
                                            files.remove(inputFile);
                                        }
                                    }
                                }
                            }
                            // Outputs are appended to the list being processed, so the later
                            // translators in this loop receive them as inputs.
                            for( int j=0; j<results.size(); j++ ) {
                                Storage s = (Storage)results.get(j);
                                assert LOG.trace("preprocess created {0}", s);
                                // The tag keeps outputs out of translateable and translated
                                // tracking in markTranslateable and markTranslated.
                                s.setProperty(PREPROCESSOR_GENERATED_PROPERTY, Boolean.TRUE);
                                files.add(s);
                                generatedFiles.put(s, s);
                            }
                        }
                        // On errors, inputs that an earlier translator generated in this call are
                        // deleted from disk and dropped from generatedFiles, and every file this
                        // translator returned is deleted too.
                        if( nerrors>0 ) {
                            for( int j=0; j<inputFiles.size(); j++ ) {
                                Storage s = (Storage)inputFiles.get(j);
                                if( generatedFiles.get(s)==s ) {
                                    File f = new File(s.getPath());
                                    f.delete();
                                    generatedFiles.remove(s);
                                }
                            }
                            for( int j=0; j<results.size(); j++ ) {
                                new File( ((Storage)results.get(j)).getPath() ).delete();
                            }
                        }
                    }
                }
                finally {
                    // Project and log are reset so the translator holds no reference to this build
                    // afterwards.
                    translator.setProject(null);
                    translator.setLog(null);
                    endTranslator(translator);
                }
            }
        }

        /** Build given files in this thread.
         *
         * @param prj Project that contains files
         * @param files Array of storage to build
         * @param rebuild true if files should be built forcibly
         * @return number of errors
         */
        int buildFilesInThread( Project prj, ArrayList files, boolean rebuild ) {
            // Reports errors as the change in the shared log's count across the call, so errors
            // logged earlier in the build are not counted.
            int errCnt;
            errCnt = ideLog.nerrors();
            this.buildGraph(files, prj, rebuild);
            return ideLog.nerrors()-errCnt;
        }

        /** Build the given elements of the project, or all project files if elements is null.
         *  @param wsp Workspace of the project
         *  @param prj Project to process
         *  @param elements selected elements to build, or null for the whole project
         */
        private void buildProjectFiles(Workspace wsp, Project prj, Element[] elements) {
            // A project already fully built in this run is skipped, whether the new request covers
            // all files or selected elements; only whole-project builds are recorded.
            if( projectsBuilt.contains(prj) ) {
                return; // ignore double build
            }
            if( elements == null ) {
                projectsBuilt.add(prj);
            }
            // Stores the forced-rebuild flag on the project, true only for a whole-project build;
            // rebuild here is the thread field, because the local below is declared after this
            // line.
            prj.getTransientProperties().put("rebuild", Boolean.valueOf(rebuild&&elements==null));

            // The project is rebuilt if the run asked for it or JCompiler forces it for this
            // project; | evaluates both sides.
            boolean rebuild = this.rebuild | JCompiler.getInstance().forceRebuildOnProject(prj);

            // The log's workspace and project are swapped for this project and restored in
            // finally, so building a dependency inside another build leaves the outer values
            // intact.
            Workspace prevWsp = ideLog.getWorkspace();
            Project prevPrj = ideLog.getProject();
            ideLog.setWorkspace(wsp);
            ideLog.setProject(prj);
            try {
                copyResSpec = JCompiler.getCopyRes(prj);
                reverseCopy = JCompiler.getReverseCopyRes(prj);
                ArrayList files = new ArrayList(64);
                HashMap dupCache = new HashMap();
                if( elements != null ) {
                    for( int i=0; i<elements.length; i++ ) {
                        Element element = elements[i];
                        // A relative-directory folder expands to every project URL under its
                        // relative path; any other element is cast to Node and resolved by its
                        // URL.
                        if(element instanceof RelativeDirectoryContextFolder) {
                            RelativeDirectoryContextFolder rd = (RelativeDirectoryContextFolder)elements[i];
                            ContentSet allContents = ProjectContent.getInstance(prj).getAllContents();
                            for( Iterator iter=allContents.urlIterator(rd.getRelativePath()); iter.hasNext(); ) {
                                this.processElement((URL)iter.next(), files, dupCache );
                            }
                        }
                        else {
                            this.processElement( ((Node)elements[i]).getURL(), files, dupCache );
                        }
                    }
                }
                else {
                    getProjectFileList( prj, files, dupCache);
                }
                // The cache only removes duplicates within this call.
                dupCache.clear();

                // Counted before the output-directory check, so files of a project that stops
                // there are still included in the total.
                this.filesBuilt += files.size();
                if( files.size() <= 0 ) {
                    return; // no files to process
                }
                Assert.println("Build System --> File list size to process is "+files.size());
                // With a selection, earlier messages are cleared one storage at a time for
                // non-Java storages; for a whole project clear is called once with null.
                if( elements != null ) {
                    for( int i=0; i<this.filesBuilt; i++ ) {
                        Storage stor = (Storage)files.get(i);
                        if( stor.getPath().endsWith(".java") == false ) {
                            ideLog.clear((Storage)files.get(i));
                        }
                    }

                }
                else {
                    ideLog.clear(null);
                }
                // Without an output directory an error is logged and none of the project's files
                // are translated.
                if( JavaProject.getInstance(prj).getOutputDirectory() == null ) {
                    ideLog.error(null, 0, 0, 0, CompArb.getString(CompArb.COPY_NO_OUTPUTDIR_ERROR));
                    return;
                }
                // The not-in-project warning applies only to a one-file build and can be turned
                // off through the context property disableFileNotInProjectWarning.
                if( this.warnOnSourceNotInProject && files.size()==1 ) {
                    Object p = this.context.getProperty("disableFileNotInProjectWarning");
                    if( p==null || p==Boolean.FALSE ) {
                        ideLog.warning(null, 0, 0, 0, CompArb.format(CompArb.COMPILE_FILE_NOT_IN_PROJECT, ((Storage)files.get(0)).getPath(), prj.getShortLabel() ) );
                    }
                }
                // A graph with no build roots has no translators to run, which is treated as an
                // installation error.
                if( this.buildGraph == null || this.buildGraph.buildRoots == null || this.buildGraph.buildRoots.size() == 0 ) {
                    throw new Error("no compiler addins installed");
                }
                ArrayList/*[TNode]*/ jspFiles = new ArrayList(64);
                ArrayList/*[TNode]*/ uixFiles = new ArrayList(64);

                // Walks backwards so that removing an entry by index does not skip the next one;
                // JSP and .uix or .uit files are taken out and built in their own passes after the
                // remaining files.
                for( int i=files.size()-1; i>=0; i-- ) {
                    Storage f = (Storage)files.get(i);
                    String n = f.getName();
                    if( J2eeSettings.isCompilableJsp(n) ) {
                        jspFiles.add(f);
                        files.remove(i);
                    }
                    else if( n.endsWith(".uix") || n.endsWith(".uit") ) {
                        uixFiles.add(f);
                        files.remove(i);
                    }
                }

                // Each pass gets its own generated-file tracking inside buildGraph.
                this.buildGraph(files, prj, rebuild);
                this.buildGraph(jspFiles, prj, rebuild);
                this.buildGraph(uixFiles, prj, rebuild);
            }
            finally {
                ideLog.setWorkspace(prevWsp);
                ideLog.setProject(prevPrj);
            }
        }

        private PrintWriter getBsfPrintWriter() {
            if( this.bsfPrintWriter == null ) {
                // The deployment log writer is fetched on first use and reused for the rest of the
                // thread.
                this.bsfPrintWriter = Deployment.getLogPrintWriter();
            }
            return this.bsfPrintWriter;
        }

        /** Make deployment of profile belongs to project */
        private void buildDepProfile(Project prj, Node prf) {
            // Prevents deploying the same profile twice for the same project and ends cycles among
            // profile dependencies, since the entry is recorded before recursing.
            if( this.deploymentProfileBuilt.get(prf)==prj ) {
                return; // profiled already build.
            }
            this.deploymentProfileBuilt.put(prf, prj);

            BuildSystemFacade bsf = new oracle.jdevimpl.deploy.BuildSystemFacade(prj, prf);
            int errCnt = ideLog.nerrors();

            // recursively build dependencies
            ProfileDep[] pd = bsf.getProfileDependencies();
            for( int i=0; pd!=null && i<pd.length; i++ ) {
                Node projectNode = NodeFactory.find(pd[i].getProjectURL());
                Node profileNode = NodeFactory.find(pd[i].getProfileURL());
                // A dependency whose project or profile node is not loaded, or has the wrong type,
                // is skipped.
                if( projectNode==null || !(projectNode instanceof Project) ||
                    profileNode==null || !(profileNode instanceof XMLDataNode) ) {
                    continue;
                }
                // Dependent profiles are built and deployed first, depth-first.
                this.buildDepProfile((Project)projectNode, profileNode);
            }
            // Build all deployments
            this.buildProjectFiles(null, prj, null);

            // Deploys only if no errors were logged since this profile began, which covers its
            // dependencies and the project's files.
            if( ideLog.nerrors() <= errCnt ) {
                // Context properties choose assembly mode and an alternate log writer; without one
                // the shared deployment log writer is used.
                boolean isAssembly = Boolean.TRUE.equals(context.getProperty("is-j2ee-application-assembly"));
                PrintWriter deployContextLog = (PrintWriter)context.getProperty("deploy-context-log");
                bsf.deploy(isAssembly, (deployContextLog!=null?deployContextLog:this.getBsfPrintWriter()));
            }
        }

        /** Build dependencies of specified project (dependent projects and deployment profiles),
         *  then the project itself
         *  @param wsp Workspace of the project
         *  @param prj Project to process
         */
        private void buildProject( Workspace wsp, Project prj ) {
            Workspace w; Element source; Folder owner;
            // Dependencies come first: a project dependency has its files built through
            // buildProjectFiles, and a profile node owned by a project is built and deployed,
            // before the project's own files.
            for( Iterator iter = DependencyConfiguration.getInstance(prj).getAllDependenciesList().iterator(); iter.hasNext(); ) {
                Dependable dependable = (Dependable)iter.next();
                source = dependable.getSource();
                owner = dependable.getSourceOwner();
                if( source instanceof Project ) {
                    // The owner is passed as the workspace only when it is one; otherwise null is
                    // passed and set on the log for that project.
                    w = (owner instanceof Workspace?(Workspace)owner:null);
                    buildProjectFiles(w, (Project)source, null);  // make files of child project
                } else if( source instanceof XMLDataNode && owner instanceof Project ) {
                    // build profile of depended project
                    this.buildDepProfile( (Project)owner, (Node)source );
                }
            }
            this.buildProjectFiles(wsp, prj, null); // process project
        }

        /** Process workspace compilation
         *  It collects modified files in all worlspace projects
         *  @param wsp workspace to process
         */
        private void buildWorkspace(Workspace wsp) {
            // Builds the workspace's projects in child order, each with its dependencies first;
            // every child must be a Project for the cast to succeed.
            ideLog.setWorkspace(wsp);
            Iterator childIter = wsp.getChildren();
            while( childIter.hasNext() ) {
                Project prj = (Project)childIter.next();
                this.buildProject(wsp, prj);
            }
        }

        /** Process compilation of given elements
         *  @param elements selected elements to build
         */
        private void buildAll(Element[] elements) {
            Project prj;
            // The first element decides the mode: Workspaces builds every workspace, Workspace or
            // Project builds each selected one and asserts the rest match, and anything else
            // builds the selection as files of the context project.
            if( elements[0] instanceof Workspaces )
            {   // start process workspaces
                Workspace wsp;
                Iterator childIter = ((Folder)elements[0]).getChildren();
                while( childIter.hasNext() ) {
                    wsp = (Workspace)childIter.next();
                    this.buildWorkspace(wsp);
                }
                return;
            }
            else if( elements[0] instanceof Workspace )
            {   // start process workspaces
                for( int i=0; i<elements.length; i++ ) {
                    Element element = elements[i];
                    Assert.check(element instanceof Workspace, "not all elements in selection are Workspaces, they must be");
                    this.buildWorkspace((Workspace)element);
                }
                return;
            }
            else if( elements[0] instanceof Project )
            {   // start process projects
                for( int i=0; i<elements.length; i++ ) {
                    Element element = elements[i];
                    Assert.check(element instanceof Project, "not all elements in selection are Projects, they must be");
                    buildProject(context.getWorkspace(), (Project)element);
                }
                return;
            }
            else if( elements.length == 1 && elements[0] instanceof Locatable && !elements[0].mayHaveChildren() &&
                     // Don't search for the owning project for a CM directory.
                     !CmJavaUtil.isCMUrl(((Locatable)elements[0]).getURL()) ) {
                // Selected Element is file
                Context c = EditorUtil.findNodeInContext(elements[0], context);
                this.warnOnSourceNotInProject = (c==null);
                    if(c != null) {
                        context = c;
                    }
            }

                // try to use project found in current context, if launched on the file
                prj = context.getProject();
                Workspace wsp = context.getWorkspace();
                if( prj == null ) {
                    prj = Ide.getActiveProject();
                    wsp = Ide.getActiveWorkspace();
                }
                if( prj == null ) {
                    prj = Ide.getDefaultProject();
                    wsp = Ide.getDefaultWorkspace();
                }
                this.buildProjectFiles(wsp, prj, elements);
                this.warnOnSourceNotInProject = false;
        }

        /**
         * Dispatches on the first element like buildAll and ANDs every cleanProject result, so one
         * declined or failed project makes the result false while the others are still cleaned;
         * files and folders fall back to the context or active project, and with neither the
         * result stays true.
         */
        private boolean cleanAll(Element elements[]) {
            boolean res = true;
            if( elements[0] instanceof Workspaces )
            {   // start process workspaces
                for( Iterator iter=elements[0].getChildren(); iter.hasNext(); ) {
                    // Each workspace is cleaned through a recursive call with a one-element array,
                    // which takes the Workspace branch.
                    res &= this.cleanAll(new Element[]{(Element)iter.next()});
                }
            }
            else if( elements[0] instanceof Workspace )
            {   // start process workspaces
                for( int i=0; i<elements.length; i++ ) {
                    Assert.check(elements[i] instanceof Workspace, "not all elements in selection are Workspaces, they must be");
                    for( Iterator iter=((Workspace)elements[i]).getChildren(); iter.hasNext(); ) {
                        res &= this.cleanProject( (Project)iter.next() );
                    }
                }
            }
            else if( elements[0] instanceof Project )
            {   // start process projects
                for( int i=0; i<elements.length; i++ ) {
                    Element element = elements[i];
                    Assert.check(element instanceof Project, "not all elements in selection are Projects, they must be");
                    res &= this.cleanProject((Project)element);
                }
            }
            else {
                Project prj = context.getProject();
                if( prj==null ) {
                    prj = Ide.getActiveProject();
                }
                if( prj != null ) {
                    res &= this.cleanProject(prj);
                }
            }
            return res;
        }
        
        /**
         * Falls back to the all-files working set when none is current and to an empty array when
         * neither exists; otherwise returns the project nodes that pass the set's pattern filters.
         */
        private Element[] getWorkingSetFileList(Project prj) {
            WorkingSets workingSets = WorkingSets.getInstance(prj);
            WorkingSet curWorkingSet = workingSets.getCurrentWorkingSet();
            if (curWorkingSet == null) {
                curWorkingSet = workingSets.getWorkingSet(WorkingSets.ALL_FILES_WORKING_SET_LABEL);
            }
            if (curWorkingSet == null) {
                return new Element[0];
            }
            PatternFilters patternFilters = curWorkingSet.getPatternFilters();
            IntersectedFilters filters = new IntersectedFilters(patternFilters);

            ArrayList<Element> children = null;
            ContentSet allContents = ProjectContent.getInstance(prj).getAllContents();
            for (Iterator iter = allContents.nodeIterator("", filters); iter.hasNext();) {
                if (children == null) {
                    children = new ArrayList<Element>();
                }
                children.add((Element) iter.next());
            }
            Element result[] = null;
            if (children != null) {
                result = children.toArray(new Element[children.size()]);
            } else {
                result = new Element[0];
            }
            return result;
        }


        private Element[] getElementsToBuild() {
            // Starts from the selection; if it is empty, holds a null, or has any element without
            // the BUILDABLE attribute, the context node replaces it when there is one. A
            // workspace, project or working-set make or build command then overrides that with the
            // active workspace, the active project or the working set's files.
            Element[] elements = context.getSelection();
            //check if elements are buildable
            boolean nonBuildableElements = (elements == null || elements.length == 0) ? true : false;
            for (int i = 0; !nonBuildableElements && i < elements.length; i++) {
                Element element = elements[i];
                if (element == null) {
                    nonBuildableElements = true;
                } else {
                    Attributes attributes = element.getAttributes();
                    if (!attributes.isSet(ElementAttributes.BUILDABLE)) {
                        nonBuildableElements = true;
                    }
                }
            }
            // With no context node, the non-buildable selection is kept as it is.
            if (nonBuildableElements && context.getNode() != null) {
                elements = new Element[]{context.getNode()};
            }
            
            // workspace/project/working set build and make commands override the selection
            IdeAction compileAction = CompilerContext.getCompileAction(context);               
            if (compileAction != null) {
                int cmdId = compileAction.getCommandId();
                Workspace wsp = Ide.getActiveWorkspace();
                Project prj = Ide.getActiveProject();
                if (wsp != null &&
                 (cmdId == JCompiler.MAKE_WORKSPACE_CMD_ID || cmdId == JCompiler.BUILD_WORKSPACE_CMD_ID)) {
                    elements = new Element[]{wsp};
                } else if (prj != null &&
                           (cmdId == JCompiler.MAKE_PROJECT_CMD_ID || cmdId == JCompiler.BUILD_PROJECT_CMD_ID)) {
                    elements = new Element[]{prj};
                } else if (prj !=null && (cmdId == JCompiler.MAKE_WORKINGSET_CMD_ID || 
                                                                       cmdId == JCompiler.BUILD_WORKINGSET_CMD_ID)) {
                    // An empty working set gives an empty array, which run treats as nothing to
                    // build.
                    elements = getWorkingSetFileList(prj);    
                }    
            }
            return elements;
        }

        /**
         * Runs one build or clean request: clears the tracking sets, resolves elements,
         * reinitialises the log, calls cleanAll or buildAll between the listener begin and finish
         * calls, and logs completion. Any Throwable reaches the outer catch, which replaces ideLog
         * with a new completed instance and reports the exception.
         */
        @Override
        public void run() {
            JCompiler ci = JCompiler.getInstance();
            boolean cleanAllResult = false;
            try
            {
                // Sets Ojc's static current context to this build's context.
                Ojc.currentContext = this.context;
                //клиринг подчищаем
                translatedSources.clear();
                // The sets are emptied here and again only after invokeListenersFinish, so finish
                // listeners still see this build's translated sources.
                suppressedSources.clear();
                Element[] elements = getElementsToBuild();
                if( elements!=null
                && elements.length != 0 ) {

                    // Reinit logger to see only errors for this build
                    ideLog.reinit();

                    // Cancel is offered only when the IDE runs with a UI; it is switched off again
                    // after the outer try, even after a fatal exception.
                    if(Ide.getIdeArgs().getCreateUI()) {
                        JCompilerMenuItems.getInstance().enableCancelBuild(true);
                    }
                    if( !cleanAll ) {
                        // Log build started [using buildProfile]. Do not log for cleanAll - it will log clean All
                        ci.logOutStartBuild();
                    }
                    try  {
                        // A BuildSystemVetoException from a begin listener or the build is logged
                        // as an error instead of ending the run.
                        if( cleanAll ) {
                            cleanAllResult = this.cleanAll(elements);
                        }
                        else {
                            ci.invokeListenersBegin(this.context);
                            this.buildAll(elements);
                        }
                    }
                    catch( BuildSystemVetoException e ) {
                        ideLog.error(null, 0, 0, 0, e.getMessage());
                    }
                    finally {
                        // Per-run bookkeeping is cleared even when the build threw, before the
                        // exception reaches the outer handler.
                        deploymentProfileBuilt.clear();
                        projectsBuilt.clear();
                    }

                    Assert.println("{0} completed [{1}ms]", cleanAll?"Clean All":"Make", Long.toString(System.currentTimeMillis() - this.startTime));
                    try {
                        if( !cleanAll ) {
                            ci.invokeListenersFinish(ideLog);
                        }
                    }
                    catch( BuildSystemVetoException e ) {
                        ideLog.error(null, 0, 0, 0, e.getMessage());
                    }
                    // Log build finished
                    translatedSources.clear();
                    suppressedSources.clear();
                    ideLog.completed();
                    // The status code is 0 for a build, 1 for a successful clean and 2 for a clean
                    // that failed or was declined.
                    ci.logOutEndBuild(filesBuilt, (cleanAll ? (cleanAllResult?1:2) : 0));
                } else
                    Assert.println("Nothing to build or clean, elements is null");

            }
            catch( Throwable t ) {
                t.printStackTrace();
                ci.logOutMsg(CompArb.getString(CompArb.COMPILE_FATAL_EXCEPTION) + "\n");
                ideLog = new IdeLog();
                ideLog.completed();
                String message = "Fatal exception during "+(cleanAll?"cleaning":"compiling")+" of project files";
                FeedbackManager.reportException(message, t);
            }
            if(Ide.getIdeArgs().getCreateUI()) {
                JCompilerMenuItems.getInstance().enableCancelBuild(false);
            }
            // The context and resource-copy settings are dropped once the run ends.
            this.context = null;
            this.copyResSpec = null;
            this.reverseCopy = false;
        }
    }

    /**
     * Trace output for translator tracking; every call sits inside an assert statement, so it runs
     * only when assertions are enabled.
     */
    private static final Log LOG = new Log("translator");

    /**
     * Number of translators currently between beginTranslator and endTranslator; depth-1 indexes
     * marking and translateableSources.
     */
    private int depth; // translator processing depth
    /**
     * Per level, true once the translator has called beginMarking and reports translated sources
     * itself.
     */
    private boolean[] marking;

    /**
     * Per level, sources the translator could build that have not yet been reported as translated.
     */
    private Set[] translateableSources;

    /**
     * Pushes a level; when depth exceeds the capacity, both arrays grow to twice the depth,
     * copying the depth-1 levels in use. With four slots, a fifth nested translator grows them to
     * ten.
     */
    private void beginTranslator(Translator translator) {
        assert LOG.trace("begin translator {0}", translator);
        depth++;
        if( depth > this.marking.length ) {
            System.arraycopy(this.marking, 0, this.marking = new boolean[depth*2], 0, depth-1);
            System.arraycopy(this.translateableSources, 0, this.translateableSources = new Set[depth*2], 0, depth-1);
        }
        this.marking[depth-1] = false;
        this.translateableSources[depth-1] = new HashSet();
    }

    // sets of translated and suppressed sources

    private Set translatedSources;
    /**
     * Sources that a marking translator could build but did not report; they stay out of
     * translatedSources for the rest of the build.
     */
    private Set suppressedSources;

    /**
     * Suppressed and generated sources are not tracked; any other source joins the current level's
     * pending set.
     */
    private void markTranslateable( Storage source ) {
        if( suppressedSources.contains(source) ) {
            return;
        }
        if( Boolean.TRUE.equals(source.getProperty(PREPROCESSOR_GENERATED_PROPERTY)) ) {
            return;
        }
        this.translateableSources[depth-1].add( source );
    }

    /**
     * Switches the current level to explicit reporting; with no translator active, depth-1 is -1
     * and the array access throws.
     */
    public void beginMarking(Translator translator) {
        assert LOG.trace("begin marking {0}", translator);
        this.marking[depth-1] = true;
    }

    /**
     * Adds the source to translatedSources unless it is suppressed or generated, and removes it
     * from the current level's pending set in either case; the assert requires beginMarking at
     * this level.
     */
    public void markTranslated( Object translator, Storage source ) {
        final boolean suppressed = suppressedSources.contains(source)
            || Boolean.TRUE.equals(source.getProperty(PREPROCESSOR_GENERATED_PROPERTY));
        assert LOG.trace("mark {1} translated, suppressed {0}, {2}", suppressed, source, translator);
        assert this.marking[depth-1] : "!marking, translator "+translator+", depth "+depth;
        if( !suppressed ) {
            this.translatedSources.add( source );
        }
        this.translateableSources[depth-1].remove(source);
    }

    /**
     * Pops a level: with marking, every pending source the translator did not report becomes
     * suppressed and is withdrawn from translatedSources; without marking, every source it could
     * build counts as translated. A marking translator given A and B that reports only A leaves B
     * suppressed.
     */
    private void endTranslator(Translator translator) {
        assert depth > 0 ;
        if( this.marking[depth-1] ) {
            Set/*[Storage]*/ untranslated = this.translateableSources[depth-1];
            assert LOG.trace("end translator, suppressed {0}, {1}", untranslated, translator);
            this.suppressedSources.addAll( untranslated );
            this.translatedSources.removeAll( untranslated );
        }
        else {
            Set/*[Storage]*/ translated = this.translateableSources[depth-1];
            assert LOG.trace("end translator, translated {0}", translated);
            this.translatedSources.addAll( translated );
        }
        // Clears the slot so the next translator at this depth starts with the new set
        // beginTranslator creates.
        this.translateableSources[depth-1] = null;
        this.marking[depth-1] = false;
        depth--;
    }

    /** Get sources (storages) translated on last compile session.
     *
     * @return Set of storages
     */
    public Set getTranslatedSources() { return this.translatedSources; }

    /**
     * Public, so instances besides the one from getInstance can be created; each starts with an
     * empty registry and graph.
     */
    public UnifiedBuildSystem() {
        initFields();
    }
}
