package oracle.bali.xml.addin.explorer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.Context;
import oracle.javatools.buffer.TextBuffer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The structure window's explorer of an XML source node shows the node's elements.
 */
public class XmlCodeExplorerTest
{
  @Test
  public void showsTheElementsOfTheXmlFileAndFollowsItsText() throws Exception
  {
    File file = File.createTempFile("library", ".xml");
    Files.write(file.toPath(),
                "<library><book id=\"b1\"><title>Dune</title></book></library>"
                .getBytes(StandardCharsets.UTF_8));
    try
    {
      XMLSourceNode node = new XMLSourceNode(file.toURI().toURL());
      XmlCodeExplorer explorer = new XmlCodeExplorer();
      explorer.setContext(new Context(null, null, null, node));
      JTree tree = explorer.getCurrentXmlGui() == null ? null :
        ((oracle.bali.xml.gui.jdev.explorer.JDevExplorerGui)explorer.getCurrentXmlGui()).getJTree();
      // the document, library, book and title, all expanded
      assertEquals(4, tree.getRowCount());
      assertEquals("title", tree.convertValueToText(
        tree.getPathForRow(3).getLastPathComponent(), false, false, true, 3, false));

      // typing an element into the text shows it once the model reads the text again
      TextBuffer buffer = node.acquireTextBuffer();
      buffer.insert("<library>".length(), "<shelf/>".toCharArray());
      node.releaseTextBuffer();
      explorer.getCurrentXmlGui().getView().getBaseModel().textChanged();
      SwingUtilities.invokeAndWait(() -> { });
      assertEquals("shelf", tree.convertValueToText(
        tree.getPathForRow(2).getLastPathComponent(), false, false, true, 2, false));
    }
    finally
    {
      file.delete();
    }
  }
}
