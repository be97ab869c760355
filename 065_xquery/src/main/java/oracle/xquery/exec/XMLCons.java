/*
 * Builds the non-element constructor nodes: attributes, comments, text, processing instructions
 * and document nodes. Values either come from constants fixed at construction or are computed by
 * evaluating the kids at run time. Evaluate switches on the type code, creates the node in a fresh
 * XMLDocument and returns it as a one-item sequence. Names come from the name field or from
 * evaluating nameExpr, and a constant attribute name's namespace is resolved once and cached. The
 * dynamic rules on comment text, PI targets and content, and attribute names are enforced by
 * raising XQDY or XPTY errors.
 */
package oracle.xquery.exec;

import javax.xml.namespace.QName;

import oracle.xml.parser.v2.XMLAttr;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLDocumentFragment;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xquery.XQException;
import oracle.xquery.parser.XQXGen;

import org.w3c.dom.Text;

public class XMLCons extends Expr
{
  private String name; // name of constructor if not computed
                       // target if PI
  private String attrNamespaceURI;
  Expr nameExpr;
  /**
   * Holds the text for the XML_COMMENT, XML_CDATA and XML_PI cases. When it is null, toXML prints
   * the kids instead.
   */
  private String value; // constant value

  /**
   * One of the codes below. No constant uses 9, and any code not listed makes Evaluate throw
   * XQE-0001.
   */
  private byte type;
  public static final byte XML_ATTRIBUTE       = 1;
  public static final byte XML_COMMENT         = 2;
  public static final byte XML_CDATA           = 3;
  public static final byte XML_PI              = 4;
  public static final byte COMPUTED_COMMENT    = 5;
  public static final byte COMPUTED_PI         = 6;
  public static final byte COMPUTED_TEXT       = 7;
  public static final byte COMPUTED_DOCUMENT   = 8;
  public static final byte COMPUTED_ATTRIBUTE  = 10;


  public
  XMLCons (byte type, String name, Expr nameExpr, String value, Expr[] kids)
  {
    super (kids);
    this.type   = type;
    this.name   = name;
    this.nameExpr = nameExpr;
    this.value  = value;
  }

  public XMLCons ()
  {
    value     = null;
    name      = null;
    nameExpr  = null;
    type      = 0;
  }

  public String getName ()
  {
    return name;
  }

  public byte getType ()
  {
    return type;
  }

