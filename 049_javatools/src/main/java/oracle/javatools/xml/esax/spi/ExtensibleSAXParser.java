package oracle.javatools.xml.esax.spi;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import oracle.javatools.xml.esax.ElementContext;
import oracle.javatools.xml.esax.ElementEndContext;
import oracle.javatools.xml.esax.ElementHandler;
import oracle.javatools.xml.esax.HandlerException;
import oracle.javatools.xml.esax.MessageReporter;
import oracle.javatools.xml.esax.XMLLocator;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX parser driven by element handlers: handlers registered on the root context handle the
 * document element, and each handler registers the handlers of its element's children. Elements
 * without a handler are skipped with everything inside them.
 */
public class ExtensibleSAXParser
{
  private final MessageReporter _reporter = new MessageReporter();
  private final Root _root = new Root();

  /**
   * @return the context of the document; register the document element's handler here.
   */
  public ElementContext getContext()
  {
    return _root;
  }

  /**
   * Parses the document the locator gives.
   */
  public void parse(XMLLocator locator) throws IOException, SAXException, ParserConfigurationException
  {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setNamespaceAware(true);
    _root.setLocator(locator);
    factory.newSAXParser().parse(locator.createInputSource(), new Dispatcher(locator));
  }

  private final class Dispatcher extends DefaultHandler
  {
    private final XMLLocator _locator;
    private final Deque<Frame> _frames = new ArrayDeque<Frame>();

    Dispatcher(XMLLocator locator)
    {
      _locator = locator;
    }

    public void setDocumentLocator(Locator locator)
    {
      _locator.setPosition(locator);
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes)
      throws SAXException
    {
      Frame parent = _frames.peek();
      ElementContext parentContext = parent == null ? _root : parent._context;
      ElementHandler handler = parentContext == null ? null : parentContext.getChildHandler(uri, localName);
      if (handler == null)
      {
        _frames.push(new Frame(null, null));
        return;
      }
      Context context = new Context(parentContext, _locator, _reporter);
      context.attributes(attributes);
      _frames.push(new Frame(handler, context));
      try
      {
        handler.handleStart(context);
      }
      catch (HandlerException e)
      {
        throw new SAXException(e);
      }
    }

    public void characters(char[] ch, int start, int length)
    {
      Frame frame = _frames.peek();
      if (frame != null && frame._context != null)
        frame._context.text(ch, start, length);
    }

    public void endElement(String uri, String localName, String qName) throws SAXException
    {
      Frame frame = _frames.pop();
      if (frame._handler == null)
        return;
      try
      {
        frame._handler.handleEnd(frame._context);
      }
      catch (HandlerException e)
      {
        throw new SAXException(e);
      }
    }
  }

  private static final class Frame
  {
    final ElementHandler _handler;
    final Context _context;

    Frame(ElementHandler handler, Context context)
    {
      _handler = handler;
      _context = context;
    }
  }

  /**
   * The context of one element, first seen as its start context, then as its end context.
   */
  private static final class Context extends ElementEndContext
  {
    Context(ElementContext parent, XMLLocator locator, MessageReporter reporter)
    {
      super(parent, locator, reporter);
    }

    void attributes(Attributes attributes)
    {
      setAttributes(attributes);
    }

    void text(char[] ch, int start, int length)
    {
      appendText(ch, start, length);
    }
  }

  /**
   * The document's context; its locator is set when parsing starts.
   */
  private final class Root extends ElementContext
  {
    private XMLLocator _locator;

    Root()
    {
      super(null, null, _reporter);
    }

    void setLocator(XMLLocator locator)
    {
      _locator = locator;
    }

    public XMLLocator getLocator()
    {
      return _locator;
    }
  }
}
