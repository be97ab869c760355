package oracle.ide.panels;

import java.util.Set;

import oracle.ide.util.Namespace;
import oracle.javatools.data.PropertyStorage;
import oracle.ide.wizard.WizardCallbacks;

/**
 * What a {@link Traversable} page gets on entry and exit: the data shared by all pages of the
 * wizard or dialog, the direction of the move, and the callbacks of the wizard or dialog that
 * hosts it. It is itself a Namespace whose every value lives in the shared data, so values put
 * here are found by later pages, and a context can be handed on as another wizard's data.
 */
public class TraversableContext extends Namespace
{
  /** The user moves forward (Next, Finish, OK). */
  public static final int FORWARD_TRAVERSAL = 1;
  /** The user moves back (Back, Cancel). */
  public static final int BACKWARD_TRAVERSAL = 2;

  private final Namespace _data;
  private final int _direction;
  private WizardCallbacks _wizardCallbacks;
  private DialogCallbacks _dialogCallbacks;

  public TraversableContext(Namespace data, int direction)
  {
    _data = data != null ? data : new Namespace();
    _direction = direction;
  }

  public int getDirection()
  {
    return _direction;
  }

  public Namespace getParent()
  {
    return _data.getParent();
  }

  /** The value of the key in the shared data or any namespace above it. */
  public Object find(Object key)
  {
    return _data.find(key);
  }

  public Object findAndReplace(Object key, Object value)
  {
    return _data.findAndReplace(key, value);
  }

  public Object get(Object key)
  {
    return _data.get(key);
  }

  public Object put(Object key, Object value)
  {
    return _data.put(key, value);
  }

  public Object remove(Object key)
  {
    return _data.remove(key);
  }

  public boolean containsKey(Object key)
  {
    return _data.containsKey(key);
  }

  public boolean contains(Object key)
  {
    return _data.contains(key);
  }

  public Set keySet()
  {
    return _data.keySet();
  }

  public Set entrySet()
  {
    return _data.entrySet();
  }

  public int size()
  {
    return _data.size();
  }

  public void clear()
  {
    _data.clear();
  }

  /**
   * Stores an object the pages use while the dialog or wizard runs (such as messages to show),
   * in the shared data.
   */
  public void putDesignTimeObject(String key, Object value)
  {
    _data.put(key, value);
  }

  /** The shared data itself. */
  public Namespace getNamespace()
  {
    return _data;
  }

  /** The callbacks of the hosting wizard; null when the page is not in a wizard. */
  public WizardCallbacks getWizardCallbacks()
  {
    return _wizardCallbacks;
  }

  public void setWizardCallbacks(WizardCallbacks wizardCallbacks)
  {
    _wizardCallbacks = wizardCallbacks;
  }

  /** The callbacks of the hosting dialog; null when the page is not in a dialog. */
  public DialogCallbacks getDialogCallbacks()
  {
    return _dialogCallbacks;
  }

  public void setDialogCallbacks(DialogCallbacks dialogCallbacks)
  {
    _dialogCallbacks = dialogCallbacks;
  }

  /**
   * The preferences that the pages edit: the settings data stored under the key of
   * oracle.ide.config.Preferences.DATA_KEY; null outside the preferences dialog.
   */
  public PropertyStorage getPropertyStorage()
  {
    return (PropertyStorage) find("Preferences");
  }
}
