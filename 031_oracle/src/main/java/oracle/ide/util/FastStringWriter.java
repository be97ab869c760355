package oracle.ide.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * A PrintWriter that collects what is printed into a string.
 */
public class FastStringWriter extends PrintWriter
{
  private final StringWriter _out;

  public FastStringWriter()
  {
    this(new StringWriter());
  }

  private FastStringWriter(StringWriter out)
  {
    super(out);
    _out = out;
  }

  public String toString()
  {
    flush();
    return _out.toString();
  }
}
