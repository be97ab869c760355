/*
 * Holds the editor settings that all editors share, in one instance created on first use. It keeps
 * a map of named values filled with defaults, a fixed highlight registry and a style registry that
 * can be replaced. The map and the style registry are read and written under the instance's lock.
 * Change events go out through a PropertyChangeSupport after the lock is released, so listeners
 * added with addPropertyChangeListener hear each changed key, or "style-registry", with its old
 * and new values.
 */
package oracle.javatools.editor;

import java.awt.Color;
import java.awt.Font;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import java.util.HashMap;
import java.util.Map;

import oracle.javatools.editor.highlight.HighlightRegistry;
import oracle.javatools.editor.language.StyleRegistry;
import oracle.javatools.editor.resource.EditorBundle;
import oracle.javatools.resource.BundleHelper;

/**
 * The editor settings shared by all editors: named property values, the highlight styles and
 * the text styles. Editors listen to it and pass changes on to their plugins.
 */
public final class EditorProperties
{
  /**
   * Created by the first getProperties call; that method is synchronized so only one instance is
   * ever built.
   */
  private static EditorProperties _properties;
  private static BundleHelper _editorBundle;

  private final Map<String, Object> _values = new HashMap<String, Object>();
  private final PropertyChangeSupport _changeSupport = new PropertyChangeSupport(this);
  private final HighlightRegistry _highlightRegistry = new HighlightRegistry();
  /**
   * Not final because setStyleRegistry swaps it, which is why its getter takes the lock.
   */
  private StyleRegistry _styleRegistry = new StyleRegistry();

  private EditorProperties()
  {
    // Default values; any other key reads as null until someone sets it.
    _values.put("editor-font", new Font(Font.MONOSPACED, Font.PLAIN, 12));
    _values.put("editor-antialiasing", Boolean.TRUE);
    _values.put(BasicCaret.CARET_SHAPE_INSERT, Integer.valueOf(BasicCaret.CARET_VERTICAL_BAR));
    _values.put(BasicCaret.CARET_SHAPE_OVERWRITE, Integer.valueOf(BasicCaret.CARET_SOLID_BOX));
    _values.put(BasicCaret.CARET_ENABLE_BLINK, Boolean.TRUE);
    _values.put(BasicCaret.CARET_BLINK_RATE, Integer.valueOf(500));
    _values.put(BasicCaret.CARET_XOR_PAINTING, Boolean.FALSE);
    _values.put(BasicCaret.CARET_RIGHT_CLICK_SELECTION, Boolean.FALSE);
    _values.put("use-jump-scroll", Boolean.FALSE);
    _values.put("caret-inset-rows", Integer.valueOf(0));
    _values.put("caret-inset-columns", Integer.valueOf(0));
    _values.put("brace-matching-auto", Boolean.TRUE);
    _values.put("brace-matching-delay", Integer.valueOf(250));
    _values.put("brace-matching-enclosing-blocks", Boolean.FALSE);
    _values.put("brace-matching-enclosing-parens", Boolean.FALSE);
    _values.put("show-line-numbers", Boolean.TRUE);
    _values.put("gutter-enable-selection", Boolean.TRUE);
    _values.put("gutter-color-source", Integer.valueOf(1));
    _values.put("gutter-default-bordercolor", Color.gray);
    _values.put("trailing-blank-rows", Integer.valueOf(0));
    _values.put("tab-size", Integer.valueOf(8));
    _values.put("indent-size", Integer.valueOf(4));
    _values.put("use-tabs", Boolean.FALSE);
    _values.put("auto-indent", Boolean.TRUE);
  }

  /**
   * @return the settings shared by all editors.
   */
  public static synchronized EditorProperties getProperties()
  {
    if (_properties == null)
      _properties = new EditorProperties();
    return _properties;
  }

  /**
   * @return the messages of the editor.
   */
  public static synchronized BundleHelper getEditorBundle()
  {
    if (_editorBundle == null)
      _editorBundle = new BundleHelper(EditorBundle.getBundle());
    return _editorBundle;
  }

  /**
   * @return the value of the property, or null when it is not set.
   */
  public synchronized Object getProperty(String key)
  {
    return _values.get(key);
  }

  public void setProperty(String key, Object value)
  {
    Object oldValue;
    synchronized (this)
    {
      // Map.put returns the previous value, so the event's old value is null for a key set for the
      // first time.
      oldValue = _values.put(key, value);
    }
    // Fired outside the synchronized block so listeners that read back the properties do not run
    // while the lock is held. PropertyChangeSupport sends nothing when old and new are equal and
    // non-null, so setting tab-size to Integer 8 when it is already 8 notifies no one.
    _changeSupport.firePropertyChange(key, oldValue, value);
  }

  /**
   * Same as {@link #setProperty}.
   */
  public void putProperty(String key, Object value)
  {
    setProperty(key, value);
  }

  public boolean getBooleanProperty(String key)
  {
    // Only a stored Boolean.TRUE yields true; a missing key, null or any non-Boolean value gives
    // false.
    return Boolean.TRUE.equals(getProperty(key));
  }

  public void putBooleanProperty(String key, boolean value)
  {
    setProperty(key, Boolean.valueOf(value));
  }

  public int getIntegerProperty(String key)
  {
    Object value = getProperty(key);
    // Any Number is narrowed with intValue, so a stored Double 2.7 reads as 2; a missing or
    // non-numeric value reads as 0.
    return value instanceof Number ? ((Number)value).intValue() : 0;
  }

  public void putIntegerProperty(String key, int value)
  {
    setProperty(key, Integer.valueOf(value));
  }

  public HighlightRegistry getHighlightRegistry()
  {
    // Final and never replaced, so no lock is needed to return it.
    return _highlightRegistry;
  }

  public synchronized StyleRegistry getStyleRegistry()
  {
    return _styleRegistry;
  }

  public void setStyleRegistry(StyleRegistry styleRegistry)
  {
    StyleRegistry oldValue;
    synchronized (this)
    {
      oldValue = _styleRegistry;
      _styleRegistry = styleRegistry;
    }
    // Listeners see the fixed name "style-registry" rather than a key from the value map.
    _changeSupport.firePropertyChange("style-registry", oldValue, styleRegistry);
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    _changeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    _changeSupport.removePropertyChangeListener(listener);
  }
}
