package oracle.jdeveloper.model;

import java.io.File;

import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFactory;
import oracle.javatools.buffer.TextBuffer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The text a class file node shows: the stub source made from the class file.
 */
public class JavaClassNodeTest
{
  @Rule
  public TemporaryFolder _dir = new TemporaryFolder();

  /** Reverting a node whose class file cannot be read leaves it empty and read-only. */
  @Test
  public void revertOfAMissingClassFileLeavesAnEmptyBuffer() throws Exception
  {
    System.setProperty("ide.system.dir", new File(_dir.getRoot(), "system").getPath());
    JavaClassNode node = NodeFactory.findOrCreate(JavaClassNode.class,
      URLFactory.newFileURL(new File(_dir.getRoot(), "Gone.class").getPath()));
    TextBuffer buffer = node.getTextBufferDirectly();

    node.revert();

    assertEquals(0, buffer.getLength());
    assertTrue(buffer.isReadOnly());
  }
}
