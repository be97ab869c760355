package oracle.ideimpl.externaltools.program;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.externaltools.ExternalTool;
import oracle.ide.externaltools.ExternalToolManager;
import oracle.ide.externaltools.ToolRunException;
import oracle.ide.externaltools.macro.MacroRegistry;
import oracle.ide.log.LogManager;
import oracle.ide.model.NodeUtil;
import oracle.ide.runner.SimpleProcess;
import oracle.ide.util.ExecUtil;
import oracle.ideimpl.externaltools.ExternalToolsArb;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

/**
 * An external tool that runs a program: the executable, its arguments and the directory it runs
 * in may hold macros, which are expanded in the context the tool is run from. The command is
 * written to the message log, and so is what the program prints.
 */
public class ExternalProgramTool extends ExternalTool
{
  private String _executable;
  private String _arguments;
  private String _runDirectory;

  public ExternalProgramTool()
  {
    super();
  }

  public String getExecutable()
  {
    return _executable;
  }

  public void setExecutable(String executable)
  {
    _executable = executable;
  }

  public String getArguments()
  {
    return _arguments;
  }

  public void setArguments(String arguments)
  {
    _arguments = arguments;
  }

  public String getRunDirectory()
  {
    return _runDirectory;
  }

  public void setRunDirectory(String runDirectory)
  {
    _runDirectory = runDirectory;
  }

  public Class getType()
  {
    return ExternalProgramType.class;
  }

  public Object copyTo(Object target)
  {
    ExternalProgramTool copy = target != null ? (ExternalProgramTool) target
                                              : new ExternalProgramTool();
    copyToImpl(copy);
    return copy;
  }

  protected void copyToImpl(ExternalTool copyTo)
  {
    super.copyToImpl(copyTo);
    ExternalProgramTool other = (ExternalProgramTool) copyTo;
    other._executable = _executable;
    other._arguments = _arguments;
    other._runDirectory = _runDirectory;
  }

  /**
   * The command line the tool runs in the context: the expanded executable followed by the
   * expanded arguments (split at blanks; text in double quotes is one argument).
   */
  public String[] getCommand(MacroRegistry registry, Context context, boolean report)
  {
    List command = new ArrayList();
    command.add(registry.expand(_executable != null ? _executable : "", context, report));
    if (_arguments != null)
    {
      command.addAll(Arrays.asList(
        ExecUtil.getExecCommandArray(registry.expand(_arguments, context, report))));
    }
    return (String[]) command.toArray(new String[command.size()]);
  }

  /**
   * Starts the program through the IDE's runner, which lists it in the Run Manager while it runs.
   * A run directory that does not exist is confirmed with the user first. When the tool reloads
   * buffers, open files it changed are reloaded after it exits.
   */
  public void run(ExternalToolManager manager, Context context) throws ToolRunException
  {
    MacroRegistry registry = manager.getMacroRegistry();
    String[] command = getCommand(registry, context, true);
    File dir = null;
    if (_runDirectory != null && _runDirectory.trim().length() > 0)
    {
      dir = new File(registry.expand(_runDirectory, context, true));
      if (!dir.isDirectory() &&
          !MessageDialog.confirm(Ide.getMainWindow(), ExternalToolsArb.getString(ExternalToolsArb.RUN_IN_BAD_DIRECTORY),
                                 ExternalToolsArb.getString(ExternalToolsArb.RUN_IN_BAD_DIRECTORY_TITLE), null))
      {
        return;
      }
      if (!dir.isDirectory())
        dir = null;
    }

    final SimpleProcess process = new SimpleProcess(command);
    process.setDirectory(dir);
    process.setLogPage(LogManager.getLogManager() != null ?
      LogManager.getLogManager().getMsgPage() : null);
    process.setLabel(getCaption());
    // The run is listed in the Run Manager (and can be stopped there) until it ends.
    process.setAddToProcessesFolder(true);
    process.setAddToTerminateMenu(true);

    final Map timestamps = new HashMap();
    if (getReloadBuffers())
      NodeUtil.storeAllTimestamps(timestamps);
    Thread t = new Thread("External tool: " + getCaption())
    {
      public void run()
      {
        // -1: the program could not be started (SimpleProcess logged why)
        if (process.execAndWait() == -1)
        {
          final ToolRunException e = new ToolRunException(
            ExternalToolsArb.format(ExternalToolsArb.RUN_TOOL_EXCEPTION, new Object[] { getCaption() }));
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e);
            }
          });
        }
        else if (getReloadBuffers())
          NodeUtil.reloadBuffers(timestamps);
      }
    };
    t.setDaemon(true);
    t.start();
  }
}
