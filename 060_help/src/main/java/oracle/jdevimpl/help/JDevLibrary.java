package oracle.jdevimpl.help;

import oracle.help.library.Book;
import oracle.help.library.Library;

/**
 * The IDE's help library; it also finds cue card sets across its help sets.
 */
public class JDevLibrary extends Library
{
  /**
   * The first cue card set with the id, searching the help sets in book order; null if none.
   */
  public CueCardSet getCueCardSetById(String id)
  {
    Book[] books = getBooks();
    for (int i = 0; i < books.length; i++)
    {
      if (books[i] instanceof JDevHelpSet)
      {
        CueCardSet set = ((JDevHelpSet)books[i]).getCueCardSetById(id);
        if (set != null)
          return set;
      }
    }
    return null;
  }
}
