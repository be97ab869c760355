package oracle.bali.xml.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.metadata.GlobalNodeTypeKey;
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

  /**
   * Writes the key so that it stands alone: one "prefix=namespace" word per namespace the key
   * uses, then the key as {@link #parseXmlKeyWithPrefixMappings(Map, String, int[])} reads it, all
   * separated by spaces. Text, CDATA, comment and processing instruction keys are written as their
   * names ("#text", ...).
   */
  public static CharSequence writeXmlKeyWithPrefixMappings(XmlKey key)
  {
    List path = key.getElementQNamePath();
    QualifiedName attrQName = key.getAttributeQName();
    if (path == null && attrQName == null)
      return key.toString();

    Map<String, String> prefixes = new LinkedHashMap<String, String>();
    StringBuilder keyText = new StringBuilder();
    if (path != null)
    {
      for (int i = 0; i < path.size(); i++)
      {
        if (i > 0)
          keyText.append('/');
        _writeQName(prefixes, (QualifiedName)path.get(i), keyText);
      }
    }
    if (attrQName != null)
    {
      keyText.append('@');
      _writeQName(prefixes, attrQName, keyText);
    }

    StringBuilder text = new StringBuilder();
    for (Map.Entry<String, String> e : prefixes.entrySet())
      text.append(e.getValue()).append('=').append(e.getKey()).append(' ');
    return text.append(keyText);
  }

  /**
   * Reads a key written by {@link #writeXmlKeyWithPrefixMappings}, starting at position[0];
   * position[0] is left just after it.
   */
  public static XmlKey parseXmlKeyWithPrefixMappings(String text, int[] position)
    throws ParseException
  {
    Map<String, String> prefixMappings = new HashMap<String, String>();
    int pos = position[0];
    while (true)
    {
      while (pos < text.length() && text.charAt(pos) == ' ')
        pos++;
      int end = pos;
      while (end < text.length() && !Character.isWhitespace(text.charAt(end)))
        end++;
      String word = text.substring(pos, end);
      int eq = word.indexOf('=');
      if (eq < 0)
        break;
      prefixMappings.put(word.substring(0, eq), word.substring(eq + 1));
      pos = end;
    }

    for (XmlKey global : _GLOBAL_KEYS)
    {
      String name = global.toString();
      if (text.startsWith(name, pos) &&
          (pos + name.length() == text.length() ||
           Character.isWhitespace(text.charAt(pos + name.length()))))
      {
        position[0] = pos + name.length();
        return global;
      }
    }

    position[0] = pos;
    return parseXmlKeyWithPrefixMappings(prefixMappings, text, position);
  }

  private static void _writeQName(Map<String, String> prefixes, QualifiedName qName,
                                  StringBuilder out)
  {
    String namespace = qName.getNamespace();
    if (namespace != null)
    {
      String prefix = prefixes.get(namespace);
      if (prefix == null)
      {
        prefix = "p" + prefixes.size();
        prefixes.put(namespace, prefix);
      }
      out.append(prefix).append(':');
    }
    out.append(qName.getName());
  }

  private static final XmlKey[] _GLOBAL_KEYS =
  {
    GlobalNodeTypeKey.TEXT_KEY, GlobalNodeTypeKey.CDATA_SECTION_KEY,
    GlobalNodeTypeKey.COMMENT_KEY, GlobalNodeTypeKey.PROCESSING_INSTRUCTION_KEY
  };

  private NameToStringUtils()
  {
  }
}
