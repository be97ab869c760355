package oracle.jdevimpl.runner.debug;
import java.util.List;
import javax.swing.event.MenuListener;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeListener;
import oracle.ide.ceditor.CEToolTipProvider;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.CursorListener;
import oracle.ide.cmd.ShutdownHook;
import oracle.ide.compiler.BuildSystemListener;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.EditorListener;
import oracle.ide.log.LogManager;
import oracle.ide.log.LogPage;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.runner.Debugger;
import oracle.ide.runner.RunLogPage;
import oracle.ide.runner.RunProcess;
import oracle.ide.runner.Runner;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.ViewSelectionListener;
import oracle.javatools.editor.gutter.GutterClickListener;
import oracle.jdeveloper.runner.RunConfiguration;

//
// The JDebugger drives the Java IDE Debugger Features.
//

public final class JDebugger extends Debugger
  implements BuildSystemListener, ViewSelectionListener, IdeListener, ShutdownHook, Addin, CursorListener, Observer,
             MenuListener, CEToolTipProvider, GutterClickListener, EditorListener, Controller,
             ContextMenuListener, ActiveViewListener  {

    //
    // settings
    //

    private DebugWindowSettings dbgSettings;

    private Workspace activeWorkspace;
    private Project   activeProject;
    private List[]    activeBreakpoints;
    private         DebuggingProcess activeDebuggingProcess;

    // volatile is used for this variable which is accessed by many threads.  We might get
    // stale values without it, and it does not hurt to make it volatile
    private volatile int duringClassRedefinition;
    /**
     * Records whether this object is currently registered as a tooltip provider on the open
     * editors.
     */
    private boolean isToolTipProvider;
    private     ToolTipEvaluator toolTipEvaluator;

 
    private     BreakpointsWindow breakpointsWindow;
    private     ThreadsWindow threadsWindow;


    
  
    /**
     * Only actions whose command id is in this list pass updateIfVisible. Any other action given
     * to updateIfVisible is not updated there.
     */
    private boolean isActionVisible(IdeAction action) {
      int commandId = action.getCommandId();
      return (
            // Run commands
            commandId == DEBUG_PROJECT_CMD_ID ||
            commandId == DEBUG_RESUME_CMD_ID ||
            commandId == DEBUG_STEPOVER_CMD_ID ||
            commandId == DEBUG_STEPINTO_CMD_ID ||
            commandId == DEBUG_STEPOUT_CMD_ID ||
            commandId == DEBUG_STEPTOENDOFMETHOD_CMD_ID ||
            commandId == DEBUG_PAUSE_CMD_ID ||
            commandId == DEBUG_RESET_CMD_ID ||
            commandId == DEBUG_GC_CMD_ID ||
            
            // RunLogPage view commands, which are shown when Log view is visible
            commandId == LOG_WINDOW_CANCEL_DEBUG_CONNECTION_CMD_ID ||
            commandId == LOG_WINDOW_SHOWIP_CMD_ID ||
            commandId == LOG_WINDOW_RESUME_CMD_ID ||
            commandId == LOG_WINDOW_STEPOVER_CMD_ID ||
            commandId == LOG_WINDOW_STEPINTO_CMD_ID ||
            commandId == LOG_WINDOW_STEPOUT_CMD_ID ||
            commandId == LOG_WINDOW_STEPTOENDOFMETHOD_CMD_ID ||
            commandId == LOG_WINDOW_STEPOVERBC_CMD_ID ||
            commandId == LOG_WINDOW_STEPINTOBC_CMD_ID ||
            commandId == LOG_WINDOW_PAUSE_CMD_ID ||
            commandId == LOG_WINDOW_RESET_CMD_ID ||        
            commandId == LOG_WINDOW_GC_CMD_ID);
    }  

    /**
     * ctx is a one-element holder shared across a batch of calls, so the context is fetched at
     * most once per batch and only if some action needs it. A caller may pre-fill ctx[0], and that
     * context is then used instead of the last active view's.
     */
    private void updateIfVisible(IdeAction action, Context[] ctx) {
      if (isActionVisible(action)) {
        // we need it, create a new context or reuse it
        if (ctx[0] == null) {
          ctx[0] = Ide.getMainWindow().getLastActiveView().getContext();
        }
        update(action, ctx[0]);
      }
    }  
    
    private void updateIfNotVisible(IdeAction action, Context[] ctx) {
      // Updates the action only when it is not one of the visible commands
      if (! isActionVisible(action)) {
        // we need it, create a new context or reuse it
        if (ctx[0] == null) {
          ctx[0] = Ide.getMainWindow().getLastActiveView().getContext();
        }
        update(action, ctx[0]);
      }
    } 

    private void checkCommandsBecauseActiveProjectChanged() {
      updateDebugActions();      
    }

    private void checkCommandsBecauseActiveViewChanged() {
        updateDebugActions();      
      
        // A fresh holder is used so the context reflects the newly active view, not one cached
        // before the change.
        Context[] ctx = new Context[1];
        

        updateIfVisible(actionDebugRunToCursor, ctx);
        updateIfVisible(actionDebugSetNextStatement, ctx);
     
        checkCommandsForTopLogPage();
        
      }      
 
    private void checkCommandsBecauseViewSelectionChanged() {
        updateDebugActions();
    }
    
    /**
     * With no active debugging process, cursor moves update nothing.
     */
    private void checkCommandsBecauseCursorMoved() {
      if (activeDebuggingProcess != null) {
        Context[] ctx = new Context[1];
        
        updateIfVisible(actionDebugRunToCursor, ctx);
        updateIfVisible(actionDebugSetNextStatement, ctx);          
      }
    }      
 
  
  
    /**
     * Any nonzero duringClassRedefinition suppresses tooltips, as does a missing or running
     * process or the tooltip setting being off.
     */
    private boolean shouldProvideToolTip() {
        if (duringClassRedefinition==0 && 
            activeDebuggingProcess != null && 
            activeDebuggingProcess.isStopped() &&
            dbgSettings.isShowToolTipInCodeEditor()) {
          return true;
        } else {
          return false;
        }   
    }     
    
  
    /**
     * Editors are changed only when the wanted state differs from isToolTipProvider. This way each
     * open editor gets this provider added once and removed once. Editors opened after the switch
     * are not touched here.
     */
    private void updateToolTipProvider() {

      boolean should = shouldProvideToolTip();
      if (isToolTipProvider != should) {
          // the provider state changes
          isToolTipProvider = should;
          CodeEditor[] ceditors = SourceIcon.getOpenCodeEditors();
          if (isToolTipProvider) {

              // we need to start providing tooltips (i.e. add ourself to
              // each open editor)
              for (int i = ceditors.length-1;  i >= 0;  --i) 
                ceditors[i].addCEToolTipProvider(this);
          }
          else {
              // we need to stop providing tooltips (i.e. remove ourself from
              // each open editor)
              if (toolTipEvaluator != null)
                toolTipEvaluator.clearEvaluator();
              
              for (int i = ceditors.length-1;  i >= 0;  --i) 
                ceditors[i].removeCEToolTipProvider(this);

          }
      }
    }  
    
    private void checkCommandsBecauseActiveDebuggingProcessChanged() {

      updateToolTipProvider();   

      // One context, fetched lazily, serves all fifteen updates.
      Context[] context = new Context[1];          
      updateIfVisible(actionDebugPause, context);
      updateIfVisible(actionDebugResume, context);      
      updateIfVisible(actionDebugDetach, context);
      updateIfVisible(actionDebugReset, context);
      updateIfVisible(actionDebugStepOver, context);
      updateIfVisible(actionDebugStepOverBC, context);
      updateIfVisible(actionDebugStepInto, context);
      updateIfVisible(actionDebugStepIntoBC, context);
      updateIfVisible(actionDebugStepOut, context);
      updateIfVisible(actionDebugStepToEndOfMethod, context);
      updateIfVisible(actionDebugContinueStep, context);
      updateIfVisible(actionDebugRunToCursor, context);
      updateIfVisible(actionDebugSetNextStatement, context);
      updateIfVisible(actionDebugShowIP, context);
      updateIfVisible(actionDebugGC, context);
      
    
      
    }
      
    /**
     * If the DebuggingProcess changes then all the commands that modify or query the state of 
     * the debuggee need to be updated.
     */
    void checkCommandsBecauseDebuggingProcessStateChanged(DebuggingProcess debuggingProcess) {

    // State changes of a process other than the active one leave the debug actions alone. The top
    // log page is still rechecked below, because it may track that other process.
    if (debuggingProcess == activeDebuggingProcess) {
      //resend enable to debug actions based on running state
      updateToolTipProvider();

      Context[] context = new Context[1];
      updateIfVisible(actionDebugPause, context);
      updateIfVisible(actionDebugResume, context);      
      updateIfVisible(actionDebugDetach, context);
      updateIfVisible(actionDebugReset, context);
      updateIfVisible(actionDebugStepOver, context);
      updateIfVisible(actionDebugStepOverBC, context);
      updateIfVisible(actionDebugStepInto, context);
      updateIfVisible(actionDebugStepIntoBC, context);
      updateIfVisible(actionDebugStepOut, context);
      updateIfVisible(actionDebugStepToEndOfMethod, context);
      updateIfVisible(actionDebugContinueStep, context);
      updateIfVisible(actionDebugRunToCursor, context);
      updateIfVisible(actionDebugSetNextStatement, context);
      updateIfVisible(actionDebugShowIP, context);
      updateIfVisible(actionDebugGC, context);
      
    }

      // Runs for every process, active or not.
      checkCommandsForTopLogPage();
    }

    
    /**
     * Examines the state of the top RunLogPage to see if it tracks a DebuggingProcess.
     */
    private void checkCommandsForTopLogPage() {
      
      LogPage lp = LogManager.getIdeLogWindow().getPage();
      if (lp instanceof RunLogPage) {

          // Allow the log window actions through if they exist
          Context[] context = new Context[1];
          // The log page view's context is pre-filled so the log window actions are updated
          // against that page, not the last active view.
          context[0] = lp.getLogPageView().getContext();
              
          // is this a debugging process
          DebuggingProcess dProcess = findDebuggingProcess((RunLogPage)lp, true);
          if (dProcess != null) {
            updateIfVisible(actionLogWindowCancelDebugConnection, context);     
          }
          
          dProcess = findDebuggingProcess((RunLogPage)lp, false);
          if (dProcess != null) {
            updateIfVisible(actionLogWindowShowIP, context);
            updateIfVisible(actionLogWindowResume, context);      
            updateIfVisible(actionLogWindowStepOver, context);
            updateIfVisible(actionLogWindowStepInto, context);
            updateIfVisible(actionLogWindowStepOut, context);
            updateIfVisible(actionLogWindowStepToEndOfMethod, context);
            updateIfVisible(actionLogWindowStepOverBC, context);
            updateIfVisible(actionLogWindowStepIntoBC, context);
            updateIfVisible(actionLogWindowPause, context);
            updateIfVisible(actionLogWindowReset, context);        
            updateIfVisible(actionLogWindowGC, context);        
          
          }
       }
    }      
    

    private void checkCommandsBecauseTracingChanged() {
      Context[] ctx = new Context[1];        
      updateIfVisible(actionDebugStepOver, ctx);
      updateIfVisible(actionDebugStepOverBC, ctx);
      updateIfVisible(actionDebugStepInto, ctx);
      updateIfVisible(actionDebugStepIntoBC, ctx);
      updateIfVisible(actionDebugStepToEndOfMethod, ctx);
      checkCommandsForTopLogPage();
    }

    private boolean canStartProcess(Context contextIn) {
      
      // can't start a debugging process while java compiler is busy
      oracle.ide.compiler.Compiler compiler = oracle.ide.compiler.Compiler.getCompiler();
      // No debugging process may start while the compiler reports busy, whatever the context.
      if ((compiler != null) && compiler.isBusy(null))
        return false;
      
      Context context = contextIn;
      
      Node contextNode;
      if (context != null) {
        // A context whose run node is its own project is dropped to null, so the check below falls
        // back to the active project.
        contextNode = RunProcess.getContextNodeForRun(context);
        // if the context is a Project, then just test the activeProject
        if (contextNode instanceof Project && contextNode == context.getProject())
            context = null;
      }
      boolean startEnabled = false;
      if (context != null) {
        // see if context can be run
        startEnabled = isContextNodeRunnable(context);
      } 
      else {
        // With an active project, starting is enabled without asking whether any node is runnable.
        if(activeProject != null)
          startEnabled = true;
       else {
          // the activeProject is null - test the context of the last active view
          Context activeProjectContext = new Context(Ide.getMainWindow().getLastActiveView().getContext());
  
          if (activeProjectContext != null) {
              startEnabled = isContextNodeRunnable(activeProjectContext);
          }
        }
      }
      return startEnabled;
    }

    private boolean isContextNodeRunnable(Context context) {
      Node contextNode = RunProcess.getContextNodeForRun(context);
      
      if (contextNode != null) {
        if (Runner.getRunner().couldNodeBeRunnable(contextNode, DebuggingProcess.starterFactorySubClass))
          return true;
      }
      
      return false;
    }
    
    private void startProcess(Context context) {     
      DebuggingProcess dProcess = createDebuggingProcess(context);
      dProcess.start();
    }
    
    private DebuggingProcess createDebuggingProcess(Context context) {
      // Running the active project is done with a null context, and DebuggingProcess receives
      // null.
      if((activeProject != null) && (context != null)) {
        Node contextNode = RunProcess.getContextNodeForRun(context);
        // if the node is the active project, run without a context
        if(contextNode == activeProject)
          context = null;
      }
      
      if (context != null) {
        Workspace w = context.getWorkspace();
        Project p = context.getProject();
        
        // If either the workspace or the project is missing, both are replaced by the active pair,
        // so a mixed pair is never set.
        if (w == null || p == null) {
          w = activeWorkspace;
          p = activeProject;
        }
        
        // This writes into the caller's context object, not a copy.
        context.setWorkspace(w);
        context.setProject(p); 
      }
      
      DebuggingProcess debuggingProcess = new DebuggingProcess(context);
      
      return debuggingProcess;
    }
  
    /**
     * True only when the selection is non-empty and every element is a DebuggingListener. A null
     * or empty selection gives false.
     */
    private boolean canStopListening(Context context) {

      Element[] elements = context.getSelection();
      if (elements != null && elements.length > 0) {
        for (int i = elements.length - 1; i >= 0; i--) {
          Element element = elements[i];
          if (element instanceof DebuggingListener) {
            // Do nothing
          } 
          else
            return false;
        }
        return true;
      }
      return false;
    }
    
    /**
     * Non-listener elements in the selection are ignored.
     */
    private void stopListening(Context context) {

      Element[] elements = context.getSelection();
      if (elements != null && elements.length > 0) {
        for (int i = elements.length - 1; i >= 0; i--) {
          Element element = elements[i];
          if (element instanceof DebuggingListener) {
            DebuggingListener debuggingListener = (DebuggingListener)element;
            debuggingListener.stopListening();
          }
        }
      }
    }
    
    /**
     * True only when the selection is non-empty and every element is a DebuggingProcess that can
     * detach. One other element makes it false.
     */
    private boolean canDetachDebugger(Context context) {
      
      Element[] elements = context.getSelection();
      if (elements != null && elements.length > 0) {
        for (int i = elements.length - 1; i >= 0; i--) {
          Element element = elements[i];
          if (element instanceof DebuggingProcess) {
            DebuggingProcess debuggingProcess = (DebuggingProcess)element;
            if (debuggingProcess.canDetach())
              ; // Do nothing
            else
              return false;
          } 
          else
            return false;
        }
        return true;
      }
      return false;
    }
    
    /**
     * canDetach is checked again per element, so a process whose state changed since enabling is
     * skipped.
     */
    private void detachDebugger(Context context) {

      Element[] elements = context.getSelection();
      if (elements != null && elements.length > 0) {
        for (int i = elements.length - 1; i >= 0; i--) {
          Element element = elements[i];
          if (element instanceof DebuggingProcess) {
            DebuggingProcess debuggingProcess = (DebuggingProcess)element;
            if (debuggingProcess.canDetach()) {
              debuggingProcess.detach();
            }
          }
        }
      }
    }

    /**
     * The window captures the workspace, project and breakpoints current at its first creation.
     * With forceCreate false this may return null.
     */
    BreakpointsWindow getBreakpointsWindow(boolean forceCreate) {

      if (breakpointsWindow == null && forceCreate) {
        breakpointsWindow = new BreakpointsWindow(activeWorkspace, 
                  activeProject, activeBreakpoints);
      }
      
      return breakpointsWindow;
    }


  /**
   * An existing stack window is linked here. getStackWindow makes the same link when the stack
   * window comes second.
   */
  ThreadsWindow getThreadsWindow(boolean forceCreate) {

      if (threadsWindow == null && forceCreate) {
          threadsWindow = new ThreadsWindow();
          if (stackWindow != null)
            threadsWindow.setStackWindow(stackWindow);
        }
    
      
      return threadsWindow;
    }
  
  
  /**
   * The threads window is obtained first so that, when it exists, it is linked to the new stack
   * window below. Links to locals and watches are made from whichever window is created second.
   */
  StackWindow getStackWindow(boolean forceCreate) {
    
     // the threads window is created before the stack window
     getThreadsWindow(forceCreate);
     if (stackWindow == null && forceCreate) {
       stackWindow = new StackWindow();
      
       // Allow the threadsWindow to put on selection requests on the stack
       if (threadsWindow != null)
         threadsWindow.setStackWindow(stackWindow);
       // Allow the stackWindow to put selection requests on locals
       if (localsWindow != null)
         stackWindow.setLocalsWindow(localsWindow);
      
       // Allow the stackWindow to put selection requests on watches
       if (watchWindow != null)
         stackWindow.setWatchWindow(watchWindow);      
     }
      
     return stackWindow;
   }
  
  
  /**
   * A process already running is told about the new window, so it need not wait for the next event
   * to use it.
   */
  SmartWindow getSmartWindow(boolean forceCreate) {
    if (smartWindow == null && forceCreate) {
      smartWindow = new SmartWindow();
      
      if(activeDebuggingProcess != null)
        activeDebuggingProcess.smartWindowCreated(smartWindow);
    }
    return smartWindow;
  }
  
  
  /**
   * The stack window is requested first so the new locals window can be linked to it here.
   */
  LocalsWindow getLocalsWindow(boolean forceCreate) {
    
    getStackWindow(forceCreate);
    
    if (localsWindow == null && forceCreate) {
      localsWindow = new LocalsWindow();
      
      // Allow the stackWindow to put selection requests on locals
      if (stackWindow != null)
        stackWindow.setLocalsWindow(localsWindow);
    }
    
    return localsWindow;
  }
  
  /**
   * The stack window is requested first so the new watch window can be linked to it here.
   */
  WatchWindow getWatchWindow(boolean forceCreate) {
    
    getStackWindow(forceCreate);
    
    if (watchWindow == null && forceCreate) {
      watchWindow = new WatchWindow();
      
      // Allow the stackWindow to put selection requests on watches
      if (stackWindow != null)
        stackWindow.setWatchWindow(watchWindow);
    }
    
    return watchWindow;
  }


  /**
   * Same handoff to the active process as for the smart window.
   */
  ClassesWindow getClassesWindow(boolean forceCreate) {
    if (classesWindow == null && forceCreate) {
      classesWindow = new ClassesWindow();
      
      if(activeDebuggingProcess != null)
        activeDebuggingProcess.classesWindowCreated(classesWindow);
    }
    return classesWindow;
  }
  
  
  /**
   * Same handoff to the active process as for the smart window.
   */
  HeapWindow getHeapWindow(boolean forceCreate) {
    if (heapWindow == null && forceCreate) {
      heapWindow = new HeapWindow();
      
      if(activeDebuggingProcess != null)
        activeDebuggingProcess.heapWindowCreated(heapWindow);
    }
    return heapWindow;
  }
  
  
  /**
   * Same handoff to the active process as for the smart window.
   */
  MonitorsWindow getMonitorsWindow(boolean forceCreate) {
    if (monitorsWindow == null && forceCreate) {
      monitorsWindow = new MonitorsWindow();
      
      if(activeDebuggingProcess != null)
        activeDebuggingProcess.monitorsWindowCreated(monitorsWindow);
    }
    return monitorsWindow;
  }
 
  
  /**
   * The link to the stack window is made only if the stack window already exists at this point.
   */
  DiagramWindow getDiagramWindow(boolean forceCreate) {

    if (diagramWindow == null && forceCreate) {
      diagramWindow = new DiagramWindow();

      // Allow the stackWindow to show diagrams
      if (stackWindow != null)
        stackWindow.setDiagramWindow(diagramWindow);
    }

    return diagramWindow;
  }

    /**
     * After getWatchWindow(true), watchWindow is non-null, so the call below cannot see an
     * uncreated window.
     */
    public EvaluatorItem addWatch(Object expression) {
        viewWatches();
        getWatchWindow(true);
        return watchWindow.addWatch(expression);
    }

    /**
     * Removing a watch creates the watch window if it does not exist yet.
     */
    public boolean removeWatch(EvaluatorItem ei) {
      getWatchWindow(true);
      return watchWindow.removeWatch(ei);
    }

    
    /**
     * Every call opens a separate inspector window under a freshly obtained id.
     */
    public InspectorWindow inspect(Object expression) {
      String windowId = InspectorWindow.getNewInspectorWindowId();
      InspectorWindow inspectorWindow = new InspectorWindow(windowId, expression);
      addInspectorWindow(inspectorWindow, true);
      return inspectorWindow;
    }    


  //
  // ACTIONS
  //

  // debugger commands defs
  private static final int DEBUG_PROJECT_CMD_ID = Ide.findOrCreateCmdID("DebugProjectCommand");
  private static IdeAction actionDebugProject;

  private static final int DEBUG_PAUSE_CMD_ID = Ide.findOrCreateCmdID("DebugPauseCommand");
  private static IdeAction actionDebugPause;

  private static final int DEBUG_RESUME_CMD_ID = Ide.findOrCreateCmdID("DebugResumeCommand");
  private static IdeAction actionDebugResume;
  
  /**
   * Actions declared without a command id here are not in the isActionVisible list.
   */
  private static IdeAction actionDebugDetach;
  
  private static final int DEBUG_RESET_CMD_ID = Ide.findOrCreateCmdID("DebugResetCommand");
  private static IdeAction actionDebugReset;
  
  private static final int DEBUG_STEPOVER_CMD_ID = Ide.findOrCreateCmdID("DebugStepOverCommand");
  private static IdeAction actionDebugStepOver;  

  private static IdeAction actionDebugStepOverBC;  

  private static final int DEBUG_STEPINTO_CMD_ID = Ide.findOrCreateCmdID("DebugStepIntoCommand");
  private static IdeAction actionDebugStepInto;
  
  private static IdeAction actionDebugStepIntoBC;

  private static final int DEBUG_STEPOUT_CMD_ID = Ide.findOrCreateCmdID("DebugStepOutCommand");
  private static IdeAction actionDebugStepOut;
  
  private static final int DEBUG_STEPTOENDOFMETHOD_CMD_ID = Ide.findOrCreateCmdID("DebugStepToEndOfMethodCommand");
  private static IdeAction actionDebugStepToEndOfMethod;
 
  private static IdeAction actionDebugContinueStep;
  
  private static IdeAction actionDebugRunToCursor;
  
  private static IdeAction actionDebugSetNextStatement;
  
  private static IdeAction actionDebugShowIP;

  private static IdeAction actionDebugSelection;

  private static final int DEBUG_GC_CMD_ID = Ide.findOrCreateCmdID("DebugGCCommand");
  private static IdeAction actionDebugGC;
  
  private static final int LOG_WINDOW_CANCEL_DEBUG_CONNECTION_CMD_ID = Ide.findOrCreateCmdID("DebugLogWindowCancelDebugConnectionCommand");
  private static IdeAction actionLogWindowCancelDebugConnection;
  
  private static final int LOG_WINDOW_SHOWIP_CMD_ID = Ide.findOrCreateCmdID("DebugLogWindowShowIPCommand");
  private static IdeAction actionLogWindowShowIP;
  
  private static final int LOG_WINDOW_RESUME_CMD_ID = Ide.findOrCreateCmdID("DebugLogWindowResumeCommand");
  private static IdeAction actionLogWindowResume;
  
  private static final int LOG_WINDOW_STEPOVER_CMD_ID = Ide.findOrCreateCmdID("DebugLogWindowStepOverCommand");
  private static IdeAction actionLogWindowStepOver;  
  
  private static final int LOG_WINDOW_STEPINTO_CMD_ID = Ide.findOrCreateCmdID("DebugLogWindowStepIntoCommand");
  private static IdeAction actionLogWindowStepInto;  
  
  private static final int LOG_WINDOW_STEPOUT_CMD_ID = Ide.findOrCreateCmdID("DebugLogWindowStepOutCommand");
  private static IdeAction actionLogWindowStepOut;
  
  private static final int LOG_WINDOW_STEPTOENDOFMETHOD_CMD_ID = Ide.findOrCreateCmdID("DebugLogWindowStepToEndOfMethodCommand");
  private static IdeAction actionLogWindowStepToEndOfMethod;  
  
  private static final int LOG_WINDOW_STEPOVERBC_CMD_ID = Ide.findOrCreateCmdID("DebugLogWindowStepOverBCCommand");
  private static IdeAction actionLogWindowStepOverBC;   
  
  private static final int LOG_WINDOW_STEPINTOBC_CMD_ID = Ide.findOrCreateCmdID("DebugLogWindowStepIntoBCCommand");
  private static IdeAction actionLogWindowStepIntoBC; 
  
  private static final int LOG_WINDOW_PAUSE_CMD_ID = Ide.findOrCreateCmdID("DebugLogWindowPauseCommand");
  private static IdeAction actionLogWindowPause;
  
  private static final int LOG_WINDOW_RESET_CMD_ID = Ide.findOrCreateCmdID("DebugLogWindowResetCommand");
  private static IdeAction actionLogWindowReset;  
  
  private static final int LOG_WINDOW_GC_CMD_ID = Ide.findOrCreateCmdID("DebugLogWindowGCCommand");
  private static IdeAction actionLogWindowGC;


    //
    // UI Support Methods.
    //

    private void updateDebugActions() {
      // Both project and selection debug actions share one lazily fetched context.
      Context[] ctx = new Context[1];

      // update the debug projects actions, which can affect both menus and debug toolbar
      updateIfVisible(actionDebugProject, ctx);
      updateIfVisible(actionDebugSelection, ctx);
    }
    
    /**
     * The action is enabled only if the runner allows run/debug actions for the context and
     * canStartProcess agrees.
     */
    private void updateContextMenuDebugAction(IdeAction action, Context context) {
      boolean enabled = Runner.getRunner().enableRunDebugActions(context, 
                            DebuggingProcess.starterFactorySubClass)  &&
                        canStartProcess(context);

      action.setEnabled(enabled);
      if (enabled) {
        oracle.ide.model.Project project = context.getProject();
        if(project != null) {

          RunConfiguration runConfig = RunConfiguration.getInstance(project);
          // remote debugging gets its own menu label
          if(runConfig.isRemoteDebuggingProfiling()) {
            action.putValue(IdeAction.NAME, DbgArb.getString(119));
            // Returning early keeps the remote-debugging label. Every other path, including
            // disabled, resets to the default label, so a label from an earlier context is not
            // left behind.
            return;
          }
        }
      }
      action.putValue(IdeAction.NAME, DbgArb.getString(118));
    }      

}
