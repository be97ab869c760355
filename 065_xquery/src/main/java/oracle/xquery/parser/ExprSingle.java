/*
 * Serializes one parsed XQuery expression node, and recursively its children, as XML start/end
 * element events sent to an XQXGen. The kind of expression is held in exprType, and for
 * comparison, arithmetic and set operators a second code in exprSubType picks the operator.
 * dumpSAX chooses between two output vocabularies with the static flag XPath.newXQueryXGrammar:
 * one writes named operator elements with wrapped operands, and the other writes most operators as
 * generic "function" elements. Path expressions go through dumpPathExpr, which calls
 * dumpLeadingSlash for a leading "/". Every child is written by calling its own dumpSAX, so output
 * order follows child order.
 */
package oracle.xquery.parser;

import oracle.xquery.XQException;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Relies on the inherited children array, id, jjtGetNumChildren and dumpSAXChildren; the type
 * codes must be set through the setters before dumpSAX is called.
 */
public class ExprSingle extends SimpleNode
{
  /**
   * Holds one of the top-level codes below. It starts at zero, which toString leaves out of its
   * text and which dumpSAX rejects through its default case.
   */
  protected byte exprType;
  /**
   * Read only when exprType is COMPARE, ARITHMETIC_OPERATOR or SET_OPERATOR. Sub-codes restart at
   * 1 in each family, so the same number means different operators: 3 is LT under COMPARE,
   * MULTIPLY under ARITHMETIC_OPERATOR and INTERSECT under SET_OPERATOR.
   */
  protected byte exprSubType;

  /**
   * Unindented constants are values for exprType; each indented group lists the exprSubType values
   * for the family declared just above it.
   */
  public static final byte OR                 = 1;
  public static final byte AND                = 2;
  public static final byte COMPARE            = 3;
    /**
     * Judging by the output names in dumpSAX, codes 1-6 are general comparisons, 7-12 value
     * comparisons (eq, ne, lt, ...), 13-14 document-order comparisons and 15-16 node identity
     * comparisons.
     */
    public static final byte EQUALS             = 1;
    public static final byte NOT_EQUALS         = 2;
    public static final byte LT                 = 3;
    public static final byte LT_EQUALS          = 4;
    public static final byte GT                 = 5;
    public static final byte GT_EQUALS          = 6;
    public static final byte VC_EQUALS          = 7;
    public static final byte VC_NOT_EQUALS      = 8;
    public static final byte VC_LT              = 9;
    public static final byte VC_LT_EQUALS       = 10;
    public static final byte VC_GT              = 11;
    public static final byte VC_GT_EQUALS       = 12;
    public static final byte OC_LTLT            = 13;
    public static final byte OC_GTGT            = 14;
    public static final byte NC_IS              = 15;
    public static final byte NC_ISNOT           = 16;
  public static final byte RANGE_EXPRESSION   = 4;
  public static final byte ARITHMETIC_OPERATOR= 5;
    /**
     * Arithmetic sub-codes; each maps to exactly one operator element or function name in dumpSAX.
     */
    public static final byte PLUS               = 1;
    public static final byte MINUS              = 2;
    public static final byte MULTIPLY           = 3;
    public static final byte DIV                = 4;
    public static final byte IDIV               = 5;
    public static final byte MOD                = 6;
  public static final byte UNARY_EXPR         = 6;
  public static final byte SET_OPERATOR       = 7;
    /**
     * UNION and VBAR share one case in both grammars, so "union" and "|" produce identical output.
     */
    public static final byte UNION              = 1;
    public static final byte VBAR               = 2;
    public static final byte INTERSECT          = 3;
    public static final byte EXCEPT             = 4;
  /**
   * The misspelling is part of the constant's name and must be kept as written by every caller.
   */
  public static final byte PARANTHESIZED_EXPR = 8;
  public static final byte PATH_EXPR          = 9;
  public static final byte PREDICATED_EXPR    = 10;
  public static final byte ANY_KIND_TEST      = 11;
  public static final byte TEXT_TEST          = 12;
  public static final byte COMMENT_TEST       = 13;
  public static final byte NAME_WITH_AXIS     = 14;
  public static final byte ELEMENT_TEST       = 15;
  public static final byte PI_TEST            = 16;
  public static final byte DOCUMENT_TEST      = 17;
  public static final byte ANY_ITEM_TYPE      = 18;
  public static final byte ATTRIBUTE_TEST     = 19;
  public static final byte INSTANCE_OF_EXPR   = 20;
  public static final byte TREAT_EXPR         = 21;
  public static final byte CASTABLE_EXPR      = 22;
  public static final byte CAST_EXPR          = 23;
  public static final byte TYPESWITCH_EXPR    = 24;
  public static final byte VALIDATE_EXPR      = 25;
  public static final byte XML_COMMENT        = 26;
  public static final byte XML_CDATA_SECTION  = 27;
  public static final byte COMPUTED_XML_COMMENT = 28;
  public static final byte COMPUTED_TEXT      = 29;
  public static final byte COMPUTED_DOCUMENT  = 30;
  public static final byte ORDERED_EXPR       = 31;
  public static final byte UNORDERED_EXPR     = 32;
  public static final byte SCHEMA_ELEMENT_TEST     = 33;
  public static final byte SCHEMA_ATTRIBUTE_TEST   = 34;
  public static final byte EXTENSION_EXPR     = 35;
  public static final byte QUERY_BODY         = 36;
  public static final byte FILTER_EXPR        = 37;
  public static final byte STEP_EXPR          = 38;
  public static final byte PREDICATE_LIST     = 39;

