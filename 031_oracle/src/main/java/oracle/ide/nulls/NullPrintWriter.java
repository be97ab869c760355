package oracle.ide.nulls;

import java.io.PrintWriter;
import java.io.Writer;

/**
 * A print writer that discards everything written to it.
 */
public class NullPrintWriter extends PrintWriter
{
  public NullPrintWriter()
  {
    super(Writer.nullWriter());
  }
}
