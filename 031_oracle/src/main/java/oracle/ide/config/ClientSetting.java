package oracle.ide.config;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.marshal.xml.Object2Dom;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.Navigable;
import oracle.ide.util.Assert;
import oracle.ide.util.ModelUtil;
import oracle.ide.xml.XMLUtil;
import oracle.javatools.marshal.ObjectStore;
import oracle.javatools.marshal.TransientMarker;
import oracle.javatools.util.Copyable;

/**
 * This class is similar to Settings.  One difference is that this class is
 * intended to store client-specific data that won't participate in any
 * version control system.
 */
public final class ClientSetting implements Copyable
{

   public static final String ROOT_TAG       = "client-settings";

   public static final String NAMESPACE_URI  =
      XMLUtil.toNamespaceURI( "client-preferences" );

   public static final String FILENAME       = "preferences.xml";

   // map of user data, key= string(field name), value= Copyable
   private HashMap _clientData = new HashMap();

   private URL _url;

   private String _extensionID;

   private transient Object2Dom _objectStore;

   private transient boolean    _isOpen         = false;

   /**
    * A setting built here has a null URL. hashCode dereferences the URL, so one must be set before
    * the setting is hashed.
    */
   ClientSetting()
   {
   }

   /**
    * Protected constructor
    * @param url URL of this ClientSetting
    */
   protected ClientSetting( URL url )
   {
      super();
      _url = url;
   }

   /**
    * Check the existence of client setting corresponding to the given dataKey.
    * If this setting is not open yet, the underlying file is read first.
    * @param dataKey key of client setting
    * @return boolean
    */
   public boolean hasData( String dataKey )
   {
      return getClientData().containsKey( dataKey );
   }

   /**
    * Get client setting object corresponding to the given dataKey.
    * @param dataKey key of client setting
    * @return Object
    */
   public Copyable getData( String dataKey ) throws TransientMarker
   {
      try
      {
         // A failed open is only printed, so null here means either a missing key or a load
         // failure.
         ensureOpen();
         return (Copyable) _clientData.get( dataKey );
      }
      catch ( Exception e )
      {
         Assert.printStackTrace( e );
         return null;
      }
   }

   /**
    * Put object as corresponding to the given dataKey
    * @param dataKey key for the new data
    * @param data the new data
    */
   public void putData( String dataKey, Copyable data )
   {
      try
      {
         ensureOpen();
         _clientData.put( dataKey, data );
         Settings ideSettings = Ide.getSettings();
         // Every put registers this setting with the IDE settings again under dataKey.
         ideSettings.setData( dataKey, this );
      }
      catch ( Exception e )
      {
         Assert.printStackTrace( e );
      }
   }

   /**
    * Synchronize data by writing it out to the underling file.
    * @throws IOException If an error occurred writing to the file.
    */
   public void save() throws IOException
   {
      // Before open this does nothing. Otherwise the whole map is written, replacing the file's
      // contents.
      if ( isOpen() )
      {
         Object2Dom o2d = Object2Dom.newInstance();
         o2d.setNamespaceURI( NAMESPACE_URI );
         o2d.toDocument( _clientData, ROOT_TAG, getURL() );
      }
   }

   /**
    * Read hashmap of Copyable objects from a file.
    * @throws IOException If reading the file encounters an I/O error.
    */
   public void open() throws IOException
   {
      if ( !isOpen() )
      {
         // A setting with no file starts with the empty map; it joins the IDE settings with its
         // first putData.
         if ( !isNew() )
         {
            Object2Dom o2d = Object2Dom.newInstance();
            // The map is replaced, so a map obtained earlier from getClientData no longer reflects
            // this setting.
            _clientData = (HashMap) o2d.toObject( getURL() );
            Ide.getSettings().addClientSetting( this );
            // The keys read are held by this setting, as putData registers them.
            for ( Iterator i = _clientData.keySet().iterator(); i.hasNext(); )
            {
               Ide.getSettings().setData( (String) i.next(), this );
            }
         }
         // This is reached only after a successful read. If toObject throws, the setting stays
         // closed and the next access tries again.
         _isOpen = true;
      }
   }

   /**
    * Get file's URL.
    * @return URL of the underlying file.
    */
   public URL getURL()
   {
      return _url;
   }

   /**
    * Set the URL to associate with this instance. The URL should correspond to
    * a valid physical file; there's no support here for in-memory persistence.
    * @param url URL of a client setting file
    */
   public void setURL( URL url )
   {
      _url = url;
   }

