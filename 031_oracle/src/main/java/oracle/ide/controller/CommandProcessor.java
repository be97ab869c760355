package oracle.ide.controller;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.model.Node;

/**
 * Makes and runs the Commands that IdeActions name by class, and keeps, for each node, the
 * commands that changed it: undo takes back the last one, redo runs again the last one undone.
 */
public class CommandProcessor
{
  private static CommandProcessor _instance;

  /** Node to its LinkedList of undoable commands, the last run first. */
  private final Map _undoStacks = new HashMap();
  private final Map _redoStacks = new HashMap();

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
   * and gives it the context and the "UserData" of the action with the command's id.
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
      IdeAction action = IdeAction.find(command.getId());
      if (action != null)
      {
        command.setData(action.getValue("UserData"));
      }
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
    Node node = getNode(command);
    if (result == Command.OK && command.getType() == Command.NORMAL && node != null)
    {
      stack(_undoStacks, node).addFirst(command);
      stack(_redoStacks, node).clear();
    }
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
   * Undoes the last command run on the context's node.
   * @return false when there was nothing to undo.
   */
  public boolean undo(Context context) throws Exception
  {
    return move(context, _undoStacks, _redoStacks, true);
  }

  /**
   * Runs again the last command undone on the context's node.
   * @return false when there was nothing to redo.
   */
  public boolean redo(Context context) throws Exception
  {
    return move(context, _redoStacks, _undoStacks, false);
  }

  public boolean canUndo(Context context)
  {
    return context != null && !stack(_undoStacks, context.getNode()).isEmpty();
  }

  public boolean canRedo(Context context)
  {
    return context != null && !stack(_redoStacks, context.getNode()).isEmpty();
  }

  private boolean move(Context context, Map from, Map to, boolean undo) throws Exception
  {
    if (context == null || stack(from, context.getNode()).isEmpty())
    {
      return false;
    }
    Command command = (Command) stack(from, context.getNode()).removeFirst();
    if ((undo ? command.undo() : command.doit()) != Command.OK)
    {
      return false;
    }
    stack(to, context.getNode()).addFirst(command);
    return true;
  }

  private static Node getNode(Command command)
  {
    return command.getContext() != null ? command.getContext().getNode() : null;
  }

  private static synchronized LinkedList stack(Map stacks, Node node)
  {
    LinkedList stack = (LinkedList) stacks.get(node);
    if (stack == null)
    {
      stack = new LinkedList();
      if (node != null)
      {
        stacks.put(node, stack);
      }
    }
    return stack;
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
        Command command = (Command) commands.get(i);
        stack(_undoStacks, getNode(command)).remove(command);
        command.undo();
      }
      catch (Exception e)
      {
        oracle.ide.util.Assert.printStackTrace(e);
      }
    }
  }

  private final java.util.LinkedList _transactions = new java.util.LinkedList();
}
