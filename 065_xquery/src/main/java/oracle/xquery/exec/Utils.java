package oracle.xquery.exec;

/**
 * Small helpers for the operator name tables.
 */
class Utils
{
  /** The index of str in strings, or -1. */
  static int indexOf(String[] strings, String str)
  {
    for (int i = 0; i < strings.length; i++)
      if (strings[i].equals(str))
        return i;
    return -1;
  }
}
