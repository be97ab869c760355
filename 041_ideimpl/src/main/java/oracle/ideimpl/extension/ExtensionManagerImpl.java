package oracle.ideimpl.extension;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.logging.Level;

import javax.ide.extension.ElementEndContext;
import javax.ide.extension.ElementName;
import javax.ide.extension.ElementStartContext;
import javax.ide.extension.ElementVisitor;
import javax.ide.extension.Extension;
import javax.ide.extension.ExtensionHook;
import javax.ide.util.Version;
import javax.xml.parsers.SAXParserFactory;

import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.config.IdeSettings;
import oracle.ide.extension.ExtensionProcessorPlugin;
import oracle.ide.extension.Role;
import oracle.ide.extension.RoleManager;
import oracle.ide.panels.Navigable;
import oracle.ideimpl.resource.ExtensionManagerArb;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The IDE's extension registry. It reads the <code>META-INF/extension.xml</code> manifest of
 * each jar on the class path:
 * <pre>
 *   &lt;extension xmlns="http://jcp.org/jsr/198/extension-manifest" id="oracle.ideimpl" version="1.0"&gt;
 *     &lt;name&gt;IDE Implementation&lt;/name&gt;
 *     &lt;dependencies&gt;&lt;import&gt;oracle.ide&lt;/import&gt;&lt;/dependencies&gt;
 *     &lt;hook-handlers&gt;
 *       &lt;hook-handler tag-name="addins" namespace="..." handler-class="..."/&gt;
 *     &lt;/hook-handlers&gt;
 *     &lt;hooks&gt;
 *       &lt;addins xmlns="..."&gt;&lt;addin&gt;oracle.ideimpl.SomeAddin&lt;/addin&gt;&lt;/addins&gt;
 *     &lt;/hooks&gt;
 *   &lt;/extension&gt;
 * </pre>
 * Extensions are taken in dependency order; one whose dependencies are missing is not loaded.
 * The hook handlers of all loaded extensions are registered first, then the elements under
 * each extension's <code>hooks</code> are handed to the hook registered for their name.
 */
public final class ExtensionManagerImpl extends ExtensionRegistry {
  static final String MANIFEST = "META-INF/extension.xml";
  static final String NAMESPACE = "http://jcp.org/jsr/198/extension-manifest";

  private static final ElementName EXTENSION = new ElementName(NAMESPACE, "extension");
  private static final ElementName NAME = new ElementName(NAMESPACE, "name");
  private static final ElementName DEPENDENCIES = new ElementName(NAMESPACE, "dependencies");
  private static final ElementName IMPORT = new ElementName(NAMESPACE, "import");
  private static final ElementName HOOK_HANDLERS = new ElementName(NAMESPACE, "hook-handlers");
  private static final ElementName HOOK_HANDLER = new ElementName(NAMESPACE, "hook-handler");
  private static final ElementName HOOKS = new ElementName(NAMESPACE, "hooks");
  private static final String ROLES_DIR = "roles";
  private static final String INSTALLED_FILE = "extensions.properties";

  /**
   * A manifest read once for its header: the extension, its dependencies and hook handlers.
   */
  private static final class Manifest {
    URL url;
    Extension extension;
    List<String> dependencies = new ArrayList<String>();
    List<String[]> hookHandlers = new ArrayList<String[]>();
  }

  /**
   * Every extension read, in class path order.
   */
  private final Map<String, Extension> _allExtensions = new LinkedHashMap<String, Extension>();
  /**
   * Loaded extensions, in the order they were processed.
   */
  private final Map<String, Extension> _extensions = new LinkedHashMap<String, Extension>();
  private final Map<String, String> _notLoadedReasons = new HashMap<String, String>();
  private final Set<String> _newlyInstalled = new HashSet<String>();
  private final RoleManagerImpl _roleManager = new RoleManagerImpl();
  private final List<ElementName> _hookNames = new ArrayList<ElementName>();
  private List<ExtensionProcessorPlugin> _processorPlugins;
  private ClassLoader _loader;

