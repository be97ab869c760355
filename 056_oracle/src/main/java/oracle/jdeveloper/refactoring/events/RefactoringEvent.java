package oracle.jdeveloper.refactoring.events;

import java.util.EventObject;

import oracle.jdeveloper.refactoring.model.SearchOperation;
import oracle.jdeveloper.refactoring.model.SearchResults;

/**
 * Tells refactoring listeners which step a search operation reached. The id
 * selects the listener method: 1 before refactoring, 2 nodes populated,
 * 3 usages populated, 4/5 before/after do, 6/7 before/after undo.
 */
public class RefactoringEvent extends EventObject
{
  private int _id;
  private SearchResults _searchResults;

  public RefactoringEvent(int id, SearchOperation searchOperation)
  {
    this(id, searchOperation, null);
  }

  public RefactoringEvent(int id, SearchOperation searchOperation,
                          SearchResults searchResults)
  {
    super(searchOperation);
    _id = id;
    _searchResults = searchResults;
  }

  public int getId()
  {
    return _id;
  }

  public SearchOperation getSearchOperation()
  {
    return (SearchOperation) getSource();
  }

  public SearchResults getSearchResults()
  {
    return _searchResults;
  }
}
