package oracle.dbtools.sqlworksheet.commands;

import java.sql.Connection;

import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;
import oracle.dbtools.sqlworksheet.sqlview.SqlEditorNode;
import oracle.ide.Context;

/**
 * Set the worksheet tab name on set worksheetname command
 */
public class SetWorkSheetTab extends CommandListener {
    private final static String CMD = "set worksheetname";

    @Override
    public void beginEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
    }

    @Override
    public void endEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
    }

    @Override
    public boolean handleEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
        // The prefix test ignores case and surrounding whitespace, and the split below works on
        // the trimmed SQL text, splitting on runs of whitespace.
        if (cmd.getSql().trim().toLowerCase().startsWith(CMD)) {
            // A limit of 3 keeps spaces inside the name, so "set worksheetname My Tab" gives
            // parts[2] = "My Tab".
            String[] parts = cmd.getSql().trim().split("\\s+", 3);
            Context edctx = (Context) ctx.getProperty("sqldev.editor.context");
            SqlEditorNode node = (SqlEditorNode) edctx.getNode();
            // A bare "set worksheetname" splits into only two parts, so the tab name is cleared.
            if (parts.length != 3) {
                // Reset back to the default tab name
                node.setTabName("");
            } else {

                node.setTabName(parts[2]);
            }
            // Returning true marks the command as handled by this listener.
            return true;
        }
        return false;
    }

    @Override
    public void beginScript(Connection conn, ScriptRunnerContext ctx, SQLCommand[] cmd) {
    }

    @Override
    public void endScript(Connection conn, ScriptRunnerContext ctx, SQLCommand[] cmd) {
    }

}
