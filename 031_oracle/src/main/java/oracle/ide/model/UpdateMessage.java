package oracle.ide.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.exception.ChangeVetoException;

/**
 * An UpdateMessage tells the Observers of a Subject what changed: its message ID says what
 * kind of change it is, its origin who made it, and its lists which objects were added,
 * removed or modified.
 */
public class UpdateMessage
{
  private static int _nextMessageID = 0;
  private static final Map _namedIDs = new HashMap();

  /**
   * Returns a new message ID, unique in this VM.
   */
  public static synchronized int newMessageID()
  {
    return _nextMessageID++;
  }

  /**
   * Returns the message ID registered under the name, making a new one the first time.
   */
  public static synchronized int newMessageID(String name)
  {
    Integer id = (Integer) _namedIDs.get(name);
    if (id == null)
    {
      id = Integer.valueOf(newMessageID());
      _namedIDs.put(name, id);
    }
    return id.intValue();
  }

  public static final int NO_MESSAGE = newMessageID();
  public static final int OBJECT_OPENED = newMessageID();
  public static final int OBJECT_CLOSING = newMessageID();
  public static final int OBJECT_CLOSED = newMessageID();
  public static final int OBJECT_SAVED = newMessageID();
  public static final int OBJECT_RENAMED = newMessageID();
  public static final int OBJECT_Renamed = OBJECT_RENAMED;
  public static final int OBJECT_RELOADED = newMessageID();
  public static final int OBJECT_MODIFIED = newMessageID();
  public static final int CHILD_ADDED = newMessageID();
  public static final int CHILD_REMOVED = newMessageID();
  public static final int CHILD_RENAMED = newMessageID();
  public static final int CHILD_WILL_BE_REMOVED = newMessageID();
  public static final int CHILD_WILL_BE_RENAMED = newMessageID();
  public static final int STRUCTURE_CHANGED = newMessageID();
  public static final int ATTRIBUTE_CHANGED = newMessageID();
  public static final int PROPERTY_SET = newMessageID();
  public static final int CONTENT_MODIFIED = newMessageID();

  private static final String CONTEXT_PROPERTY = "oracle.ide.Context";

  private final int _messageID;
  private final Object _origin;
  private List _addObjects;
  private List _removeObjects;
  private List _modifyObjects;
  private Map _properties;

  public UpdateMessage(int messageID, Object origin)
  {
    _messageID = messageID;
    _origin = origin;
  }

  public UpdateMessage(int messageID, Object origin, List addObjects, List removeObjects, List modifyObjects)
  {
    this(messageID, origin);
    _addObjects = addObjects;
    _removeObjects = removeObjects;
    _modifyObjects = modifyObjects;
  }

  public final int getMessageID()
  {
    return _messageID;
  }

  /**
   * Returns the object that made the change; it is not told of its own change.
   */
  public final Object getOrigin()
  {
    return _origin;
  }

  public final synchronized List getAddObjects()
  {
    if (_addObjects == null)
    {
      _addObjects = new ArrayList();
    }
    return _addObjects;
  }

  public final synchronized List getRemoveObjects()
  {
    if (_removeObjects == null)
    {
      _removeObjects = new ArrayList();
    }
    return _removeObjects;
  }

  public final synchronized List getModifyObjects()
  {
    if (_modifyObjects == null)
    {
      _modifyObjects = new ArrayList();
    }
    return _modifyObjects;
  }

  /**
   * Sets the context in which the change was made.
   */
  public final void setContext(oracle.ide.Context context)
  {
    setProperty(CONTEXT_PROPERTY, context);
  }

  public final oracle.ide.Context getContext()
  {
    return (oracle.ide.Context) getProperty(CONTEXT_PROPERTY);
  }

  public final void setProperty(String name, Object value)
  {
    if (_properties == null)
    {
      _properties = new HashMap();
    }
    _properties.put(name, value);
  }

  public final Object getProperty(String name)
  {
    return _properties != null ? _properties.get(name) : null;
  }

