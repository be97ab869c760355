/*
 * Finds, among the gallery's XML elements, the one whose wizard is NewXML in the General category,
 * and runs it in a temporary application. A Swing timer answers the wizard's dialog with OK. The
 * test then looks among the project's children for the .xml text node the wizard made, and checks
 * that the file exists and that its text starts with an XML declaration.
 */
package oracle.ide.gallery;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.Timer;

import oracle.ide.Context;
import oracle.ide.model.TextNode;
import oracle.jdevimpl.audit.core.AuditTest;
import oracle.jdevimpl.wizard.xml.NewXML;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * File > New...'s gallery lists the XML Document wizard the Java extension's manifest declares,
 * under General > XML; its Finish (OK) makes the XML file in the project, with its declaration.
 */
public class GalleryTest
{
  @Test
  public void xmlDocumentFromTheGallery() throws Exception
  {
    File dir = Files.createTempDirectory("gallery").toFile();
    Context context = AuditTest.application(dir);
    ElementInfo xml = null;
    // The last matching element wins; if none matches, xml stays null and the assertion below
    // fails.
    for (ElementInfo info : GalleryManager.getGalleryManager().getElements("XML"))
    {
      if (info.getWizard() instanceof NewXML && "General".equals(info.getCategory()))
        xml = info;
    }
    assertTrue(xml != null && xml.getWizard().isAvailable(context));

    // its dialog is answered with OK at the tick after it showed
    final Set<Window> shown = new HashSet<Window>();
    Timer ok = new Timer(300, e -> {
      for (Window w : Window.getWindows())
      {
        // Set.add returns false only for a window already recorded, so a dialog is clicked on a
        // later tick than the one that first saw it.
        if (w instanceof JDialog && w.isShowing() && !shown.add(w))
          clickOK(w);
      }
    });
    ok.start();
    boolean finished = xml.getWizard().invoke(context);
    ok.stop();

    assertTrue(finished);
    TextNode made = null;
    for (java.util.Iterator i = context.getProject().getChildren(); i.hasNext(); )
    {
      Object node = i.next();
      if (node instanceof TextNode && ((TextNode)node).getURL().getPath().endsWith(".xml"))
        made = (TextNode)node;
    }
    assertTrue(made != null && new File(made.getURL().getPath()).exists());
    String text = made.acquireTextBuffer().getString(0, made.acquireTextBuffer().getLength());
    assertTrue(text, text.startsWith("<?xml version=\"1.0\""));
  }

  /**
   * Searches depth-first under the container and clicks the first button labelled OK, stopping
   * there; returns false if there is none.
   */
  private static boolean clickOK(Container c)
  {
    for (Component child : c.getComponents())
    {
      if (child instanceof AbstractButton && "OK".equals(((AbstractButton)child).getText()))
      {
        ((AbstractButton)child).doClick();
        return true;
      }
      if (child instanceof Container && clickOK((Container)child))
        return true;
    }
    return false;
  }
}
