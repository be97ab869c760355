package oracle.classloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * A byte buffer that is reused from one resource read to the next, growing as needed.
 */
public class RecoverableByteBuffer
{
  private byte[] bytes;
  private int length;

  public RecoverableByteBuffer(int capacity)
  {
    bytes = new byte[Math.max(capacity, 1024)];
  }

  /**
   * Replaces the contents with everything the stream holds, and closes the stream.
   */
  public void read(InputStream in) throws IOException
  {
    length = 0;
    try
    {
      int n;
      while ((n = in.read(bytes, length, bytes.length - length)) >= 0)
      {
        length += n;
        if (length == bytes.length)
        {
          byte[] grown = new byte[bytes.length * 2];
          System.arraycopy(bytes, 0, grown, 0, length);
          bytes = grown;
        }
      }
    }
    finally
    {
      in.close();
    }
  }

  public byte[] getBytes()
  {
    return bytes;
  }

  public int getLength()
  {
    return length;
  }
}
