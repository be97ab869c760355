package oracle.jdeveloper.runner;

import oracle.ide.panels.TraversableContext;
import oracle.jdevimpl.runner.RunConfigurationEditor;

/**
 * What the pages of the run configuration editor share.
 */
public final class RunConfigurationEditorUtil
{
  private RunConfigurationEditorUtil()
  {
  }

  /**
   * The run configuration the editor's pages edit.
   */
  public static RunConfiguration getRunConfiguration(TraversableContext tc)
  {
    return RunConfigurationEditor.getRunConfiguration(tc);
  }
}
