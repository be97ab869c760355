package oracle.jdeveloper.deploy.dt;

import oracle.javatools.data.HashStructure;
import oracle.jdeveloper.deploy.DefaultLinkedDirtyable;

/**
 * Base of the deployment elements saved with a project or application, such as profiles. An
 * element's whole state is held in a hash structure, which is what is saved and copied.
 */
public class DeployElement extends DefaultLinkedDirtyable
{
  /**
   * The element's state.
   */
  protected HashStructure _hash;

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
}
