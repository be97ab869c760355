package oracle.ide.explorer;

import oracle.ide.model.ElementAttributes;

/**
 * State flags of a tree node, tested with isSet: whether its children have been opened
 * (listed), and whether its element lies outside the project being shown.
 */
public interface TNodeConstants
{
  public static final int IS_OPENED = ElementAttributes.nextMutableAttribute();

  public static final int IS_NOT_IN_PROJECT = ElementAttributes.nextMutableAttribute();
}
