/*
 * Renders a BasicDocument into an HTML page. generateHTML writes the head and the optional header,
 * then, under the document's read lock, asks the renderer for each line's styled fragments.
 * writeLine turns the fragments into spans, expanding tabs to the tab size and wrapping at the
 * wrap column while it tracks the visual column. styleOpen maps a style to inline CSS, and escape
 * is applied to all written text.
 */
package oracle.javatools.editor.print;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.EditorProperties;
import oracle.javatools.editor.language.BaseStyle;
import oracle.javatools.editor.language.DocumentRenderer;
import oracle.javatools.editor.language.StyleRegistry;
import oracle.javatools.editor.language.StyledFragment;
import oracle.javatools.editor.language.StyledFragmentsList;

/**
 * Writes the text of a document as an HTML page: one preformatted block with the document's
 * styles, tabs expanded, and optionally a file header, line numbers, anchors and wrapped lines.
 */
public class DocumentToHTMLGenerator
{
  private final BasicDocument _document;
  private final String _pathName;
  private int _tabSize = 8;

  /**
   * @param pathName the file name shown in the header and title.
   */
  public DocumentToHTMLGenerator(BasicDocument document, String pathName)
  {
    _document = document;
    _pathName = pathName;
  }

  public void setTabSize(int tabSize)
  {
    // Sizes of zero or less fall back to 8, which keeps the tab-stop modulo in writeLine from
    // dividing by zero.
    _tabSize = tabSize > 0 ? tabSize : 8;
  }

  /**
   * Writes the same page as the Writer form, UTF-8 encoded as the page declares; the stream is
   * flushed, not closed.
   */
  public void generateHTML(java.io.OutputStream out, HTMLPrintOptions options) throws IOException
  {
    // UTF-8 matches the charset the page's meta tag declares.
    Writer writer = new java.io.OutputStreamWriter(out, java.nio.charset.StandardCharsets.UTF_8);
    generateHTML(writer, options);
    // The OutputStreamWriter buffers, so it must be flushed; the stream is left open for the
    // caller.
    writer.flush();
  }

  public void generateHTML(Writer out, HTMLPrintOptions options) throws IOException
  {
    out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n<title>");
    out.write(escape(_pathName));
    out.write("</title>\n</head>\n<body>\n");
    if (options.getPrintFileHeader())
    {
      out.write("<h3>");
      out.write(escape(_pathName));
      if (options.getPrintTimeStamp())
        out.write(" &mdash; " + escape(DateFormat.getDateTimeInstance().format(new Date())));
      out.write("</h3>\n");
    }
    out.write("<pre");
    if (options.getUseFontInfo())
      out.write(" style=\"font-family: '" + escape(options.getFontFamily()) + "'; font-size: " +
                options.getFontSize() + "pt\"");
    out.write(">\n");

    // The lock is held over the whole loop, so line elements and offsets stay consistent while
    // they are read.
    _document.readLock();
    try
    {
      Element root = _document.getDefaultRootElement();
      int lineCount = root.getElementCount();
      // The width of the largest number: 250 lines give 3, so numbers are right-aligned and the
      // text starts in the same column.
      int digits = String.valueOf(lineCount).length();
      DocumentRenderer renderer = _document.getDocumentRenderer();
      StyleRegistry styles = EditorProperties.getProperties().getStyleRegistry();
      for (int line = 0; line < lineCount; line++)
      {
        if (options.getUseAnchors())
          out.write("<a name=\"" + (line + 1) + "\"></a>");
        if (options.getPrintLineNumbers() == 1)
          out.write(pad(String.valueOf(line + 1), digits) + " ");
        writeLine(out, renderer.renderLines(line, line), root.getElement(line), styles, options,
                  options.getPrintLineNumbers() == 1 ? digits + 1 : 0);
        out.write("\n");
      }
    }
    catch (BadLocationException e)
    {
      // Wrapped so callers deal with one exception type.
      throw new IOException(e);
    }
    finally
    {
      _document.readUnlock();
    }
    out.write("</pre>\n</body>\n</html>\n");
  }

  private void writeLine(Writer out, StyledFragmentsList fragments, Element line, StyleRegistry styles,
                         HTMLPrintOptions options, int indent)
    throws IOException, BadLocationException
  {
    // Excludes the line's trailing newline, which generateHTML writes itself.
    int end = line.getEndOffset() - 1;
    int column = 0;
    boolean wrap = options.getWrapBehavior() == 1 && options.getWrapColumn() > 0;
    for (int i = 0; i < fragments.size(); i++)
    {
      StyledFragment fragment = fragments.get(i);
      // Fragments are clipped to the line's end; one that starts at or past it gets a length of 0
      // or less and is skipped.
      int length = Math.min(fragment.endOffset, end) - fragment.startOffset;
      if (length <= 0)
        continue;
      String text = _document.getText(fragment.startOffset, length);
      String open = styleOpen(styles.lookupStyle(fragment.styleName), options);
      out.write(open);
      for (int c = 0; c < text.length(); c++)
      {
        char ch = text.charAt(c);
        // A tab advances to the next tab stop: with tab size 8 at column 5, its width is 3.
        int width = ch == '\t' ? _tabSize - column % _tabSize : 1;
        // Wraps before a character that would pass the column: with wrap column 10 at column 9 and
        // tab size 8, a tab of width 7 would reach 16, so the line wraps first.
        if (wrap && column + width > options.getWrapColumn())
        {
          // The span is closed before the break and reopened after it, so each output line's
          // markup stays balanced.
          if (open.length() > 0)
            out.write("</span>");
          out.write(escape(options.getWrapSymbol()) + "\n" + pad("", indent));
          out.write(open);
          column = 0;
          // At column 0, a tab takes a full tab size.
          width = ch == '\t' ? _tabSize : 1;
        }
        if (ch == '\t')
          out.write(pad("", width));
        else
          out.write(escape(String.valueOf(ch)));
        column += width;
      }
      if (open.length() > 0)
        out.write("</span>");
    }
  }

  private static String styleOpen(BaseStyle style, HTMLPrintOptions options)
  {
    if (style == null)
      return "";
    StringBuilder css = new StringBuilder();
    Color fg = style.getForegroundColor();
    // Black is left out, so such text keeps the page's default color.
    if (options.getPrintColors() && fg != null && !Color.black.equals(fg))
      css.append(String.format("color: #%02x%02x%02x;", fg.getRed(), fg.getGreen(), fg.getBlue()));
    if (options.getPrintFontStyles())
    {
      if ((style.getFontStyle() & Font.BOLD) != 0)
        css.append("font-weight: bold;");
      if ((style.getFontStyle() & Font.ITALIC) != 0)
        css.append("font-style: italic;");
    }
    // An empty result means no span, which is why writeLine checks the length before closing one.
    return css.length() > 0 ? "<span style=\"" + css + "\">" : "";
  }

  private static String pad(String s, int width)
  {
    StringBuilder sb = new StringBuilder();
    // Pads on the left, right-aligning the text.
    for (int i = s.length(); i < width; i++)
      sb.append(' ');
    return sb.append(s).toString();
  }

  private static String escape(String s)
  {
    if (s == null)
      return "";
    // The ampersand is replaced first, so the entities added by the later replacements are not
    // escaped again.
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
