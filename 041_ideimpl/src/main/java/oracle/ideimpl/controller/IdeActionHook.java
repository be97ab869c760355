/*
 * Turns the actions element of an extension manifest into pending action definitions and later
 * installs each one as a singleton IdeAction. The hook registers a visitor for each action child.
 * That visitor creates a DeclarativeAction and a DeclarativeResolver, stores both in scope data
 * under two keys, and registers visitors for the properties, controller-class and command-class
 * children, which read those keys back. Property values are stored raw, as strings, URLs or
 * resource-bundle references, and are converted to typed values only when the resolver's get is
 * called. installActions runs after parsing; it binds each definition to a command id and then
 * empties the map.
 */
package oracle.ideimpl.controller;

import java.awt.MediaTracker;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ide.extension.ElementContext;
import javax.ide.extension.ElementEndContext;
import javax.ide.extension.ElementName;
import javax.ide.extension.ElementStartContext;
import javax.ide.extension.ElementVisitor;
import javax.ide.extension.ExtensionHook;
import javax.ide.extension.MetaClassVisitor;
import javax.ide.net.URIFactory;
import javax.ide.net.VirtualFileSystem;
import javax.ide.util.MetaClass;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.PropertyResolver;
import oracle.ide.feedback.FeedbackManager;
import oracle.ide.javaxide.Util;

/**
 * This extension hook handles the declarative definitions of singleton IDE actions.  Each
 * declarative definition implicitly defines a singleton IdeAction.  The action is registered
 * under a name (unique identifier string), and the nested property elements define properties
 * of the action.  Finally, the action element can declare controller and command
 * class names.
 */
public final class IdeActionHook extends ExtensionHook {
  private static final Logger LOGGER = Logger.getLogger(IdeActionHook.class.getName());
  public static final ElementName ELEMENT =
    new ElementName("http://xmlns.oracle.com/jdeveloper/1013/extension",
                "actions");
  private static final ElementName ACTION =
    new ElementName("http://xmlns.oracle.com/jdeveloper/1013/extension",
                "action");
  private static final ElementName PROPERTIES =
    new ElementName("http://xmlns.oracle.com/jdeveloper/1013/extension",
                "properties");
  private static final ElementName PROPERTY =
    new ElementName("http://xmlns.oracle.com/jdeveloper/1013/extension",
                "property");
  private static final ElementName CONTROLLER_CLASS =
    new ElementName("http://xmlns.oracle.com/jdeveloper/1013/extension",
                "controller-class");
  private static final ElementName COMMAND_CLASS =
    new ElementName("http://xmlns.oracle.com/jdeveloper/1013/extension",
                "command-class");
  /**
   * Scope-data keys that ActionVisitor writes and the nested visitors read, so that each child
   * element reaches the action and resolver of its enclosing action element.
   */
  private static final String KEY_ACTION = "oide_action";
  private static final String KEY_RESOLVER = "oide_action_resolver";

  private ElementVisitor _actionVisitor;
  private ElementVisitor _propertiesVisitor;
  private ElementVisitor _propertyVisitor;
  private ElementVisitor _controllerVisitor;
  private ElementVisitor _commandClassVisitor;

  /**
   * Pending definitions keyed by trimmed id; filled during parsing and emptied by installActions.
   */
  private Map<String, DeclarativeAction> _actions;

  private void initialize() {
    _actionVisitor = new ActionVisitor();
    _propertiesVisitor = new PropertiesVisitor();
    _propertyVisitor = new PropertyVisitor();
    _controllerVisitor = new ControllerVisitor();
    _commandClassVisitor = new CommandClassVisitor();

    _actions = new HashMap<String, DeclarativeAction>();
  }


  /**
   * Only action children get a visitor here; any other element under actions is not handled by
   * this hook.
   */
  public void start(ElementStartContext context) {
    context.registerChildVisitor(ACTION, _actionVisitor);
  }

  public void end(ElementEndContext context) {
  }

  /**
   * Iterates a HashMap, so the order in which different actions are installed is not defined.
   */
  public void installActions() {
    for (DeclarativeAction action : _actions.values()) {
      action.installAction();
    }
    // clear the map so that we don't install actions more than once.
    _actions.clear();
  }

