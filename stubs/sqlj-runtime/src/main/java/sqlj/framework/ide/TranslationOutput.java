// Stand-in for the SQLJ translator runtime (sqlj.framework.ide): where a unit's generated files go.
package sqlj.framework.ide;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

public interface TranslationOutput
{
  /** The writer for the unit's generated Java source. */
  Writer getWriter();

  /** A further generated text file beside the unit's output. */
  Writer createWriter(String fileName) throws IOException;

  /** A further generated binary file (e.g. a .ser profile). */
  OutputStream createOutputStream(String fileName) throws IOException;
}
