package oracle.javatools.editor.language.java;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.language.BraceProvider;
import oracle.javatools.editor.language.LanguageSupport;

/**
 * The editor support of Java text: brace matching, and the switch of smart indentation.
 */
public class JavaLanguageSupport implements LanguageSupport
{
  private static boolean s_smartIndentEnabled;

  private final TextBuffer _textBuffer;
  private BraceProvider _braceProvider;

  public JavaLanguageSupport(TextBuffer textBuffer)
  {
    _textBuffer = textBuffer;
  }

  /**
   * @param enabled true to indent new lines by the code's structure ({@link Indent}) rather than
   * by the previous line.
   */
  public static void setSmartIndentEnabled(boolean enabled)
  {
    s_smartIndentEnabled = enabled;
  }

  public static boolean isSmartIndentEnabled()
  {
    return s_smartIndentEnabled;
  }

  public synchronized BraceProvider getBraceProvider()
  {
    if (_braceProvider == null)
      _braceProvider = new JavaBraceProvider(this);
    return _braceProvider;
  }

  public TextBuffer getTextBuffer()
  {
    return _textBuffer;
  }
}
