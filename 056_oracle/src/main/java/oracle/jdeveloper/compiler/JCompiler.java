package oracle.jdeveloper.compiler;

import java.io.OutputStream;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.cmd.ExitCommand;
import oracle.ide.cmd.SaveAllCommand;
import oracle.ide.cmd.ShutdownHook;
import oracle.ide.compiler.BuildSystemListener;
import oracle.ide.compiler.BuildSystemVetoException;
import oracle.ide.compiler.CopyListener;
import oracle.ide.compiler.PostBuilder;
import oracle.ide.config.EnvironOptions;
import oracle.ide.config.Preferences;
import oracle.ide.keyboard.KeyStrokeContextRegistry;
import oracle.ide.log.LogManager;
import oracle.ide.log.LogPage;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeListener;
import oracle.ide.model.NodeUtil;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectChangeEvent;
import oracle.ide.model.ProjectChangeListener;
import oracle.ide.model.panels.ProjectPropertiesDialog;
import oracle.ide.panels.Navigable;
import oracle.ide.util.Assert;
import oracle.ide.util.IdeUtil;
import oracle.javatools.data.ChangeInfo;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdevimpl.config.JProjectPaths;
import oracle.ojc.interfaces.Storage;

/**
 * Defines the JDeveloper compiler.
 */
