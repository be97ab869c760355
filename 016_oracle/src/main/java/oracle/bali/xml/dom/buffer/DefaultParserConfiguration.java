package oracle.bali.xml.dom.buffer;

import oracle.bali.xml.dom.buffer.parser.DocumentScanner;
import oracle.bali.xml.dom.buffer.textsync.TextSyncOptions;

/**
 * The plain configuration: the standard document scanner, and new nodes indented by two spaces.
 */
public class DefaultParserConfiguration
  implements ParserConfiguration
{
  public TextSyncOptions getTextSyncOptions()
  {
    return _DEFAULT_OPTIONS;
  }

  public DocumentScanner createDocumentScanner()
  {
    return new DocumentScanner();
  }

  private static final TextSyncOptions _DEFAULT_OPTIONS = new TextSyncOptions()
  {
    public String getIndentString()
    {
      return "  ";
    }
  };
}
