// Stand-in for the SQLJ translator runtime (sqlj.framework.ide): the source of one translation unit.
package sqlj.framework.ide;

import java.io.InputStream;

public interface TranslationInput
{
  InputStream getInStream();

  String getName();

  String getPath();
}