  public OXMLSequence Evaluate (QueryState qs)
  {
    // Each evaluation creates a new owner document, so every constructed node belongs to its own
    // document.
    XMLDocument doc = new XMLDocument ();
    XMLNode node;

    switch (type)
    {
      case XML_ATTRIBUTE:
      {
        String val = "";
        node = createAttribute (doc, qs);
        // Values from different kids are concatenated with no separator, while items within one
        // kid are joined by single spaces. For example, kids "a" and ("b","c") give "ab c".
        for (int i = 0; i < kids.length; i++)
        {
          String itemVal = "";
          OXMLSequence seq0 = kids[i].Evaluate (qs);
          boolean needAtomization = kids[i].needAtomization ();
          OXMLSequence seq = (needAtomization? seq0.atomize (): seq0);
          while (seq.next ())
          {
            OXMLItem item = seq.getItem ();
            if (itemVal.length () == 0)
              itemVal = itemVal.concat (item.getLexicalValue ());
            else
              itemVal = itemVal.concat (" " + item.getLexicalValue ());
          }
          val = val.concat (itemVal);
          // Only an atomized sequence is handed back to the query state; an unatomized sequence
          // from Evaluate is not.
          if (needAtomization)
            qs.returnSequence (seq);
        }
        String valNorm = XQueryUtils.normalizeElemAttrValue (val);
        ((XMLAttr) node).setValue (valNorm);
        break;
      }
      case XML_COMMENT:
      {
        node = (XMLNode) doc.createComment (value);
        break;
      }
      case XML_CDATA:
      {
        // This case produces a plain text node holding the value, not a CDATA section.
        node = (XMLNode) doc.createTextNode (value);
        break;
      }
      case XML_PI:
      {
        node = (XMLNode) doc.createProcessingInstruction (name, value);
        break;
      }
      case COMPUTED_COMMENT:
      {
        String val = getStringValue (qs, kids[0].Evaluate (qs));
        int length = val.length ();
        // An empty string is allowed. Text containing "--" or ending in "-" raises XQDY0072, so
        // "a-b" passes while "a--b" and "ab-" fail.
        if (length > 0 &&
           (val.charAt (length-1) == '-' || val.indexOf ("--") != -1))
          throw new XQException (qs.getMesg ().getMessage0 ("XQDY0072"));
        node = (XMLNode) doc.createComment (val);
        break;
      }
      case COMPUTED_PI:
      {
        String name;
        // For a computed target, nameExpr must yield exactly one item. Any failure in
        // getSingleItem becomes XPTY0004 with detail XQE-0512.
        if (this.name == null)
        {
          OXMLSequence seq = nameExpr.Evaluate (qs);
          boolean needAtomize = nameExpr.needAtomization ();
          if (needAtomize)
            seq = seq.atomize ();
          OXMLItem item = null;

          try
          {
            item = XQueryUtils.getSingleItem (seq);
          }
          catch (Exception e)
          {
            throw new XQException (qs.getMesg ().getMessage0 ("XPTY0004"), 
                                   qs.getMesg ().getMessage0 ("XQE-0512"));
          }
    
          if (nameExpr.unknownStaticType ())
          {
            // only untyped and string values are accepted as target names
            switch (item.getPrimitiveType ())
            {
              case 0:
              case 1:
                break;
              default:
                throw new XQException (qs.getMesg ().getMessage0 ("XPTY0004"), 
                                       qs.getMesg ().getMessage0 ("XQE-0512"));
            } // switch type
          } // if unknown stat type
          name = item.getString ();
          if (needAtomize)
            qs.returnSequence (seq);
          // A computed target must be an NCName, otherwise XQDY0041 is raised. A constant target
          // gets the same check in getPIName.
          if (!XQueryUtils.validateNCName (name))
            throw new XQException (qs.getMesg ().getMessage0 ("XQDY0041"));
        } // if name computed
        else
          name = getPIName (qs);
        // The comparison ignores case, so "xml", "XML" and "XmL" all raise XQDY0064.
        if (name.compareToIgnoreCase ("XML") == 0)
          throw new XQException (qs.getMesg ().getMessage0 ("XQDY0064"));
        String value = ""; 
        // Without kids the PI content is empty. Content containing "?>" raises XQDY0026.
        if (kids != null)
        {
          value = getStringValue (qs, kids[0].Evaluate (qs));
          if (value.indexOf ("?>") >= 0)
            throw new XQException (qs.getMesg ().getMessage0 ("XQDY0026"));
        }
        node = (XMLNode) doc.createProcessingInstruction (name, value);
        break;
      }
      case COMPUTED_TEXT:
      {
        String val = "";
        if (kids != null)
          val = getStringValue (qs, kids[0].Evaluate (qs));
        node = (XMLNode) doc.createTextNode (val);
        break;
      }

      case COMPUTED_DOCUMENT:
      {
        // Children are copied into a separate document and gathered in a fragment, and that
        // fragment is the node returned.
        XMLDocument tempDoc = new XMLDocument (); // used to copy contents of each child
        tempDoc.setDocumentURI(qs.getBaseURI());
        XMLDocumentFragment frag = (XMLDocumentFragment) tempDoc.createDocumentFragment ();
        Text text = null;
        for (int i = 0; i < kids.length; i++)
        {
          OXMLSequence seq = kids[i].Evaluate (qs);
          while (seq.next ())
          {
            OXMLItem item = seq.getItem ();
            // 90 marks a node item
            if (item.getPrimitiveType () == 90)
            {
              // An attribute item cannot become a document child, so it raises XPTY0004.
              if (item.getNode ().getNodeType () == XMLNode.ATTRIBUTE_NODE)
                throw new XQException (qs.getMesg ().getMessage0 ("XPTY0004"));
              // Pending text built from earlier atomic values is attached before the node, which
              // keeps the items in their original order.
              if (text != null)
              {
                frag.appendChild (text);
                text = null; // already attached to the fragment
              }
 
              XMLNode xmlNode = item.getNode ();
              // Document and fragment items contribute their children, not themselves. Other nodes
              // are copied whole, using the query state's preserve mode.
              if (xmlNode.getNodeType() == XMLNode.DOCUMENT_FRAGMENT_NODE ||
                  xmlNode.getNodeType() == XMLNode.DOCUMENT_NODE)
              {
                for (XMLNode node0 = (XMLNode) xmlNode.getFirstChild (); 
                     node0 != null; 
                     node0 = (XMLNode) node0.getNextSibling ())
                {
                  XMLNode cpy = node0.copyNode (tempDoc, qs.isPreserveMode ());
                  frag.appendChild (cpy);
                }
              }
              else
              {
                XMLNode cpy = xmlNode.copyNode (tempDoc, qs.isPreserveMode ());
                frag.appendChild (cpy);
              }
            }
            else
            {
              String lexicalValue = item.getLexicalValue ();
              // Consecutive atomic values merge into one text node separated by spaces, so 1, 2, 3
              // give "1 2 3". A node item between them starts a new text node.
              if (text == null)
                text = tempDoc.createTextNode (lexicalValue);
              else
                text.appendData (" " + lexicalValue);
            }
          } //while more items

          // Text is flushed at the end of each kid, so atomic values from different kids always
          // land in separate text nodes.
          if (text != null)
          {
            frag.appendChild (text);
            text = null; // already attached to the fragment
          }
        } // for each kid
        XQueryUtils.normalizeText (frag);
        node = frag;
        break;
      } // case computed doc
      case COMPUTED_ATTRIBUTE:
      {
        String val = "";
        node = createAttribute (doc, qs);
        // A computed attribute with no kids gets an empty value, which is still passed through
        // normalizeElemAttrValue.
        if (kids != null)
          val = getStringValue (qs, kids[0].Evaluate (qs));
        String valNorm = XQueryUtils.normalizeElemAttrValue (val);
        ((XMLAttr) node).setValue (valNorm);
        break;
      }

      default:
        throw new XQException( qs.getMesg().
                    getMessage1("XQE-0001", "XMLCons - unknown node"));
    }
    OXMLItem item = qs.createItem ();
    item.setNode (node);
    return qs.createSequence (item);
  }

