package oracle.dbtools.formatter;

import oracle.javatools.util.Copyable;

/**
 * How PrettyPLSQL lays SQL out: the case of keywords, the width of one indent step and where the
 * comma between list items goes. The options are a bean, so they are kept with the formatter's
 * settings. Whether the text is a SQL*Plus command is set per call and not kept.
 */
public class FormatOptions implements Copyable {

  /** Keywords in upper case. */
  public static final int CASE_UPPER = 0;
  /** Keywords in lower case. */
  public static final int CASE_LOWER = 1;
  /** Keywords as they were typed. */
  public static final int CASE_UNCHANGED = 2;

  private int _keywordCase = CASE_UPPER;
  private int _indentSize = 2;
  private boolean _commaBefore = false;
  private boolean _sqlPlus = false;

  public FormatOptions() {
  }

  public int getKeywordCase() {
    return _keywordCase;
  }

  public void setKeywordCase(int keywordCase) {
    _keywordCase = keywordCase;
  }

  /**
   * The number of spaces of one indent step.
   */
  public int getIndentSize() {
    return _indentSize;
  }

  public void setIndentSize(int indentSize) {
    _indentSize = indentSize;
  }

  /**
   * True when a list item's line starts with the comma that parts it from the item before;
   * false when the comma ends the line of the item before.
   */
  public boolean getCommaBefore() {
    return _commaBefore;
  }

  public void setCommaBefore(boolean commaBefore) {
    _commaBefore = commaBefore;
  }

  /**
   * True when the text is a SQL*Plus command, which is line-based and is handed back as it is.
   * Package access only, so the flag is not kept with the settings.
   */
  boolean isSQLPlus() {
    return _sqlPlus;
  }

  public void setSQLPlus(boolean sqlPlus) {
    _sqlPlus = sqlPlus;
  }

  public Object copyTo(Object dest) {
    FormatOptions fo = (dest != null ? (FormatOptions) dest : new FormatOptions());
    fo._keywordCase = _keywordCase;
    fo._indentSize = _indentSize;
    fo._commaBefore = _commaBefore;
    fo._sqlPlus = _sqlPlus;
    return fo;
  }
}
