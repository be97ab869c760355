/*
 * Parses XML text by recursive descent into a DOM document and records each node's text span in a
 * map supplied by the caller. scan copies the buffer once, then moves a single cursor, _pos,
 * through that copy: _readElement calls _readContent, which calls _readElement again for each
 * nested element. A stack of prefix-to-URI maps gets one map per open element, and elements and
 * attributes are resolved against it. All parsing state lives in instance fields that scan resets,
 * so two scans on one scanner must not overlap. getXmlDeclarationInfo and getDoctypeText report on
 * the most recent scan.
 */
package oracle.bali.xml.dom.buffer.parser;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.bali.xml.dom.XmlDeclarationInfo;
import oracle.javatools.buffer.ReadTextBuffer;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads XML text into a DOM document and notes where each node stands in the text: for every
 * node its first offset and the offset just past it, and for elements also the offset just past
 * their start tag. The document type declaration and the XML declaration are kept as they are
 * written, since the DOM holds them only in part.
 */
public class DocumentScanner
{
  /**
   * Given to every xmlns and xmlns: attribute as its namespace URI.
   */
  public static final String XMLNS_URI = "http://www.w3.org/2000/xmlns/";
  /**
   * Bound to the prefix "xml" in the base scope, so names like xml:lang resolve without any
   * declaration.
   */
  public static final String XML_URI = "http://www.w3.org/XML/1998/namespace";

  public DocumentScanner()
  {
  }

  /**
   * Reads the text into the document, which must have no children.
   *
   * @param offsets filled with {start, end, startTagEnd} for each node read (startTagEnd for
   * elements only)
   * @throws ParseException where the text is not well-formed XML
   */
  public void scan(ReadTextBuffer buffer, Document document, Map<Node, int[]> offsets)
    throws ParseException
  {
    // The whole text is copied under the read lock and the lock is released before parsing, so
    // parsing works on a snapshot and never holds the buffer.
    buffer.readLock();
    try
    {
      _text = buffer.getString(0, buffer.getLength());
    }
    finally
    {
      buffer.readUnlock();
    }
    // Every field is reset here, so one scanner can be reused for a later scan.
    _pos = 0;
    _document = document;
    _offsets = offsets;
    _declaration = null;
    _doctypeText = null;
    _namespaces = new ArrayList<Map<String, String>>();
    Map<String, String> base = new HashMap<String, String>();
    base.put("xml", XML_URI);
    _namespaces.add(base);

    // The declaration is recognised only at offset 0 and only when whitespace follows "<?xml". For
    // example, "<?xml-stylesheet" has '-' at index 5, so it falls through to _readPI.
    if (_text.startsWith("<?xml") && _text.length() > 5 &&
        Character.isWhitespace(_text.charAt(5)))
      _declaration = _readDeclaration();

    boolean rootSeen = false;
    while (true)
    {
      _skipWhitespace();
      if (_pos >= _text.length())
        break;
      // Comments and processing instructions are tested before the bare '<' case because they also
      // start with '<'. Once the root has been read, any other '<' construct, such as a second
      // root or a late DOCTYPE, reaches the throw.
      if (_text.startsWith("<!--", _pos))
        _readComment(_document);
      else if (_text.startsWith("<?", _pos))
        _readPI(_document);
      else if (_text.startsWith("<!DOCTYPE", _pos) && !rootSeen)
        _readDoctype();
      else if (_text.startsWith("<", _pos) && !rootSeen)
      {
        _readElement(_document);
        rootSeen = true;
      }
      else
        throw new ParseException("Content is not allowed here", _pos);
    }
    // Empty or whitespace-only text ends here with an error.
    if (!rootSeen)
      throw new ParseException("No root element", _pos);
  }

  /**
   * @return the XML declaration of the text last read; null when it has none
   */
  public XmlDeclarationInfo getXmlDeclarationInfo()
  {
    return _declaration;
  }

  /**
   * @return the document type declaration of the text last read, as written; null when none
   */
  public String getDoctypeText()
  {
    return _doctypeText;
  }

