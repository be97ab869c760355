package oracle.jdeveloper.deploy.common;

/**
 * Implemented by data whose identity is one string, the master string, by
 * which it is sorted and compared.
 */
public interface MasterString
{
  String toMasterString();

  /**
   * Compares two master strings; null sorts before any string.
   */
  default int compare(String s1, String s2)
  {
    if (s1 == null)
      return (s2 == null) ? 0 : -1;
    if (s2 == null)
      return 1;
    return s1.compareTo(s2);
  }
}
