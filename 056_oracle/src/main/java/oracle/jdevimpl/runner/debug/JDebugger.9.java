package oracle.jdevimpl.runner.debug;
import java.awt.Container;
import java.util.Iterator;
import java.util.List;
import javax.swing.event.MenuListener;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeListener;
import oracle.ide.ceditor.CEToolTipProvider;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.CodeEditorGutter;
import oracle.ide.ceditor.CursorListener;
import oracle.ide.cmd.ShutdownHook;
import oracle.ide.compiler.BuildSystemListener;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.EditorListener;
import oracle.ide.layout.Layout;
import oracle.ide.log.LogManager;
import oracle.ide.log.LogPage;
import oracle.ide.log.LogWindow;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.runner.Debugger;
import oracle.ide.runner.RunLogPage;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.View;
import oracle.ide.view.ViewSelectionListener;
import oracle.javatools.editor.gutter.GutterClickListener;
import oracle.javatools.editor.gutter.GutterMark;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldDeclaration;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.SourcePackage;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdeveloper.runner.Source;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;
import oracle.jdevimpl.java.explorer.ClassElement;
import oracle.jdevimpl.java.explorer.FieldElement;

public final class JDebugger
  extends Debugger
  implements BuildSystemListener,
             ViewSelectionListener,
             IdeListener,
             ShutdownHook,
             Addin,
             CursorListener,
             Observer,
             MenuListener,
             CEToolTipProvider,
             GutterClickListener,
             EditorListener,
             Controller,
             ContextMenuListener,
             ActiveViewListener 
{ 
  private static ContextMenu contextMenu;

  private DebuggingProcess activeDebuggingProcess;

  // List of registered processes
  private List<DebuggingProcess> debuggingProcesses;

  private BreakpointsWindow breakpointsWindow;
  private ThreadsWindow threadsWindow;
  private SmartWindow smartWindow;
  private WatchWindow watchWindow;
  private ClassesWindow classesWindow;
  private HeapWindow heapWindow;
  private MonitorsWindow monitorsWindow;
  private DiagramWindow diagramWindow;

  private static final int LOG_WINDOW_CANCEL_DEBUG_CONNECTION_CMD_ID =
    Ide.findOrCreateCmdID("DebugLogWindowCancelDebugConnectionCommand");
  private static final int LOG_WINDOW_SHOWIP_CMD_ID =
    Ide.findOrCreateCmdID("DebugLogWindowShowIPCommand");
  private static final int LOG_WINDOW_RESUME_CMD_ID =
    Ide.findOrCreateCmdID("DebugLogWindowResumeCommand");
  private static final int LOG_WINDOW_STEPOVER_CMD_ID =
    Ide.findOrCreateCmdID("DebugLogWindowStepOverCommand");
  private static final int LOG_WINDOW_STEPINTO_CMD_ID =
    Ide.findOrCreateCmdID("DebugLogWindowStepIntoCommand");
  private static final int LOG_WINDOW_STEPOUT_CMD_ID =
    Ide.findOrCreateCmdID("DebugLogWindowStepOutCommand");
  private static final int LOG_WINDOW_STEPTOENDOFMETHOD_CMD_ID =
    Ide.findOrCreateCmdID("DebugLogWindowStepToEndOfMethodCommand");
  private static final int LOG_WINDOW_STEPOVERBC_CMD_ID =
    Ide.findOrCreateCmdID("DebugLogWindowStepOverBCCommand");
  private static final int LOG_WINDOW_STEPINTOBC_CMD_ID =
    Ide.findOrCreateCmdID("DebugLogWindowStepIntoBCCommand");
  private static final int LOG_WINDOW_PAUSE_CMD_ID =
    Ide.findOrCreateCmdID("DebugLogWindowPauseCommand");
  private static final int LOG_WINDOW_RESET_CMD_ID =
    Ide.findOrCreateCmdID("DebugLogWindowResetCommand");
  private static final int LOG_WINDOW_GC_CMD_ID =
    Ide.findOrCreateCmdID("DebugLogWindowGCCommand");

  /**
   * Called when the given process stops being the active one. Command states are re-checked last,
   * so they see the active process already cleared.
   */
  void processUnselected(DebuggingProcess debuggingProcess)
  {
    activeDebuggingProcess = null;
    // Removes the active process's icon column from the source margin; debuggingProcessFinished
    // does the same when the active process ends.
    SourceIcon.removeColumn(2);

    // Hide any popup menu in the source margin.
    Container popupMenu = contextMenu.getGUI(false);
    if (popupMenu != null && popupMenu.isVisible()) {
      popupMenu.setVisible(false);
    }

    // Update breakpoint icons.
    Workspace workspace = debuggingProcess.getWorkspace();
    Project project = debuggingProcess.getProject();
    List[] breakpoints = Breakpoint.getBreakpoints(workspace, project);
    Breakpoint.updateBreakpointIcons(breakpoints);

    if (breakpointsWindow != null) {
      breakpointsWindow.processSelectionChanged();
    }

    checkCommandsBecauseActiveDebuggingProcessChanged();
  }

  /**
   * Drops a finished process from the list and notifies each open debugging window. The active
   * process is cleared only if it is the one that finished.
   */
  void debuggingProcessFinished(DebuggingProcess debuggingProcess)
  {
    if (activeDebuggingProcess == debuggingProcess) {
      activeDebuggingProcess = null;
      SourceIcon.removeColumn(2);
    }
    // The list may still be null if no process was ever registered.
    if (debuggingProcesses != null) {
      debuggingProcesses.remove(debuggingProcess);
    }

    debuggingProcess.clearLogPageToolbar();

    if (threadsWindow != null) {
      threadsWindow.processFinished(debuggingProcess);
    }
    if (smartWindow != null) {
      smartWindow.processFinished(debuggingProcess);
    }
    if (classesWindow != null) {
      classesWindow.processFinished(debuggingProcess);
    }
    if (heapWindow != null) {
      heapWindow.processFinished(debuggingProcess);
    }
    if (monitorsWindow != null) {
      monitorsWindow.processFinished(debuggingProcess);
    }
    if (diagramWindow != null) {
      diagramWindow.processFinished(debuggingProcess);
    }
  }

  /**
   * Returns false when no process is active, even for a null argument; otherwise compares with
   * equals.
   */
  boolean isActiveDebuggingProcess(DebuggingProcess debuggingProcess)
  {
    if (activeDebuggingProcess != null) {
      return activeDebuggingProcess.equals(debuggingProcess);
    }
    return false;
  }

  DebuggingProcess getActiveDebuggingProcess()
  {
    return activeDebuggingProcess;
  }

  boolean canShowDebuggingWindows()
  {
    return activeDebuggingProcess != null;
  }

  /**
   * A layout counts as a debugging layout only if its "debugLayout" property is exactly "true". A
   * missing property reads as "false", and the comparison is case-sensitive, so "TRUE" does not
   * match.
   */
  static boolean isDebuggingLayout(Layout layout)
  {
    String debugLayoutProperty =
      layout.getProperty("debugLayout",
                         Boolean.toString(false /* defaultValue */));

    return Boolean.toString(true).equals(debugLayoutProperty);
  }

  boolean canShowDebuggingWindows(Layout layout)
  {
    return canShowDebuggingWindows() && isDebuggingLayout(layout);
  }

  /**
   * True only when a process is active, it has a VM, and the VM reports heap support. Any
   * exception while asking counts as unsupported.
   */
  boolean canShowHeapWindow()
  {
    if (activeDebuggingProcess != null) {
      try {
        DebugVirtualMachine vm = activeDebuggingProcess.getVM();
        if (vm != null) {
          return vm.getCapabilities().canGetHeap();
        }
      } catch (Exception e) {
      }
    }
    return false;
  }

  /**
   * Same rules as canShowHeapWindow, but for monitor support.
   */
  boolean canShowMonitorsWindow()
  {
    if (activeDebuggingProcess != null) {
      try {
        DebugVirtualMachine vm = activeDebuggingProcess.getVM();
        if (vm != null) {
          return vm.getCapabilities().canGetMonitors();
        }
      } catch (Exception e) {
      }
    }
    return false;
  }

  /**
   * If the user right-clicked on a gutter mark in the code editor and that
   * mark is a breakpoint or watchpoint, then this method returns that
   * breakpoint. Otherwise it returns null.
   */
  private Breakpoint getBreakpointFromGutterMarkRightClick(Context context)
  {
    View contextView = context.getView();
    // The cast to Object lets instanceof compile even if the compiler sees View and GutterView as
    // unrelated types.
    if ((Object) contextView instanceof CodeEditorGutter.GutterView) {
      GutterMark mark = CodeEditorGutter.getMarkForContext(context);
      if (mark != null) {
        Object o = mark.getUserData();
        // Only marks carrying a SourceIcon are debugger marks; other gutter marks yield null.
        if (o instanceof SourceIcon) {
          SourceIcon sourceIcon = (SourceIcon) o;
          Breakpoint bp = sourceIcon.getBreakpoint();
          return bp;
        }
      }
    }
    return null;
  }

  /**
   * Shared by the check and run paths. With a non-null action it only reports whether the command
   * applies; with a null action it performs it.
   */
  private boolean toggleBreakpointFromCodeEditor(Context context, IdeAction action)
  {
    // If the user right-clicked on an icon from a breakpoint, then ignore
    // the source line and use this breakpoint. Type 6 is a watchpoint.
    Breakpoint bp = getBreakpointFromGutterMarkRightClick(context);
    // A watchpoint mark falls through to the line-based toggle instead of being removed here.
    if (bp != null && bp.getType() != 6) {
      if (action == null) {
        bp.removeBreakpoint();
        updateBreakpointsWindow();
      }
      return true;
    }

    CodeEditor codeEditor = Source.getCodeEditorFromContext(context);
    if (codeEditor != null) {
      int line = Source.getLineFromCodeEditor(context);
      // Line 0 means no usable line in the editor.
      if (line != 0) {
        if (action == null) {
          toggleBreakpoint(context, codeEditor, line);
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Returns true when a watchpoint mark was right-clicked or a field name is found at the
   * position. With a null action it also removes or toggles the watchpoint.
   */
  private boolean toggleWatchpointFromCodeEditor(Context context, IdeAction action)
  {
    // If the user right-clicked on an icon from a watchpoint, then ignore
    // the source line and use this watchpoint.
    Breakpoint bp = getBreakpointFromGutterMarkRightClick(context);
    if (bp != null && bp.getType() == 6) {
      if (action == null) {
        bp.removeBreakpoint();
        updateBreakpointsWindow();
      }
      return true;
    }

    // Check if a java file was selected in an editor.
    CodeEditor codeEditor = Source.getCodeEditorFromContext(context);
    if (codeEditor != null) {
      Node editorNode = Source.getNodeFromCodeEditor(context);
      if (editorNode instanceof JavaSourceNode) {
        // Check if the caret is on the name of a field declaration.
        // If the user did a gutter-click, then get the field name
        // from the start of the line.

        int editorOffset = 0;
        View contextView = context.getView();
        if ((Object) contextView instanceof CodeEditorGutter.GutterView) {
          int line = Source.getLineFromCodeEditor(context);
          if (line == 0) {
            return false;
          }
          // A gutter click carries no caret position on that line, so the first non-blank
          // character of the line is used instead.
          editorOffset = getLineStartOffsetSkipWhite(codeEditor, line);
        } else {
          editorOffset = codeEditor.getCaretPosition();
        }

        SourceFieldVariable sourceFieldVariable = null;

        Project project = context.getProject();
        if (project != null) {
          JavaManager javaManager = JavaManager.getJavaManager(project);
          SourceFile sourceFile = javaManager.getSourceFile(editorNode.getURL());
          if (sourceFile != null) {
            SourceElement sourceElement = sourceFile.getElementAt(editorOffset);

            // A name inside a field variable gives that variable. A name inside the declaration's
            // type gives the declaration's first variable; for "int a, b;" with the position on
            // "int", that is "a".
            if (sourceElement instanceof SourceName) {
              sourceElement = sourceElement.getParent();
              if (sourceElement instanceof SourceFieldVariable) {
                sourceFieldVariable = (SourceFieldVariable) sourceElement;
              }
              else if (sourceElement instanceof SourceTypeReference) {
                sourceElement = sourceElement.getParent();
                if (sourceElement instanceof SourceFieldDeclaration) {
                  Iterator itVariables =
                    ((SourceFieldDeclaration) sourceElement).getVariables()
                                                            .iterator();
                  if (itVariables.hasNext()) {
                    sourceFieldVariable = (SourceFieldVariable) itVariables.next();
                  }
                }
              }
            }

            if (sourceFieldVariable != null) {
              SourceClass sourceClass = sourceFieldVariable.getEnclosingClass();
              String className = sourceClass.getName();
              // An unqualified class name gets the file's package prefixed, e.g. "Foo" in package
              // "com.x" becomes "com.x.Foo". Without a package the name stays as it is.
              if (className.indexOf(".") == -1) {
                SourcePackage sourcePackage = sourceFile.getSourcePackage();
                if (sourcePackage != null) {
                  className = sourcePackage.getName() + "." + className;
                }
              }
              String fieldName = sourceFieldVariable.getName();
              if (action == null) {
                toggleWatchpoint(className, fieldName);
              }
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  private boolean enableBreakpointFromCodeEditor(Context context, IdeAction action)
  {
    CodeEditor codeEditor = Source.getCodeEditorFromContext(context);
    if (codeEditor != null) {
      int line = Source.getLineFromCodeEditor(context);
      if (line != 0) {
        // A right-clicked gutter mark takes precedence over looking up a breakpoint by its icon on
        // the line.
        Breakpoint bp = getBreakpointFromGutterMarkRightClick(context);
        if (bp == null) {
          bp = findBreakpointByIconLocation(codeEditor, line, null);
        }
        // Applies only to a disabled breakpoint. With an action it only sets the menu label, which
        // differs for watchpoints (type 6).
        if (bp != null && !bp.isEnabledNow()) {
          if (action != null) {
            if (bp.getType() == 6) {
              action.putValue("Name", DbgArb.getString(140));
            }
            else {
              action.putValue("Name", DbgArb.getString(139));
            }
          }
          else {
            bp.setEnabled(true);
          }
          return true;
        }
      }
    }
    return false;
  }

  private boolean disableBreakpointFromCodeEditor(Context context, IdeAction action)
  {
    CodeEditor codeEditor = Source.getCodeEditorFromContext(context);
    if (codeEditor != null) {
      int line = Source.getLineFromCodeEditor(context);
      if (line != 0) {
        Breakpoint bp = getBreakpointFromGutterMarkRightClick(context);
        if (bp == null) {
          bp = findBreakpointByIconLocation(codeEditor, line, null);
        }
        // Mirror of enableBreakpointFromCodeEditor: applies only to an enabled breakpoint.
        if (bp != null && bp.isEnabledNow()) {
          if (action != null) {
            if (bp.getType() == 6) {
              action.putValue("Name", DbgArb.getString(144));
            }
            else {
              action.putValue("Name", DbgArb.getString(143));
            }
          }
          else {
            bp.setEnabled(false);
          }
          return true;
        }
      }
    }
    return false;
  }

  private boolean editBreakpointFromCodeEditor(Context context, IdeAction action)
  {
    CodeEditor codeEditor = Source.getCodeEditorFromContext(context);
    if (codeEditor != null) {
      int line = Source.getLineFromCodeEditor(context);
      if (line != 0) {
        Breakpoint bp = getBreakpointFromGutterMarkRightClick(context);
        if (bp == null) {
          bp = findBreakpointByIconLocation(codeEditor, line, null);
        }
        if (bp != null) {
          if (action != null) {
            if (bp.getType() == 6) {
              action.putValue("Name", DbgArb.getString(148));
            }
            else {
              action.putValue("Name", DbgArb.getString(147));
            }
          }
          else {
            // Passing true gets the breakpoints window, creating it if needed, so editing works
            // before the window was ever opened.
            getBreakpointsWindow(true).editBreakpoint(bp);
          }
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Applies only to a field in the structure view that has no watchpoint yet. An existing
   * watchpoint makes this return false.
   */
  private boolean createWatchpointFromStructure(Context context, IdeAction action)
  {
    Element element = context.getElement();
    if (element instanceof FieldElement) {
      FieldElement fieldElement = (FieldElement) element;
      ClassElement classElement = fieldElement.getEnclosingClass();

      String className = classElement.getSymbolName();
      if (className.indexOf(".") == -1) {
        String pkg = classElement.getPackageName();
        // An empty package name is treated like none, so no leading dot is added.
        if (pkg != null && pkg.length() > 0) {
          className = pkg + "." + className;
        }
      }
      String fieldName = fieldElement.getSymbolName();
      Breakpoint bp = findWatchpoint(className, fieldName);
      if (bp == null) {
        if (action == null) {
          createWatchpoint(className, fieldName);
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Joins a multi-line selection into one line. Each piece split at CR or LF is trimmed and
   * appended with no separator, e.g. "a.\n  b()" becomes "a.b()". A CRLF yields an empty piece,
   * which adds nothing. An empty string returns empty, and null input is not accepted.
   */
  static String trimExpression(String expression)
  {
    StringBuffer buffer = new StringBuffer();
    String[] parts = expression.split("[\r\n]");
    for (int i=0; i<parts.length; i++) {
      buffer.append(parts[i].trim());
    }
    return buffer.toString();
  }

  private void watchFromCodeEditor(Context context)
  {
    // Watches are only added while the active process is stopped; otherwise nothing happens.
    if (activeDebuggingProcess != null && activeDebuggingProcess.isStopped()) {
      String expression = "";
      CodeEditor codeEditor = Source.getCodeEditorFromContext(context);
      if (codeEditor != null) {
        expression = codeEditor.getSelectedText();
        if (expression != null) {
          expression = trimExpression(expression);
        } else {
          expression = "";
        }
      }
      // The watchWindow field is read directly on the next line, so this call must leave it set.
      getWatchWindow(true);
      // The watches view is shown only when the dialog reports that a watch was added.
      if (watchWindow.addWatchDialog(expression)) {
        viewWatches();
      }
    }
  }

  private void inspectFromCodeEditor(Context context)
  {
    if (activeDebuggingProcess != null && activeDebuggingProcess.isStopped()) {
      String expression = "";
      CodeEditor codeEditor = Source.getCodeEditorFromContext(context);
      if (codeEditor != null) {
        expression = codeEditor.getSelectedText();
        if (expression != null) {
          expression = trimExpression(expression);
        } else {
          expression = "";
        }
      }
      // A null result from the dialog skips the inspect.
      expression = InspectorWindow.inspectDialog(expression);
      if (expression != null) {
        inspect(expression);
      }
    }
  }

  /**
   * Prefers a run log page that is the context's own view, then the log window's current page.
   * Returns null if neither is a RunLogPage.
   */
  private static RunLogPage getRunLogPage(Context context)
  {
    // Try a view in the active context.
    View view = context.getView();
    if ((Object) view instanceof RunLogPage) {
      return (RunLogPage) (Object) view;
    }

    // Try the log window if it exists.
    LogWindow logWindow = LogManager.getLogManager().getLogWindow();
    if (logWindow != null) {
      LogPage logPage = logWindow.getPage();
      if (logPage instanceof RunLogPage) {
        return (RunLogPage) logPage;
      }
    }
    return null;
  }

  /**
   * Must list the same command ids as doLogWindowAction. An unknown id, a null context or no
   * matching process gives false.
   */
  private boolean canDoLogWindowAction(Context context, int cmdId)
  {
    if (context != null) {
      RunLogPage runLogPage = getRunLogPage(context);
      if (runLogPage != null) {
        // Some actions check for a connecting process, while others
        // check for a running process.
        if (cmdId == LOG_WINDOW_CANCEL_DEBUG_CONNECTION_CMD_ID) {
          DebuggingProcess debuggingProcess = findDebuggingProcess(runLogPage,
                                                                   true /* connecting */);
          if (debuggingProcess != null) {
            return debuggingProcess.canCancelConnection();
          }
        } else {
          DebuggingProcess debuggingProcess = findDebuggingProcess(runLogPage,
                                                                   false /* connecting */);
          if (debuggingProcess != null) {
            if (cmdId == LOG_WINDOW_SHOWIP_CMD_ID) {
              return debuggingProcess.canShowIP();
            } else if (cmdId == LOG_WINDOW_RESUME_CMD_ID) {
              return debuggingProcess.canResume();
            } else if (cmdId == LOG_WINDOW_STEPOVER_CMD_ID) {
              return debuggingProcess.canStepOver();
            } else if (cmdId == LOG_WINDOW_STEPINTO_CMD_ID) {
              return debuggingProcess.canStepInto();
            } else if (cmdId == LOG_WINDOW_STEPOUT_CMD_ID) {
              return debuggingProcess.canStepOut();
            } else if (cmdId == LOG_WINDOW_STEPTOENDOFMETHOD_CMD_ID) {
              return debuggingProcess.canStepToEndOfMethod();
            } else if (cmdId == LOG_WINDOW_STEPOVERBC_CMD_ID) {
              return debuggingProcess.canStepOver();
            } else if (cmdId == LOG_WINDOW_STEPINTOBC_CMD_ID) {
              return debuggingProcess.canStepInto();
            } else if (cmdId == LOG_WINDOW_PAUSE_CMD_ID) {
              return debuggingProcess.canPause();
            } else if (cmdId == LOG_WINDOW_RESET_CMD_ID) {
              return debuggingProcess.canTerminate();
            } else if (cmdId == LOG_WINDOW_GC_CMD_ID) {
              return debuggingProcess.canGC();
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Performs the command that canDoLogWindowAction enabled, looking up the process the same way.
   * Unknown ids are ignored.
   */
  private void doLogWindowAction(Context context, int cmdId)
  {
    if (context != null) {
      RunLogPage runLogPage = getRunLogPage(context);
      if (runLogPage != null) {
        // Some actions check for a connecting process, while others
        // check for a running process.
        if (cmdId == LOG_WINDOW_CANCEL_DEBUG_CONNECTION_CMD_ID) {
          DebuggingProcess debuggingProcess =
            findDebuggingProcess(runLogPage, true /* connecting */);
          if (debuggingProcess != null) {
            debuggingProcess.cancelConnection();
          }
        } else {
          DebuggingProcess debuggingProcess =
            findDebuggingProcess(runLogPage, false /* connecting */);
          if (debuggingProcess != null) {
            if (cmdId == LOG_WINDOW_SHOWIP_CMD_ID) {
              debuggingProcess.showIP();
            } else if (cmdId == LOG_WINDOW_RESUME_CMD_ID) {
              debuggingProcess.resume();
            } else if (cmdId == LOG_WINDOW_STEPOVER_CMD_ID) {
              // Step commands receive the event time taken from the context.
              debuggingProcess.stepOver(getEventTime(context));
            } else if (cmdId == LOG_WINDOW_STEPINTO_CMD_ID) {
              debuggingProcess.stepInto(getEventTime(context));
            } else if (cmdId == LOG_WINDOW_STEPOUT_CMD_ID) {
              debuggingProcess.stepOut(getEventTime(context));
            } else if (cmdId == LOG_WINDOW_STEPTOENDOFMETHOD_CMD_ID) {
              debuggingProcess.stepToEndOfMethod(getEventTime(context));
            } else if (cmdId == LOG_WINDOW_STEPOVERBC_CMD_ID) {
              debuggingProcess.stepOverBC(getEventTime(context));
            } else if (cmdId == LOG_WINDOW_STEPINTOBC_CMD_ID) {
              debuggingProcess.stepIntoBC(getEventTime(context));
            } else if (cmdId == LOG_WINDOW_PAUSE_CMD_ID) {
              debuggingProcess.pause();
            } else if (cmdId == LOG_WINDOW_RESET_CMD_ID) {
              debuggingProcess.terminate();
            } else if (cmdId == LOG_WINDOW_GC_CMD_ID) {
              debuggingProcess.gc();
            }
          }
        }
      }
    }
  }
}
