/*
 * Converts between HashStructure/ListStructure trees and XML documents that use a small
 * vocabulary: hash, list, value, url and scalar elements, with names in an n attribute and scalar
 * text in a v attribute. loadImpl parses the file with getDocument, passes the root through the
 * inherited applyTransforms, then walks it recursively with elem2HashStructure and
 * elem2ListStructure. saveImpl builds a fresh document through hashStructure2elem and
 * listStructure2elem, optionally flattens selected nodes, and writes it with XMLUtil. Both
 * directions first record the file's URL in _documentURL so URL values are stored and resolved
 * relative to that file.
 */
package oracle.ide.marshal.xml;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import oracle.ide.net.URLFileSystem;
import oracle.ide.util.StringComparator;
import oracle.ide.xml.XMLUtil;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.ListStructure;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLParseException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * StructureIO converts HashStructures and ListStructures into XML elements.
 * saveImpl() converts a Hash or List into a org.w3c Element, and then calls
 * ide.xml.XMLUtil to serialize it.  loadImpl() does the reverse.
 */
abstract class StructureIO extends XMLObjectStore
{
  /**
   * Qualified name of the root element written by saveImpl; a prefix here turns off namespace
   * propagation to the children.
   */
  private final String _rootQname;
  private final String _nsURI;
  /**
   * Namespace given to every child element on save: nsURI when the root name has no prefix,
   * otherwise null.
   */
  private final String _propagatedXmlns;

  /**
   * Orders hash keys on save so the output is stable regardless of map iteration order.
   */
  private StringComparator _stringComparator;
  /**
   * XPath expressions whose selected nodes get flattened on save; null until the first one is
   * added, and while null the flattening pass is skipped.
   */
  private HashSet _xpathsToFlatten;
  /**
   * Assigned only when a parse succeeds, so if both parse attempts fail it keeps the value from
   * the previous load.
   */
  private boolean _lastLoadUsedFallback;
  /**
   * Document most recently parsed by loadImpl or built by saveImpl.
   */
  private XMLDocument _doc;
  /**
   * Base for relative URL values; set at the start of both loadImpl and saveImpl, before any
   * conversion runs.
   */
  private URL _documentURL;


  private void initFields()
  {
    _stringComparator = new StringComparator();
    _lastLoadUsedFallback = false;
  }


  StructureIO (String nsURI, String rootQname)
  {
    initFields();
    _nsURI = nsURI;
    _rootQname = rootQname;
    
    // Example: rootQname "settings" puts children in nsURI, matching the root's default namespace;
    // "p:settings" leaves children with no namespace, and a null rootQname does the same.
    if (rootQname != null && rootQname.indexOf(':') < 0)
    {
      _propagatedXmlns = nsURI; // Element in default namespace.
    }
    else
    {
      _propagatedXmlns = null;
    }
  }


  /**
   * Enables flattening of selected XML subdocuments by marking a node,
   * identified by an xpath, so that all its element children will be
   * preceded with an empty text node.
   * @param xpath Only elements selected by the xpath expression are
   * candidates for flattening. Element children of those
   * elements are preceded with an empty text node, which in turn has
   * the effect that the element collapses to a one-liner.
   */
  public void addXpathToFlatten(String xpath)
  {
    // Null is ignored, and the set drops duplicates, so each xpath is applied once per save
    // however often it was added.
    if (xpath != null)
    {
      if (_xpathsToFlatten == null)
        _xpathsToFlatten = new HashSet();
      _xpathsToFlatten.add(xpath);
    }
  }


  /**
   * Returns true if the last load operation had to fallback onto a least
   * effort XML parsing strategy, which happens if a correct parsing of the
   * XML document fails.
   */
  public boolean isLastLoadUsedFallback()
  {
    return _lastLoadUsedFallback;
  }


  void setDocumentURL(URL documentURL)
  {
    _documentURL = documentURL;
  }


