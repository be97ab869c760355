// Stand-in for the SQLJ translator runtime (sqlj.framework.ide): receives translation messages.
// Lines and columns are 1-based; -1 means no position.
package sqlj.framework.ide;

public interface TranslationLog
{
  void logError(String message, int beginLine, int beginCol, int endLine, int endCol);

  void logWarning(String message, int beginLine, int beginCol, int endLine, int endCol);

  void logInfo(String message, int beginLine, int beginCol, int endLine, int endCol);
}
