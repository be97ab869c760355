package oracle.ide.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;

/**
 * Inflates the raw (nowrap) deflate data of an archive entry. Unlike the
 * JDK stream it feeds the inflater the extra byte that raw data needs at
 * its end, fills a read request completely unless the data ends, and ends
 * its inflater when closed.
 */
class InflaterInputStream extends java.util.zip.InflaterInputStream
{
  private boolean _eofSeen;

  InflaterInputStream(InputStream in, Inflater inflater)
  {
    super(in, inflater);
  }

  InflaterInputStream(InputStream in, Inflater inflater, int size)
  {
    super(in, inflater, Math.max(1, Math.min(size, 65536)));
  }

  protected void fill() throws IOException
  {
    if (_eofSeen)
      throw new java.io.EOFException("Unexpected end of archive entry data");
    len = in.read(buf, 0, buf.length);
    if (len == -1)
    {
      // raw deflate data may need one byte past its end
      buf[0] = 0;
      len = 1;
      _eofSeen = true;
    }
    inf.setInput(buf, 0, len);
  }

  public int read(byte[] b, int off, int n) throws IOException
  {
    int total = 0;
    while (total < n)
    {
      int r = super.read(b, off + total, n - total);
      if (r < 0)
        return total == 0 ? -1 : total;
      total += r;
    }
    return total;
  }

  public void close() throws IOException
  {
    try
    {
      super.close();
    }
    finally
    {
      inf.end();
    }
  }
}
