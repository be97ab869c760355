/*
 * Builds a string that locates a node from its root and returns it as text inside a new Path
 * element. invoke climbs from the node's parent, or from its owner element for an attribute, up to
 * a document or fragment node. For each ancestor it prepends a /name[index] step, with any
 * namespace URI in braces, and then appends the node's own step, marked with @ for an attribute.
 * getSiblingIndex supplies each index by counting earlier siblings with the same QName. Every Path
 * element is created from one static XMLDocument shared by all calls.
 */
package oracle.xquery.func;

import javax.xml.namespace.QName;

import oracle.xml.parser.v2.XMLAttr;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.XQException;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xml.xqxp.functions.OXMLFunction;
import oracle.xml.xqxp.functions.OXMLFunctionContext;
import oracle.xml.xqxp.functions.builtIns.FNUtil;
import oracle.xquery.exec.XQueryUtils;

class OraPath extends OXMLFunction
{
  /**
   * Shared owner document for every Path element and text node this class creates.
   */
  private static XMLDocument xmldoc;

  static
  {
    xmldoc = new XMLDocument();
  }

  protected static final XMLDocument getDoc()
  {
    return xmldoc;
  }

  /**
   * numParam is ignored; the arity is fixed at 1 by getNumberArgs.
   */
  OraPath(int numParam)
  {
    //only allow 1 param
  }

  public String getFunctionName()
  {
    return "path";
  }

  public int getNumberArgs()
  {
    return 1;
  }

  public OXMLSequenceType getReturnType()
  {
    return OXMLSequenceType.NODE_ONE;
  }

  public OXMLSequenceType getArgType(int arg)
  {
    return OXMLSequenceType.NODE_ZERO_OR_ONE;
  }

  public OXMLSequence invoke(OXMLFunctionContext funcCntxt,
                             OXMLSequence contextSeq0)
    throws XQException
  {
    OXMLItem item = XQueryUtils.getEmptyOrSingleItem(contextSeq0);

    // An empty argument yields an empty sequence, with no Path element.
    if (item == null)
    {
      OXMLSequence seq = funcCntxt.createSequence();

      return seq;
    }

    XMLNode n;
    XMLNode n0 = item.getNode();
    OXMLItem i0;
    XMLNode currentNode = null;
    XMLNode previousSibling = null;

    n = null;
    i0 = funcCntxt.createItem();
            StringBuffer pathStr = new StringBuffer();

            // In DOM an attribute has no parent node, so the climb has to start from its owner
            // element instead.
            if (n0.getNodeType() == XMLNode.ATTRIBUTE_NODE)
            {
                n = (XMLNode)((XMLAttr)n0).getOwnerElement();
            }
            else
            {
                n = (XMLNode)n0.getParentNode();
            }

            // This slash ends up between the last ancestor step and the node's own step, because
            // every ancestor step is inserted in front of it. For the second b child of a root
            // element a, with no namespace, the buffer goes from "/" to "/a[1]/" and then to
            // "/a[1]/b[2]".
            pathStr.append("/");

            // The document or fragment node itself is never written, so the path starts with the
            // topmost element.
            while (n != null &&
                   n.getNodeType() != XMLNode.DOCUMENT_NODE &&
                   n.getNodeType() != XMLNode.DOCUMENT_FRAGMENT_NODE)
            {
                QName qname = FNUtil.getNodeQName(n);
                String uri = qname.getNamespaceURI();
                int index = getSiblingIndex(n);

                // Each piece is inserted at position 0 in reverse order, so the finished step
                // reads /{uri}name[index] from left to right.
                pathStr.insert(0,"]");
                pathStr.insert(0,index);
                pathStr.insert(0,"[");
                pathStr.insert(0, qname.getLocalPart());
                // An empty or null namespace URI leaves out the braces, so the step is just
                // name[index].
                if (uri != null && uri.length() != 0)
                {
                    pathStr.insert(0, "}");
                    pathStr.insert(0, uri);
                    pathStr.insert(0, "{");
                }
                pathStr.insert(0, "/");
                n = (XMLNode)n.getParentNode();
            }

            // The @ goes after the trailing slash, giving steps such as /a[1]/@id.
            if (n0.getNodeType() == XMLNode.ATTRIBUTE_NODE)
            {
                //append the not-included attribute axis
                pathStr.append("@");
            }

            //append the current node
            QName qname = FNUtil.getNodeQName(n0);
            
            // When FNUtil gives no QName for the node, its DOM node name is used instead.
            if (qname != null)
            {
                String uri = qname.getNamespaceURI();

                if (uri != null && uri.length() != 0)
                {
                    pathStr.append("{");
                    pathStr.append(uri);
                    pathStr.append("}");
                }
                pathStr.append(qname.getLocalPart());
            }
            else
            {
                //maybe dom document etc . this node may not have a qname.
                // use the node name as the path then
                pathStr.append(n0.getNodeName());
            }
            
            int index = getSiblingIndex(n0);

            pathStr.append("[");
            pathStr.append(index);
            pathStr.append("]");
            {
                // Both the element and its text child come from the shared document, so every
                // result belongs to that one owner document.
                XMLElement pathElem = (XMLElement) getDoc().createElement("Path");
                pathElem.appendChild((XMLNode)OraPath.getDoc().createTextNode(pathStr.toString()));

                i0.setNode(pathElem);
            }

    OXMLSequence seq = funcCntxt.createSequence();
    seq.appendItem(i0);

    return seq;
  }

  public OXMLSequence invoke(OXMLFunctionContext funcCntxt, OXMLSequence[] seq)
    throws XQException
  {
    // Any argument count other than 1 raises FORT0001.
    if (seq.length != 1)
    {
      throw new XQException("FORT0001");
    }
    else
    {
      return this.invoke(funcCntxt, seq[0]);
    }
  }

        // counts the preceding siblings that have the same QName
        int getSiblingIndex(XMLNode n)
        {
            // The index is 1-based. Every preceding sibling with the same QName is counted. For
            // siblings b, c, b, the second b gets index 2.
            int index = 1;
            // Names are compared with QName.equals, which compares the namespace URI and the local
            // part but not the prefix.
            QName myQName = n.getQName();
            myQName.getNamespaceURI();
            myQName.getLocalPart();

            n = (XMLNode)n.getPreviousSibling();
            // Every earlier sibling is visited, so the cost grows with the node's position among
            // its siblings.
            while (n != null)
            {
                if (myQName.equals(n.getQName()))
                {
                    index ++;
                }
                n = (XMLNode)n.getPreviousSibling();
            }
            return index;
        }
}
