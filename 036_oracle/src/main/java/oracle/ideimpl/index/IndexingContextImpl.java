/*
 * Holds the per-file state that indexers read while this context drives them over files: URL,
 * timestamp, text buffer, filter key and value, and a shared scratch map. Construction creates the
 * context's own indexer instances and splits them into generic indexers, which run on every text
 * file, and typed indexers, which are kept in a multimap keyed by node class. Callers are expected
 * to call startIndexing, then index once per file, then endIndexing. Each index call resolves the
 * file's node, chooses the typed indexers for its class and runs generic and then typed indexers
 * under a buffer read lock.
 */
package oracle.ideimpl.index;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import oracle.ide.feedback.FeedbackManager;
import oracle.ide.index.DataCollector;
import oracle.ide.index.IndexManager;
import oracle.ide.index.Indexer;
import oracle.ide.index.IndexingContext;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.TextNode;
import oracle.ide.model.UnrecognizedTextNode;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.Assert;
import oracle.ide.util.MultiMap;
import oracle.ideimpl.index.extension.IndexerInfo;
import oracle.ideimpl.index.extension.IndexingExtensionHook;
import oracle.ideimpl.index.extension.IndexingInfo;
import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;

/**
 * An IndexingContext represents the context in which a Indexers are called.
 * Every call to {@link Indexer#index(IndexingContext, DataCollector)}
 * must pass the IndexingContext supplied to {@link Indexer#startIndexing(IndexingContext)}
 */
public class IndexingContextImpl implements IndexingContext
{
  private Project project;
  private URL url;
  private ReadTextBuffer buffer;
  private long timestamp;
  private Object filterKey;
  private Object filterValue;
  /**
   * Scratch values shared by all indexers through get and put; the map is never cleared, so
   * entries survive from one index call to the next within this context.
   */
  private HashMap<String, Object> items;
  private ArrayList<Indexer> genericIndexers;
  private MultiMap<Class, Indexer> indexers;
  
  private void _initFields()
  {
    // Stays -1 until the first index call supplies a real timestamp.
    this.timestamp = -1;
    this.items = new HashMap<String, Object>();    
    this.genericIndexers = new ArrayList<Indexer>();    
    this.indexers = new MultiMap<Class, Indexer>();    
  }  
  
  /**
   * Static, so a class name that fails to instantiate is reported only once for the life of this
   * class, however many contexts are created.
   */
  private static final HashSet<String> invalidIndexers
    = new HashSet<String>(3);
  
  /**
   * Instantiates a new IndexingContextImpl;.
   * @param project The project used for context-sensitive indexing, or
   * null for context free indexing.
   */
  public IndexingContextImpl(Project project)
  {
    _initFields();
    this.project = project;
    // Runs on every construction, so each context holds fresh indexer instances and never shares
    // them with another context.
    createIndexerInstances();
  }

  public Project getProject()
  {
    return this.project;
  }

  public URL getURL()
  {
    return this.url;
  }

  public ReadTextBuffer getTextBuffer()
  {
    return this.buffer;
  }

  public long getTimestamp()
  {
    return this.timestamp;
  }

  public Object getFilterKey()
  {
    return this.filterKey;
  }

  public Object getFilterValue()
  {
    return this.filterValue;
  }
  
  public Object get(String key)
  {
    return this.items.get(key);
  }

  public void put(String key, Object item)
  {
    this.items.put(key, item);
  }

  protected void setURL(URL url)
  {
    this.url = url;
  }

  protected void setTextBuffer(ReadTextBuffer buffer)
  {
    this.buffer = buffer;
  }

  protected void setTimestamp(long timestamp)
  {
    this.timestamp = timestamp;
  }

  protected void setFilterKey(Object filterKey)
  {
    this.filterKey = filterKey;
  }

  protected void setFilterValue(Object filterValue)
  {
    this.filterValue = filterValue;
  }
  
  /**
   * Generic indexers start first, then each typed list in the multimap's key order; endIndexing
   * follows the same order.
   */
  protected void startIndexing()
  {
    for (Indexer indexer : this.genericIndexers)
    {
      indexer.startIndexing(this);
    }
    for (Class key : indexers.keySet())
    {
      for (Indexer indexer : indexers.get(key))
      {
        indexer.startIndexing(this);
      }
    }
  }
  
  protected void endIndexing()
  {
    for (Indexer indexer : this.genericIndexers)
    {
      indexer.endIndexing(this);
    }
    for (Class key : indexers.keySet())
    {
      for (Indexer indexer : indexers.get(key))
      {
        indexer.endIndexing(this);
      }
    }
  }
  