  /**
   * The visitors are built once and reused for every matching element, so per-element state has to
   * live in scope data, or in fields reset at each start.
   */
  public IdeActionHook() {
    initialize();
  }
/**
 * The visitor for the
 * <action id=""> element.  This element defines one action. We don't interpret
 * any global data here, but we do set up the scope data at this point
 * (e.g. begin definition of the set of properties associated with this
 * action, and its controller and command classes).
 *
 */
  private final class ActionVisitor extends ElementVisitor {

    public void start(ElementStartContext context) {
      String id = context.getAttributeValue("id");
      // The id is trimmed before use, so " foo " and "foo" name the same action, and an
      // all-whitespace id is rejected.
      if (id == null || (id=id.trim()).length() == 0) {
        log(context, Level.SEVERE, "Missing required attribute 'id'.");
        return;
      }
      // The first definition of an id wins; a rejected action element registers no child visitors,
      // so its children are ignored.
      if (_actions.containsKey(id)) {
        log(context, Level.SEVERE, "Duplicate action id: "+id);
        return;
      }
      Integer cmdIdInteger = Ide.findCmdID(id);
      // An id the IDE already knows is rejected only when its command id is above 80; an unknown
      // id, or one mapping to 80 or less, still passes.
      if (cmdIdInteger != null && cmdIdInteger.intValue() > 80) {
        log(context, Level.SEVERE, "Duplicate action id: "+id);
        return;
      }
      DeclarativeAction action = new DeclarativeAction(id);
      _actions.put(id, action);
      // Both values come from scope data set by enclosing elements and may be null; a null loader
      // is replaced later inside getBundle.
      ClassLoader cl = (ClassLoader)context.getScopeData().get("classLoader");
      String bundleClass = (String)context.getScopeData().get("rsbundleclass");
      DeclarativeResolver resolver = new DeclarativeResolver(cl, bundleClass);
      action.setPropertyResolver(resolver);

      // Nested visitors find the action and resolver through these two keys, so they must be
      // stored before the children are visited.
      context.getScopeData().put(KEY_RESOLVER, resolver);
      context.getScopeData().put(KEY_ACTION, action);
      context.registerChildVisitor(PROPERTIES, _propertiesVisitor);
      context.registerChildVisitor(CONTROLLER_CLASS, _controllerVisitor);
      context.registerChildVisitor(COMMAND_CLASS, _commandClassVisitor);
    }
    public void end(ElementEndContext context) {
      super.end(context);
    }
  }
/**
 * We just hit the <properties> element. Just associate the property
 * visitor, there's nothing else to do at the start or end.
 */
  private final class PropertiesVisitor extends ElementVisitor {
    public void start(ElementStartContext context) {
      context.registerChildVisitor(PROPERTY, _propertyVisitor);
    }
  }
/**
 * Handle the <property name='' rskey=''> element. We reject the
 * property if there's no name, and do the resolution on the end
 * because there's no text to retrieve until end.
 */
  private final class PropertyVisitor extends ElementVisitor {
    private String _rskey;
    private String _name;

    private void initialize() {
      _rskey = null;
      _name = null;
    }

