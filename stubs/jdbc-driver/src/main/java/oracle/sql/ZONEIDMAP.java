// Stand-in for the Oracle JDBC driver: the numbering of time zone regions used in the byte form of
// TIMESTAMP WITH TIME ZONE values. Here the regions are the JDK's zone ids, numbered from 1 in
// sorted order.
package oracle.sql;

import java.util.Arrays;
import java.util.TimeZone;

public class ZONEIDMAP
{
  /** The id of a name that is no region. */
  public static final int INV_ZONEID = -1;

  private static final String[] REGIONS;

  static
  {
    REGIONS = TimeZone.getAvailableIDs();
    Arrays.sort(REGIONS);
  }

  /** The region's id, or INV_ZONEID. */
  public static int getID(String region)
  {
    int i = region == null ? -1 : Arrays.binarySearch(REGIONS, region);
    return i < 0 ? INV_ZONEID : i + 1;
  }

  /** The region of an id, or null. */
  public static String getRegion(int id)
  {
    return id >= 1 && id <= REGIONS.length ? REGIONS[id - 1] : null;
  }
}