  /**
   * No range check is done; a value outside the listed codes is only caught when dumpSAX reaches
   * its default case.
   */
  public void       setExprType(byte exprType)        { this.exprType = exprType; }
  public byte       getExprType()                     { return exprType;          }

  public void       setExprSubType(byte exprSubtype)  { this.exprSubType = exprSubtype; }
  public byte       getExprSubType()                  { return exprSubType;             }

  /**
   * The id is passed to SimpleNode. toString uses it as an index into
   * XPathTreeConstants.jjtNodeName, so it must be a valid node id.
   */
  public ExprSingle(int id) {
      super(id);
  }

  /**
   * Same as the one-argument constructor, but also passes the owning parser to SimpleNode.
   */
  public ExprSingle(XPath p, int id) {
      super(p, id);
  }

  /**
   * Writes this node as XML events. Each case assumes the child layout the parser built for that
   * type. For example, binary operators read children[0] and children[1], so a node with fewer
   * children fails with an array or null-pointer error instead of producing partial output.
   */
  public void dumpSAX(XQXGen g) {
    // The flag is read on every call, so it must not change while a tree is being written, or
    // parts of one document would use different vocabularies.
    if (XPath.newXQueryXGrammar) {
      switch (exprType) {
        case OR:
          dumpBinaryOp(g, "orOp");
          break;
        case AND:
          dumpBinaryOp(g, "andOp");
          break;
        // In this grammar each comparison becomes its own element with firstOperand and
        // secondOperand. For example, a VC_LT node with children x and y writes ltOp, containing
        // firstOperand x and then secondOperand y.
        case COMPARE:
          switch (exprSubType) {
            case EQUALS:
              dumpBinaryOp(g, "equalOp");
              break;
            case NOT_EQUALS:
              dumpBinaryOp(g, "notEqualOp");
              break;
            case LT:
              dumpBinaryOp(g, "lessThanOp");
              break;
            case LT_EQUALS:
              dumpBinaryOp(g, "lessThanOrEqualOp");
              break;
            case GT:
              dumpBinaryOp(g, "greaterThanOp");
              break;
            case GT_EQUALS:
              dumpBinaryOp(g, "greaterThanOrEqualOp");
              break;
            case VC_EQUALS:
              dumpBinaryOp(g, "eqOp");
              break;
            case VC_NOT_EQUALS:
              dumpBinaryOp(g, "neOp");
              break;
            case VC_LT:
              dumpBinaryOp(g, "ltOp");
              break;
            case VC_LT_EQUALS:
              dumpBinaryOp(g, "leOp");
              break;
            case VC_GT:
              dumpBinaryOp(g, "gtOp");
              break;
            case VC_GT_EQUALS:
              dumpBinaryOp(g, "geOp");
              break;
            case OC_LTLT:
              dumpBinaryOp(g, "nodeBeforeOp");
              break;
            case OC_GTGT:
              dumpBinaryOp(g, "nodeAfterOp");
              break;
            case NC_IS:
              dumpBinaryOp(g, "isOp");
              break;
            // There is no operator element for this case in the new vocabulary, so it reuses the
            // function form: every child becomes an argument of one "function" element.
            case NC_ISNOT:
              //utilize the NODE_COMPARISON_ISNOT XPATH function
              dumpFunc(g, "NODE-COMPARISON-ISNOT");
              break;
          }
          break;
        // Child 0 is the lower bound and child 1 the upper bound; any further children are not
        // written.
        case RANGE_EXPRESSION:
          g.startElement("rangeSequenceExpr");
          g.startElement("startExpr");
          children[0].dumpSAX(g);
          g.endElement("startExpr");
          g.startElement("endExpr");
          children[1].dumpSAX(g);
          g.endElement("endExpr");
          g.endElement("rangeSequenceExpr");
          break;
        case ARITHMETIC_OPERATOR:
          switch (exprSubType) {
            case PLUS:
              dumpBinaryOp(g, "addOp");
              break;
            case MINUS:
              dumpBinaryOp(g, "subtractOp");
              break;
            case MULTIPLY:
              dumpBinaryOp(g, "multiplyOp");
              break;
            case DIV:
              dumpBinaryOp(g, "divOp");
              break;
            case IDIV:
              dumpBinaryOp(g, "idivOp");
              break;
            case MOD:
              dumpBinaryOp(g, "modOp");
              break;
          }
          break;
        // Child 0 is only a sign marker and is never written; child 1 is the operand. Any marker
        // type other than UNARY_PLUS is written as unaryMinusOp.
        case UNARY_EXPR:
          // node type 8 is the unary plus sign
          if (((SplNode)children[0]).getNodeType() == SplNode.UNARY_PLUS) {
            g.startElement("unaryPlusOp");
            g.startElement("operand");
            children[1].dumpSAX(g);
            g.endElement("operand");
            g.endElement("unaryPlusOp");
          }
          else {
            g.startElement("unaryMinusOp");
            g.startElement("operand");
            children[1].dumpSAX(g);
            g.endElement("operand");
            g.endElement("unaryMinusOp");
          }
          break;
        case SET_OPERATOR:
          switch (exprSubType) {
            case UNION:
            case VBAR:
              dumpBinaryOp(g, "unionOp");
              break;
            case INTERSECT:
              dumpBinaryOp(g, "intersectOp");
              break;
            case EXCEPT:
              dumpBinaryOp(g, "exceptOp");
              break;
          }
          break;
        // All children go inside a single sequenceExpr, with no per-item wrapper.
        case PARANTHESIZED_EXPR:
          g.startElement("sequenceExpr");
          dumpSAXChildren(g);
          g.endElement("sequenceExpr");
          break;
        // The pathExpr wrapper is written here, and dumpPathExpr fills in its contents; in the
        // other grammar no wrapper is added.
        case PATH_EXPR:
          g.startElement("pathExpr");
          dumpPathExpr(g);
          g.endElement("pathExpr");
          break;
        // Child 0 is the base expression. Each later child becomes one predicate element, so a
        // node with three children writes the base followed by two predicate elements.
        case PREDICATED_EXPR:
          g.startElement("predicatedExpr");
          children[0].dumpSAX(g);
          for (int i=1; i<jjtGetNumChildren(); i++) {
            g.startElement("predicate");
            children[i].dumpSAX(g);
            g.endElement("predicate");
          }
          g.endElement("predicatedExpr");
          break;
        case ANY_KIND_TEST:
          g.startElement("anyKindTest");
          g.endElement("anyKindTest");
          break;
        case TEXT_TEST:
          g.startElement("textTest");
          g.endElement("textTest");
          break;
        case COMMENT_TEST:
          g.startElement("commentTest");
          g.endElement("commentTest");
          break;
        // No wrapper element is written here. The axis and name appear directly inside the
        // enclosing stepExpr, which is why STEP_EXPR does not add a default axis for this child.
        case NAME_WITH_AXIS:
          dumpSAXChildren(g);
          break;
        // With no children an empty elementTest is written. Otherwise the first child is wrapped
        // in elementName, and any remaining children follow it unwrapped.
        case ELEMENT_TEST:
          g.startElement("elementTest");
          if ((this.children!=null) && (this.children.length>0)) {
            g.startElement("elementName");
            this.children[0].dumpSAX(g);
            g.endElement("elementName");
            for (int i=1; i<this.children.length; i++)
              this.children[i].dumpSAX(g);
          }
          g.endElement("elementTest");
          break;
        case PI_TEST:
          g.startElement("piTest");
          dumpSAXChildren(g);
          g.endElement("piTest");
          break;
        case DOCUMENT_TEST:
          g.startElement("documentTest");
          dumpSAXChildren(g);
          g.endElement("documentTest");
          break;
        case ANY_ITEM_TYPE:
          g.startElement("anyItemType");
          g.endElement("anyItemType");
          break;
        // Same layout as ELEMENT_TEST, with the first child wrapped in attributeName.
        case ATTRIBUTE_TEST:
          g.startElement("attributeTest");
          if ((this.children!=null) && (this.children.length>0)) {
            g.startElement("attributeName");
            this.children[0].dumpSAX(g);
            g.endElement("attributeName");
            for (int i=1; i<this.children.length; i++)
              this.children[i].dumpSAX(g);
          }
          g.endElement("attributeTest");
          break;
        // This case and the next three share a layout: child 0 is wrapped in argExpr, and child 1
        // (the target type) follows it unwrapped.
        case INSTANCE_OF_EXPR:
          g.startElement("instanceOfExpr");
          g.startElement("argExpr");
          children[0].dumpSAX(g);
          g.endElement("argExpr");
          this.children[1].dumpSAX(g);
          g.endElement("instanceOfExpr");
          break;
        case TREAT_EXPR:
          g.startElement("treatExpr");
          g.startElement("argExpr");
          children[0].dumpSAX(g);
          g.endElement("argExpr");
          this.children[1].dumpSAX(g);
          g.endElement("treatExpr");
          break;
        case CASTABLE_EXPR:
          g.startElement("castableExpr");
          g.startElement("argExpr");
          children[0].dumpSAX(g);
          g.endElement("argExpr");
          this.children[1].dumpSAX(g);
          g.endElement("castableExpr");
          break;
        case CAST_EXPR:
          g.startElement("castExpr");
          g.startElement("argExpr");
          children[0].dumpSAX(g);
          g.endElement("argExpr");
          this.children[1].dumpSAX(g);
          g.endElement("castExpr");
          break;
        // Child 0 is the operand, written in argExpr; all later children are written in order
        // without a wrapper.
        case TYPESWITCH_EXPR:
          g.startElement("typeswitchExpr");
          g.startElement("argExpr");
          this.children[0].dumpSAX(g);
          g.endElement("argExpr");
          for (int i=1; i<this.children.length; i++)
            this.children[i].dumpSAX(g);
          g.endElement("typeswitchExpr");
          break;
        // Reads children.length directly, so at least one child is required. With two or more
        // children, child 0 is written bare before the argExpr holding child 1, and later children
        // are not written. With one child it is the argExpr.
        case VALIDATE_EXPR:
          g.startElement("validateExpr");
          if (this.children.length>1) {
            children[0].dumpSAX(g);
            g.startElement("argExpr");
            children[1].dumpSAX(g);
            g.endElement("argExpr");
          }
          else {
            g.startElement("argExpr");
            children[0].dumpSAX(g);
            g.endElement("argExpr");
          }
          g.endElement("validateExpr");
          break;
        // Rewrites a direct XML comment as a computed comment constructor whose argument is a
        // computed text constructor around a string constant. With no children the constant is the
        // empty string; otherwise child 0 must be an XPathStringValue.
        case XML_COMMENT:
          g.startElement("computedCommentConstructor");
          g.startElement("argExpr");
          g.startElement("computedTextConstructor");
          g.startElement("argExpr");
          g.startElement("stringConstantExpr");
          g.startElement("value");
          if (children == null)
            g.characters("");
          else
            g.characters(((XPathStringValue)children[0]).getStringValue());
          g.endElement("value");
          g.endElement("stringConstantExpr");
          g.endElement("argExpr");
          g.endElement("computedTextConstructor");
          g.endElement("argExpr");
          g.endElement("computedCommentConstructor");
          break;
        // Rewrites a CDATA section as a computed text constructor around its string. Unlike
        // XML_COMMENT, a node with no children writes nothing at all.
        case XML_CDATA_SECTION:
          if (children != null) {
            g.startElement("computedTextConstructor");
            g.startElement("argExpr");
            g.startElement("stringConstantExpr");
            g.startElement("value");
            g.characters(((XPathStringValue)children[0]).getStringValue());
            g.endElement("value");
            g.endElement("stringConstantExpr");
            g.endElement("argExpr");
            g.endElement("computedTextConstructor");
          }
          break;
        // This case and the four after it put all children inside one argExpr under the named
        // constructor or wrapper.
        case COMPUTED_XML_COMMENT:
          g.startElement("computedCommentConstructor");
          g.startElement("argExpr");
          dumpSAXChildren(g);
          g.endElement("argExpr");
          g.endElement("computedCommentConstructor");
          break;
        case COMPUTED_TEXT:
          g.startElement("computedTextConstructor");
          g.startElement("argExpr");
          dumpSAXChildren(g);
          g.endElement("argExpr");
          g.endElement("computedTextConstructor");
          break;
        case COMPUTED_DOCUMENT:
          g.startElement("computedDocumentConstructor");
          g.startElement("argExpr");
          dumpSAXChildren(g);
          g.endElement("argExpr");
          g.endElement("computedDocumentConstructor");
          break;
        case ORDERED_EXPR:
          g.startElement("orderedExpr");
          g.startElement("argExpr");
          dumpSAXChildren(g);
          g.endElement("argExpr");
          g.endElement("orderedExpr");
          break;
        case UNORDERED_EXPR:
          g.startElement("unorderedExpr");
          g.startElement("argExpr");
          dumpSAXChildren(g);
          g.endElement("argExpr");
          g.endElement("unorderedExpr");
          break;
        // Only the name is written. It is taken from the first child of children[0], which must be
        // a SplNode whose child 0 is a Qname, and it is passed with the element name to
        // XQueryXUtils.printQName.
        case ExprSingle.SCHEMA_ELEMENT_TEST:
          XQueryXUtils.printQName(g, ((Qname)((SplNode)children[0]).children[0]).getName(), "schemaElementTest");
          break;
        case ExprSingle.SCHEMA_ATTRIBUTE_TEST:
          XQueryXUtils.printQName(g, ((Qname)((SplNode)children[0]).children[0]).getName(), "schemaAttributeTest");
          break;
        case ExprSingle.EXTENSION_EXPR:
          g.startElement("extensionExpr");
          for (int i=0; i<children.length; i++)
          {
            // node type 71 is a pragma
            if ((children[i] instanceof SplNode) && 
                (((SplNode)children[i]).getNodeType() == SplNode.PRAGMA)) {
              children[i].dumpSAX(g);
            }
            else {
              g.startElement("argExpr");
              children[i].dumpSAX(g);
              g.endElement("argExpr");
            }
          }
          g.endElement("extensionExpr");
          break;
        case ExprSingle.QUERY_BODY:
          g.startElement("queryBody");
          dumpSAXChildren(g);
          g.endElement("queryBody");
          break;
        // filterExpr is closed right after child 0 in both branches. An optional second child is
        // then written as a sibling after filterExpr, not inside it.
        case ExprSingle.FILTER_EXPR:
          g.startElement("filterExpr");
          children[0].dumpSAX(g);

          if (jjtGetNumChildren() == 2) {
            g.endElement("filterExpr");
            children[1].dumpSAX(g);
          }
          else {
            g.endElement("filterExpr");
          }
          break;
        // If the first child already supplies an axis (a NAME_WITH_AXIS node or an axis
        // PrimaryExpr), or is a FILTER_EXPR, the children are written unchanged. Otherwise an
        // explicit "child" xpathAxis is written first, so an abbreviated step such as a bare name
        // test gains its implied axis.
        case ExprSingle.STEP_EXPR:
          g.startElement("stepExpr");

          if ((this.children[0] instanceof ExprSingle) &&
              (((ExprSingle) this.children[0]).exprType == NAME_WITH_AXIS))
            dumpSAXChildren(g);
          else if ((this.children[0] instanceof PrimaryExpr) &&
                          ((PrimaryExpr) this.children[0]).isAxis())
            dumpSAXChildren(g);
          else if ((this.children[0] instanceof ExprSingle) &&
                   (((ExprSingle) this.children[0]).exprType == FILTER_EXPR))
            dumpSAXChildren(g);
          else { 
            g.startElement("xpathAxis");
            g.characters("child");
            g.endElement("xpathAxis");
            dumpSAXChildren(g);
          }
          g.endElement("stepExpr");
          break;
        // All predicates of a step are grouped under one predicates element.
        case ExprSingle.PREDICATE_LIST:
          g.startElement("predicates");
          dumpSAXChildren(g);
          g.endElement("predicates");
          break;

        // Reached when exprType is zero or outside the listed codes. The message is built through
        // the generator's message source with the code XQE-0001.
        default:
          throw new XQException((g.msg).getMessage2("XQE-0001",
                                "ExprSingle:dumpSAX; unknown type:",
                                Integer.toString(exprType)));
      }
    }
    else {
      // Older vocabulary: most operators become "function" elements named with an upper-case name,
      // and every child becomes an argument, in order.
      switch (exprType) {
        case OR:
          dumpFunc(g, "OR");
          break;
        case AND:
          dumpFunc(g, "AND");
          break;
        case COMPARE:
          switch (exprSubType) {
            case EQUALS:
              dumpFunc(g, "EQUALS");
              break;
            case NOT_EQUALS:
              dumpFunc(g, "NOT-EQUALS");
              break;
            case LT:
              dumpFunc(g, "LESSER-THAN");
              break;
            case LT_EQUALS:
              dumpFunc(g, "LESSER-THAN-EQUALS");
              break;
            case GT:
              dumpFunc(g, "GREATER-THAN");
              break;
            case GT_EQUALS:
              dumpFunc(g, "GREATER-THAN-EQUALS");
              break;
            case VC_EQUALS:
              dumpFunc(g, "VALUE-COMPARISON-EQ");
              break;
            case VC_NOT_EQUALS:
              dumpFunc(g, "VALUE-COMPARISON-NE");
              break;
            case VC_LT:
              dumpFunc(g, "VALUE-COMPARISON-LT");
              break;
            case VC_LT_EQUALS:
              dumpFunc(g, "VALUE-COMPARISON-LE");
              break;
            case VC_GT:
              dumpFunc(g, "VALUE-COMPARISON-GT");
              break;
            case VC_GT_EQUALS:
              dumpFunc(g, "VALUE-COMPARISON-GE");
              break;
            case OC_LTLT:
              dumpFunc(g, "ORDER-COMPARISON-LTLT");
              break;
            case OC_GTGT:
              dumpFunc(g, "ORDER-COMPARISON-GTGT");
              break;
            case NC_IS:
              dumpFunc(g, "NODE-COMPARISON-IS");
              break;
            case NC_ISNOT:
              dumpFunc(g, "NODE-COMPARISON-ISNOT");
              break;
          }
          break;
        // The two bounds become the two arguments of a function named "TO".
        case RANGE_EXPRESSION:
          dumpFunc(g, "TO");
          break;
        case ARITHMETIC_OPERATOR:
          switch (exprSubType) {
            case PLUS:
              dumpFunc(g, "PLUS");
              break;
            case MINUS:
              dumpFunc(g, "MINUS");
              break;
            case MULTIPLY:
              dumpFunc(g, "MULTIPLY");
              break;
            case DIV:
              dumpFunc(g, "DIVIDE");
              break;
            case IDIV:
              dumpFunc(g, "IDIVIDE");
              break;
            case MOD:
              dumpFunc(g, "MOD");
              break;
          }
          break;
        // Unlike the new grammar, the sign marker in child 0 is written along with the operand
        // inside unaryExpr.
        case UNARY_EXPR:
          g.startElement("unaryExpr");
          dumpSAXChildren(g);
          g.endElement("unaryExpr");
          break;
        case SET_OPERATOR:
          switch (exprSubType) {
            case UNION:
            case VBAR:
              dumpFunc(g, "UNION");
              break;
            case INTERSECT:
              dumpFunc(g, "INTERSECT");
              break;
            case EXCEPT:
              dumpFunc(g, "EXCEPT");
              break;
          }
          break;
        // Empty parentheses become an empty exprlist element; otherwise the children are written
        // directly with no wrapper.
        case PARANTHESIZED_EXPR:
          if (jjtGetNumChildren() == 0) {
            g.startElement("exprlist");
            g.endElement("exprlist");
          }
          else
            dumpSAXChildren(g);
          break;
        // No pathExpr wrapper in this grammar; dumpPathExpr writes the xpathStep elements
        // directly.
        case PATH_EXPR:
          dumpPathExpr(g);
          break;
        case PREDICATED_EXPR:
          g.startElement("predicatedExpr");
          children[0].dumpSAX(g);
          for (int i=1; i<jjtGetNumChildren(); i++) {
            g.startElement("predicate");
            children[i].dumpSAX(g);
            g.endElement("predicate");
          }
          g.endElement("predicatedExpr");
          break;
        case ANY_KIND_TEST:
          g.startElement("anyKindTest");
          g.endElement("anyKindTest");
          break;
        case TEXT_TEST:
          g.startElement("textTest");
          g.endElement("textTest");
          break;
        case COMMENT_TEST:
          g.startElement("commentTest");
          g.endElement("commentTest");
          break;
        case NAME_WITH_AXIS:
          g.startElement("nameWithAxis");
          dumpSAXChildren(g);
          g.endElement("nameWithAxis");
          break;
        case ELEMENT_TEST:
          g.startElement("elementTest");
          dumpSAXChildren(g);
          g.endElement("elementTest");
          break;
        case PI_TEST:
          g.startElement("piTest");
          dumpSAXChildren(g);
          g.endElement("piTest");
          break;
        case DOCUMENT_TEST:
          g.startElement("documentTest");
          dumpSAXChildren(g);
          g.endElement("documentTest");
          break;
        case ANY_ITEM_TYPE:
          g.startElement("anyItemType");
          g.endElement("anyItemType");
          break;
        case ATTRIBUTE_TEST:
          g.startElement("attributeTest");
          dumpSAXChildren(g);
          g.endElement("attributeTest");
          break;
        case INSTANCE_OF_EXPR:
          g.startElement("instanceOfExpr");
          dumpSAXChildren(g);
          g.endElement("instanceOfExpr");
          break;
        case TREAT_EXPR:
          g.startElement("treatExpr");
          dumpSAXChildren(g);
          g.endElement("treatExpr");
          break;
        case CASTABLE_EXPR:
          g.startElement("castableExpr");
          dumpSAXChildren(g);
          g.endElement("castableExpr");
          break;
        case CAST_EXPR:
          g.startElement("castExpr");
          dumpSAXChildren(g);
          g.endElement("castExpr");
          break;
        case TYPESWITCH_EXPR:
          g.startElement("typeswitchExpr");
          dumpSAXChildren(g);
          g.endElement("typeswitchExpr");
          break;
        case VALIDATE_EXPR:
          g.startElement("validateExpr");
          dumpSAXChildren(g);
          g.endElement("validateExpr");
          break;
        // Writes the comment text directly as the content of xmlComment, using an empty string
        // when there are no children.
        case XML_COMMENT:
          g.startElement("xmlComment");
          if (children == null)
            g.characters("");
          else
            g.characters(((XPathStringValue)children[0]).getStringValue());
          g.endElement("xmlComment");
          break;
        // Unlike the new grammar, the element is written even when there are no children, with
        // empty content.
        case XML_CDATA_SECTION:
          g.startElement("xmlCDataSection");
          if (children != null)
            g.characters(((XPathStringValue)children[0]).getStringValue());
          else
            g.characters("");
          g.endElement("xmlCDataSection");
          break;
        case COMPUTED_XML_COMMENT:
          g.startElement("computedXmlComment");
          dumpSAXChildren(g);
          g.endElement("computedXmlComment");
          break;
        case COMPUTED_TEXT:
          g.startElement("computedText");
          dumpSAXChildren(g);
          g.endElement("computedText");
          break;
        case COMPUTED_DOCUMENT:
          g.startElement("computedDocument");
          dumpSAXChildren(g);
          g.endElement("computedDocument");
          break;
        case ORDERED_EXPR:
          g.startElement("orderedExpr");
          dumpSAXChildren(g);
          g.endElement("orderedExpr");
          break;
        case UNORDERED_EXPR:
          g.startElement("unorderedExpr");
          dumpSAXChildren(g);
          g.endElement("unorderedExpr");
          break;
        // This case and the next write the whole child subtree inside the element, instead of
        // calling printQName.
        case ExprSingle.SCHEMA_ELEMENT_TEST:
          g.startElement("schemaElementTest");
          dumpSAXChildren(g);
          g.endElement("schemaElementTest");
          break;
        case ExprSingle.SCHEMA_ATTRIBUTE_TEST:
          g.startElement("schemaAttributeTest");
          dumpSAXChildren(g);
          g.endElement("schemaAttributeTest");
          break;
        case ExprSingle.EXTENSION_EXPR:
          g.startElement("extensionExpr");
          dumpSAXChildren(g);
          g.endElement("extensionExpr");
          break;
        // QUERY_BODY, FILTER_EXPR, STEP_EXPR and PREDICATE_LIST have no case in this branch, so in
        // the older grammar they also end up here.
        default:
          throw new XQException((g.msg).getMessage2("XQE-0001",
                                "ExprSingle:dumpSAX; unknown type:",
                                Integer.toString(exprType)));
      }
    }

  }
  