  private XmlDeclarationInfo _readDeclaration()
    throws ParseException
  {
    // The closing "?>" is located first, and pseudo-attributes are read until the cursor reaches
    // it. Their values are stored without entity decoding.
    int end = _text.indexOf("?>", _pos);
    if (end < 0)
      throw new ParseException("Unterminated XML declaration", _pos);
    _pos += 5;
    Map<String, String> pseudo = new HashMap<String, String>();
    while (true)
    {
      _skipWhitespace();
      if (_pos >= end)
        break;
      String name = _readName();
      _skipWhitespace();
      _expect('=');
      _skipWhitespace();
      pseudo.put(name, _readQuoted(false));
    }
    _pos = end + 2;
    return new XmlDeclarationInfo(pseudo.get("version"), pseudo.get("encoding"),
                                  pseudo.get("standalone"));
  }

  /**
   * Quoted literals are skipped and brackets are counted, so a '>' ends the declaration only
   * outside quotes and outside the internal subset. In <!DOCTYPE a [<!ENTITY x "y">]>, the '>'
   * after "y" is at depth 1 and is passed over.
   */
  private void _readDoctype()
    throws ParseException
  {
    int start = _pos;
    int depth = 0;
    char quote = 0;
    for (; _pos < _text.length(); _pos++)
    {
      char c = _text.charAt(_pos);
      if (quote != 0)
      {
        if (c == quote)
          quote = 0;
      }
      else if (c == '"' || c == '\'')
        quote = c;
      else if (c == '[')
        depth++;
      else if (c == ']')
        depth--;
      else if (c == '>' && depth == 0)
      {
        _pos++;
        _doctypeText = _text.substring(start, _pos);
        return;
      }
    }
    throw new ParseException("Unterminated document type declaration", start);
  }

  private void _readComment(Node parent)
    throws ParseException
  {
    int start = _pos;
    // The search starts after "<!--", so in "<!-->" the overlapping "-->" does not close the
    // comment.
    int end = _text.indexOf("-->", _pos + 4);
    if (end < 0)
      throw new ParseException("Unterminated comment", start);
    Node comment = _document.createComment(_text.substring(start + 4, end));
    parent.appendChild(comment);
    _pos = end + 3;
    _offsets.put(comment, new int[] { start, _pos });
  }

  private void _readPI(Node parent)
    throws ParseException
  {
    int start = _pos;
    int end = _text.indexOf("?>", _pos + 2);
    if (end < 0)
      throw new ParseException("Unterminated processing instruction", start);
    _pos += 2;
    String target = _readName();
    _skipWhitespace();
    // Math.min keeps the data empty rather than inverted when the target runs right up to "?>".
    String data = _text.substring(Math.min(_pos, end), end);
    Node pi = _document.createProcessingInstruction(target, data);
    parent.appendChild(pi);
    _pos = end + 2;
    _offsets.put(pi, new int[] { start, _pos });
  }

