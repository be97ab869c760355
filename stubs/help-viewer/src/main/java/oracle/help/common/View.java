// Stand-in for the help viewer library (oracle.help.common): one view of a book (its contents, index, ...).
package oracle.help.common;

import java.io.IOException;
import java.net.URL;

import oracle.help.engine.DataEngine;
import oracle.help.library.Book;

/**
 * A view a book declares: its type (the navigator that shows it), label, and the data file that
 * its data engine reads. The data is read on the first request and kept.
 */
public class View
{
  private final Book m_book;
  private final String m_type;
  private final String m_label;
  private final URL m_dataURL;
  private final String m_engineClass;
  private final String m_encoding;
  private final String m_basePath;
  private Object m_data;

  public View(Book book, String type, String label, URL dataURL, String engineClass,
              String encoding, String basePath)
  {
    m_book = book;
    m_type = type;
    m_label = label;
    m_dataURL = dataURL;
    m_engineClass = engineClass;
    m_encoding = encoding;
    m_basePath = basePath;
  }

  public Book getBook()
  {
    return m_book;
  }

  public String getType()
  {
    return m_type;
  }

  public String getLabel()
  {
    return m_label;
  }

  /**
   * The object the view's data engine makes from the data file. Fails when the engine class
   * cannot be made or the file cannot be read.
   */
  public synchronized Object getViewData() throws IOException
  {
    if (m_data == null)
    {
      final DataEngine engine;
      try
      {
        engine = (DataEngine) Class.forName(m_engineClass).getDeclaredConstructor().newInstance();
      }
      catch (Exception e)
      {
        throw new IOException("Cannot create data engine " + m_engineClass, e);
      }
      m_data = engine.createDataObject(this, m_basePath, m_dataURL, m_encoding);
    }
    return m_data;
  }

  public String toString()
  {
    return m_label;
  }
}
