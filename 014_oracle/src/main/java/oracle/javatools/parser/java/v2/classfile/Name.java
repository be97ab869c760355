package oracle.javatools.parser.java.v2.classfile;

/**
 * A name or string constant read from a class file, such as the value of a String element of a
 * compiled annotation. It reads as its text.
 */
public final class Name implements CharSequence
{
  private final String m_text;

  public Name(String text)
  {
    m_text = text != null ? text : "";
  }

  public int length()
  {
    return m_text.length();
  }

  public char charAt(int index)
  {
    return m_text.charAt(index);
  }

  public CharSequence subSequence(int start, int end)
  {
    return m_text.subSequence(start, end);
  }

  public boolean equals(Object o)
  {
    return o instanceof Name && ((Name) o).m_text.equals(m_text);
  }

  public int hashCode()
  {
    return m_text.hashCode();
  }

  public String toString()
  {
    return m_text;
  }
}
