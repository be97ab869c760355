package oracle.jdevimpl.runner.debug;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuListener;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.IdeListener;
import oracle.ide.ceditor.CEToolTipProvider;
import oracle.ide.ceditor.CursorListener;
import oracle.ide.cmd.ExitCommand;
import oracle.ide.cmd.ShutdownHook;
import oracle.ide.compiler.BuildSystemListener;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.editor.EditorListener;
import oracle.ide.editor.EditorManager;
import oracle.ide.layout.IdeLayout;
import oracle.ide.layout.Layouts;
import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.runner.Debugger;
import oracle.ide.runner.DebuggerAdapter;
import oracle.ide.runner.DebuggerStartCallback;
import oracle.ide.runner.SmartDataProvider;
import oracle.ide.runner.ToolTipExpressionProvider;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.ViewSelectionListener;
import oracle.javatools.editor.gutter.GutterClickListener;
import oracle.jdeveloper.compiler.UnifiedBuildSystem;
import oracle.jdeveloper.model.JavaProject;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdeveloper.runner.Source;
import oracle.jdevimpl.runner.run.JRunner;

public final class JDebugger extends Debugger
  implements Addin, BuildSystemListener, CursorListener, GutterClickListener, Observer, ShutdownHook,
  EditorListener, Controller, ContextMenuListener, ViewSelectionListener, MenuListener,
  CEToolTipProvider, ActiveViewListener, IdeListener
{
  private DebugDockableFactory debugDockableFactory;
  private IdeLayout debugLayout;

  private DebugWindowSettings dbgSettings;

  private static ContextMenu contextMenu;

  /**
   * Number of class redefinitions currently in progress.
   */
  private volatile int duringClassRedefinition;

  private List<DebuggingProcess> debuggingProcesses;
  private List<DebuggingListener> debuggingListeners;

  // debuggerListeners -- a list of DebuggerAdapters
  private List debuggerListeners;

  private BreakpointsWindow breakpointsWindow;
  private ThreadsWindow threadsWindow;
  private StackWindow stackWindow;
  private SmartWindow smartWindow;
  private LocalsWindow localsWindow;
  private WatchWindow watchWindow;
  private ClassesWindow classesWindow;
  private HeapWindow heapWindow;
  private MonitorsWindow monitorsWindow;
  private DiagramWindow diagramWindow;
  private List inspectorWindows;
  private ObjectPreferences objectPreferences;
  private static JMenu debugMenu;

  private static List<SmartDataProvider> smartDataProviders = new ArrayList<>();
  private static List<ToolTipExpressionProvider> toolTipExpressionProviders = new ArrayList<>();

  @Override
  public void initialize()
  {
    // Registers this instance as the debugger before the rest of initialization runs.
    Debugger.setDebugger(this);
    initializeIDESettings();
    dbgSettings = DebugWindowSettings.getInstance();
    dbgSettings.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          debugWindowSettingsChanged();
        }
      });
    makeActions();
    declareShortcuts();
    addViewDebuggerSubMenu();
    addDebugMenu();
    debugDockableFactory = new DebugDockableFactory(this);
    // Called only for its side effect, creating and registering the debug layout at startup.
    getDebugLayout();
    EditorManager.getEditorManager().addEditorListener(this);
    Ide.addIdeListener(this);
    ExitCommand.addShutdownHook(this);
  }

  /**
   * The debugger never vetoes exit. Running processes are terminated in shutdown instead.
   */
  public boolean canShutdown()
  {
    return true;
  }

  public void shutdown()
  {
    EditorManager.getEditorManager().removeEditorListener(this);
    if(debuggingListeners != null)
    {
      // Iterates from the end so that an entry leaving the list during stopListening or terminate
      // does not shift the entries still to visit.
      for(int i = debuggingListeners.size()-1; i >=0 ; i--)
      {
        DebuggingListener debuggingListener = debuggingListeners.get(i);
        debuggingListener.stopListening();
      }
    }
    if(debuggingProcesses != null)
    {
      for(int i = debuggingProcesses.size() - 1; i >= 0; i--)
      {
        DebuggingProcess debuggingProcess = debuggingProcesses.get(i);
        debuggingProcess.terminate();
      }
    }
    // Preferences and breakpoints are saved after every process has been terminated.
    if(objectPreferences != null)
    {
      objectPreferences.save();
    }
    Breakpoint.saveBreakpoints();
    if(breakpointsWindow != null)
    {
      breakpointsWindow.shutDown();
    }
    if(threadsWindow != null)
    {
      threadsWindow.shutDown();
    }
    if(stackWindow != null)
    {
      stackWindow.shutDown();
    }
    if(smartWindow != null)
    {
      smartWindow.shutDown();
    }
    if(localsWindow != null)
    {
      localsWindow.shutDown();
    }
    if(watchWindow != null)
    {
      watchWindow.shutDown();
    }
    if(classesWindow != null)
    {
      classesWindow.shutDown();
    }
    if(heapWindow != null)
    {
      heapWindow.shutDown();
    }
    if(monitorsWindow != null)
    {
      monitorsWindow.shutDown();
    }
    if(diagramWindow != null)
    {
      diagramWindow.shutDown();
    }
    if(inspectorWindows != null)
    {
      for(Iterator iterator = inspectorWindows.iterator(); iterator.hasNext();)
      {
        InspectorWindow inspectorWindow = (InspectorWindow)iterator.next();
        inspectorWindow.shutDown();
      }

    }
  }

  @Override
  public void buildWillStart(Context context) {
    // Debug actions are Swing state, so they are updated on the event dispatch thread.
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          updateDebugActions();
        }
      });
  }

  @Override
  public void buildFinished(int errorCount, int warningCount, int infoCount) {    
    // The wait for the build system runs on its own thread so the caller is not blocked. The
    // action update is then handed to the event dispatch thread.
    new Thread("JDebuggerWaitForCompiler" ) {
      @Override
      public void run() {
        try {
          UnifiedBuildSystem.getInstance().join(0L);
        }
        catch (InterruptedException ex) {
          // ignored
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              updateDebugActions();
            }
          });
      }
    }.start();
  }
  
  public JMenu getDebugMenu()
  {
    return debugMenu;
  }

  public synchronized ContextMenu getContextMenu()
  {
    // Created lazily on first use.
    if(contextMenu == null)
    {
      contextMenu = new ContextMenu();
    }
    return contextMenu;
  }

  public boolean isDebugging()
  {
    // No process list yet means nothing is being debugged.
    if(debuggingProcesses != null)
      return !debuggingProcesses.isEmpty();
    else
      return false;
  }

  public void startDebugger(Context context, DebuggerStartCallback callBack)
  {
    DebuggingProcess process = new DebuggingProcess(context, callBack);
    process.start();
  }

  public void redefineClasses(Map compilerMap)
  {
    redefineClasses(null, compilerMap);
  }

  public void redefineClasses(final Project project, final Map compilerMap)
    {
    // A null project leaves outputDirectory null, which makes every live debugging process take
    // the redefinition.
    final URL outputDirectory = project == null ? null :
                                JavaProject.getInstance(project).getOutputDirectory();

    // The caller's map is copied now, so changes to it after this call do not reach the paused
    // work.
    final Map nameToGuts = new HashMap();
    nameToGuts.putAll(compilerMap);

    // Counts the redefinitions in progress; decremented once the paused work has run.
    duringClassRedefinition++;
      
    RunWhilePaused runWhilePaused = new RunWhilePaused() {
      public void run(DebuggingProcess debuggingProcess, boolean live) {
        // A process that is not live is skipped. The counter is still decremented through
        // runOnceLater.
        if (live) {
          Project jproject = debuggingProcess.getJProject();
          // Only redefine in processes whose project has the same output
          // directory or has that directory on its run class path.
          if (outputDirectory == null ||
              URLFileSystem.equals(outputDirectory,
                                    JavaProject.getInstance(jproject).getOutputDirectory())
              || PathsConfiguration.getInstance(jproject).getRunClassPath().contains(outputDirectory)) {
            debuggingProcess.redefineClasses(nameToGuts);
            Breakpoint.updateBreakpointIcons(Breakpoint.getBreakpoints
                                             (debuggingProcess.getWorkspace(),
                                              debuggingProcess.getProject()));
            updateBreakpointsWindowStatus();
          }
        }
      }
    };

    Runnable runOnceLater = new Runnable() {
      public void run() {
        duringClassRedefinition--;
      }
    };

    pauseAndInvoke(runWhilePaused, runOnceLater);
  }

  /**
   * Returns true if the specified string has proper structure for a stack trace
   * line that we can parse and use for showing the source file; otherwise,
   * returns false.
   */
  public boolean isStackTraceLine(String line)
  {
    try
    {
      int openParen = line.indexOf('(');
      if (openParen != -1)
      {
        int space = line.lastIndexOf(' ', openParen);
        int dot = line.lastIndexOf('.', openParen);
        int colon = line.indexOf(':', openParen);
        if (space != -1 && dot != -1 && colon != -1 &&
                            dot > space + 1 && colon > openParen + 1)
        {
          int closeParen = line.indexOf(')', colon);
          if (closeParen != -1 && closeParen > colon + 1)
          {
            // This parse only validates. A non-numeric line part throws, which is caught, so the
            // method returns false.
            int lineNumber = Integer.parseInt(line.substring(colon+1, closeParen));
            String classname = line.substring(space+1, dot);
            String filename = line.substring(openParen+1, colon);
            return true;
          }
        }
      }
    }
    catch (Exception ex)
    {
    }
    return false;
  }

  /**
   * Parses a stack trace line of the form "at pkg.Class.method(File.java:42)"
   * and shows the source file at that line. Returns false if the line cannot
   * be parsed or the source cannot be shown.
   */
  public boolean showSourceFileForStackTraceLine(Workspace workspace,
                                                 Project project, String line)
    {

    try {
      int openParen = line.indexOf('(');
      if (openParen != -1) {
        // The class is the text between the last space and the last dot before '('. For "at
        // a.b.Cls.m(Cls.java:42)" that is "a.b.Cls" (method "m" dropped), with file "Cls.java" and
        // line 42.
        int space = line.lastIndexOf(' ', openParen);
        int dot = line.lastIndexOf('.', openParen);
        int colon = line.indexOf(':', openParen);
        if (space != -1 && dot != -1 && colon != -1 &&
            dot > space + 1 && colon > openParen + 1) {
          int closeParen = line.indexOf(')', colon);
          if (closeParen != -1 && closeParen > colon + 1) {
            int lineNumber = Integer.parseInt(line.substring(colon + 1, closeParen));
            String classname = line.substring(space + 1, dot);
            String filename = line.substring(openParen + 1, colon);
            String pkg;
            // Example: "a.b.Cls" gives package "a.b". A class without a dot is in the default
            // package, so the package is "".
            int lastDot = classname.lastIndexOf('.');
            if (lastDot != -1) {
              pkg = classname.substring(0, lastDot);
            }
            else {
              pkg = "";
            }
            // The class name in a stack trace line is taken as fully qualified.
            return Source.showSourceFile(workspace, project, pkg,
                                                   classname, filename, lineNumber,
                                                   false, null);
          }
        }
      }
    }
    catch (Exception ex) {
    }
    return false;
  }

  /**
   * Like showSourceFileForStackTraceLine, but only parses the line and finds the
   * source URL, with the line number as its reference part, so the source can be
   * shown later. Returns null if the line cannot be parsed.
   */
  public URL parseStackTraceLine(Workspace workspace, Project project,
                                                 String line)
  {
    try {
      int openParen = line.indexOf('(');
      if (openParen != -1) {
        int space = line.lastIndexOf(' ', openParen);
        int dot = line.lastIndexOf('.', openParen);
        int colon = line.indexOf(':', openParen);
        if (space != -1 && dot != -1 && colon != -1 &&
            dot > space + 1 && colon > openParen + 1) {
          int closeParen = line.indexOf(')', colon);
          if (closeParen != -1 && closeParen > colon + 1) {
            int lineNumber = Integer.parseInt(line.substring(colon + 1, closeParen));
            String classname = line.substring(space + 1, dot);
            String filename = line.substring(openParen + 1, colon);
            String pkg;
            int lastDot = classname.lastIndexOf('.');
            if (lastDot != -1) {
              pkg = classname.substring(0, lastDot);
            }
            else {
              pkg = "";
            }
            // The class name in a stack trace line is taken as fully qualified.
            URL url = Source.findSourceFile(workspace, project, pkg, filename);
            // The line number travels as the URL reference part, for example ".../Cls.java#42".
            // The URL overload of showSourceFileForStackTraceLine reads it back.
            URL urlWithLine = URLFactory.replaceRefPart(url, Integer.toString(lineNumber));
            return urlWithLine;
          }
        }
      }
    }
    catch (Exception ex) {
    }
    return null;
  }

  /**
   * Shows the source for a URL produced by parseStackTraceLine, whose
   * reference part holds the line number.
   */
  public boolean showSourceFileForStackTraceLine(Workspace workspace,
                                                 Project project, URL urlWithLine)
    {
    // A missing or non-numeric reference part leaves the line number at 0.
    int lineNumber = 0;
    try {
      String ref = urlWithLine.getRef();
      lineNumber = Integer.parseInt(ref);
    }
    catch(Exception e) { }
    // The line reference is removed before the URL is used to locate the file.
    URL url = URLFactory.replaceRefPart(urlWithLine, null);
    return Source.showSourceFile(workspace, project, url, lineNumber, true);
  }

  public void addSmartDataProvider(SmartDataProvider smartDataProvider)
  {
    smartDataProviders.add(smartDataProvider);
  }

  public void removeSmartDataProvider(SmartDataProvider smartDataProvider)
  {
    smartDataProviders.remove(smartDataProvider);
  }

  public void addToolTipExpressionProvider(ToolTipExpressionProvider toolTipExpressionProvider)
  {
    toolTipExpressionProviders.add(toolTipExpressionProvider);
  }

  public void removeToolTipExpressionProvider(ToolTipExpressionProvider toolTipExpressionProvider)
  {
    toolTipExpressionProviders.remove(toolTipExpressionProvider);
  }

  public void addRunAndDebugToContextMenu(ContextMenu popup, Context context)
  {
    JRunner.getInstance().insertRunnableItems(popup, context);
    insertRunnableItems(popup, context);
  }

  public void addDebuggerListener(DebuggerAdapter debuggerListener)
  {
    synchronized(debuggerListeners)
    {
      // Adding a listener that is already registered has no effect.
      if(debuggerListeners.contains(debuggerListener) != true)
        debuggerListeners.add(debuggerListener);
    }
  }

  public void removeDebuggerListener(DebuggerAdapter debuggerListener)
  {
    synchronized(debuggerListeners)
    {
      debuggerListeners.remove(debuggerListener);
    }
  }

  public Object evaluateNumericExpression(String expression)
  {
    JavaEvaluator evaluator = new JavaEvaluator(new DebugContext(), false);
    Object value = evaluator.evaluate(expression);
    // Any result that is not an EvaluationInfo gives null.
    if(value instanceof EvaluationInfo)
    {
      EvaluationInfo eval = (EvaluationInfo)value;
      return eval.getWrappedValue();
    }
    else
    {
      return null;
    }
  }

  public void addObjectPreferencesExpression(String className, String expression, boolean select)
  {
    // Called for its side effect of making sure objectPreferences exists before it is used.
    getObjectPreferences();
    objectPreferences.addValueExpressionSuggestion(className, expression);
    if(select == true)
    {
      objectPreferences.setValueExpression(className, expression);
    }
  }

  public void addObjectPreferencesExpansion(String className, String expansion, boolean select)
  {
    getObjectPreferences();
    objectPreferences.addExpandExpressionSuggestion(className, expansion);
    if(select == true)
    {
      objectPreferences.setExpandExpression(className, expansion);
    }
  }
  
  DebuggerAdapter[] getDebuggerListeners()
  {
    synchronized(debuggerListeners)
    {
      // Returns a snapshot so callers can notify the listeners without holding the lock.
      return (DebuggerAdapter[])debuggerListeners.toArray(new DebuggerAdapter[debuggerListeners.size()]);
    }
  }

  synchronized IdeLayout getDebugLayout()
  {
    if(debugLayout == null)
    {
      ExtensionRegistry r = ExtensionRegistry.getOracleRegistry();
      URL url = r.getSystemDirectory("oracle.ide");
      // The file name is appended directly to the path, so it relies on getPath ending in '/'.
      String filename = url.getPath() + "Debugging" + ".layout";
      debugLayout = new IdeLayout(URLFactory.newFileURL(filename), DbgArb.getString(600),
                                  DbgArb.getInstance(), 601);
      // Marks this layout as the debug layout through a property.
      debugLayout.setProperty("debugLayout", Boolean.toString(true));
      Layouts.getLayouts().add(debugLayout);
    }
    return debugLayout;
  }
}
