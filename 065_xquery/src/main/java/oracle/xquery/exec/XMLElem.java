/*
 * Builds one new element per evaluation, in a fresh document, from a fixed or computed name and
 * the items its kids produce. Evaluate binds the constructor's namespace declarations in the
 * shared QueryState, resolves the name, folds atomic values into pending text and imports nodes,
 * then restores the earlier bindings through declareNamespaces.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xquery.XQException;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

/**
 * An element constructor. The name is given (a lexical QName) or computed by nameExpr; the kids
 * give the attributes and the content. Attribute nodes become attributes, other nodes are copied
 * in (a document gives its children), and the atomic values of one kid become text, separated
 * by single spaces. nsDecls holds the constructor's namespace declarations as prefix, URI pairs
 * ("" for the default element namespace); they are in scope only while it is evaluated.
 */
public class XMLElem extends Expr
{
  private String name;
  private Expr nameExpr;
  private String[] nsDecls;

  public XMLElem(String name, Expr nameExpr, Expr[] kids, String[] nsDecls)
  {
    super(kids);
    this.name = name;
    this.nameExpr = nameExpr;
    this.nsDecls = nsDecls;
  }

  /**
   * Binds each prefix, URI pair of decls in qs and gives the bindings it replaced, last first,
   * so that binding those in turn undoes it.
   */
  public static String[] declareNamespaces(QueryState qs, String[] decls)
  {
    // old has the same length as decls and is filled from the end, so for decls (p0,u0,p1,u1) it
    // becomes (p1, previous of p1, p0, previous of p0); restoring in that order still ends right
    // when one prefix is declared twice.
    String[] old = new String[decls.length];
    for (int i = 0; i < decls.length; i += 2)
    {
      String prefix = decls[i];
      old[decls.length - 2 - i] = prefix;
      old[decls.length - 1 - i] = prefix.length() == 0
        ? qs.getDefaultElemNS() : qs.resolveNamespacePrefix(prefix);
      if (prefix.length() == 0)
        qs.setDefaultElemNS(decls[i + 1]);
      else
        qs.declareNamespace(prefix, decls[i + 1]);
    }
    return old;
  }

  public OXMLSequence Evaluate(QueryState qs)
  {
    XMLDocument doc = new XMLDocument();
    // Declared before the name is resolved, so a prefix declared on this constructor applies to
    // its own name.
    String[] outer = declareNamespaces(qs, nsDecls);
    String qname = name;
    String qnUri = null;
    boolean isQName = false;
    if (nameExpr != null)
    {
      // The computed name must atomize to exactly one item; a QName item keeps its own namespace
      // URI, and any other value is trimmed and parsed as a lexical QName.
      OXMLItem n = XQueryUtils.getSingleItem(nameExpr.Evaluate(qs).atomize());
      isQName = (n.getPrimitiveType() == OXMLSequenceType.QNAME);
      qname = isQName
        ? XQueryUtils.getQNameString(n.getQName()) : n.getLexicalValue().trim();
      if (isQName)
        qnUri = n.getQName().getNamespaceURI();
    }
    String prefix = XQueryUtils.getPrefix(qname);
    String uri;
    // getPrefix gives "" rather than null for an unprefixed name, so the length test is what picks
    // the default element namespace branch.
    if (isQName)
      uri = (qnUri == null || qnUri.length() == 0) ? null : qnUri;
    else if (prefix != null && prefix.length() > 0)
    {
      uri = qs.resolveNamespacePrefix(prefix);
      if (uri == null)
        throw new XQException(qs.getMesg().getMessage0("XPST0081"));
    }
    else
      uri = qs.emptyDefaultElemNS() ? null : qs.getDefaultElemNS();
    XMLElement elem = (XMLElement)doc.createElementNS(uri, qname);

    StringBuffer text = new StringBuffer();
    if (kids != null)
    {
      for (int i = 0; i < kids.length; i++)
      {
        OXMLSequence seq = kids[i].Evaluate(qs);
        // Reset for each kid, so values of one kid are space separated but values of consecutive
        // kids touch: kids (1,2) and (3) give the text "1 23".
        boolean lastAtomic = false;
        while (seq.next())
        {
          OXMLItem item = seq.getItem();
          if (item.getPrimitiveType() != OXMLSequenceType.NODE)
          {
            if (lastAtomic)
              text.append(' ');
            text.append(item.getLexicalValue());
            lastAtomic = true;
            continue;
          }
          lastAtomic = false;
          // Pending text is written out before any node, so text keeps its place among the copied
          // nodes.
          flush(doc, elem, text);
          XMLNode node = item.getNode();
          switch (node.getNodeType())
          {
            case Node.ATTRIBUTE_NODE:
              // Any earlier content, including text flushed just above, makes a later attribute an
              // error.
              if (elem.getFirstChild() != null)
                throw new XQException(qs.getMesg().getMessage0("XQTY0024"));
              Attr a = (Attr)doc.importNode(node, false);
              // A node without a local name is matched by its whole name instead.
              if (elem.getAttributeNodeNS(a.getNamespaceURI(), a.getLocalName() == null
                                          ? a.getName() : a.getLocalName()) != null)
                throw new XQException(qs.getMesg().getMessage0("XQDY0025"));
              elem.setAttributeNodeNS(a);
              break;
            case Node.DOCUMENT_NODE:
            case Node.DOCUMENT_FRAGMENT_NODE:
              // A document or fragment contributes its children, never itself.
              for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling())
                elem.appendChild(doc.importNode(c, true));
              break;
            default:
              elem.appendChild(doc.importNode(node, true));
          }
        }
      }
    }
    flush(doc, elem, text);
    // Merges text flushed here with adjacent imported text nodes.
    elem.normalize();
    declareNamespaces(qs, outer);

    OXMLItem result = qs.createItem();
    result.setNode(elem);
    return qs.createSequence(result);
  }

  private static void flush(XMLDocument doc, XMLElement elem, StringBuffer text)
  {
    if (text.length() > 0)
    {
      elem.appendChild(doc.createTextNode(text.toString()));
      text.setLength(0);
    }
  }

  public void getStrRep(StringBuffer sb)
  {
    // A computed name prints as {...}.
    sb.append('<').append(name == null ? "{...}" : name).append(">{");
    if (kids != null && kids.length > 0)
      toKidsStrRep(sb, ",");
    sb.append("}</").append(name == null ? "" : name).append('>');
  }

  public XMLNode toXML()
  {
    XMLElement e = (XMLElement)getDoc().createElement("XMLElem");
    if (name != null)
      e.setAttribute("name", name);
    toXMLKids(e);
    return e;
  }

  public void acceptVisitor(Visitor v)
  {
    v.visitElementConstructor(this);
  }
}
