/*
 * Keeps a per-file local history: snapshots of files are copied under a history directory in the
 * IDE system directory, and each snapshot is indexed in four persisted name spaces. Files map to
 * url ids, url ids map to stable node ids, and each state record links a node id, the file's url
 * id and the snapshot's url id under a timestamp. A separate record holds the description for that
 * timestamp. Public entry points run a once-per-session prune first, then read or write these
 * tables through lazily loaded in-memory caches. Node cache, uncache and rename messages move node
 * ids between urls so that history follows a document.
 */
package oracle.ideimpl.history;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeAdapter;
import oracle.ide.IdeEvent;
import oracle.ide.cmd.RenameMessage;
import oracle.ide.config.ClientSetting;
import oracle.ide.panels.Navigable;
import oracle.ide.config.IdeSettings;
import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.feedback.FeedbackManager;
import oracle.ide.history.Historian;
import oracle.ide.history.HistoryContext;
import oracle.ide.history.HistoryManager;
import oracle.ide.history.LocalState;
import oracle.ide.model.DeployableTextNode;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Observer;
import oracle.ide.model.Recognizer;
import oracle.ide.model.Subject;
import oracle.ide.model.TextNode;
import oracle.ide.model.TextNodeHistorian;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.persistence.NameSpace;
import oracle.ide.util.Assert;
import oracle.ideimpl.resource.IdeImplArb;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Registered as the history manager by initialize, and also observes node classes and nodes so
 * renames and uncaching update the id tables; most table access is synchronized on the class or on
 * the instance.
 */
public final class HistoryManagerImpl extends HistoryManager implements Addin, Observer 
{
  public static final String RESTORE_HISTORY_RENAME_CMD =
    "oracle.ide.cmd.RestoreHistoryRenameCommand";
  public static final int RESTORE_HISTORY_RENAME_CMD_ID =
    Ide.createCmdID(RESTORE_HISTORY_RENAME_CMD);
  
  /**
   * Separates fields inside every record key: "urlId|nodeId" in NODES, "url|urlId" in URLS,
   * "millis|description" in COMMENTS, and the node id prefix of STATES keys.
   */
  private static final String FIELD_SEPARATOR = "|";
  private static final String HISTORY_DIRNAME = ".history";
  /**
   * Snapshot files live at HISTORY_DIR + nodeId + separator + timestamp millis, one directory per
   * node id.
   */
  private static final String HISTORY_DIR = Ide.getSystemDirectory() + HISTORY_DIRNAME + File.separator;
  private static final String NS_STATES = "LocalHistory:States";
  private static final String NS_URLS = "LocalHistory:Urls";
  private static final String NS_NODES = "LocalHistory:Documents";
  private static final String NS_COMMENTS = "LocalHistory:Comments";
  private static final NameSpace STATES = NameSpace.getNameSpace(NS_STATES);
  private static final NameSpace URLS = NameSpace.getNameSpace(NS_URLS);
  private static final NameSpace NODES = NameSpace.getNameSpace(NS_NODES);
  private static final NameSpace COMMENTS = NameSpace.getNameSpace(NS_COMMENTS);
  /**
   * Url id used in a NODES key to mark a node whose file is gone; such node ids are kept in
   * DELETED_NODE_IDS instead of URLID_TO_NODEID.
   */
  private static final int DELETION_URL_ID = -1;
  /**
   * Static, so pruning happens once per JVM session no matter how many manager instances exist.
   */
  private static boolean PRUNED = false;

  /**
   * Lazily filled caches of the NODES and URLS tables; null means not yet loaded, and loadNodeIds
   * fills DELETED_NODE_IDS in the same pass.
   */
  private static HashMap URLID_TO_NODEID = null;
  private static HashMap URL_TO_URLID = null;
  private static List DELETED_NODE_IDS = null;

  // => Key: node class Value: historian class
  private static final HashMap LOCTYPE_TO_HISTORIANTYPE = new HashMap();
  // => Key: historian class Value: historian instance
  private static final HashMap HISTORIANTYPE_TO_HISTORIAN = new HashMap();
  
  /**
   * Mirrors the enabled flag of HistoryOptions; when false, every public query returns null or
   * false and persist calls do nothing.
   */
  private boolean active;

  static
  {
    STATES.setAutoFlush(1500);
    URLS.setAutoFlush(1500);
    NODES.setAutoFlush(1500);
    COMMENTS.setAutoFlush(1500);

    // Debug aid: with the system property ide.localhistory.dump set to true, every key of all four
    // name spaces is printed at class load.
    if (Boolean.valueOf(System.getProperty("ide.localhistory.dump")))
    {
      System.out.println("======================================================");
      System.out.println("======================================================");
      NameSpace[] namespaces = {STATES, URLS, NODES, COMMENTS};
      for (int j = 0; j < namespaces.length; j++)
      {
        NameSpace s = namespaces[j];
        System.out.println("---------" + s.getName() + "---------");
        Iterator i = s.getKeyIterator();
        while (i.hasNext())
          System.out.println(i.next());
        System.out.println("-------------------------------------");
      }
      System.out.println("======================================================");
      System.out.println("======================================================");
    }
  }

  private static URL _tmpDir = null;

  /**
   * A null temp directory makes isSupported accept every URL; otherwise the path is canonicalized
   * so the base-URL test in isSupported matches canonical file URLs.
   */
  static
  {
    String tmpdir = System.getProperty("java.io.tmpdir");
    _tmpDir = (tmpdir != null) ?
               URLFileSystem.canonicalize(URLFactory.newFileURL(tmpdir)) : null;
  }
  
  
  private void initFields()
  {
    active = true;
  }
  
  
  public HistoryManagerImpl()
  {
    super();
    initFields();
  }


