/*
 * Moves the selection through highlights kept by registered NavigableHighlighter objects and
 * records whether find next and previous should do so. A single instance is made by
 * createFindNavigator; the search methods ask every highlighter for its nearest highlight past the
 * selection, keep the closest one, select it, and wrap to the document's other end when none lies
 * ahead.
 */
package oracle.ide.ceditor.find;

import java.util.ArrayList;

import oracle.ide.util.Assert;
import oracle.javatools.editor.BasicEditorPane;

public final class FindNavigator {

  private static FindNavigator INSTANCE;

  /**
   * Highlighters in registration order; the list allows duplicates, and unregister removes only
   * the first equal entry.
   */
  private ArrayList _navigables = new ArrayList();
  private boolean _isSearchHighlightMode;

  private FindNavigator()
  {
  }

  static void createFindNavigator()
  {
    // Allows a single creation; FindController's constructor makes the call.
    Assert.check(INSTANCE == null);
    INSTANCE = new FindNavigator();
  }

  public static FindNavigator getFindNavigator()
  {
    return INSTANCE;
  }

  boolean isSearchHighlightMode()
  {
    return _isSearchHighlightMode;
  }

 public void setSearchHighlightMode(boolean searchHighlightMode)
  {
    _isSearchHighlightMode = searchHighlightMode;
  }

  public void registerNavigableHighlighter(NavigableHighlighter navigableHighlighter)
  {
    _navigables.add(navigableHighlighter);
  }

  public void unregisterNavigableHighlighter(NavigableHighlighter navigableHighlighter)
  {
    _navigables.remove(navigableHighlighter);
  }

  boolean hasHighlights(BasicEditorPane basicEditorPane)
  {
    for (int i = 0; i < _navigables.size(); i++)
    {
      NavigableHighlighter navigableHighlighter = (NavigableHighlighter) _navigables.get(i);
      if(navigableHighlighter.hasHighlights(basicEditorPane))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Every highlighter writes into the same range array; the smallest start wins, and on a tie the
   * earlier registered one stays because the comparison is strict. For example, reports of [40,45]
   * and [12,15] end as [12,15]. With no match, range holds MAX_VALUE twice and false is returned.
   */
  private boolean getHighlightAfter(BasicEditorPane basicEditorPane, int position, int[] range)
  {
    int minFrom = Integer.MAX_VALUE;
    int to = Integer.MAX_VALUE;
    for (int i = 0; i < _navigables.size(); i++)
    {
      NavigableHighlighter navigableHighlighter = (NavigableHighlighter) _navigables.get(i);
      if (navigableHighlighter.getHighlightAfter(basicEditorPane, position, range))
      {
        if (range[0] < minFrom)
        {
          minFrom = range[0];
          to = range[1];
        }
      }
    }
    range[0] = minFrom;
    range[1] = to;
    return minFrom != Integer.MAX_VALUE;
  }

  /**
   * Mirror of getHighlightAfter: the largest start before position wins, and MIN_VALUE in both
   * slots marks no match.
   */
  private boolean getHighlightBefore(BasicEditorPane basicEditorPane, int position, int[] range)
  {
    int maxFrom = Integer.MIN_VALUE;
    int to = Integer.MIN_VALUE;
    for (int i = 0; i < _navigables.size(); i++)
    {
      NavigableHighlighter navigableHighlighter = (NavigableHighlighter) _navigables.get(i);
      if (navigableHighlighter.getHighlightBefore(basicEditorPane, position, range))
      {
        if (range[0] > maxFrom)
        {
          maxFrom = range[0];
          to = range[1];
        }
      }
    }
    range[0] = maxFrom;
    range[1] = to;
    return maxFrom != Integer.MIN_VALUE;
  }

  void searchForward(BasicEditorPane basicEditorPane)
  {
    // Starting at the selection end skips the highlight that is already selected.
    int position = basicEditorPane.getSelectionEnd();
    int[] range = new int[2];
    if (getHighlightAfter(basicEditorPane, position, range))
    {
      basicEditorPane.setSelectionStart(range[0]);
      basicEditorPane.setSelectionEnd(range[1]);
    }
    else
    {
      // wrap
      if (getHighlightAfter(basicEditorPane, 0, range))
      {
        basicEditorPane.setSelectionStart(range[0]);
        basicEditorPane.setSelectionEnd(range[1]);
      }
    }
  }

  void searchBackward(BasicEditorPane basicEditorPane)
  {
    int position = basicEditorPane.getSelectionStart();
    int[] range = new int[2];
    if (getHighlightBefore(basicEditorPane, position, range))
    {
      basicEditorPane.setSelectionStart(range[0]);
      basicEditorPane.setSelectionEnd(range[1]);
    }
    else
    {
      // wrap
      int documentSize = basicEditorPane.getDocument().getLength();
      if (getHighlightBefore(basicEditorPane, documentSize, range))
      {
        basicEditorPane.setSelectionStart(range[0]);
        basicEditorPane.setSelectionEnd(range[1]);
      }
    }
  }

  void clearHighlights(BasicEditorPane basicEditorPane)
  {
    for (int i = 0; i < _navigables.size(); i++)
    {
      NavigableHighlighter navigableHighlighter = (NavigableHighlighter) _navigables.get(i);
      navigableHighlighter.clearHighlights(basicEditorPane);
    }
  }
}
