package oracle.javatools.editor;

/**
 * Shows short hints about what a mouse gesture in an editor would do, as the editor's tool tip.
 */
public class FeedbackManager
{
  public void showFeedback(BasicEditorPane editorPane, String hint)
  {
    editorPane.setToolTipText(hint);
  }

  public void hideFeedback(BasicEditorPane editorPane)
  {
    editorPane.setToolTipText(null);
  }
}
