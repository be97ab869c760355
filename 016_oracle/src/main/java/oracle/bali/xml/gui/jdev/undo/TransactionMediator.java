package oracle.bali.xml.gui.jdev.undo;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.undo.UndoableEdit;

import oracle.bali.xml.share.TransactionToken;
import oracle.ide.Context;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.model.Node;

/**
 * Puts the edits of the XML documents on the IDE's undo stack. Each transaction has its token;
 * the edits a transaction makes to one document become one IDE command, so that one undo takes
 * back the whole transaction.
 */
public final class TransactionMediator
{
  public static TransactionMediator getInstance()
  {
    return _sInstance;
  }

  private TransactionMediator()
  {
  }

  /**
   * @return a token for a new transaction
   */
  public TransactionToken createToken()
  {
    synchronized (this)
    {
      _count++;
      return new TransactionToken("transaction " + _count);
    }
  }

  /**
   * Puts the edit on the undo stack: merged into the command of the same transaction and node
   * when that is the last one, else as a new command, which is run through the command processor.
   */
  public void addEdit(TransactionToken token, Node node, UndoableEdit edit)
  {
    synchronized (this)
    {
      if (token != null && token == _lastToken && node == _lastNode && _lastCommand != null &&
          _lastCommand.__addEdit(edit))
        return;
    }

    UndoableEditIdeCommand command = new UndoableEditIdeCommand(edit);
    command.setContext(new Context(node));
    synchronized (this)
    {
      _lastToken = token;
      _lastNode = node;
      _lastCommand = command;
    }
    try
    {
      CommandProcessor.getInstance().invoke(command);
    }
    catch (Exception e)
    {
      _LOGGER.log(Level.WARNING, "Cannot record the edit " + edit, e);
      synchronized (this)
      {
        if (_lastCommand == command)
          _lastCommand = null;
      }
    }
  }

  private static final TransactionMediator _sInstance = new TransactionMediator();
  private static final Logger _LOGGER = Logger.getLogger(TransactionMediator.class.getName());

  private int _count;
  private TransactionToken _lastToken;
  private Node _lastNode;
  private UndoableEditIdeCommand _lastCommand;
}
