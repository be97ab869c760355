package oracle.jdevimpl.java.editing;

import java.awt.event.ActionEvent;

import java.net.URL;

import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controls.ToggleAction;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;

/**
 * A target of an implements/overrides gutter mark: the source element it
 * leads to, what kind of relation it stands for and the tooltip naming it.
 */
public class NavigationEntry
{
  /** How the target relates to the marked element. */
  public enum NavigationType
  {
    /** A subclass of the marked class. */
    EXTENDING_CLASS,
    /** A method overriding the marked method. */
    OVERRIDDEN_METHOD,
    /** A method implementing the marked method. */
    IMPLEMENTED_BY_METHOD,
    /** The supertype method the marked method overrides. */
    OVERRIDES_METHOD
  }

  private NavigationType _navigationType;
  private String _tooltip;
  private Project _project;
  private SourceElement _target;

  public NavigationEntry(NavigationType navigationType, String tooltip, Project project,
                         SourceElement target)
  {
    _navigationType = navigationType;
    _tooltip = tooltip;
    _project = project;
    _target = target;
  }

  public NavigationType getNavigationType()
  {
    return _navigationType;
  }

  public String getTooltip()
  {
    return _tooltip;
  }

  public Project getProject()
  {
    return _project;
  }

  /**
   * Opens the target's file in an editor with the caret at the target.
   */
  public void navigate()
  {
    SourceFile file = _target.getOwningSourceFile();
    if (file == null)
    {
      return;
    }
    URL url = file.getURL();
    Editor editor = EditorManager.getEditorManager().openDefaultEditorInFrame(url);
    if (editor instanceof CodeEditor)
    {
      ((CodeEditor) editor).getFocusedEditorPane().setCaretPosition(_target.getStartOffset());
    }
  }

  /**
   * A menu action, named by the tooltip, that navigates to the target.
   */
  public ToggleAction createGotoSourceAction()
  {
    return new ToggleAction(_tooltip, null)
    {
      public void actionPerformed(ActionEvent e)
      {
        navigate();
      }
    };
  }
}
