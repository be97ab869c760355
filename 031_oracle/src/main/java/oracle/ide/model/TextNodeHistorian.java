/*
 * Saves a node's contents into a local history data file. When the URL's node is an open TextNode,
 * its buffer text, unsaved edits included, is written as UTF-8; otherwise the file itself is
 * copied. Either way the data file's parent directories are made first.
 */
package oracle.ide.model;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

import oracle.ide.history.Historian;
import oracle.ide.net.URLFileSystem;

/**
 * Records text nodes in the local history: the file, or the text of its open buffer.
 */
public class TextNodeHistorian implements Historian
{
  public void copy(URL url, URL dataURL) throws IOException
  {
    URLFileSystem.mkdirs(URLFileSystem.getParent(dataURL));
    URLFileSystem.copy(url, dataURL);
  }

  public void recordContents(URL url, URL dataURL) throws Exception
  {
    Node node = NodeFactory.find(url);
    if (!(node instanceof TextNode) || !node.isOpen())
    {
      copy(url, dataURL);
      return;
    }
    TextNode text = (TextNode) node;
    String content = text.acquireTextBuffer().getText();
    // Releasing right after reading keeps the buffer's acquire count balanced.
    text.releaseTextBuffer();
    URLFileSystem.mkdirs(URLFileSystem.getParent(dataURL));
    OutputStream out = URLFileSystem.openOutputStream(dataURL);
    try
    {
      out.write(content.getBytes("UTF-8"));
    }
    finally
    {
      out.close();
    }
  }
}