  /**
   * Order matters here: the manager is installed, default historians are registered, then options
   * are read so that active reflects the saved setting before any call arrives.
   */
  public void initialize()
  {
    setHistoryManager(this);

    try
    {
      registerHistorian(TextNodeHistorian.class, TextNode.class);
      registerHistorian(TextNodeHistorian.class, DeployableTextNode.class);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    ClientSetting settings = ClientSetting.findOrCreate("oracle.ide");
    // Missing options are created and stored so later reads, including the one in pruneHistory,
    // find an instance.
    HistoryOptions options = (HistoryOptions)settings.getData("HistoryOptions");
    if (options == null)
    {
      options = new HistoryOptions();
      settings.putData("HistoryOptions", options);
    }
    // Later edits to the options page flip active through optionsChanged without restarting.
    options.addChangeListener(new ChangeListener()
      {
        public void stateChanged(ChangeEvent e)
        {
          optionsChanged((HistoryOptions)e.getSource());
        }
      });
    optionsChanged(options);
    ClientSetting.registerUI(new Navigable(IdeImplArb.getString(IdeImplArb.HISTORY_OPTIONS_PAGE),
                                           HistoryOptionsPanel.class));

    // Ensure we auto-register historians for TextNodes from newly loaded add-ins.
    Ide.addIdeListener(new IdeAdapter()
      {
        // Runs once: after add-ins load, every recognized node class that is a TextNode gets the
        // text historian, then the listener removes itself.
        public void addinsLoaded(IdeEvent idee)
        {
          Map m = Recognizer.getExtensionToClassMap(); 
          // The recognizer map is iterated under its own lock so concurrent registration cannot
          // change it mid-iteration.
          synchronized (m)
          {
            try
            {
              for (Iterator itr = m.values().iterator(); itr.hasNext(); )
              {
                Class nodeCls = (Class)itr.next();
                if (TextNode.class.isAssignableFrom(nodeCls))
                {
                  registerHistorian(TextNodeHistorian.class, nodeCls);
                }
              }
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
          Ide.removeIdeListener(this);
        }
      });
  }// initialize


  // URLs inside the temp directory have no local history.
  private boolean isSupported(URL[] urls)
  {
    // The whole array is accepted if any one URL lies outside the temp dir. Callers then skip
    // each URL inside the temp dir.
    for (int i = 0; i < urls.length; i++)
    {
      URL url = urls[i];                  
      if (isSupported(url)) return true;
    }
    return false;
  }    
      
      
  /**
   * A URL is excluded only when a temp directory is known and it lies under it.
   */
  private boolean isSupported(URL url)        
  { 
    return (_tmpDir == null) || !(URLFileSystem.isBaseURLFor(_tmpDir, url));
  }
  
  
  /**
   * Persisting the initial state first means a file that exists on disk but has no recorded state
   * gets a baseline snapshot, so the answer can become true on this call.
   */
  public synchronized boolean hasLocalHistory(URL url)
  {
    if (!isSupported(url)) return false;
    
    if (!active) return false;
    
    pruneHistory();

    try
    {
      persistInitialState(new URL[] {url});
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }    
    // Passing false avoids allocating new url or node ids just to answer a query.
    Object nodeId = getNodeId(url, false); // false => prevent dynamic calculation

    if (nodeId != null)
    {
      // STATES keys for a node start with "nodeId|", so a prefix iterator yields exactly that
      // node's states; the trailing separator keeps node 1 from matching node 12.
      Iterator i = STATES.getKeyIterator(nodeId.toString() + FIELD_SEPARATOR);
      return (i != null) && i.hasNext();
    }
    return false;
  }// hasLocalHistory
  
  
  public synchronized LocalState[] getLocalHistory(URL url)
  {
    if (!active) return null;
    pruneHistory();

    try
    {
      persistInitialState(new URL[] {url});
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
    Object nodeId = getNodeId(url, false); // false => prevent dynamic calculation

    return getLocalHistory(nodeId);
  }// getLocalHistory(URL)


  /**
   * A null node id yields null rather than an empty array.
   */
  public synchronized LocalState[] getLocalHistory(Object nodeId)
  {
    return getLocalHistory(nodeId, false);
  }// getLocalHistory(Object)


  /**
   * Relies on the reverse key iterator yielding the most recent state first, as
   * persistInitialState does.
   */
  public synchronized LocalState getLastState(Object nodeId)
  {
    LocalState[] result = getLocalHistory(nodeId, true);
    return (result != null && result.length > 0) ? result[0] : null;
  }// getLastState(Object)


  /**
   * Returns null when inactive, when nodeId is null, or when the node has no states; undecodable
   * keys are printed and skipped, so the array can be shorter than the number of keys.
   */
  private LocalState[] getLocalHistory(Object nodeId, boolean lastOnly)
  {
    if (!active) return null;
    pruneHistory();

    List list = null;

    if (nodeId != null)
    {
      String prefix = nodeId.toString() + FIELD_SEPARATOR;
      // With lastOnly only one key is decoded, taken from the reverse iterator so it is the
      // latest.
      Iterator i = (lastOnly) ? STATES.getReverseKeyIterator(prefix) : STATES.getKeyIterator(prefix);
      if (i != null && i.hasNext())
      {
        list = new ArrayList();
        if (!lastOnly)
        {
          while (i.hasNext())
          {
            try
            {
              list.add(LocalStateImpl.decode((String)i.next()));
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
        }
        else
        {
          try
          {
            list.add(LocalStateImpl.decode((String)i.next()));
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      }
    }

    LocalState[] states = ((list  != null) ? new LocalState[list.size()] : null);
    if ( states != null )
      list.toArray(states);

    return states;
  }// getLocalHistory


  /**
   * Lists node ids marked deleted whose latest state lies under url; a null url returns all
   * deleted nodes with at least one state.
   */
  public Object[] getDeletions(URL url)
  {
    if (!active) return null;
    pruneHistory();

    List list = new ArrayList();
    List deletions = loadDeletedNodeIds();
    Iterator i = (deletions != null) ? deletions.iterator() : null;
    if (i != null)
    {
      while (i.hasNext())
      {
        try
        {
          Object nodeId = i.next();
          Iterator j = STATES.getReverseKeyIterator(nodeId.toString() + FIELD_SEPARATOR);
          if (j != null)
          {
            String key = (String)j.next();
            LocalStateImpl state = LocalStateImpl.decode(key);
            // The check uses the state URL, the file's location when the snapshot was taken, since
            // a deleted node has no current URL.
            if (url == null || URLFileSystem.isBaseURLFor(url, state.getStateURL()))
              list.add(nodeId);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }

    Object[] result = new Object[list.size()];
    list.toArray(result);

    return result;
  }// getDeletions
  

  // Persist initial state
  public synchronized void persistInitialState(URL[] sources) 
    throws Exception
  {
    // If url is in temp directory, bypass persisting.
    if (!isSupported(sources)) return;

    if (!active) return;

    pruneHistory();

    if (sources != null)
    {
      Date timestamp = null;

      for (int i = 0; i < sources.length; i++)
      {
        URL url = sources[i];
        Historian historian = null;
        Node node = null;
        // Directories and temp-directory files get no historian and are skipped silently.
        if (isSupported(url) && !URLFileSystem.isDirectory(url))
        {
          node = NodeFactory.findOrCreate(url);
          historian = (node != null) ? getHistorian(node.getClass()) : null;
        }
        if (historian != null)
        {
          // Check the most recent recorded version of the document.
          Object nodeId = getNodeId(url, true); // true => dynamic calculation
          boolean needState = false;
          Iterator iter = STATES.getReverseKeyIterator(nodeId.toString() + FIELD_SEPARATOR);
          if (iter != null && iter.hasNext())
          {
            Object key = iter.next();
            try
            {
              LocalState state = LocalStateImpl.decode((String)key);
              // Example: file modified at 5000 ms, latest state dated 4000 ms, so a new snapshot
              // is needed; an equal time means the file is unchanged.
              needState = URLFileSystem.lastModified(url) > state.getDate().getTime();
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
          else
          {
            needState = true;
          }
          if (needState && URLFileSystem.exists(url))
          {
            // The timestamp is created lazily so that no comment is written when no file needed a
            // snapshot.
            timestamp = (timestamp == null) ? new Date(System.currentTimeMillis()) : timestamp;
            URL dataUrl = createDataUrl(nodeId, timestamp);
            try
            {
              historian.copy(url, dataUrl);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            // Only when the copy produced a file is a state recorded; a failed copy leaves no
            // STATES record pointing at a missing file.
            if (dataUrl != null && URLFileSystem.exists(dataUrl))
            {
              // The snapshot's modification time is set to the state timestamp so it matches the
              // time stored in the record.
              URLFileSystem.setLastModified(dataUrl, timestamp.getTime());
              safePutStates(timestamp, (Integer)nodeId,
                    (Integer)getUrlId(url, true), // true => dynamic calc
                    (Integer)getUrlId(dataUrl, true)); // true => dynamic calc
              // Attaching lets this manager receive rename messages for the node through update.
              if (node instanceof Subject)
              {
                ((Subject)node).attach(this);
              }
            }
          }
        }
      }
      if (timestamp != null)
      {
        persistComments(timestamp, IdeImplArb.getString(IdeImplArb.EXTERNAL_CHANGE));
      }// if
    }// if
  }// persistInitialState(URL[])

  // Adds a state record unless its url ids clash with existing records.
  private void safePutStates(Date timestamp,
    Integer nodeId,
    Integer stateUrlId,
    Integer dataUrlId)
  {
    // Setting ide.localhistory.nosanitychecking to true skips the scan, which reads and decodes
    // every STATES key on each insert.
    boolean doSanityChecking =
        !Boolean.valueOf(System.getProperty("ide.localhistory.nosanitychecking"));
    
    // Sanity checking for local history
    if (doSanityChecking) {
      Iterator i = STATES.getKeyIterator();
      LocalStateImpl ls;
      while (i.hasNext()) {
        String key = (String)i.next();
        ls = LocalStateImpl.decode(key);
        if (stateUrlId.equals(ls.getDataUrlId())) {
          Exception e = new Exception();
          e.fillInStackTrace();
          System.err.println("SEVERE: Attempt to insert stateUrlId " + stateUrlId + 
                             " which already exists in the table as a dataUrlId!");
          return;
        } else if (dataUrlId.equals(ls.getStateUrlId())) {
          Exception e = new Exception();
          e.fillInStackTrace();
          System.err.println("SEVERE: Attempt to insert dataUrlId " + dataUrlId + 
                             " which already exists in the table as a stateUrlId!");
          return;
        }
      }
    }

    // Keys carry all the data; the record value is null, and the same holds for every other name
    // space here.
    STATES.putRecord(
          new LocalStateImpl(
                             timestamp,
                             nodeId,
                             stateUrlId,
                             dataUrlId).toString(),
          null);
  }

  /**
   * Records the current contents of each supported file under one shared timestamp, then writes
   * description once if any file was recorded.
   */
  public synchronized void persist(URL[] sources, String description) 
    throws Exception
  {
    // If url is in temp directory, bypass persisting.
    if (!isSupported(sources)) return;

    if (!active) return;

    pruneHistory();

    if (sources != null)
    {
      Date timestamp = new Date(System.currentTimeMillis());
      boolean needComment = false;

      for (int i = 0; i < sources.length; i++)
      {
        URL url = sources[i];
        Historian historian = null;
        Node node = null;
        if (isSupported(url) && !URLFileSystem.isDirectory(url))
        {
          node = NodeFactory.findOrCreate(url);
          historian = (node != null) ? getHistorian(node.getClass()) : null;
        }
        if (historian != null)
        {
          Object nodeId = getNodeId(url, true); // true => dynamic calculation
          URL dataUrl = createDataUrl(nodeId, timestamp);
          try
          {
            // The historian writes the snapshot; any failure is printed and rethrown, which stops
            // the remaining sources and also skips the comment.
            historian.recordContents(url, dataUrl);
          
            URLFileSystem.setLastModified(dataUrl, timestamp.getTime());
            safePutStates(timestamp, (Integer)nodeId,
                    (Integer)getUrlId(url, true), // true => dynamic calc
                    (Integer)getUrlId(dataUrl, true)); // true => dynamic calc
            if (node instanceof Subject)
            {
              ((Subject)node).attach(this);
            }
          
            needComment = true;
          }
          catch (Exception e)
          {
            Assert.printStackTrace(e);
            throw e;
          }
        }
      }

      if (needComment)
      {
        persistComments(timestamp, description);
      }
    }
  }// persist(URL[], String)


  /**
   * Each state is restored independently: a failure shows an error dialog for that file and the
   * loop moves on to the next state.
   */
  public void restore(LocalState[] states, Context context) throws Exception
  {
    for (int i = 0; i < states.length; i++)
    {
      LocalState state = states[i];
      URL nodeURL = state.getNodeURL();
      URL stateURL = state.getStateURL();
      try
      {
        Node node = NodeFactory.find(stateURL);
        // A null node URL means the node id is marked deleted; the file is recreated from the
        // snapshot at its old location.
        if (nodeURL == null)
        {
          // A node already loaded at that URL belongs to another document, so restore is refused
          // with an information dialog.
          if (node != null)
          {
            MessageDialog.information(
              Ide.getMainWindow(),
              IdeImplArb.format(IdeImplArb.NO_RESTORE_NODE_EXISTS,URLFileSystem.getPlatformPathName(stateURL)),
              IdeImplArb.getString(IdeImplArb.RESTORE_FROM),
              null);
          }
          else if (!URLFileSystem.exists(stateURL) ||
                   MessageDialog.confirm(
                    Ide.getMainWindow(),
                    IdeImplArb.format(IdeImplArb.CONFIRM_RESTORE_OBJ_EXISTS,URLFileSystem.getPlatformPathName(stateURL)),
                    IdeImplArb.getString(IdeImplArb.RESTORE_FROM),
                    null))
          {
            // Copying before restoreUrlId puts the file on disk before the node id is re-linked to
            // its URL and a node is created for it.
            URLFileSystem.copy(state.getDataURL(), stateURL);
            restoreUrlId(state.getNodeId(), stateURL);
            node = NodeFactory.findOrCreate(stateURL);
          }
        }
        else if (!URLFileSystem.equals(nodeURL, stateURL))
        {
          Context ctx = new Context(context);
          node = NodeFactory.findOrCreate(nodeURL);
          ctx.setNode(node);
          HistoryContext.setLocalState(ctx, state);
          Command cmd = CommandProcessor.createCommand(RESTORE_HISTORY_RENAME_CMD, ctx);
          if (cmd != null)
          {
            CommandProcessor.getInstance().invoke(cmd);
          }
        }
        else
        {
          // Same location: the generic restore command receives the node and state through a
          // copied context so the caller's context is left unchanged.
          Context ctx = new Context(context);
          node = (node != null) ? node : NodeFactory.findOrCreate(stateURL);
          ctx.setNode(node);
          HistoryContext.setLocalState(ctx, state);
          Command cmd = 
            CommandProcessor.createCommand("oracle.ide.cmd.RestoreHistoryCommand", 
                                           ctx);
          if (cmd != null)
          {
            CommandProcessor.getInstance().invoke(cmd);
          }
        }
      }
      catch (Exception e)
      {
        MessageDialog.information(
          Ide.getMainWindow(),
          IdeImplArb.format(IdeImplArb.ERROR_RESTORE,new String[]{URLFileSystem.getPlatformPathName(stateURL)}),
          IdeImplArb.getString(IdeImplArb.RESTORE_FROM),
          null);
      }
    }
  }// restore(LocalState[], Context)


  /**
   * Throws IllegalArgumentException unless historianCls is a Historian and nodeCls a Node;
   * re-registering a node class replaces its historian but attaches to NodeFactory only on the
   * first registration.
   */
  public void registerHistorian(Class historianCls, Class nodeCls)
  {
    if (Historian.class.isAssignableFrom(historianCls) && Node.class.isAssignableFrom(nodeCls))
    {
      if (LOCTYPE_TO_HISTORIANTYPE.put(nodeCls, historianCls) == null)
      {
        NodeFactory.attach(this, nodeCls);
      }
    }
    else
    {
      throw new IllegalArgumentException();
    }
  }// register


  /**
   * Returns null for a Node class with no historian, and throws for a class that is not a Node.
   */
  public Class getRegisteredHistorian(Class nodeCls) throws Exception
  {
    if (Node.class.isAssignableFrom(nodeCls))
    {
      return (Class)LOCTYPE_TO_HISTORIANTYPE.get(nodeCls);
    }
    else
    {
      throw new Exception();
    }
  }// getRegisteredHistorian


  /**
   * Handles three message kinds: cached nodes with known history are observed, uncached nodes have
   * their node id marked deleted, and renames move the node id to the new URL.
   */
  public void update(Object observed, UpdateMessage msg)
  {
    int id = (msg != null) ? msg.getMessageID() : -1;
    if (id == NodeFactory.NODE_CACHED)
    {
      Node node = (Node)observed;
      // Only nodes that already own a node id are observed, so loading unrelated files creates no
      // ids.
      if (getNodeId(node.getURL(), false) != null) // false => prevent dynamic calculation
      {
        node.attach(this);
      }
    }
    else if (id == NodeFactory.NODE_UNCACHED)
    {
      Node node = (Node)observed;
      URL oldUrl = node.getURL();
      node.detach(this);
      // A null new URL moves the node id to the deleted list, so its history shows up in
      // getDeletions.
      updateNodeId(oldUrl, null);
    }
    else if (id == UpdateMessage.OBJECT_RENAMED)
    {
      List list = msg.getAddObjects();
      URL oldUrl = null;
      URL newUrl = null;
      // Rename messages come in three shapes: the new node in the add list, a rename message
      // naming the node with the old URL in the modify list, or the observed node already renamed
      // with its old URL in the modify list.
      if (!list.isEmpty())
      {
        newUrl = ((Node)list.get(0)).getURL();
        oldUrl = ((Node)observed).getURL();
      }
      else
      {
        Node node = RenameMessage.getRenamedNode(msg);
        if (node != null)
        {
          list = msg.getModifyObjects();
          if (!list.isEmpty())
          {
            newUrl = node.getURL();
            oldUrl = (URL)list.get(0);
          }
        }
        else
        {
          list = msg.getModifyObjects();
          if (!list.isEmpty())
          {
            newUrl = ((Node)observed).getURL();
            oldUrl = (URL)list.get(0);
          }
        }//else
      }//else
      if (newUrl != null && oldUrl != null)
      {
        updateNodeId(oldUrl, newUrl);
      }
    }//else if UpdateMessage.OBJECT_Renamed

  }// update(Object, UpdateMessage)


  public void clear(URL[] sources)
  {
    _clear(sources);
  }// clear
  
  
  /**
   * A null options object leaves active unchanged.
   */
  private synchronized void optionsChanged(HistoryOptions options)
  {
    active = (options != null) ? options.isEnabled() : active;
  }// optionsChanged
  
  
  /**
   * Example: node id 7 and timestamp 1000 give a file named 1000 inside the directory 7 under
   * HISTORY_DIR; the directory is created if missing.
   */
  static URL createDataUrl(Object nodeId, Date timestamp)
  {
    URL url = URLFactory.newDirURL(HISTORY_DIR + nodeId);
    URLFileSystem.mkdirs(url);
    return URLFactory.newFileURL(url.getPath() + timestamp.getTime());
  }// createDataUrl


  /**
   * Finds the comment by timestamp prefix and returns the text after the first separator; states
   * sharing a timestamp share one description.
   */
  static synchronized String getDescription(LocalState state)
  {
    if (state != null)
    {
      Iterator i = COMMENTS.getKeyIterator("" + state.getDate().getTime());
      if (i != null && i.hasNext())
      {
        String key = (String)i.next();
        int index = key.indexOf(FIELD_SEPARATOR);
        index++;// skip separator
        return key.substring(index);
      }
    }
    return null;
  }// getDescription


  /**
   * With create false, an unknown URL yields null; with true, new url and node ids are allocated
   * and persisted.
   */
  static synchronized Object getNodeId(URL url, boolean create)
  {
    if (url == null)
      return null;

    Object urlId = getUrlId(url, create);
    return getNodeId(urlId, create);
  }// getNodeId(URL)


  static synchronized Object getNodeId(Object urlId, boolean create)
  {
    Object nodeId = null;

    if (urlId != null)
    {
      HashMap ids = loadNodeIds();
      nodeId = ids.get(urlId);
      if (nodeId == null && create)// create == true iff dynamic calc allowed
      {
        nodeId = nextNodeId(urlId);
      }
    }

    return nodeId;
  }// getNodeId(Object)


  /**
   * Parses "urlId|nodeId" keys once; keys with url id -1 go to DELETED_NODE_IDS, and unparsable
   * keys are printed and skipped.
   */
  private static synchronized HashMap loadNodeIds()
  {
    if (URLID_TO_NODEID != null)
      return URLID_TO_NODEID;

    URLID_TO_NODEID = new HashMap();
    DELETED_NODE_IDS = new ArrayList();
    
    // Load node IDs
    int count = 0;
    Iterator i = NODES.getKeyIterator();
    if (i != null)
    {
      while (i.hasNext())
      {
        String key = (String)i.next();

        int index = key.indexOf(FIELD_SEPARATOR);

        try
        {
          count++;
          Integer urlId = Integer.decode(key.substring(0,index));
          index++;// skip separator
          Integer nodeId = Integer.decode(key.substring(index));
          if (urlId.intValue() != DELETION_URL_ID)
          {
            URLID_TO_NODEID.put(urlId, nodeId);
          }
          else
          {
            DELETED_NODE_IDS.add(nodeId);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }// if

    return URLID_TO_NODEID;
  }// loadNodeIds


  /**
   * Calling loadNodeIds first guarantees DELETED_NODE_IDS is non-null.
   */
  private static List loadDeletedNodeIds()
  {
    loadNodeIds();
    return DELETED_NODE_IDS;
  }// loadDeletedNodeIds


  private static synchronized HashMap loadUrlIds()
  {
    if (URL_TO_URLID != null)
      return URL_TO_URLID;

    URL_TO_URLID = new HashMap();

    // Load URL IDs
    int count = 0;
    Iterator i = URLS.getKeyIterator();

    if (i != null)
    {
      while (i.hasNext())
      {
        String key = (String)i.next();
        // lastIndexOf is used because the URL part may itself contain the separator, while the
        // trailing id never does.
        int index = key.lastIndexOf(FIELD_SEPARATOR);
        try
        {
          count++;
          URL url = URLFactory.newURL(key.substring(0,index));
          index++;// skip separator
          Integer urlId = Integer.decode(key.substring(index));
          URL_TO_URLID.put(url, urlId);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }// if
    
    return URL_TO_URLID;
  }// loadUrlIds()
  
  
  /**
   * Moves nodeId from oldUrl's url id to newUrl's, or to the deleted marker when newUrl is null,
   * rewriting its NODES record; nothing happens if oldUrl has no node id.
   */
  private static synchronized void updateNodeId(URL oldUrl, URL newUrl)
  {
    Object urlId = getUrlId(oldUrl, false); // false => prevent dynamic calc
    if (urlId != null)
    {
      HashMap ids = loadNodeIds();
      Object nodeId = ids.get(urlId);
      if (nodeId == null)
        return;
      // Removing the old mapping first keeps the node id from being owned by two url ids at once.
      ids.remove(urlId);
      String prefix = urlId.toString() + FIELD_SEPARATOR;
      if (newUrl != null)
      {
        urlId = getUrlId(newUrl, false); // false => prevent dynamic calc
        // If the new URL already owns a node id, mark that node as deleted first.
        if (urlId != null)
        {
          Object victim = ids.get(urlId);
          if (victim != null)
          {
            // The recursive call marks the node currently at newUrl as deleted before its url id
            // is reused.
            updateNodeId(newUrl, null);
          } 
        }
        else
        {
          urlId = getUrlId(newUrl, true); // true => dynamic calculation
        }
        ids.put(urlId, nodeId);
      }
      else
      {
        List list = loadDeletedNodeIds();
        urlId = new Integer(DELETION_URL_ID);
        list.add(nodeId);
      }
      try
      {
        // The old record is deleted by its old prefix and rewritten with the new url id, so there
        // is exactly one NODES record per node id.
        NODES.delRecord(prefix + nodeId.toString());
        prefix = urlId.toString() + FIELD_SEPARATOR;
        NODES.putRecord(prefix + nodeId, null);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }// if
  }// updateNodeId


  /**
   * Reverses a deletion: the node id leaves the deleted list and is bound to newUrl's url id, and
   * any other node already at that URL is marked deleted.
   */
  private static synchronized void restoreUrlId(Object nodeId, URL newUrl)
  {
    Object urlId = getUrlId(newUrl, true); // true => dynamic calculation
    if (urlId != null)
    {
      HashMap ids = loadNodeIds();
      Object conflictingId = ids.get(urlId);
      // If the restored file overwrites an existing one, mark that node as deleted.
      if (conflictingId != null && !conflictingId.equals(nodeId))
      {
        updateNodeId(newUrl, null);
      }
      List list = loadDeletedNodeIds();// should be in cache
      // Removes by object, since the list holds Integer node ids.
      list.remove(nodeId);
      ids.put(urlId, nodeId);
      try
      {
        String prefix = new Integer(DELETION_URL_ID).toString() + FIELD_SEPARATOR;
        NODES.delRecord(prefix + nodeId.toString());
        prefix = urlId.toString() + FIELD_SEPARATOR;
        NODES.putRecord(prefix + nodeId, null);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }// if
  }// restoreUrlId


  /**
   * Directories yield null, as do node ids whose URL is unknown.
   */
  static synchronized Node getNode(Object nodeId)
  {
    URL url = getCurrentUrl(nodeId);
    if (url != null)
    {
      try
      {
        if (!URLFileSystem.isDirectory(url))
        {
          return NodeFactory.findOrCreate(url);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return null;
  }// getNode

  
  static synchronized Object getUrlId(URL url, boolean create)
  {
    if (url == null)
      return null;

    HashMap ids = loadUrlIds();
    Object urlId = ids.get(url);
    if (urlId == null && create) // dynamic calculation
    {
      urlId = nextUrlId(url);
    }

    return urlId;
  }// getUrlId


  /**
   * Reverse lookup by a linear scan of the url map; null when no URL has this id.
   */
  static synchronized URL getUrl(Object urlId)
  {
    if (urlId == null)
      return null;

    HashMap ids = loadUrlIds();
    Collection keys = ids.keySet();
    Iterator i = (keys != null) ? keys.iterator() : null;
    if (i != null)
    {
      while (i.hasNext())
      {
        Object key = i.next();
        Object value = ids.get(key);
        if (value != null)
        {
          if (urlId.equals(value))
            return (URL)key;
        }
      }// while
    }
    return null;
  }// getUrl(Object)


  /**
   * Finds the url id owning nodeId by a linear scan, then its URL; deleted node ids have no entry
   * and return null.
   */
  static synchronized URL getCurrentUrl(Object nodeId)
  {
    if (nodeId != null)
    {
      HashMap ids = loadNodeIds();
      Collection keys = ids.keySet();
      Iterator i = (keys != null) ? keys.iterator() : null;
      if (i != null)
      {
        while (i.hasNext())
        {
          Object key = i.next();
          Object value = ids.get(key);
          if (value != null)
          {
            if (nodeId.equals(value))
              return getUrl(key);
          }
        }// while
      }
    }
    return null;
  }// getCurrentUrl


  /**
   * Picks the lowest id used neither by a live node nor by a deleted one, so ids of deleted nodes
   * are not reused while their history remains. Example: live ids {0, 1} and deleted {3} give 2.
   */
  static synchronized Object nextNodeId(Object urlId)
  {
    if (urlId == null)
      return null;

    HashMap ids = loadNodeIds();
    Collection values = ids.values();
    List list = loadDeletedNodeIds();// should be in cache
    Object nodeId;

    if (values != null)
    {
      BitSet used = new BitSet(Math.max(values.size(), list.size()));
      Iterator itr = values.iterator();

      while (itr.hasNext())
        used.set(((Integer)itr.next()).intValue());

      itr = list.iterator();

      while (itr.hasNext())
        used.set(((Integer)itr.next()).intValue());

      int i = used.nextClearBit(0);
      nodeId = new Integer((i >= 0) ? i : used.length());
    }
    else
    {
      nodeId = new Integer(0);
    }

    String key = urlId.toString() + FIELD_SEPARATOR + nodeId.toString();
    // Cache and persistent table are updated together so a later loadNodeIds, which reads the
    // cache, never diverges from the table in this session.
    ids.put(urlId, nodeId);
    NODES.putRecord(key, null);

    return nodeId;
  }// nextNodeId
  

  /**
   * Same lowest-free-id scheme as nextNodeId over url ids only; example: used {0, 2} gives 1,
   * stored as "url|1".
   */
  static synchronized Object nextUrlId(URL url)
  {
    if (url == null)
      return null;

    HashMap ids = loadUrlIds();
    Collection values = ids.values();
    Object urlId;

    if (values != null)
    {
      BitSet used = new BitSet(values.size());
      Iterator itr = values.iterator();
      while (itr.hasNext())
      {
        used.set(((Integer)itr.next()).intValue());
      }
      int i = used.nextClearBit(0);
      urlId = new Integer((i >= 0) ? i : used.length());
    }
    else
    {
      urlId = new Integer(0);
    }

    String prefix = url.toString() + FIELD_SEPARATOR;
    String key = prefix + urlId.toString();

    ids.put(url, urlId);
    URLS.putRecord(key, null);

    return urlId;
  }// nextUrlId


  /**
   * Historians are created lazily by their no-argument constructor and shared, one instance per
   * historian class; a failed construction returns null, and the node is then skipped by the
   * persist calls.
   */
  private static Historian getHistorian(Class nodeCls)
  {
    Historian historian = null;
    if (nodeCls != null)
    {
      Class historianCls = (Class)LOCTYPE_TO_HISTORIANTYPE.get(nodeCls);
      if (historianCls != null)
      {
        historian = (Historian)HISTORIANTYPE_TO_HISTORIAN.get(historianCls);
        if (historian == null)
        {
          try
          {
            historian = (Historian)historianCls.newInstance();
            HISTORIANTYPE_TO_HISTORIAN.put(historianCls, historian);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      }
    }
    return historian;
  }// getHistorian(Class)


  /**
   * The record key is "millis|comments"; the lock on COMMENTS serializes writers that do not hold
   * the class lock.
   */
  private static void persistComments(Date timestamp, String comments)
  {
    if (timestamp != null)
    {
      StringBuffer buffer = new StringBuffer();
      buffer.append(timestamp.getTime());
      buffer.append(FIELD_SEPARATOR);
      buffer.append(comments);
      synchronized (COMMENTS)
      {
        COMMENTS.putRecord(buffer.toString(), null);
      }
    }
  }// persistComments


  /**
   * Deletes are allowed only for paths containing the history directory name; any other path is
   * reported through the feedback manager and left alone.
   */
  private static boolean checkURLBeforeDeletion(URL url)
  {
    // Sanity checking: before attempting deletion, verify that the url
    // path is valid for delete.
    if (url.getPath().indexOf(HISTORY_DIRNAME) < 0)
    {
      Exception e = new Exception(
                                  "FATAL ERROR: History Manager should not be deleting " + 
                                  url.getPath());
      e.printStackTrace();
      FeedbackManager.reportException(e);
      return false;
    }
    else
    {
      return true;
    }
  }

  /**
   * Deletes every state and snapshot file whose current node URL equals one of sources, then
   * prunes ids that no remaining state references.
   */
  private static synchronized void _clear(URL[] sources)
  {
    HashMap liveNodes = new HashMap();
    HashMap liveUrls = new HashMap();
    Iterator i = STATES.getReverseKeyIterator();
    if (i != null)
    {
      while (i.hasNext())
      {
        boolean delete = false;
        try
        {
          String key = (String)i.next();
          LocalStateImpl state = LocalStateImpl.decode(key);
          for (int j = 0; j < sources.length; j++)
          {
            if (URLFileSystem.equals(state.getNodeURL(), sources[j]))
            {
              delete = true;
              break;
            }
          }
          if (delete)
          {
            // Delete record
            STATES.delRecord(key);
            URL url = state.getDataURL();
            // Delete corresponding file
            if (checkURLBeforeDeletion(url))
            {

              if (!URLFileSystem.delete(url))
              {
                Exception e = new Exception(
                                            "ERROR: History Manager couldn't successfully delete " + 
                                            url.getPath());
                e.printStackTrace();
              }
            }
          }
          else
          {
            // Surviving states mark their node and both url ids as live so _pruneHistory keeps
            // them.
            liveNodes.put(state.getNodeId(), new Integer(0));
            liveUrls.put(state.getStateUrlId(), state);
            liveUrls.put(state.getDataUrlId(), state);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }// if
    _pruneHistory(liveNodes, liveUrls);
  }// _clear


  /**
   * Applies the lifespan and revision limits once per session, deleting expired states and their
   * snapshot files, then pruning unreferenced ids.
   */
  private static synchronized void pruneHistory()
  {
    if (PRUNED) return;// prune only once per session
    PRUNED = true;

    IdeSettings settings = Ide.getSettings();
    HistoryOptions options = (HistoryOptions)settings.getData("HistoryOptions");
    long time = System.currentTimeMillis();
    int maxRevisions = Integer.MAX_VALUE;
    if (options != null)
    {
      int days = options.getLifespan();
      if (days >= 0)
      {
        // The cast to long comes first to avoid int overflow: 30 days give 2,592,000,000 ms, above
        // the int maximum, which an int product would already exceed at 25 days.
        long milliseconds = ((long)days) * 24 * 3600 * 1000;
        time -= milliseconds;
      }
      else
      {
        // A negative lifespan, or missing options, sets the cutoff to the earliest possible time
        // so no state is too old.
        time = Long.MIN_VALUE;
      }
      maxRevisions = options.getRevisions();
    }
    else
    {
      time = Long.MIN_VALUE;
    }
    HashMap liveNodes = new HashMap();
    HashMap liveUrls = new HashMap();
    Date cutOff = new Date(time);
    Iterator i = STATES.getReverseKeyIterator();

    if (i != null)
    {
      while (i.hasNext())
      {
        boolean delete = false;

        try
        {
          String key = (String)i.next();
          LocalStateImpl state = LocalStateImpl.decode(key);
          int count = 0;
          if (cutOff.after(state.getDate()))
          {
            delete = true;
          }
          else
          {
            // States are counted per node in reverse key order; with maxRevisions 3, the fourth
            // and later states met for a node are deleted.
            Object value = liveNodes.get(state.getNodeId());
            count = (value != null) ? ((Integer)value).intValue() : 0;
            if (++count > maxRevisions)
              delete = true;
          }
          if (delete)
          {
            // Delete record
            STATES.delRecord(key);

            URL url = state.getDataURL();

            // Delete corresponding file
            if (checkURLBeforeDeletion(url))
            {
              if (!URLFileSystem.delete(url))
              {
                Exception e = new Exception(
                                            "ERROR: History Manager couldn't successfully delete " + 
                                            url.getPath());
                e.printStackTrace();
              }
            }
          }
          else
          {
            liveNodes.put(state.getNodeId(), new Integer(count));
            liveUrls.put(state.getStateUrlId(), state);
            liveUrls.put(state.getDataUrlId(), state);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }// if
    _pruneHistory(liveNodes, liveUrls);
  }// pruneHistory

  /**
   * Drops NODES entries, deleted-node entries and history directories for node ids without a live
   * state, then URLS entries whose url id is neither a live state's id nor owned by a kept node.
   */
  private static synchronized void _pruneHistory(HashMap liveNodes, HashMap liveUrls)
  {
    // Prune non-referenced node ids (and their version history directories)
    HashMap map = loadNodeIds();
    Collection keySet = (map != null) ? map.keySet() : null;
    Object[] keys = null;
    if (keySet != null)
    {
      keys = new Object[keySet.size()];
      // Keys are copied to an array because the loop removes entries from the map it walks.
      keySet.toArray(keys);
    }
    if (keys != null)
    {
      for (int j = 0; j < keys.length; j++)
      {
        try
        {
          Object urlId = keys[j];
          Object nodeId = map.get(urlId);
          if (liveNodes.get(nodeId) == null)
          {
            StringBuffer buffer = new StringBuffer();
            buffer.append(urlId.toString());
            buffer.append(FIELD_SEPARATOR);
            buffer.append(nodeId.toString());
            // Delete record
            NODES.delRecord(buffer.toString());
            map.remove(urlId);
            // Delete directories
            URL url = URLFactory.newDirURL(HISTORY_DIR + nodeId);
            URLFileSystem.delete(url);
          }
          else
          {
            // Keep the url id of a live node
            liveUrls.put(urlId, nodeId);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }// if

    List deletions = loadDeletedNodeIds();
    if (deletions != null)
    {
      // Walks backwards so removing an element does not shift the entries still to visit.
      for (int j = deletions.size() - 1; j >= 0; j--)
      {
        try
        {
          Object nodeId = deletions.get(j);
          if (liveNodes.get(nodeId) == null)
          {
            StringBuffer buffer = new StringBuffer();
            buffer.append(new Integer(DELETION_URL_ID).toString());
            buffer.append(FIELD_SEPARATOR);
            buffer.append(nodeId.toString());
            // Delete record
            NODES.delRecord(buffer.toString());
            deletions.remove(nodeId);
            // Delete directories
            URL url = URLFactory.newDirURL(HISTORY_DIR + nodeId);
            URLFileSystem.delete(url);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }// if

    // Prune non-referenced url ids
    map = loadUrlIds();
    keySet = (map != null) ? map.keySet() : null;
    keys = null;
    if (keySet != null)
    {
      keys = new Object[keySet.size()];
      keySet.toArray(keys);
    }
    if (keys != null)
    {
      for (int j = 0; j < keys.length; j++)
      {
        try
        {
          Object url = keys[j];
          Object urlId = map.get(url);
          if (liveUrls.get(urlId) == null)
          {
            StringBuffer buffer = new StringBuffer();
            buffer.append(((URL)url).toString());
            buffer.append(FIELD_SEPARATOR);
            buffer.append(urlId.toString());
            // Delete record
            URLS.delRecord(buffer.toString());
            map.remove(url);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }// if

    // The maps are cleared after use.
    liveNodes.clear();
    liveUrls.clear();
  }// _pruneHistory

}// HistoryManagerImpl
