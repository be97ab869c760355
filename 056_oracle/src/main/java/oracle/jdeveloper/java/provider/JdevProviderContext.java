package oracle.jdeveloper.java.provider;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Iterator;

import oracle.ide.Ide;
import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.NodeListener;
import oracle.ide.model.Observer;
import oracle.ide.model.Recognizer;
import oracle.ide.model.TextNode;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.Assert;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.write.SourcePreferences;
import oracle.jdeveloper.java.util.MRUMap;
import oracle.jdeveloper.model.JavaClassNode;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdeveloper.style.CodingStyleManager;
import oracle.jdeveloper.style.CodingStyleOptions;

/**
 * JdevProviderContext is a ProviderContext which resolves file types and text
 * through the IDE's node model, and tracks loaded nodes so that cached data
 * expires when a node is closed or renamed.
 */

public class JdevProviderContext extends ProviderContext
{

   /** 
    * Create a ProviderContext which supports IDE integration.
    *
    * @param allowInMemoryIn A flag which if <code>true</code> specifies that Java Model updates made
    * against loaded, in-memory but unsaved, *.java files, are to be allowed (i.e. treated as
    * definitive of the Java model contents) or if <code>false</code> that these updates are not 
    * allowed and instead the on-disk *.java file is used, if available, or null if the in-memory file 
    * does not reside on disk and is not dirty.
    */
   public JdevProviderContext(boolean allowInMemoryIn)
   {
      super();
      // Initialize instance fields.
      initFields();
      allowInMemory = allowInMemoryIn;
   }


   /**
    * The Java source check runs first, so a node class assignable to both JavaSourceNode and
    * JavaClassNode yields 2 rather than 1.
    */
   @Override
   protected final int getFileType(URL url)
   {
      // The file type comes from the URL alone, so no node has to be loaded or created to answer.
      Class nodeClass = Recognizer.recognizeURL(url);
      if (nodeClass != null)
      {
         // Check to see if the node class is a JavaSourceNode or subclass, or is a JavaClassNode.
         if (JAVASOURCENODE_CLASS.isAssignableFrom(nodeClass))
         {
            return 2;
         }
         else if (JAVACLASSNODE_CLASS.isAssignableFrom(nodeClass))
         {
            return 1;
         }
      }

      // Not recognized as a Java node so fall back to the default.
      return super.getFileType(url);
   }


   /////////////////////////////////////////////////////////////////////////////////////
   ///////////////////////// SOURCE PREFERENCES OBTAIN METHOD
   ///////////////////////// and CACHE
   /////////////////////////////////////////////////////////////////////////////////////
   // Cache of source preferences (class static since are intended to be used session-wide).
   private static WeakReference preferencesRef = null;


   /**
    * Return coding style prefs as cascading ones, to which settings can be local
    * to this model only.
    */
   protected final SourcePreferences getSourcePreferences()
   {
      // The shared preferences object is never handed out directly; callers get a cascading layer
      // over it.
      SourcePreferences p = getSourcePreferencesImpl();
      if (p == null)
      {
         return null;
      }
      // Settings written to the cascading copy stay local to this model and leave the shared
      // preferences unchanged.
      SourcePreferences copy = SourcePreferences.createCascadingPreferences(p);
      return copy;
   }


   /**
    * Internal utility supporting sharing of preference object across model instances.
    */
   private SourcePreferences getSourcePreferencesImpl()
   {
      // See if cached version available.
      WeakReference ref = preferencesRef;
      if (ref != null)
      {
         SourcePreferences p = (SourcePreferences) ref.get();
         if (p != null)
            return p;
      }
      // No cached prefs so must use coding style manager and options.
      try
      {
         // Any of these lookups can yield null, and then the caller gets null preferences instead
         // of an exception.
         CodingStyleManager csm = CodingStyleManager.getCodingStyleManager();
         if (csm == null)
            return null;
         CodingStyleOptions o = csm.getCodingStyleOptions();
         SourcePreferences p = o.getSourcePreferences();
         if (p == null)
            return null;
         return p;
      }
      // Depending on the initial context the NPE may or may not be triggered
      // in which case just cheat and return null.
      catch (NullPointerException e)
      {
         Assert.printStackTrace(e);
         return null;
      }
   }


   /////////////////////////////////////////////////////////////////////////////////////
   ///////////////////////// CREATE METHOD

