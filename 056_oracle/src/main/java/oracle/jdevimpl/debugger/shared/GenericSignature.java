/*
 * Parses recursively with one cursor, m_pos, which readType, readClassType and readTypeArgument
 * all move forward over m_signature while appending to a single buffer. processGenericSignature
 * makes a fresh parser for each call, so no cursor is shared between calls. It accepts the result
 * only when one type uses up the whole text. Malformed input shows up inside the parser as an
 * index or argument exception, which the entry point turns into null.
 */
package oracle.jdevimpl.debugger.shared;

/*
 * Turns the generic signature of a field or variable, as the class file
 * holds it (for example "Ljava/util/Map<Ljava/lang/String;[TT;>;"), into the
 * type as source writes it ("java.util.Map<java.lang.String, T[]>", or
 * "Map<String, T[]>" without packages). A signature that cannot be read
 * gives null.
 */
public final class GenericSignature
{
  private final String m_signature;
  private final boolean m_showPackage;
  /**
   * Index of the next character to read; it starts at 0 and only moves forward.
   */
  private int m_pos;

  private GenericSignature(String signature, boolean showPackage)
  {
    m_signature = signature;
    m_showPackage = showPackage;
  }

  public static String processGenericSignature(String signature, boolean showPackage)
  {
    if (signature == null || signature.length() == 0)
    {
      return null;
    }
    GenericSignature parser = new GenericSignature(signature, showPackage);
    try
    {
      StringBuffer result = new StringBuffer();
      parser.readType(result);
      // Text left over after a complete type makes the whole signature unreadable. Example: II
      // reads one int and stops at position 1 of 2, so it gives null.
      if (parser.m_pos != signature.length())
      {
        return null;
      }
      return result.toString();
    }
    catch (IndexOutOfBoundsException e)
    {
      // Running off the end of a truncated signature, such as Ljava/util/List<, ends up here.
      return null;
    }
    catch (IllegalArgumentException e)
    {
      return null;
    }
  }

  private void readType(StringBuffer out)
  {
    char c = m_signature.charAt(m_pos++);
    switch (c)
    {
      case 'Z': out.append("boolean"); break;
      case 'B': out.append("byte"); break;
      case 'C': out.append("char"); break;
      case 'S': out.append("short"); break;
      case 'I': out.append("int"); break;
      case 'J': out.append("long"); break;
      case 'F': out.append("float"); break;
      case 'D': out.append("double"); break;
      case 'V': out.append("void"); break;
      case '[':
        readType(out);
        out.append("[]");
        break;
      // A type variable such as TT; is copied by name up to the ';'.
      case 'T':
      {
        int end = m_signature.indexOf(';', m_pos);
        if (end < 0)
        {
          throw new IllegalArgumentException(m_signature);
        }
        out.append(m_signature, m_pos, end);
        m_pos = end + 1;
        break;
      }
      case 'L':
        readClassType(out);
        break;
      default:
        throw new IllegalArgumentException(m_signature);
    }
  }

  private void readClassType(StringBuffer out)
  {
    StringBuffer name = new StringBuffer();
    boolean outer = true;
    while (true)
    {
      char c = m_signature.charAt(m_pos++);
      if (c == ';')
      {
        appendName(out, name, outer);
        return;
      }
      else if (c == '<')
      {
        appendName(out, name, outer);
        // The class name ends once its arguments start. A '.' after the arguments continues with
        // an inner class name, which appendName writes without shortening.
        outer = false;
        name.setLength(0);
        out.append('<');
        boolean first = true;
        // Reads arguments until '>', so a nested one such as Map<String, List<T>> recurses through
        // readTypeArgument and readType.
        while (m_signature.charAt(m_pos) != '>')
        {
          if (!first)
          {
            out.append(", ");
          }
          first = false;
          readTypeArgument(out);
        }
        m_pos++;
        out.append('>');
      }
      else if (c == '.')
      {
        // An inner class of a parameterized outer class.
        appendName(out, name, outer);
        outer = false;
        name.setLength(0);
        out.append('.');
      }
      else
      {
        name.append(c);
      }
    }
  }

  private void readTypeArgument(StringBuffer out)
  {
    char c = m_signature.charAt(m_pos);
    if (c == '*')
    {
      m_pos++;
      out.append('?');
    }
    else if (c == '+')
    {
      m_pos++;
      out.append("? extends ");
      readType(out);
    }
    else if (c == '-')
    {
      m_pos++;
      out.append("? super ");
      readType(out);
    }
    else
    {
      readType(out);
    }
  }

  private void appendName(StringBuffer out, StringBuffer name, boolean outer)
  {
    if (name.length() == 0)
    {
      return;
    }
    String text = name.toString().replace('/', '.');
    if (outer)
    {
      if (!m_showPackage)
      {
        // Only the outer name loses its package. Example: java/util/Map$Entry gives Map.Entry
        // without packages and java.util.Map.Entry with them.
        text = text.substring(text.lastIndexOf('.') + 1);
      }
      text = text.replace('$', '.');
    }
    out.append(text);
  }
}
