package oracle.jdeveloper.compiler;

import java.util.ArrayList;

import oracle.ide.model.Project;
import oracle.ojc.interfaces.Storage;

/**
 * One step of the build: turns files of its input types (".java", ".sqlj", ...) into files of
 * its output types. The build system orders the registered translators so that a translator's
 * outputs reach the translators that take them as input.
 */
public interface Translator
{
  /**
   * Where a translator reports its errors and warnings.
   */
  public interface Log
  {
    void error(Storage source, int line, int col, int errNumber, String errMsg);

    void warning(Storage source, int line, int col, int errNumber, String errMsg);

    /**
     * Drops the messages kept for source; null drops those without a source.
     */
    void clear(Storage source);

    int nerrors();

    int nwarnings();
  }

  String getName();

  /**
   * The file suffixes this translator reads, e.g. ".java".
   */
  ArrayList getInputTypes();

  /**
   * The file suffixes this translator writes, e.g. ".class".
   */
  ArrayList getOutputTypes();

  /**
   * True when store is one of this translator's inputs.
   */
  boolean canBuild(Storage store);

  /**
   * True when store is no input of its own but must be passed along, e.g. a source the
   * translator compiles against.
   */
  boolean needToBuild(Storage store);

  void setLog(Log log);

  void setParameter(String name, String value);

  void setProject(Project project);

  void updateProject(Project project);

  /**
   * Translates sources of the project, adding the storages it writes to results.
   *
   * @return a translator specific count of failures, 0 when all went well
   */
  int translate(Project prj, boolean rebuild, ArrayList sources, ArrayList results);
}
