package oracle.bali.xml.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.metadata.ImmutableXmlKey;
import oracle.bali.xml.metadata.XmlKey;

/**
 * Reads XmlKeys written as text: element names separated by '/', optionally followed by
 * '@' and an attribute name, as in "ns:parent/ns:child@attr". A prefix is looked up in the
 * prefix mappings; an element name without one takes the namespace mapped to "", an attribute
 * name without one has no namespace.
 */
public class NameToStringUtils
{
  /**
   * Thrown when the text is not a key or uses an unmapped prefix.
   */
  public static class ParseException extends Exception
  {
    public ParseException(String message, int position)
    {
      super(message + " at " + position);
      _position = position;
    }

    public int getPosition()
    {
      return _position;
    }

    private final int _position;
  }

  /**
   * Reads a key from the text, starting at position[0]; position[0] is left just after it. The
   * key ends at the end of the text or at whitespace.
   */
  public static XmlKey parseXmlKeyWithPrefixMappings(Map<String, String> prefixMappings,
                                                     String text, int[] position)
    throws ParseException
  {
    int pos = position[0];
    int end = pos;
    while (end < text.length() && !Character.isWhitespace(text.charAt(end)))
      end++;
    String keyText = text.substring(pos, end);
    if (keyText.length() == 0)
      throw new ParseException("Empty key", pos);

    String elementPart = keyText;
    String attrPart = null;
    int at = keyText.indexOf('@');
    if (at >= 0)
    {
      elementPart = keyText.substring(0, at);
      attrPart = keyText.substring(at + 1);
      if (attrPart.length() == 0)
        throw new ParseException("Missing attribute name", pos + at + 1);
    }

    List<QualifiedName> path = new ArrayList<QualifiedName>();
    if (elementPart.length() != 0)
    {
      int offset = pos;
      for (String step : elementPart.split("/", -1))
      {
        if (step.length() == 0)
          throw new ParseException("Empty element name", offset);
        path.add(_toQName(prefixMappings, step, true, offset));
        offset += step.length() + 1;
      }
    }

    position[0] = end;
    if (attrPart == null)
      return ImmutableXmlKey.createElementKey(path);
    QualifiedName attrQName = _toQName(prefixMappings, attrPart, false, pos + at + 1);
    return path.isEmpty() ? ImmutableXmlKey.createAttributeKey(attrQName) :
           ImmutableXmlKey.createAttributeKey(path, attrQName);
  }

  private static QualifiedName _toQName(Map<String, String> prefixMappings, String name,
                                        boolean isElement, int position)
    throws ParseException
  {
    int colon = name.indexOf(':');
    if (colon < 0)
    {
      String namespace = isElement ? prefixMappings.get("") : null;
      return QualifiedName.getQualifiedName(namespace, name);
    }
    String prefix = name.substring(0, colon);
    String localName = name.substring(colon + 1);
    if (localName.length() == 0)
      throw new ParseException("Missing local name", position + colon + 1);
    if (!prefixMappings.containsKey(prefix))
      throw new ParseException("Unmapped prefix " + prefix, position);
    return QualifiedName.getQualifiedName(prefixMappings.get(prefix), localName);
  }

  private NameToStringUtils()
  {
  }
}
