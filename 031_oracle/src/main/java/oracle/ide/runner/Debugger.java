package oracle.ide.runner;

import java.util.Map;

import oracle.ide.Addin;
import oracle.ide.model.Project;

/**
 * The IDE's debugger as other extensions see it. The debugger addin
 * installs itself with setDebugger; getDebugger is null until then.
 */
public abstract class Debugger implements Addin
{
  private static Debugger s_debugger;

  public static Debugger getDebugger()
  {
    return s_debugger;
  }

  public static void setDebugger(Debugger debugger)
  {
    s_debugger = debugger;
  }

  /**
   * Whether some process is being debugged.
   */
  public abstract boolean isDebugging();

  /**
   * Adds a provider of the expressions the smart data window shows for a
   * kind of source.
   */
  public abstract void addSmartDataProvider(SmartDataProvider smartDataProvider);

  public abstract void removeSmartDataProvider(SmartDataProvider smartDataProvider);

  /**
   * Adds a provider of the expression under the mouse for editor tooltips.
   */
  public abstract void addToolTipExpressionProvider(ToolTipExpressionProvider toolTipExpressionProvider);

  public abstract void removeToolTipExpressionProvider(ToolTipExpressionProvider toolTipExpressionProvider);

  public abstract void addDebuggerListener(DebuggerAdapter debuggerListener);

  public abstract void removeDebuggerListener(DebuggerAdapter debuggerListener);

  /**
   * Hands newly compiled classes (class name to class file) of the project
   * to the processes being debugged.
   */
  public abstract void redefineClasses(Project project, Map compilerMap);
}