  /**
   * URL and timestamp are set even when the node turns out not to be a recognized TextNode, in
   * which case no indexer runs. A FileNotFoundException is dropped silently; any other Throwable
   * is reported and swallowed, so one bad file does not stop the caller's loop.
   */
  protected void index(URL url, long timestamp, DataCollector data)
  {
    setURL(url);
    setTimestamp(timestamp);
    try
    {
      Node node = NodeFactory.findOrCreate(url);
      if (node instanceof TextNode &&
          !(node instanceof UnrecognizedTextNode))
      {
        TextNode textNode = (TextNode)node;
        List<Indexer> nodeIndexers = getIndexers(textNode);        
        boolean releaseBuffer = false;
        ReadTextBuffer buffer = null;
        // An open node supplies its live buffer, so unsaved edits are indexed, and that buffer
        // must be released afterwards; a closed node is read afresh from disk and needs no
        // release.
        if (node.isOpen())
        {
          releaseBuffer = true;
          buffer =  ((TextNode)node).acquireTextBuffer();
        }
        else
        {
          buffer = getTextBuffer(textNode);
        }
        setTextBuffer(buffer);
        try
        {
          // establish a lock
          buffer.readLock();
          // The read lock is released in its own finally before the outer finally releases the
          // buffer, so both happen even if an indexer throws.
          try
          {
            for (Indexer indexer : this.genericIndexers)
            {
              indexer.index(this, data);
            }
            for (Indexer indexer : nodeIndexers)
            {
              indexer.index(this, data);
            }
          }
          finally
          {
            buffer.readUnlock();
          }          
        }
        finally
        {
          if (releaseBuffer)
          {
            ((TextNode)node).releaseTextBuffer();
          }
        }
      }
    }
    catch (FileNotFoundException fnfe)
    {
      // Just ignore these
    }
    catch (Throwable t)
    {
      String message = "Unable to index " +
                       URLFileSystem.getPlatformPathName(url);
      FeedbackManager.reportException(message, t);
      Assert.println(message);
      Assert.printStackTrace(t);
    }
  }

  /**
   * Indexers come from three sources: extension hook entries, which go to the typed multimap when
   * they name a node class and to the generic list when they do not; the manager's class list,
   * which is generic; and the manager's class map, which is typed. A class that fails to load or
   * instantiate is reported and skipped, leaving the rest in place.
   */
  private void createIndexerInstances()
  {
    IndexManagerImpl manager =
    (IndexManagerImpl)IndexManager.getIndexManager();
    IndexingInfo ii = IndexingExtensionHook.getIndexingInfo();
    for (IndexerInfo info : ii.getIndexers())
    {
      String classname = info.getIndexerClass();
      String type = info.getNodeClass();
      try
      {
        Class clazz = Class.forName(classname);
        if (type != null)
        {
          Class typeClass = Class.forName(type);
          indexers.add(typeClass, (Indexer)clazz.newInstance());
        }
        else
        {
          genericIndexers.add((Indexer)clazz.newInstance());
        }
      }
      catch (Throwable t)
      {
        reportInstantiationException(t, classname);
      }
    }
    List<Class> classes = manager.getIndexers();
    for (Class clazz : classes)
    {
      try
      {
        genericIndexers.add((Indexer)clazz.newInstance());
      }
      catch (Throwable t)
      {
        reportInstantiationException(t, clazz.getName());
      }
    }
    MultiMap<Class, Class> classMap = manager.getIndexerMap();
    for (Class key : classMap.keySet())
    {
      for (Class clazz : classMap.get(key))
      {
        try
        {
          indexers.add(key, (Indexer)clazz.newInstance());
        }
        catch (Throwable t)
        {
          reportInstantiationException(t, clazz.getName());
        }
      }
    }
  }
  
  /**
   * Reports a failed class name once; later failures for the same name are silent.
   */
  private void reportInstantiationException(Throwable t, String classname)
  {
    if (!invalidIndexers.contains(classname))
    {
      invalidIndexers.add(classname);
      String message = "Unable to create Indexer: " + classname;
      FeedbackManager.reportException(message, t);
      Assert.println(message);
      Assert.printStackTrace(t);
    }    
  }
  
  /**
   * Decodes the file with the node's load encoding into a new array buffer. The stream is closed
   * in the finally block, and an IOException propagates to index.
   */
  private ReadTextBuffer getTextBuffer(TextNode node) throws IOException
  {
    InputStream is = null;
    try
    {
      is = URLFileSystem.openInputStream(node.getURL());
      InputStreamReader isr =
      new InputStreamReader(is, node.getLoadEncoding());
      TextBuffer result =
            TextBufferFactory.createArrayTextBuffer();
      result.read(isr);
      return result;
    }
    finally
    {
      if (is != null)
      {
        is.close();
      }
    }
  }
  
  /**
   * Walks from the node's concrete class up through its superclasses and stops at the first class
   * that has registered indexers. Indexers on ancestors are not merged: if both the node's own
   * class and TextNode have entries, only the own-class list is used. Only superclasses are
   * checked, never interfaces, and an empty list is returned when nothing matches.
   */
  private List<Indexer> getIndexers(TextNode node)
  {
    for (Class clazz = node.getClass(); clazz != null;
         clazz = clazz.getSuperclass())
    {
      List<Indexer> list = indexers.get(clazz);
      if (list != null)
      {
        // return a copy so that the contents of the multimap are protected
        ArrayList<Indexer> copy = new ArrayList<Indexer>();
        copy.addAll(list);
        return copy;
      }
    }
    return Collections.emptyList();
  }
}
