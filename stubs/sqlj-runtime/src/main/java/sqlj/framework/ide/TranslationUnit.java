// Stand-in for the SQLJ translator runtime (sqlj.framework.ide): one source to translate, with its
// output, log and class resolver.
package sqlj.framework.ide;

import java.io.IOException;

import sqlj.framework.ClassResolver;

public interface TranslationUnit
{
  TranslationInput getInput();

  TranslationOutput getOutput();

  TranslationLog getErrorLog();

  ClassResolver getClassResolver();

  /** Told the package the source declares (null for the default package). */
  void setPackageName(String pkg);

  /** Called once per unit when its translation ends. */
  void translationComplete(boolean result) throws IOException;
}
