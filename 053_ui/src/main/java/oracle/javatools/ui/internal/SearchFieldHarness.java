/*
 * Shows a find-style SearchField above a read-only text area, and writes one line to the area for
 * each listener callback.
 */
package oracle.javatools.ui.internal;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;

/**
 * A search field in the find style over a list of the searches it starts.
 */
class SearchFieldHarness extends JPanel
{
  private final JTextArea _log = new JTextArea(10, 30);

  SearchFieldHarness()
  {
    super(new BorderLayout(0, 10));
    setBorder(new EmptyBorder(10, 10, 10, 10));
    SearchField field = new SearchField();
    field.setStyle(SearchField.Style.FIND);
    field.addSearchListener(new SearchListener()
    {
      public void searchPerformed(SearchEvent se) { log("search", se); }
      public void searchNextMatch(SearchEvent se) { log("next", se); }
      public void searchPreviousMatch(SearchEvent se) { log("previous", se); }
      public void searchCategoryChanged(SearchEvent se) { log("category", se); }
    });
    _log.setEditable(false);
    add(field, BorderLayout.NORTH);
    add(new JScrollPane(_log), BorderLayout.CENTER);
  }

  private void log(String what, SearchEvent se)
  {
    // Each line holds the kind of callback, the quoted text and the direction. Pressing Enter on
    // abc logs search "abc" FORWARD, and the previous button logs previous "abc" BACKWARD.
    _log.append(what + " \"" + se.getSearchText() + "\" " + se.getDirection() + "\n");
  }
}
