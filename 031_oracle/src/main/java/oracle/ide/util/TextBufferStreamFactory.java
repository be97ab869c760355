/*
 * Copies the whole text of a text buffer into an in-memory UTF-8 byte stream. The buffer's read
 * lock is held while the text is read.
 */
package oracle.ide.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import oracle.javatools.buffer.TextBuffer;

/**
 * Reads the text of a TextBuffer as a stream of bytes (UTF-8).
 */
public final class TextBufferStreamFactory
{
  private TextBufferStreamFactory()
  {
  }

  public static InputStream getInputStream(TextBuffer buffer)
  {
    buffer.readLock();
    try
    {
      return new ByteArrayInputStream(buffer.getText().getBytes("UTF-8"));
    }
    catch (UnsupportedEncodingException e)
    {
      // Every Java platform must support UTF-8, so this is not expected to happen.
      throw new IllegalStateException(e);
    }
    finally
    {
      buffer.readUnlock();
    }
  }
}
