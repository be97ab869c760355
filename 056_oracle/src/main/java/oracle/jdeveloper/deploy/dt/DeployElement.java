package oracle.jdeveloper.deploy.dt;

import java.util.Iterator;

import javax.swing.Icon;

import oracle.ide.model.Attributes;
import oracle.ide.model.Element;
import oracle.ide.model.ElementAttributes;
import oracle.javatools.data.HashStructure;
import oracle.jdeveloper.deploy.DefaultLinkedDirtyable;

/**
 * Base of the deployment elements saved with a project or application, such as profiles. An
 * element's whole state is held in a hash structure, which is what is saved and copied.
 * Elements are shown in the IDE's trees and menus as leaves.
 */
public class DeployElement extends DefaultLinkedDirtyable implements Element
{
  /**
   * The element's state.
   */
  protected HashStructure _hash;

  private final Attributes _attributes = new ElementAttributes();

  /**
   * A new element with an empty state.
   */
  public DeployElement()
  {
    this(HashStructure.newInstance());
  }

  /**
   * An element on the given state, which is kept as is.
   */
  public DeployElement(HashStructure hash)
  {
    _hash = hash;
  }

  public Object getData()
  {
    return this;
  }

  public String getShortLabel()
  {
    return null;
  }

  public String getLongLabel()
  {
    return getShortLabel();
  }

  public String getToolTipText()
  {
    return getLongLabel();
  }

  public Icon getIcon()
  {
    return null;
  }

  public boolean mayHaveChildren()
  {
    return false;
  }

  public Iterator getChildren()
  {
    return null;
  }

  public Attributes getAttributes()
  {
    return _attributes;
  }
}
