package oracle.javatools.compare.view;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * An edit of a compare view: a change of a contributor's text together with the view states
 * before and after it, so undo and redo also put the differences back.
 */
public class ViewEdit extends AbstractUndoableEdit {
    private final UndoableEdit _edit;
    private final BaseCompareView _view;
    private final ViewMemento _undoMemento;
    private final ViewMemento _redoMemento;

    public ViewEdit(UndoableEdit edit, BaseCompareView view, ViewMemento undoMemento, ViewMemento redoMemento) {
        _edit = edit;
        _view = view;
        _undoMemento = undoMemento;
        _redoMemento = redoMemento;
    }

    public void undo() throws CannotUndoException {
        super.undo();
        _edit.undo();
        _view.restoreMemento(_undoMemento);
    }

    public void redo() throws CannotRedoException {
        super.redo();
        _edit.redo();
        _view.restoreMemento(_redoMemento);
    }

    public boolean isSignificant() {
        return _edit.isSignificant();
    }

    public String getPresentationName() {
        return _edit.getPresentationName();
    }
}