  public ExtensionManagerImpl() {
    super();
  }

  /**
   * Reads the manifests the class loader finds and processes their extensions.
   */
  public synchronized void loadExtensions(ClassLoader loader) {
    _loader = loader;
    List<Manifest> manifests = new ArrayList<Manifest>();
    Map<String, Manifest> byId = new HashMap<String, Manifest>();
    try {
      for (Enumeration<URL> e = loader.getResources(MANIFEST); e.hasMoreElements(); ) {
        Manifest m = readHeader(e.nextElement());
        if (m == null) {
          continue;
        }
        Manifest first = byId.get(m.extension.getID());
        if (first != null) {
          getLogger().log(Level.WARNING, ExtensionManagerArb.format(
            ExtensionManagerArb.WARN_DUPLICATE_EXTENSION, m.extension.getID(),
            first.extension.getVersion(), m.extension.getVersion()));
          continue;
        }
        byId.put(m.extension.getID(), m);
        manifests.add(m);
        _allExtensions.put(m.extension.getID(), m.extension);
      }
    } catch (IOException e) {
      getLogger().log(Level.SEVERE, "Cannot list " + MANIFEST, e);
    }

    disableByRole(byId);
    List<Manifest> ordered = orderByDependencies(manifests, byId);

    for (Manifest m : ordered) {
      registerHookHandlers(m);
    }
    for (Manifest m : ordered) {
      read(m.url, new HooksVisitor(m.extension));
      _extensions.put(m.extension.getID(), m.extension);
      markLoaded(m.extension.getID());
    }
    rememberInstalled();
  }

  /**
   * Reads the roles (the role files in the roles directory of the IDE home) and leaves out the
   * extensions the user's role disables.
   */
  private void disableByRole(Map<String, Manifest> byId) {
    List<File> dirs = new ArrayList<File>();
    File rolesDir = new File(Ide.getHomeDirectory(), ROLES_DIR);
    if (rolesDir.isDirectory()) {
      dirs.add(rolesDir);
    }
    _roleManager.loadRoles(dirs);
    // The user chooses the role of the next start on this preferences page.
    IdeSettings.registerUI(new Navigable(
      ExtensionManagerArb.getString(ExtensionManagerArb.ROLE_PREFERENCES_PAGE),
      RolePreferencePage.class));
    RolePreferences prefs = _roleManager.getRolePreferences();
    String selected = prefs != null ? prefs.getSelectedRoleId() : null;
    for (Role role : _roleManager.getRoles()) {
      if (role.getId().equals(selected)) {
        _roleManager.setActiveRole(role);
        for (String id : _roleManager.getDisabledExtensions(role)) {
          if (byId.containsKey(id)) {
            _notLoadedReasons.put(id, String.format(
              ExtensionManagerArb.getString(ExtensionManagerArb.DISABLED_ROLE), role.getName()));
          }
        }
      }
    }
  }

  /**
   * Notes which loaded extensions were not there (in that version) at the last start, and keeps
   * the list of loaded extensions for the next one.
   */
  private void rememberInstalled() {
    File file = new File(Ide.getSystemDirectory(), INSTALLED_FILE);
    Properties previous = new Properties();
    if (file.exists()) {
      try {
        InputStream in = new FileInputStream(file);
        try {
          previous.load(in);
        } finally {
          in.close();
        }
      } catch (IOException e) {
        getLogger().log(Level.WARNING, "Cannot read " + file, e);
      }
    }
    Properties current = new Properties();
    for (Extension ext : _extensions.values()) {
      String version = ext.getVersion().toString();
      if (!version.equals(previous.getProperty(ext.getID()))) {
        _newlyInstalled.add(ext.getID());
      }
      current.setProperty(ext.getID(), version);
    }
    try {
      file.getParentFile().mkdirs();
      OutputStream out = new FileOutputStream(file);
      try {
        current.store(out, "Extensions loaded at the last start");
      } finally {
        out.close();
      }
    } catch (IOException e) {
      getLogger().log(Level.WARNING, "Cannot write " + file, e);
    }
  }

