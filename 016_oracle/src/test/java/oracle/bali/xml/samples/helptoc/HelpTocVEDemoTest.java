/*
 * Opens the help TOC visual editor sample on a temporary TOC file and checks the frame's title,
 * its visibility and the tree it shows. The test is skipped without a display. Opening and
 * disposing run on the event dispatch thread through invokeAndWait, and _findTree searches the
 * content pane depth first for a JTree.
 */
package oracle.bali.xml.samples.helptoc;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import oracle.bali.xml.gui.demo.VisualEditor;

import org.junit.Assume;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The help TOC editor sample opens its window on a TOC file, with the file's structure.
 */
public class HelpTocVEDemoTest
{
  @Test
  public void opensTheTocInItsWindow() throws Exception
  {
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    File toc = File.createTempFile("toc", ".xml");
    Files.write(toc.toPath(),
                ("<toc xmlns=\"http://xmlns.oracle.com/help/toc/v2\" version=\"2.0\">" +
                 "<tocitem text=\"Start\" target=\"start_html\"/></toc>")
                .getBytes(StandardCharsets.UTF_8));
    Map prefs = new HashMap();
    // The demo is pointed at the file through the preference map under PREF_FILE.
    prefs.put(VisualEditor.PREF_FILE, toc.getPath());
    final HelpTocVEDemo demo = new HelpTocVEDemo(prefs);
    // A one-element array lets the lambda on the event thread hand the frame back, since a lambda
    // cannot assign a local variable.
    final JFrame[] frame = new JFrame[1];
    SwingUtilities.invokeAndWait(() -> frame[0] = demo.open());
    try
    {
      assertEquals("Oracle Help TOC Editor - " + toc.getName(), frame[0].getTitle());
      assertTrue(frame[0].isVisible());
      JTree tree = _findTree(frame[0].getContentPane());
      // the document, its toc element and the toc item
      assertEquals(3, tree.getRowCount());
      assertEquals("tocitem", tree.convertValueToText(
        tree.getPathForRow(2).getLastPathComponent(), false, false, true, 2, false));
    }
    finally
    {
      SwingUtilities.invokeAndWait(() -> frame[0].dispose());
      toc.delete();
    }
  }

  /**
   * Returns the first JTree found, checking each child before descending into it, or null when the
   * container holds none.
   */
  private static JTree _findTree(java.awt.Container c)
  {
    for (java.awt.Component child : c.getComponents())
    {
      if (child instanceof JTree)
        return (JTree)child;
      if (child instanceof java.awt.Container)
      {
        JTree t = _findTree((java.awt.Container)child);
        if (t != null)
          return t;
      }
    }
    return null;
  }
}