    public void start(ElementStartContext context) {
      // Reset at each start because the same instance handles every property element; without it a
      // nameless property would reuse the previous name.
      _rskey = null;
      _name = null;

      String name = context.getAttributeValue("name");
      if (name == null || (name=name.trim()).length() == 0) {
        log(context, Level.SEVERE, "Missing required attribute 'name'.");
        return;
      }
      this._name = name;
      // When present, rskey takes precedence over the element text in end.
      _rskey = context.getAttributeValue("rskey");
      if (_rskey != null) {
        _rskey = _rskey.trim();
      }
    }
    public void end(ElementEndContext context) {
      // Values are chosen in this order: rskey, then text starting with "uri:", then plain text.
      // For example, "uri:icons/a.png" stores the URL built from "icons/a.png", while text that is
      // exactly "uri:" (length 4) is stored as the literal string.
      if (_name == null) return;  // do nothing, illegal state.
      DeclarativeResolver resolver =
        (DeclarativeResolver) context.getScopeData().get(KEY_RESOLVER);
      if (_rskey != null) {
          resolver.put(_name, resolver.createResString(_rskey));
      } else if (context.getText() != null &&
                 context.getText().trim().length() != 0) {
        String text = context.getText().trim();
        if (text.startsWith("uri:") && text.length() > 4) {
          URI uri = URIFactory.newURI(text.substring(4));
          try {
            resolver.put(_name, VirtualFileSystem.getVirtualFileSystem().toURL(uri));
          } catch (MalformedURLException e) {
            // On this failure the property is reported and left unset.
            FeedbackManager.reportException("Unexpected MalformedURLException", e);
          }
        } else {
          resolver.put(_name, context.getText().trim());
        }
      } else {
        log(context, Level.WARNING, "Value expected for property '"+_name+"'.");
      }
    }

    private PropertyVisitor() {
      initialize();
    }
  }

  /**
   * Defers loading the controller class until the first handleEvent or update call.
   */
  private static final class MetaClassController implements Controller {
    private final MetaClass _metaClass;
    private Controller _delegate;

    private void initialize() {
      _delegate = null;
    }

    MetaClassController(MetaClass mc) {
      initialize();
      _metaClass = mc;
    }

    /**
     * If Util.createInstance yields null, a controller that returns false for both calls is cached
     * in its place, so creation is not retried on later calls.
     */
    private Controller getDelegate() {
      if (_delegate == null) {
        _delegate =
        (Controller)Util.createInstance(_metaClass, Controller.class);
        if (_delegate == null) {
          _delegate = new Controller() {
            public boolean handleEvent(IdeAction action, Context context) {
              return false;
            }
            public boolean update(IdeAction action, Context context) {
              return false;
            }
          };
        }
      }
      return _delegate;
    }
    public boolean handleEvent(IdeAction action, Context context) {
      return getDelegate().handleEvent(action, context);
    }

    public boolean update(IdeAction action, Context context) {
      return getDelegate().update(action, context);
    }
  }
  /**
   * Keeps raw property values and converts them to the types callers expect only in get, so
   * resource strings and icons are resolved at lookup time.
   */
  private static final class DeclarativeResolver extends PropertyResolver {
    private ClassLoader _resLoader;
    private String _resBundleClass;
    private Map _properties;

    private void initialize() {
      _resLoader = null;
      _resBundleClass = null;
      _properties = new HashMap();
    }

    DeclarativeResolver(ClassLoader resLoader, String resClass) {
      initialize();
      _resLoader = resLoader;
      _resBundleClass = resClass;
    }

    public Object get(String propertyName) {
      Object value = _properties.get(propertyName);

      // A bundle reference is looked up on every call, using Locale.getDefault at that moment.
      if (value instanceof ResString) {
        value = ((ResString) value).get();
      }

      // return things in the correct data types
      if ("SmallIcon".equals(propertyName) && !(value instanceof Icon)) {
        // A URL value becomes an icon only if its image load status is COMPLETE; a string value is
        // looked up as a resource relative to the bundle's class. Either failure is logged and
        // yields null.
        if (value == null) return null;
        Icon result = null;
        if (value instanceof URL) {
          ImageIcon icon = new ImageIcon((URL) value);
          if (icon.getImageLoadStatus() != MediaTracker.COMPLETE) {
            LOGGER.severe("Failed to load icon for URL: "+value);
          } else {
            result = icon;
          }
        } else {
          ResourceBundle bundle = getBundle();
          URL res = bundle.getClass().getResource((String) value);
          if (res == null) {
            LOGGER.severe("Failed to load icon "+value+". Base class was "+bundle.getClass());
          } else {
            result = new ImageIcon(res);
          }
        }
        return result;
      } else if (("Check".equals(propertyName) ||
          "State".equals(propertyName) ||
          "Radio".equals(propertyName)) &&
          !(value instanceof Boolean)) {
       // Boolean.valueOf gives true only for "true" in any case; "yes" gives false, and so does a
       // missing value.
       value = Boolean.valueOf((String)value);
      } else if ("MnemonicKey".equals(propertyName) &&
          !(value instanceof Integer)) {
        if (value != null) {
          // A string value becomes the code of its first character, so "S" gives 83; an empty
          // string gives 0.
          if (((String)value).length() > 0) {
            char c = ((String)value).charAt(0);
            value = new Integer(c);
          } else {
            value = new Integer(0);
          }
        } else {
          // Without an explicit key, the mnemonic comes from the raw Name value; if Name is also
          // absent, the result stays null.
          Object label = _properties.get("Name");  // find the label
          if (label instanceof ResString)
            label = ((ResString) label).get();
          if (label != null) {
            int keycode = StringUtils.getMnemonicKeyCode(label.toString());
            if (keycode == 0)
              value = new Integer(0);
            else
              value = new Integer(keycode);
          }
        }
      } else if ("Name".equals(propertyName)) {
          // Name is returned with its mnemonic marker stripped. The MnemonicKey branch reads the
          // map directly, so it still sees the marker.
          value = StringUtils.stripMnemonic((String)value);
      }
      return value;
    }

