// Stand-in for the help viewer library (oracle.help.library): a book cannot join the library.
package oracle.help.library;

public class LibraryException extends Exception
{
  public LibraryException(String message)
  {
    super(message);
  }
}
