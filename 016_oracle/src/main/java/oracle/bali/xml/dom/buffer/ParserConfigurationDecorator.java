package oracle.bali.xml.dom.buffer;

import oracle.bali.xml.dom.buffer.parser.DocumentScanner;
import oracle.bali.xml.dom.buffer.textsync.TextSyncOptions;

/**
 * Hands every question to another configuration; subclasses change the answers they need to.
 */
public class ParserConfigurationDecorator
  implements ParserConfiguration
{
  public ParserConfigurationDecorator(ParserConfiguration decorated)
  {
    _decorated = decorated;
  }

  public TextSyncOptions getTextSyncOptions()
  {
    return _decorated.getTextSyncOptions();
  }

  public DocumentScanner createDocumentScanner()
  {
    return _decorated.createDocumentScanner();
  }

  private final ParserConfiguration _decorated;
}