  private void _readElement(Node parent)
    throws ParseException
  {
    int start = _pos;
    _expect('<');
    String qname = _readName();

    List<String[]> attributes = new ArrayList<String[]>();
    List<int[]> attributeOffsets = new ArrayList<int[]>();
    Map<String, String> scope = new HashMap<String, String>();
    boolean empty;
    while (true)
    {
      // The returned flag enforces whitespace before each attribute: "<a b='1'c='2'>" fails at c.
      boolean space = _skipWhitespace();
      if (_text.startsWith("/>", _pos))
      {
        _pos += 2;
        empty = true;
        break;
      }
      if (_text.startsWith(">", _pos))
      {
        _pos++;
        empty = false;
        break;
      }
      if (!space)
        throw new ParseException("Whitespace expected in the start tag of " + qname, _pos);
      int attrStart = _pos;
      String name = _readName();
      _skipWhitespace();
      _expect('=');
      _skipWhitespace();
      String value = _readQuoted(true);
      attributes.add(new String[] { name, value });
      attributeOffsets.add(new int[] { attrStart, _pos });
      // Namespace declarations are gathered over the whole start tag before any name is resolved.
      // An element's own xmlns attributes therefore apply to its name and attributes, wherever
      // they appear in the tag.
      if (name.equals("xmlns"))
        scope.put("", value);
      else if (name.startsWith("xmlns:"))
        scope.put(name.substring(6), value);
    }
    // This is the offset just past '>' or "/>".
    int startTagEnd = _pos;
    _namespaces.add(scope);

    Element element = _document.createElementNS(_resolve(qname, true, start), qname);
    for (int i = 0; i < attributes.size(); i++)
    {
      String name = attributes.get(i)[0];
      String uri;
      // Unprefixed attributes get no namespace; the default namespace applies only to elements.
      if (name.equals("xmlns") || name.startsWith("xmlns:"))
        uri = XMLNS_URI;
      else
        uri = name.indexOf(':') < 0 ? null : _resolve(name, false, start);
      Attr attr = _document.createAttributeNS(uri, name);
      attr.setValue(attributes.get(i)[1]);
      element.setAttributeNodeNS(attr);
      // An attribute's span runs from its name to just past its closing quote.
      _offsets.put(attr, attributeOffsets.get(i));
    }
    parent.appendChild(element);

    if (!empty)
    {
      _readContent(element);
      // The end tag must repeat the qname exactly, and whitespace is allowed before '>'. With
      // qname "a", "</a >" passes, while "</ab>" matches "</a" but then fails at 'b' in _expect.
      String endTag = "</" + qname;
      if (!_text.startsWith(endTag, _pos))
        throw new ParseException("End tag of " + qname + " expected", _pos);
      _pos += endTag.length();
      _skipWhitespace();
      _expect('>');
    }
    // The scope is popped only after the content, so children see their parent's declarations.
    _namespaces.remove(_namespaces.size() - 1);
    _offsets.put(element, new int[] { start, _pos, startTagEnd });
  }

  private void _readContent(Element parent)
    throws ParseException
  {
    while (true)
    {
      if (_pos >= _text.length())
        throw new ParseException("Unterminated element " + parent.getTagName(), _pos);
      // Any end tag returns control here; _readElement checks whether its name matches.
      if (_text.startsWith("</", _pos))
        return;
      if (_text.startsWith("<!--", _pos))
        _readComment(parent);
      else if (_text.startsWith("<![CDATA[", _pos))
      {
        int start = _pos;
        // CDATA content is kept raw, and its span includes the "<![CDATA[" and "]]>" markers.
        int end = _text.indexOf("]]>", _pos);
        if (end < 0)
          throw new ParseException("Unterminated CDATA section", start);
        Node cdata = _document.createCDATASection(_text.substring(start + 9, end));
        parent.appendChild(cdata);
        _pos = end + 3;
        _offsets.put(cdata, new int[] { start, _pos });
      }
      else if (_text.startsWith("<?", _pos))
        _readPI(parent);
      else if (_text.startsWith("<", _pos))
        _readElement(parent);
      else
      {
        // Text runs to the next '<' and is entity-decoded, and whitespace between elements also
        // becomes text nodes. The span covers the raw text, so "a&amp;b" spans 7 characters while
        // the node holds the 3-character "a&b".
        int start = _pos;
        int end = _text.indexOf('<', _pos);
        if (end < 0)
          end = _text.length();
        Node text = _document.createTextNode(_decode(start, end));
        parent.appendChild(text);
        _pos = end;
        _offsets.put(text, new int[] { start, end });
      }
    }
  }

  /**
   * Scopes are searched from innermost to outermost. A URI bound to the empty string, as by
   * xmlns="", means no namespace. An unprefixed element with no default namespace returns null,
   * and an undeclared prefix throws.
   */
  private String _resolve(String qname, boolean element, int where)
    throws ParseException
  {
    int colon = qname.indexOf(':');
    String prefix = colon < 0 ? "" : qname.substring(0, colon);
    if (!element && colon < 0)
      return null;
    for (int i = _namespaces.size() - 1; i >= 0; i--)
    {
      String uri = _namespaces.get(i).get(prefix);
      if (uri != null)
        return uri.length() == 0 ? null : uri;
    }
    if (prefix.length() == 0)
      return null;
    throw new ParseException("Undeclared namespace prefix " + prefix, where);
  }

