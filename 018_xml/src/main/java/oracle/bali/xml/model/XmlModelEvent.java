package oracle.bali.xml.model;

import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.EventObject;
import java.util.Map;

import oracle.bali.xml.share.PropertyChange;

import org.w3c.dom.Node;

/**
 * What one committed transaction changed in a model: change flags for the DOM changes with the
 * node below which they all happened, the model properties that changed, and whether the
 * selection changed.
 */
public class XmlModelEvent extends EventObject
{
  /** A character value or an attribute changed. */
  public static final int VALUE_CHANGED = 0x1;
  /** Nodes were removed. */
  public static final int SUBTREE_REMOVED = 0x2;
  /** Nodes were added. */
  public static final int SUBTREE_ADDED = 0x4;
  /** Nodes were moved to another parent. */
  public static final int SUBTREE_REPARENTED = 0x8;
  /** Nodes were renamed. */
  public static final int SUBTREE_RENAMED = 0x10;

  public static final String PROPERTY_DOCUMENT_VALID = "documentValid";
  public static final String PROPERTY_MODEL_MESSAGE_LOG = "modelMessageLog";
  public static final String PROPERTY_CURSOR_LOCATION = "cursorLocation";

  public XmlModelEvent(AbstractModel source, int changeFlags, Node changeRoot,
                       Map<String, PropertyChangeEvent> propertyChanges,
                       boolean selectionChanged)
  {
    super(source);
    _changeFlags = changeFlags;
    _changeRoot = changeRoot;
    _propertyChanges = propertyChanges == null ?
      Collections.<String, PropertyChangeEvent>emptyMap() : propertyChanges;
    _selectionChanged = selectionChanged;
  }

  public AbstractModel getModel()
  {
    return (AbstractModel)getSource();
  }

  /**
   * @return the bits of the kinds of DOM change, 0 when the DOM did not change
   */
  public int getChangeFlags()
  {
    return _changeFlags;
  }

  /**
   * @return the node all DOM changes happened at or below, or null
   */
  public Node getChangeRoot()
  {
    return _changeRoot;
  }

  /**
   * @return the change of the named model property, or null when it did not change
   */
  public PropertyChangeEvent getPropertyChange(String propertyName)
  {
    return _propertyChanges.get(propertyName);
  }

  public PropertyChangeEvent getDomDocumentValidPropertyChange()
  {
    return getPropertyChange(PROPERTY_DOCUMENT_VALID);
  }

  public PropertyChangeEvent getModelMessageLogPropertyChange()
  {
    return getPropertyChange(PROPERTY_MODEL_MESSAGE_LOG);
  }

  public boolean isSelectionChanged()
  {
    return _selectionChanged;
  }

  /**
   * @return true when nodes of the document changed
   */
  public boolean isDomTreeChanged()
  {
    return _changeFlags != 0;
  }

  /**
   * @return true when the change reaches the document node itself, so that any part of the
   * document may have changed
   */
  public boolean isDomDocumentChanged()
  {
    return _changeRoot != null && _changeRoot.getNodeType() == Node.DOCUMENT_NODE;
  }

  /**
   * @return the change of the cursor location, or null when it did not move
   */
  public PropertyChange getCursorLocationPropertyChange()
  {
    PropertyChangeEvent e = getPropertyChange(PROPERTY_CURSOR_LOCATION);
    return e == null ? null : new PropertyChange(e.getOldValue(), e.getNewValue());
  }

  public String toString()
  {
    return "XmlModelEvent[flags=" + _changeFlags + ", root=" + _changeRoot +
           ", properties=" + _propertyChanges.keySet() + ", selection=" +
           _selectionChanged + "]";
  }

  private final int _changeFlags;
  private final Node _changeRoot;
  private final Map<String, PropertyChangeEvent> _propertyChanges;
  private final boolean _selectionChanged;
}
