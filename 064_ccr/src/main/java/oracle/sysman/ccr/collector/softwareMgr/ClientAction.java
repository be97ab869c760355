package oracle.sysman.ccr.collector.softwareMgr;

import oracle.sysman.ccr.collector.cmd.CommandException;
import oracle.sysman.ccr.netmgr.NetworkException;

/**
 * An action the server asks the collector to take, sent with the list of
 * updates.
 */
public abstract class ClientAction
{
  public abstract void executeAction() throws NetworkException, CommandException;
}