  /**
   * Reads an XML file into a HashStructure or a ListStructure,
   * depending on rootHash being null or not.
   */
  void loadImpl (URL url, HashStructure rootHash, ListStructure rootList)
    throws IOException
  {
    // Must precede conversion because elem2url resolves relative paths against this URL.
    setDocumentURL(url);
    try
    {
      _doc = getDocument(url);
      Element rootElement = _doc.getDocumentElement();
      // Only used to tell applyTransforms which kind of root is expected.
      Class defaultClass = rootHash != null ?
                                HashStructure.class : ListStructure.class;
      Element migratedElement = rootElement;
      // A failing transform is printed and the untransformed root is loaded instead, so loading
      // still proceeds.
      try
      {
      	migratedElement = applyTransforms(rootElement, defaultClass, null);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      // The tree is merged into the caller's structure rather than replacing it.
      if (rootHash != null)
        elem2HashStructure(migratedElement, rootHash);
      else
        elem2ListStructure(migratedElement, rootList);
    }
    catch (IOException e)
    {
      // A read or parse failure on a file whose reported length is zero or less is swallowed and
      // leaves the structures unchanged; a non-empty file that fails still throws.
      if (URLFileSystem.getLength(url) > 0)
        throw e;
    }
  }


  /**
   * Returns a given <hash> element as a Hash.
   * @param elem element of type <hash>
   */
  void elem2HashStructure(final Element elem, final HashStructure hash)
  {
  	//make this method robust against parsing namespace prefixes

    final NodeList children = elem.getChildNodes();
    // Existing entries are updated in place: keys absent from the XML keep their values, child
    // hashes are merged recursively, and child lists are emptied and refilled. Children without an
    // n attribute, or with an unknown tag, are skipped.
    final int n = children.getLength();

    for(int i=0; i < n; i++)
    {
      final Node childNode = children.item(i);

      if (childNode.getNodeType() == Node.ELEMENT_NODE)
      {
        final Element childElem = (Element)childNode;
        final Attr propNameAttr = childElem.getAttributeNode("n");

        if (propNameAttr != null)
        {
          final String propName = propNameAttr.getValue();
          final String localName = childElem.getLocalName();

          //For performance, use '==' instead of 'equals()'
          if (localName == "value")
          {
            // A value element without v stores null, matching what hashStructure2elem writes for a
            // null value.
            hash.putString(propName, elem2string(childElem));
          }
          else if (localName == "hash")
          {
            HashStructure childStruct = hash.getHashStructure(propName);

            if (childStruct == null)
            {
              childStruct = HashStructure.newInstance();
              hash.putHashStructure(propName, childStruct);
            }

            elem2HashStructure(childElem, childStruct);
          }
          else if (localName == "url")
          {
            hash.putURL(propName, elem2url(childElem));
          }
          else if (localName == "list")
          {
            // Clearing before the refill keeps list items from accumulating across repeated loads
            // into the same hash.
            ListStructure childList = hash.getListStructure(propName);

            if (childList != null)
              childList.clear();
            else
            {
              childList = ListStructure.newInstance();
              hash.putListStructure(propName, childList);
            }

            elem2ListStructure(childElem, childList);
          }
        }
      }
    }
  }


  private String elem2string(final Element elem)
  {
    final Attr valueAttr = elem.getAttributeNode("v");
    return valueAttr != null ? valueAttr.getValue() : null;
  }


  private URL elem2url(final Element elem)
  {
    return URL2Dom.toURL(elem, _documentURL);
  }


  /**
   * Appends each recognized child to the list without clearing it first. Nested calls from this
   * class pass a new or cleared list, but loadImpl appends to the root list as given. Unknown tags
   * are skipped, and a null element adds a null item.
   */
  private void elem2ListStructure(Element elem, ListStructure list)
  {
    final NodeList children = elem.getChildNodes();
    final int n = children.getLength();

    for(int i = 0; i < n; i++)
    {
      final Node childNode = children.item(i);

      if (childNode.getNodeType() == Node.ELEMENT_NODE)
      {
        final Element childElem = (Element)childNode;
        final String localName = childElem.getLocalName();

        // getAttribute returns an empty string for a missing v, so a string item becomes "", a
        // boolean becomes false and the numeric parses throw NumberFormatException.
        if (localName == "string")
          list.add(childElem.getAttribute("v"));
        else if (localName == "boolean")
          list.add(Boolean.valueOf(childElem.getAttribute("v")));
        else if (localName == "int")
          list.add(Integer.valueOf(childElem.getAttribute("v")));
        else if (localName == "long")
          list.add(Long.valueOf(childElem.getAttribute("v")));
        else if (localName == "float")
          list.add(Float.valueOf(childElem.getAttribute("v")));
        else if (localName == "double")
          list.add(Double.valueOf(childElem.getAttribute("v")));
        else if (localName == "null")
          list.add(null);
        else if (localName == "hash")
        {
          HashStructure childStruct
            = HashStructure.newInstance();
          elem2HashStructure(childElem, childStruct);
          list.add(childStruct);
        }
        else if (localName == "url")
          list.add(elem2url(childElem));
        else if (localName == "list")
        {
          ListStructure childList
            = ListStructure.newInstance();
          elem2ListStructure(childElem, childList);
          list.add(childList);
        }
      }
    }
  }


  /**
   * Parses an XML file as org.w3c document.
   */
  private XMLDocument getDocument(URL url) throws IOException
  {
    // The first pass parses the raw stream; only on XMLParseException does the second pass run on
    // a text copy with conflict markers stripped.
    DOMParser domParser = new DOMParser();
    domParser.setAttribute(
                "oracle.xml.parser.XMLParser.Standalone", Boolean.TRUE);
    try
    {
      try
      {
        InputStream is = null;
        BufferedInputStream bis = null;

        try
        {
          is = URLFileSystem.openInputStream(url);
          bis = new BufferedInputStream(is);
          domParser.parse(bis);  // throws XMLParseException
          _lastLoadUsedFallback = false;
        }
        finally
        {
          // Closing the buffered stream also closes the underlying one, so only one of the two is
          // closed explicitly.
          if (bis != null)
          {
            try
            {
              bis.close();
            }
            catch (IOException e)
            {
              e.printStackTrace();
            }
          }
          else if (is != null)
          {
            try
            {
              is.close();
            }
            catch (IOException e)
            {
              e.printStackTrace();
            }
          }
        }
      }
      catch (XMLParseException xpe)
      {
        /*
         * The document may contain unresolved merge conflict markers.
         * Retry parsing, keeping only the first branch of each conflict.
         */
        InputStream is = null;
        BufferedReader br = null;

        try
        {
          is = URLFileSystem.openInputStream(url);
          // The retry always decodes as UTF-8, whatever encoding the document declares.
          InputStreamReader isr =
            new InputStreamReader(is,"UTF-8");

          br = new BufferedReader(isr);

          StringBuffer buf = new StringBuffer();
          // Lines are rejoined with the platform separator, since readLine drops the original line
          // ends.
          String eol = System.getProperty("line.separator");
          // 0 means outside a conflict, 1 the first branch (kept), 2 the second branch (dropped).
          // Example: lines a, <<<<<<<, b, =======, c, >>>>>>>, d leave a, b, d in the buffer;
          // marker lines themselves are never copied.
          int conflictSection = 0;
          String line;

          while ((line = br.readLine()) != null)
          {

            switch (conflictSection)
            {
              case 0:
                if (line.startsWith("<<<<<<<"))
                {
                  conflictSection = 1;
                  continue;
                }
                break;
              case 1:
                if (line.startsWith("======="))
                {
                  conflictSection = 2;
                  continue;
                }
                break;
              // Every line in this state is skipped, including the closing marker, which also
              // returns the state to 0.
              case 2:
                if (line.startsWith(">>>>>>>"))
                {
                  conflictSection = 0;
                }
                continue;
              default:
                throw new IllegalStateException();
            }
            buf.append (line).append (eol);
          }

          // If this parse fails too, its XMLParseException reaches the outer catch and is wrapped
          // in an IOException.
          domParser.parse(new StringReader(buf.toString()));
          _lastLoadUsedFallback = true;
        }
        finally
        {
          if (br != null)
          {
            try
            {
              br.close();
            }
            catch (IOException ioe)
            {
              ioe.printStackTrace();
            }
          }
          else if (is != null)
          {
            try
            {
              is.close();
            }
            catch (IOException ioe)
            {
              ioe.printStackTrace();
            }
          }
        }
      }

      return domParser.getDocument();
    }
    catch (IOException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      // Wrapping keeps the method to IOException only while preserving the original cause;
      // IOExceptions pass through unchanged.
      IOException ioe = new IOException();
      ioe.initCause(e);
      throw ioe;
    }
  }
  

  /**
   * Serializes a HashStructure or ListStructure to an XML file,
   * depending on hash being null or not.
   */
  void saveImpl (URL url, HashStructure hash, ListStructure list)
    throws IOException
  {        
    // Each save starts a new document, so nothing from an earlier load or save carries into the
    // output.
    _doc = new XMLDocument();
    _doc.setVersion("1.0");
    _doc.setEncoding("UTF-8");
    Element rootElem = _doc.createElementNS(_nsURI, _rootQname);
    _doc.appendChild(rootElem);
    // Set before conversion so url2elem writes paths relative to the file being written.
    setDocumentURL(url);
    if (hash != null)
    {
      hashStructure2elem(hash, rootElem);
    }
    else
    {
      listStructure2elem(list, rootElem);
    }
    
    
    // Flattening runs on the finished tree: each element child of a selected node gets an empty
    // text node inserted before it. Example: a selected node with children A and B ends up as
    // text, A, text, B.
    if (_xpathsToFlatten != null)
    {
      final Iterator  iter = _xpathsToFlatten.iterator();
      while (iter.hasNext())
      {
        final String  xpath = iter.next().toString();
        try
        {
          final NodeList  nodeList = _doc.selectNodes(xpath);
          if (nodeList != null)
          {
            for (int  n = nodeList.getLength(), i = 0; i < n; i++)
            {
              final Node      node = nodeList.item(i);
              if (node.hasChildNodes())
              {
                Node  curChild;
                // Inserting before the current child leaves its next sibling unchanged, so the
                // walk visits each original child once and never the inserted text nodes.
                for (Node  child = node.getFirstChild();
                      child != null;
                      child = child.getNextSibling())
                {
                  curChild = child;
                  final int  nodeType = curChild.getNodeType();
                  if (nodeType == Node.ELEMENT_NODE)
                  {
                    final Text  emptyText = curChild.getOwnerDocument().createTextNode("");
                    node.insertBefore(emptyText, curChild);
                  }
                }
              }
            }
          }
        }
        catch (Exception e)
        {
          // An invalid or failing xpath is printed and skipped; the other xpaths and the write
          // still happen.
          e.printStackTrace();
        }
      }
    }
    
    XMLUtil.writeXML(_doc, url);
  }


  /**
   * Converts a Hash into an <hash> element.
   */
  void hashStructure2elem(final HashStructure hash, final Element elem)
  {
    // Only persistent keys are written, sorted by the string comparator.
    final Object[] keyArray = hash.persistentKeySet().toArray();
    Arrays.sort (keyArray, _stringComparator);

    final Iterator iter = Arrays.asList(keyArray).iterator();
    while (iter.hasNext())
    {
      final String name = iter.next().toString();
	  final Object valueObj = hash.getObject(name);

      // A null value is written as a value element with n and no v, which elem2string reads back
      // as null.
      if (valueObj == null)
      {
        // <value n="foo" />
        createChildElem(elem, "value", name);
      }
      else
      {
		// String, URL and ListStructure match by exact class, while HashStructure matches
		// subclasses too; a value of any other type writes no element and is absent after reload.
		final Class type = valueObj.getClass();
        if (type == String.class)
        {
          // <value n="foo" v="bar" />
          string2elem(valueObj.toString(), createChildElem(elem, "value", name));
        }
        else if (valueObj instanceof HashStructure)
        {
          // <hash n="foo">...</hash>
          hashStructure2elem((HashStructure) valueObj, createChildElem(elem, "hash", name));
        }
        else if (type == URL.class)
        {
          // <url n="foo" path="bar" />
          url2elem((URL) valueObj, createChildElem(elem, "url", name));
        }
        else if (type == ListStructure.class)
        {
          // <list n="foo">...</list>
          listStructure2elem((ListStructure) valueObj, createChildElem(elem, "list", name));
        }
      }
    }
  }


  /**
   * Adds the n attribute that elem2HashStructure requires; children without it are ignored on
   * load.
   */
  private Element createChildElem(Element parent, String  childElemName, String  name)
  {
    final Element childElem = createChildElem(parent, childElemName);
    childElem.setAttribute("n", name);
    return childElem;
  }


  private void string2elem(String str, Element elem)
  {
    elem.setAttribute("v", str);
  }


  private void url2elem(URL url, Element elem)
  {
    URL2Dom.toElement(url, _documentURL, elem);
  }


  /**
   * Writes one child per item in iteration order, with no n attribute; items of types not handled
   * below produce no element.
   */
  private void listStructure2elem(ListStructure list, Element elem)
  {
    final Iterator iter = list.iterator();
    while (iter.hasNext())
    {
      final Object obj = iter.next();
      if (obj == null)
      {
        createChildElem(elem, "null");
      }
	  else
	  {
		 final Class type = obj.getClass();

        // Scalar items are written as their toString form in v, which elem2ListStructure parses
        // back with the matching valueOf.
        final String valueElemName = getValueElemName (type);
        if (valueElemName != null)
        {
          // <string v="foo" />
          final Element  itemElem = createChildElem(elem, valueElemName);
          itemElem.setAttribute("v", obj.toString());
        }
        else if (obj instanceof HashStructure)
        {
          // <hash>...</hash>
          hashStructure2elem((HashStructure) obj, createChildElem(elem, "hash"));
        }
        else if (type == URL.class)
        {
          // <url path="bar" />
          url2elem((URL) obj, createChildElem(elem, "url"));
        }
        else if (type == ListStructure.class)
        {
          // <list>...</list>
          listStructure2elem((ListStructure) obj, createChildElem(elem, "list"));
        }
      }
    }
  }


  /**
   * Maps exact wrapper classes to tag names; subclasses and other types give null, so the caller
   * goes on to try the structure and URL cases.
   */
  private static String getValueElemName (Class  type)
  {
    if (type == String.class)
      return "string";
    else if (type == Boolean.class)
      return "boolean";
    else if (type == Integer.class)
      return "int";
    else if (type == Long.class)
      return "long";
    else if (type == Float.class)
      return "float";
    else if (type == Double.class)
      return "double";
    return null;
  }


  /**
   * Creates and appends a new child element.
   * It also ensures to propagate an inherited namespace to the
   * current level, which was omitted in the source because supposedly
   * inherited from an ancestor element.
   */
  private Element createChildElem(Element  parent, String  childElemName)
  {
    // Children are created with _propagatedXmlns instead of inheriting from the parent, so an
    // unprefixed root keeps its children in its namespace.
    final Element childElem = parent.getOwnerDocument().createElementNS (_propagatedXmlns, childElemName);
    parent.appendChild(childElem);
    return childElem;
  }
}
