/*
 * A parse-tree node that holds a name string and a nodeType code, taken from the byte constants
 * below, for prolog items such as variable declarations, the version, the collation, the base URI
 * and target namespaces. dumpSAX switches on nodeType and emits the matching XQueryX element, with
 * element names that differ between the new and old grammar as chosen by XPath.newXQueryXGrammar.
 * Some cases reshape name before writing it: the version case strips the quotes and the validate
 * case keeps only the second token. These cases assign the result back to the field. Any nodeType
 * not handled ends in an XQException.
 */
package oracle.xquery.parser;

import java.util.StringTokenizer;

import oracle.xquery.XQException;

public class NamedSplNode extends SplNode {

  /**
   * Depending on nodeType this is a QName, a quoted literal, or text whose first token is dropped
   * on output.
   */
  protected String name;

  // types for the SplNode
  public final static byte PROLOG_VARIABLE = 1;
  public final static byte DEFAULT_COLLATION = 2;
  public final static byte XQUERY_VERSION = 3;
  public final static byte BASE_URI = 4;
  public static final byte CONSTRUCTION_DECL = 5;
  public static final byte VARIABLE_BINDING = 6;
  public static final byte VALIDATE_MODE = 7;
  public static final byte NAMESPACE_PREFIX = 8;
  public static final byte TARGET_NS = 9;
  public static final byte TARGET_LOC = 10;
  public static final byte XQUERY_VERSION_ENCODING = 11;

  public void setName(String n) { name = n; }
  /**
   * Unlike setName, this strips the surrounding quotes through ParserUtil.normalize and collapses
   * doubled delimiters.
   */
  public void setAndNormalizeName(String n) throws ParseException { name = ParserUtil.normalize(n); }
  public String getName() { return name; }
  public String toString() { return toString(null); }

  public String toString(String prefix)
  {
    String s;

    // The node kind is looked up in the jjtNodeName table by id, then nodeType is added, and name
    // is added when it is set.
    s = prefix + XPathTreeConstants.jjtNodeName[id];
    s += " nodeType = " + nodeType;
    if (name != null)
      s += " : name = " + name;

    return s;
  }

  public NamedSplNode(int i) { super(i); }
  public NamedSplNode(XPath p, int i) { super(p, i); }

