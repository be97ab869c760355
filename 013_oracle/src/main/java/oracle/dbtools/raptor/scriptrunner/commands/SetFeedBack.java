/*
 * Parses a 'set feed' line into the context's feedback setting: off stores -2, on stores -1, and a
 * number is stored as given. Any other value leaves the setting unchanged and writes the parse
 * exception's message to the output stream. The line is reported as handled in every case.
 */
package oracle.dbtools.raptor.scriptrunner.commands;

import java.io.IOException;
import java.sql.Connection;

import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;

public class SetFeedBack extends CommandListener {
	
	private final static String FEED = "set feed";

    public SetFeedBack() {

    }

    @Override
    public void beginEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
    }

    @Override
    public void endEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
    }
    
    @Override 
    public boolean handleEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
        if(cmd.getSql().trim().toLowerCase().startsWith(SetFeedBack.FEED)) {
            // The argument is the last space-separated word, so 'set feedback 5' stores 5; the
            // prefix also matches longer words such as feedback.
            String toggle = cmd.getSql().trim().substring(cmd.getSql().trim().lastIndexOf(" ")).trim();
            if(toggle.toLowerCase().equals("off")) {
                ctx.setFeedback(-2);
            } else if(toggle.toLowerCase().equals("on")){
                ctx.setFeedback(-1); 
            } else {
                int i;
                try {
                    i = Integer.parseInt(toggle);
                    ctx.setFeedback(i);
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
