package oracle.ide.controller;

import oracle.ide.AddinManager;
import oracle.ide.Context;

/**
 * Makes and runs the Commands that IdeActions name by class.
 */
public class CommandProcessor
{
  private static CommandProcessor _instance;

  protected CommandProcessor()
  {
  }

  public static synchronized CommandProcessor getInstance()
  {
    if (_instance == null)
    {
      _instance = new CommandProcessor();
    }
    return _instance;
  }

  /**
   * Makes the command of the named class (or of the class the addin manager maps the name to)
   * and gives it the context.
   * @return the command, or null when no class is named.
   */
  public static Command createCommand(String commandClassName, Context context)
  {
    if (commandClassName == null)
    {
      return null;
    }
    AddinManager manager = AddinManager.getAddinManager();
    if (manager != null)
    {
      commandClassName = manager.getCommand(commandClassName, commandClassName);
    }
    try
    {
      Class type = Class.forName(commandClassName, true, contextLoader());
      Command command = (Command) type.newInstance();
      command.setContext(context);
      return command;
    }
    catch (ReflectiveOperationException e)
    {
      // Callers (013, 059) create commands outside their try blocks: a class that cannot be
      // made is reported unchecked.
      throw new IllegalArgumentException(commandClassName, e);
    }
  }

  private static ClassLoader contextLoader()
  {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    return loader != null ? loader : CommandProcessor.class.getClassLoader();
  }

  /**
   * Runs the command.
   * @return what the command's <code>doit()</code> returned.
   */
  public int invoke(Command command) throws Exception
  {
    int result = command.doit();
    synchronized (this)
    {
      if (!_transactions.isEmpty() && command.getType() == Command.NORMAL && result == Command.OK)
      {
        ((java.util.List) _transactions.getLast()).add(command);
      }
    }
    return result;
  }

  /**
   * Starts a transaction: the commands invoked until it ends count as one change (label names
   * it to the user). Transactions nest.
   */
  public synchronized void beginTrans(String label)
  {
    _transactions.addLast(new java.util.ArrayList());
  }

  /**
   * Ends the innermost transaction, keeping its changes; a nested transaction's commands join
   * the one around it.
   */
  public synchronized void endTrans()
  {
    java.util.List commands = (java.util.List) _transactions.removeLast();
    if (!_transactions.isEmpty())
    {
      ((java.util.List) _transactions.getLast()).addAll(commands);
    }
  }

  /**
   * Ends the innermost transaction, undoing its commands, the last one first.
   */
  public void abortTrans()
  {
    java.util.List commands;
    synchronized (this)
    {
      commands = (java.util.List) _transactions.removeLast();
    }
    for (int i = commands.size() - 1; i >= 0; i--)
    {
      try
      {
        ((Command) commands.get(i)).undo();
      }
      catch (Exception e)
      {
        oracle.ide.util.Assert.printStackTrace(e);
      }
    }
  }

  private final java.util.LinkedList _transactions = new java.util.LinkedList();
}
