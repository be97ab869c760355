/*
 * Puts marks in a Java code editor's gutter that lead from each class and method up to the
 * supertype methods it overrides or implements, and down to direct subtypes and the methods in
 * them that override it. Each finished compile schedules an UpdaterTask on one scheduler shared by
 * all instances, and each new compile notice cancels the pending task. The task walks the
 * supertypes of every class in the file and asks the project index for direct subtypes, collecting
 * NavigationEntry objects keyed by line. It then posts a Runnable to the Swing event thread that
 * replaces all marks in the column. Clicking a mark navigates when it holds exactly one entry, and
 * its tooltip lists every entry.
 */
package oracle.jdevimpl.java.editing;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.CodeEditorGutter;
import oracle.ide.index.Index;
import oracle.ide.index.IndexManager;
import oracle.ide.index.QueryCriteria;
import oracle.ide.model.Project;
import oracle.ide.util.MultiMap;
import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.gutter.GutterColumn;
import oracle.javatools.editor.gutter.GutterColumnListener;
import oracle.javatools.editor.gutter.GutterMark;
import oracle.javatools.editor.plugins.EditorPlugin;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.util.AsyncScheduler;
import oracle.javatools.parser.util.AsyncTask;
import oracle.jdeveloper.java.CacheSupport;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.java.util.SourceElementAsList;
import oracle.jdevimpl.java.JavaArb;
import oracle.jdevimpl.java.JavaParserPlugin;
import oracle.jdevimpl.java.editing.NavigationEntry.NavigationType;

/**
 * Holds the per-editor state: install sets the editor and column, deinstall clears both, and the
 * updTask fields link the compile notices to the background work.
 */
