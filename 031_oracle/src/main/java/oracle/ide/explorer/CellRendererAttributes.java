package oracle.ide.explorer;

import oracle.ide.model.DefaultAttributes;
import oracle.ide.model.ElementAttributes;

/**
 * How a tree explorer's cells are drawn: file extensions hidden for elements that allow it,
 * children hidden, and the active node bold even when the tree has no focus.
 */
public class CellRendererAttributes extends DefaultAttributes
{
  public static final int HIDE_FILE_EXTENSIONS = ElementAttributes.nextImmutableAttribute();

  public static final int HIDE_CHILDREN = ElementAttributes.nextImmutableAttribute();

  public static final int ALWAYS_BOLD_ACTIVE_NODE = ElementAttributes.nextImmutableAttribute();

  public CellRendererAttributes()
  {
    super();
  }
}
