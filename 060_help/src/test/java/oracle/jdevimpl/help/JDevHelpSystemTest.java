/*
 * Checks JDevHelpSystemImpl, JDevHelpSet and JDevXMLTOCEngine against a small help set kept beside
 * this class and against the help set shipped with the IDE. The tests register a help set and look
 * up topic ids, walk the contents view's topic tree, and feed inline table of contents text to the
 * parser to check that bad tags are rejected. Each test builds its own objects, so none depends on
 * another's state.
 */
package oracle.jdevimpl.help;

import java.io.BufferedReader;
import java.io.StringReader;
import java.net.URL;

import oracle.help.common.Topic;
import oracle.help.common.TopicTree;
import oracle.help.common.View;
import oracle.help.common.xml.XMLParseException;
import oracle.ide.help.HelpInfo;
import oracle.ide.net.URLFileSystem;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The help system reads a help set (src/test/resources/.../testhelp/guide.hs, with its id map and
 * table of contents) and finds the page a topic id targets.
 */
public class JDevHelpSystemTest
{
  /**
   * Resolved relative to this class, and the expected page and icon urls are built against this
   * same url.
   */
  private static URL _helpSet()
  {
    return JDevHelpSystemTest.class.getResource("testhelp/guide.hs");
  }

  @Test
  public void registeredHelpSetMapsTopicIdToItsPage() throws Exception
  {
    JDevHelpSystemImpl helpSystem = new JDevHelpSystemImpl();
    helpSystem.registerHelpSetURL(_helpSet());

    assertTrue(helpSystem.doesTopicExist("start_html"));
    Topic topic = helpSystem.getTopicForString("start_html", false);
    // The page url is resolved against the help set's own url.
    assertEquals(new URL(_helpSet(), "pages/start.html"), topic.getTarget().getURL());

    assertFalse(helpSystem.doesTopicExist("no_such_topic"));
    // An unknown id is reported as absent, and the lookup returns null rather than throwing.
    assertNull(helpSystem.getTopicForString("no_such_topic", false));
  }

  @Test
  public void contentsViewGivesTopicsInDocumentOrderWithTargetsAndIcons() throws Exception
  {
    // Takes the first view as the contents view whose data is a TopicTree.
    View contents = new JDevHelpSet(_helpSet()).getAllViews()[0];
    Topic[] topics = ((TopicTree)contents.getViewData()).getRoot().getAllTopicsInSubTree();

    assertEquals(3, topics.length);
    assertEquals("Introduction", topics[0].getLabel());
    assertEquals(new URL(_helpSet(), "pages/intro.html"), topics[0].getTarget().getURL());
    // Default and active icon urls are also resolved against the help set url.
    assertEquals(new URL(_helpSet(), "pages/book.gif"), topics[0].getDefaultIcon());
    assertEquals(new URL(_helpSet(), "pages/open.gif"), topics[0].getActiveIcon());
    assertEquals("Getting Started", topics[1].getLabel());

    // A topicType makes a typed topic whose target is the dynamic link id.
    MultipleTypeTopic typed = (MultipleTypeTopic)topics[2];
    assertEquals(MultipleTypeTopic.DYNAMIC_LINK_HELP_TOPIC, typed.getTopicType());
    assertEquals("java_edit", ((DynamicLinkTarget)typed.getTarget()).getTopicId());
  }

  /** The help set shipped with the IDE maps the F1 default topic to a page that opens. */
  @Test
  public void shippedHelpSetOpensTheDefaultTopic() throws Exception
  {
    JDevHelpSystemImpl helpSystem = new JDevHelpSystemImpl();
    // Uses the help set found through HelpSystemAddin's resources instead of the small one.
    helpSystem.registerHelpSetURL(HelpSystemAddin.class.getResource("doc/ide.hs"));

    assertTrue(helpSystem.doesTopicExist(HelpInfo.DEFAULT_TOPIC_ID));
    Topic topic = helpSystem.getTopicForString(HelpInfo.DEFAULT_TOPIC_ID, false);
    HelpTopicDocument document = new HelpTopicDocument();
    // The default topic's url is given the HelpTopicDocument.EXT1 suffix before the document's
    // long label is read.
    document.setURL(URLFileSystem.ensureSuffix(topic.getTarget().getURL(),
                                               HelpTopicDocument.EXT1));
    assertEquals("The IDE Window", document.getLongLabel());
  }

  @Test(expected = XMLParseException.class)
  public void contentsWithAForeignTagAreRejected() throws Exception
  {
    // item is not accepted inside a tocitem, so parsing must throw XMLParseException.
    new JDevXMLTOCEngine().createDataObject(null, "",
      new BufferedReader(new StringReader("<toc><tocitem text='a'><item/></tocitem></toc>")));
  }

  @Test(expected = XMLParseException.class)
  public void contentsWhoseTopTagIsNotTocAreRejected() throws Exception
  {
    // The root element must be toc; an index root is rejected.
    new JDevXMLTOCEngine().createDataObject(null, "",
      new BufferedReader(new StringReader("<index><tocitem text='a'/></index>")));
  }
}
