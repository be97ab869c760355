package oracle.jdeveloper.compiler;

import oracle.ide.Context;
import oracle.ide.controller.IdeAction;

/**
 * What the build reads from the context it is started with besides the selection: the action
 * (make or build of the workspace, project, working set...) that started it.
 */
public final class CompilerContext
{
  private static final String COMPILE_ACTION = "oracle.jdeveloper.compiler.compileAction";

  private CompilerContext()
  {
  }

  public static void setCompileAction(Context context, IdeAction action)
  {
    context.setProperty(COMPILE_ACTION, action);
  }

  public static IdeAction getCompileAction(Context context)
  {
    return (context != null) ? (IdeAction) context.getProperty(COMPILE_ACTION) : null;
  }
}