public final class JCompiler extends oracle.ide.compiler.Compiler
   implements ShutdownHook, Addin
{
   private void initFields()
   {
      buildListeners = new ArrayList();
      cachedProjects = new HashMap();
      //
      // Cached projects are removed from the cache when they are closed.
      //
      cachedProjectsNL = new NodeListener()
         {
            @Override
            public void nodeClosed(NodeEvent ee)
            { removeProjectFromCache((Project)ee.getNode()); }
         };
      copyListeners = new ArrayList();
      disableProjectUpdates = false;
      projectChangeListener = new ProjectChangeListener()
         {
            @Override
            public void projectPropertiesChanged(ProjectChangeEvent e)
            { projectPropertiesChangedImpl(e); }
         };
   }

   /**
    * Retrieves the singleton instance.
    *
    * @return the instance
    */
   public static JCompiler getInstance()
   {
      // Lazily created. The constructor also sets instance, so a later package-level new
      // JCompiler() replaces the one returned here.
      if (instance == null) instance = new JCompiler();
      return instance;
   }

   JCompiler()
   {
      initFields();
      instance = this;
   }

   /**
    * Runs the specified Runnable object, either directly or on the Swing
    * event dispatch thread, depending on whether a GUI has been created
    * and the caller is not already on the event dispatch thread.
    *
    * @param runnable is the object to execute.
    */
   static void invokeAsap(final Runnable runnable)
   {
      // Without a UI, or when already on the event dispatch thread, the runnable runs right away
      // on the calling thread.
      if (    Ide.getIdeArgs().getCreateUI()
          && !SwingUtilities.isEventDispatchThread())
      {
         SwingUtilities.invokeLater(runnable);
      }
      else
      {
         runnable.run();
      }
   }

   private void projectPropertiesChangedImpl(ProjectChangeEvent e)
   {
      ChangeInfo[] changes = e.getChangeDetails();
      if (changes == null) return;
      boolean hasChange = false;
      for(int i = 0; i < changes.length; i++)
      {
         // Only change types 0 and 1 count; a change event holding only other types leaves the
         // cache alone.
         if (    changes[i].getChangeType() == 0
              || changes[i].getChangeType() == 1)
         {
            hasChange = true;
            break;
         }
      }
      if (!hasChange) return;
      Project prj = e.getProject();
      // Property changes fired while saveAll runs are ignored, so saving before a build does not
      // by itself mark projects for a forced rebuild.
      if (    prj != null
           && !disableProjectUpdates)
      {
         if (prj.isDirty())
         {
            // The node listener is added only when the cache goes from empty to non-empty and
            // removed only when it empties again, so it is registered at most once.
            if (cachedProjects.isEmpty())
               Project.addNodeListenerForType(Project.class, cachedProjectsNL);
            // Only dirty projects are cached; a change on a clean project drops any cache entry
            // instead.
            cachedProjects.put(prj, Boolean.TRUE);
         }
         else
         {
            removeProjectFromCache(prj);
         }
      }
   }

   private void removeProjectFromCache(Project prj)
   {
      cachedProjects.remove(prj);
      if (cachedProjects.isEmpty())
         Project.removeNodeListenerForType(Project.class, cachedProjectsNL);
   }

   /**
    * Returns true if prj is in the cache and removes the corresponding
    * entry from the cache.
    *
    * @param prj the project
    */
   public boolean forceRebuildOnProject(Project prj)
   {
      // Only Boolean.TRUE is ever stored, so null means the project is not cached.
      if (((Boolean)cachedProjects.get(prj)) == null) return false;
      removeProjectFromCache(prj);
      return true;
   }

   /**
    * Invoked during IDE startup in the Addin initialization process.
    */
   @Override
   public void initialize()
   {
      // Must come first: the check below reads getCompiler(), and the timestamp listener is then
      // added to this instance.
      setCompiler(this);

      // Store the timestamps of all nodes before a build and, if automatic
      // reloading of externally modified files is enabled, reload the
      // changed buffers once the build has finished.

      if (oracle.ide.compiler.Compiler.getCompiler() != null)
      {
         oracle.ide.compiler.Compiler.getCompiler()
            .addBuildSystemListener(
               new BuildSystemListener()
               {
                  private HashMap _timestampMap;

                  @Override
                  public void buildWillStart(Context ctx)
                  {
                     _timestampMap = new HashMap();
                     NodeUtil.storeAllTimestamps(_timestampMap);
                  }

                  @Override
                  public void buildFinished(int nerrors,   int nwarnings,
                         int nbrkpoints)
                  {
                     EnvironOptions envOpts = Ide.getEnvironOptions();
                     HashMap timestampMap = _timestampMap;
                     // buildFinished works from the snapshot taken in buildWillStart. A finish
                     // with no matching start leaves timestampMap null.
                     _timestampMap = null; // so gc will get it
                     if (envOpts.getAutoReloadExtMod())
                        NodeUtil.reloadBuffers(timestampMap,
                                              envOpts.getSilentReload());
                 }
               }
            )
            ;
      }

      // Register default accelerator keys from the accelerators.xml file.
      KeyStrokeContextRegistry keyStrokeContextRegistry =
         Ide.getKeyStrokeContextRegistry();
      // pkgName ends with a dot, so the path becomes "oracle/jdeveloper/compiler/" +
      // "accelerators.xml", which is "oracle/jdeveloper/compiler/accelerators.xml".
      keyStrokeContextRegistry
         .addAcceleratorDefinitionFile(getClass().getClassLoader(),
                                       pkgName.replace('.', '/') + "accelerators.xml");

      //
      // Compiler configuration panel
      //
      compilerNavigable = new Navigable(CompArb.getString(CompArb.COMPILER_PAGE_NAME),
                                        OjcConfigurationPanel.class);
      ProjectPropertiesDialog.addPanel(compilerNavigable);
      //
      // Register for project property change events
      //
      Project.addProjectChangeListener(OjcConfiguration.DATA_KEY,
                                       projectChangeListener);
      Project.addProjectChangeListener(
         "oracle.jdevimpl.config.JProjectLibraries", projectChangeListener);
      Project.addProjectChangeListener(JProjectPaths.DATA_KEY,
                                       projectChangeListener);
      Project.addProjectChangeListener(PathsConfiguration.DATA_KEY,
                                       projectChangeListener);

      // Register this singleton compiler object to receive shutdown callbacks.
      ExitCommand.addShutdownHook(this);
   }

   private static boolean isSilentReload()
   {
      EnvironOptions envOpts =
         EnvironOptions.getInstance(Preferences.getPreferences());
      return envOpts.getSilentReload();
   }

  /**
   * Called by IDE shutdown code. Does nothing.
   */
  @Override
  public void shutdown()
  {
  }

  /**
   * Called by IDE shutdown code after a request to shutdown the IDE has
   * been received. This allows us to veto the shutdown: if a build is
   * running, the user is asked whether to stop it and shut down anyway.
   * Any additional shutdownHook implementations that return
   * false from this method inhibit the shutdown.
   */
  @Override
  public boolean canShutdown()
  {
    // If we're not busy, no need to vet this with the user.
    if (!isBusy(null))
      return true;

    // Ask the user whether the running build should be stopped.
    int answer =
      JOptionPane.showConfirmDialog(
         Ide.getMainWindow(),
         CompArb.getString(CompArb.TERMINATE_COMPILATION),
         CompArb.getString(CompArb.BUILD_SYSTEM_TITLE),
         JOptionPane.YES_NO_OPTION,
         JOptionPane.QUESTION_MESSAGE
      );
    // Shutdown goes ahead right after the stop request; it does not wait for the build to end.
    if (answer == JOptionPane.YES_OPTION)
    {
      this.stopBuild(null);
      return true;
    }

    return false;
  }

  /**
   * Returns true if the compiler is building. Useful if one would not want to allow
   * something to run while the compiler is running.
   *
   * @return true if a build is in progress, false otherwise.
   */
  @Override
  public boolean isBusy(Context ctx)
  {
     return ( UnifiedBuildSystem.getInstance().isAlive() ||
              UnifiedBuildSystem.getInstance().isLocked(ctx) );
  }

  /**
   * Interrupts the current build process.
   */
  @Override
  public void stopBuild(Context ctx)
  {
    UnifiedBuildSystem.getInstance().stopBuildSystem();
  }

  void cleanAll(Context ctx)
  {
    // A clean request made during a build or while locked is silently dropped.
    if (isBusy(ctx))
       return;

    UnifiedBuildSystem.getInstance().initCleanAll(ctx);
  }

  private void saveAll(final boolean saveRequested)
  {
    // Saves when asked or when save-before-compile is set. compile calls this only when a UI
    // exists.
    if (   saveRequested
        || Ide.getEnvironOptions().getSaveBeforeCompile())
    {
      IdeUtil.runNow(new Runnable()
         {
            @Override
            public void run()
            {
               // Restore the previous value instead of false, so a save nested inside another call
               // that already set the flag leaves it set for the outer caller.
               final boolean oldValue = disableProjectUpdates;
               disableProjectUpdates = true;
               try { SaveAllCommand.saveAll(); }
               catch(Exception e){ Assert.printStackTrace(e); }
               finally { disableProjectUpdates = oldValue; }
            }
         });
    }
  }

  /**
   * Compiles the given Context (which should resolve to one
   * or more projects/nodes).
   * If saving on build is enabled in the options dialog, this
   * method will save all buffers before building.
   *
   * @param rebuild
   * @param wait
   */
  @Override
  public boolean compile(Context context, boolean rebuild, boolean wait)
  {
    return compile(context, rebuild, wait, false);
  }

  /**
   * Compiles the given Context (which should resolve to one
   * or more projects/nodes).
   *
   * @param rebuild    true for a full rebuild
   * @param wait       true to wait on a build
   * @param saveFirst  true to save all buffers before building
   *
   * @return true if the build was started and the last build had no errors
   */
  @Override
  public boolean compile(Context context, boolean rebuild, boolean wait,
                      boolean saveFirst)
  {
    boolean          result = true;
    UnifiedBuildSystem  ubs = UnifiedBuildSystem.getInstance();
    try
    {
      // When busy, no build is started, but with wait set the caller still joins the running build
      // below.
      if ( !isBusy(context) )
      {
        if (Ide.getIdeArgs().getCreateUI())
        {
           saveAll(saveFirst);
        }

        // Build output reaches the event dispatch thread through invokeAsap, so when waiting on
        // that thread the build runs there instead of blocking it in join.
        if ( wait && SwingUtilities.isEventDispatchThread() )
        {
           result = ubs.buildOnUIThread(context, rebuild);
        }
        else
        {
           result = ubs.init(context, rebuild);
        }
      }

      if (wait && result)
         ubs.join(0);
    }
    catch(InterruptedException t){}
    // A true result also needs the last error count to be zero. If a build was already running, no
    // new build starts, and the count read here is from whichever build ran last.
    if (result) result = ubs.getLastErrorCount() == 0;

    return result;
  }

  /**
   * Compiles the given Context (which should resolve to one
   * or more projects/nodes).
   *
   * @param rebuild    true for a full rebuild
   * @param postBuild  passed the result of the build
   * @param saveFirst  true to save all buffers before building
   */
  public void compile( final Context      context,   final boolean      rebuild,
                        final PostBuilder postBuild, final boolean      saveFirst)
  {
     Thread t = new Thread()
     {
        @Override
        public void run()
        {
           // Runs on its own thread, so wait=true blocks only that thread. postBuild is called on
           // that thread, not on the event dispatch thread.
           boolean result = compile(context, rebuild, true, saveFirst);
           if(postBuild != null)
              postBuild.postBuild(result);
        }
     };
    t.start();
  }

  /**
   *   Compiles the specified context and writes all standard error and
   *   output to the specified streams. The calling thread always waits
   *   until the compilation is complete.
   *
   *   @param   rebuild      whether to rebuild or merely rebuild those modified
   *   @param   wait         not used
   *   @param   outStream    stream that receives the output
   *   @param   errStream    stream that receives the errors
   *
   *   @return  true if no errors occurred during the compilation process.
   */
  public boolean compile(Context ctx, boolean rebuild, boolean wait,
                      OutputStream outStream, OutputStream errStream)
  {
    // Set up to write to the requested streams...
    errorLog = new OutputStreamLogPage( errStream );
    // These pages stay in place after this call, because getOutputLog and getErrorLog only create
    // a page when the field is null. Later compiles keep writing to these streams.
    outputLog= new OutputStreamLogPage( outStream );

    // The wait argument is ignored; this call always waits.
    return compile(ctx, rebuild, true ); // true => wait
  }

  /**
   *  Compiles the selected Java files of the context with the Java
   *  translator and adds the errors and warnings to the given list.
   */
  public boolean internalJavaCompile(Context context, ArrayList messages)
     throws Exception
  {
    // Checked before showCompileProgress is touched, so a busy compiler leaves it unchanged.
    if ( isBusy(context) )  throw new IllegalStateException();

    // A one-element array lets the anonymous Log set the flag from inside its callbacks.
    final boolean[] areThereErrors = new boolean[] { false };

    // showCompileProgress is static. The old value is restored in finally even when translation
    // throws.
    boolean savedValue = UnifiedBuildSystem.showCompileProgress;

    UnifiedBuildSystem.showCompileProgress = false;

    try
    {

      // Get files from context object and check they are java files

      Element[] files = context.getSelection();
      ArrayList sources = new ArrayList();

      for (Element file: files)
      {
         // One non-.java element in the selection aborts the whole call before anything is
         // translated.
         if (!file.getLongLabel().endsWith(".java"))
            throw new IllegalArgumentException();
         else
            sources.add(new IdeStorage((Node)file));
      }

      // Fetch java translator object.
      Translator javaTranslator =
         UnifiedBuildSystem.getInstance().getJavaTranslator();
      // With no Java translator registered, this is reported as ClassNotFoundException.
      if (javaTranslator == null) throw new ClassNotFoundException();

      Translator.Log log = new Translator.Log()
         {
            int errCnt, warningCnt;
            {
              initCounts();
            }

            private void initCounts()
            {
              errCnt = warningCnt = 0;
            }

            public void error(Storage source, int line, int col,
                              int errNumber, String errMsg)
            {
              areThereErrors[0] = true;
              // Message format: path "/p/A.java", line 12, column 5, number 300, text "x" gives
              // "/p/A.java(12,5):300:x".
              messages.add(source.getPath() + '(' + line + ',' +
                           col + "):" + errNumber + ':' + errMsg);
              errCnt++;
            }

            public void warning(Storage source, int line, int col,
                                int errNumber, String errMsg)
            {
              messages.add(source.getPath() + '(' + line + ',' + col +
                           "):" + errNumber + ':' + errMsg);
              warningCnt++;
            }

            public void clear(Storage source)
            {
            }

            public int nerrors()
            {
              return errCnt;
            }

            public int nwarnings()
            {
              return warningCnt;
            }
         };
      // acquire pointer to current project
      Project prj = context.getProject();

      // if couldn't get pointer to project from the context, use the active project.
      if (prj == null) prj = Ide.getActiveProject();

      // register the log and initiate translation.
      javaTranslator.setLog(log);
      // The last argument is always a new, empty list.
      javaTranslator.translate(prj, true, sources, new ArrayList());
    }
    catch (IllegalStateException e)
    {
      throw e;
    }
    catch (ClassNotFoundException e)
    {
      throw e;
    }
    catch (IllegalArgumentException e)
    {
      throw e;
    }
    finally
    {
      UnifiedBuildSystem.showCompileProgress = savedValue;
    }

    // Only errors make the result false; warnings are added to messages but do not affect it.
    return !areThereErrors[0];
  }

  public int compileInThread(Thread th, Project prj, ArrayList translators, boolean rebuild)
  {
     UnifiedBuildSystem ubs = UnifiedBuildSystem.getInstance();
     return ubs.compileInThread(th, prj, translators, rebuild);
  }

  private static OjcConfiguration
     getOjcConfig(Project prj)
  {
    return OjcConfiguration.getInstance(prj);
  }

  static boolean getReverseCopyRes(Project prj)
  {
     OjcConfiguration oc = getOjcConfig(prj);
     // With no configuration the result is false, and getCopyRes returns null, so isCopyable then
     // returns false for every element.
     return oc != null
             ? oc.getReverseCopyRes()
             : false;
  }

  static String[] getCopyRes(Project prj)
  {
     OjcConfiguration oc = getOjcConfig(prj);
     return oc != null
             ? oc.getCopyRes()
             : null;
  }

  static boolean isCopyable(String name,
                             String[] copyResSpec, boolean reverseCopy)
  {
     // A null name or a null spec counts as no match. Matching is by suffix only. With spec
     // {".gif"} and name "a/b.gif": false reverse gives true; true reverse gives false (that name
     // is excluded).
     if (name == null || copyResSpec == null) return reverseCopy;
     for (int i = 0; i < copyResSpec.length; i++)
     {
        if (name.endsWith(copyResSpec[i]))
          // positive match
          return !reverseCopy;
     }
     // no match
     return reverseCopy;
  }

  static boolean isCopyable(Element  element,
                             String[] copyResSpec, boolean reverseCopy)
  {
     // A null element is never copyable, whatever reverseCopy is. This differs from a null name
     // above.
     if (element == null) return false;
     String name;
     if (element instanceof Node)
     {
        URL url = ((Node)element).getURL();
        // A Node is matched by its URL path, so a suffix may include directories. Without a URL
        // the short label is used.
        name = (url != null)? url.getPath(): element.getShortLabel();
     }
     else
       name = element.getShortLabel();
     return isCopyable(name, copyResSpec, reverseCopy);
  }

  static boolean isCopyable(Element element, Project prj)
  {
     return isCopyable(element, getCopyRes(prj), getReverseCopyRes(prj));
  }

  /**
   * Adds a CopyListener to the compiler.
   * If the copy listener passed to this method is already on the list
   * of copy listeners maintained by this compiler object, this
   * method does nothing and returns false. Otherwise this method
   * registers the copy listener and returns true.
   *
   * @param l a CopyListener that is notified during a copy event.
   *
   * @return  true if the copy listener is added, false if the listener
   *          is already registered for copy notification.
   *
   */
  public synchronized boolean addCopyListener (CopyListener l)
  {
        // Membership is by identity (==), not equals, so an equal but distinct listener is still
        // added.
        for( int i=0; i<copyListeners.size(); i++ )
          if( (CopyListener)copyListeners.get(i) == l )
            return false;

    copyListeners.add(l);
    return true;
  }

  /**
   * Removes a CopyListener from the compiler.
   * If the copy listener passed to this method is the same
   * object on the list
   * of copy listeners maintained by this compiler object,
   * this method unregisters that listener for copy notification and
   * returns true. Otherwise, this method does
   * nothing and returns false.
   *
   * @param l a CopyListener that is notified during a copy event.
   *
   * @return  true if the copy listener is removed, false if the listener
   *          is not registered for copy notification.
   *
   */
  public synchronized boolean removeCopyListener (CopyListener l)
  {
    for( int i=0; i<copyListeners.size(); i++ )
    {
      if ( (CopyListener)copyListeners.get(i) == l )
      {
        copyListeners.remove(i);
        return true;
      }
    }

    return false;
  }



  /**
   * Adds a BuildSystemListener to the compiler. Registered listeners are
   * notified before and after each build.
   * If the listener passed to this method is already on the list
   * of listeners maintained by this compiler object, this
   * method does nothing and returns false. Otherwise this method
   * registers the listener to receive the build events and returns
   * true.
   *
   * @param l a BuildSystemListener that is notified before and after
   *           each build request.
   *
   * @return  true if the listener is added, false if the listener
   *          is already registered to receive build events.
   *
   */
  @Override
  public synchronized boolean addBuildSystemListener(
                  BuildSystemListener l)
  {
    for( int i=0; i<buildListeners.size(); i++ )
      if( (BuildSystemListener)buildListeners.get(i) == l )
        return false;

    buildListeners.add(l);
    return true;
  }

  /**
   * Removes a BuildSystemListener from the compiler.
   * If the listener passed to this method is the same
   * object on the list
   * of listeners maintained by this compiler object,
   * this method unregisters that listener and
   * returns true. Otherwise, this method does
   * nothing and returns false.
   *
   * @param l a BuildSystemListener that is notified during a build.
   *
   * @return  true if the listener is removed, false if the listener
   *          is not registered to receive build events.
   *
   */
  @Override
  public synchronized boolean removeBuildSystemListener(BuildSystemListener l)
  {
    for( int i=0; i<buildListeners.size(); i++ )
    {
      if( (BuildSystemListener)buildListeners.get(i) == l )
      {
        buildListeners.remove(i);
        return true;
      }
    }

    return false;
  }

  /**
   * Invoked by the compiler at the point where a build is ready to
   * start. Notifies every registered listener.
   */
  void invokeListenersBegin(Context ctx) throws BuildSystemVetoException
  {
     // The listener array is a snapshot taken under the lock, and callbacks run without holding
     // the monitor. A listener may therefore add or remove listeners while being notified. A
     // BuildSystemVetoException from one listener skips the rest.
     BuildSystemListener[] arr = getBuildSystemListenersArray();

     if (arr == null) return;

     for (int i = 0; i < arr.length; i++)
     {
       arr[i].buildWillStart(ctx);
     }
  }

  /**
   * Invoked by the build thread at the point where a build is finished.
   */
  void invokeListenersFinish(IdeLog ideLog) throws BuildSystemVetoException
  {
      BuildSystemListener[] arr = getBuildSystemListenersArray();

      if (arr == null) return;

      for (int i = 0; i < arr.length; i++) {
        // The breakpoint count is always passed as 0.
        arr[i]
           .buildFinished(ideLog.nerrors(), ideLog.nwarnings(),0);
      }
    }

  private synchronized BuildSystemListener[] getBuildSystemListenersArray()
  {
    // Returns null rather than an empty array when there are no listeners; both callers check for
    // null.
    if (buildListeners == null || buildListeners.size() == 0)
      return null;
    BuildSystemListener[] arr = new BuildSystemListener[buildListeners.size()];
    int i = 0;
    for (Iterator iter = buildListeners.iterator(); iter.hasNext();) {
      arr[i++] =
        (BuildSystemListener) iter.next();
    }
    return arr;
  }




  /**
   *
   * @param wait if true and a build is running, waits for it to finish
   *             before locking. If false, returns false when already busy.
   * @return     true if the lock was obtained, false if not.
   */
  @Override
  public boolean lock(Context ctx, boolean wait)
  {
    // If waiting, an interrupt ends the wait and the lock is still attempted. Either way
    // UnifiedBuildSystem.lock decides the result.
    if (isBusy(ctx))
    {
      if(!wait)
        return false;
      else
        try{ UnifiedBuildSystem.getInstance().join(0);
           }catch (InterruptedException t) {}
    }

    return UnifiedBuildSystem.getInstance().lock(ctx);
  }

  @Override
  public boolean unlock(Context ctx)
  {
    // ctx is not passed on; unlocking does not depend on it.
    return UnifiedBuildSystem.getInstance().unlock();
  }

  public LogPage getOutputLog()
  {
    if ( outputLog == null )
    {
          IdeArgs args = Ide.getIdeArgs();
      // Without a UI, or with -make or -rebuild, output goes to System.out.
      if (args.getCreateUI() &&
              (!args.hasArg("-make") && !args.hasArg("-rebuild"))) {
        LogManager logManager = LogManager.getLogManager();
        outputLog = logManager.getMsgPage();
      } else {
        outputLog = new OutputStreamLogPage(System.out);
      }
    }
    return outputLog;
  }


  @Override
  public void logOutMsg(final String text)
  {
    try
    {
      invokeAsap(new Runnable() { public void run() { getOutputLog().log(text); } } );
    }
      catch(Throwable t){ Assert.printStackTrace(t); }
  }

  void logOutStartBuild()
  {
    invokeAsap( new Runnable()
    {
      public void run()
      {
        if (UnifiedBuildSystem.showCompileProgress)
        {
           logOutMsg(msgStart + "\n");
        }
        setStatusBarText(msgStart);
        LogPage log = getErrorLog();
        UnifiedBuildSystem.ideLog.registerAsynchronousLogPage(log);
        // The error log is cleared before a build only when the option is on and compiler.log is
        // not "tablestyle".
        if (   Ide.getEnvironOptions().getClearCompilerLogBeforeCompile()
            && ( System.getProperty("compiler.log") == null
                 || !System.getProperty("compiler.log").equals("tablestyle")))
           log.clearAll();
      }
    } );
  }

  private void _logOutEndBuild(int filesBuilt, int cleanAll)
  {

    IdeLog ideLog = UnifiedBuildSystem.ideLog;

    if (ideLog == null ) return;

    DateFormat timeFormatter = DateFormat.getTimeInstance(DateFormat.MEDIUM);
    // Prefixes each end-of-build message with the medium-style local time in brackets.
    String timeMsg = "[" + timeFormatter.format(new Date()) + "] ";

    // cleanAll selects the message: 0 means a build, 1 a completed clean, any other positive value
    // a cancelled clean.
    if (cleanAll > 0)
    {
      String msg = timeMsg + (cleanAll == 1 ? cleanCompleted : cleanCancelled);
      if (UnifiedBuildSystem.showCompileProgress)
      {
         logOutMsg(msg + "\n");
      }
      setStatusBarText(msg);
    }
    else
    if ( ideLog.nerrors() + ideLog.nwarnings() > 0 )
    {
      String msgFailure = timeMsg +
                          CompArb.format(CompArb.COMPILE_FINISH,
                                         Integer.toString(ideLog.nerrors()),
                                         Integer.toString(ideLog.nwarnings()));

      if (UnifiedBuildSystem.showCompileProgress)
      {
         logOutMsg(msgFailure + "\n");
      }
      setStatusBarText(msgFailure);
      // The error page is unregistered after a build but stays registered after a clean.
      ideLog.unregisterAsynchronousLogPage(getErrorLog());
    }
    else
    {
      // With no errors or warnings, filesBuilt 0 selects the nothing-to-build message.
      String msg = timeMsg + (filesBuilt == 0 ? msgNothingToBuild : msgSuccess);

      if (UnifiedBuildSystem.showCompileProgress)
      {
         logOutMsg(msg + "\n");
      }
      setStatusBarText(msg);
      ideLog.unregisterAsynchronousLogPage(getErrorLog());
    }

  }

  private void setStatusBarText(String message)
  {
    if (Ide.getIdeArgs().getCreateUI())
      Ide.getStatusBar().setText(message);
  }

  void logOutEndBuild(final int filesBuilt, final int cleanAll)
  {
    invokeAsap( new Runnable()
    {
      public void run()
      {
        _logOutEndBuild(filesBuilt, cleanAll);
      }
    } );
  }

  public LogPage getErrorLog()
  {
    if ( errorLog == null )
    {
      IdeArgs args = Ide.getIdeArgs();
      // Without a UI, and for command-line builds (-make or -rebuild), errors go to System.err.
      if (!args.getCreateUI() || args.hasArg("-make") || args.hasArg("-rebuild"))
      {
        errorLog = new OutputStreamLogPage(System.err);
      }
      else
      // if the "compiler.log" property is "tablestyle" then error log will be in table mode
      if (System.getProperty("compiler.log") != null &&
           System.getProperty("compiler.log").equals("tablestyle"))
      {
         errorLog =
            new ProblemsPage();
      }
      else
      {
         errorLog =
            new CompilerPage();
      }

    }
    return errorLog;
  }


  public void registerTranslator(Translator tranlator)
  {
    UnifiedBuildSystem.getInstance().registerTranslator(tranlator);
  }

  public void unregisterTranslator(Translator tranlator)
  {
    UnifiedBuildSystem.getInstance().unregisterTranslator(tranlator);
  }

  public void registerNavigable(Navigable n)
  {
    // Before initialize creates compilerNavigable, child navigables passed here are dropped.
    if(compilerNavigable != null)
      compilerNavigable.addChildNavigable(n);
  }




  private static final String pkgName = "oracle.jdeveloper.compiler.";

  public static final String DISABLE_FILE_NOT_IN_PROJECT_WARNING =
     "disableFileNotInProjectWarning";

  public static final int MAKE_SELECTED_CMD_ID =
     Ide.findOrCreateCmdID("JCompiler.MAKE_SELECTED_CMD_ID");
  public static final String MAKE_SELECTED_CMD =
     pkgName + "MakeSelectedCommand";
  public static final int BUILD_SELECTED_CMD_ID =
     Ide.findOrCreateCmdID("JCompiler.BUILD_SELECTED_CMD_ID");
  public static final String BUILD_SELECTED_CMD =
     pkgName + "BuildSelectedCommand";
  public static final int MAKE_WORKINGSET_CMD_ID =
     Ide.findOrCreateCmdID("JCompiler.MAKE_WORKINGSET_CMD_ID");
  public static final String MAKE_WORKINGSET_CMD =
     pkgName + "MakeWorkingSetCommand";
  public static final int BUILD_WORKINGSET_CMD_ID =
     Ide.findOrCreateCmdID("JCompiler.BUILD_WORKINGSET_CMD_ID");
  public static final String BUILD_WORKINGSET_CMD =
     pkgName + "BuildWorkingSetCommand";
  public static final int MAKE_PROJECT_CMD_ID =
     Ide.findOrCreateCmdID("JCompiler.MAKE_PROJECT_CMD_ID");
  public static final String MAKE_PROJECT_CMD =
    pkgName + "MakeProjectCommand";
  public static final int BUILD_PROJECT_CMD_ID =
    Ide.findOrCreateCmdID("JCompiler.BUILD_PROJECT_CMD_ID");
  public static final String BUILD_PROJECT_CMD =
    pkgName + "BuildProjectCommand";
  public static final int MAKE_WORKSPACE_CMD_ID =
    Ide.findOrCreateCmdID("JCompiler.MAKE_WORKSPACE_CMD_ID");
  public static final String MAKE_WORKSPACE_CMD =
    pkgName + "MakeWorkspaceCommand";
  public static final int BUILD_WORKSPACE_CMD_ID =
    Ide.findOrCreateCmdID("JCompiler.BUILD_WORKSPACE_CMD_ID");
  public static final String BUILD_WORKSPACE_CMD =
    pkgName + "BuildWorkspaceCommand";
  public static final int MAKE_FOLDER_CMD_ID =
    Ide.findOrCreateCmdID("JCompiler.MAKE_FOLDER_CMD_ID");
  public static final String MAKE_FOLDER_CMD =
    pkgName + "MakeFolderCommand";
  public static final int CANCEL_BUILD_CMD_ID =
    Ide.findOrCreateCmdID("JCompiler.CANCEL_BUILD_CMD_ID");
  public static final String CANCEL_BUILD_CMD =
    pkgName + "CancelBuildCommand";
  public static final int CLEANALL_CMD_ID =
    Ide.findOrCreateCmdID("JCompiler.CLEANALL_CMD_ID");
  public static final String CLEANALL_CMD =
    pkgName + "CleanAllCommand";
  // ---------- JCompiler private data definition ----------

  private static final String msgStart =
              CompArb.getString(CompArb.COMPILE_STARTING);
  private static final String cleanCompleted =
              CompArb.getString(CompArb.CLEAN_COMPLETED);
  private static final String cleanCancelled =
              CompArb.getString(CompArb.CLEAN_CANCELLED);
  private static final String msgSuccess =
              CompArb.getString(CompArb.COMPILE_SUCCESSFUL);
  private static final String msgNothingToBuild =
              CompArb.getString(CompArb.COMPILE_NOTHINGTOBUILD);

  private static JCompiler instance;

  private LogPage outputLog;

  private LogPage errorLog;

  private Navigable compilerNavigable;
  private ArrayList buildListeners;

  private HashMap cachedProjects;

   private NodeListener cachedProjectsNL;

  /**
   * Package-private; add and remove are synchronized on this object.
   */
  ArrayList copyListeners;

  private boolean disableProjectUpdates;

  private ProjectChangeListener projectChangeListener;
}
