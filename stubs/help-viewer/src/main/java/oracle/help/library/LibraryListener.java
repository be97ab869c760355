// Stand-in for the help viewer library (oracle.help.library): told when books join a library.
package oracle.help.library;

import java.util.EventListener;

public interface LibraryListener extends EventListener
{
  public void bookAdded(Library library, Book book);
}
