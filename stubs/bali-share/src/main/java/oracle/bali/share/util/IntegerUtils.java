// Stand-in for the Bali share library (oracle.bali.share): Integer values, small ones shared.
package oracle.bali.share.util;

public final class IntegerUtils
{
  private IntegerUtils()
  {
  }

  public static Integer getInteger(int value)
  {
    return Integer.valueOf(value);
  }
}
