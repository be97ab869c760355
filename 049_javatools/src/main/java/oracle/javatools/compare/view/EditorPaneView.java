package oracle.javatools.compare.view;

import oracle.javatools.editor.BasicEditorPane;

/**
 * A compare view made of editor panes.
 */
public interface EditorPaneView {
    BasicEditorPane[] getEditorPanes();

    /**
     * @return the pane that last had the focus.
     */
    BasicEditorPane getCurrentEditorPane();
}
