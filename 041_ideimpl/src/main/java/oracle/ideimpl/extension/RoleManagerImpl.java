/*
 * Keeps the IDE's list of roles and the user's role preferences. loadRoles scans each given
 * directory once for .xml files and parses each one through loadRole and RoleVisitor into a
 * RoleDefinition held in _roles. getRoles, getDisabledExtensions and getRoleFile answer from that
 * list, so loadRoles must run first. Preferences are loaded lazily from a roleprefs.xml file under
 * the system directory by getRolePreferences and written back by saveRolePreferences, both using
 * XMLNS as the namespace. setActiveRole records the active role and copies its id into those
 * preferences.
 */
package oracle.ideimpl.extension;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ide.Ide;
import oracle.ide.Version;
import oracle.ide.extension.Role;
import oracle.ide.extension.RoleManager;
import oracle.ide.marshal.xml.HashStructureIO;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.data.HashStructure;
import oracle.javatools.xml.esax.ElementEndContext;
import oracle.javatools.xml.esax.ElementHandler;
import oracle.javatools.xml.esax.ElementStartContext;
import oracle.javatools.xml.esax.XMLLocator;
import oracle.javatools.xml.esax.spi.ExtensibleSAXParser;

import org.xml.sax.InputSource;

final class RoleManagerImpl extends RoleManager
{
  @Override
  public Role getActiveRole()
  {
    return _activeRole;
  }


  /**
   * Writes to _rolePreferences directly, so getRolePreferences must have loaded it before this is
   * called.
   */
  void setActiveRole(Role activeRole)
  {
    _activeRole = activeRole;
    // always update role prefs
    _rolePreferences.setSelectedRoleId(activeRole.getId());
  }


  /**
   * Returns the URL of the role preferences file (roleprefs.xml) in a
   * version-specific subdirectory of the system directory.
   */
  private URL getRolePreferencesURL()
  {
    // Putting Version.VER_FULL in the directory name gives each full IDE version its own file,
    // e.g. <system dir>/_oracle.ide.rolemgr.<VER_FULL>/roleprefs.xml.
    final File rolePrefsFile = new File(Ide.getSystemDirectory() + 
                                        "/_oracle.ide.rolemgr." +
                                        Version.VER_FULL + "/",
                                        "roleprefs.xml");    
    return URLFactory.newURL(rolePrefsFile.getPath());
  }

  
  /**
   * Get the role preferences, lazy-loading if necessary.
   */
  RolePreferences getRolePreferences()
  {
    // Only the first successful call builds the instance; later calls return the cached one.
    if (_rolePreferences == null)
    {
      HashStructure hs;
      
      final URL rolePrefs = getRolePreferencesURL();
      if (URLFileSystem.exists(rolePrefs))
      {
        try 
        {
          // The file's root element must be role-preferences in XMLNS, the same name and namespace
          // saveRolePreferences writes.
          hs = (HashStructure)new HashStructureIO(XMLNS, "role-preferences").load(rolePrefs);
          _rolePreferences = RolePreferences.getInstance(hs);
        }
        catch (IOException ioe) 
        {
          // On failure the field stays null, so the next call tries the file again.
          ioe.printStackTrace();
        }
      }
      else 
      {
        // With no file on disk, the instance comes from the no-argument getInstance and nothing is
        // written until saveRolePreferences runs.
        _rolePreferences = RolePreferences.getInstance();
      }
    }
    return _rolePreferences;
  }


  /**
   * Saves the current role preferences to the system directory.
   */
  void saveRolePreferences()
  {
    try
    {
      // Like setActiveRole, this reads _rolePreferences directly and so expects getRolePreferences
      // to have run; an I/O failure is only printed and not passed to the caller.
      final HashStructureIO saveResults = new HashStructureIO(XMLNS, "role-preferences");
      final URL rolePrefsURL = getRolePreferencesURL();  
      saveResults.save(rolePrefsURL, _rolePreferences.getHash());
    }
    catch (IOException ioe) 
    {
      ioe.printStackTrace();
    }
  }


