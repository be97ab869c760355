/*
 * Before each statement of class 2 or 3, initialises the OWA CGI environment in the session by
 * running the OWA_INIT block. Errors are reported to the script output instead of being thrown.
 * doEnd and doHandle do nothing, and 'owacgienv' is the name handed to AbstractSetCommand.
 */
package oracle.dbtools.raptor.scriptrunner.commands;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;

public class SetOwa extends AbstractSetCommand {
	
    /**
     * Passes one name/value pair, WEB_AUTHENT_PREFIX set to WEB$, to owa.init_cgi_env; the count
     * argument 1 must equal the number of entries filled in the two arrays.
     */
    public final static String OWA_INIT = 
            
        "declare " +            
            " nm     owa.vc_arr; " +   
            "   vl     owa.vc_arr; " +
            "   begin " +  
            "  nm(1) := 'WEB_AUTHENT_PREFIX';" +
            "  vl(1) := 'WEB$';" +   
            "  owa.init_cgi_env( 1, nm, vl ); " + 
            " end;";
    

    public SetOwa() {
        super("owacgienv");
    }

    @Override
    public void doBegin(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
        if(cmd.getStmtClass() == "3" || cmd.getStmtClass() == "2") {
            CallableStatement stmt=null;
            try {
                stmt = conn.prepareCall(OWA_INIT);
                stmt.execute();
                stmt.close();
            } catch (SQLException e) {
                // A failure is not rethrown: the statement is closed, ignoring any close error,
                // and the error text is written to the script output.
                if(stmt!=null) {
                    try {
                        stmt.close();
                    } catch (SQLException se) {;}
                }
                try {
                    ctx.getOutputStream().write(("Error calling owa.init_cgi_env:" +
                        e.getMessage()).getBytes());
                } catch (IOException e1) {
                    ;
                }
            }
        }       
        
    }

    @Override
    public void doEnd(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd){}

    @Override
    public void doHandle(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd){}
}
