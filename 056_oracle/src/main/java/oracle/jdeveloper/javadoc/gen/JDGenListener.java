package oracle.jdeveloper.javadoc.gen;

import java.io.PrintWriter;

import oracle.ide.Context;
import oracle.jdeveloper.javadoc.JProjectJavadoc;

/**
 * Registered through JDGenOptions; makes a fresh helper for each javadoc generation run.
 */
public interface JDGenListener
{
  /**
   * @param context   the context the run was started from.
   * @param options   the javadoc settings of the project.
   * @param logWriter the log the run writes to.
   */
  JDGenHelper createJDGenHelperObject(Context context, JProjectJavadoc options,
                                      PrintWriter logWriter);
}
