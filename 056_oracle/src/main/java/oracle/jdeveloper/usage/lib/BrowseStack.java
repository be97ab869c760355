package oracle.jdeveloper.usage.lib;

import oracle.javatools.assembly.AssemblyException;
import oracle.javatools.assembly.AssemblyFactory;

/**
 * Read access to a stack of named books (byte records) plus one stack-info record. A browse
 * stack holds the stack's read lock until releaseStack is called; after that every call throws
 * IllegalStateException.
 */
public interface BrowseStack
{
  public void releaseStack();

  /**
   * Returns the book stored under name, assembled with factory, or null if there is none.
   */
  public Object lookupBook(String name, AssemblyFactory factory)
    throws AssemblyException;

  /**
   * Names of all books, without the stack-info record.
   */
  public String[] lookupContents();

  /**
   * Returns the stack-info record, assembled with factory, or null if none was stored.
   */
  public Object lookupStackInfo(AssemblyFactory factory)
    throws AssemblyException;
}