   /**
    * Does this correspond to a nonexistent file ? Note that this doesn't
    * mean the file is completely new. It could exist, but have 0 bytes.
    * @return boolean
    */
   public boolean isNew()
   {
      // A zero-byte file counts as existing, so open will try to read it.
      return !URLFileSystem.exists( getURL() );
   }

   protected Map getClientData()
   {
      try
      {
         ensureOpen();
      }
      catch ( Exception e )
      {
         Assert.printStackTrace( e );
      }
      // This is the internal map itself; changes made through it skip putData's registration with
      // the IDE settings.
      return _clientData;
   }

   public boolean isOpen()
   {
      return _isOpen;
   }

   public String getExtensionID()
   {
      return _extensionID;
   }

   public void putExtensionID( String extensionID )
   {
      _extensionID = extensionID;
   }

   public Object copyTo( Object object )
   {
      // A non-null target must be a ClientSetting or the cast throws ClassCastException.
      final ClientSetting other = object != null
            ? ( ClientSetting ) object
            : new ClientSetting();
      copyToImpl( other );
      return other;
   }

   protected final void copyToImpl( ClientSetting other )
   {
      // The open flag is copied too, so a copy of an unopened setting will still read its file on
      // first access.
      ModelUtil.deepCopy( _clientData, other._clientData );
      other._url = _url;
      other._isOpen = _isOpen;
      other._extensionID = _extensionID;
   }

   public boolean equals( final Object object )
   {
      boolean isEqual = false;
      if ( object != null && object.getClass() == this.getClass() )
      {
         final ClientSetting other = ( ClientSetting ) object;
         isEqual = equalsImpl( other );
      }
      return isEqual;
   }

   public int hashCode()
   {
      // Only the URL is hashed; equalsImpl also compares the URL, along with the other fields.
      return _url.hashCode();
   }

   /**
    * Register the component to receive Settings notifications.
    * @param ui UI to register.
    */
   public static void registerUI( Navigable ui )
   {
      IdeSettings.registerUI( ui );
   }

   /**
    * Deregister the component from receiving Settings notifications.
    * @param ui UI to deregister.
    */
   public static void deregisterUI( Navigable ui )
   {
      IdeSettings.deregisterUI( ui );
   }

   /**
    * Given an extensionID, get the matching ClientSetting for the default
    * preferences file. An already known ClientSetting for the same URL is
    * returned if one exists; otherwise a new one is created.
    * @param extensionID alias of extension that will own given client settings file
    * @return ClientSetting corresponding to given extension
    */
   public static ClientSetting findOrCreate( String extensionID )
   {
      return findOrCreate( extensionID, FILENAME );
   }

   /**
    * Given an extensionID and an simple asset name, get the matching
    * ClientSetting. An already known ClientSetting for the same URL is
    * returned if one exists; otherwise a new one is created.
    * @param extensionID alias of extension that will own given client settings file
    * @param filename the assumed simple file name relative to this extension
    * @return ClientSetting corresponding to given extension
    */
   public static ClientSetting findOrCreate( String extensionID,
                                             String filename )
   {

      // The file need not exist yet; the URL still points to where it belongs.
      ExtensionRegistry er = ExtensionRegistry.getOracleRegistry();
      URL url = URLFactory.newURL( er.getSystemDirectory( extensionID ),
                                   filename );

      // Reusing the known instance makes all callers share one set of data for a URL.
      ClientSetting setting = Ide.getSettings().findClientSetting( url );
      if ( setting == null )
      {
         setting = new ClientSetting( url );
         // The extension ID is set only on a newly created setting; a found one keeps its own.
         setting.putExtensionID( extensionID );
      }
      return setting;
   }

   protected final boolean equalsImpl( final ClientSetting other )
   {
      return ModelUtil.areEqual( _url, other._url ) &&
              ModelUtil.areEqual( _clientData, other._clientData ) &&
              ModelUtil.areEqual( _extensionID, other._extensionID );
   }

   protected ObjectStore getObjectStore()
   {
      // Created once on first use and then reused.
      if ( _objectStore == null )
      {
         _objectStore = Object2Dom.newInstance();
         _objectStore.setNamespaceURI( NAMESPACE_URI );
      }
      return _objectStore;
   }

   protected void ensureOpen() throws IOException
   {
      if ( !isOpen() )
      {
         open();
      }
   }
}
