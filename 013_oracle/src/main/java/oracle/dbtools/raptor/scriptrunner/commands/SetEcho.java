/*
 * Implements echo. handleEvent records ON or OFF for a 'set echo' line as a Boolean context
 * property keyed by the command prefix. beginEvent, called before a command, writes the command's
 * original text and a blank line to the output stream while that property is TRUE.
 */
package oracle.dbtools.raptor.scriptrunner.commands;

import java.io.IOException;
import java.sql.Connection;

import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;

public class SetEcho extends CommandListener  {
	
    private static final String ECHO = "set echo";
    private long start;
    
    public SetEcho() {

    }

    @Override
    public void beginEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
        // The identity check against Boolean.TRUE matches what handleEvent stores, since it only
        // stores the Boolean constants; an unset property does not match, so echo starts off.
        if(ctx.getProperty(ECHO) == Boolean.TRUE) {
            try {
                ctx.getOutputStream().write(cmd.getSQLOrig().getBytes());
                ctx.getOutputStream().write("\n\n".getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void endEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
    }
    
    @Override 
    public boolean handleEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
        if(cmd.getSql().trim().toLowerCase().startsWith(SetEcho.ECHO)) {
            // The last space-separated word is the toggle; a word other than on or off leaves the
            // property unchanged but the line is still reported as handled.
            String toggle = cmd.getSql().trim().substring(cmd.getSql().trim().lastIndexOf(" ")).trim();
            if(toggle.toLowerCase().equals("on")) {
                ctx.putProperty(SetEcho.ECHO, Boolean.TRUE );
            } else if(toggle.toLowerCase().equals("off")){
                ctx.putProperty(SetEcho.ECHO, Boolean.FALSE);  
            }
            return true;
        }
        
        return false;
    }    
	
}
