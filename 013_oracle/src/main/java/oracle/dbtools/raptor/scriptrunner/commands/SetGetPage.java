/*
 * Copies the OWA page buffer to the script output after statements of class 2 or 3, then resets
 * the session's package state. doEnd runs the GET_PAGE block, which asks OWA.GET_PAGE for up to
 * 128 lines, joins them and returns the text and line count through two out binds. It then runs
 * the RESET block. doBegin and doHandle do nothing, and 'getpage' is the name handed to
 * AbstractSetCommand.
 */
package oracle.dbtools.raptor.scriptrunner.commands;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;

public class SetGetPage extends AbstractSetCommand {
	
    /**
     * Bind 1 is the requested line count, bind 2 receives the joined text and bind 3 the count
     * OWA.GET_PAGE actually returned; buf_t stays null when no lines come back and holds at most
     * 32767 characters.
     */
    public final static String GET_PAGE =
        "declare nlns number;\n" +
        " buf_t varchar2(32767);\n" +
        " lines htp.htbuf_arr;\n" +
        "begin\n" +
        "  nlns := ?;\n"+
        "  OWA.GET_PAGE(lines, nlns);\n" +
        "  if (nlns < 1) then\n"+
        "   buf_t := null;\n"+
        "  else \n"+
        "   for i in 1..nlns loop\n"+
        "     buf_t:=buf_t||lines(i);\n"+
        "   end loop;\n"+
        "  end if;\n"+
        "  ? := buf_t; ? := nlns;\n" +
        "end;";
    
    /**
     * DBMS_SESSION.reset_package reinitialises all package state in the session, including OWA's
     * page buffer.
     */
    public final static String RESET = 
        "begin  DBMS_SESSION.reset_package;  end;";

    public SetGetPage() {
        super("getpage");
    }

    /* (non-Javadoc)
     * @see oracle.dbtools.raptor.scriptrunner.commands.AbstractSetCommand#doBegin(java.sql.Connection, oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext, oracle.dbtools.raptor.scriptrunner.SQLCommand)
     */
    @Override
    public void doBegin(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd){}

    /* (non-Javadoc)
     * @see oracle.dbtools.raptor.scriptrunner.commands.AbstractSetCommand#doEnd(java.sql.Connection, oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext, oracle.dbtools.raptor.scriptrunner.SQLCommand)
     */
    @Override
    public void doEnd(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd){
        // Only statements of class 2 or 3 trigger the read and the reset; all others leave OWA
        // untouched.
        if(cmd.getStmtClass() == "3" || cmd.getStmtClass() == "2") {
            // write the OWA page buffer, then reset the package state
            String res;
            try {
                // The page text is written before the reset; if reading raises SQLException, the
                // reset is skipped and the error only goes to standard error.
                res = getDataBlock(conn);
                ctx.getOutputStream().write(res.getBytes());
                
                if(cmd.getStmtClass() == "3" || cmd.getStmtClass() == "2") {
                    CallableStatement stmt=null;
                    try {
                        stmt = conn.prepareCall(RESET);
                        stmt.execute();
                        stmt.close();
                    } catch (SQLException e) {
                        // On failure the statement is closed here and the error text is written to
                        // the script output; any error from closing or writing is ignored.
                        if(stmt!=null) {
                            try {
                                stmt.close();
                            } catch (SQLException se) {;}
                        }
                        try {
                            ctx.getOutputStream().write(("Error calling DBMS_SESSION.reset_package;:" +
                                e.getMessage()).getBytes());
                        } catch (IOException e1) {
                            ;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /* (non-Javadoc)
     * @see oracle.dbtools.raptor.scriptrunner.commands.AbstractSetCommand#doHandle(java.sql.Connection, oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext, oracle.dbtools.raptor.scriptrunner.SQLCommand)
     */
    @Override
    public void doHandle(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd){}
    
    private String getDataBlock(Connection conn) throws SQLException {
        // perform read
        CallableStatement cs=null;
        try {
            // At most 128 lines are requested from OWA.GET_PAGE in one call.
            int maxLines = 128;
            int nlines = maxLines; // num lines to be returned
            cs=conn.prepareCall(GET_PAGE);
            cs.setInt(1, nlines);
            cs.registerOutParameter(2, Types.VARCHAR);
            cs.registerOutParameter(3, Types.BIGINT);
            cs.execute();
            // The condition reduces to nlines < 1: no lines means an empty string instead of the
            // null text from bind 2.
            nlines=cs.getInt(3);
            if (nlines < maxLines && nlines<1)
                return("");
            String parcialContent = cs.getString(2);
            return(parcialContent);

        } finally {
            // The statement is closed on every path, and a close failure is swallowed so it cannot
            // replace the result or the original SQLException.
            if (cs!=null) {
                try {
                    cs.close();
                } catch (Exception e) {
                }
                
            }
        }
    }

}
