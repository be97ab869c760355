package oracle.jdeveloper.style;

import oracle.javatools.parser.java.v2.write.SourcePreferences;

/**
 * The coding style settings in force: indentation, brace placement, import
 * style and the prefixes and suffixes of generated names.
 */
public interface CodingStyleOptions
{
  /**
   * @return the number of columns added per indent level.
   */
  int getIndentSize();

  /**
   * @return true if indentation is written with tab characters.
   */
  boolean getIndentReplaceWithTabs();

  /**
   * @return the width of a tab character in columns.
   */
  int getTabSize();

  /**
   * @return true if class members are indented in the class body.
   */
  boolean getIndentClassMembers();

  /**
   * @return true if the blocks of control statements are indented.
   */
  boolean getIndentControlBlocks();

  /**
   * @return true if the child statements of a block are indented.
   */
  boolean getIndentBlockChildren();

  /**
   * @return true if switch cases are indented from the switch statement.
   */
  boolean getIndentSwitchCases();

  /**
   * @return the position of a block's opening brace; 1 puts it on a line of
   *         its own.
   */
  int getBlockBracePosition();

  /**
   * @return true if type-import-on-demand ("wide") imports are used.
   */
  boolean getUseWideImports();

  /**
   * @return the number of names used from one package from which a wide
   *         import replaces the single imports.
   */
  int getWideImportThreshold();

  /**
   * @return the source writing preferences matching these options.
   */
  SourcePreferences getSourcePreferences();

  String getFieldPrefix();

  String getFieldSuffix();

  String getStaticFieldPrefix();

  String getStaticFieldSuffix();

  String getParameterPrefix();

  String getParameterSuffix();

  String getLocalVariablePrefix();

  String getLocalVariableSuffix();

  /**
   * @return the base name wrapped in the field prefix and suffix.
   */
  String getFieldName( String name );

  /**
   * @return the base name wrapped in the static field prefix and suffix.
   */
  String getStaticFieldName( String name );

  /**
   * @return the base name wrapped in the local variable prefix and suffix.
   */
  String getLocalVariableName( String name );

  /**
   * @return the base name wrapped in the parameter prefix and suffix.
   */
  String getParameterName( String name );
}
