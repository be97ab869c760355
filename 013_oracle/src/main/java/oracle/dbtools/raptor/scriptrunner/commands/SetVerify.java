/*
 * Parses a 'set verify' line into the context's verify setting: off stores -3, on stores -4, and a
 * number is stored as given. Any other value leaves the setting unchanged and writes the parse
 * exception's message to the output stream. The line is reported as handled in every case.
 */
package oracle.dbtools.raptor.scriptrunner.commands;

import java.io.IOException;
import java.sql.Connection;

import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;

public class SetVerify extends CommandListener  {
	
    private static final String VERIFY = "set verify";
    
    public SetVerify() {
    }

    @Override
    public void beginEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
    }

    @Override
    public void endEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
    }
    
    @Override 
    public boolean handleEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
        if(cmd.getSql().trim().toLowerCase().startsWith(SetVerify.VERIFY)) {
            // The argument is the last space-separated word, so 'set verify 2' stores 2.
            String toggle = cmd.getSql().trim().substring(cmd.getSql().trim().lastIndexOf(" ")).trim();
            if(toggle.toLowerCase().equals("off")) {
                ctx.setVerify(-3);
            } else if(toggle.toLowerCase().equals("on")){
                ctx.setVerify(-4); 
            } else {
                int i;
                try {
                    i = Integer.parseInt(toggle);
                    ctx.setVerify(i);
                } catch(Exception e) {
                    try {
                        ctx.getOutputStream().write(e.getLocalizedMessage().getBytes());
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            return true;
        }
        
        return false;
    }
	
}
