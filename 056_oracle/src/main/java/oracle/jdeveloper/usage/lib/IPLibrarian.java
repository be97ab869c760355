/*
 * Maps stack names to persistence namespaces through one lazily built instance. A name counts as a
 * stack only while NameSpace lists it. Browse and reserve requests go through lookupStack, which
 * keeps one IPStack per name, so every handle on a name shares one lock and one set of counters.
 */
package oracle.jdeveloper.usage.lib;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.ide.persistence.NameSpace;

public final class IPLibrarian extends Librarian
{
  public synchronized static Librarian getLibrarian()
  {
    if (_librarian == null)
    {
      _librarian = new IPLibrarian();
    }

    return _librarian;
  }

  private IPLibrarian()
  {
    init();
  }

  private void init()
  {
    _openStackMap = new HashMap();
  }

  /**
   * Scans every namespace name linearly with equals, so the cost grows with the number of
   * namespaces.
   */
  private boolean _namespaceExists(String rlsn)
  {
    Iterator namespaces = NameSpace.getNameSpaceIterator();

    while (namespaces.hasNext())
    {
      String rlsn_ = (String)namespaces.next();

      if (rlsn_.equals(rlsn))
      {
        return true;
      }
    }

    return false;
  }

  protected NameSpace getNameSpace(
    String    rlsn,
    int       hints)
  {
    // 1 selects the small-record namespace format, 0 the large-record one
    int format =  useSmallRecords(hints) ? 1 : 0;

    NameSpace namespace = NameSpace.getNameSpace(rlsn, format);

    return namespace;
  }

  /**
   * Returns false when the name is already listed; otherwise fetches the namespace with the given
   * hints and reports true.
   */
  public boolean createStack(String rlsn, int hints)
  {
    if (_namespaceExists(rlsn))
    {
      return false;
    }

    getNameSpace(rlsn, hints);

    return true;
  }

  public synchronized boolean destroyStack(String rlsn)
  {
    if (!_namespaceExists(rlsn))
    {
      return false;
    }

    // The cache entry is dropped first, so a later stack with the same name gets a new IPStack
    // over a freshly fetched namespace.
    _openStackMap.remove(rlsn);
    NameSpace.deleteNameSpace(rlsn);

    return true;
  }

  /**
   * Returns null if no namespace rlsn exists. Lookups of the same name share one IPStack,
   * so its lock and counters are shared with other lookups of that name.
   */
  protected synchronized IPStack lookupStack(String rlsn, int hints)
  {
    if (_namespaceExists(rlsn))
    {
      IPStack stack = (IPStack)_openStackMap.get(rlsn);

      if (stack == null)
      {
        // Hints only take effect here, on the first lookup of a name; later lookups reuse the
        // cached stack and ignore their hints.
        NameSpace namespace = getNameSpace(rlsn, hints);

        stack = new IPStack(namespace);
        _openStackMap.put(rlsn, stack);
      }

      return stack;
    }

    return null;
  }

  public BrowseStack browseStack(String rlsn, int hints)
  {
    // lookupStack returns before the read lock is requested, so waiting for that lock does not
    // hold this librarian's monitor.
    IPStack stack = lookupStack(rlsn, hints);

    return (stack != null) ? stack.acquireBrowseStack() : null;
  }

  public ReservedStack reserveStack(String rlsn, int hints)
  {
    IPStack stack = lookupStack(rlsn, hints);

    return (stack != null) ? stack.acquireReservedStack() : null;
  }

  public void releaseStack(BrowseStack stack)
  {
    if (stack != null)
    {
      stack.releaseStack();
    }
  }

  private static IPLibrarian _librarian = null;

  private Map _openStackMap;
}
