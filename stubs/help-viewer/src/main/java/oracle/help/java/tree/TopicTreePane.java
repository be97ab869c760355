// Stand-in for the help viewer library (oracle.help.java.tree): a scrolling topic tree that reports
// selection, activation and popups to its listeners.
package oracle.help.java.tree;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import oracle.bali.ewt.dTree.DTreeItem;
import oracle.help.java.util.MenuUtils;

/**
 * Holds a topic tree component in a scroll pane. Selecting an item reports topicSelected; a
 * double click or Enter reports topicActivated (in a new window with Ctrl held); the popup
 * trigger offers "Display New" (then a separator) and lets listeners add to the menu first.
 */
public class TopicTreePane extends JPanel
{
  private final TopicTreeComponent m_tree;
  private final List<TopicTreeListener> m_listeners = new ArrayList<TopicTreeListener>();

  public TopicTreePane(TopicTreeComponent tree)
  {
    super(new BorderLayout());
    m_tree = tree;
    add(new JScrollPane(tree), BorderLayout.CENTER);
    tree.addTreeSelectionListener(new TreeSelectionListener()
    {
      public void valueChanged(TreeSelectionEvent e)
      {
        final TopicTreeItem item = _selected();
        for (TopicTreeListener l : _listeners())
          l.topicSelected(item);
      }
    });
    tree.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        if (e.getClickCount() == 2 && !e.isPopupTrigger())
          _activate(_selected(), e.isControlDown());
      }

      public void mousePressed(MouseEvent e)
      {
        _popup(e);
      }

      public void mouseReleased(MouseEvent e)
      {
        _popup(e);
      }
    });
    tree.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
          _activate(_selected(), e.isControlDown());
      }
    });
  }

  public TopicTreeComponent getTopicTreeComponent()
  {
    return m_tree;
  }

  public synchronized void addTopicTreeListener(TopicTreeListener l)
  {
    m_listeners.add(l);
  }

  private synchronized List<TopicTreeListener> _listeners()
  {
    return new ArrayList<TopicTreeListener>(m_listeners);
  }

  private TopicTreeItem _selected()
  {
    final DTreeItem item = m_tree.getSelectedItem();
    return item instanceof TopicTreeItem ? (TopicTreeItem) item : null;
  }

  private void _activate(TopicTreeItem item, boolean newWindow)
  {
    if (item == null)
      return;
    for (TopicTreeListener l : _listeners())
      l.topicActivated(item, newWindow);
  }

  private void _popup(MouseEvent e)
  {
    if (!e.isPopupTrigger())
      return;
    final TreePath path = m_tree.getPathForLocation(e.getX(), e.getY());
    if (path == null)
      return;
    m_tree.setSelectionPath(path);
    final TopicTreeItem item = _selected();
    if (item == null)
      return;
    final JPopupMenu menu = new JPopupMenu();
    final String label = MenuUtils.getDefaultMenuLabel("menu.Display_New");
    final JMenuItem displayNew = new JMenuItem(label);
    displayNew.setActionCommand(label);
    displayNew.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        _activate(item, true);
      }
    });
    menu.add(displayNew);
    menu.addSeparator();
    for (TopicTreeListener l : _listeners())
      l.popupDisplayed(item, menu);
    menu.show(m_tree, e.getX(), e.getY());
  }
}
