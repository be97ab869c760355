/*
 * Builds a map from language to category to snippet list out of snippet XML, using SAX callbacks.
 * The map comes from the constructor and belongs to the caller, which can pass the same map to
 * several parses so that they merge. A start tag records the current element and clears the
 * matching field. Attributes and text then go through one set routine, which appends text for
 * description and code, and the end of a snippet element files the gathered values with
 * addSnippet.
 */
package oracle.dbtools.raptor.snippet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxHandler extends DefaultHandler {
  private String _name;
  private String _category;
  private String _language;
  private String _description;
  private String _code;
  /**
   * Name of the element whose text is being gathered; it is cleared at every end tag, so text
   * after a child element closes is dropped.
   */
  private String   _current;
  private HashMap<String, HashMap<String, List<Snippet>>> _languages;

  public SaxHandler(HashMap<String, HashMap<String, List<Snippet>>> languages) {
    _languages = languages;
  }

  public void startElement(String uri, String localName, String qName,
                            Attributes attributes)
    throws SAXException {
    _current = qName;
    // Name, category and language are not cleared here, so a snippet that leaves them out keeps
    // the values read for an earlier one.
    if ("snippet".equals(qName)) {
      _description = null;
      _code = null;
    }
    set(qName, null);
    int length = attributes.getLength();
    for (int i = 0; i < length; i++) {
      String attributeName = attributes.getQName(i);
      String value = attributes.getValue(i);
      set(attributeName, value);
    }
  }

  private void set(String name, String value) {
    if ("name".equals(name)) {
      _name = value;
    } else if ("category".equals(name)) {
      _category = value;
    } else if ("language".equals(name)) {
      _language = value;
    } else if ("description".equals(name)) {
        // if description is on several lines it must be concatenated together
        if (value != null) {
          // A parser may deliver one text node in several characters calls, so chunks are
          // appended; a null value resets the field instead.
          _description = (_description == null)?value:_description+value;
        } else {
          _description = null;
        }
    } else if ("code".equals(name) || "snippet".equals(name)) {
        if (value != null) {
          _code = (_code == null)?value:_code+value;
        } else {
          _code = null;
        }
    }
  }

  public void endElement(String uri, String localName, String qName) throws SAXException {
    if ("snippet".equals(qName)) {
      addSnippet(_name, _category, _language, _description, _code);
    }
    _current = null;
  }

  public void characters(char[] ch, int start, int length) throws SAXException {
    if (_current != null) {
      String chars = new String(ch, start, length);
      set(_current, chars);
    }
  }
  /**
   * Files the snippet under its language and category, creating either level when it is absent;
   * null language or category is accepted as a HashMap key. A name that already exists in that
   * list is replaced at the same position, so re-reading a file updates entries in place instead
   * of adding duplicates.
   */
  public void addSnippet(String name, String category, String language,
                          String description, String code) {
    // A snippet without a name is rejected, which stops the parse with this exception.
    if (name == null) {
      throw new IllegalArgumentException("Snippet must have a name");
    }
    HashMap categories =
         (HashMap)_languages.get(language);
    if (categories == null) {
      categories = new HashMap();
      _languages.put(language, categories);
    }

    List<Snippet> snippets =
        (List<Snippet>)categories.get(category);
    if (snippets == null) {
      snippets = new ArrayList<Snippet>();
      categories.put(category, snippets);
    }


    Snippet snippet = new Snippet(name, code, description);
    boolean add = true;
    for (int i = 0; i < snippets.size(); i++) {
      if (snippets.get(i).getName().equals(name)) {
        snippets.remove(i);
        snippets.add(i, snippet);
        add = false;
      }
    }
    if (add) {
      snippets.add(snippet);
    }
  }
}