  private
  String getStringValue (QueryState qs, OXMLSequence seq0)
  {
    // Whether to atomize is decided by kids[0], and every caller passes the result of
    // kids[0].Evaluate.
    boolean needAtomization = kids[0].needAtomization ();
    OXMLSequence seq = 
      (needAtomization? seq0.atomize (): seq0);
    // An empty sequence yields "". Otherwise each item is converted to the string type and the
    // results are joined with single spaces.
    if (!seq.next ())
      return "";
    String val = 
      XQueryUtils.convert (seq.getItem (), OXMLSequenceType.TSTRING, qs).getString ();
    while (seq.next ())
    {
      OXMLItem item = XQueryUtils.convert (seq.getItem (), OXMLSequenceType.TSTRING, qs);
      val = val + " " + item.getString ();
    }
    if (needAtomization)
      qs.returnSequence (seq);
    return val;
  }


  private XMLAttr createAttribute (XMLDocument doc, QueryState qs)
  {
    XMLAttr attr;
    // A computed name must be a single item, otherwise XPTY0004 is raised. Each item type is then
    // handled by the switch below.
    if (nameExpr != null)
    {
      OXMLSequence seq = nameExpr.Evaluate (qs);
      boolean needAtomize = nameExpr.needAtomization ();
      if (needAtomize)
        seq = seq.atomize ();
      OXMLItem item = null;

      try
      {
        item = XQueryUtils.getSingleItem (seq);
      }
      catch (Exception e)
      {
        throw new XQException (qs.getMesg ().getMessage0 ("XPTY0004"));
      }
    
      switch (item.getPrimitiveType ())
      {
        case 0:
        case 1:
        {
          String nameString = item.getString ();
          // namespace declarations cannot be constructed as attributes
          if (nameString.equals ("xmlns") || nameString.startsWith ("xmlns:"))
            throw new XQException (qs.getMesg ().getMessage0 ("XQDY0044"));
          try {
            item = XQueryUtils.convert (item, OXMLSequenceType.TQNAME, qs);
          }
          catch (XQException e)
          {
            throw new XQException (qs.getMesg ().getMessage0 ("XQDY0074"), e);
          }
          // else fall through
        } // case untyped and string
        // Strings converted above fall through to here, and items of primitive type 18 arrive
        // directly. Every other type raises XPTY0004.
        case 18:
        {
          attr = (XMLAttr) doc.createAttributeNS (item.getQName ().getNamespaceURI (),
                              XQueryUtils.getQNameString (item.getQName ()));
          break;
        }
        default:
          throw new XQException (qs.getMesg ().getMessage0 ("XPTY0004"));
      } // end switch
      if (needAtomize)
        qs.returnSequence (seq);
    }
    else
    {
      // A constant name gets the same xmlns check, and its namespace comes from
      // getAttrNamespaceURI.
      if (name.equals ("xmlns") || name.startsWith ("xmlns:"))
        throw new XQException (qs.getMesg ().getMessage0 ("XQDY0044"));
      attr = (XMLAttr) doc.createAttributeNS (getAttrNamespaceURI (qs), name);
    }

    // Both branches set the new attribute's primitive type id to 0.
    attr.setPrimitiveTypeId (0);
    return attr;
  } // end of createAttribute

