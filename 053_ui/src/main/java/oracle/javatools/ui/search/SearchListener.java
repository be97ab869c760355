package oracle.javatools.ui.search;

import java.util.EventListener;

/**
 * Listens to the searches started from a {@link SearchField}.
 */
public interface SearchListener extends EventListener
{
  /**
   * The search text was entered (or changed, when the field finds as the user types).
   */
  void searchPerformed(SearchEvent se);

  /**
   * The user asked for the next match.
   */
  void searchNextMatch(SearchEvent se);

  /**
   * The user asked for the previous match.
   */
  void searchPreviousMatch(SearchEvent se);

  /**
   * The user chose another search category.
   */
  void searchCategoryChanged(SearchEvent se);
}
