/*
 * Tests SearchField through a listener that logs each event it gets as kind, search text,
 * direction and keypress flag joined by colons, then checks that log and the field's buttons. It
 * also checks the prefix and substring matchers of SearchMatcher. JUnit makes a new test object
 * for each test, so _events starts empty every time.
 */
package oracle.javatools.ui.search;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchFieldTest
{
  private final List<String> _events = new ArrayList<String>();

  private SearchField field()
  {
    SearchField field = new SearchField();
    field.addSearchListener(new SearchListener()
    {
      public void searchPerformed(SearchEvent se) { log("performed", se); }
      public void searchNextMatch(SearchEvent se) { log("next", se); }
      public void searchPreviousMatch(SearchEvent se) { log("previous", se); }
      public void searchCategoryChanged(SearchEvent se) { log("category", se); }
    });
    return field;
  }

  private void log(String what, SearchEvent se)
  {
    _events.add(what + ":" + se.getSearchText() + ":" + se.getDirection() + ":" + se.isTriggeredByKeypress());
  }

  // the search progress finishes on the event thread
  private static void settle() throws Exception
  {
    // Posting an empty task and waiting for it lets everything queued on the event thread before
    // it run first, such as the search's finish.
    javax.swing.SwingUtilities.invokeAndWait(() -> { });
  }

  @Test
  public void typingFindsOnlyWithAutoFindAndMatchButtonsGoBothWays() throws Exception
  {
    SearchField field = field();
    field.setStyle(SearchField.Style.FIND);
    field.setText("sel");
    // Without auto-find, changing the text fires no event, even in FIND style.
    assertTrue(_events.isEmpty());
    // the text typed while the prompt shows is the user's text
    assertEquals("sel", field.getText());

    field.setAutoFind(true);
    field.setText("select");
    // Component 2 of the field holds the buttons that these tests use: 0 is clear, 1 is previous
    // and 2 is next.
    JButton previous = (JButton) ((java.awt.Container) field.getComponent(2)).getComponent(1);
    JButton next = (JButton) ((java.awt.Container) field.getComponent(2)).getComponent(2);
    settle();
    assertTrue(next.isVisible() && next.isEnabled());
    previous.doClick();
    settle();
    next.doClick();
    settle();
    // Only the last three entries are checked, so events fired earlier by setText don't matter;
    // the typed search counts as a keypress, the button clicks don't.
    assertEquals(List.of("performed:select:FORWARD:true",
                         "previous:select:BACKWARD:false",
                         "next:select:FORWARD:false"), _events.subList(_events.size() - 3, _events.size()));
    // Once settle has run, the search has ended and this flag is cleared.
    assertFalse(field._isSearching);
  }

  @Test
  public void filterStyleShowsOnlyTheClearButtonWhichEmptiesTheText()
  {
    SearchField field = field();
    field.setText("abc");
    java.awt.Container buttons = (java.awt.Container) field.getComponent(2);
    JButton clear = (JButton) buttons.getComponent(0);
    // In the default style the next button stays hidden while the clear button shows.
    assertFalse(buttons.getComponent(2).isVisible());
    assertTrue(clear.isVisible());
    clear.doClick();
    assertEquals("", field.getText());
    // Setting "abc" fired nothing, so the clear is the only event: one search with empty text.
    assertEquals(List.of("performed::FORWARD:false"), _events);
  }

  @Test
  public void prefixMatcherMatchesWordStartsAndSubstringMatcherAnyPart()
  {
    assertTrue(SearchMatcher.getPrefixMatcher("sel fro", true, false).matches("SELECT x FROM t"));
    // A search word must start a word of the text; "lect" sits inside one.
    assertFalse(SearchMatcher.getPrefixMatcher("lect", true, false).matches("select"));
    // exclusive: one matching word is enough
    assertTrue(SearchMatcher.getPrefixMatcher("sel zzz", true, true).matches("select"));
    assertFalse(SearchMatcher.getPrefixMatcher("sel zzz", true, false).matches("select"));
    // a search word that is the whole last word of the text, with search words after it
    assertTrue(SearchMatcher.getPrefixMatcher("dual sel", true, false).matches("SELECT x FROM DUAL"));
    assertTrue(SearchMatcher.getSubstringMatcher("LECT", true).matches("select"));
    // With false, the upper-case search text no longer matches the lower-case text.
    assertFalse(SearchMatcher.getSubstringMatcher("LECT", false).matches("select"));
  }
}
