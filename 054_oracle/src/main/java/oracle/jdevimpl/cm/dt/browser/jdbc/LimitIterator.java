package oracle.jdevimpl.cm.dt.browser.jdbc;

import java.util.Iterator;

import javax.swing.SwingUtilities;

import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.cm.dt.ConnectionArb;

/**
 * Counts the elements it returns. Once the limit is reached, hasNext() reports no more elements and,
 * if the base iterator holds more, queues a single information dialog on the event thread.
 */
public class LimitIterator implements Iterator 
{ 
  private Iterator m_iter;
  private int m_count;
  private int m_maxValue = Integer.MAX_VALUE;
  private boolean m_limitShown;
  public LimitIterator(Iterator baseIter)
  {
    m_iter = baseIter;
    // The limit comes from the system property oracle.db.MaxFetchCount. If the property is missing
    // or not a valid integer, there is effectively no limit.
    Integer maxSize = Integer.getInteger("oracle.db.MaxFetchCount"); // NOMAGICSTRING
    if (maxSize != null)
    {
      m_maxValue = maxSize.intValue();
    }
  }

  public boolean hasNext()
  {
    if (m_count >= m_maxValue)
    {
      if (!m_limitShown && m_iter.hasNext())
      {
        m_limitShown = true;
        SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        { 
          MessageDialog.information(Ide.getMainWindow(),
            ConnectionArb.format(ConnectionArb.OBJECT_COUNT_LIMIT_LABEL, 
                                 Ide.getProgramShortName(), 
                                 Integer.valueOf(m_maxValue)),
            ConnectionArb.getString(ConnectionArb.OBJECT_COUNT_LIMIT_TITLE),
            null);
        }
      });
      }
      return false;
    }
    return m_iter.hasNext();
  }

  public Object next()
  {
    m_count++;
    return m_iter.next();
  }

  public void remove()
  {
    throw new UnsupportedOperationException("remove"); // NOMAGICSTRING
  }
}
