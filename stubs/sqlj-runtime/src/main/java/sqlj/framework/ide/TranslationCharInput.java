// Stand-in for the SQLJ translator runtime (sqlj.framework.ide): a unit source that is read as characters.
package sqlj.framework.ide;

import java.io.Reader;

public interface TranslationCharInput extends TranslationInput
{
  Reader getReader();
}
