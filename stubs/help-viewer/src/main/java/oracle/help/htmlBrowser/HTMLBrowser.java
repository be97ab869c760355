// Stand-in for the help viewer library (oracle.help.htmlBrowser): shows help pages, built on Swing's
// HTML editor pane.
package oracle.help.htmlBrowser;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.IOException;
import java.net.URL;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import oracle.help.common.Topic;
import oracle.help.topicDisplay.TopicDisplay;
import oracle.help.topicDisplay.TopicDisplayException;

/**
 * A read-only HTML view that follows links within itself.
 */
public class HTMLBrowser extends JPanel implements TopicDisplay
{
  private final JEditorPane m_pane = new JEditorPane();

  public HTMLBrowser()
  {
    super(new BorderLayout());
    m_pane.setEditable(false);
    m_pane.setContentType("text/html");
    add(new JScrollPane(m_pane), BorderLayout.CENTER);
    m_pane.addHyperlinkListener(new HyperlinkListener()
    {
      public void hyperlinkUpdate(HyperlinkEvent e)
      {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null)
          setPage(e.getURL());
      }
    });
  }

  public void displayTopic(Topic topic) throws TopicDisplayException
  {
    if (topic == null || !topic.hasTarget())
      throw new TopicDisplayException("Topic has no target", null);
    try
    {
      setPage(topic.getTarget().getURL());
    }
    catch (java.net.MalformedURLException e)
    {
      throw new TopicDisplayException("Topic has no URL: " + topic.getLabel(), e);
    }
  }

  /** Shows the page at the URL. */
  public void setPage(URL url) throws TopicDisplayException
  {
    try
    {
      m_pane.setPage(url);
    }
    catch (IOException e)
    {
      throw new TopicDisplayException("Cannot show " + url, e);
    }
  }

  public URL getCurrentURL()
  {
    return m_pane.getPage();
  }

  /** The text pane the pages are shown in, for selecting, copying and finding text. */
  public JEditorPane getEditorPane()
  {
    return m_pane;
  }

  public Container getDisplayContainer()
  {
    return this;
  }
}
