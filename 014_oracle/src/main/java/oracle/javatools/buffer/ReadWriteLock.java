package oracle.javatools.buffer;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A reentrant lock allowing many readers or one writer. The writer may
 * also take the read lock.
 */
public class ReadWriteLock
{
  private final ReentrantReadWriteLock m_lock = new ReentrantReadWriteLock();

  public ReadWriteLock()
  {
  }

  public void readLock()
  {
    m_lock.readLock().lock();
  }

  public void readUnlock()
  {
    m_lock.readLock().unlock();
  }

  public void writeLock()
  {
    m_lock.writeLock().lock();
  }

  public void writeUnlock()
  {
    m_lock.writeLock().unlock();
  }
}
