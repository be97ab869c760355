package oracle.ide.ceditor.find;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.ListStructure;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.util.Copyable;

/**
 * The Find settings kept in the preferences: the search flags shared by the Find dialog and
 * incremental search, and the history of searched texts (most recent first).
 */
public final class FindOptions extends HashStructureAdapter implements Copyable
{
  public static final String KEY_SETTINGS = "FindOptions";
  private static final String MATCH_CASE = "matchCase";
  private static final String WHOLE_WORD_ONLY = "wholeWordOnly";
  private static final String HIGHLIGHT_OCCURRENCES = "highlightOccurrences";
  private static final String WRAP_AROUND = "wrapAround";
  private static final String SEARCH_HISTORY = "searchHistory";
  private static final int MAXIMUM_HISTORY = 20;

  public FindOptions()
  {
    this(HashStructure.newInstance());
  }

  private FindOptions(HashStructure hash)
  {
    super(hash);
  }

  public static FindOptions getInstance(PropertyStorage prefs)
  {
    return new FindOptions(findOrCreate(prefs, KEY_SETTINGS));
  }

  public boolean getMatchCase()
  {
    return _hash.getBoolean(MATCH_CASE, false);
  }

  public void setMatchCase(boolean matchCase)
  {
    _hash.putBoolean(MATCH_CASE, matchCase);
  }

  public boolean getWholeWordOnly()
  {
    return _hash.getBoolean(WHOLE_WORD_ONLY, false);
  }

  public void setWholeWordOnly(boolean wholeWordOnly)
  {
    _hash.putBoolean(WHOLE_WORD_ONLY, wholeWordOnly);
  }

  public boolean getHighlightOccurrences()
  {
    return _hash.getBoolean(HIGHLIGHT_OCCURRENCES, true);
  }

  public void setHighlightOccurrences(boolean highlightOccurrences)
  {
    _hash.putBoolean(HIGHLIGHT_OCCURRENCES, highlightOccurrences);
  }

  public boolean getWrapAround()
  {
    return _hash.getBoolean(WRAP_AROUND, true);
  }

  public void setWrapAround(boolean wrapAround)
  {
    _hash.putBoolean(WRAP_AROUND, wrapAround);
  }

  /**
   * The searched texts, most recent first.
   */
  public List getSearchHistory()
  {
    ListStructure history = _hash.getListStructure(SEARCH_HISTORY);
    return history != null ? new ArrayList(history) : new ArrayList();
  }

  /**
   * Puts the text at the head of the history, dropping an older equal entry and the entries past
   * the history's maximum length.
   */
  public void updateSearchHistory(String searchText)
  {
    ListStructure history = _hash.getOrCreateListStructure(SEARCH_HISTORY);
    history.remove(searchText);
    history.add(0, searchText);
    while (history.size() > MAXIMUM_HISTORY)
    {
      history.remove(history.size() - 1);
    }
  }
}
