package oracle.bali.xml.addin.explorer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JTree;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.Context;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The structure window's explorer of an XML source node shows the node's elements.
 */
public class XmlCodeExplorerTest
{
  @Test
  public void showsTheElementsOfTheXmlFile() throws Exception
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
    }
    finally
    {
      file.delete();
    }
  }
}