   /**
    * Create a blank source file at the URL specified.
    *
    * @param sourceURL the URL of the file to create.
    * @param j2se J2SE code generation level used when reading the created file.
    * @return the empty source file created, or null if a node for the URL already existed.
    * @throws IOException if there was an I/O error.
    * @throws IllegalArgumentException if URL could not be accessed correctly.
    *
    * @see oracle.javatools.parser.java.v2.model.SourceFile
    */
   public SourceFile createSourceFile(URL sourceURL, int j2se) throws IOException, IllegalArgumentException
   {
      try
      {
         // A null node, a non-source node and either reflective exception all end in the
         // IllegalArgumentException below, while an IOException from opening the stream
         // propagates.
         Node node = NodeFactory.findOrCreate(sourceURL);
         if (node != null)
         {
            // A URL that already had a node is never overwritten; the caller gets null.
            if (!node.isNew()) { return null; }
            boolean isSource = node instanceof JavaSourceNode;
            boolean isText = node instanceof TextNode;
            // A plain text node counts as Java source only when its suffix is ".java".
            if (!isSource && isText)
            {
               String suffix = URLFileSystem.getSuffix(sourceURL);
               isSource = suffix.equals(".java");
            }
            if (isSource)
            {
               // Opening and closing a stream creates the file on disk, empty, before it is read
               // back as a SourceFile.
               OutputStream os = URLFileSystem.openOutputStream(sourceURL);
               os.close();
               return getSourceFile(sourceURL, j2se, provider);
            }
         }
      }
      catch (InstantiationException ie)
      {
      }
      catch (IllegalAccessException ae)
      {
      }
      // Anything not handled above is reported as an unrecognized URL.
      throw new IllegalArgumentException("Unrecognized url: " + sourceURL);
   }


   /////////////////////////////////////////////////////////////////////////////////////
   ///////////////////////// GET SOURCE FILE METHOD
   public SourceFile getSourceFile(URL url, int j2se)
   {
      return getSourceFileImpl(url, j2se, null);
   }


   /////////////////////////////////////////////////////////////////////////////////////
   ///////////////////////// WRITE SOURCE FILE METHOD
   public boolean writeSourceFile(SourceFile file)
   {
      // Check to make sure IDE isn't running otherwise ignore.
      if (!Ide.isRunning())
      {
         // Saving happens only while the IDE is not running; otherwise this returns true without
         // writing.
         URL url = file.getURL();
         if (url != null)
         {
            Node node = NodeFactory.find(url);
            // A URL with no loaded text node is not saved and still reports success.
            if ((node instanceof TextNode))
            {
               try
               {
                  node.save();
               }
               catch (IOException e)
               {
                  Assert.println("Error saving: " + url);
                  Assert.printStackTrace(e);
                  // Only a failed save returns false.
                  return false;
               }
            }
         }
      }
      return true;
   }


   /////////////////////////////////////////////////////////////////////////////////////
   ///////////////////////// TEXT OBTAIN METHOD
   protected TextBuffer getTextBuffer(URL url)
   {
      // Check file type.
      Class nodeClass = Recognizer.recognizeURL(url);
      if (nodeClass != null)
      {
         // The three flags are mutually exclusive, with source tested first, then class, then
         // text.
         boolean isSource = JavaSourceNode.class.isAssignableFrom(nodeClass);
         boolean isClass = (!isSource) && JavaClassNode.class.isAssignableFrom(nodeClass);
         boolean isText = (!isSource) && (!isClass) && TextNode.class.isAssignableFrom(nodeClass);
         // Handle text class case for text of ".java" suffix maybe...
         if (isText)
         {
            // A generic text node is accepted as source when its URL ends in ".java".
            String suffix = URLFileSystem.getSuffix(url);
            isSource = suffix.equals(".java");
         }
         // If not JavaSourceNode or JavaClassNode then return null.
         if (isSource || isClass)
         {
            try
            {
               // Only use an in-memory only node (no disk equivalent) if allowed
               // or if it is dirty in memory.
               boolean existsOnDisk = URLFileSystem.exists(url);
               // Find instance without expansion first.
               Node node = NodeFactory.find(url);
               // A loaded node with no file on disk is used only when in-memory updates are
               // allowed or the node has unsaved changes.
               if ((node != null) && !existsOnDisk)
               {
                  if (!allowInMemory)
                  {
                     // Warn regarding in-memory only node...
                     Assert.println("Warning: in-memory only Node: " + url.toString());
                     // Do nothing if really in-memory only.
                     if (!node.isDirty()) { return null; }
                  }
               }
               else if ((node == null) && existsOnDisk)
               {
                  // A node is created only for a file that exists on disk but is not loaded yet;
                  // with neither a node nor a file, null is returned.
                  node = NodeFactory.findOrCreate(url);
               }

               // A node that is both loaded and on disk is used directly, so its in-memory text
               // wins over the file.
               if (node != null)
               {
                  // Node should be TextNode subclass, so access text.
                  if (node instanceof TextNode)
                  {
                     return ((TextNode) node).acquireTextBuffer();
                  }
                  else
                  {
                     // Unexpected node type, so present warning.
                     Assert.println("Warning, unexpected node type: " + node.getClass().getName());
                     Assert.println("  url = " + url.toString());
                     return null;
                  }
               }
            }
            catch (InstantiationException e)
            {
            }
            catch (IllegalAccessException e)
            {
            }
         }
      }
      // Not class or source file URL so return null to indicate not handled.
      return null;
   }