  public void dumpSAX(XQXGen gen)
  {
    if (XPath.newXQueryXGrammar)
    {
       switch(nodeType)
       {
         // With more than one child, child 0 is written first and the value is child 1; with
         // exactly one child, the value is child 0.
         case PROLOG_VARIABLE:
           gen.startElement("varDecl");
           XQueryXUtils.printQName(gen, getName(), "varName");
           int i = 0;
           if (children.length > 1)
           {
              children[0].dumpSAX(gen);
              i = 1;
           }
           // node type 4 marks an external value
           if (children[i] instanceof SplNode && ((SplNode) children[i]).getNodeType() == SplNode.EXTERNAL_VARIABLE)
              children[i].dumpSAX(gen);
           else
           {
              // Only a value that is not the external marker node gets a varValue wrapper; the
              // external marker writes its own output.
              gen.startElement("varValue");
              children[i].dumpSAX(gen);
              gen.endElement("varValue");
           }
           gen.endElement("varDecl");
           break;

         case DEFAULT_COLLATION:
           gen.startElement("defaultCollationDecl");
           gen.characters(name);
           gen.endElement("defaultCollationDecl");
           break;

         case XQUERY_VERSION:
         {
           int j = 0;
           // The first double quote sets the delimiter; for the text "1.0", f1 is 0 and j is 4, so
           // substring(1, 4) leaves 1.0.
           int f1 = name.indexOf('"');
           if (f1 != -1)
           {
              // name contains a double quote so the end quote is a double quote too
              j = name.lastIndexOf('"');
           }
           else
           {
              // With no double quote, the first and last single quotes bound the version in the
              // same way.
              f1 = name.indexOf("'");
              j = name.lastIndexOf("'");
           }
           name = name.substring(f1 + 1, j);
           gen.startElement("versionDecl");
           gen.startElement("version");
           gen.characters(getName());
           gen.endElement("version");
           gen.endElement("versionDecl");
           dumpSAXChildren(gen);  // encoding, if any
           break;
         }

         // The new grammar writes nothing for an encoding node, because the version node's
         // children carry it.
         case XQUERY_VERSION_ENCODING:
           break;

         case BASE_URI:
           gen.startElement("baseUriDecl");
           gen.characters(name);
           gen.endElement("baseUriDecl");
           break;

         case CONSTRUCTION_DECL:
           gen.startElement("constructionDecl");
           gen.characters(getName());
           gen.endElement("constructionDecl");
           break;

         case VARIABLE_BINDING:
           XQueryXUtils.printQName(gen, getName(), "variableBinding");
           break;

         case VALIDATE_MODE:
           // For the text x y the first token is skipped and y is written; name needs at least two
           // tokens, or nextToken throws NoSuchElementException.
           StringTokenizer st = new StringTokenizer(name);
           st.nextToken();  // skip the first token
           name = st.nextToken();
           gen.startElement("validationMode");
           gen.characters(name);
           gen.endElement("validationMode");
           break;

         case NAMESPACE_PREFIX:
           gen.startElement("namespacePrefix");
           gen.characters(getName());
           gen.endElement("namespacePrefix");
           break;

         case TARGET_NS:
           gen.startElement("targetNamespace");
           gen.characters(getName());
           gen.endElement("targetNamespace");
           break;

         case TARGET_LOC:
           gen.startElement("targetLocation");
           gen.characters(name);
           gen.endElement("targetLocation");
           break;

         // Any nodeType outside the handled codes is reported through message XQE-0001.
         default:
           throw new XQException(gen.msg.getMessage1("XQE-0001", "NamedSplNode: unknown type"));
       }
     }
     else
     {
       switch(nodeType)
       {
         // The old grammar writes the name as text and then all children inside the same element,
         // with no varValue wrapper.
         case PROLOG_VARIABLE:
           gen.startElement("prolog_variable");
           gen.characters(getName());
           dumpSAXChildren(gen);
           gen.endElement("prolog_variable");
           break;

         case DEFAULT_COLLATION:
           gen.startElement("default_collation");
           gen.characters(name);
           gen.endElement("default_collation");
           break;

         case XQUERY_VERSION:
         {
           int j = 0;
           int f1 = name.indexOf('"');
           if (f1 != -1)
           {
              // name contains a double quote so the end quote is a double quote too
              j = name.lastIndexOf('"');
           }
           else
           {
              f1 = name.indexOf("'");
              j = name.lastIndexOf("'");
           }
           // Same quote trimming as in the new grammar, but the version element is written bare,
           // without a versionDecl around it.
           name = name.substring(f1 + 1, j);
           gen.startElement("version");
           gen.characters(getName());
           gen.endElement("version");
           dumpSAXChildren(gen);
           break;
         }

         case BASE_URI:
           gen.startElement("base_uri");
           gen.characters(name);
           gen.endElement("base_uri");
           break;

         case CONSTRUCTION_DECL:
           gen.startElement("constructionDecl");
           gen.characters(getName());
           gen.endElement("constructionDecl");
           break;

         case VARIABLE_BINDING:
           gen.startElement("variableBinding");
           gen.characters(getName());
           gen.endElement("variableBinding");
           break;

         case VALIDATE_MODE:
           StringTokenizer st = new StringTokenizer(name);
           st.nextToken();  // skip the first token
           name = st.nextToken();
           gen.startElement("validationMode");
           gen.characters(name);
           gen.endElement("validationMode");
           break;

         case NAMESPACE_PREFIX:
           gen.startElement("namespacePrefix");
           gen.characters(getName());
           gen.endElement("namespacePrefix");
           break;

         case TARGET_NS:
           gen.startElement("targetNamespace");
           gen.characters(getName());
           gen.endElement("targetNamespace");
           break;

         case TARGET_LOC:
           gen.startElement("targetLocation");
           gen.characters(name);
           gen.endElement("targetLocation");
           break;

         case XQUERY_VERSION_ENCODING:
           gen.startElement("encoding");
           // Drops the first and last character, so the text 'x' becomes x.
           name = name.substring(1, name.length() - 1);
           gen.characters(name);
           gen.endElement("encoding");
           break;

         default:
           throw new XQException(gen.msg.getMessage1("XQE-0001", "NamedSplNode: unknown type"));
       }
     }
  }

}
