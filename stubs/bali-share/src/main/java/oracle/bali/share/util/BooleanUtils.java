// Stand-in for the Bali share library (oracle.bali.share): the shared Boolean values.
package oracle.bali.share.util;

public final class BooleanUtils
{
  private BooleanUtils()
  {
  }

  /**
   * @return Boolean.TRUE or Boolean.FALSE
   */
  public static Boolean getBoolean(boolean value)
  {
    return value ? Boolean.TRUE : Boolean.FALSE;
  }
}
