package oracle.ide.model;

import oracle.ide.util.Assert;

/**
 * An Attributes class that represents the most-common attributes used by
 * Elements. Applications should use either ElementAttributes or
 * DefaultAttributes.
 * @see DefaultAttributes
 */
public class ElementAttributes extends DefaultAttributes
{
  /**
   * Creates an empty ElementAttributes.
   */
  public ElementAttributes()
  {
    super();
  }

  /**
   * Creates an ElementAttributes with an initial value for its attribute.
   * @param attribute an Element attribute.
   */
  public ElementAttributes(int attribute)
  {
    super(attribute);
  }
  
  /**
   * Creates an ElementAttributes with an initial bitmap representing its
   * attributes.
   * @param attributes a bitmap representing attributes to be used to
   * initialize this Element attributes.
   */
  public ElementAttributes(DefaultAttributes attributes)
  {
    super(attributes);
  }
  
  /**
   * Clones this ElementAttributes.
   * @return a copy of this ElementAttributes.
   */
  public Attributes duplicate()
  {
    return new ElementAttributes(this);
  }
  
  /**
   * Immutable attributes are taken upward from minAttr() and mutable ones downward from maxAttr().
   * The two counters share one range and meet in the middle. Both fields must stay declared above
   * the constants, because static initializers run in text order.
   */
  private static int nextImmutable = DefaultAttributes.minAttr();
  private static int nextMutable = DefaultAttributes.maxAttr();
  
  public static final synchronized int nextImmutableAttribute()
  {
    // compare as unsigned values
    Assert.precondition((nextImmutable & 0xffffffffL) <= (nextMutable & 0xffffffffL), "Out of attributes!");
    int next = nextImmutable;
    nextImmutable = incAttr(nextImmutable);
    return next;
  }
  
  public static final synchronized int nextMutableAttribute()
  {
    // compare as unsigned values
    Assert.precondition((nextMutable & 0xffffffffL) >= (nextImmutable & 0xffffffffL), "Out of attributes!");
    int next = nextMutable;
    nextMutable = decAttr(nextMutable);
    return next;
  }
  
  /**
   * Indicates that an Element can be physically deleted.
   */
  public static final int ERASEABLE = nextImmutableAttribute();

  /** The default "can be removed" attribute */
  public static final int REMOVEABLE = nextImmutableAttribute();

  /** The default "delete" attribute: both REMOVEABLE and ERASEABLE */
  public static final int DELETEABLE = REMOVEABLE | ERASEABLE;
  
  /**
   * Indicates that an Element can be actively built.
   */
  public static final int BUILDABLE = nextImmutableAttribute();
  
  /**
   * Indicates that an Element can be printed.
   */
  public static final int PRINTABLE = nextImmutableAttribute();
  
  /**
   * Indicates that an Element can be saved.
   */
  public static final int SAVEABLE = nextImmutableAttribute();
  
  /**
   * Indicates that an Element can be renamed.
   */
  public static final int RENAMEABLE = nextImmutableAttribute();
  
  /**
   * Indicates that an Element's Editor can be closed.
   */
  public static final int CLOSEABLE = nextImmutableAttribute();
  
  /**
   * Indicates that an Element's Editor has a Save As.
   */
  public static final int EDITOR_SAVEABLE_AS = nextImmutableAttribute();

  /**
   * Indicates that an the Element has a SaveAs command.
   */
  public static final int SAVEABLE_AS = nextImmutableAttribute();

  /**
   * Indicates that an Element can be navigated to.
   */
  public static final int NAVIGABLE = nextImmutableAttribute();
  
  /**
   * If set, indicates that an Element's Editor can't be reloaded.
   */
  public static final int NON_RELOADABLE = nextImmutableAttribute();
  
  /**
   * Indicates whether an Element is capable of being deployed somewhere.
   */
  public static final int DEPLOYABLE = nextImmutableAttribute();
  
  /**
   * Indicates that an Element's Editor is not editable; this attribute
   * denotes a distinction between read-only and non-editable
   * states.
   */
  public static final int NON_EDITABLE = nextImmutableAttribute();
  
  /**
   * Indicates that an Element supports the Open With > Text Editor command.
   */
  public static final int OPEN_AS_TEXT = nextImmutableAttribute();
  
  /**
   * If set, indicates that an Element is a Selection Container;
   * that is, a non-root Element that can be selected by the user
   * as a group of child Elements.
   */
  public static final int SELECTION_CONTAINER = nextImmutableAttribute();
  
  /**
   * If set, indicates that an Element's file extension should be hidden.
   */
  public static final int HIDE_FILE_EXTENSION = nextImmutableAttribute();
  
  /**
   * If set, indicates that an Element's children (and descendants) should
   * be hidden. 
   */
  public static final int HIDE_CHILDREN = nextImmutableAttribute();
  
  /**
   * If set, indicates that an Element is composite; that is, an
   * Element that is composed from other simpler Elements.
   */
  public static final int COMPOSITE = nextImmutableAttribute();
  
  /** 
   * Indicates that an Element is ready for use.
   */
  public static final int ACTIVE = nextMutableAttribute();
  
  /**
   * Indicates that an Element has been
   * modified since loading or saving. A dirty Element can be saved.
   */
  public static final int DIRTY = nextMutableAttribute();
  
  /**
   * Indicates that an Element is read_only.
   */
  public static final int READ_ONLY = nextMutableAttribute();
  
  /**
   * If set, indicates that a composite Element has been
   * modified since loading or saving.
   * @see #DIRTY
   */
  public static final int DIRTY_COMPOSITE = nextMutableAttribute();

  /**
   * If set, indicates that an Element should not be considered in the Undo/Redo mechanism.
   */
  public static final int NON_HISTORIED = nextMutableAttribute();
}
