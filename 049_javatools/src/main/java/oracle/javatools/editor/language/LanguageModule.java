package oracle.javatools.editor.language;

import oracle.javatools.buffer.TextBuffer;

/**
 * Creates the language support for a type of file.
 */
public final class LanguageModule
{
  private LanguageModule()
  {
  }

  /**
   * @param fileType the file extension, e.g. ".sql".
   * @return the support for that type: one without brace matching, the only kind this module
   * knows.
   */
  public static LanguageSupport createSupportForFileType(String fileType)
  {
    return new LanguageSupport()
    {
      public BraceProvider getBraceProvider()
      {
        return null;
      }

      public TextBuffer getTextBuffer()
      {
        return null;
      }
    };
  }
}
