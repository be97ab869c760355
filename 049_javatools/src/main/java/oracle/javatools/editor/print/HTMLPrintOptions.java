package oracle.javatools.editor.print;

/**
 * The choices for rendering a document as HTML with {@link DocumentToHTMLGenerator}.
 */
public interface HTMLPrintOptions
{
  /** @return true to put an anchor before each line. */
  boolean getUseAnchors();

  /** @return 1 to number the lines. */
  int getPrintLineNumbers();

  /** @return true to start with a header naming the file. */
  boolean getPrintFileHeader();

  /** @return true to add the time of printing to the header. */
  boolean getPrintTimeStamp();

  /** @return true to keep the text colors. */
  boolean getPrintColors();

  /** @return true to keep bold and italic text. */
  boolean getPrintFontStyles();

  /** @return 1 to wrap lines longer than the wrap column. */
  int getWrapBehavior();

  int getWrapColumn();

  /** @return the text that marks a wrapped line's continuation. */
  String getWrapSymbol();

  /** @return true to name the font family and size in the HTML. */
  boolean getUseFontInfo();

  String getFontFamily();

  int getFontSize();
}
