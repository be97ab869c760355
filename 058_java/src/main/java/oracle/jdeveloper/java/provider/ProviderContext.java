package oracle.jdeveloper.java.provider;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import oracle.ide.net.URLFileSystem;
import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.JavaParser;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.model.SourceFile;

/**
 * The environment of a file provider: it tells the kind of a file, gives
 * the text of source files and writes them back, and tells its provider
 * when a tracked file changed outside the model. This plain context works
 * on the file system alone; JdevProviderContext works on the IDE's nodes.
 */
public class ProviderContext
{
  /**
   * The provider this context serves; set by the provider when it is made.
   */
  protected BaseFileProvider provider;

  /** URL -> the TextBuffer read from the file. */
  private final Map buffers = new HashMap();

  public ProviderContext()
  {
  }

  /**
   * 1 for a class file, 2 for a source file, 0 for anything else; told by
   * the file's suffix.
   */
  protected int getFileType(URL url)
  {
    if (URLFileSystem.hasSuffix(url, ".class"))
    {
      return 1;
    }
    if (URLFileSystem.hasSuffix(url, ".java"))
    {
      return 2;
    }
    return 0;
  }

  /**
   * Create a blank source file at the URL.
   *
   * @return the new, empty source file, or null if a file already stands there.
   * @throws IllegalArgumentException if the URL is not a source file's.
   */
  public SourceFile createSourceFile(URL sourceURL, int j2se) throws IOException, IllegalArgumentException
  {
    if (getFileType(sourceURL) != 2)
    {
      throw new IllegalArgumentException("Unrecognized url: " + sourceURL);
    }
    if (URLFileSystem.exists(sourceURL))
    {
      return null;
    }
    OutputStream os = URLFileSystem.openOutputStream(sourceURL);
    os.close();
    return getSourceFile(sourceURL, j2se, provider);
  }

  public SourceFile getSourceFile(URL url, int j2se)
  {
    return getSourceFileImpl(url, j2se, null);
  }

  /** The source file model of the text at the URL, read by <code>provider</code>. */
  public SourceFile getSourceFile(URL url, int j2se, JavaProvider provider)
  {
    return getSourceFileImpl(url, j2se, provider);
  }

  /**
   * The source file model of the text at the URL, parsed from the context's
   * text buffer for it, or null if the context has no text for it.
   */
  protected SourceFile getSourceFileImpl(URL url, int j2se, JavaProvider provider)
  {
    TextBuffer buffer = getTextBuffer(url);
    if (buffer == null)
    {
      return null;
    }
    buffer.readLock();
    try
    {
      return JavaParser.parse(buffer, url, provider);
    }
    finally
    {
      buffer.readUnlock();
    }
  }

  /**
   * Writes the text of the source file to its URL.
   *
   * @return false if it could not be written.
   */
  public boolean writeSourceFile(SourceFile file)
  {
    URL url = file.getURL();
    ReadTextBuffer buffer = file.getTextBuffer();
    if (url == null || buffer == null)
    {
      return false;
    }
    try
    {
      Writer writer = new OutputStreamWriter(URLFileSystem.openOutputStream(url), "UTF-8");
      try
      {
        writer.write(buffer.getString(0, buffer.getLength()));
      }
      finally
      {
        writer.close();
      }
      return true;
    }
    catch (IOException e)
    {
      return false;
    }
  }

  /**
   * The editable text of the file at the URL, or null if there is no file.
   * Outside the IDE the file's text is read once into a buffer this
   * context keeps, so every model of the file shares it.
   */
  protected TextBuffer getTextBuffer(URL url)
  {
    synchronized (buffers)
    {
      TextBuffer buffer = (TextBuffer)buffers.get(url);
      if (buffer == null && URLFileSystem.exists(url))
      {
        buffer = TextBufferFactory.createTextBuffer();
        try
        {
          Reader reader = URLFileSystem.createReader(url, "UTF-8");
          try
          {
            buffer.read(reader);
          }
          finally
          {
            reader.close();
          }
        }
        catch (IOException e)
        {
          return null;
        }
        buffers.put(url, buffer);
      }
      return buffer;
    }
  }

  /**
   * Begin tracking changes made to the file at the URL outside the model.
   * The file system alone sends no such changes, so there is nothing to track.
   */
  protected void startTracking(URL url)
  {
  }

  protected void clearTracking()
  {
  }
}
