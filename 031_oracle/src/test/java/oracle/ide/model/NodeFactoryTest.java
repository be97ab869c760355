/*
 * Tests the node cache and extension lookup. Each test maps an extension with Recognizer, builds a
 * file URL inside a per-test temporary folder, and asks NodeFactory for the node. The tests check
 * three things: node identity across findOrCreate, find and uncache; that a node moved by setURL
 * outside the cache stays out of it; and that edits to a text node's buffer reach the file on
 * save.
 */
package oracle.ide.model;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;

import oracle.ide.net.URLFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * One URL has one node, of the class its extension is mapped to; a text node reads and writes
 * its file.
 */
public class NodeFactoryTest
{
  /**
   * The folder is new for each test, so file URLs differ from test to test and never meet nodes
   * cached by another test.
   */
  @Rule
  public TemporaryFolder _dir = new TemporaryFolder();

  public static class ImageLikeNode extends Node
  {
  }

  @Test
  public void oneNodePerURLOfTheRecognizedClass() throws Exception
  {
    // The mapping is registered before the first lookup, because findOrCreate chooses the node
    // class by the URL's extension.
    Recognizer.mapExtensionToClass(".imglike", ImageLikeNode.class);
    URL url = URLFactory.newFileURL(new File(_dir.getRoot(), "a.imglike"));

    Node node = NodeFactory.findOrCreate(url);
    assertTrue(node instanceof ImageLikeNode);
    assertSame(node, NodeFactory.findOrCreate(url));
    assertSame(node, NodeFactory.find(url));

    // After uncache, find returns null and findOrCreate builds a fresh node, so the earlier
    // instance is no longer the one handed out.
    NodeFactory.uncache(url);
    assertNull(NodeFactory.find(url));
    assertNotSame(node, NodeFactory.findOrCreate(url));
  }

  @Test
  public void movingANodeThatIsNotCachedLeavesItUncached() throws Exception
  {
    Node node = new ImageLikeNode();
    node.setURL(URLFactory.newFileURL(new File(_dir.getRoot(), "old.imglike")));
    URL newURL = URLFactory.newFileURL(new File(_dir.getRoot(), "new.imglike"));
    // The node was made with new, not through findOrCreate, so moving it to newURL must not put it
    // in the cache.
    node.setURL(newURL);
    assertNull(NodeFactory.find(newURL));
  }

  @Test
  public void unknownExtensionGivesATextNodeThatSavesItsBuffer() throws Exception
  {
    File file = new File(_dir.getRoot(), "notes.unknownext");
    // The file is written before findOrCreate so the text node reads "hello" from disk when its
    // buffer is acquired.
    FileWriter w = new FileWriter(file);
    w.write("hello");
    w.close();

    Node node = NodeFactory.findOrCreate(URLFactory.newFileURL(file));
    assertTrue(node instanceof TextNode);
    TextNode text = (TextNode) node;
    oracle.javatools.buffer.TextBuffer buffer = text.acquireTextBuffer();
    assertEquals("hello", buffer.getText());

    // Offset 5 is the end of "hello", so the insert gives "hello world" and must mark the node
    // dirty before save.
    buffer.insert(5, " world".toCharArray());
    assertTrue(text.isDirty());
    text.save();
    text.releaseTextBuffer();

    // The file is read back as UTF-8 bytes, independent of the node, to check what save actually
    // wrote.
    assertEquals("hello world", new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"));
  }
}