  String
  getPIName (QueryState qs)
  {
    // A null name is returned without any check.
    if (name != null && !XQueryUtils.validateNCName (name))
      throw new XQException (qs.getMesg ().getMessage0 ("XQDY0041"));
    return name;
  }

  QName
  getAttrQName (QueryState qs)
  {
    // Only a constant name has a QName known without evaluation, so a computed name returns null.
    if (name == null || nameExpr != null)
      return null;
    String uri = getAttrNamespaceURI (qs);
    return new QName (uri, XQueryUtils.getLocalName (name));
  }

  /*
   * resolves the namespace URI of the attribute name's prefix and caches it
   */
  private String getAttrNamespaceURI (QueryState qs)
  {
    if (attrNamespaceURI != null)
      return attrNamespaceURI;

    if (name == null || nameExpr != null)
      return null;
      
    String prefix = XQueryUtils.getPrefix (name);
    String uri = null;

    // A prefixed name resolves its prefix through the query's namespace bindings. The prefix
    // "xmlns" raises XQDY0044, and an unbound prefix raises XPST0081 with XQE-0501 naming it. An
    // unprefixed name takes the default element namespace when one is set.
    if (prefix != null && prefix != "")
    {
      if (prefix.equals ("xmlns"))
        throw new XQException (qs.getMesg ().getMessage0 ("XQDY0044"));
      uri = qs.resolveNamespacePrefix (prefix);
      if (uri == null)
        throw new XQException (qs.getMesg ().getMessage0 ("XPST0081"), 
                                qs.getMesg ().getMessage1 ("XQE-0501", prefix));
    }
    else
    {
      if (!qs.emptyDefaultElemNS ())
        uri = qs.getDefaultElemNS ();
    }
    attrNamespaceURI = uri;
    return attrNamespaceURI;
  }

    public void acceptVisitor(Visitor visitor) {
        visitor.visitOtherConstructor(this);
    }

  public XMLNode toXML ()
  {
    XMLElement element = 
      (XMLElement) getDoc ().createElement ("XMLCons");
    // The output is the type string, a Name holding either the constant or the serialized
    // nameExpr, and a Value holding either the constant or the kids.
    element.setAttribute ("type", getTypeString (type));
    XMLElement nameElem = 
      (XMLElement) getDoc ().createElement ("Name");
    if (name != null)
    {
      XMLElement stringValElem = 
        (XMLElement) getDoc ().createElement ("StringValue");
      stringValElem.setAttribute ("value", name);
      nameElem.appendChild (stringValElem);
    }
    else if (nameExpr != null)
    {
      XMLNode nameNode = nameExpr.toXML ();
      ConvertXMLUtils.printStaticTypingStatus (nameExpr, nameElem);
      nameElem.appendChild (nameNode);
    }
    element.appendChild (nameElem);
    XMLElement valElem = 
      (XMLElement) getDoc ().createElement ("Value");
    if (value != null)
    {
      XMLElement stringValElem = 
        (XMLElement) getDoc ().createElement ("StringValue");
      stringValElem.setAttribute ("value", value);
      valElem.appendChild (stringValElem);
    }
    else
      toXMLKids (valElem);
    element.appendChild (valElem);

    return element;
  }

  public ConvertXML fromXML (XMLElement elem)
  {
    throw new XQException ("not implemented");
  }

  private String getTypeString (byte type)
  {
    // An unrecognized code maps to the empty string.
    String str = "";
    switch (type)
    {
      case XML_ATTRIBUTE:
        str = "xml-attribute";
        break;
      case XML_COMMENT:
        str = "xml-comment";
        break;
      case XML_CDATA:
        str = "xml-cdata";
        break;
      case XML_PI:
        str = "xml-pi";
        break;
      case COMPUTED_COMMENT:
        str = "computed-comment";
        break;
      case COMPUTED_PI:
        str = "computed-pi";
        break;
      case COMPUTED_TEXT:
        str = "computed-text";
        break;
      case COMPUTED_DOCUMENT:
        str = "computed-document";
        break;
      case COMPUTED_ATTRIBUTE:
        str = "computed-attribute";
        break;
    }
    return str;
  }

  public void toSql (XQXGen pw)
  {
    throw new XQException ("not implemented");
  }

}
