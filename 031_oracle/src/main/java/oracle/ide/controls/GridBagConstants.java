package oracle.ide.controls;

import java.awt.GridBagConstraints;

/**
 * The fill and anchor values of GridBagConstraints, for panels that lay out with a grid bag
 * and implement this interface to use them unqualified.
 */
public interface GridBagConstants
{
  public static final int NONE = GridBagConstraints.NONE;
  public static final int BOTH = GridBagConstraints.BOTH;
  public static final int HORIZONTAL = GridBagConstraints.HORIZONTAL;
  public static final int VERTICAL = GridBagConstraints.VERTICAL;

  public static final int CENTER = GridBagConstraints.CENTER;
  public static final int NORTH = GridBagConstraints.NORTH;
  public static final int NORTHEAST = GridBagConstraints.NORTHEAST;
  public static final int EAST = GridBagConstraints.EAST;
  public static final int SOUTHEAST = GridBagConstraints.SOUTHEAST;
  public static final int SOUTH = GridBagConstraints.SOUTH;
  public static final int SOUTHWEST = GridBagConstraints.SOUTHWEST;
  public static final int WEST = GridBagConstraints.WEST;
  public static final int NORTHWEST = GridBagConstraints.NORTHWEST;

  public static final int RELATIVE = GridBagConstraints.RELATIVE;
  public static final int REMAINDER = GridBagConstraints.REMAINDER;
}
