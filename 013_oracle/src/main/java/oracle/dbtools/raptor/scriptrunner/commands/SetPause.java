/*
 * Implements 'set pause'. handleEvent stores ON or OFF as a Boolean context property keyed by the
 * command prefix. While it is TRUE, beginEvent shows a confirm dialog before each command giving
 * the command's position in the script. Declining marks the context exited.
 */
package oracle.dbtools.raptor.scriptrunner.commands;

import java.sql.Connection;

import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;
import oracle.ide.Ide;
import oracle.ide.dialogs.MessageDialog;

public class SetPause extends CommandListener  {
	
    private static final String PAUSE = "set pause";
    
    public SetPause() {
    }

    @Override
    public void beginEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
        if(ctx.getProperty(PAUSE) == Boolean.TRUE) { 
            // Both counts come from context properties. The increment changes only the local copy
            // used for display, so a stored count of 2 with a total of 10 shows command 3 of 10.
            Integer cnt = (Integer)ctx.getProperty("current_cmd_count");
            final boolean ret = MessageDialog.confirm(Ide.getMainWindow(),"Currrently on command " + ++cnt + " of " + ctx.getProperty("total_cmd_count"), "Continue?", "f1_setpuasenextcommand_html");
            if(!ret) {
                ctx.setExited(true);
            }
        }
    }

    @Override
    public void endEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
    }
    
    @Override 
    public boolean handleEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
        if(cmd.getSql().trim().toLowerCase().startsWith(SetPause.PAUSE)) {
            // The last word decides; any other word leaves the property as it was while the line
            // still counts as handled.
            String toggle = cmd.getSql().trim().substring(cmd.getSql().trim().lastIndexOf(" ")).trim();
            if(toggle.toLowerCase().equals("on")) {
                ctx.putProperty(SetPause.PAUSE , Boolean.TRUE); 
            } else if(toggle.toLowerCase().equals("off")){
                ctx.putProperty(SetPause.PAUSE , Boolean.FALSE);  
            }           
            return true;
        }
        return false;
    }

    public void beginScript(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
    }

    public void endScript(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
    }
	
}
