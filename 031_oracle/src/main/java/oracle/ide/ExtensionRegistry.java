package oracle.ide;

import java.io.File;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.ide.extension.ElementName;
import javax.ide.extension.Extension;
import javax.ide.extension.ExtensionHook;
import javax.ide.util.Version;

import oracle.ide.extension.RoleManager;

import oracle.ide.net.URLFactory;

/**
 * The IDE's extension registry: it knows the hooks registered for manifest elements, the
 * extensions loaded, and where each extension keeps its settings. An extension's settings live
 * in <code>&lt;system directory&gt;/&lt;extension id&gt;</code>; the system directory is the
 * <code>ide.system.dir</code> property, or <code>~/.dbide/system</code>.
 */
public class ExtensionRegistry extends javax.ide.extension.ExtensionRegistry
{
  private final Map _hooks = new HashMap();
  private final Set _loaded = new HashSet();
  private final Logger _logger = Logger.getLogger("oracle.ide.extension");
  private final Logger _manifestLogger = Logger.getLogger("oracle.ide.extension.manifest");

  protected ExtensionRegistry()
  {
  }

  /**
   * Returns the IDE's registry, installing a plain one the first time if none was set.
   */
  public static synchronized ExtensionRegistry getOracleRegistry()
  {
    javax.ide.extension.ExtensionRegistry registry;
    try
    {
      registry = getExtensionRegistry();
    }
    catch (IllegalStateException e)
    {
      registry = new ExtensionRegistry();
      setExtensionRegistry(registry);
    }
    return (ExtensionRegistry) registry;
  }

  public static synchronized void setOracleRegistry(ExtensionRegistry registry)
  {
    setExtensionRegistry(registry);
  }

  public synchronized ExtensionHook getHook(ElementName name)
  {
    return (ExtensionHook) _hooks.get(name);
  }

  public synchronized void registerHook(ElementName name, ExtensionHook hook)
  {
    _hooks.put(name, hook);
  }

  /**
   * Returns the hook for the element as an IdeHook, or null.
   */
  public IdeHook getIdeHook(ElementName name)
  {
    ExtensionHook hook = getHook(name);
    return hook instanceof IdeHook ? (IdeHook) hook : null;
  }

  public synchronized boolean isLoaded(String extensionId)
  {
    return _loaded.contains(extensionId);
  }

  public synchronized void markLoaded(String extensionId)
  {
    _loaded.add(extensionId);
  }

  public Logger getLogger()
  {
    return _logger;
  }

  public Logger getManifestLogger()
  {
    return _manifestLogger;
  }

  /**
   * Returns the directory URL where the extension keeps its user settings, made if missing.
   */
  public URL getSystemDirectory(String extensionId)
  {
    File dir = new File(getSystemRoot(), extensionId);
    dir.mkdirs();
    return URLFactory.newDirURL(dir.getAbsolutePath());
  }

  /**
   * Returns the directory the extension was installed in; by default the IDE's home (the
   * <code>ide.home.dir</code> property or the working directory).
   */
  public File getInstallDirectory(Extension extension)
  {
    return new File(System.getProperty("ide.home.dir", System.getProperty("user.dir")));
  }

  /**
   * Returns the directory where the given version of the extension keeps its user settings.
   */
  public URL getSystemDirectory(String extensionId, Version version)
  {
    return getSystemDirectory(extensionId);
  }

  /**
   * Returns every extension found; this plain registry knows none.
   */
  public Collection getAllExtensions()
  {
    return Collections.EMPTY_LIST;
  }

  /**
   * Returns the extensions loaded; this plain registry loads none.
   */
  public Collection getExtensions()
  {
    return Collections.EMPTY_LIST;
  }

  /**
   * Returns the extension with the ID, or null.
   */
  public Extension findExtension(String id)
  {
    for (java.util.Iterator i = getExtensions().iterator(); i.hasNext(); )
    {
      Extension e = (Extension) i.next();
      if (e.getID().equals(id))
      {
        return e;
      }
    }
    return null;
  }

  /**
   * Returns true if the extension was installed since the IDE last ran.
   */
  public boolean isNewlyInstalled(String extensionId)
  {
    return false;
  }

  /**
   * Returns the manager of the user's role; this plain registry knows no roles.
   */
  public RoleManager getRoleManager()
  {
    return null;
  }

  static File getSystemRoot()
  {
    String dir = System.getProperty("ide.system.dir");
    if (dir == null)
    {
      dir = System.getProperty("user.home") + File.separator + ".dbide" +
        File.separator + "system";
    }
    return new File(dir);
  }
}
