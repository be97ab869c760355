package oracle.javatools.ui.search;

import java.util.EventObject;

/**
 * A search started from a {@link SearchField}.
 */
public class SearchEvent extends EventObject
{
  /**
   * The direction in which to look for a match.
   */
  public enum Direction
  {
    FORWARD,
    BACKWARD
  }

  private final String _searchText;
  private final Direction _direction;
  private final boolean _triggeredByKeypress;

  public SearchEvent(SearchField source, String searchText, Direction direction,
                     boolean triggeredByKeypress)
  {
    super(source);
    _searchText = searchText;
    _direction = direction;
    _triggeredByKeypress = triggeredByKeypress;
  }

  /**
   * @return the text to search for
   */
  public String getSearchText()
  {
    return _searchText;
  }

  /**
   * @return the direction in which to look for a match
   */
  public Direction getDirection()
  {
    return _direction;
  }

  /**
   * @return true when the search was started by typing in the field rather than by a button or
   * the Enter key
   */
  public boolean isTriggeredByKeypress()
  {
    return _triggeredByKeypress;
  }
}
