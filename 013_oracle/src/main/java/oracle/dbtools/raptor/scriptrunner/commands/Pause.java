/*
 * Handles a script line that begins with pause by showing a modal confirm dialog over the IDE main
 * window. Any text after the first space becomes part of the message. If the user declines, the
 * context is marked exited; the other callbacks do nothing.
 */
package oracle.dbtools.raptor.scriptrunner.commands;

import java.sql.Connection;

import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;
import oracle.ide.Ide;
import oracle.ide.dialogs.MessageDialog;

public class Pause extends CommandListener  {
	
    private static final String PAUSE = "pause";
    
    public Pause() {
    }

    @Override
    public void beginEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {        
    }

    @Override
    public void endEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
    }
    
    @Override 
    public boolean handleEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
        // Matching is case-insensitive and by prefix after trimming, so 'PAUSE check the log'
        // matches too; the split below works on the untrimmed text.
        if(cmd.getSql().trim().toLowerCase().startsWith(Pause.PAUSE)) {
            // The limit of 2 keeps the whole remainder as one message: 'pause check the log' gives
            // parts[1] = 'check the log', while a bare 'pause' yields one part and only 'Paused'
            // is shown.
            String[] parts = cmd.getSql().split(" ",2);
            
            Integer cnt = (Integer)ctx.getProperty("current_cmd_count");
            final boolean ret = MessageDialog.confirm(Ide.getMainWindow(),(parts.length > 1?(parts[1]+"\n"):"")+ "Paused",
                                                      "Continue?", "f1_puasenextcommand_html");
            if (!ret) {
                ctx.setExited(true);
            }
            // Returns true whichever button is chosen; only the exited flag differs between the
            // two answers.
            return true;
        }
        
        return false;
    }

    public void beginScript(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
    }

    public void endScript(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
    }
}
