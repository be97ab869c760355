/*
 * Base for listeners that add a SET option. handleEvent recognises "set <name> on|off", stores the
 * flag in the script context and passes the command to doHandle. beginEvent and endEvent call
 * doBegin and doEnd around each later command only while that flag is TRUE. Subclasses supply the
 * option name and the three hooks.
 */
package oracle.dbtools.raptor.scriptrunner.commands;

import java.sql.Connection;

import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;

public abstract class AbstractSetCommand extends CommandListener
{
  /**
   * Per-instance key, built from a fresh Object's default string form, under which this listener
   * keeps its on/off flag in the context.
   */
  private String SET_OBJECT = new Object().toString();
  private String _cmd;
  private AbstractSetCommand()
  {
  }

  public AbstractSetCommand(String cmd)
  {
     _cmd = cmd;
  }
  
  /* Implemented by concrete sub classes for intercept, begin and end */
  public abstract void doHandle(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd);
  public abstract void doBegin(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd);
  public abstract void doEnd(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd);
  
  /* Executed for each cmd to identify the specific set and its on/off toggle */
  public boolean handleEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
  {
    String[] cmds = cmd.getSql().trim().toLowerCase().split(" ");
    if (cmds.length > 1 && cmds[0].equals("set") && cmds[1].equals(_cmd.toLowerCase()))
    {
      // Any other value, or none, leaves the flag unchanged, yet the command still reaches
      // doHandle and counts as handled.
      String toggle = cmds.length > 2 ? cmds[2] : "";
      if (toggle.toLowerCase().equals("on"))
      {
         ctx.putProperty(SET_OBJECT, Boolean.TRUE);
      }
      else if (toggle.toLowerCase().equals("off"))
      {
         ctx.putProperty(SET_OBJECT, Boolean.FALSE);
      }
      doHandle(conn, ctx, cmd);
      return true;
    }
    return false;
  }
  
  /* Executed before every cmd execution */
  public void beginEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
  {
    if( ctx.getProperty(SET_OBJECT) == Boolean.TRUE)
    {
      doBegin(conn, ctx, cmd);
    }  
  }

  /* Executed after every cmd execution */
  public void endEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
  {
    if( ctx.getProperty(SET_OBJECT) == Boolean.TRUE)
    {
      doEnd(conn, ctx, cmd);
    }
  }
}
