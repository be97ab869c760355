package oracle.javatools.editor.insight;

import oracle.javatools.editor.plugins.EditorPlugin;

/**
 * An editor plugin that pops up suggestions (completions or tool tips) at the caret.
 */
public interface Insight extends EditorPlugin
{
  void showInsight();

  void hideInsight();

  boolean isInsightVisible();
}
