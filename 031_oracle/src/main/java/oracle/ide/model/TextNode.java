package oracle.ide.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;

import oracle.ide.net.URLFileSystem;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.buffer.TextBufferListener;

/**
 * A node whose content is text. Opening it reads the file into a TextBuffer; saving writes the
 * buffer back. Users of the buffer acquire it (which opens the node) and release it when done.
 */
public class TextNode extends Node
{
  private static final String ENCODING = "UTF-8";

  private final TextBuffer _buffer = TextBufferFactory.createTextBuffer();
  /**
   * An edit makes the node dirty and is its last modification: the timestamp of an open node is
   * what the indexes and class locators compare for its file.
   */
  private final TextBufferListener _dirtyMarker = new TextBufferListener()
  {
    public void insertUpdate(TextBuffer buffer, int offset, int length, char[] text)
    {
      markDirty(true);
      setTimestampDirectly(System.currentTimeMillis());
    }

    public void removeUpdate(TextBuffer buffer, int offset, int length, char[] text)
    {
      markDirty(true);
      setTimestampDirectly(System.currentTimeMillis());
    }

    public void attributeUpdate(TextBuffer buffer, int option)
    {
    }
  };
  private int _acquired;

  public TextNode()
  {
    super();
    getAttributes().set(ElementAttributes.SAVEABLE);
  }

  public TextNode(URL url)
  {
    super(url);
    getAttributes().set(ElementAttributes.SAVEABLE);
  }

  /**
   * Returns the node's text buffer, opening the node first.
   */
  public synchronized TextBuffer acquireTextBuffer()
  {
    ensureOpen();
    _acquired++;
    return _buffer;
  }

  public synchronized void releaseTextBuffer()
  {
    if (_acquired > 0)
    {
      _acquired--;
    }
  }

  /**
   * Returns the buffer if the node is open, else null.
   */
  public TextBuffer getTextBuffer()
  {
    return isOpen() ? _buffer : null;
  }

  /**
   * A reader of the node's text: the open buffer's, else the file's.
   */
  public Reader getReader() throws IOException
  {
    TextBuffer buffer = getTextBuffer();
    if (buffer != null)
    {
      return new StringReader(buffer.getString(0, buffer.getLength()));
    }
    return new InputStreamReader(getInputStream(), getLoadEncoding());
  }

  /**
   * Returns the buffer without acquiring it: null when the node is not open.
   */
  public TextBuffer getTextBufferDirectly()
  {
    return getTextBuffer();
  }

  /**
   * Returns the encoding the node's file is read with.
   */
  public String getLoadEncoding()
  {
    return ENCODING;
  }

  public void addTextBufferListener(TextBufferListener listener)
  {
    _buffer.addTextBufferListener(listener);
  }

  public void removeTextBufferListener(TextBufferListener listener)
  {
    _buffer.removeTextBufferListener(listener);
  }

  public boolean isReadOnly()
  {
    if (_buffer.isReadOnly())
    {
      return true;
    }
    URL url = getURL();
    return url != null && URLFileSystem.exists(url) && !URLFileSystem.canWrite(url);
  }

  /**
   * Makes the text read only (or editable again) whatever its file allows.
   */
  public void setReadOnly(boolean readOnly)
  {
    _buffer.setReadOnly(readOnly);
  }

  /**
   * The node's content: read from its file when fromFile is true or the node is not open, else
   * the text of its buffer, unsaved changes included.
   */
  public InputStream getInputStream(boolean fromFile) throws IOException
  {
    if (fromFile || !isOpen())
    {
      return getInputStream();
    }
    return new java.io.ByteArrayInputStream(_buffer.getText().getBytes(ENCODING));
  }

  protected void openImpl() throws IOException
  {
    URL url = getURL();
    char[] text = new char[0];
    if (url != null && URLFileSystem.exists(url))
    {
      // read through the URL's file system helper, which may serve the text itself (a
      // database unit's source)
      Reader in = URLFileSystem.createReader(url, ENCODING);
      try
      {
        StringBuilder chars = new StringBuilder();
        char[] b = new char[8192];
        int n;
        while ((n = in.read(b)) > 0)
        {
          chars.append(b, 0, n);
        }
        text = chars.toString().toCharArray();
      }
      finally
      {
        in.close();
      }
    }
    _buffer.removeTextBufferListener(_dirtyMarker);
    _buffer.reload(text);
    _buffer.clearModified();
    _buffer.addTextBufferListener(_dirtyMarker);
    // The text is the file's again (also on a revert), and so is the timestamp.
    refreshTimestamp();
  }

  protected void closeImpl() throws IOException
  {
    _buffer.removeTextBufferListener(_dirtyMarker);
    _buffer.reload(new char[0]);
  }

  protected void saveImpl() throws IOException
  {
    OutputStream out = URLFileSystem.openOutputStream(getURL());
    try
    {
      out.write(_buffer.getText().getBytes(ENCODING));
    }
    finally
    {
      out.close();
    }
    _buffer.clearModified();
  }
}