  /**
   * Puts each extension after the ones it imports. An extension with a dependency that is not
   * there (or not loadable) is left out and its reason kept.
   */
  private List<Manifest> orderByDependencies(List<Manifest> manifests,
                                             Map<String, Manifest> byId) {
    List<Manifest> ordered = new ArrayList<Manifest>();
    Map<String, Boolean> state = new HashMap<String, Boolean>();
    for (Manifest m : manifests) {
      visit(m, byId, state, ordered);
    }
    return ordered;
  }

  /**
   * Returns true if the extension can be loaded; state holds FALSE while an extension is being
   * visited (a cycle is broken there) and TRUE once it is placed.
   */
  private boolean visit(Manifest m, Map<String, Manifest> byId, Map<String, Boolean> state,
                        List<Manifest> ordered) {
    String id = m.extension.getID();
    if (state.containsKey(id) || _notLoadedReasons.containsKey(id)) {
      return !_notLoadedReasons.containsKey(id) && Boolean.TRUE.equals(state.get(id));
    }
    state.put(id, Boolean.FALSE);
    List<String> missing = new ArrayList<String>();
    for (String dep : m.dependencies) {
      Manifest d = byId.get(dep);
      if (d == null) {
        getManifestLogger().log(Level.SEVERE, id + ": " +
          ExtensionManagerArb.format(ExtensionManagerArb.FATAL_DEP_NOT_FOUND, dep));
        missing.add(dep);
      } else if (!visit(d, byId, state, ordered)) {
        missing.add(dep);
      }
    }
    if (!missing.isEmpty()) {
      _notLoadedReasons.put(id, String.format(
        ExtensionManagerArb.getString(ExtensionManagerArb.DISABLED_DEPS), missing));
      return false;
    }
    ordered.add(m);
    state.put(id, Boolean.TRUE);
    return true;
  }

  private void registerHookHandlers(Manifest m) {
    for (String[] handler : m.hookHandlers) {
      String tagName = handler[0];
      String namespace = handler[1];
      String className = handler[2];
      try {
        Class type = Class.forName(className, true, _loader);
        Constructor ctor = type.getDeclaredConstructor();
        ctor.setAccessible(true);
        ExtensionHook hook = (ExtensionHook)ctor.newInstance();
        ElementName name = new ElementName(namespace, tagName);
        registerHook(name, hook);
        _hookNames.add(name);
      } catch (Throwable t) {
        if (t instanceof ThreadDeath)
          throw (ThreadDeath)t;
        getManifestLogger().log(Level.SEVERE, m.extension.getID() +
          ": cannot create hook handler " + className, t);
      }
    }
  }

  /**
   * Reads the extension's id, version, name, dependencies and hook handlers; returns null if
   * the manifest cannot be read or has no id.
   */
  private Manifest readHeader(URL url) {
    Manifest m = new Manifest();
    m.url = url;
    read(url, new HeaderVisitor(m));
    if (m.extension == null) {
      getManifestLogger().log(Level.SEVERE, url + ": not an extension manifest with an id");
      return null;
    }
    return m;
  }

