package oracle.ideimpl.webupdate.parser;

import java.io.IOException;
import java.io.InputStream;

import oracle.javatools.xml.esax.XMLLocator;

import org.xml.sax.InputSource;

/**
 * Locates a document that is read from a stream (which is not closed here).
 */
final class InputStreamLocator extends XMLLocator
{
  private final InputStream _in;

  InputStreamLocator(InputStream in)
  {
    super(null);
    _in = in;
  }

  public InputSource createInputSource() throws IOException
  {
    return new InputSource(_in);
  }
}