  /**
   * Load roles from the specified role directories.  Only files ending in
   * '.xml' (case-insensitive) are examined.
   * @param rolesPath Collection of File objects
   */
  void loadRoles(Collection<File> rolesPath)
  {
    if (rolesPath == null)
    {
      throw new NullPointerException("rolesDirectory is null");
    }
    if (_rolesLoaded)
    {
      throw new IllegalStateException("Roles already loaded");
    }
    // The flag is set before scanning, so a second call throws even if every file failed to load.
    _rolesLoaded = true;
    for (File rolesDirectory : rolesPath)
    {
      final File[] files = rolesDirectory.listFiles();
      // listFiles gives null when the entry is not a directory or cannot be read, and such entries
      // are skipped.
      if (files == null)
      {
        continue;
      }
      for (File file : files)
      {
        // Lower-casing makes the suffix test case-insensitive, so a file named Dev.XML is read.
        if (file.getName().toLowerCase().endsWith(".xml"))
        {
          try
          {
            final RoleDefinition def = loadRole(file);
            _roles.add(def);
          }
          catch (IOException ioe)
          {
            // A bad file is logged and skipped, so the remaining roles still load.
            LOG.log(Level.SEVERE, "Failed to load role file " + file);
          }
        }
      }
    }
  }


  List<Role> getRoles()
  {
    if (!_rolesLoaded)
    {
      throw new IllegalStateException("Must load roles first.");
    }
    // Builds a new list of Role objects in load order and wraps it read-only, so callers cannot
    // change _roles.
    final List<Role> roles = new ArrayList<Role>(_roles.size());
    for (RoleDefinition rd : _roles)
    {
      roles.add(rd.getRole());
    }
    return Collections.unmodifiableList(roles);
  }


  List<String> getDisabledExtensions(Role role)
  {
    if (role == null)
    {
      throw new NullPointerException("role is null");
    }
    // Matches by identity, so the role must be an instance from getRoles; RoleManager.NO_ROLE is
    // never added to _roles and so leads to the exception below.
    for (RoleDefinition rd : _roles)
    {
      if (rd.getRole() == role)
      {
        return rd.getDisabledExtensions();
      }
    }
    throw new IllegalArgumentException("Unknown role; " + role);
  }


  File getRoleFile(Role role)
  {
    // Also matches by identity, but an unknown role, NO_ROLE included, gives null rather than an
    // exception.
    for (RoleDefinition rd : _roles)
    {
      if (rd.getRole() == role)
      {
        return rd.getFile();
      }
    }
    return null;
  }


  static RoleDefinition loadRole(final File roleFile) throws IOException
  {
    try
    {
      final ExtensibleSAXParser parser = new ExtensibleSAXParser();
      final RoleVisitor rv = new RoleVisitor();
      // The visitor is registered only for a role root element in XMLNS.
      parser.getContext().registerChildHandler(XMLNS, "role", rv);
      parser.parse(new XMLLocator(null)
      {
        @Override
        public InputSource createInputSource() throws IOException
        {
          return new InputSource(new FileInputStream(roleFile));
        }
      });

      // Checks run in order: a missing id attribute fails first, then any version other than
      // exactly 1.0, such as 1.1 or no version at all.
      if (rv.getRole() == null)
      {
        throw new IOException(roleFile + ": role does not specify an id");
      }
      else if (!"1.0".equals(rv.getVersion()))
      {
        throw new IOException(roleFile + ": role version '" +
                              rv.getVersion() + "' not recognized.");
      }
      else
      {
        return new RoleDefinition(rv.getRole(), 
                                  roleFile,
                                  rv.getExtensions());
      }
      
    }
    catch (Exception e)
    {
      // Every failure lands here, the two IOExceptions above included, and is rewrapped with the
      // original as its cause.
      final IOException ioe = new IOException("Failed to parse role " + roleFile);
      ioe.initCause(e);
      throw ioe;
    }
  }


