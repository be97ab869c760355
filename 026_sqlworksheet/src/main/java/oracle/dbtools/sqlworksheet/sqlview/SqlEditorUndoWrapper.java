package oracle.dbtools.sqlworksheet.sqlview;

import javax.swing.undo.UndoableEdit;

import oracle.ide.Ide;
import oracle.ide.controller.Command;

/**
 * An edit of the worksheet's SQL pane as an IDE command, so Undo and Redo of the IDE reach it.
 * The edit is already done when the command is invoked, so doit only redoes an undone edit.
 */
public class SqlEditorUndoWrapper extends Command {
    private static final int CMD_ID = Ide.findOrCreateCmdID("sqlworksheet.edit");
    private final UndoableEdit _edit;

    public SqlEditorUndoWrapper(UndoableEdit edit) {
        super(CMD_ID, NORMAL, edit.getPresentationName());
        _edit = edit;
    }

    public int doit() {
        if (_edit.canRedo()) {
            _edit.redo();
        }
        return OK;
    }

    public int undo() {
        if (!_edit.canUndo()) {
            return CANCEL;
        }
        _edit.undo();
        return OK;
    }
}
