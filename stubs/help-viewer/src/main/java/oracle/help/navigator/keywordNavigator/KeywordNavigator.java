// Stand-in for the help viewer library (oracle.help.navigator.keywordNavigator): the index of the
// library's books.
package oracle.help.navigator.keywordNavigator;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.help.common.Topic;
import oracle.help.common.TopicTree;
import oracle.help.common.TopicTreeNode;
import oracle.help.common.View;
import oracle.help.navigator.LazyNavigator;

/**
 * Lists every labelled topic of the index views' topic trees, sorted by label ignoring case.
 * Typing in the field selects the first keyword starting with the text; Enter or a double click
 * opens the selected keyword's topic.
 */
public class KeywordNavigator extends LazyNavigator
{
  private final List<View> m_shown = new ArrayList<View>();
  private final DefaultListModel m_entries = new DefaultListModel();
  private JList m_list;
  private JTextField m_field;

  protected void doInitializationNow()
  {
    setLayout(new BorderLayout());
    m_field = new JTextField();
    m_list = new JList(m_entries);
    add(m_field, BorderLayout.NORTH);
    add(new JScrollPane(m_list), BorderLayout.CENTER);
    m_field.getDocument().addDocumentListener(new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e)
      {
        _find();
      }

      public void removeUpdate(DocumentEvent e)
      {
        _find();
      }

      public void changedUpdate(DocumentEvent e)
      {
        _find();
      }
    });
    m_list.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        if (!e.getValueIsAdjusting())
          fireTopicSelected(getCurrentSelection());
      }
    });
    m_list.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        if (e.getClickCount() == 2 && getCurrentSelection() != null)
          fireTopicActivated(getCurrentSelection(), 1);
      }
    });
    final KeyAdapter enter = new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER && getCurrentSelection() != null)
          fireTopicActivated(getCurrentSelection(), 1);
      }
    };
    m_field.addKeyListener(enter);
    m_list.addKeyListener(enter);
    final View[] initial = getInitialViewsArray();
    if (initial != null)
    {
      for (View v : initial)
        m_shown.add(v);
    }
    _rebuild();
  }

  protected void addViewNow(View view)
  {
    m_shown.add(view);
    _rebuild();
  }

  protected void removeViewNow(View view)
  {
    m_shown.remove(view);
    _rebuild();
  }

  public Topic getCurrentSelection()
  {
    return m_list == null ? null : (Topic) m_list.getSelectedValue();
  }

  private void _find()
  {
    final String text = m_field.getText().toLowerCase();
    for (int i = 0; i < m_entries.size(); i++)
    {
      final Topic t = (Topic) m_entries.get(i);
      if (t.getLabel().toLowerCase().startsWith(text))
      {
        m_list.setSelectedIndex(i);
        m_list.ensureIndexIsVisible(i);
        return;
      }
    }
    m_list.clearSelection();
  }

  private void _rebuild()
  {
    final List<Topic> topics = new ArrayList<Topic>();
    for (View v : m_shown)
    {
      try
      {
        final Object data = v.getViewData();
        if (data instanceof TopicTree)
          _collect(((TopicTree) data).getRoot(), topics);
      }
      catch (Exception e)
      {
        // an index whose data cannot be read adds nothing
      }
    }
    Collections.sort(topics, new Comparator<Topic>()
    {
      public int compare(Topic a, Topic b)
      {
        return a.getLabel().compareToIgnoreCase(b.getLabel());
      }
    });
    m_entries.clear();
    for (Topic t : topics)
      m_entries.addElement(t);
  }

  private static void _collect(TopicTreeNode node, List<Topic> topics)
  {
    for (Topic t : node.getAllTopicsInSubTree())
    {
      if (t.getLabel() != null)
        topics.add(t);
    }
  }
}
