/*
 * Base for script-runner command hooks: CommandRegistry creates one instance of each subclass per
 * connection and calls handleEvent, beginEvent and endEvent for each command; beginScript and
 * endScript default to doing nothing.
 */
package oracle.dbtools.raptor.scriptrunner;

import java.sql.Connection;

public abstract class CommandListener {

    abstract public boolean handleEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd);

    abstract public void beginEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd);

    abstract public void endEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd);
    
    public void beginScript(Connection conn, ScriptRunnerContext ctx, SQLCommand cmds[]){};

    public void endScript(Connection conn, ScriptRunnerContext ctx, SQLCommand cmds[]){};
}