  /**
   * Writes a function element whose "name" attribute is the given name, with every child as an
   * argument in order. For example, EQUALS with children a and b writes function name="EQUALS"
   * containing a and then b.
   */
  private void dumpFunc(XQXGen g, String name) {
    AttributesImpl functionAttr = XQXGen.getAttrs("name", name);

    g.startElement("function", functionAttr);
    dumpSAXChildren(g);
    g.endElement("function");
  }

  /**
   * Writes only children 0 and 1, each in its operand wrapper inside an element with the given
   * name; any further children are not written. For example, a PLUS node over 1 and 2 writes
   * addOp, containing firstOperand 1 and then secondOperand 2.
   */
  private void dumpBinaryOp(XQXGen g, String name) {
    g.startElement(name);
    g.startElement("firstOperand");
    children[0].dumpSAX(g);
    g.endElement("firstOperand");
    g.startElement("secondOperand");
    children[1].dumpSAX(g);
    g.endElement("secondOperand");
    g.endElement(name);
  }

  /**
   * Builds a debug label from the node name for id. Each code is appended only when it is nonzero,
   * so prefix "  " with exprType 5 and exprSubType 3 gives "  <name> : exprType = 5 : exprSubtype
   * = 3".
   */
  public String toString(String prefix) {
    String res = prefix + (oracle.xquery.parser.XPathTreeConstants.jjtNodeName[id]);
    if (exprType != 0) {
      res += " : exprType = " + exprType;
    }
    if (exprSubType != 0 ) {
      res += " : exprSubtype = " + exprSubType;
    }
    return res;
  }

