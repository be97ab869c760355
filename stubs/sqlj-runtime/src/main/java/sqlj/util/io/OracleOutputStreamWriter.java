// Stand-in for the SQLJ translator runtime (sqlj.util.io): the writer for generated sources,
// in the platform encoding or a named one.
package sqlj.util.io;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class OracleOutputStreamWriter extends OutputStreamWriter
{
  public OracleOutputStreamWriter(OutputStream out)
  {
    super(out);
  }

  public OracleOutputStreamWriter(OutputStream out, String encoding) throws UnsupportedEncodingException
  {
    super(out, encoding);
  }
}
