/*
 * Adds an "Export to HTML" item to the code editor's context menu and writes the file's coloured
 * text beside it. initialize must run first to hook this listener onto the editor manager's
 * context menu. menuWillShow then adds the item only when the context's node is a TextNode. The
 * item calls export, which reads the node's text buffer, colours it by the language of the file's
 * suffix and writes the HTML as UTF-8.
 */
package oracle.jdeveloper.sourcecolors.addin;

import java.awt.event.ActionEvent;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;
import oracle.ide.model.TextNode;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.buffer.TextBuffer;
import oracle.jdeveloper.sourcecolors.SourceColorizer;

/**
 * "Export to HTML" on the code editor's context menu: writes the edited file, coloured as in the
 * editor, to an HTML file beside it (Foo.java gives Foo.java.html).
 */
public class ExportToHTMLAddin implements Addin, ContextMenuListener
{
  private static final String LABEL = "Export to HTML"; // NOI18N

  public void initialize()
  {
    EditorManager editorManager = EditorManager.getEditorManager();
    // Without an editor manager or its context menu, the item is never added.
    if (editorManager != null && editorManager.getContextMenu() != null)
    {
      editorManager.getContextMenu().addContextMenuListener(this);
    }
  }

  public void menuWillShow(final ContextMenu popup)
  {
    final Context context = popup.getContext();
    final Node node = context != null ? context.getNode() : null;
    // A missing context or a node that is not a TextNode gets no item.
    if (!(node instanceof TextNode))
    {
      return;
    }
    JMenuItem item = new JMenuItem(new AbstractAction(LABEL)
    {
      public void actionPerformed(ActionEvent e)
      {
        export((TextNode) node);
      }
    });
    popup.add(item);
  }

  public void menuWillHide(ContextMenu popup)
  {
  }

  public boolean handleDefaultAction(Context context)
  {
    return false;
  }

  /**
   * Writes the node's text as coloured HTML beside it.
   *
   * @return the URL written, or null on failure
   */
  public static URL export(TextNode node)
  {
    URL url = node.getURL();
    String code;
    // The acquire is paired with a release in finally, so the buffer is released even if reading
    // it fails.
    TextBuffer buffer = node.acquireTextBuffer();
    try
    {
      code = buffer.getString(0, buffer.getLength());
    }
    finally
    {
      node.releaseTextBuffer();
    }
    String html = SourceColorizer.toHTML(SourceColorizer.getLanguage(url), code,
                                         URLFileSystem.getFileName(url));
    // The suffix is appended, not replaced, so Foo.java and Foo.xml in one folder export to
    // different files.
    URL target = URLFactory.newURL(URLFileSystem.getParent(url),
                                   URLFileSystem.getFileName(url) + ".html"); // NOI18N
    try
    {
      OutputStream out = URLFileSystem.openOutputStream(target);
      Writer writer = new OutputStreamWriter(out, "UTF-8"); // NOI18N
      try
      {
        writer.write(html);
      }
      finally
      {
        // Closing the writer also flushes it and closes the underlying output stream.
        writer.close();
      }
      return target;
    }
    catch (java.io.IOException ex)
    {
      // A write failure is shown in a dialog titled with the menu label and is reported to the
      // caller as null.
      JOptionPane.showMessageDialog(Ide.getMainWindow(), ex.getMessage(), LABEL,
                                    JOptionPane.ERROR_MESSAGE);
      return null;
    }
  }
}
