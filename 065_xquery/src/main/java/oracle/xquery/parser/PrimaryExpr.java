/*
 * Represents one primary-expression node of the parse tree and writes it out as XQueryX through
 * SAX-style calls on an XQXGen. The exprType code picks the output shape. The static flag
 * XPath.newXQueryXGrammar picks between two element vocabularies, so every kind has two branches
 * in dumpSAX. The name field carries the literal text, function name, variable name or constructor
 * name. Child nodes carry arguments, content or computed names, and each is written through its
 * own dumpSAX. For computed constructors, dumpSAX also rewrites name in place, so the field holds
 * different text before and after the node is written.
 */
package oracle.xquery.parser;

import oracle.xquery.XQException;
import oracle.xquery.exec.XQueryUtils;

import org.xml.sax.helpers.AttributesImpl;

public class PrimaryExpr extends ExprSingle
{
  /**
   * Literal text or QName for this node, read according to exprType. It may be null for computed
   * constructors whose name comes from a child expression.
   */
  protected String name;

  /**
   * Codes stored in exprType that dumpSAX switches on. QNAME and ATTR_VALUE have no output and
   * raise XQE-0007.
   */
  public final static byte QNAME = 1;
  public final static byte STRING_LITERAL = 2;
  public final static byte INTEGER_LITERAL = 3;
  public final static byte DECIMAL_LITERAL = 4;
  public final static byte DOUBLE_LITERAL = 5;
  public final static byte FUNCTION_CALL = 6;
  public final static byte ATTR_VALUE = 7;
  public final static byte ELEMENT_CONSTRUCTOR = 8;
  public final static byte DOT = 9;
  public final static byte DOT_DOT = 10;
  public final static byte VARIABLE = 11;   /* $foo  */
  public final static byte NAME = 12;
  /**
   * SIMPLE_NAME and WILDCARD are exprSubType codes for NAME nodes, so they reuse the values 1 and
   * 2 that QNAME and STRING_LITERAL hold as exprType codes.
   */
  public final static byte SIMPLE_NAME = 1;
  public final static byte WILDCARD = 2;
  public final static byte XML_PI = 13;
  public final static byte COMPUTED_XML_PI = 14;      // for processing instruction
  public final static byte COMPUTED_ELEMENT = 15;  
  public final static byte COMPUTED_ATTRIBUTE = 16; 
  public final static byte COMPUTED_NAMESPACE = 17;
  public final static byte POS_VARIABLE = 18;

  public void setName(String name) {
    this.name = name;
  }
  /**
   * Stores the name after passing it through ParserUtil.normalize, which may raise ParseException;
   * setName stores it unchanged.
   */
  public void setAndNormalizeName(String name) throws ParseException {
    this.name = ParserUtil.normalize(name);
  }
  public String getName() {
    return name;
  }

  public String toString() {
    // Passes null as the prefix, and Java string concatenation then writes the text "null" at the
    // start of the result.
    return toString(null);
  }
  public String toString(String prefix) {
    // Starts with the node kind looked up by id in the generated name table, then appends only the
    // fields that are set; zero type codes are left out.
    String st = prefix + XPathTreeConstants.jjtNodeName[id];
    if (name != null) st += (" : name = " + name);
    if (exprType != 0) st += (" : exprType = " + exprType);
    if (exprSubType != 0) st += (" : exprSubtype = " + exprSubType);
    return st;
  }

  public PrimaryExpr(int id) {
    super(id);
  }

  public PrimaryExpr(XPath p, int id) {
    super(p, id);
  }