  /**
   * @return true when the message carries the property, even with a null value
   */
  public final boolean containsProperty(String name)
  {
    return _properties != null && _properties.containsKey(name);
  }

  /**
   * Returns a copy of this message with its own lists and properties.
   */
  public UpdateMessage copyMessage()
  {
    return forNewMessageID(_messageID);
  }

  /**
   * Returns a copy of this message (origin, lists and properties) with another message ID.
   */
  public UpdateMessage forNewMessageID(int messageID)
  {
    UpdateMessage m = new UpdateMessage(messageID, _origin);
    if (_addObjects != null)
    {
      m.getAddObjects().addAll(_addObjects);
    }
    if (_removeObjects != null)
    {
      m.getRemoveObjects().addAll(_removeObjects);
    }
    if (_modifyObjects != null)
    {
      m.getModifyObjects().addAll(_modifyObjects);
    }
    if (_properties != null)
    {
      m._properties = new HashMap(_properties);
    }
    return m;
  }

  public String toString()
  {
    return "UpdateMessage[" + _messageID + "]";
  }

  private static List listOf(Object o)
  {
    List l = new ArrayList(1);
    l.add(o);
    return l;
  }

  private static void fire(Subject subject, UpdateMessage message)
  {
    if (subject != null)
    {
      subject.notifyObservers(subject, message);
    }
  }

  public static void fireObjectOpened(Subject subject)
  {
    fire(subject, new UpdateMessage(OBJECT_OPENED, subject));
  }

  public static void fireObjectClosed(Subject subject)
  {
    fire(subject, new UpdateMessage(OBJECT_CLOSED, subject));
  }

  public static void fireObjectReloaded(Subject subject)
  {
    fire(subject, new UpdateMessage(OBJECT_RELOADED, subject));
  }

  public static void fireObjectRenamed(Subject subject)
  {
    fire(subject, new UpdateMessage(OBJECT_RENAMED, subject));
  }

  public static void fireStructureChanged(Subject subject)
  {
    fire(subject, new UpdateMessage(STRUCTURE_CHANGED, subject));
  }

  /**
   * Tells the subject's observers that its attributes changed; the old attributes are the
   * message's single modify object.
   */
  public static void fireAttributeChanged(Subject subject, Attributes oldAttributes)
  {
    fire(subject, new UpdateMessage(ATTRIBUTE_CHANGED, subject, null, null, listOf(oldAttributes)));
  }

  public static void fireChildAdded(Subject subject, Element child)
  {
    fire(subject, new UpdateMessage(CHILD_ADDED, subject, listOf(child), null, null));
  }

  public static void fireChildrenAdded(Subject subject, List children)
  {
    fire(subject, new UpdateMessage(CHILD_ADDED, subject, new ArrayList(children), null, null));
  }

  public static void fireChildRemoved(Subject subject, Element child)
  {
    fire(subject, new UpdateMessage(CHILD_REMOVED, subject, null, listOf(child), null));
  }

  public static void fireChildrenRemoved(Subject subject, List children)
  {
    fire(subject, new UpdateMessage(CHILD_REMOVED, subject, null, new ArrayList(children), null));
  }

  /**
   * Asks the owner's observers whether the child may be removed; an observer vetoes by
   * throwing.
   */
  public static void fireCanRemoveChild(VetoableSubject owner, Element child)
    throws ChangeVetoException
  {
    owner.notifyVetoObservers(owner, new UpdateMessage(CHILD_WILL_BE_REMOVED, owner, null, listOf(child), null));
  }

  /**
   * Asks the owner's observers whether the child may be renamed; an observer vetoes by
   * throwing.
   */
  public static void fireCanRenameChild(VetoableSubject owner, Element child)
    throws ChangeVetoException
  {
    owner.notifyVetoObservers(owner, new UpdateMessage(CHILD_WILL_BE_RENAMED, owner, null, null, listOf(child)));
  }
}
