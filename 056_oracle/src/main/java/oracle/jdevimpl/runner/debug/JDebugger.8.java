package oracle.jdevimpl.runner.debug;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.SwingUtilities;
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
import oracle.ide.controls.Toolbar;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.DockUtil;
import oracle.ide.docking.DockableWindow;
import oracle.ide.editor.EditorListener;
import oracle.ide.layout.ViewId;
import oracle.ide.log.LogManager;
import oracle.ide.log.LogPage;
import oracle.ide.model.Node;
import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;
import oracle.ide.runner.Debugger;
import oracle.ide.runner.RunLogPage;
import oracle.ide.util.Assert;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.ViewSelectionListener;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.editor.gutter.GutterClickListener;
import oracle.jdeveloper.model.PackagedSource;
import oracle.jdeveloper.runner.RunConfiguration;
import oracle.jdeveloper.runner.Source;
import oracle.jdevimpl.debugger.shared.DebugShared;
import oracle.jdevimpl.debugger.support.DebugBreakpoint;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

public final class JDebugger extends Debugger
  implements BuildSystemListener, ViewSelectionListener, IdeListener, ShutdownHook, Addin,
             CursorListener, Observer, MenuListener, CEToolTipProvider, GutterClickListener, EditorListener,
             Controller, ContextMenuListener, ActiveViewListener
{
  private DebugDockableFactory debugDockableFactory;
  private Workspace       activeWorkspace;
  private Project         activeProject;
  private List[]          activeBreakpoints;
  private DebuggingProcess activeDebuggingProcess;
  private Map             breakpointForDebugBreakpoint;
  private List<DebuggingProcess> debuggingProcesses;
  private List<DebuggingProcess> debuggingProcessesConnecting;
  private List<DebuggingListener> debuggingListeners;
  private BreakpointsWindow breakpointsWindow;
  private StackWindow     stackWindow;
  private List            inspectorWindows;
  private static IdeAction actionLogWindowCancelDebugConnection;
  private static IdeAction actionLogWindowShowIP;
  private static IdeAction actionLogWindowResume;
  private static IdeAction actionLogWindowStepOver;
  private static IdeAction actionLogWindowStepInto;
  private static IdeAction actionLogWindowStepOut;
  private static IdeAction actionLogWindowStepToEndOfMethod;
  private static IdeAction actionLogWindowStepOverBC;
  private static IdeAction actionLogWindowStepIntoBC;
  private static IdeAction actionLogWindowPause;
  private static IdeAction actionLogWindowReset;
  private static IdeAction actionLogWindowGC;

  volatile boolean        firstDebuggingProcessCreated;

  //
  // Inspector windows.
  //

  private void addInspectorWindow(InspectorWindow inspectorWindow,
                                  boolean updateLayout)
  {
    if (inspectorWindows == null)
      inspectorWindows = new ArrayList();

    inspectorWindows.add(inspectorWindow);

    // Makes sure stackWindow exists before it is told about the new inspector.
    getStackWindow(true);
    stackWindow.newInspectorWindow(inspectorWindow);

    if (updateLayout)
      debugDockableFactory.floatWindow(inspectorWindow);
  }

  InspectorWindow getInspectorWindow(String windowId)
  {
    if (inspectorWindows != null)
    {
      Iterator i = inspectorWindows.iterator();
      while (i.hasNext())
      {
        InspectorWindow inspectorWindow = (InspectorWindow)i.next();
        if (windowId.equals(inspectorWindow.getId()))
          return inspectorWindow;
      }
    }

    // An unknown id creates and registers a new window without floating it, so lookups by id
    // always return a window.
    InspectorWindow inspectorWindow = new InspectorWindow(windowId, null);
    addInspectorWindow(inspectorWindow, false);
    return inspectorWindow;
  }

  void removeInspectorWindow(InspectorWindow inspectorWindow)
  {
    if (inspectorWindows != null)
    {
      inspectorWindows.remove(inspectorWindow);
      inspectorWindow.removeInspector();
    }
  }

  Iterator getInspectorWindows()
  {
    if (inspectorWindows != null)
    {
      // A copy is iterated, so callers may remove inspector windows while walking the result.
      List clone = (List) ((ArrayList) inspectorWindows).clone();
      return clone.iterator();
    }
    else
      return new ArrayList().iterator();
  }

  //
  // Breakpoints
  //

  /**
   * Returns the DebuggingProcess instances whose Workspace and Project
   * contain the given Breakpoint
   */
  DebuggingProcess[] getDebuggingProcessesForBreakpoint(Breakpoint bp)
  {
    List result = new ArrayList();
    if(debuggingProcesses != null)
    {
      Iterator itr = debuggingProcesses.iterator();
      while(itr.hasNext())
      {
        DebuggingProcess dp = (DebuggingProcess)itr.next();
        List[] bps = Breakpoint.getBreakpoints(dp.getWorkspace(), dp.getProject());
        for(int m = 0, n = bps.length; m < n; ++m)
        {
          // The break adds a process once, even when the breakpoint appears in several of its
          // lists.
          if(bps[m].contains(bp))
          {
            result.add(dp);
            break;
          }
        }
      }
    }
    return (DebuggingProcess[]) result.toArray(new DebuggingProcess[result.size()]);
  }

  void addBreakpoint(Breakpoint bp, Runnable runOnceLater)
  {
    // Add this breakpoint to the list first, then put it.
    Breakpoint.addBreakpointToOwner(bp, true);

    bp.putBreakpoint(runOnceLater);

    // Check if there are any include/exclude filters restricting this class
    String bpClass1 = null;
    String bpClass2 = null;
    int bpType = bp.getType();
    if (bpType == 0)
    {
      bpClass1 = bp.getPackage();
      // TODO: Should get the inner class names as well
      String file = bp.getFile();
      // Cuts at the first dot, so "Foo.java" gives "Foo". With package "a.b" the class checked is
      // "a.b.Foo".
      int newIndex = file.indexOf('.');
      if (newIndex != -1)
        file = file.substring(0, newIndex);
      bpClass2 = bpClass1 + "." + file;
    }
    else if (bpType == 1)
    {
      String method = bp.getMethod();
      // "a.b.C.m" gives class "a.b.C". With no dot, bpClass1 stays null and no filter check is
      // made for this breakpoint.
      int index = method.lastIndexOf('.');
      if (index != -1)
        bpClass1 = method.substring(0, index);
    }
    else if (bpType == 7)
    {
      // The method string ends with "<class>.<method>(<signature>)", possibly preceded by a space
      String fqMethodName = bp.getMethod();
      int iSignature = fqMethodName.indexOf("(");
      if(iSignature != -1)
      {
        // lastIndexOf returns -1 when no space comes before the '(', so iClass is then 0. Example:
        // "void a.b.C.m(int)" gives iClass 5 and the last dot at 10, so bpClass1 is "a.b.C".
        int iClass = fqMethodName.lastIndexOf(" ", iSignature) + 1;  // could be -1 + 1
        if(iClass != -1) {
          int iDot = fqMethodName.lastIndexOf(".", iSignature);
          if(iDot != -1)
            bpClass1 = fqMethodName.substring(iClass, iDot);
        }
      }
    }
    else if (bpType == 4)
      bpClass1 = bp.getClassName();

    if (bpClass1 != null || bpClass2 != null)
    {
      // Get the DebugConfiguration that will be used for the Run
      boolean active = (activeDebuggingProcess == null
        || activeDebuggingProcess.canSetTracing());
      DebugConfiguration debugConfig = null;
      if (active)
      {
        if (activeDebuggingProcess != null)
          debugConfig = activeDebuggingProcess.getDebugConfiguration();
        else if (activeProject != null)
          debugConfig = DebugConfiguration.getInstance(activeProject);
      }

      if (debugConfig != null)
      {
        List includeList = debugConfig.getTracingIncludeList();
        List excludeList = debugConfig.getTracingExcludeList();

        // The user is warned if either candidate name is excluded by the include/exclude tracing
        // lists. Confirming opens the tracing dialog for that configuration.
        if ((bpClass1 != null && !DebugShared.isClassOrPackageDebuggable(bpClass1,
             includeList, excludeList)) || (bpClass2 != null
             && !DebugShared.isClassOrPackageDebuggable(bpClass2, includeList,
             excludeList)))
        {
          RunConfiguration runConfig = debugConfig.getRunConfiguration();
          String message = DbgArb.format(893,
            runConfig.getName(), DbgArb.getString(19));
          message += DbgArb.getString(894);
          if (!runConfig.isCustom())
            message += DbgArb.format(895,
              runConfig.getName());
          message += DbgArb.getString(896);
          String title = DbgArb.getString(897);
          boolean answer = MessageDialog.confirm(Ide.getMainWindow(), message, title, null);
          if (answer)
            TracingPanel.showTracingDialog(debugConfig);
        }
      }
    }
  }

  void updateBreakpointsWindow()
  {
    if (breakpointsWindow != null)
      breakpointsWindow.everythingChanged();
  }

  void updateBreakpointsWindowDescription()
  {
    if (breakpointsWindow != null)
      breakpointsWindow.breakpointDescriptionChanged();
  }

  void updateBreakpointsWindowStatus()
  {
    if (breakpointsWindow != null)
      breakpointsWindow.breakpointStatusChanged();
  }

  void updateBreakpointsWindowInstanceFilters()
  {
    if (breakpointsWindow != null)
      breakpointsWindow.breakpointInstanceFiltersChanged();
  }

  /**
   * A null watchp matches every type, TRUE matches only watchpoints and FALSE skips them. A
   * breakpoint owned by the current scope's owner URL wins. Otherwise the last match found in any
   * list is returned. activeBreakpoints must be set before this is called.
   */
  private Breakpoint findBreakpointByIconLocation(CodeEditor editor, int offset, Boolean watchp)
  {
    Breakpoint result = null;
    URL ownerURL = getNewBreakpointOwnerURL(activeWorkspace, activeProject);
    for(int i = 0, in = activeBreakpoints.length; i < in; ++i)
    {
      Iterator itr = activeBreakpoints[i].iterator();
      while(itr.hasNext())
      {
        Breakpoint bp = (Breakpoint)itr.next();
        // Type 6 is a field watchpoint
        if(watchp != null
           && (watchp.booleanValue()? bp.getType() != 6
                                    : bp.getType() == 6))
          continue;
        if(bp.matchesIconLocation(editor, offset))
        {
          // A null owner URL means no scope, so the first location match is returned.
          if(ownerURL == null || URLFileSystem.equals(ownerURL, bp.getOwnerURL()))
            return bp;
          result = bp;
        }
      }
    }
    return result;
  }

  private void toggleBreakpoint(Context c, CodeEditor editor, int offset)
  {
    // Watchpoints are excluded, so toggling a line never removes a field watchpoint at the same
    // place.
    Breakpoint bp = findBreakpointByIconLocation(editor, offset, Boolean.FALSE);
    if (bp != null) {
      bp.removeBreakpoint();
      updateBreakpointsWindow();
    } else
      createBreakpoint(c, offset);
  }

  /**
   * Creates a breakpoint at the given Context c
   */
  private void createBreakpoint(Context c, int offset)
  {
    URL ownerURL = getNewBreakpointOwnerURL(activeWorkspace, activeProject);
    Node node = c.getNode();

    if (node != null)
    {
      Breakpoint bp = null;

      // Packaged sources get a type 0 breakpoint keyed by package, file name and line. If the
      // package or file name is missing, or the file name is empty, nothing is created.
      if (usePackageFileLine(node))
      {
        String packageName = Source.getPackageFromNode(node, c.getProject());
        String fileName = Source.getFilenameFromNode(node);
        if (packageName != null && fileName != null && fileName.length() > 0)
        {
          bp = new Breakpoint(ownerURL, 0,
            packageName, fileName, offset);
        }
      }
      else
      {
        URL url = node.getURL();
        // A bytecode disassembly node is recognized by a method name in its URL. If the line has
        // no bytecode offset, no breakpoint is made at all. The flag stops the fallback to a type
        // 5 URL breakpoint.
        boolean nodeIsBytecodeDisassembly = false;
        BytecodeFileSystemHelper h =
          BytecodeFileSystemHelper.getInstance(false);
        if(h != null)
        {
          String methodName = BytecodeFileSystemHelper.getMethodName(url);
          if (methodName != null)
          {
            nodeIsBytecodeDisassembly = true;
            int offsetBC = h.getBytecodeOffsetFromLine(url, offset);
            if(offsetBC != -1)
            {
              bp = new Breakpoint(ownerURL, 7,
                methodName, offsetBC);
            }
          }
        }

        if (!nodeIsBytecodeDisassembly)
        {
          bp = new Breakpoint(ownerURL, 5, url, offset);
        }
      }

      if (bp != null)
      {
        // When the breakpoints window exists it takes the new breakpoint. Otherwise it is added
        // and put directly.
        if (breakpointsWindow != null)
          breakpointsWindow.addNewBreakpoint(bp);
        else
          addBreakpoint(bp, null);
      }
    }
  }

  /**
   * Same owner preference as findBreakpointByIconLocation, but it matches type 6 entries by class
   * and field name.
   */
  Breakpoint findWatchpoint(String className, String fieldName)
  {
    Breakpoint result = null;
    URL ownerURL = getNewBreakpointOwnerURL(activeWorkspace, activeProject);
    for(int i = 0, n = activeBreakpoints.length; i < n; ++i)
    {
      Iterator itr = activeBreakpoints[i].iterator();
      while(itr.hasNext())
      {
        Breakpoint bp = (Breakpoint)itr.next();
        if(bp.getType() != 6
           || !bp.getClassName().equals(className)
           || !bp.getFieldName().equals(fieldName))
          continue;
        if(ownerURL == null || URLFileSystem.equals(ownerURL, bp.getOwnerURL()))
          return bp;
        result = bp;
      }
    }
    return result;
  }

  /**
   * Creates a watchpoint on the given field of the given class.
   */
  private void createWatchpoint(String className, String fieldName)
  {
    URL ownerURL = getNewBreakpointOwnerURL(activeWorkspace, activeProject);
    Breakpoint bp =
      new Breakpoint(ownerURL, 6, className, fieldName, false, true);
    if (breakpointsWindow != null)
      breakpointsWindow.addNewBreakpoint(bp);
    else
      addBreakpoint(bp, null);
  }

  private void toggleWatchpoint(String className, String fieldName)
  {
    Breakpoint bp = findWatchpoint(className, fieldName);
    if (bp != null) {
      bp.removeBreakpoint();
      updateBreakpointsWindow();
    } else
      createWatchpoint(className, fieldName);
  }

  /**
   * The scope setting picks the owner of new breakpoints. The IDE's default workspace or project,
   * or any other scope value, gives null, which means no owner. The scope string must not be null.
   */
  static URL getNewBreakpointOwnerURL(Workspace activeWorkspace, Project activeProject)
  {
    BreakpointsWindowSettings settings = BreakpointsWindowSettings.getInstance();
    String scope = settings.getBreakpointScope();
    if(scope.equals("workspace")
       && activeWorkspace != null
       && activeWorkspace != Ide.getDefaultWorkspace())
      return activeWorkspace.getURL();
    else if(scope.equals("project")
            && activeProject != null
            && activeProject != Ide.getDefaultProject())
      return activeProject.getURL();
    else
      return null;
  }

  static boolean usePackageFileLine(Node node)
  {
    if(node instanceof PackagedSource)
      return true;
    return false;
  }

  void breakpointHasBeenPut(Breakpoint breakpoint,
                            DebugBreakpoint debugBreakpoint)
  {
    // Maps each DebugBreakpoint to its Breakpoint. The map is created on first use.
    if(breakpointForDebugBreakpoint == null)
      breakpointForDebugBreakpoint = new HashMap();
    breakpointForDebugBreakpoint.put(debugBreakpoint, breakpoint);
  }

  void breakpointHasBeenRemoved(Breakpoint breakpoint,
                                DebugBreakpoint debugBreakpoint)
  {
    // Removal assumes breakpointHasBeenPut ran first for this debugger.
    Assert.check(breakpointForDebugBreakpoint != null);
    breakpointForDebugBreakpoint.remove(debugBreakpoint);
  }

  Breakpoint findBreakpoint(DebugBreakpoint debugBreakpoint)
  {
    if(breakpointForDebugBreakpoint != null)
      return (Breakpoint)breakpointForDebugBreakpoint.get(debugBreakpoint);
    else
      return null;
  }

  void breakpointChanged(DebugBreakpoint debugBreakpoint,
    DebuggingProcess dp)
  {
    Breakpoint breakpoint = findBreakpoint(debugBreakpoint);
    if(breakpoint != null)
    {
      breakpoint.changed(debugBreakpoint, dp);
      updateBreakpointsWindow();
    }
  }

  void viewBreakpoints()
  {
    DockUtil.showDockableWindow(getBreakpointsWindow(true));
  }

  //
  // Watches
  //

  void viewWatches()
  {
    DockUtil.showDockableWindow(getWatchWindow(true));
  }

  //
  // Heap
  //

  void viewHeap()
  {
    DockUtil.showDockableWindow(getHeapWindow(true));
  }

  //
  // Monitors
  //

  void viewMonitors()
  {
    // Looked up before getMonitorsWindow(true), so firstTime reflects the state before this call.
    // The first showing floats the window; later ones show it in place.
    boolean firstTime = DockStation.getDockStation().getDockable(new ViewId("Debugger.MonitorsWindow")) == null;
    DockableWindow dw = getMonitorsWindow(true);
    if (firstTime)
      debugDockableFactory.floatWindow(dw);
    else
      DockUtil.showDockableWindow(dw);
  }

  //
  // Debugging listeners.
  //

  void listenerStarted(DebuggingListener debuggingListener)
  {
    if(debuggingListeners == null)
      debuggingListeners = new ArrayList();
    debuggingListeners.add(debuggingListener);
  }

  void listenerStopped(DebuggingListener debuggingListener)
  {
    Assert.check(debuggingListeners != null);
    debuggingListeners.remove(debuggingListener);
  }

  //
  // Debugging processes.
  //

  void debuggingProcessCreated()
  {
    // One-time setup on the first debugging process: process actions, the Java smart data provider
    // and the tooltip provider. The flag is cleared before the work starts.
    if (firstDebuggingProcessCreated)
    {
      firstDebuggingProcessCreated = false;

      //
      // Create the debugging process actions.
      //

      makeDebuggingProcessActions();


      //
      // Add Java smart data providers
      //
      addSmartDataProvider(new SmartJava());

      //
      // Add Java tooltip providers
      //
      addToolTipExpressionProvider(new ToolTipJava());
    }
  }

  //
  // When a debugging process is about to connect, it is added to
  // debuggingProcessesConnecting.
  //

  void debuggingProcessBeforeConnecting(DebuggingProcess dp)
  {
    if (debuggingProcessesConnecting == null)
      debuggingProcessesConnecting = new ArrayList();
    // A process stays in this list from here until debuggingProcessAfterConnecting. Only processes
    // in this list are found by findDebuggingProcess with connecting set.
    debuggingProcessesConnecting.add(dp);

    //
    //  Add the cancel button to the log page toolbar.
    //
    Toolbar toolbar = dp.getLogPageToolbar();
    if(toolbar != null)
    {
      // Only the cancel action is shown while connecting. It goes away when the toolbar is cleared
      // after connecting.
      toolbar.add(actionLogWindowCancelDebugConnection);
      toolbar.validate();

      checkCommandsForTopLogPage();
    }
  }

  //
  // After a debugging process connected, it is removed from
  // debuggingProcessesConnecting.
  //
  void debuggingProcessAfterConnecting(DebuggingProcess dp)
  {
    if (debuggingProcessesConnecting != null)
      debuggingProcessesConnecting.remove(dp);

    //
    //  Clear the log page toolbar.
    //
    dp.clearLogPageToolbar();
  }

  //
  // When a debugging process starts running, it is added to debuggingProcesses.
  //
  void debuggingProcessStarted(DebuggingProcess dp)
  {
    if (debuggingProcesses == null)
      debuggingProcesses = new ArrayList();
    debuggingProcesses.add(dp);

    //
    //  Add the debugging buttons to the log page toolbar.
    //
    Toolbar toolbar = dp.getLogPageToolbar();
    if(toolbar != null)
    {
      addNormalButtons(toolbar);
      checkCommandsForTopLogPage();
    }

    //  Create the threads and stack windows.
    getThreadsWindow(true).getGUI();
    getStackWindow(true).getGUI();
  }

  private void addNormalButtons(Toolbar toolbar)
  {
    toolbar.add(actionLogWindowShowIP);
    toolbar.add(actionLogWindowResume);
    toolbar.add(actionLogWindowStepOver);
    toolbar.add(actionLogWindowStepInto);
    toolbar.add(actionLogWindowStepOut);
    toolbar.add(actionLogWindowStepToEndOfMethod);
    // Show byte code step commands only if the bytecode helper is available
    if(BytecodeFileSystemHelper.getInstance(false) != null)
    {
      toolbar.add(actionLogWindowStepOverBC);
      toolbar.add(actionLogWindowStepIntoBC);
    }
    toolbar.add(actionLogWindowPause);
    toolbar.add(actionLogWindowReset);
    toolbar.add(actionLogWindowGC);
    toolbar.validate();
  }

  void addStepBytecodeActions()
  {
    if(debuggingProcesses != null)
    {
      Iterator itr = debuggingProcesses.iterator();
      while(itr.hasNext())
      {
        DebuggingProcess dp = (DebuggingProcess)itr.next();
        Toolbar toolbar = dp.getLogPageToolbar();
        if(toolbar != null)
        {
          // Rebuild the toolbar so that it includes the bytecode step buttons
          toolbar.dispose();
          toolbar.removeAll();
          addNormalButtons(toolbar);
        }
      }

      // Only the log page currently shown is refreshed, and only when it is a run log page.
      LogPage page = LogManager.getIdeLogWindow().getPage();
      if(page instanceof RunLogPage)
      {
        Context[] ca = new Context[]{page.getLogPageView().getContext()};
        updateIfVisible(actionLogWindowStepOverBC, ca);
        updateIfVisible(actionLogWindowStepIntoBC, ca);
      }
    }
  }

  //
  // Asks each debugging process to invoke the given callback while paused;
  // runOnceLater is invoked on the event thread after all of them are done.
  //

  void pauseAndInvoke(RunWhilePaused callback, Runnable runOnceLater)
  {
    DebuggingProcess[] dps;
    // Copied to an array, so processes added or removed later do not affect this round.
    if (debuggingProcesses != null)
      dps = (DebuggingProcess[])debuggingProcesses.toArray(new DebuggingProcess[debuggingProcesses.size()]);
    else
      dps = new DebuggingProcess[0];

    pauseAndInvoke(dps, callback, runOnceLater);
  }

  /**
   * Each process calls the wrapper once. The countdown starts at the number of processes, so
   * runOnceLater is posted to the event thread only once, after the last callback. With no
   * processes it is posted right away. The counter is a one-element array so the anonymous class
   * can change it.
   */
  static void pauseAndInvoke(DebuggingProcess[] dps, final RunWhilePaused runWhilePaused, final Runnable runOnceLater)
  {
    final int n = dps.length;
    if(n > 0)
    {
      final int[] countDown = new int[1];
      countDown[0] = n;
      RunWhilePaused wrapper = new RunWhilePaused()
        {
          public void run(DebuggingProcess dp, boolean live)
          {
            if (dp != null && live)
              runWhilePaused.run(dp, live);
            // Counted even when the process is null or not live, so a process that has gone away
            // does not hold back runOnceLater. The callback itself runs only for live processes.
            --countDown[0];
            if(countDown[0] == 0 && runOnceLater != null)
              SwingUtilities.invokeLater(runOnceLater);
          }
        };

      for(int i = 0; i < n; ++i)
        dps[i].runWhilePaused(wrapper);
    }
    else if(runOnceLater != null)
      SwingUtilities.invokeLater(runOnceLater);
  }

  //
  // Returns the debugging process that owns the given virtual machine; or
  // null if there is none.
  //

  DebuggingProcess findDebuggingProcess(DebugVirtualMachine vm)
  {
    if (debuggingProcesses != null)
    {
      Iterator i = debuggingProcesses.iterator();
      while (i.hasNext())
      {
        DebuggingProcess debuggingProcess = (DebuggingProcess)i.next();
        if (debuggingProcess.getVM() == vm)
          return debuggingProcess;
      }
    }

    return null;
  }

  //
  // Finds the debugging process associated with the run log page, among
  // the connecting or the started processes.
  //

  DebuggingProcess findDebuggingProcess(RunLogPage logPage, boolean connecting)
  {
    // The connecting flag picks the list: processes still connecting or processes already started.
    List dps = connecting? debuggingProcessesConnecting : debuggingProcesses;
    if (dps != null)
    {
      Iterator i = dps.iterator();
      while (i.hasNext())
      {
        DebuggingProcess debuggingProcess = (DebuggingProcess)i.next();
        if (debuggingProcess.getLogPage() == logPage)
          return debuggingProcess;
      }
    }
    return null;
  }

  //
  // Makes the given debugging process the active debugging process.
  //

  void processSelected(DebuggingProcess dp)
  {
    // Redraws the breakpoint icons for the selected process's workspace and project before the
    // commands are rechecked.
    activeDebuggingProcess = dp;

    Workspace workspace = dp.getWorkspace();
    Project project = dp.getProject();
    List[] bps = Breakpoint.getBreakpoints(workspace, project);
    Breakpoint.updateBreakpointIcons(bps);

    if (breakpointsWindow != null)
      breakpointsWindow.processSelectionChanged();

    checkCommandsBecauseActiveDebuggingProcessChanged();
  }
}
