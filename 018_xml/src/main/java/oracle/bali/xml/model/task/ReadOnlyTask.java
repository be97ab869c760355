package oracle.bali.xml.model.task;

import oracle.bali.xml.model.AbstractModel;

/**
 * Work that only reads a model: it runs under the model's read lock.
 *
 * @param <T> what the work gives back
 */
public abstract class ReadOnlyTask<T>
{
  public final T run(AbstractModel model)
  {
    model.acquireReadLock();
    try
    {
      return runImpl(model);
    }
    finally
    {
      model.releaseReadLock();
    }
  }

  protected abstract T runImpl(AbstractModel model);
}
