package oracle.jdeveloper.compiler;

import oracle.ojc.interfaces.Storage;

/**
 * Maps a generated Java source back to the file it was generated from (a page, a template).
 * A translator that generates Java puts its map on the generated storage as the "sourceMap"
 * property; the compiler then reports messages against the original file and writes the map
 * into the class file as its SMAP.
 */
public interface SourceMap
{
  /**
   * The dotted name of the class generated.
   */
  String getQualifiedClassName();

  /**
   * The source map in the SMAP format of JSR-045.
   */
  String getSMAP();

  /**
   * Translates a location of the generated source, given as {line, column} in data, to the
   * original file: data receives the original line and column, stor[0] the original storage
   * (null when the location has no origin).
   */
  void translateLocation(int[] data, Storage[] stor);
}
