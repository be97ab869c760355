/*
 * Reports how long each command takes while timing is on. handleEvent stores ON or OFF as a
 * Boolean context property keyed by the command prefix. beginEvent records the start time in this
 * listener, and endEvent writes the elapsed milliseconds to the output stream. The start field is
 * shared between the two callbacks, so they must run in pairs for one command at a time.
 */
package oracle.dbtools.raptor.scriptrunner.commands;

import java.io.IOException;
import java.sql.Connection;
import java.text.MessageFormat;

import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;

public class SetTiming extends CommandListener  {
	
    private static final String TIMING = "set timing";
    private long start;
    
    public SetTiming() {

    }

    @Override
    public void beginEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
        if(ctx.getProperty(TIMING) == Boolean.TRUE) { 
        this.start = System.currentTimeMillis();
    }
    }

    @Override
    public void endEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
        // The 'set timing' line itself is excluded: after 'set timing on' the property is already
        // TRUE at endEvent, but beginEvent saw it unset and recorded no start.
        if(ctx.getProperty(TIMING) == Boolean.TRUE && !cmd.getSql().trim().toLowerCase().startsWith(SetTiming.TIMING)){
            long stop = System.currentTimeMillis();         
            // A start of 1000 and a stop of 1250 print '250ms elapsed'; MessageFormat applies
            // locale grouping to the long, so larger values can look like '1,250ms'.
            Object[] obj = {stop - this.start};
            String msg = MessageFormat.format("{0}ms elapsed\n", obj);
            try {
                ctx.getOutputStream().write(msg.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override 
    public boolean handleEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
        if(cmd.getSql().trim().toLowerCase().startsWith(SetTiming.TIMING)) {
            String toggle = cmd.getSql().trim().substring(cmd.getSql().trim().lastIndexOf(" ")).trim();
            if(toggle.toLowerCase().equals("on")) {
                ctx.putProperty(SetTiming.TIMING , Boolean.TRUE); 
            } else if(toggle.toLowerCase().equals("off")){
                ctx.putProperty(SetTiming.TIMING , Boolean.FALSE);  
            }           
            return true;
        }
        return false;
    }	
}