  /* Dumps contents for a particular node in XQueryX format */
  public void dumpSAX(XQXGen xQeryXGen) {
    // The flag is a static field, so it is shared by every node rather than set per node.
    if(XPath.newXQueryXGrammar) {
      switch (exprType) {
        case STRING_LITERAL:
          {
            String str = getName();
            xQeryXGen.startElement("stringConstantExpr");
            xQeryXGen.startElement("value");
            xQeryXGen.characters(getName());
            xQeryXGen.endElement("value");
            xQeryXGen.endElement("stringConstantExpr");
          }
          break;
        case INTEGER_LITERAL:
          xQeryXGen.startElement("integerConstantExpr");
          xQeryXGen.startElement("value");
          xQeryXGen.characters(getName());
          xQeryXGen.endElement("value");
          xQeryXGen.endElement("integerConstantExpr");
          break;
        case DECIMAL_LITERAL:
          xQeryXGen.startElement("decimalConstantExpr");
          xQeryXGen.startElement("value");
          xQeryXGen.characters(getName());
          xQeryXGen.endElement("value");
          xQeryXGen.endElement("decimalConstantExpr");
          break;
        case DOUBLE_LITERAL:
          xQeryXGen.startElement("doubleConstantExpr");
          xQeryXGen.startElement("value");
          xQeryXGen.characters(getName());
          xQeryXGen.endElement("value");
          xQeryXGen.endElement("doubleConstantExpr");
          break;
        case FUNCTION_CALL:
          xQeryXGen.startElement("functionCallExpr");
          // The children are the call arguments, written in order inside the arguments element.
          XQueryXUtils.printQName(xQeryXGen, getName(), "functionName");
          xQeryXGen.startElement("arguments");
          for (int i=0; i < jjtGetNumChildren(); i++)
            jjtGetChild(i).dumpSAX(xQeryXGen);
          xQeryXGen.endElement("arguments");
          xQeryXGen.endElement("functionCallExpr");
          break;
        case ELEMENT_CONSTRUCTOR:
          {
            xQeryXGen.startElement("elementConstructor");
            int startInd = 0;
            XQueryXUtils.printQName(xQeryXGen, getName(), "tagName");
            // An attribute list, when present, is the first child. It is written before
            // elementContent and skipped by the content loop through startInd.
            if (jjtGetChild(0) instanceof AttributeList) {
              jjtGetChild(0).dumpSAX(xQeryXGen);
              startInd = 1;
            }

            xQeryXGen.startElement("elementContent");
            for (int i=startInd; i < jjtGetNumChildren(); i++)
              jjtGetChild(i).dumpSAX(xQeryXGen);
            xQeryXGen.endElement("elementContent");
            xQeryXGen.endElement("elementConstructor");
          }
          break;
        case DOT:
          xQeryXGen.startElement("contextItemExpr");
          xQeryXGen.endElement("contextItemExpr");
          break;
        case DOT_DOT:
          // Writes the parent axis and an any-kind node test directly, with no enclosing step
          // element of its own.
          xQeryXGen.startElement("xpathAxis");
          xQeryXGen.characters("parent");
          xQeryXGen.endElement("xpathAxis");
          xQeryXGen.startElement("anyKindTest");
          xQeryXGen.endElement("anyKindTest");
          break;
        case VARIABLE:
          xQeryXGen.startElement("varRef");
          XQueryXUtils.printQName(xQeryXGen, getName(), "name");
          xQeryXGen.endElement("varRef");
          break;
        case NAME:
          // Only these two subtypes produce output; any other subtype writes nothing and does not
          // raise.
          switch (getExprSubType()) {
            case SIMPLE_NAME:
              XQueryXUtils.printQName(xQeryXGen, getName(), "nameTest");
              break;
            case WILDCARD:
              {
                xQeryXGen.startElement("Wildcard");
                // Prefix and local part are written separately. A part equal to * becomes an empty
                // star element, any other part becomes NCName text, and a null part is left out.
                String str = XQueryUtils.getPrefix(getName());
                if (str != null) {
                  if (str.equals("*")) {
                    xQeryXGen.startElement("star");
                    xQeryXGen.endElement("star");
                  }else {
                    xQeryXGen.startElement("NCName");
                    xQeryXGen.characters(str);
                    xQeryXGen.endElement("NCName");
                  }
                }

                str = XQueryUtils.getLocalName(getName());
                if (str != null) {
                  if (str.equals("*")) {
                    xQeryXGen.startElement("star");
                    xQeryXGen.endElement("star");
                  }else {
                    xQeryXGen.startElement("NCName");
                    xQeryXGen.characters(str);
                    xQeryXGen.endElement("NCName");
                  }
                }
                xQeryXGen.endElement("Wildcard");
              }
              break;
          }
          break;
        case XML_PI:
          xQeryXGen.startElement("computedPIConstructor");
          xQeryXGen.startElement("piTarget");
          xQeryXGen.characters(getName());
          xQeryXGen.endElement("piTarget");

          xQeryXGen.startElement("piValueExpr");
          xQeryXGen.startElement("computedTextConstructor");
          xQeryXGen.startElement("argExpr");
          xQeryXGen.startElement("stringConstantExpr");
          xQeryXGen.startElement("value");
          // The value is the first child's string, read through an XPathStringValue cast; a node
          // with no children gets empty text.
          if (children == null)
            xQeryXGen.characters("");  // no value: empty content
          else 
            xQeryXGen.characters(((XPathStringValue)children[0]).getStringValue());
          xQeryXGen.endElement("value");
          xQeryXGen.endElement("stringConstantExpr");

          xQeryXGen.endElement("argExpr");
          xQeryXGen.endElement("computedTextConstructor");
          xQeryXGen.endElement("piValueExpr");
          xQeryXGen.endElement("computedPIConstructor");
          break;
        case COMPUTED_XML_PI:
          xQeryXGen.startElement("computedPIConstructor");
          // With a literal name, children[0] is the optional content. Without one, children[0] is
          // the name expression and children[1] the optional content.
          if (name != null) {
            xQeryXGen.startElement("piTarget");
            // Keeps the text from index 22 up to, but not including, the last character, then
            // strips all XML white space; a 30-character name keeps characters 22 to 28. The field
            // keeps the cut value afterwards.
            name = name.substring(22, name.length() - 1);
            xQeryXGen.characters(trimXmlWhiteSpace(name));
            xQeryXGen.endElement("piTarget");
            if (children != null && children.length > 0){
              xQeryXGen.startElement("piValueExpr");
              children[0].dumpSAX(xQeryXGen); 
              xQeryXGen.endElement("piValueExpr");
            }
          }else {
            xQeryXGen.startElement("piTargetExpr");
            // On this path children[0] must exist, since it supplies the target.
            children[0].dumpSAX(xQeryXGen); 
            xQeryXGen.endElement("piTargetExpr");
            if (children.length > 1){
              xQeryXGen.startElement("piValueExpr");
              children[1].dumpSAX(xQeryXGen); 
              xQeryXGen.endElement("piValueExpr");
            }
          }
          xQeryXGen.endElement("computedPIConstructor");
          
          break;
        case COMPUTED_ELEMENT:
          xQeryXGen.startElement("computedElementConstructor");
          
          if (this.name != null) {
            // Same kind of cut with an offset of 7: a 12-character name keeps characters 7 to 10,
            // and white space is removed before the tag name is printed. The field keeps the cut
            // value.
            this.name = this.name.substring(7, this.name.length() - 1);
            XQueryXUtils.printQName(xQeryXGen, trimXmlWhiteSpace(this.name), "tagName");
            if (children != null && children.length > 0){
              xQeryXGen.startElement("contentExpr");
              children[0].dumpSAX(xQeryXGen); 
              xQeryXGen.endElement("contentExpr");
            }
          }else {
            xQeryXGen.startElement("tagNameExpr");
            children[0].dumpSAX(xQeryXGen); 
            xQeryXGen.endElement("tagNameExpr");
            if (children.length > 1){
              xQeryXGen.startElement("contentExpr");
              children[1].dumpSAX(xQeryXGen); 
              xQeryXGen.endElement("contentExpr");
            }
          }

          xQeryXGen.endElement("computedElementConstructor");
          
          break;
        case COMPUTED_ATTRIBUTE:
          xQeryXGen.startElement("computedAttributeConstructor");
          if (this.name != null) {
            // Same cut with an offset of 9, so a 15-character name keeps characters 9 to 13. The
            // field keeps the cut value.
            this.name = this.name.substring(9, this.name.length() - 1);
            XQueryXUtils.printQName(xQeryXGen, trimXmlWhiteSpace(this.name), "tagName");
            if (children != null && children.length > 0){
              xQeryXGen.startElement("valueExpr");
              children[0].dumpSAX(xQeryXGen); 
              xQeryXGen.endElement("valueExpr");
            }
          } else {
            xQeryXGen.startElement("tagNameExpr");
            children[0].dumpSAX(xQeryXGen); 
            xQeryXGen.endElement("tagNameExpr");
            if (children.length > 1){
              xQeryXGen.startElement("valueExpr");
              children[1].dumpSAX(xQeryXGen); 
              xQeryXGen.endElement("valueExpr");
            }
          }
          xQeryXGen.endElement("computedAttributeConstructor");
          break;
        case POS_VARIABLE:
          // Written as a bare QName element under this tag, with no wrapper element of its own.
          XQueryXUtils.printQName(xQeryXGen, getName(), "positionalVariableBinding");
          break;
        case QNAME:
        case ATTR_VALUE:
        // XQE-0007 reports the numeric exprType that has no XQueryX form.
        default:
          throw new XQException(xQeryXGen.msg.getMessage1("XQE-0007", 
                                                       Integer.toString(exprType)));
      }
    } else {
      switch (exprType) {
        case STRING_LITERAL:
          {
            String str = getName();
            AttributesImpl attrs = XQXGen.getAttrs("datatype", "CHARSTRING");
            // A string that is empty or only white space also gets a spaceOnly attribute carrying
            // the string itself; for example, "  " yields spaceOnly="  ".
            if (str.trim().length() == 0)
              attrs = XQXGen.addAttr(attrs, "spaceOnly", str);
            xQeryXGen.startElement("constant", attrs);
            xQeryXGen.characters(getName());
            xQeryXGen.endElement("constant");
          }
          break;
        case INTEGER_LITERAL:
        case DECIMAL_LITERAL:
        case DOUBLE_LITERAL:
          {
            AttributesImpl attrs;
            // All three numeric kinds share one constant element and differ only in the datatype
            // attribute; the text is the literal as stored in name.
            if (exprType == INTEGER_LITERAL)
               attrs = XQXGen.getAttrs("datatype", "INTEGER_LITERAL");
            else if (exprType == DECIMAL_LITERAL)
               attrs = XQXGen.getAttrs("datatype", "DECIMAL_LITERAL");
            else 
               attrs = XQXGen.getAttrs("datatype", "DOUBLE_LITERAL");
            xQeryXGen.startElement("constant", attrs);
            xQeryXGen.characters(getName());
            xQeryXGen.endElement("constant");
          }
          break;
        case FUNCTION_CALL:
          xQeryXGen.startElement("functionCall", XQXGen.getAttrs("name", getName()));
          for (int i=0; i < jjtGetNumChildren(); i++)
            jjtGetChild(i).dumpSAX(xQeryXGen);
          xQeryXGen.endElement("functionCall");
          break;
        case ELEMENT_CONSTRUCTOR:
          xQeryXGen.startElement("elementConstructor");
          xQeryXGen.startElement("tagName");
          xQeryXGen.characters(getName());
          xQeryXGen.endElement("tagName");
          // In the old vocabulary, every child, including any attribute list, goes out in order
          // through dumpSAXChildren with no content wrapper.
          dumpSAXChildren(xQeryXGen);
          xQeryXGen.endElement("elementConstructor");
          break;
        case DOT:
          xQeryXGen.startElement("dot");
          xQeryXGen.endElement("dot");
          break;
        case DOT_DOT:
          xQeryXGen.startElement("dotdot");
          xQeryXGen.endElement("dotdot");
          break;
        case VARIABLE:
          xQeryXGen.startElement("variable");
          xQeryXGen.characters(getName());
          xQeryXGen.endElement("variable");
          break;
        case NAME:
          // Both subtypes write the raw name as identifier text, so a wildcard keeps its *
          // characters unsplit.
          switch (getExprSubType()) {
            case SIMPLE_NAME:
              xQeryXGen.startElement("identifier");
              xQeryXGen.characters(getName());
              xQeryXGen.endElement("identifier");
              break;
            case WILDCARD:
              xQeryXGen.startElement("identifier");
              xQeryXGen.characters(getName());
              xQeryXGen.endElement("identifier");
              break;
          }
          break;
        case XML_PI:
          // The old vocabulary puts the target in an attribute and the value, or empty text, as
          // the content of xmlPI.
          xQeryXGen.startElement("xmlPI", XQXGen.getAttrs("target", this.getName()));
          if (children == null)
            xQeryXGen.characters("");  // no value: empty content
          else 
            xQeryXGen.characters(((XPathStringValue)children[0]).getStringValue());
          xQeryXGen.endElement("xmlPI");
          break;
        case COMPUTED_XML_PI:
          xQeryXGen.startElement("computedXmlPI");
          if (name != null) {
            // Same 22-offset cut as in the new-vocabulary branch; the cleaned name is written as
            // bare text before the children.
            name = name.substring(22, name.length() - 1);
            xQeryXGen.characters(trimXmlWhiteSpace(name));
          }
          dumpSAXChildren(xQeryXGen);
          xQeryXGen.endElement("computedXmlPI");
          
          break;
        case COMPUTED_ELEMENT:
          xQeryXGen.startElement("computedElement");
          if (this.name != null) {
            this.name = this.name.substring(7, this.name.length() - 1);
            xQeryXGen.characters(trimXmlWhiteSpace(this.name));
          }
          dumpSAXChildren(xQeryXGen);
          xQeryXGen.endElement("computedElement");
          break;
        case COMPUTED_ATTRIBUTE:
          xQeryXGen.startElement("computedAttribute");
          if (this.name != null) {
            // Same 9-offset cut as in the new-vocabulary branch, stored back into name before it
            // is written.
            name = name.substring(9, name.length() - 1);
            xQeryXGen.characters(trimXmlWhiteSpace(this.name));
          }
          dumpSAXChildren(xQeryXGen);
          xQeryXGen.endElement("computedAttribute");
          break;
        case POS_VARIABLE:
          xQeryXGen.startElement("positionalVar");
          xQeryXGen.characters(getName());
          xQeryXGen.endElement("positionalVar");
          break;
        case QNAME:
        case ATTR_VALUE:
        default:
          throw new XQException(xQeryXGen.msg.getMessage1("XQE-0007", 
                                                       Integer.toString(exprType)));
      }
    }
  }

  /** Trim all white space characters \t\r\n and space. **/
  public static String trimXmlWhiteSpace(String str) {
    // Removes every tab, carriage return, newline and space, not just those at the ends; "a b\n"
    // gives "ab". The 200 capacity is only a starting size and grows as needed.
    StringBuffer result = new StringBuffer (200);
    for (int i = 0; i< str.length(); i++) {
      if (!isXmlWhiteSpace(str.charAt(i)))
        result.append(str.charAt(i));
    }
    return result.toString();
  }

  /**
   * Only these four characters count as white space; other Unicode spaces are kept.
   */
  private static boolean isXmlWhiteSpace(char ch){
    if (ch == '\t' || ch == '\r' || ch == '\n' || ch == ' ')
      return true;

    else return false;
  }

  public boolean isAxis(){
    // True only for DOT_DOT; DOT and all other kinds report false.
    if (exprType ==  PrimaryExpr.DOT_DOT)
      return true;
    else 
      return false;
  }
}