   /////////////////////////////////////////////////////////////////////////////////////
   ///////////////////////// JAVAINSIGHTMODEL NODE TRACKING
   /////////////////////////////////////////////////////////////////////////////////////
   // Tracking of source file NodeObserver objects. ///////////////////////////////////
   /////////////////////////////////////////////////////////////////////////////////////
   protected MRUMap _urlToObserverMap;

   /**
    * Instance fields initialization method.
    */
   private void initFields()
   {
      // Configure URL to NodeObserver map using an MRUMap class.
      _urlToObserverMap = new MRUMap(200, 400);
   }


   /**
    * Begin tracking a SourceClass or SourceFile.
    */
   protected void startTracking(URL url)
   {
      // Synchronize whole thing
      synchronized (_urlToObserverMap)
      {
         // If not already tracking this node than must create observer and add.
         if (!_urlToObserverMap.containsKey(url))
         {
            // find is used rather than findOrCreate, so tracking never loads a node; URLs with no
            // loaded node stay untracked.
            Node node = NodeFactory.find(url);
            // Only try to track nodes that are managed to start with(e.g. are loaded).
            if (node != null)
            {
               // The observer attaches itself to the node in its constructor, before it is stored
               // in the map. A URL already in the map never gets a second observer.
               NodeObserver observer = new NodeObserver(node, url);
               _urlToObserverMap.put(url, observer);
            }
         }
      }
   }


   /**
    * Stop tracking a SourceClass or SourceFile.
    */
   protected void stopTracking(URL url)
   {
      // Only the map entry is removed; the observer stays attached to its node until detachSelf
      // runs.
      synchronized (_urlToObserverMap)
      {
         // If no longer tracking this node, then nothing to do, otherwise remove what was being tracked only.
         _urlToObserverMap.remove(url);
      }
   }


   /**
    * Remove tracking records and observers.
    */
   protected void clearTracking()
   {
      // Every observer is detached before the map is cleared, so no listener outlives its entry.
      synchronized (_urlToObserverMap)
      {
         // Detach existing observers.
         Iterator observerIterator = _urlToObserverMap.values().iterator();
         while (observerIterator.hasNext())
         {
            NodeObserver observer = (NodeObserver) observerIterator.next();
            observer.detachSelf();
         }

         // Then destroy all source file->JavaSourceNode mappings.
         _urlToObserverMap.clear();
      }
   }


   /////////////////////////////////////////////////////////////////////////////////////
   /**
    * Inner helper handling node specific stuff.
    */
   protected class NodeObserver extends NodeListener implements Observer
   {
      private URL _sourceURL;
      private Node _node;

      /**
       * The observer registers as both an Observer and a NodeListener; detachSelf undoes both
       * registrations.
       */
      protected NodeObserver(Node node, URL sourceURL)
      {
         _sourceURL = sourceURL;
         _node = node;
         _node.attach(this);
         _node.addNodeListener(this);
      }


      /**
       * Release listening, set all references null.
       */
      private void detachSelf()
      {
         // The null check makes detachSelf idempotent, since close and rename events can both
         // reach the same observer and clearTracking may also detach it.
         synchronized (this)
         {
            if (_node != null)
            {
               _node.removeNodeListener(this);
               _node.detach(this);
               _node = null;
            }
         }
      }


      /**
       * Notify the provider that the observed source URL has changed.
       */
      private void initiateExpire()
      {
         // Nothing is notified while no provider is set.
         if (provider != null)
         {
            provider.notifyOfChange(_sourceURL);
         }
      }


      /**
       * Stop tracking the source URL and release the observed node.
       */
      private void initiateDetach()
      {
         // Tracking is dropped and the node released before the provider is notified, so the URL
         // is no longer in the map when notifyOfChange runs.
         stopTracking(_sourceURL);
         detachSelf();
      }


      // Implements NodeListener
      public void nodeClosed(NodeEvent event)
      {
         initiateDetach();
         initiateExpire();
      }


      // Implements NodeListener
      public void nodeRenamed(NodeEvent event, URL oldURL, URL newURL)
      {
         // The old URL stops being tracked; the new URL is only tracked if startTracking is later
         // called for it.
         initiateDetach();
         initiateExpire();
      }


      // Implements Observer
      public void update(Object observed, UpdateMessage change)
      {
         // Renames arrive both as NodeListener and Observer events; any other update message is
         // ignored.
         int id = change.getMessageID();
         if (id == UpdateMessage.OBJECT_RENAMED)
         {
            initiateDetach();
            initiateExpire();
         }
      }
   }


   // Node classes used to recognize Java class and source files.
   protected static final Class JAVACLASSNODE_CLASS = JavaClassNode.class;
   protected static final Class JAVASOURCENODE_CLASS = JavaSourceNode.class;

   /**
    * Set once in the constructor and read by getTextBuffer.
    */
   private final boolean allowInMemory;

}
