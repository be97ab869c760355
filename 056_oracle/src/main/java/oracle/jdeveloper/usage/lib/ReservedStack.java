package oracle.jdeveloper.usage.lib;

import oracle.javatools.assembly.AssemblyException;
import oracle.javatools.assembly.AssemblyFactory;

/**
 * Write access to a stack: it holds the stack's write lock until releaseStack, which saves the
 * changes made through it.
 */
public interface ReservedStack extends BrowseStack
{
  public void removeBook(String name);

  /**
   * Removes every book; the stack-info record stays.
   */
  public void removeAllBooks();

  public void replaceBook(String name, Object book, AssemblyFactory factory)
    throws AssemblyException;

  public void replaceStackInfo(Object info, AssemblyFactory factory)
    throws AssemblyException;
}
