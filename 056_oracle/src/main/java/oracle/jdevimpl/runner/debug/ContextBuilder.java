package oracle.jdevimpl.runner.debug;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.model.Element;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.view.View;
import oracle.jdevimpl.debugger.support.JDIInformationProvider;

/**
 * Builds the contexts the debugger windows hand to menus and actions: the
 * view, the event, the selected element, the workspace and project of the
 * debugging process, the process itself and any JDI information providers
 * for the selection (kept as a list, in the order they were added).
 */
final class ContextBuilder
{
  static final String DEBUGGING_PROCESS_KEY = "DebuggingProcess";
  static final String JDI_INFORMATION_KEY   = "JDIInformation";

  private ContextBuilder()
  {
  }

  static Context buildContext(Element element, View view, EventObject event,
                              DebuggingProcess debuggingProcess,
                              JDIInformationProvider jdiInformationProvider)
  {
    Workspace workspace = null;
    Project project = null;
    if (debuggingProcess != null)
    {
      workspace = debuggingProcess.getWorkspace();
      project = debuggingProcess.getProject();
    }
    Context context = buildContext(element, view, event, workspace, project);
    if (debuggingProcess != null)
      context.setProperty(DEBUGGING_PROCESS_KEY, debuggingProcess);
    if (jdiInformationProvider != null)
      addJDIInformation(context, jdiInformationProvider);
    return context;
  }

  static Context buildContext(Element element, View view, EventObject event,
                              Workspace workspace, Project project)
  {
    Context context = new Context();
    context.setView(view);
    context.setEvent(event);
    context.setWorkspace(workspace);
    context.setProject(project);
    if (element != null)
    {
      context.setElement(element);
      context.setSelection(new Element[] { element });
    }
    return context;
  }

  static void addJDIInformation(Context context, JDIInformationProvider jdiInformationProvider)
  {
    List providers = (List) context.getProperty(JDI_INFORMATION_KEY);
    if (providers == null)
    {
      providers = new ArrayList();
      context.setProperty(JDI_INFORMATION_KEY, providers);
    }
    providers.add(jdiInformationProvider);
  }
}