  /**
   * Collects one role element's data in a single parse. handleStart reads the id and version
   * attributes and registers handlers for the nested name, description and disabled-extensions
   * elements, and those handlers fill the fields. handleEnd builds the Role when the role element
   * closes, and leaves it null if no id attribute was given.
   */
  @SuppressWarnings("oracle.jdeveloper.java.nested-assignment")
  private static final class RoleVisitor extends ElementHandler
  {
    private void initialize()
    {
      _extensions = new ArrayList<String>();
      _role = null;
    }


    private RoleVisitor()
    {
      initialize();
    }


    @Override
    public void handleStart(ElementStartContext context)
    {
      _id = context.getAttributeValue("id");
      _version = context.getAttributeValue("version");
      
      // register handlers for nested elements
      context.registerChildHandler(RoleManagerImpl.XMLNS,
                                   "name",
                                   new ElementHandler()
                                   {
                                     public void handleEnd(ElementEndContext context)
                                     {
                                       _name = context.getText().trim();
                                     }
                                   });
      
      context.registerChildHandler(RoleManagerImpl.XMLNS,
                                   "description",
                                   new ElementHandler()
                                   {
                                     public void handleEnd(ElementEndContext context)
                                     {
                                       _description = context.getText().trim();
                                     }
                                   });
      
      final ElementHandler extensionHandler = new ElementHandler()
      {
        public void handleStart(ElementStartContext context)
        {
          final String extensionId = context.getAttributeValue("refid");
          // An extension element without a refid attribute adds nothing.
          if (extensionId != null)
          {
            _extensions.add(extensionId);
          }
        }
      };
      // Extension entries are picked up only inside disabled-extensions, because their handler is
      // registered from that element's start.
      context.registerChildHandler(RoleManagerImpl.XMLNS,
                                   "disabled-extensions",
                                   new ElementHandler()
                                   {
                                     public void handleStart(ElementStartContext context)
                                     {
                                       context.registerChildHandler(RoleManagerImpl.XMLNS,
                                                                    "extension",
                                                                    extensionHandler);
                                     }
                                   });
    }


    @Override
    public void handleEnd(ElementEndContext context)
    {
      if (_id != null) 
      {
        // Example: <role id="a" version="1.0"> with no name or description gives Role("a", "a",
        // "").
        final String name = (_name == null) ? _id : _name;
        final String description = (_description == null) ? "" : _description;
        _role = new Role(_id, name, description);
      }
    }


    String getVersion()
    {
      return _version;
    }


    Role getRole()
    {
      return _role;
    }


    List<String> getExtensions()
    {
      return _extensions;
    }


    private String      _id;
    private String      _name;
    private String      _description;
    private String      _version;
    private List<String>  _extensions;
    private Role        _role;
  }

  
  /**
   * Fixed pairing of a parsed Role with its source file and its disabled extension ids; the list
   * is the visitor's own list, passed on as is.
   */
  static final class RoleDefinition
  {
    private RoleDefinition(Role role,
                  File roleFile,
                  List<String> disabledExtensions)
    {
      _role = role;
      _roleFile = roleFile;
      _disabledExtensions = disabledExtensions;
    }

    public Role getRole()
    {
      return _role;
    }

    public File getFile()
    {
      return _roleFile;
    }

    public List<String> getDisabledExtensions()
    {
      return _disabledExtensions;
    }

    private final Role        _role;
    private final File        _roleFile;
    private final List<String>  _disabledExtensions;
  }
  

  private void initialize()
  {
    _roles = new ArrayList<RoleDefinition>();
    _rolesLoaded = false;
    // Until setActiveRole is called, the active role is RoleManager.NO_ROLE.
    _activeRole = RoleManager.NO_ROLE;
  }


  private List<RoleDefinition>  _roles;
  private boolean             _rolesLoaded;
  private static final String   XMLNS = "http://xmlns.oracle.com/ide/roles";
  private RolePreferences       _rolePreferences;
  private Role _activeRole;


  RoleManagerImpl()
  {
    super();
    initialize();
  }


  private static final Logger LOG =
    Logger.getLogger(RoleManagerImpl.class.getName());
}
