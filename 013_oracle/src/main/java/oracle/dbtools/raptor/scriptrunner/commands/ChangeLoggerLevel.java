/*
 * Sets a java.util.logging level from a script with the "setloglevel" command, and makes sure the
 * changed logger also sends its records to the log pane.
 */
package oracle.dbtools.raptor.scriptrunner.commands;

import java.sql.Connection;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.logging.LogPaneHandler;
import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;

public class ChangeLoggerLevel extends CommandListener
{
  private static final String CMD = "setloglevel";
  private Logger logger = Logger.getLogger(getClass().getName());
  public ChangeLoggerLevel()
  {
    super();
  }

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
      // setloglevel <logger> <level>, or setloglevel <level> for the root logger
      String[] parts = cmd.getSQLOrig().split("\\s+");
      Logger l = null;
      try
      {
        // Any other word count changes nothing, yet the command still counts as handled.
        if (parts.length == 3)
        {
          logger.info("Setting "+parts[1]+" to "+parts[2]);
          l = Logger.getLogger(parts[1]);
          // Level.parse accepts a level name such as FINE or a number and throws
          // IllegalArgumentException for anything else; that exception is logged as a warning and
          // leaves l null, so no handler is added.
          l.setLevel(Level.parse(parts[2]));
        
        }
        else if (parts.length == 2)
        {
          logger.info("Setting root to "+parts[1]);
          l =  Logger.getLogger("");
          l.setLevel(Level.parse(parts[1]));
        }
      }
      catch (IllegalArgumentException e)
      {
        logger.warning(e.getMessage());
        l = null;
      }
      if (l != null)
      {
        boolean add = true;
        // A LogPaneHandler is added only if the logger has none, so repeating the command adds no
        // duplicate handler.
        for (Handler h: l.getHandlers())
        {
          if (h instanceof LogPaneHandler) 
          {
            add = false;
          }
        }
        if (add)
        {
          l.addHandler(new LogPaneHandler());
        }
      }     
      return true;
    }
    return false;
  } 
}
