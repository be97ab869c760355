package oracle.ideimpl.db.transfer.model;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import oracle.ide.db.SchemaObjectDescriptor;
import oracle.ide.wizard.Step;
import oracle.ideimpl.db.transfer.handlers.TransferManager;
import oracle.ideimpl.db.transfer.handlers.TransferTarget;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBObjectProviderFactory;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.SchemaObjectManager;
import oracle.javatools.db.diff.ResultSet;
import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.cm.dt.ui.DatabaseFinder;

/**
 * This data object holds the settings of a transfer.
 */
public class TransferDescriptor 
  extends HashStructureAdapter 
  implements PropertyStorage
{
  /** the key used for PropertyStorage */
  public static final String KEY = 
    "oracle.ideimpl.db.transfer.model.TransferDescriptor.KEY";
  
  // this guy doesn't need to be persisted
  private DBObjectID[] m_objectIDs;

  private static final String OBJECTIDS = "objectIDs";  
  private static final String NAME_KEY = "name";
  private static final String SOURCE_CONN_NAME = "sourceConnName";
  private static final String SOURCE_CONN_URL = "sourceConnURL";  
  private static final String POLICY = "policy";  
  private static final String TARGETS = "targets";
  
  private static final String IMPORT_GENERATE_KEY = "importOrGenerateKey";
  private static final String IMPORT_GENERATE_CONN = "importOrGenerateConn";
  private static final String DYNAMICPROPERTYSET = "DynamicPropertySet";
  private static final String REPLACE = "replace";
  private static final String CASCADEDELETE = "cascadeDelete";
  private static final String RECONCILE = "reconcile";
  private static final String MANUALRECONCILE = "manualReconcile";
  private static final String SOURCESCHEMANAME = "sourceSchemaName";
  private static final String OFFLINEPROVIDERURL = "offlineProviderURL";
  private static final String DEPENDENCY_DEPTH = "dependencyDepth";  
  private static final String GENTOSCRIPT = "genToScript";
  private static final String GENTODB = "genToDB";

  private static final String TARGET_CONN_NAME = "targetConnName";
  private static final String TARGET_CONN_URL = "targetConnURL";    
  private static final String TARGETSCHEMANAME = "targetSchemaName";  
  private static final String SCHEMANAMES = "schemaNames";

  private static final String SQLFILE = "sqlFile";  
  private static final String SQLPLUS = "sqlPlus";
  private static final String SPOOLCOMMANDS = "spoolCommands";  
  
  /**
   * These fields are kept only in memory, outside the hash, so they are not part of the stored
   * settings.
   */
  private TransferManager m_manager;
  private boolean m_cancelled;
  private SchemaObjectDescriptor[] m_descs;
  private ResultSet m_resultSet;
  private Step[] m_reconcilePanels;
  private Step[] m_scriptPanels;
  
  private void initManager()
  {
    m_manager = new TransferManager();
  }
  
  public TransferDescriptor()
  {
    this( HashStructure.newInstance() );    
  }
  
  public TransferDescriptor(HashStructure hash)
  {
    super(hash);
    initManager();
  }

  @SuppressWarnings("NonPublicExported")  
  public TransferDescriptor createCopy()
  {
    // The copy gets its own new TransferManager and a cleared cancel flag. Only settings stored in
    // the hash can carry over: object IDs, descriptors, result set and panels are held in fields
    // and are not set on the copy.
    return (TransferDescriptor)copyTo(new TransferDescriptor(HashStructure.newInstance()) );
  }

  public String getName()
  {
    return _hash.getString(NAME_KEY);
  }
  
  /**
   * get the transfer manager
   * 
   * @return the TransferManager for this transfer instance
   */
  public TransferManager getTransferManager()
  {
    return m_manager;
  }
  
  /**
   * cancel the current Transfer
   */
  public void cancel()
  {
    m_cancelled = true;
  }
  
  /**
   * check to see if the transfer has been cancelled, throwing a
   * TransferCancelledException if it has
   */
  public void isCancelled()
  {
    // This throws rather than returning a flag, so each call is a cancellation checkpoint that
    // unwinds the running transfer. Once cancel is called, every later call throws.
    if ( m_cancelled )
    {
      throw new TransferCancelledException();
    }
  }
  
  /**
   * get the Objects to be copied
   * 
   * @return the DBObjectID's being transferred.
   */
  public DBObjectID[] getObjectIDs()
  {
    return m_objectIDs;
  }
  
  /**
   * set the objects to be copied. 
   * 
   * @param ids the objects to be copied;
   */
  public void setObjectIDs(DBObjectID[] ids)
  {
    m_objectIDs = ids;
  }
  
  /**
   * get the Replace option. If true then the objects being transferred
   * will overwrite the existing object.
   * 
   * @return true if replace
   */
  public boolean isReplace()
  {
    return _hash.getBoolean(REPLACE);
  }
  
  /** 
   * turn replace option on
   * 
   * @param replace 
   */
  public void setReplace(boolean replace)
  {
    _hash.putBoolean(REPLACE, replace);
  }

  public boolean isCascadeDelete()
  {
    return _hash.getBoolean(CASCADEDELETE);
  }
  
 /** 
  * turn cascade delete option on
  * 
  * @param cascadeDelete 
  */
  public void setCascadeDelete(boolean cascadeDelete)
  {
    _hash.putBoolean(CASCADEDELETE, cascadeDelete);
  }

  public boolean isReconcile()
  {
    return _hash.getBoolean(RECONCILE);
  }
  
  public void setReconcile(boolean reconcile)
  {
    _hash.putBoolean(RECONCILE, reconcile);
  }
  
  public boolean isManualReconcile()
  {
    return _hash.getBoolean(MANUALRECONCILE);
  }

  public void setManualReconcile(boolean manualReconcile)
  {
    _hash.putBoolean(MANUALRECONCILE, manualReconcile);
  }
  
  public boolean isGenerateScripts()
  {
    return _hash.getBoolean(GENTOSCRIPT);
  }
  
  public void setGenerateScripts(boolean scripts)
  {
    _hash.putBoolean(GENTOSCRIPT, scripts);
  }

  public boolean isGenerateToDatabase()
  {
    return _hash.getBoolean(GENTODB);
  } 
  
  public void setGenerateToDatabase(boolean genToDB)
  {
    _hash.putBoolean(GENTODB, genToDB);
  }
  
  public String getSourceConnectionName()
  {
    return _hash.getString(SOURCE_CONN_NAME);
  }
  
  public void setSourceConnectionName(String connName)
  {
    _hash.putString(SOURCE_CONN_NAME, connName);
  }
  
  public URL getSourceConnectionURL()
  {
    return _hash.getURL(SOURCE_CONN_URL);
  }
  
  public void setSourceConnectionURL(URL connURL)
  {
    _hash.putURL(SOURCE_CONN_URL, connURL);
  }
  
  public String getTargetConnectionName()
  {
    return _hash.getString(TARGET_CONN_NAME);
  }
  
  public void setTargetConnectionName(String connName)
  {
    _hash.putString(TARGET_CONN_NAME, connName);
  }

  public URL getTargetConnectionURL()
  {
    return _hash.getURL(TARGET_CONN_URL);
  }
    
  public void setTargetConnectionURL(URL connURL)
  {
    _hash.putURL(TARGET_CONN_URL, connURL);
  }
  
  /** 
   * get the target schema environment.
   * 
   * @return the target provider. A String for online (the connection name) 
   *         otherwise a URL.
   * @see #getTargetProvider()
   * 
   * @throws DBException if one occurs 
   */
  public Object getTarget() throws DBException
  {
    // A non-empty connection name takes precedence over the URL. An empty or missing name falls
    // back to the URL, so the result is a String or a URL, or null when neither is set.
    Object provIdent = _hash.getString(TARGET_CONN_NAME);
    if ( !ModelUtil.hasLength((String)provIdent) )
    {
      provIdent = _hash.getURL(TARGET_CONN_URL);
    }
    return provIdent;
  }
  
  /**
   * get the target provider 
   * 
   * @return the DBObjectProvider
   * @throws DBException if one occurs
   */
  public DBObjectProvider getTargetProvider() throws DBException
  {
    DBObjectProvider result = null;
    // The same precedence applies here. A named connection is looked up online through
    // DatabaseFinder, otherwise a provider is found or created for the stored URL.
    String conName = _hash.getString(TARGET_CONN_NAME);
    if ( ModelUtil.hasLength(conName) )
    {
      result = DatabaseFinder.findDatabase(conName);
    }
    else
    {
      URL conURL = _hash.getURL(TARGET_CONN_URL);
      result = DBObjectProviderFactory.findOrCreateProvider(conURL);
    }
    
    return result;
  }
  
  public String getSourceSchemaName()
  {
    return _hash.getString(SOURCESCHEMANAME);
  }
  
  public void setSourceSchemaName(String schemaName)
  {
    _hash.putString(SOURCESCHEMANAME, schemaName);
  }
  
  public String getTargetSchemaName()
  {
    return _hash.getString(TARGETSCHEMANAME);
  }
  
  public void setTargetSchemaName(String schemaName)
  {
    _hash.putString(TARGETSCHEMANAME, schemaName);
  }
  
  public URL getSQLFileURL()
  {
    return _hash.getURL(SQLFILE);
  }
  
  public void setSQLFileURL(URL url)
  {
    _hash.putURL(SQLFILE, url);
  }
  
  public boolean isGenerateSQLPlus()
  {
    return _hash.getBoolean(SQLPLUS);
  }
  
  public void setGenerateSQLPlus(boolean sqlPlus)
  {
    _hash.putBoolean(SQLPLUS, sqlPlus);
  }
  
  public boolean isGenerateSpoolCommands()
  {
    return _hash.getBoolean(SPOOLCOMMANDS);
  }
  
  public void setGenerateSpoolCommands(boolean spool)
  {
    _hash.putBoolean(SPOOLCOMMANDS, spool);
  }
  
  public boolean isGenerateSchemaNames()
  {
    return _hash.getBoolean(SCHEMANAMES);
  }
  
  public void setGenerateSchemaNames(boolean schemaName)  
  {
    _hash.putBoolean(SCHEMANAMES, schemaName);
  }
  
  public URL getOfflineProviderURL()
  {
    return _hash.getURL(OFFLINEPROVIDERURL);
  }
  
  public void setOfflineProviderURL(URL url)
  {
    _hash.putURL(OFFLINEPROVIDERURL, url);
  }
  
  public ResultSet getResultSet()
  {
    return m_resultSet;
  }
  
  public void setResultSet(ResultSet rs)
  {
    m_resultSet = rs;
  }
  
  public void setReconcilePanels(Step[] reconcilePanels)
  {
    m_reconcilePanels = reconcilePanels;
  }

  public Step[] getReconcilePanels()
  {
    return m_reconcilePanels;
  }
  
  public void setScriptPanels(Step[] scriptPanels)
  {
    m_scriptPanels = scriptPanels;
  }

  public Step[] getScriptPanels()
  {
    return m_scriptPanels;
  }
  
  /**
   * Set SchemaObjectDescriptors
   * 
   * @param sos the SchemaObjectsDescriptors describing the SO
   */
  public void setSchemaObjectDescriptors(SchemaObjectDescriptor[] sos)
  {
    m_descs = sos;
  }
  
  /** 
   * Get the SchemaObjectDescriptors
   * 
   * @return the SchemaObjectDescriptors
   */
  public SchemaObjectDescriptor[] getSchemaObjectDescriptors()
  {
    return m_descs;
  }
  
  /**
   * Get the Dependency Depth. A transfer can include dependencies up to
   * this depth. For example, if this is set to 1, the dependencies of each
   * object are included as well; if set to 2, the dependencies of those
   * dependencies are also included.
   * @return the depth in integers
   */
  public int getDependencyDepth()
  {
    return _hash.getInt(DEPENDENCY_DEPTH);
  }
  
  public void setDependencyDepth(int dependencyDepth)
  {
    _hash.putInt(DEPENDENCY_DEPTH, dependencyDepth);
  }
  
  public void setSource(Object source)
  {    
    // Storing one kind of source never clears the other, and on read the name wins over the URL.
    // Any other type only trips the assertion, and is silently ignored when assertions are off.
    if ( source instanceof String )
    {
      _hash.putString(SOURCE_CONN_NAME,(String)source);
    }
    else if ( source instanceof URL )
    {
      _hash.putURL(SOURCE_CONN_URL,(URL)source);
    }
    else
      assert(false);
  }
  
  /** 
   * get the source provider in order to clone/copy objects
   * 
   * @return the source provider. A String for online (the connection name) 
   *         otherwise a URL.
   * @see #getSourceProvider()
   * 
   * @throws DBException if one occurs 
   */
  public Object getSource() throws DBException
  {
    Object provIdent = _hash.getString(SOURCE_CONN_NAME);
    if ( !ModelUtil.hasLength((String)provIdent) )
    {
      provIdent = _hash.getURL(SOURCE_CONN_URL);
    }
    return provIdent;
  }

  /**
   * get the source provider 
   * 
   * @return the DBObjectProvider
   * @throws DBException if one occurs
   */
  public DBObjectProvider getSourceProvider() throws DBException
  {
    // The same precedence as getSource, but the identifier is resolved to a provider.
    Object provIdent = _hash.getString(SOURCE_CONN_NAME);
    if ( !ModelUtil.hasLength((String)provIdent) )
    {
      provIdent = _hash.getURL(SOURCE_CONN_URL);
    }
    
    return DBObjectProviderFactory.findOrCreateProvider(provIdent);
  }

  /**
   * Set the Policy class to be used
   * @param policy the class to be used
   */
  public void setPolicy(Class policy)
  {
    // Only the class name is stored. A null policy throws NullPointerException.
    _hash.putString(POLICY, policy.getName());
  }

  /**
   * Retrieve the Policy class
   * @return the Policy class
   */
  @SuppressWarnings(value = "rawtypes")
  public Class getPolicy()
  {
    Class result = null;
    String className = _hash.getString(POLICY);
    // A missing name or a class that cannot be loaded both give null.
    if ( ModelUtil.hasLength(className) )
    {
      try
      {
        result = Class.forName(className);
      }
      catch (ClassNotFoundException cnfe)
      {
      }
      
    }

    return result;
  }

  /**
   * Set the key by which the transfer is being imported or generated.
   * @param importGenerateKey the key by which the transfer is being imported
   *        or generated.
   */
  public void setImportGenerateKey(String importGenerateKey)
  {
    _hash.putString(IMPORT_GENERATE_KEY, importGenerateKey);
  }

  /**
   * Get the key by which the transfer is being imported or generated.
   * @return the key by which the transfer is being imported or generated.
   */
  public String getImportGenerateKey()
  {
    return _hash.getString(IMPORT_GENERATE_KEY);
  }

  /**
   * Set the connection name by which the transfer is being imported or 
   *generated.
   * @param importGenerateConn the connection name
   */
  public void setImportGenerateConn(String importGenerateConn)
  {
    _hash.putString(IMPORT_GENERATE_CONN, importGenerateConn);
  }

  /**
   * Get the connection name by which the transfer is being imported or 
   *generated.
   * @return the connection name
   */
  public String getImportGenerateConn()
  {
    return _hash.getString(IMPORT_GENERATE_CONN);
  }
  
  /**
   * Get the transfer targets which have been set for this descriptor.
   * 
   * @return the transfer targets, or null if none have been set
   */
  public TransferTarget[] getTransferTargets()
  {
    // Returns null when no target has ever been added. Otherwise each call returns newly built
    // target objects.
    TransferTarget[] result = null;
    HashStructure ttsHash = _hash.getHashStructure(TARGETS);
    if ( ttsHash != null )
    {
      TransferTargets tts = new TransferTargets(ttsHash);
      result = tts.getTargets(this);
    }
    return result;    
  }
  
  /**
   * Get the transfer target of the given class set for this descriptor.
   * 
   * @return the transfer target, or null if there is none
   */
  public TransferTarget getTransferTarget(Class targetClass)
  {
    // Returns null if TARGETS is absent or has no entry for this class.
    TransferTarget result = null;
    HashStructure ttsHash = _hash.getHashStructure(TARGETS);
    if ( ttsHash != null )
    {
      TransferTargets tts = new TransferTargets(ttsHash);
      result = tts.getTarget(this, targetClass);
    }
    return result;    
  }

  public TransferTarget getOrCreateTransferTarget(Class targetClass)
  {
    TransferTarget result = null;
    // The new TARGETS structure is stored in the hash before the target is created, so the target
    // entry becomes part of this descriptor's settings.
    HashStructure ttsHash = _hash.getHashStructure(TARGETS);
    TransferTargets tts = null;
    if ( ttsHash != null )
    {
      tts = new TransferTargets(ttsHash);
      result = tts.getTarget(this, targetClass);
    }
    else
    {
      tts = new TransferTargets();
      _hash.putHashStructure(TARGETS, tts.getProperties());
    }
    result = tts.getOrCreateTarget(this, targetClass);
    return result;    
  }
  
  public void removeTransferTarget(Class targetClass)
  {
    TransferTarget result = null;
    HashStructure ttsHash = _hash.getHashStructure(TARGETS);
    if ( ttsHash != null )
    {
      TransferTargets tts = new TransferTargets(ttsHash);
      tts.removeTarget(targetClass);
    } 
  }

  public SchemaObject[] getSchemaObjects()
  {
    SchemaObject[] sos = null;

    // Object IDs take precedence over descriptors. An ID that fails to resolve leaves a null
    // entry, so the array keeps one slot per ID.
    if ( m_objectIDs != null )
    {
      sos = new SchemaObject[m_objectIDs.length];
      for (int i = 0; i < m_objectIDs.length; i++)
      {
        sos[i] = null;
        try
        {
          sos[i] = (SchemaObject)m_objectIDs[i].resolveID();
        }
        catch (DBException dbe)
        {
        }
      }
      return sos;
    }
    else
    {
      SchemaObjectDescriptor[] sods = getSchemaObjectDescriptors();
      // Returns null when neither IDs nor descriptors are set, or when the descriptor array is
      // empty.
      if ( sods != null && sods.length > 0 )
      {
        sos = new SchemaObject[sods.length];
        for (int i = 0; i < sods.length; i++)
        {
          sos[i] = sods[i].getObject();
        }
        return sos;
      }
    }
    return sos;
  }

  public SchemaObject[] getSchemaObjectsAndDependencies()
  {
    // The result is a set, so duplicates collapse and the input order is not kept. A depth of 0
    // returns just the selected objects.
    SchemaObject[] sos = getSchemaObjects();
    if ( sos == null )
      sos = new SchemaObject[0];
    HashSet<SchemaObject> result = new HashSet<SchemaObject>( Arrays.asList(sos));
    // newDeps is the frontier for the next pass. It starts as every selected object, and each pass
    // replaces it with the dependencies not found so far.
    HashSet<SchemaObject> newDeps = new HashSet<SchemaObject>(result);
    int dd = getDependencyDepth();
    for (int i = 0; i < dd; i++)
    {
      // Iterate a snapshot because newDeps is grown inside the loop.
      HashSet<SchemaObject> deps = new HashSet<SchemaObject>(newDeps);
      for (SchemaObject so : deps)
      {
        SchemaObject[] dsos = SchemaObjectManager.getDependencies(so, false);
        newDeps.addAll(Arrays.asList(dsos));
      }
      // Dropping what is already in result keeps objects from being revisited, so dependency
      // cycles end the loop. For example, with depth 2, A depends on B and B depends on C: pass 1
      // adds B, pass 2 adds C, giving {A, B, C}.
      newDeps.removeAll(result);
      // Stop before the requested depth once a pass finds nothing new.
      if ( newDeps.size() == 0 )
        break;
      result.addAll(newDeps);
    }
    return result.toArray(new SchemaObject[result.size()]);
  }
    
  /**
   * This returns the backing hash itself, so changes to it write straight through to this
   * descriptor.
   */
  public HashStructure getProperties() 
  {
     return _hash;
  }
  
  /**
   * This wraps the TARGETS hash. Each key is a target class name mapped to that target's own
   * nested hash.
   */
  private class TransferTargets 
    extends HashStructureAdapter 
    implements PropertyStorage
  {
  /** the key used for PropertyStorage */
  public static final String KEY = 
    "oracle.ideimpl.db.transfer.model.TransferDescriptor.KEY";
  
    public TransferTargets()
    {
      this( HashStructure.newInstance() );    
    }
    
    public TransferTargets(HashStructure hash)
    {
      super(hash);
    }

    @SuppressWarnings("unused")
    private TransferTargets createCopy()
    {
      return (TransferTargets)copyTo(new TransferTargets(HashStructure.newInstance()) );
    }

    /**
     * Removing a class that has no entry does nothing.
     */
    private void removeTarget( Class targetClass )
    {
      String targetName = targetClass.getName();
      if ( _hash.containsKey(targetName))
      {
        _hash.remove(targetName);
      }
    }
    
    private TransferTarget getOrCreateTarget( TransferDescriptor td, Class targetClass )
    {
      TransferTarget target = getTarget( td, targetClass );
      if ( target == null)
      {
        // An empty nested hash marks the target as present. The target object itself is then built
        // by getTarget.
        _hash.putHashStructure(targetClass.getName(), HashStructure.newInstance() );
        target = getTarget( td, targetClass );
      }
      return target;
    }    
    
    @SuppressWarnings("unchecked")
    private TransferTarget getTarget( TransferDescriptor td, Class targetClass )
    {
      TransferTarget target = null;
      try
      {
        // A new TransferTarget instance is built reflectively on every call and is never cached.
        // The class needs a public constructor taking a TransferDescriptor. Any reflection failure
        // returns null, the same as a missing entry.
        HashStructure targetHash = _hash.getHashStructure(targetClass.getName());
        if ( targetHash != null )
        {
          Constructor targetConstructor = targetClass.getConstructor( new Class[] { TransferDescriptor.class });
          target = (TransferTarget)targetConstructor.newInstance( new Object[] {td});
        }
      }
      catch (NoSuchMethodException nsme )
      {
      }
      catch (IllegalAccessException iae )
      {
      }
      catch (InstantiationException ie )
      {
      }
      catch (InvocationTargetException ite )
      {
      }
      
      return target;
    }

    @SuppressWarnings("unchecked")
    private TransferTarget[] getTargets( TransferDescriptor td )
    {
      Set keys = _hash.keySet();
      // The array is sized to the number of keys. A key whose class cannot be loaded is skipped
      // and leaves a trailing null slot, and a target that cannot be built leaves a null entry, so
      // callers must expect nulls.
      TransferTarget[] targets = new TransferTarget[keys.size()];
      int i = 0;
      for ( Object key : keys )
      {
        try
        {
          Class targetClass = Class.forName((String)key);
          targets[i++] = getTarget( td, targetClass );
        }
        catch (ClassNotFoundException cnfe)
        {
        }
      }
      
      return targets;
    }
    
    public HashStructure getProperties() 
    {
      return _hash;
    }    
  }
  
  /**
   * Thrown by isCancelled as an unchecked exception, so it can pass through code that does not
   * declare it.
   */
  protected final class TransferCancelledException extends RuntimeException
  {
  }
}
