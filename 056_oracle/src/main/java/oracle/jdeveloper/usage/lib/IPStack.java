/*
 * Keeps named objects ("books") as serialized byte records in one NameSpace, plus a reserved info
 * record that content listings and bulk removal skip. Callers work through handles: a browse
 * handle holds the read lock and can only read, while a reserved handle holds the write lock and
 * can also change records. A handle is used in the order acquire, operations, releaseStack. Any
 * call after release throws IllegalStateException. Reserved releases report whether they changed
 * anything, so the namespace is flushed only after writes.
 */
package oracle.jdeveloper.usage.lib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.persistence.NameSpace;
import oracle.javatools.assembly.AssemblyException;
import oracle.javatools.assembly.AssemblyFactory;
import oracle.javatools.buffer.ReadWriteLock;

final class IPStack
{
  private static final String INFO_RECORD_NAME = "<<**IPSTACK_INFO**>>";

  IPStack(NameSpace namespace)
  {
    init();

    _namespace = namespace;
  }

  /**
   * Returns null when no record has that name; otherwise the factory rebuilds the object from the
   * stored bytes.
   */
  private Object _lookupBook(String name, AssemblyFactory factory)
    throws AssemblyException
  {
    byte[] buffer = _namespace.getRecord(name);

    if (buffer != null)
    {
      return factory.assemble(buffer);
    }
    else
    {
      return null;
    }
  }

  /**
   * Copies every key, then drops the info record's key, so callers see only book names.
   */
  private String[] _lookupContents()
  {
    List names = new ArrayList();

    for (Iterator keys = _namespace.getKeyIterator(); keys.hasNext(); )
    {
      names.add(keys.next());
    }

    names.remove(INFO_RECORD_NAME);

    int length = names.size();

    return (String[])names.toArray(new String[length]);
  }

  private Object _lookupStackInfo(AssemblyFactory factory)
    throws AssemblyException
  {
    return _lookupBook(INFO_RECORD_NAME, factory);
  }

  private void _removeBook(String name)
  {
    _namespace.delRecord(name);
  }

  /**
   * The info record is kept, so stack info survives clearing all books.
   */
  private void _removeAllBooks()
  {
    for (Iterator names = _namespace.getKeyIterator(); names.hasNext(); )
    {
      String name = (String)names.next();

      if (!name.equals(INFO_RECORD_NAME))
      {
        _namespace.delRecord(name);
      }
    }
  }

  private void _replaceBook(String name, Object book, AssemblyFactory factory)
    throws AssemblyException
  {
    // A null name is rejected before the factory runs, so nothing is serialized or written.
    if (name == null)
    {
      throw new IllegalArgumentException("Null names not allowed in stack");
    }

    byte[] buffer = factory.disassemble(book);

    _namespace.putRecord(name, buffer);
  }

  private void _replaceStackInfo(Object book, AssemblyFactory factory)
    throws AssemblyException
  {
    _replaceBook(INFO_RECORD_NAME, book, factory);
  }

  private void init()
  {
    _browseCount = 0;
    _reservedCount = 0;
    _dirty = false;
    _lock = new ReadWriteLock();
  }

  protected BrowseStack acquireBrowseStack()
  {
    // The lock is taken before entering this instance's monitor, so a thread waiting for it does
    // not block the release methods, which need that monitor.
    _lock.readLock();

    synchronized (this)
    {
      ++_browseCount;

      return new BrowseStackWrapper();
    }
  }

  protected ReservedStack acquireReservedStack()
  {
    _lock.writeLock();

    synchronized (this)
    {
      ++_reservedCount;

      return new ReservedStackWrapper();
    }
  }

  private void releaseBrowseStack()
  {
    // The counter changes under the monitor, and the lock is released only after leaving it,
    // mirroring the acquire order.
    synchronized (this)
    {
      --_browseCount;
    }

    _lock.readUnlock();
  }

  /*
   * The namespace is flushed once the last reserved stack is released
   * and any of the released stacks modified it.
   */
  private void releaseReservedStack(boolean modified)
  {
    synchronized (this)
    {
      --_reservedCount;
      _dirty = _dirty || modified;

      // Example: a handle that called replaceBook releases, _reservedCount goes from 1 to 0 and
      // modified is true, so the namespace is flushed and _dirty is cleared; an unmodified release
      // leaves _dirty false and skips the flush.
      if (_dirty && _reservedCount == 0)
      {
        _namespace.flush();

        _dirty = false;
      }
    }

    _lock.writeUnlock();
  }

  /**
   * Counts handles that have been acquired and not yet released, one counter per kind.
   */
  private int _browseCount;
  private int _reservedCount;
  /**
   * Set by any reserved release that made changes, and cleared once the namespace is flushed.
   */
  private boolean _dirty;

  /** Access controlled by this instance's readLock/writeLock. **/
  private NameSpace _namespace;

  private ReadWriteLock _lock;

  private class BrowseStackWrapper
    implements BrowseStack
  {
    /**
     * Protected so the reserved subclass's release can mark the handle released.
     */
    protected boolean _released;

    private void init()
    {
      _released = false;
    }

    public void releaseStack()
    {
      // The check comes first, so a second release throws instead of unlocking the lock again.
      assertNotReleased();
      IPStack.this.releaseBrowseStack();
      _released = true;
    }

    protected void assertNotReleased()
    {
      if (_released)
      {
        throw new IllegalStateException("Attempted access to released resource");
      }
    }

    public Object lookupBook(String name, AssemblyFactory factory)
      throws AssemblyException
    {
      assertNotReleased();
      return IPStack.this._lookupBook(name, factory);
    }

    public String[] lookupContents()
    {
      assertNotReleased();
      return IPStack.this._lookupContents();
    }

    public Object lookupStackInfo(AssemblyFactory factory)
      throws AssemblyException
    {
      assertNotReleased();
      return IPStack.this._lookupStackInfo(factory);
    }

    private BrowseStackWrapper()
    {
      init();
    }
  }

  private final class ReservedStackWrapper
    extends BrowseStackWrapper
    implements ReservedStack
  {
    private void init()
    {
      // Runs after the superclass constructor has already cleared _released.
      _modified = false;
    }

    public void releaseStack()
    {
      assertNotReleased();
      IPStack.this.releaseReservedStack(_modified);
      _released = true;
    }

    public void removeBook(String name)
    {
      assertNotReleased();
      IPStack.this._removeBook(name);
      // Set only after the call returns, so a failing operation, such as replaceBook with a null
      // name, does not mark the handle modified.
      _modified = true;
    }

    public void removeAllBooks()
    {
      assertNotReleased();
      IPStack.this._removeAllBooks();
      _modified = true;
    }

    public void replaceBook(String name, Object book, AssemblyFactory factory)
      throws AssemblyException
    {
      assertNotReleased();
      IPStack.this._replaceBook(name, book, factory);
      _modified = true;
    }

    public void replaceStackInfo(Object book, AssemblyFactory factory)
      throws AssemblyException
    {
      assertNotReleased();
      IPStack.this._replaceStackInfo(book, factory);
      _modified = true;
    }

    private ReservedStackWrapper()
    {
      super();
      init();
    }

    /** Access not synchronized, does not require synchronization. **/
    private boolean _modified;
  }
}
