package oracle.bali.xml.model.task;

import oracle.bali.xml.model.XmlCommitException;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlModel;

/**
 * Work that changes a model, done in one transaction of the given name: committed when the work
 * ends, rolled back when it throws or cancels itself.
 */
public abstract class FixedNameTransactionTask
{
  public FixedNameTransactionTask(String transactionName)
  {
    _name = transactionName;
  }

  /**
   * @return true when the work was committed
   */
  public final boolean run(AbstractModel model)
  {
    XmlModel base = model.getBaseModel();
    _cancelled = false;
    base.startTransaction(_name);
    boolean ended = false;
    try
    {
      performTask(model);
      ended = true;
      if (_cancelled)
      {
        base.rollbackTransaction();
        return false;
      }
      return base.commitTransaction();
    }
    finally
    {
      if (!ended)
        base.rollbackTransaction();
    }
  }

  /**
   * Runs the task like run, but a commit the model refuses ends in an XmlCommitException.
   */
  public final void runThrowingXCE(AbstractModel model) throws XmlCommitException
  {
    if (!run(model) && !_cancelled)
      throw new XmlCommitException(model.getBaseModel(), "Transaction refused: " + _name);
  }

  public final String getTransactionName()
  {
    return _name;
  }

  /**
   * Called by the work to have its changes rolled back.
   */
  protected final void cancelTask()
  {
    _cancelled = true;
  }

  protected abstract void performTask(AbstractModel model);

  private final String _name;
  private boolean _cancelled;
}
