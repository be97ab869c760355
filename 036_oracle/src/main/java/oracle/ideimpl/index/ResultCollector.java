/*
 * Intersects successive sets of file ids from a FileTable. The first set seeds the results and
 * each later set retains only ids it shares with them. Callers bracket each set with
 * startResultSet and endResultSet, passing true for the last set. With a queue, matching URLs are
 * streamed while the last set is added; otherwise they are built in getURLs.
 */
package oracle.ideimpl.index;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.BlockingQueue;

import oracle.ide.index.file.FileTable;

public class ResultCollector
{
  private FileTable table;
  private BlockingQueue queue;
  private HashSet<Integer> results;
  private HashSet<Integer> current;
  private boolean first;
  private boolean last;
  private boolean finished;
  private ArrayList<URL> urls;

  private void _initFields()
  {
    this.results = new HashSet<Integer>();
    this.current = new HashSet<Integer>();
    this.first = true;
    this.urls = new ArrayList<URL>();
  }
  
  public ResultCollector(FileTable table, BlockingQueue queue)
  {
    _initFields();
    this.table = table;
    this.queue = queue;
  }

  /**
   * Duplicate ids within one set are ignored. During the last set, an id is streamed only if it
   * appeared in every earlier set, or if this is the only set. Example: after a first set {1,2,3},
   * a last set adding 2 and 5 queues only id 2. queue.put may block when the queue is full.
   */
  public void add(int id)
  throws InterruptedException
  {
    if (!current.contains(id))
    {
      current.add(id);
      if (last)
      {
        if ((queue != null) &&
            (first || results.contains(id)))
        {
          URL url = table.getFileURL(id);      
          if (url != null)
          {
            urls.add(url);
            queue.put(url);
          }
        }
      } 
    }      
  }
  
  public void add(int [] ids)
    throws InterruptedException
  {
    for (int id : ids)
    {
      add(id);
    }
  }

  public void startResultSet(boolean last)
  {
    this.last = last;
    current.clear();
  }
  
  /**
   * Example: sets {1,2,3} and then {2,3,4} leave results as {2,3}.
   */
  public void endResultSet()
  {
    if (first)
    {
      results.addAll(current);
    }
    else
    {
      results.retainAll(current);
    }
    if (last)
    {
      finished = true;
    }
    first = false;
  }
  
  /**
   * With a queue, this returns the URLs already streamed. Without one, it maps the final results
   * to URLs, dropping ids that have no URL. The assert is checked only when assertions are
   * enabled.
   */
  public URL [] getURLs()
  {
    assert finished : "Results accessed before query finished";
    if (queue == null)
    {
      urls.ensureCapacity(results.size());
      for (int id : results)
      {
        URL url = table.getFileURL(id);      
        if (url != null)
        {
          urls.add(url);
        }
      }
    }
    return urls.toArray(new URL[urls.size()]);
  }
}
