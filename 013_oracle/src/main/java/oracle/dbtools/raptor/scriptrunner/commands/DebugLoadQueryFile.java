package oracle.dbtools.raptor.scriptrunner.commands;

import java.sql.Connection;
import java.util.logging.Logger;

import oracle.dbtools.raptor.query.QueryUtils;
import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;

/*
 * Command: loadqueryfile <file>
 */
public class DebugLoadQueryFile extends CommandListener
{
  private static final String CMD = "loadqueryfile";
  public DebugLoadQueryFile()
  {
    super();
  }

  private Logger logger = Logger.getLogger(getClass().getName());

  public void beginEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
  {
  }

  public void endEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
  {
  }

  public boolean handleEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
  {
    if (cmd.getSql().trim().toLowerCase().startsWith(CMD))
    {
      // Everything from the first space on, that space included, is passed as the file argument,
      // so "loadqueryfile q.xml" passes " q.xml".
      QueryUtils.loadFile(cmd.getSql().substring(cmd.getSql().indexOf(" ")), ctx.getOutputStream());
      return true;
    }
    return false;
  }
}