  private String _readQuoted(boolean decode)
    throws ParseException
  {
    if (_pos >= _text.length())
      throw new ParseException("Quoted value expected", _pos);
    char quote = _text.charAt(_pos);
    if (quote != '"' && quote != '\'')
      throw new ParseException("Quoted value expected", _pos);
    // The value ends at the next matching quote, so the other quote character may appear inside
    // it.
    int end = _text.indexOf(quote, _pos + 1);
    if (end < 0)
      throw new ParseException("Unterminated value", _pos);
    String value = decode ? _decode(_pos + 1, end) : _text.substring(_pos + 1, end);
    _pos = end + 1;
    return value;
  }

  private String _decode(int start, int end)
    throws ParseException
  {
    StringBuilder sb = new StringBuilder(end - start);
    for (int i = start; i < end; i++)
    {
      char c = _text.charAt(i);
      if (c != '&')
      {
        sb.append(c);
        continue;
      }
      // Every '&' needs a ';' before the end of the range, so "&amp" without a semicolon throws.
      int semi = _text.indexOf(';', i);
      if (semi < 0 || semi >= end)
        throw new ParseException("Unterminated reference", i);
      String ref = _text.substring(i + 1, semi);
      if (ref.equals("lt"))
        sb.append('<');
      else if (ref.equals("gt"))
        sb.append('>');
      else if (ref.equals("amp"))
        sb.append('&');
      else if (ref.equals("quot"))
        sb.append('"');
      else if (ref.equals("apos"))
        sb.append('\'');
      else if (ref.startsWith("#"))
      {
        // "#x41" is parsed as hex 0x41 = 65 and appends 'A'. An uppercase "#X41" falls to the
        // decimal branch and fails. The catch also covers the NumberFormatException that a
        // malformed number raises.
        try
        {
          if (ref.startsWith("#x"))
            sb.appendCodePoint(Integer.parseInt(ref.substring(2), 16));
          else
            sb.appendCodePoint(Integer.parseInt(ref.substring(1)));
        }
        catch (IllegalArgumentException e)
        {
          throw new ParseException("Invalid character reference " + ref, i);
        }
      }
      else
        throw new ParseException("Unknown entity " + ref, i);
      // Jumping to the semicolon lets the loop's increment resume after the reference.
      i = semi;
    }
    return sb.toString();
  }

  private String _readName()
    throws ParseException
  {
    int start = _pos;
    while (_pos < _text.length())
    {
      char c = _text.charAt(_pos);
      // Only these characters are accepted, with no rule on the first character, so "1a" or "-x"
      // is read as a name.
      if (Character.isLetterOrDigit(c) || c == '_' || c == ':' || c == '-' || c == '.')
        _pos++;
      else
        break;
    }
    if (_pos == start)
      throw new ParseException("Name expected", start);
    return _text.substring(start, _pos);
  }

  private boolean _skipWhitespace()
  {
    int start = _pos;
    while (_pos < _text.length() && Character.isWhitespace(_text.charAt(_pos)))
      _pos++;
    // Reports whether anything was skipped; _readElement uses this to require whitespace between
    // attributes.
    return _pos > start;
  }

  private void _expect(char c)
    throws ParseException
  {
    if (_pos >= _text.length() || _text.charAt(_pos) != c)
      throw new ParseException("'" + c + "' expected", _pos);
    _pos++;
  }

  private String _text;
  /**
   * The single cursor into _text, shared by every reading method and left just past whatever was
   * last consumed.
   */
  private int _pos;
  private Document _document;
  private Map<Node, int[]> _offsets;
  private XmlDeclarationInfo _declaration;
  private String _doctypeText;
  /**
   * One map per open element on top of the base "xml" scope; _readElement pushes and pops them in
   * matching pairs.
   */
  private List<Map<String, String>> _namespaces;
}
