/*
 * Listens to events for TextNode and all its subtypes and keeps FileTableManager's cached entries
 * current. Deletes and renames invalidate the affected parent directories. Opening a node attaches
 * a TextBufferTracker, which invalidates that file's entry after a quiet period following edits.
 * The constructor treats every already-cached TextNode as opened, so nodes loaded before install
 * are covered too.
 */
package oracle.ideimpl.index;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.Timer;

import oracle.ide.index.file.FileTableManager;
import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.NodeListener;
import oracle.ide.model.TextNode;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferListener;

public class NodeTracker
  extends NodeListener
{
  private final FileTableManager fileTableManager;
  /**
   * TextNodes that already have a buffer tracker attached; weak keys so nodes can still be released.
   */
  private final Map trackedNodes = new WeakHashMap();
  /**
   * Quiet period in milliseconds. Each edit restarts the timer, so a burst of typing yields a
   * single invalidation 2000 ms after the last keystroke.
   */
  private static final int TIMER_DELAY = 2000;
  
  public static void install()
  {
    Node.addNodeListenerForTypeHierarchy(TextNode.class,
                                         new NodeTracker());    
  }
  
  private NodeTracker()
  {
    super();
    fileTableManager = FileTableManager.getFileTableManager();
    Iterator iterator = NodeFactory.getCachedNodes();
    while (iterator.hasNext())
    {
      Object object = iterator.next();
      if (object instanceof TextNode)
      {
        TextNode node = (TextNode)object;
        nodeOpened(node);
      }
    }
  }
  
  public void nodeOpened(NodeEvent e)
  {
    Node node = e.getNode();
    // The cast relies on the listener being registered only for the TextNode hierarchy.
    nodeOpened((TextNode) node);
  }

  public void nodeDeleted(NodeEvent e)
  {
    URL nodeURL = e.getNodeURL();
    URL parent = URLFileSystem.getParent(nodeURL);
    if (parent != null)
    {
      fileTableManager.invalidateDir(parent, false);
    }
  }

  public void nodeRenamed(NodeEvent e, URL oldURL, URL newURL)
  {
    URL oldParent = URLFileSystem.getParent(oldURL);
    URL newParent = URLFileSystem.getParent(newURL);
    if (oldParent != null)
    {
      fileTableManager.invalidateDir(oldParent, false);
    }
    if (newParent != null)
    {
      if (!URLFileSystem.equals(oldParent, newParent))
      {
        fileTableManager.invalidateDir(newParent, false);
      }
    }
  }
    
  /**
   * Calling this again for the same node finds an existing map entry and attaches nothing, so each
   * node gets at most one tracker. The map holds no reference to the tracker itself; the tracker
   * lives on through the node's buffer listener list.
   */
  private void nodeOpened(TextNode node)
  {
    if (trackedNodes.put(node, Boolean.TRUE) == null)
    {
      new TextBufferTracker(node);
    }
  }
  
  // INNER CLASSES
  
  private class TextBufferTracker
    implements ActionListener, TextBufferListener
  {
    private TextNode node;
    private Timer timer;

    public TextBufferTracker(TextNode node)
    {
      super();
      this.node = node;
      node.addTextBufferListener(this);
      // Runs as a one-shot Swing timer, so actionPerformed is called on the event dispatch thread,
      // once per quiet period.
      timer = new Timer(TIMER_DELAY, this);
      timer.setRepeats(false);
    }

    // TextBufferListener methods
    public void insertUpdate(TextBuffer buffer, int offset, int count,
                             char[] insertedData)
    {
      restartTimer();
    }

    public void removeUpdate(TextBuffer buffer, int offset, int count,
                             char[] removedData)
    {
      restartTimer();
    }

    /**
     * Attribute changes do not restart the timer and cause no invalidation.
     */
    public void attributeUpdate(TextBuffer buffer, int attribute)
    {
      // no op
    }

    // ActionListener methods
    public void actionPerformed(ActionEvent event)
    {
      fileTableManager.invalidateFile(node.getURL());
    }
    
    private void restartTimer()
    {
      timer.restart();
    }
  }
}
