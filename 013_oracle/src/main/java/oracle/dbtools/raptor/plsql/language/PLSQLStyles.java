/*
 * Builds the shared editor text styles for PL/SQL tokens: comment, keyword, identifier, string,
 * number, brace and operator, plus the registry's plain style. reloadStyles fills the static
 * fields from a StyleRegistry. It reuses each named style the registry already holds, and
 * otherwise creates it with a display name from the editor bundle and a base style key. Because
 * the fields are static, building another instance or calling reloadStyles again replaces what
 * every reader of these fields sees.
 */
package oracle.dbtools.raptor.plsql.language;

import oracle.javatools.editor.EditorProperties;
import oracle.javatools.editor.language.BaseStyle;
import oracle.javatools.editor.language.BuiltInStyles;
import oracle.javatools.editor.language.StyleRegistry;
import oracle.javatools.resource.BundleHelper;

/**
 * Styles for use in PL/SQL source files.
 */
public final class PLSQLStyles
{
  public static final String PLSQL_COMMENT_STYLE    = "plsql-comment-style";
  public static final String PLSQL_KEYWORD_STYLE    = "plsql-keyword-style";
  public static final String PLSQL_IDENTIFIER_STYLE = "plsql-identifier-style";
  public static final String PLSQL_STRING_STYLE     = "plsql-string-style";
  public static final String PLSQL_NUMBER_STYLE     = "plsql-number-style";
  public static final String PLSQL_BRACE_STYLE      = "plsql-brace-style";
  public static final String PLSQL_OPERATOR_STYLE   = "plsql-operator-style";

  /**
   * Registry keys of the seven named token styles. The plain style has no key here because it
   * comes from the built-in styles.
   */
  public static final String[] STYLE_NAMES =
  {
    PLSQL_COMMENT_STYLE,
    PLSQL_KEYWORD_STYLE,
    PLSQL_IDENTIFIER_STYLE,
    PLSQL_STRING_STYLE,
    PLSQL_NUMBER_STYLE,
    PLSQL_BRACE_STYLE,
    PLSQL_OPERATOR_STYLE
  };

  /**
   * Written only by reloadStyles, so each field stays null until the first instance is built.
   */
  public static BaseStyle plsqlPlainStyle;
  public static BaseStyle plsqlCommentStyle;
  public static BaseStyle plsqlKeywordStyle;
  public static BaseStyle plsqlIdentifierStyle;
  public static BaseStyle plsqlStringStyle;
  public static BaseStyle plsqlNumberStyle;
  public static BaseStyle plsqlBraceStyle;
  public static BaseStyle plsqlOperatorStyle;

  public PLSQLStyles(final StyleRegistry styleRegistry) {
    reloadStyles(styleRegistry);
  }

  /**
   * Each step looks the key up first and creates the style only when the lookup returns null. An
   * entry already in the registry, with whatever settings it carries, is kept rather than
   * replaced.
   */
  public void reloadStyles(final StyleRegistry styleRegistry) {
    // Fetched once, but read only for styles that have to be created.
    BundleHelper resources = EditorProperties.getEditorBundle();
    BuiltInStyles builtInStyles = new BuiltInStyles(styleRegistry);
    // Not looked up by a PL/SQL key: taken from the BuiltInStyles built on the same registry.
    plsqlPlainStyle = builtInStyles.plainStyle;
    
      plsqlCommentStyle = styleRegistry.lookupStyle(PLSQL_COMMENT_STYLE);
      if (plsqlCommentStyle == null) {
          // The bundle key is the constant's Java name, for example PLSQL_COMMENT_STYLE, while the
          // registry key is its lowercase hyphenated value, plsql-comment-style.
          String name = resources.getString("PLSQL_COMMENT_STYLE");
          // The third argument is the base style key the new style is created against, here
          // base-comment-style.
          plsqlCommentStyle = styleRegistry.createStyle(PLSQL_COMMENT_STYLE, name, "base-comment-style");
      }
      
      plsqlStringStyle = styleRegistry.lookupStyle(PLSQL_STRING_STYLE);
      if (plsqlStringStyle == null) {
        String name = resources.getString("PLSQL_STRING_STYLE");
        plsqlStringStyle = styleRegistry.createStyle(PLSQL_STRING_STYLE, name, "base-string-style");
      }
      
      plsqlKeywordStyle = styleRegistry.lookupStyle(PLSQL_KEYWORD_STYLE);
      if (plsqlKeywordStyle == null) {
        String name = resources.getString("PLSQL_KEYWORD_STYLE");
        plsqlKeywordStyle = styleRegistry.createStyle(PLSQL_KEYWORD_STYLE, name, "base-keyword-style");
      }
      
      plsqlIdentifierStyle = styleRegistry.lookupStyle(PLSQL_IDENTIFIER_STYLE);
      if (plsqlIdentifierStyle == null) {
        String name = resources.getString("PLSQL_IDENTIFIER_STYLE");
        plsqlIdentifierStyle = styleRegistry.createStyle(PLSQL_IDENTIFIER_STYLE, name, "base-identifier-style");
      }
      
      plsqlNumberStyle = styleRegistry.lookupStyle(PLSQL_NUMBER_STYLE);
      if (plsqlNumberStyle == null) {
        String name = resources.getString("PLSQL_NUMBER_STYLE");
        plsqlNumberStyle = styleRegistry.createStyle(PLSQL_NUMBER_STYLE, name, "base-number-style");
      }
      
      plsqlBraceStyle = styleRegistry.lookupStyle(PLSQL_BRACE_STYLE);
      if (plsqlBraceStyle == null) {
        String name = resources.getString("PLSQL_BRACE_STYLE");
        plsqlBraceStyle = styleRegistry.createStyle(PLSQL_BRACE_STYLE, name, "base-brace-style");
      }

      plsqlOperatorStyle = styleRegistry.lookupStyle(PLSQL_OPERATOR_STYLE);
      if (plsqlOperatorStyle == null) {
        String name = resources.getString("PLSQL_OPERATOR_STYLE");
        plsqlOperatorStyle = styleRegistry.createStyle(PLSQL_OPERATOR_STYLE, name, "base-operator-style");
      }
  }
}
