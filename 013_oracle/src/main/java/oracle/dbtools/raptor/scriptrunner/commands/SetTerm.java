/*
 * Sets terminal output suppression from a 'set term' line: off sets the context's suppress flag to
 * true and on sets it to false. Any other last word changes nothing, though the line is still
 * reported as handled.
 */
package oracle.dbtools.raptor.scriptrunner.commands;

import java.sql.Connection;

import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;

public class SetTerm extends CommandListener  {

    private static final String TERM = "set term";
    
    public SetTerm() {
    }

    @Override
    public void beginEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
    }

    @Override
    public void endEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
    }
    
    @Override 
    public boolean handleEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
        if(cmd.getSql().trim().toLowerCase().startsWith(SetTerm.TERM)) {
            // The last space-separated word is the toggle, and the prefix also covers longer
            // forms, so 'set termout off' suppresses output.
            String toggle = cmd.getSql().trim().substring(cmd.getSql().trim().lastIndexOf(" ")).trim();
            if(toggle.toLowerCase().equals("off")) {
                ctx.setSupressOutput(Boolean.TRUE); 
            } else if(toggle.toLowerCase().equals("on")){
                ctx.setSupressOutput(Boolean.FALSE); 
            }
            return true;
        }
        return false;
    }	
}
