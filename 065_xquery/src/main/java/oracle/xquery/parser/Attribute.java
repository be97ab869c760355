/*
 * Parse-tree node for one attribute of a direct element constructor, holding a name string and a
 * value subtree. dump prints a trace, and dumpSAX emits XQueryX events in the form chosen by
 * XPath.newXQueryXGrammar. Under the new grammar, an xmlns or xmlns-prefixed attribute whose value
 * is empty or a literal becomes a namespaceDeclaration, and any other attribute becomes an
 * attributeConstructor. Under the old grammar, every attribute becomes an attributeConstructor
 * with its name as text and its value subtree dumped whole.
 */
package oracle.xquery.parser;

import oracle.xquery.exec.XQueryUtils;

public class Attribute extends SimpleNode {

  //optional namespace
  String name;
  /**
   * null children on this node mean an empty value, and a first child of type XPathStringValue
   * means a literal. dumpSAX reads value without a null check, so it must be set first.
   */
  SimpleNode value;

  public void setValue(SimpleNode v) {
    value = v;
  }

  public SimpleNode getValue() {
    return value;
  }


  public void setName(String s) {
    name=s;
  }

  public String getName() {
    return name;
  }

  public Attribute(int pId){
    super(pId);
  }

  public Attribute(XPath pXPath, int pId){
    super(pXPath, pId);
  }

  public void dump() {
    dump("");
  }

  public void dump(String prefix){
    System.out.println(prefix+":NAME = "+getName());
    if (value != null)
      value.dump(prefix + ":VALUE = ");
  }

  public void dumpSAX (XQXGen handler) {
    if (XPath.newXQueryXGrammar) {
      String nameString = getName();
      // This branch is the default namespace declaration. It has no prefix element, and the
      // value's first child is read as an XPathStringValue.
      if(nameString.equals("xmlns")) {
        handler.startElement("namespaceDeclaration");
        handler.startElement("uri");
        // null children give an empty uri element, as for xmlns="".
        if(value.children == null){
          handler.characters("");
        } else {
          handler.characters(((XPathStringValue)value.children[0]).getStringValue());
        }
        handler.endElement("uri");
        handler.endElement("namespaceDeclaration");
      } else {
        // For a name such as xmlns:p, the prefix element receives the name's local part.
        String prefix = XQueryUtils.getPrefix(nameString);
        // A prefixed declaration is emitted only when its value is empty or a literal; a computed
        // value falls through to an ordinary attributeConstructor.
        if(prefix != null && prefix.equals("xmlns") &&
           (value.children == null || value.children[0] instanceof XPathStringValue)) {
          handler.startElement("namespaceDeclaration");
          handler.startElement("prefix");
          handler.characters(XQueryUtils.getLocalName(nameString));
          handler.endElement("prefix");
          handler.startElement("uri");
          if(value.children == null){
            handler.characters("");
          } else {
            handler.characters(((XPathStringValue)value.children[0]).getStringValue());
          }
          handler.endElement("uri");
          handler.endElement("namespaceDeclaration");
        } else {
          //Regular attribute contruction
          handler.startElement("attributeConstructor");
          // printQName writes the attribute's name under an attributeName element.
          XQueryXUtils.printQName(handler,nameString,"attributeName");
          if(value.children == null){
            handler.startElement("attributeValue");
            handler.characters("");
            handler.endElement("attributeValue");
          } else if (value.children[0] instanceof XPathStringValue){
            handler.startElement("attributeValue");
            handler.characters(((XPathStringValue)value.children[0]).getStringValue());
            handler.endElement("attributeValue");
          } else {
            // Any other value is emitted as a full expression subtree inside attributeValueExpr.
            handler.startElement("attributeValueExpr");
            value.dumpSAX(handler);
            handler.endElement("attributeValueExpr");
          }
          handler.endElement("attributeConstructor");
        }
      }
    } else { //OLD XQuery
      // The old grammar makes no namespace special case and always dumps the value subtree inside
      // attributeValue.
      handler.startElement("attributeConstructor");
      handler.startElement("attributeName");
      handler.characters(getName());
      handler.endElement("attributeName");
      handler.startElement("attributeValue");
      value.dumpSAX(handler);
      handler.endElement("attributeValue");
      handler.endElement("attributeConstructor");
    }
  }
}
