package oracle.bali.xml.dom.buffer;

import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.DomModelContext;
import oracle.bali.xml.dom.impl.DomModelPluginFactory;
import oracle.bali.xml.dom.whitespace.WhitespaceHandler;
import oracle.javatools.buffer.TextBuffer;

import org.w3c.dom.DOMImplementation;

/**
 * Makes DomModels over a text buffer: the document is read from the buffer's text, with the DOM
 * implementation given, and changes are written back into the buffer.
 */
public class BufferDomModelPluginFactory
  extends DomModelPluginFactory
{
  public BufferDomModelPluginFactory(TextBuffer buffer, DOMImplementation domImplementation,
                                     ParserConfiguration configuration)
  {
    _buffer = buffer;
    _domImplementation = domImplementation;
    _configuration = configuration;
  }

  protected DomModel createDomModel(DomModelContext context, WhitespaceHandler whitespaceHandler)
  {
    return new BufferDomModel(context, _buffer, _domImplementation, _configuration);
  }

  private final TextBuffer _buffer;
  private final DOMImplementation _domImplementation;
  private final ParserConfiguration _configuration;
}
