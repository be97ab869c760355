// Stand-in for the help viewer library (oracle.help.navigator.searchNavigator): full-text search of
// the library's topics.
package oracle.help.navigator.searchNavigator;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import oracle.help.common.Topic;
import oracle.help.common.TopicTree;
import oracle.help.common.View;
import oracle.help.navigator.LazyNavigator;

/**
 * Searches the content of every topic in the library's topic trees: a topic matches when its
 * page holds all the words typed, ignoring case and markup. Each page is read once per search.
 * A double click opens a result.
 */
public class SearchNavigator extends LazyNavigator
{
  private final DefaultListModel m_results = new DefaultListModel();
  private JList m_list;
  private JTextField m_field;

  protected void doInitializationNow()
  {
    setLayout(new BorderLayout());
    m_field = new JTextField();
    final JButton go = new JButton("Search");
    final JPanel top = new JPanel(new BorderLayout());
    top.add(m_field, BorderLayout.CENTER);
    top.add(go, BorderLayout.EAST);
    m_list = new JList(m_results);
    add(top, BorderLayout.NORTH);
    add(new JScrollPane(m_list), BorderLayout.CENTER);
    final ActionListener search = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        m_results.clear();
        for (Topic t : search(m_field.getText()))
          m_results.addElement(t);
      }
    };
    go.addActionListener(search);
    m_field.addActionListener(search);
    m_list.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        if (e.getClickCount() == 2 && getCurrentSelection() != null)
          fireTopicActivated(getCurrentSelection(), 1);
      }
    });
  }

  protected void addViewNow(View view)
  {
  }

  protected void removeViewNow(View view)
  {
  }

  public Topic getCurrentSelection()
  {
    return m_list == null ? null : (Topic) m_list.getSelectedValue();
  }

  /** The topics of the library whose pages hold every word of the query. */
  public List<Topic> search(String query)
  {
    final List<Topic> found = new ArrayList<Topic>();
    final String[] words = query == null ? new String[0] : query.trim().toLowerCase().split("\\s+");
    if (library == null || words.length == 0 || words[0].length() == 0)
      return found;
    final View[] all = library.getAllViews();
    final Set<URL> seen = new HashSet<URL>();
    for (int i = 0; all != null && i < all.length; i++)
    {
      final Object data;
      try
      {
        data = all[i].getViewData();
      }
      catch (Exception e)
      {
        continue;
      }
      if (!(data instanceof TopicTree))
        continue;
      for (Topic t : ((TopicTree) data).getRoot().getAllTopicsInSubTree())
      {
        try
        {
          final URL url = t.hasTarget() ? t.getTarget().getURL() : null;
          if (url != null && seen.add(url) && _holdsAll(url, words))
            found.add(t);
        }
        catch (Exception e)
        {
          // a topic whose page cannot be read does not match
        }
      }
    }
    return found;
  }

  private static boolean _holdsAll(URL url, String[] words) throws java.io.IOException
  {
    final StringBuilder sb = new StringBuilder();
    try (BufferedReader r = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8")))
    {
      for (String line = r.readLine(); line != null; line = r.readLine())
        sb.append(line).append(' ');
    }
    final String text = sb.toString().replaceAll("<[^>]*>", " ").toLowerCase();
    for (String w : words)
    {
      if (text.indexOf(w) < 0)
        return false;
    }
    return true;
  }
}