  private void read(URL url, ElementVisitor rootVisitor) {
    InputStream in = null;
    try {
      in = url.openStream();
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(true);
      InputSource source = new InputSource(in);
      source.setSystemId(url.toExternalForm());
      factory.newSAXParser().parse(source, new ManifestHandler(rootVisitor));
    } catch (Exception e) {
      getManifestLogger().log(Level.SEVERE, "Cannot read " + url, e);
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          // Nothing was written; the manifest is read already.
        }
      }
    }
  }

  /**
   * Drives the element context and the visitors from the parser's events. An element gets the
   * visitor its parent registered for it (the root element gets the root visitor); elements
   * without a visitor are skipped with everything inside them.
   */
  private final class ManifestHandler extends DefaultHandler {
    private final ElementVisitor _rootVisitor;
    private final IDEElementContext _context = new IDEElementContext();
    private final List<ElementVisitor> _visitors = new ArrayList<ElementVisitor>();
    private final List<StringBuilder> _texts = new ArrayList<StringBuilder>();
    private Locator _locator;
    private int _skipDepth = 0;

    ManifestHandler(ElementVisitor rootVisitor) {
      _rootVisitor = rootVisitor;
    }

    public void setDocumentLocator(Locator locator) {
      _locator = locator;
    }

    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) {
      if (_skipDepth > 0) {
        _skipDepth++;
        return;
      }
      ElementName name = new ElementName(uri, localName);
      ElementVisitor visitor = _visitors.isEmpty() ?
        (EXTENSION.equals(name) ? _rootVisitor : null) : _context.getChildVisitor(name);
      if (visitor == null) {
        _skipDepth = 1;
        return;
      }
      Map<String, String> attrs = new HashMap<String, String>();
      for (int i = 0; i < attributes.getLength(); i++) {
        attrs.put(attributes.getLocalName(i).length() > 0 ?
                  attributes.getLocalName(i) : attributes.getQName(i),
                  attributes.getValue(i));
      }
      _context.beginElement(name, attrs);
      _context.getScopeData().put("xml.locator", _locator);
      _visitors.add(visitor);
      _texts.add(new StringBuilder());
      visitor.start(_context);
    }

    public void characters(char[] ch, int start, int length) {
      if (_skipDepth == 0 && !_texts.isEmpty()) {
        _texts.get(_texts.size() - 1).append(ch, start, length);
      }
    }

    public void endElement(String uri, String localName, String qName) {
      if (_skipDepth > 0) {
        _skipDepth--;
        return;
      }
      int last = _visitors.size() - 1;
      _context.setText(_texts.remove(last).toString());
      ElementVisitor visitor = _visitors.remove(last);
      try {
        visitor.end(_context);
      } finally {
        _context.endElement();
      }
    }
  }

  /**
   * Reads the manifest's header into a Manifest.
   */
  private final class HeaderVisitor extends ElementVisitor {
    private final Manifest _manifest;

    HeaderVisitor(Manifest manifest) {
      _manifest = manifest;
    }

    public void start(ElementStartContext context) {
      String id = context.getAttributeValue("id");
      if (id == null || id.trim().length() == 0) {
        log(context, Level.SEVERE, "Missing required attribute 'id'.");
        return;
      }
      String version = context.getAttributeValue("version");
      Version v;
      try {
        v = new Version(version != null ? version : "0");
      } catch (NumberFormatException e) {
        log(context, Level.SEVERE, "Bad version '" + version + "'.");
        v = new Version("0");
      }
      _manifest.extension = new Extension(id.trim(), v);
      context.getScopeData().put("extension", _manifest.extension);

      context.registerChildVisitor(NAME, new ElementVisitor() {
        public void end(ElementEndContext c) {
          _manifest.extension.setName(c.getText().trim());
        }
      });
      context.registerChildVisitor(DEPENDENCIES, new ElementVisitor() {
        public void start(ElementStartContext c) {
          c.registerChildVisitor(IMPORT, new ElementVisitor() {
            public void end(ElementEndContext ic) {
              _manifest.dependencies.add(ic.getText().trim());
            }
          });
        }
      });
      context.registerChildVisitor(HOOK_HANDLERS, new ElementVisitor() {
        public void start(ElementStartContext c) {
          c.registerChildVisitor(HOOK_HANDLER, new ElementVisitor() {
            public void start(ElementStartContext hc) {
              String tagName = hc.getAttributeValue("tag-name");
              String className = hc.getAttributeValue("handler-class");
              if (tagName == null || className == null) {
                log(hc, Level.SEVERE, "Missing attribute 'tag-name' or 'handler-class'.");
                return;
              }
              String namespace = hc.getAttributeValue("namespace");
              _manifest.hookHandlers.add(new String[] { tagName.trim(),
                namespace != null ? namespace.trim() : NAMESPACE, className.trim() });
            }
          });
        }
      });
    }
  }

  /**
   * Hands each element under the manifest's hooks to the hook registered for its name.
   */
  private final class HooksVisitor extends ElementVisitor {
    private final Extension _extension;

    HooksVisitor(Extension extension) {
      _extension = extension;
    }

    public void start(ElementStartContext context) {
      context.getScopeData().put("extension", _extension);
      // Classes the hooks name are loaded by the loader the manifests came from.
      context.getScopeData().put("classLoader", _loader);
      // The bundle the hooks' rskey attributes name (the extension's rsbundleclass).
      context.getScopeData().put("rsbundleclass", context.getAttributeValue("rsbundleclass"));
      context.registerChildVisitor(HOOKS, new ElementVisitor() {
        public void start(ElementStartContext c) {
          for (ElementName name : _hookNames) {
            c.registerChildVisitor(name, getHook(name));
          }
        }
      });
    }
  }

  /**
   * Returns every extension found, loaded or not, in class path order.
   */
  public synchronized Collection getAllExtensions() {
    return Collections.unmodifiableCollection(new ArrayList<Extension>(_allExtensions.values()));
  }

  /**
   * Returns the loaded extensions, in the order they were processed.
   */
  public synchronized Collection getExtensions() {
    return Collections.unmodifiableCollection(new ArrayList<Extension>(_extensions.values()));
  }

  /**
   * Returns the extension with the ID (loaded or not), or null.
   */
  public synchronized Extension findExtension(String extensionId) {
    return _allExtensions.get(extensionId);
  }

  /**
   * True if the extension was not loaded (in its present version) at the last start.
   */
  public synchronized boolean isNewlyInstalled(String extensionId) {
    return _newlyInstalled.contains(extensionId);
  }

  public RoleManager getRoleManager() {
    return _roleManager;
  }

  /**
   * Returns the extension ID a jar file name stands for: the name without ".jar" and without
   * a trailing version, so "oracle.ide.db.11.1.jar" gives "oracle.ide.db".
   */
  public static String getExtensionIdFromFilename(String fileName) {
    String name = fileName;
    if (name.toLowerCase().endsWith(".jar")) {
      name = name.substring(0, name.length() - 4);
    }
    int end = name.length();
    while (end > 0) {
      int dot = name.lastIndexOf('.', end - 1);
      if (dot < 0 || !isNumber(name.substring(dot + 1, end))) {
        break;
      }
      end = dot;
    }
    return name.substring(0, end);
  }

  private static boolean isNumber(String s) {
    if (s.length() == 0) {
      return false;
    }
    for (int i = 0; i < s.length(); i++) {
      if (!Character.isDigit(s.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns why the extension was not loaded.
   */
  public synchronized String getNotLoadedReason(String extensionId) {
    String reason = _notLoadedReasons.get(extensionId);
    return reason != null ? reason :
      ExtensionManagerArb.getString(ExtensionManagerArb.EXTENSION_NOT_LOADED);
  }

  /**
   * Returns the plugins that expand the macros of manifests, found as services of the class
   * loader the manifests came from.
   */
  public synchronized List<ExtensionProcessorPlugin> getProcessorPlugins() {
    if (_processorPlugins == null) {
      _processorPlugins = new ArrayList<ExtensionProcessorPlugin>();
      ClassLoader loader = _loader != null ? _loader : getClass().getClassLoader();
      for (Iterator<ExtensionProcessorPlugin> i =
             ServiceLoader.load(ExtensionProcessorPlugin.class, loader).iterator();
           i.hasNext(); ) {
        _processorPlugins.add(i.next());
      }
    }
    return _processorPlugins;
  }
}