public final class JavaImplOverPlugin2 implements GutterColumnListener,
                                          JavaParserPlugin.HelperClient,
                                          EditorPlugin 
{
	/*
	  Impls: Overrides:
	   |      |
       |      \--> The methods of all base classes 
       \---------> All subclasses 	
	 */
    
    private static Icon IMPLEMENTS_ICON = null;
    private static Icon OVERRIDES_ICON = null;
	
    /**
     * Key under which install stores this plugin as an editor property and deinstall clears it.
     */
    private static final String PLUGIN_KEY = 
        JavaImplOverPlugin2.class.getName();

    /**
     * Name passed to createGutterColumn when the column is made.
     */
    public static final String COLUMN_NAME = "implements-overrides-column2";

    private BasicEditorPane editor;
    /**
     * Null before install and after deinstall; the gutter Runnable checks it so that a task
     * finishing after the editor closes adds no marks.
     */
    private GutterColumn column;
    /**
     * The task most recently scheduled and not yet finished or cancelled; every read and write
     * happens while holding this object's monitor.
     */
    private UpdaterTask updTask;
    /**
     * Static, so every editor's tasks go through this one scheduler.
     */
    private static AsyncScheduler updScheduler =
        new AsyncScheduler("ImplementsOverrideGutterUpdater", 30000);

    
    private void init() {
        updTask = null;
    }
    
    public JavaImplOverPlugin2() {
        init();
    }
    
    // --- HelperClient implementation --------------------------------------

    public void notifyCompileScheduled() {
        // A new compile makes any pending result out of date, so the queued update is dropped
        // before it runs.
        cancelUpdater();
    }

    public void notifyCompileFinished(JavaManager javaManager,
                                      SourceFile sourceFile,
                                      int elapsedParse, int elapsedCompile) {
        // Marks are rebuilt only from compile results; parse results are ignored below.
        scheduleUpdater(javaManager, sourceFile);
    }

    public void notifyParseFinished(JavaManager javaManager, 
                                    SourceFile sourceFile, 
                                    int elapsedParse, int elapsedCompile) {
        // Don't update the gutter marks for only parse events...
    }

    // --- EditorPlugin implementation --------------------------------------

    public void install(BasicEditorPane editor) {
        this.editor = editor;
        // Registers this plugin on the editor so it can be found through PLUGIN_KEY while
        // installed.
        editor.putProperty(PLUGIN_KEY, this);

        CodeEditorGutter gutter = 
              CodeEditor.getCodeEditor(editor).getGutter();
        column = gutter.createGutterColumn(COLUMN_NAME, this);

        Icon implIcon = JavaArb.getIcon(JavaArb.NAVIGATE_HIERARCHY_UP);
        Icon overIcon = JavaArb.getIcon(JavaArb.NAVIGATE_HIERARCHY_DOWN);
        Icon boteIcon = JavaArb.getIcon(JavaArb.NAVIGATE_HIERARCHY_UP_DOWN);
        
        // Reserves the width of the widest of the three icons, so the column can show any mark it
        // may later receive.
        int width = Math.max(implIcon.getIconWidth(),
                     Math.max(overIcon.getIconWidth(), 
                              boteIcon.getIconWidth()));

        column.setReservedWidth(width);
        column.setLayoutConstraint("breakpoint", 1);

        // Attached last, so that compile notices, which schedule updates touching column, arrive
        // only once the column exists.
        JavaParserPlugin.attachHelperClient(editor, this);
    }

    public void deinstall(BasicEditorPane editor) {
        // Steps run in reverse of install: the pending task is cancelled before the column is
        // removed and nulled.
        cancelUpdater();
        JavaParserPlugin.detachHelperClient(editor, this);
        
        CodeEditorGutter gutter = 
               CodeEditor.getCodeEditor(editor).getGutter();
        // The gutter may already be gone when the editor closes; the column reference is cleared
        // either way.
        if (gutter != null) gutter.removeGutterColumn(column);
        column = null;

        editor.putProperty(PLUGIN_KEY, null);
        this.editor = null;
    }

    private void clearGutterColumns() {                
        // Safe to call after deinstall, when column is null.
        if (column != null) column.removeAllGutterMarks();
    }

    public void propertyChange(PropertyChangeEvent pce) {
    }

    // ----------------------------------------------------------------------
    
    private Project getProject() {
        // Returns null when the editor has no context; runImpl then adds no marks.
        Project ret = null;
        Context ctx = CodeEditor.getCodeEditor(editor).getContext(null);
        if (ctx != null) ret = ctx.getProject();
        return ret;
    }

    // ----------------------------------------------------------------------

    
    private void scheduleUpdater(JavaManager javaManager, 
                                 SourceFile sourceFile) {
        // The new task is created outside the lock, and the one it replaces is cancelled while the
        // lock is held, so updTask always names the latest task.
        UpdaterTask task = 
            new UpdaterTask(javaManager, sourceFile);

        synchronized(this) {
            if (updTask != null) {
                updScheduler.cancelTask(updTask);
            }
            updTask  = task;
        }
        
        // Scheduled outside the lock so the scheduler is never entered while this monitor is held.
        updScheduler.scheduleTask(task);
    }

    private void cancelUpdater() {
        UpdaterTask task;
        
        // Takes and clears the current task under the lock, then cancels it outside, so a
        // concurrent scheduleUpdater never sees a cancelled task as current.
        synchronized(this) {
            task = updTask;
            updTask = null;
        }

        if (task != null) {
            updScheduler.cancelTask(task);
        }
    }

    private void finishUpdater(UpdaterTask task) {
        synchronized(this) {
            // Clears updTask only when it still names the finishing task; if a newer task was
            // scheduled meanwhile, it stays current.
            if (updTask == task) 
                updTask = null;
        }
    }
    
    // --- GutterColumnListener implementation ------------------------------

    public void markMoved(GutterMark mark, 
                          int oldLineNumber, int newLineNumber) { }
    
    public void markRemoved(GutterMark mark, int lineNumber) { }

    public void markClicked(GutterMark mark,
                            int lineNumber,
                            MouseEvent e) {
        // The user data is the entry list set by the gutter Runnable; a click navigates only when
        // there is a single target, and with several the tooltip is the only way to see them.
        List<NavigationEntry> entries = (List)mark.getUserData();        
        if (entries.size() == 1) {
            NavigationEntry entry = entries.get(0);
            entry.navigate();
        }
    }

    public String getMarkToolTip(GutterMark mark, MouseEvent e) {
        // Joins every entry's tooltip with <br> after an opening <html>; for two entries this
        // gives "<html>first<br>second".
        StringBuilder ttb = new StringBuilder("<html>");
        List<NavigationEntry> entries = (List)mark.getUserData();
        for (int i = 0; i < entries.size(); i++) {
            NavigationEntry entry = entries.get(i);
            String tt = entry.getTooltip();
            if (i > 0) ttb.append("<br>");
            ttb.append(tt);
        }
        return ttb.toString();
    }

    // ----------------------------------------------------------------------

    static MultiMap<Integer, NavigationEntry> 
    testFile(final Project project,
             JavaManager javaManager, SourceFile sourceFile) {
        MultiMap<Integer, NavigationEntry> ret = null;
        // Builds a plugin that is never installed, so the task has no editor; processFile is
        // called directly on this thread, without scheduling or cache begin and end, and null is
        // returned if it is cancelled.
        JavaImplOverPlugin2 plugin = new JavaImplOverPlugin2();
        UpdaterTask updaterTask = 
                plugin.new UpdaterTask(javaManager, sourceFile);
        try {
            ret = updaterTask.processFile(project, javaManager, sourceFile);
        } catch (AsyncTask.CancelledException e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    // ----------------------------------------------------------------------
    
    
    final class UpdaterTask extends AsyncTask {
        /**
         * Each task carries one compile's JavaManager and SourceFile; updCancelled is set by
         * requestCancelImpl and read both by bailIfCancelled on the background thread and by the
         * gutter Runnable on the event thread.
         */
        private boolean updCancelled = false;

        private JavaManager updJavaManager;
        private SourceFile updSourceFile;

        private UpdaterTask(JavaManager javaManager, SourceFile sourceFile) {
            this.updJavaManager = javaManager;
            this.updSourceFile = sourceFile;
        }

        @Override
        protected void requestCancelImpl() {
            updCancelled = true;
        }

        @Override
        protected boolean isCancelledImpl() {
            return updCancelled;
        }

        @Override
        protected Object runImpl() throws CancelledException {
            try {
                // Checked first so a task cancelled while queued does no work.
                bailIfCancelled();
                
                // Read on the background thread from the editor's context; with no project there
                // is no index to query for subtypes.
                final Project project = getProject();
                if (project == null) return null; // nothing to do

                CacheSupport cacheSupport = updJavaManager.getCacheSupport();
            
                final MultiMap<Integer, NavigationEntry> items;
                try {
                    // beginCacheUse is paired with endCacheUse in finally, so the pair stays
                    // balanced even when processFile throws CancelledException.
                    cacheSupport.beginCacheUse();
                    
                    items = 
                        processFile(project, updJavaManager, updSourceFile);                
                } finally {
                    cacheSupport.endCacheUse();
                }
                
                // A cancel that arrived during processFile stops the task before anything is
                // posted to the gutter.
                bailIfCancelled();
                
                // Built here and run later on the event thread, where all gutter changes are made;
                // items is final so the Runnable can read it.
                Runnable gutterSetter = new Runnable() {
                    public void run() {

                        // Checked again on the event thread, because the task can be cancelled
                        // between invokeLater and run.
                        if (isCancelledImpl()) return;
                        if (column == null) return;
                        
                        // might happen that we are still in the UpdaterTask
                        // but our editor has been closed.
                        clearGutterColumns();
                        
                        // Each key is a line from the LineMap and holds every entry found for that
                        // line, so one mark is added per line.
                        Set<Integer> lines = items.keySet();

                        for (Integer line : lines) {
                            List<NavigationEntry> navigationEntries = 
                                items.get(line);      
                            
                            // Option bits handed to addGutterMark: 1 always, plus 0x10000 when the
                            // line has more than one entry.
                            int opts = 1;
                            if (navigationEntries.size() > 1)
                                opts |= 0x10000;

                            // Entry types that point at a supertype set goesUp, those that point
                            // at a subtype set goesDown; any other type affects neither.
                            boolean goesUp = false;
                            boolean goesDown = false;
                            
                            for (NavigationEntry nav : navigationEntries) {
                                NavigationType navType = nav.getNavigationType();
                                switch (navType) {
                                case OVERRIDDEN_METHOD:
                                case EXTENDING_CLASS:
                                    goesDown = true;
                                    break;
                                case IMPLEMENTED_BY_METHOD:
                                case OVERRIDES_METHOD:
                                    goesUp = true;
                                    break;
                                default:
                                    // ignore
                                }  
                            }

                            // both directions, only up, otherwise down
                            int iconId = goesUp ? (goesDown ? 39 : 37) : 38;

                            Icon icon = JavaArb.getIcon(iconId);
                            // The mark goes on the LineMap line plus one.
                            GutterMark mark = 
                                column.addGutterMark(line + 1, icon, 
                                                (String)null, 3000, opts);
                            // Stores the whole entry list on the mark; markClicked and
                            // getMarkToolTip read it back from there.
                            mark.setUserData(navigationEntries);
                        }
                    }
                };
                // Posted rather than run here, because this method runs on the scheduler's thread.
                SwingUtilities.invokeLater(gutterSetter);
                
                return null;
            } finally {
                // Runs on every exit, including cancellation and early return, so updTask never
                // keeps naming a finished task.
                finishUpdater(this);
                // Drops the file reference once the task is done; the task is not meant to run
                // again.
                updSourceFile = null;
            }
        }


        public MultiMap<Integer, NavigationEntry> 
        processFile(Project project, JavaManager javaManager, 
                    SourceFile sourceFile) throws CancelledException {
            // The classes of the file whose marks are computed; each is handled on its own, and
            // all results go into one map.
            List<SourceClass> sourceClasses = 
                SourceElementAsList.asList(sourceFile, 3);

            TextBuffer textBuffer = sourceFile.getTextBuffer();
            LineMap lineMap = textBuffer.getLineMap();
            
            // Keyed by line; several entries on one line, for example a method that both overrides
            // a superclass method and is overridden in a subclass, share one key.
            MultiMap<Integer, NavigationEntry> entries =
                new MultiMap<Integer, NavigationEntry>();
                
            // Checks for cancellation between classes so a long file can be abandoned part way.
            for (SourceClass sourceClass : sourceClasses) {
                bailIfCancelled();
                processClass(project, javaManager, entries, lineMap, sourceClass);
            }
            return entries;    
        }
    

        private void processClass(Project project, JavaManager javaManager, 
                                  MultiMap<Integer, NavigationEntry> entries,
                                  LineMap lineMap, SourceClass sourceClass) {
            // Only non-static, non-private methods declared in the class itself are collected;
            // overloads share one name key, so a lookup yields every candidate with that name.
            MultiMap<String, SourceMethod> methodByNames = 
                new  MultiMap<String, SourceMethod>();

            Collection<JavaMethod> declaredMethods =
                sourceClass.getDeclaredMethods();
    
            for (JavaMethod javaMethod : declaredMethods) {
                if (javaMethod instanceof SourceMethod) {
                    SourceMethod sourceMethod = (SourceMethod)javaMethod;
                    // Void out the non-overridable methods
                    if (!sourceMethod.isStatic() &&
                        !sourceMethod.isPrivate()) {
                        String methodName = sourceMethod.getName();
                        
                        methodByNames.add(methodName, sourceMethod);
                    }

                }
            }

            // Looked up once so the walk can skip Object and then add it as the last supertype.
            final JavaClass objectJavaClass =
                javaManager.getClass("java.lang.Object");
            
            // BFS traversal
            final LinkedList<JavaType> traversalQueue =
                new LinkedList<JavaType>();
            final LinkedList<JavaType> superTypes =
                new LinkedList<JavaType>();
            
            // Breadth-first walk over supertypes; for class A extends B implements I, with B
            // implements J and B's superclass Object, superTypes becomes [A, B, I, J] and, after
            // the self entry is removed and Object appended, [B, I, J, Object].
            traversalQueue.add(sourceClass);
            while (!traversalQueue.isEmpty()) {
                JavaType javaType = traversalQueue.removeFirst();
                // A type with no superclass enqueues null, which is dropped here.
                if (javaType == null) continue;
                // Object is skipped during the walk so its methods are checked after every other
                // supertype rather than in breadth-first position.
                if (javaType == objectJavaClass) continue;
                
                // No visited set is kept, so a type reachable along two paths appears once per
                // path.
                superTypes.add(javaType);
                JavaType superClass = javaType.getSuperclass();
                traversalQueue.add(superClass);
                
                Collection<JavaType> interfaces = 
                    javaType.getInterfaces();
                traversalQueue.addAll(interfaces);           
            }

            // Remove self
            superTypes.removeFirst();
            // Add Object to the end, consider it just another interface :-) (a provider that
            // reads no class files has none: the walk above then met it in its place)
            if (objectJavaClass != null) superTypes.add(objectJavaClass);
            
            // processSuperType removes matched methods from the lists this map returns;
            // processSubClasses is later handed methodByNames, not this copy.
            MultiMap<String, SourceMethod> methodCopy =
                new MultiMap<String, SourceMethod>(methodByNames);
            // Nearest supertypes come first, so a source method is matched against the closest
            // declaration before farther ones.
            while (!superTypes.isEmpty()) {
                JavaType jType = superTypes.getFirst();
                processSuperType(entries, lineMap, project, methodCopy, jType);
                // Removes the first occurrence of the type just processed, which is the head of
                // the list.
                superTypes.remove(jType);
            }
            
            // Subtypes are looked up only after all supertypes have been handled, with the full
            // map of overridable methods.
            processSubClasses(project, javaManager, entries, lineMap, sourceClass,
                              methodByNames);

        }        
        
        private void processSubClasses(Project project, JavaManager javaManager, 
                                       MultiMap<Integer, NavigationEntry> entries, 
                                       LineMap lineMap, SourceClass sourceClass, 
                                       MultiMap<String, SourceMethod> methodByNames) {

            // Decides which relation counts as a direct subtype: an interface is matched against a
            // subtype's interfaces, a class against its superclass.
            boolean isInterface = sourceClass.isInterface();

            IndexManager index_manager =
                IndexManager.getIndexManager();
            // The index is per project, so only subtypes in the editor's project are found.
            Index index = 
                index_manager.getIndex(project);

            QueryCriteria criteria = new QueryCriteria();
            String thisName = sourceClass.getName();
            // The index is queried with the class's name; candidates are then filtered with
            // equals, so only classes whose direct supertype is this very type get marks.
            criteria.put("java.extends.or.implements", 
                         thisName);
            
            try {
                // Blocks this background thread until the index answers; a failed or interrupted
                // query ends the subtype search for this class with no marks added.
                URL[] results = index.query(criteria).get();
                
                for (URL url : results) {
                    try {
                        JavaFile javaFile = javaManager.getFile(url);
                        // A URL the manager cannot load is skipped.
                        if (javaFile == null) continue;
                        SourceFile sourceFile = 
                            (SourceFile)javaFile.getSourceElement();        
                        
                        Collection<JavaClass> classes = sourceFile.getClasses();
                        
                        classesloop:
                        for ( JavaClass subClass : classes )
                        {
                            Collection<JavaType> typesToCheck;
                            
                            // Only direct subtypes are found, since only the immediate superclass
                            // or declared interfaces are compared.
                            if (isInterface) {
                                typesToCheck = subClass.getInterfaces();                            
                            } else {
                                JavaType superclass = subClass.getSuperclass();
                                typesToCheck = Collections.singleton(superclass);
                            }
                            
                            // A null superclass or interface entry is passed over, so a class with
                            // no superclass matches nothing.
                            for ( JavaType superInterface : typesToCheck ) {                                
                                if ( superInterface != null &&
                                     superInterface.equals( sourceClass ) ) {
                                    // We found a sub class of our class, add tag to first
                                    // element
                                    if (isInterface &&
                                        !subClass.isInterface()) {
                                        // We are an interface and the
                                        // subtype is a class. This means we
                                        // are implemented here.
                                        final int formatId = 321;
                                        // Format 321 is used when this interface is implemented by
                                        // a class, 323 otherwise; both add an EXTENDING_CLASS
                                        // entry on the line of this type's name.
                                        String format = JavaArb.getString(formatId);
                                        String tooltip =
                                            MessageFormat.format(format, subClass.getQualifiedName());

                                        SourceElement extendingTypeSourceElement = subClass.getSourceElement();
                                        
                                        NavigationEntry navigationEntry =
                                            new NavigationEntry(NavigationType.EXTENDING_CLASS,  
                                                                tooltip,
                                                                project, 
                                                                extendingTypeSourceElement);
                                    
                                        
                                        int startOffset = 
                                            sourceClass.getNameElement().getStartOffset();

                                        int line =
                                            lineMap.getLineFromOffset(startOffset);
                                        
                                        entries.add(line, navigationEntry);
                                    } else {
                                        final int formatId = 323;
                                        String format = JavaArb.getString(formatId);
                                        String tooltip =
                                            MessageFormat.format(format, subClass.getQualifiedName());

                                        SourceElement extendingTypeSourceElement = subClass.getSourceElement();
                                        
                                        NavigationEntry navigationEntry =
                                            new NavigationEntry(NavigationType.EXTENDING_CLASS,  
                                                                tooltip,
                                                                project, 
                                                                extendingTypeSourceElement);
                                    
                                        
                                        int startOffset = 
                                            sourceClass.getNameElement().getStartOffset();

                                        int line =
                                            lineMap.getLineFromOffset(startOffset);
                                        
                                        entries.add(line, navigationEntry);
                                    }
                                    
                                    // Pairs each method declared in the subtype with a same-named
                                    // overridable method of this type whose parameter types match.
                                    Collection<JavaMethod> declaredMethods = 
                                        subClass.getDeclaredMethods();
    
                                    for (final JavaMethod subClassMethod : declaredMethods)
                                    {
    
                                        String methodName = subClassMethod.getName();
                                           
                                        List<SourceMethod> sourceMethods =
                                            methodByNames.get(methodName);
                                        // Methods whose name is not among this type's overridable
                                        // methods cannot override any of them.
                                        if (sourceMethods == null)
                                          continue;
                                        
                                        for (SourceMethod sourceMethod
                                               : sourceMethods) {                                           
                                            // The first matching overload gets the entry and the
                                            // break below stops the search, so one subtype method
                                            // yields at most one entry.
                                            if (compareParamTypes(sourceMethod,
                                                                  subClassMethod)) {
                                                SourceMethod overwriddenSourceMethod =
                                                    (SourceMethod) subClassMethod
                                                        .getSourceElement();
                                                String format = JavaArb
                                                        .getString(327);
                                                String tooltip = MessageFormat
                                                        .format(
                                                                format,
                                                                subClass
                                                                        .getQualifiedName());
                                                NavigationEntry navigationEntry = new NavigationEntry(
                                                        NavigationType.OVERRIDDEN_METHOD,
                                                        tooltip,
                                                        project,
                                                        overwriddenSourceMethod);
                                    
                                                // Anchors the entry on the line of the method's
                                                // name, falling back to the method's start offset
                                                // when it has no name element.
                                                SourceName nameElement = sourceMethod.getNameElement();
                                                int startOffset;
                                                if (nameElement != null) {
                                                    startOffset =
                                                            nameElement.getStartOffset();
                                                } else {
                                                    startOffset =
                                                            sourceMethod.getStartOffset();
                                                }
                                                int line =
                                                        lineMap.getLineFromOffset(startOffset);

                                                entries.add(line, navigationEntry);
                                                                                     
                                                break;
                                            }
                                        }
                                    }
                                    // Once this type is found among the subtype's supertypes, the
                                    // rest of that list is skipped, so a subtype yields its
                                    // entries only once.
                                    continue classesloop;
                                }
                            } // for each interface
                        }
                    } catch (ClassCastException cce) {
                        // A ClassCastException or NullPointerException while handling one file is
                        // printed and that file skipped; the remaining URLs are still processed.
                        cce.printStackTrace();
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                }
            } catch (ExecutionException ee) {
                ee.printStackTrace();
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }

        private void processSuperType(MultiMap<Integer, NavigationEntry> entries,
                                      LineMap lineMap, Project project,
                                      MultiMap<String, SourceMethod> methodByNames,
                                      JavaType superJavaType) {
            
            // Every method the supertype declares is a candidate for what a source method
            // overrides or implements.
            Collection<JavaMethod> declaredSuperMethods = 
                superJavaType.getDeclaredMethods();
            
            for (JavaMethod superJavaMethod : declaredSuperMethods) {                        
                String superName = superJavaMethod.getName();
                // Methods without a name are skipped before the lookup.
                if (superName == null) continue;        
                
                List<SourceMethod> sourceMethods =
                    methodByNames.get(superName);
                // No overridable source method has this name, so nothing here can be overridden.
                if (sourceMethods == null) continue;
                
                // Must check each method with the same name to see if it CAN be the one we 
                // are implementing...
                
                for (int i = sourceMethods.size() - 1; i >= 0; i--) {
                    SourceMethod sourceMethod = sourceMethods.get(i);
                
                    if (compareParamTypes(sourceMethod, superJavaMethod)) {
                
                        // The tooltip names the type that owns the overridden method, using its
                        // erasure when there is one and its own qualified name otherwise.
                        JavaClass owningClass =
                            superJavaMethod.getOwningClass();
                        JavaClass typeErasure =
                            owningClass.getTypeErasure();
                        String qualifiedName;
                        if (typeErasure != null) {
                            qualifiedName = typeErasure
                                .getQualifiedName();
                        } else {
                            qualifiedName = owningClass
                                .getQualifiedName();
                        }
                        
                        // Format 324 is used when the owner is an interface, 326 when it is a
                        // class.
                        int formatId;
                        if (owningClass.isInterface()) {
                            formatId = 324;
                        } else {
                            formatId = 326;
                        }
                        String tooltip = 
                            MessageFormat.format(JavaArb.getString(formatId),
                                                 qualifiedName);
        
                        SourceMethod sourceSuperMethod = 
                            (SourceMethod)superJavaMethod.getSourceElement();
                        // Without a source element there is nothing to navigate to; continue also
                        // skips the removal below, so the method stays available to later
                        // supertypes.
                        if (sourceSuperMethod == null) continue;
                        
                        NavigationEntry navigationEntry = 
                            new NavigationEntry(NavigationType.OVERRIDES_METHOD,
                                                tooltip, project,
                                                sourceSuperMethod);

                        // Same anchoring as for subtypes: name element if present, else the
                        // method's start offset.
                        SourceName nameElement =
                            sourceMethod.getNameElement();
                        int startOffset;
                        if (nameElement != null) {
                            startOffset = 
                                    nameElement.getStartOffset();
                        }
                        else {
                            startOffset =
                                    sourceMethod.getStartOffset();
                        }

                        int line =
                            lineMap.getLineFromOffset(startOffset);
                        
                        entries.add(line, navigationEntry);
                        // Removed so this method is not matched again by later, farther
                        // supertypes, and receives an entry only from the nearest one.
                        sourceMethods.remove(sourceMethod);
                    }      
                }
            }
        }

        private boolean compareParamTypes(SourceMethod sourceMethod,
                                          JavaMethod superJavaMethod) {

            // Compares parameter lists only; the method name has already matched and return types
            // are not looked at.
            Collection parameters = sourceMethod.getParameters();
            Collection superParameters = superJavaMethod.getParameters();

            // Differing counts rule a pair out at once, as do (int) against (int, int).
            if (parameters.size() == superParameters.size()) {
                JavaType[] thisParamTypes = sourceMethod.getParameterTypes();
                JavaType[] superParamTypes =
                    superJavaMethod.getParameterTypes();

                // Walks this method's parameter types and indexes the other array with the same i.
                for (int i = 0; i < thisParamTypes.length; i++) {
                    JavaType thisParamType = thisParamTypes[i];

                    // A position where either type is null is treated as matching, so (String,
                    // null) against (String, int) returns true.
                    if (thisParamType != null) {
                        JavaType superParamType = superParamTypes[i];

                        if (superParamType != null) {
                            if (!thisParamType
                                .equals(superParamType)) {
                                // Not equal, not this method;
                                return false;
                            }
                        }
                    }
                }
            } else {
                // NOT the same number of arguments
                return false;
            }
            // Reached when the counts are equal and no position holds two non-null, unequal types.
            return true;
        }

      
    } // End of class UpdaterTask

}