    private void put(Object key, Object value) {
      _properties.put(key, value);
    }

    /**
     * A null loader is replaced by the calling thread's context loader and kept in the field, so
     * later calls from any thread reuse that first loader.
     */
    private ResourceBundle getBundle() {
      if (_resLoader == null) {
        _resLoader = Thread.currentThread().getContextClassLoader();
      }
      return
      ResourceBundle.getBundle(_resBundleClass, Locale.getDefault(), _resLoader);
    }

    ResString createResString(String key) {
      return new ResString(key);
    }

    /**
     * Holds only a bundle key; the string is fetched again on each get.
     */
    private class ResString {
      private final String _key;

      ResString(String key) {
        _key = key;
      }

      public String get() {
        ResourceBundle bundle = getBundle();
        return bundle.getString(_key);
      }
    }

  }

  /**
   * Each controller-class element adds one controller, so an action may carry several, kept in
   * document order.
   */
  private final class ControllerVisitor extends MetaClassVisitor {
    protected void metaClass(ElementContext context, MetaClass mc) {
      DeclarativeAction action =
      (DeclarativeAction) context.getScopeData().get(KEY_ACTION);
      action.addController(new MetaClassController(mc));
    }
  }

  /**
   * Only the class name is kept; a later command-class element replaces an earlier one.
   */
  private final class CommandClassVisitor
    extends MetaClassVisitor {
    protected void metaClass(ElementContext context, MetaClass mc) {
      DeclarativeAction action =
      (DeclarativeAction) context.getScopeData().get(KEY_ACTION);
      action.setCommandClass(mc.getClassName());
    }
  }
// This represents a declaratively defined action. One of these objects is
// registered in scope data for each single visit to <action> element.
  private class DeclarativeAction {
    private String _id;
    private PropertyResolver _resolver;
    private Collection<Controller> _controllers;
    private String _commandClass;

    private void initialize() {
      _controllers = new ArrayList<Controller>();
    }

    DeclarativeAction(String id) {
      initialize();
      _id = id;
    }

    public void setPropertyResolver(PropertyResolver pr) {
      _resolver = pr;
    }
    public void addController(Controller c) {
      _controllers.add(c);
    }
    public void setCommandClass(String commandClass) {
      _commandClass = commandClass;
    }

    /**
     * findOrCreateCmdID maps the id to a command id, and IdeAction.get returns the action for it.
     * The resolver is attached and the controllers are added in the order they were declared.
     */
    void installAction() {
      int cmdId = Ide.findOrCreateCmdID(_id);
      IdeAction action = IdeAction.get(cmdId);
      action.addPropertyResolver(_resolver);
      for (Controller c : _controllers) {
        action.addController(c);
      }
    // When no command-class element was seen, setCommand is not called at all.
    if (_commandClass != null) {
      action.setCommand(_commandClass);
    }
    }
  }
}
