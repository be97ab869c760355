package oracle.bali.xml.dom.buffer;

import oracle.bali.xml.dom.buffer.parser.DocumentScanner;
import oracle.bali.xml.dom.buffer.textsync.TextSyncOptions;

/**
 * How a buffer-backed DOM reads its text and writes its changes back.
 */
public interface ParserConfiguration
{
  TextSyncOptions getTextSyncOptions();

  DocumentScanner createDocumentScanner();
}
