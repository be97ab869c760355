package oracle.jdevimpl.cm.dt.browser.jdbc;

import java.util.Iterator;

import javax.swing.SwingUtilities;

import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.cm.dt.ConnectionArb;

/**
 * Counts the elements it returns. Each next() after the limit queues an information dialog on the
 * event thread, yet still returns the element.
 */
public class LimitIterator implements Iterator 
{ 
  private Iterator m_iter;
  private int m_count;
  private int m_maxValue = Integer.MAX_VALUE;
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
    return m_iter.hasNext();
  }

  public Object next()
  {
    // With a limit of 100, calls 101, 102 and onward each queue their own dialog.
    if (++m_count > m_maxValue)
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        { 
          MessageDialog.information(Ide.getMainWindow(),
            ConnectionArb.format(634, 
                                 Ide.getProgramShortName(), 
                                 Integer.valueOf(m_maxValue)),
            ConnectionArb.getString(635),
            null);
        }
      });
    } 

    return m_iter.next();
  }

  public void remove()
  {
    throw new UnsupportedOperationException("remove"); // NOMAGICSTRING
  }
}