  /**
   * Writes the root of a leading "/". The new grammar writes an empty rootExpr. The old one writes
   * a call to fn:root on the context item, wrapped in a treatExpr whose sequenceType is a
   * documentTest unless the VM is "JServer VM".
   */
  private void dumpLeadingSlash(XQXGen g) {
    
    // Computed from the java.vm.name system property on every call; when it is false the bare
    // fn:root call is written without the treat wrapper.
    boolean treat  = !(System.getProperty("java.vm.name").equals("JServer VM"));
    
    if (XPath.newXQueryXGrammar) {
      g.startElement("rootExpr");
      g.endElement("rootExpr");
    }
    else {
      if (treat) g.startElement("treatExpr");
      AttributesImpl functionAttr = XQXGen.getAttrs("name", "fn:root");
      g.startElement("functionCall", functionAttr);
      g.startElement("dot");
      g.endElement("dot");
      g.endElement("functionCall");
      if (treat) {
        g.startElement("sequenceType");
        g.startElement("documentTest");
        g.endElement("documentTest");
        g.endElement("sequenceType");
        g.endElement("treatExpr");
      }      
    }
  }

  // node type 10 is a leading "/", node type 11 a leading "//"
  private void dumpPathExpr(XQXGen g) {
    // A lone slash child means a bare "/" or "//". The new grammar writes only rootExpr, with no
    // descendant step even for "//".
    if (XPath.newXQueryXGrammar) {
      if ((this.children[0] instanceof SplNode) && (this.children.length==1)) {
          g.startElement("rootExpr");
          g.endElement("rootExpr");
      }
      else if (this.children[0] instanceof SplNode) {
        SplNode splNode = ((SplNode)this.children[0]);
        if (splNode.getNodeType() == SplNode.SLASH) {
          g.startElement("rootExpr");
          g.endElement("rootExpr");
        }
        else if (splNode.getNodeType() == SplNode.SLASH_SLASH) {
          g.startElement("rootExpr");
          g.endElement("rootExpr");
          g.startElement("stepExpr");
          g.startElement("xpathAxis");
            g.characters("descendant-or-self");
          g.endElement("xpathAxis");
          g.startElement("anyKindTest");
          g.endElement("anyKindTest");
          g.endElement("stepExpr");
        }
        if (children[1] instanceof RelativePathExpr)
          ((RelativePathExpr)children[1]).dumpSAX(g);
        else
          children[1].dumpSAX(g);
      }
      else if (children[0] instanceof RelativePathExpr) {
        ((RelativePathExpr)children[0]).dumpSAX(g);
      }
      else {
        children[0].dumpSAX(g);
      }
    }
    else {  
      // Old grammar: the steps are written as left-nested xpathStep elements, where each one holds
      // the whole path before it followed by its own step.
      if ((this.children[0] instanceof SplNode) && (this.children.length==1)) {
        dumpLeadingSlash(g);
      }
      else if (this.children[0] instanceof SplNode) {
        AttributesImpl tmpAttr = null;
        SplNode splNode = ((SplNode)this.children[0]);

        // Opens one xpathStep for each step from the last down to index 1, labelled by that step's
        // own prefix. The leading slash's step is opened last, so it is innermost. Prefix 0 is
        // never read, since the node's own SplNode stands for it.
        if (children[1] instanceof RelativePathExpr) {
          RelativePathExpr xprel = (RelativePathExpr)children[1];
          SplNode[] splPrefixLcl = xprel.getPrefixArr();
          ExprSingle[] splExprLcl = xprel.getExprArr();
          int numRemainingExpr = splExprLcl.length;
          // For "/a/b//c", steps a, b, c with prefixes[1]=SLASH and prefixes[2]=SLASH_SLASH: this
          // loop opens SLASHSLASH and then SLASH. After the leading SLASH step is opened, the loop
          // below gives SLASHSLASH(SLASH(SLASH(root, a), b), c).
          for (int i=numRemainingExpr-1; i>0; i--) {
            if (splPrefixLcl[i].getNodeType() == SplNode.SLASH) {
              tmpAttr = XQXGen.getAttrs("step", "SLASH");
              g.startElement("xpathStep", tmpAttr);
            }
            else if (splPrefixLcl[i].getNodeType() == SplNode.SLASH_SLASH) {
              tmpAttr = XQXGen.getAttrs("step", "SLASHSLASH");
              g.startElement("xpathStep", tmpAttr);
            }
          }

          if (splNode.getNodeType() == SplNode.SLASH) {
            tmpAttr = XQXGen.getAttrs("step", "SLASH");
          }
          else if (splNode.getNodeType() == SplNode.SLASH_SLASH) {
            tmpAttr = XQXGen.getAttrs("step", "SLASHSLASH");
          }
          // Opens and closes balance only when every prefix after index 0 is a SLASH or
          // SLASH_SLASH node, because the loop below always closes one xpathStep per step.
          g.startElement("xpathStep", tmpAttr);

          dumpLeadingSlash(g);
          // Each step's expression is written into the innermost open xpathStep, which is then
          // closed, so step i+1 lands in the element that now contains steps 0..i.
          for (int i=0; i<numRemainingExpr; i++) {
            splExprLcl[i].dumpSAX(g);
            g.endElement("xpathStep");
          }
        }
        else if (children[1] instanceof ExprSingle) {
          if (splNode.getNodeType() == SplNode.SLASH) {
            tmpAttr = XQXGen.getAttrs("step", "SLASH");
          }
          else if (splNode.getNodeType() == SplNode.SLASH_SLASH) {
            tmpAttr = XQXGen.getAttrs("step", "SLASHSLASH");
          }
          g.startElement("xpathStep", tmpAttr);
          dumpLeadingSlash(g);
          children[1].dumpSAX(g);
          g.endElement("xpathStep");
        }
      }
    }
  }

}
