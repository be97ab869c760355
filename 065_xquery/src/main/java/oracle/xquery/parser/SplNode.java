/*
 * SplNode is a parse-tree node that carries a one-byte nodeType code and writes itself out as
 * XQueryX-style SAX events through an XQXGen. dumpSAX picks one of two element vocabularies from
 * the static flag XPath.newXQueryXGrammar. It then switches on nodeType to emit fixed elements,
 * character content or attributes, and reaches children through dumpSAXChildren or their own
 * dumpSAX. Callers must set nodeType before dumping, and several cases expect a fixed number and
 * kind of children (Qname, XPathStringValue, SplNode).
 */
package oracle.xquery.parser;

import oracle.xquery.XQException;

import org.xml.sax.helpers.AttributesImpl;

/**
 * One node class serves many grammar productions: the production is told apart by nodeType, while
 * id, from SimpleNode, indexes the node-name table used by toString.
 */
public class SplNode extends SimpleNode {

  /**
   * Package-private code that selects the dumpSAX case. It starts at the byte default 0, which no
   * constant uses, so an unset node reaches the default case and throws. ORDER_MODIFIER also reads
   * this field on its children.
   */
  byte nodeType;

  /**
   * Each code is a distinct compile-time constant, which the switch in dumpSAX requires. Values
   * run from 1 to 73 with gaps, and only their distinctness matters because every case compares
   * the exact byte.
   */
  public static final byte MAIN_MODULE             = 1;
  public static final byte PROLOG                  = 2;

  /**
   * A parameter list is wrapped in paramList in both grammars, and an external variable is written
   * as an empty external element.
   */
  public static final byte PARAMETER_LIST          = 3;
  public static final byte EXTERNAL_VARIABLE       = 4;

  /**
   * Occurrence indicators are written as the matching symbol ("*", "+" or "?") inside
   * occurrenceIndicator, the same in both grammars.
   */
  public static final byte OI_STAR                 = 5;
  public static final byte OI_PLUS                 = 6;
  public static final byte OI_QMARK                = 7;

  /**
   * The unary signs have cases only in the older-grammar branch, where each becomes a unarySign
   * element holding the sign character.
   */
  public static final byte UNARY_PLUS              = 8;
  public static final byte UNARY_MINUS             = 9;

  /**
   * SLASH and SLASH_SLASH have no case in either switch, so calling dumpSAX on a node with these
   * codes throws.
   */
  public static final byte SLASH                   = 10;
  public static final byte SLASH_SLASH             = 11;

  /**
   * Every axis code becomes an xpathAxis element. The newer grammar writes the bare axis name,
   * while the older one appends "::" and writes the attribute axis as "@".
   */
  public static final byte CHILD_AXIS              = 12;
  public static final byte DESCENDANT_AXIS         = 13;
  public static final byte ATTRIBUTE_AXIS          = 14;
  public static final byte SELF_AXIS               = 15;
  public static final byte DESCENDANT_OR_SELF_AXIS = 16;
  public static final byte PARENT_AXIS             = 17;

  public static final byte FOLLOWING_AXIS          = 18;
  public static final byte FOLLOWING_SIBLING_AXIS  = 19;

  public static final byte ANCESTOR_AXIS           = 20;
  public static final byte ANCESTOR_OR_SELF_AXIS   = 21;

  public static final byte PRECEDING_AXIS          = 22;
  public static final byte PRECEDING_SIBLING_AXIS  = 23;

  /**
   * ASCENDING through EMPTY_LEAST are read from the children of an ORDER_MODIFIER node rather than
   * dumped on their own. ORDER_BY and STABLE_ORDER_BY have no case and throw if dumped.
   */
  public static final byte ORDER_BY               = 24;
  public static final byte STABLE_ORDER_BY        = 25;
  public static final byte ORDER_SPEC             = 26;
  public static final byte ORDER_MODIFIER         = 27;
  public static final byte ASCENDING              = 28;
  public static final byte DESCENDING             = 29;
  public static final byte EMPTY_GREATEST         = 30;
  public static final byte EMPTY_LEAST            = 31;
  /**
   * An attribute value node adds no element of its own in either grammar and just dumps its
   * children in place.
   */
  public static final byte ATTRIBUTE_VALUE        = 32;

  /**
   * Boundary-space codes write nothing in the newer grammar and an xmlspaceDecl with value true or
   * false in the older one.
   */
  public static final byte BOUNDARY_SPACE_PRESERVE = 33;
  public static final byte BOUNDARY_SPACE_STRIP = 34;


  /**
   * The empty sequence type is written as voidSequenceType in the newer grammar and
   * emptySequenceType in the older one.
   */
  public static final byte SEQUENCE_TYPE = 40;
  public static final byte EMPTY_SEQUENCE_TYPE = 41;
  
  /**
   * NODE_NAME has a case only in the older branch. TYPE_NAME is handled differently in each
   * branch: the newer one reads a Qname child, and the older one wraps whatever the children
   * write.
   */
  public static final byte NODE_NAME = 43;
  public static final byte TYPE_NAME = 44;
  public static final byte NILLABLE = 45;
  public static final byte KT_STAR = 46;
  /**
   * The typeswitch clause codes take a variable child or not, and dumpSAX tells the two forms
   * apart by counting children.
   */
  public static final byte TYPESWITCH_EXPR_CASE_CLAUSE = 47;
  public static final byte TYPESWITCH_EXPR_DEFAULT_CLAUSE = 48;

  public static final byte EXTERNAL_DEFINITION = 49;
  public static final byte SINGLE_TYPE = 50;
  public static final byte TYPE_DECLARATION = 51;
  public static final byte VALIDATION_CONTEXT = 52;

  /**
   * SCHEMA_IMPORT and LIBRARY_MODULE wrap their children. DEF_ELEMENT_NS and MODULE_IMPORT write
   * an empty element and ignore any children, and MODULE_DECL has a case only in the older branch.
   */
  public static final byte SCHEMA_IMPORT = 54;
  public static final byte DEF_ELEMENT_NS = 55;
  public static final byte LIBRARY_MODULE = 56;
  public static final byte MODULE_DECL = 57;
  public static final byte MODULE_IMPORT = 58;
  
  /**
   * Ordering-mode declarations appear as element text in the newer grammar and as a value
   * attribute in the older one.
   */
  public static final byte ORDERING_ORDERED = 59;
  public static final byte ORDERING_UNORDERED = 60;
  public static final byte NODE_BYVALUE = 61;
  public static final byte NODE_BYREF = 62;
  /**
   * The four copy-namespaces codes encode each preserve and inherit combination as a single value,
   * which dumpSAX splits back into two parts for the newer grammar.
   */
  public static final byte CPNS_PRESERVE_INHERIT = 63;
  
  public static final byte CPNS_PRESERVE_NOINHERIT = 64;
  public static final byte CPNS_NOPRESERVE_INHERIT = 65;
  public static final byte CPNS_NOPRESERVE_NOINHERIT = 66;
  /**
   * MODULE is the root wrapper that carries the namespace declarations for the output document.
   */
  public static final byte MODULE = 67;
  public static final byte EMPTYORDERING_LEAST = 68;

  public static final byte EMPTYORDERING_GREATEST = 69;
  public static final byte OPTION_DECL = 70;
  public static final byte PRAGMA = 71;
  /**
   * ELEMENT_NAME and ELEMENT_NAME_OR_WILDCARD have cases only in the newer branch, so they throw
   * if dumped under the older grammar.
   */
  public static final byte ELEMENT_NAME = 72;
  public static final byte ELEMENT_NAME_OR_WILDCARD = 73;

  public byte getNodeType() {
    return nodeType;
  }

  /**
   * Must be called with one of the constants above before dumpSAX runs, or the node falls through
   * to the exception in the default case.
   */
  public void setNodeType( byte nodeType ) {
    this.nodeType = nodeType;
  }

  /**
   * The id is passed to SimpleNode and later indexes XPathTreeConstants.jjtNodeName in toString.
   */
  public SplNode(int id) {
    super(id);
  }

  /**
   * Same as the id-only constructor, but it also hands the parser instance to SimpleNode.
   */
  public SplNode(XPath p, int id) {
    super(p, id);
  }

  /**
   * Every case that opens an element closes it before break, so the SAX stream stays balanced. An
   * XQException thrown part-way leaves any enclosing elements, opened by callers, unclosed.
   */
  public void dumpSAX (XQXGen gen) {
  
    // The flag is static and read on every call, so each node in a tree follows whatever value it
    // holds when that node is dumped.
    if (XPath.newXQueryXGrammar) {
      switch ( nodeType ) {

        // The main module is the mainModule element here and the query element in the older
        // vocabulary.
        case MAIN_MODULE       : 
        gen.startElement ("mainModule");
        this.dumpSAXChildren(gen);
        gen.endElement ("mainModule");
        break;

        case PROLOG       : 
        gen.startElement ("prolog");
        this.dumpSAXChildren(gen);
        gen.endElement ("prolog");
        break;

        case PARAMETER_LIST      : 
        gen.startElement ("paramList");
        this.dumpSAXChildren(gen);
        gen.endElement ("paramList");
        break;
      
        // The empty external element marks a variable as externally supplied, and the node's
        // children are not dumped.
        case EXTERNAL_VARIABLE:
        gen.startElement ("external");
        gen.endElement ("external");
        break;

        case OI_QMARK :
        gen.startElement ("occurrenceIndicator");
        gen.characters ("?");
        gen.endElement ("occurrenceIndicator");
        break;
         
        case OI_STAR :
        gen.startElement ("occurrenceIndicator");
        gen.characters ("*");
        gen.endElement ("occurrenceIndicator");
        break;
        
        case OI_PLUS:
        gen.startElement ("occurrenceIndicator");
        gen.characters ("+");
        gen.endElement ("occurrenceIndicator");
        break;
      
        // The newer grammar writes the plain axis name, for example "child" rather than "child::".
        case CHILD_AXIS :
        gen.startElement ("xpathAxis");
        gen.characters ("child");
        gen.endElement ("xpathAxis");
        break;
                                                                                                                                                                                  
        case PARENT_AXIS :
        gen.startElement ("xpathAxis");
        gen.characters ("parent");
        gen.endElement ("xpathAxis");
        break;
                                                                                                                                                                                  
        case SELF_AXIS :
        gen.startElement ("xpathAxis");
        gen.characters ("self");
        gen.endElement ("xpathAxis");
        break;
                                                                                                                                                                                  
        case ANCESTOR_AXIS :
        gen.startElement ("xpathAxis");
        gen.characters ("ancestor");
        gen.endElement ("xpathAxis");
        break;
                                                                                                                                                                                  
        case ANCESTOR_OR_SELF_AXIS :
        gen.startElement ("xpathAxis");
        gen.characters ("ancestor-or-self");
        gen.endElement ("xpathAxis");
        break;
                                                                                                                                                                                  
        case DESCENDANT_OR_SELF_AXIS :
        gen.startElement ("xpathAxis");
        gen.characters ("descendant-or-self");
        gen.endElement ("xpathAxis");
        break;
                                                                                                                                                                                  
        case DESCENDANT_AXIS :
        gen.startElement ("xpathAxis");
        gen.characters ("descendant");
        gen.endElement ("xpathAxis");
        break;
                                                                                                                                                                                  
        case FOLLOWING_SIBLING_AXIS :
        gen.startElement ("xpathAxis");
        gen.characters ("following-sibling");
        gen.endElement ("xpathAxis");
        break;
                                                                                                                                                                                  
        case FOLLOWING_AXIS :
        gen.startElement ("xpathAxis");
        gen.characters ("following");
        gen.endElement ("xpathAxis");
        break;
                                                                                                                                                                                  
        case PRECEDING_SIBLING_AXIS :
        gen.startElement ("xpathAxis");
        gen.characters ("preceding-sibling");
        gen.endElement ("xpathAxis");
        break;
                                                                                                                                                                                  
        case PRECEDING_AXIS :
        gen.startElement ("xpathAxis");
        gen.characters ("preceding");
        gen.endElement ("xpathAxis");
        break;

        case ATTRIBUTE_AXIS :
        gen.startElement ("xpathAxis");
        gen.characters ("attribute");
        gen.endElement ("xpathAxis");
        break;
              
        // Expects two child slots when children is non-null: the first is the sort expression,
        // wrapped in orderByExpr, and the second is dumped as is, typically the modifier. A null
        // slot is skipped, and a null children array gives an empty orderBySpec.
        case ORDER_SPEC:
        gen.startElement("orderBySpec");
        if ( children != null )
        {
          if ( children[0] != null )
          {
            gen.startElement("orderByExpr");
            children[0].dumpSAX (gen);
            gen.endElement ("orderByExpr");
          }
          if ( children[1] != null )
          {
            children[1].dumpSAX (gen);
          }
        }
        gen.endElement("orderBySpec");

        break;
                                                                                                                                                                                  
        // The three locals start as null so that step 278 can tell whether any modifier part was
        // given at all.
        case ORDER_MODIFIER:
        String direction = null;
        String emptyOrder = null;
        String collName = null;
        if ( children != null )
        {
          // Children are scanned in order and later ones overwrite earlier ones. For example,
          // [SplNode DESCENDING, SplNode EMPTY_LEAST] gives the direction "descending" and the
          // empty order "empty least", with no collation.
          for( int i = 0 ; i < children.length ; i++ )
          {
            // A Qname child supplies the collation name as written.
            if ( children[i] instanceof Qname )
            {
              collName = ((Qname)children[i]).getName();
            }
            else if ( children[i] instanceof SplNode )
            {
              // Reads the child's own code. This local hides the nodeType field of this node
              // inside the block.
              byte nodeType = ((SplNode)children[i]).getNodeType();
              if ( nodeType == SplNode.ASCENDING )
               direction = "ascending";
              else if ( nodeType == SplNode.DESCENDING )
               direction = "descending";
              else if ( nodeType == SplNode.EMPTY_GREATEST )
               emptyOrder = "empty greatest";
              else if ( nodeType == SplNode.EMPTY_LEAST )
               emptyOrder = "empty least";
            }
            else
              throw new XQException (gen.msg.getMessage1("XQE-0004", this.getClass().getName()));
           }
         }
         // If the modifier had no recognised children, nothing at all is written, so an absent
         // modifier leaves no trace in the output.
         if ( direction != null || emptyOrder != null || collName != null )
         {
           gen.startElement("orderModifier");
           // Each part is written only when present, in the fixed order orderingKind,
           // emptyOrderingMode, collation.
           if ( direction != null )
           {
             gen.startElement("orderingKind");
             gen.characters (direction);
             gen.endElement ("orderingKind");
           }
           if ( emptyOrder != null )
           {
             gen.startElement("emptyOrderingMode");
             gen.characters (emptyOrder);
             gen.endElement ("emptyOrderingMode");
           }
           if ( collName != null )
           {
             gen.startElement("collation");
             gen.characters (collName);
             gen.endElement ("collation");
           }
           gen.endElement("orderModifier");
         }
         break;

        case ATTRIBUTE_VALUE:
         this.dumpSAXChildren(gen);
         break;

        case BOUNDARY_SPACE_PRESERVE:
        case BOUNDARY_SPACE_STRIP:
        // boundary-space declarations produce no output in this grammar
        break;

        // The sequence type wrapper holds whatever the children write, such as an item type and an
        // occurrence indicator.
        case SEQUENCE_TYPE:
        gen.startElement ("sequenceType");
        this.dumpSAXChildren(gen);
        gen.endElement ("sequenceType");
        break;

        case EMPTY_SEQUENCE_TYPE:
        gen.startElement ("voidSequenceType");
        gen.endElement ("voidSequenceType");
        break;

        // A nillable marker is an empty element, and the node's children are not consulted.
        case NILLABLE:
        gen.startElement ("nillable");
        gen.endElement ("nillable");
        break;

        // A wildcard in a kind test is written as a QName element whose text is "*".
        case KT_STAR:
         gen.startElement ("QName");
         gen.characters("*");
         gen.endElement ("QName");
         break;

        // Requires children[0] to be a Qname. Its name is passed to XQueryXUtils.printQName with
        // typeName as the element name.
        case TYPE_NAME:
         XQueryXUtils.printQName(gen, ((Qname)children[0]).getName(), "typeName");
         break;

       // With three children the layout is variable, sequence-type node, result. With two it is
       // sequence-type node, result. The sequence-type node must be an SplNode, and only its
       // children are dumped, because this code writes the sequenceType wrapper itself.
       case TYPESWITCH_EXPR_CASE_CLAUSE:
         gen.startElement ("typeswitchExprCaseClause");
         int nChildren = this.children.length;
         if ( nChildren == 3 ) /* with variable name */
         {
            children[0].dumpSAX(gen);
            gen.startElement ("sequenceType");
            ((SplNode)children[1]).dumpSAXChildren(gen);
            gen.endElement ("sequenceType");
         }
         else   /* without variable name */
         {
            gen.startElement ("sequenceType");
            ((SplNode)children[0]).dumpSAXChildren(gen);
            gen.endElement ("sequenceType");
         }
         gen.startElement ("resultExpr");
         // The last child is always the result expression, whichever form the clause takes.
         this.children[this.children.length-1].dumpSAX(gen);
         gen.endElement ("resultExpr");
         gen.endElement ("typeswitchExprCaseClause");
         break;

       // Two children means variable then result, and one child means result only.
       case TYPESWITCH_EXPR_DEFAULT_CLAUSE:
         gen.startElement ("typeswitchExprDefaultClause");
         if ( children.length == 2 ) /* with variable name */
            children[0].dumpSAX(gen);
         gen.startElement ("resultExpr");
         this.children[this.children.length-1].dumpSAX(gen);
         gen.endElement ("resultExpr");
         gen.endElement ("typeswitchExprDefaultClause");
         break;

       case EXTERNAL_DEFINITION:
         gen.startElement ("externalDefinition");
         gen.endElement ("externalDefinition");
         break;
    
       // children[0] is the type. Any second child only marks the type as optional, and its own
       // content is not dumped.
       case SINGLE_TYPE:
         gen.startElement ("singleType");
         children[0].dumpSAX(gen);
         if ( this.children.length > 1 )
         {
            // this means that it is optional
            gen.startElement ("optional");
            gen.endElement ("optional");
         }
         gen.endElement ("singleType");
         break;
       
       case TYPE_DECLARATION:
         gen.startElement ("typeDeclaration");
         this.dumpSAXChildren(gen);
         gen.endElement ("typeDeclaration");
         break;

       // A validation context adds no element in the newer grammar, while the older grammar wraps
       // it in validationContext.
       case VALIDATION_CONTEXT:
         this.dumpSAXChildren(gen);
         break;
        
      case SCHEMA_IMPORT:
        gen.startElement ("schemaImport");
        this.dumpSAXChildren (gen);
        gen.endElement ("schemaImport");
        break;

      // Written as an empty element, and any namespace held by children is not dumped in either
      // grammar.
      case DEF_ELEMENT_NS:
        gen.startElement ("defaultElementNamespace");
        gen.endElement ("defaultElementNamespace");
        break;

      case LIBRARY_MODULE:
        gen.startElement ("libraryModule");
        this.dumpSAXChildren(gen);
        gen.endElement ("libraryModule");
        break;

      // Written as an empty moduleImport element, and the children are not dumped.
      case MODULE_IMPORT:
        gen.startElement ("moduleImport");
        gen.endElement ("moduleImport");
        break;

      // In the newer grammar the mode is the element text "ordered" or "unordered".
      case ORDERING_ORDERED:
        gen.startElement ("orderingModeDecl");
        gen.characters ("ordered");
        gen.endElement ("orderingModeDecl");
        break;

      case ORDERING_UNORDERED:
        gen.startElement ("orderingModeDecl");
        gen.characters ("unordered");
        gen.endElement ("orderingModeDecl");
        break;

      // Node declarations are the same in both grammars: an empty nodeDecl whose value attribute,
      // built by gen.getAttrs, is byvalue or byref.
      case NODE_BYVALUE:
        gen.startElement ("nodeDecl",gen.getAttrs ( "value", "byvalue"));
        gen.endElement ("nodeDecl");
        break;

      case NODE_BYREF:
        gen.startElement ("nodeDecl",gen.getAttrs ( "value", "byref"));
        gen.endElement ("nodeDecl");
        break;

      // The newer grammar splits the combined code into separate preserveMode and inheritMode
      // elements inside copyNamespacesDecl.
      case CPNS_PRESERVE_INHERIT:
        gen.startElement ("copyNamespacesDecl");
        gen.startElement ("preserveMode");
        gen.characters ("preserve");
        gen.endElement ("preserveMode");
        gen.startElement ("inheritMode");
        gen.characters ("inherit");
        gen.endElement ("inheritMode");
        gen.endElement ("copyNamespacesDecl");
        break;
      
      case CPNS_PRESERVE_NOINHERIT:
        gen.startElement ("copyNamespacesDecl");
        gen.startElement ("preserveMode");
        gen.characters ("preserve");
        gen.endElement ("preserveMode");
        gen.startElement ("inheritMode");
        gen.characters ("no-inherit");
        gen.endElement ("inheritMode");
        gen.endElement ("copyNamespacesDecl");
        break;
      
      case CPNS_NOPRESERVE_INHERIT:
        gen.startElement ("copyNamespacesDecl");
        gen.startElement ("preserveMode");
        gen.characters ("no-preserve");
        gen.endElement ("preserveMode");
        gen.startElement ("inheritMode");
        gen.characters ("inherit");
        gen.endElement ("inheritMode");
        gen.endElement ("copyNamespacesDecl");
        break;
      
      case CPNS_NOPRESERVE_NOINHERIT:
        gen.startElement ("copyNamespacesDecl");
        gen.startElement ("preserveMode");
        gen.characters ("no-preserve");
        gen.endElement ("preserveMode");
        gen.startElement ("inheritMode");
        gen.characters ("no-inherit");
        gen.endElement ("inheritMode");
        gen.endElement ("copyNamespacesDecl");
        break;
      
      // The root carries attributes that declare the xqx and xsi prefixes and an
      // xsi:schemaLocation pairing the XQueryX namespace with its schema document. They are built
      // with SAX AttributesImpl and passed to startElement.
      case MODULE:
        AttributesImpl attrs = new AttributesImpl();
        attrs.addAttribute("http://www.w3.org/2000/xmlns/",
                      "xqx",
                      "xmlns:xqx",
                      "CDATA",
                      "http://www.w3.org/2005/XQueryX");
        attrs.addAttribute("http://www.w3.org/2000/xmlns/",
                      "xsi",
                      "xmlns:xsi",
                      "CDATA",
                      "http://www.w3.org/2001/XMLSchema-instance");
        attrs.addAttribute("http://www.w3.org/2001/XMLSchema-instance",
                      "schemaLocation",
                      "xsi:schemaLocation",
                      "CDATA",
                      "http://www.w3.org/2005/XQueryX http://www.w3.org/2005/XQueryX/xqueryx.xsd");
        gen.startElement ("module", attrs);
        this.dumpSAXChildren(gen);
        gen.endElement ("module");
        break;

      // The empty-ordering declaration is written as text, using the same phrases the order
      // modifier uses.
      case EMPTYORDERING_LEAST:
        gen.startElement ("emptyOrderingDecl");
        gen.characters ("empty least");
        gen.endElement ("emptyOrderingDecl");
        break;

      case EMPTYORDERING_GREATEST:
        gen.startElement ("emptyOrderingDecl");
        gen.characters ("empty greatest");
        gen.endElement ("emptyOrderingDecl");
        break;

      // Requires children[0] to be a Qname, used as the option name, and children[1] to be an
      // XPathStringValue, whose string becomes optionContents. Other child types fail on the cast.
      case OPTION_DECL:
        gen.startElement ("optionDecl");
        XQueryXUtils.printQName(gen, ((Qname)children[0]).getName(), "optionName");
        gen.startElement ("optionContents");
        gen.characters (((XPathStringValue)children[1]).getStringValue());
        gen.endElement ("optionContents");
        gen.endElement ("optionDecl");
        break;

      case PRAGMA:
        gen.startElement ("pragma");
        XQueryXUtils.printQName(gen, ((Qname)children[0]).getName(), "pragmaName");
        if ( children.length > 1 )
        {
          gen.startElement ("pragmaContents");
          gen.characters (((XPathStringValue)children[1]).getStringValue());
          gen.endElement ("pragmaContents");
        }
        gen.endElement ("pragma");
        break;

      case ELEMENT_NAME:
         this.dumpSAXChildren(gen);
         break;

      // children[0] must exist. A Qname first child means a named element, so the children are
      // dumped. Anything else is treated as the wildcard and written as an empty star element.
      case ELEMENT_NAME_OR_WILDCARD:
        if ( this.children[0] instanceof Qname ) 
          this.dumpSAXChildren(gen);
        else
        {
          gen.startElement ("star");
          gen.endElement ("star");
        }
        break;

      // Reached by any code with no case in this branch, including 0 and codes such as UNARY_PLUS,
      // NODE_NAME and MODULE_DECL. It reports message XQE-0004 with this class name.
      default                 : throw new XQException(gen.msg.getMessage1("XQE-0004", this.getClass().getName()));
      }
    } else {
      // The older vocabulary: the same codes map mostly to attribute-valued or differently named
      // elements.
      switch ( nodeType ) {

        case MAIN_MODULE       :
        gen.startElement ("query");
        this.dumpSAXChildren(gen);
        gen.endElement ("query");
        break;

        case PROLOG       :
        gen.startElement ("prolog");
        this.dumpSAXChildren(gen);
        gen.endElement ("prolog");
        break;

        case PARAMETER_LIST      :
        gen.startElement ("paramList");
        this.dumpSAXChildren(gen);
        gen.endElement ("paramList");
        break;

        case EXTERNAL_VARIABLE:
        gen.startElement ("external");
        gen.endElement ("external");
        break;

        case OI_QMARK :
        gen.startElement ("occurrenceIndicator");
        gen.characters ("?");
        gen.endElement ("occurrenceIndicator");
        break;

        case OI_STAR :
        gen.startElement ("occurrenceIndicator");
        gen.characters ("*");
        gen.endElement ("occurrenceIndicator");
        break;

        case OI_PLUS:
        gen.startElement ("occurrenceIndicator");
        gen.characters ("+");
        gen.endElement ("occurrenceIndicator");
        break;

      // In this vocabulary each axis keeps its "::" separator, and the attribute axis is
      // abbreviated, as in the following case.
      case CHILD_AXIS :
      gen.startElement ("xpathAxis");
      gen.characters ("child::");
      gen.endElement ("xpathAxis");
      break;

      case PARENT_AXIS :
      gen.startElement ("xpathAxis");
      gen.characters ("parent::");
      gen.endElement ("xpathAxis");
      break;

      case SELF_AXIS :
      gen.startElement ("xpathAxis");
      gen.characters ("self::");
      gen.endElement ("xpathAxis");
      break;

      case ANCESTOR_AXIS :
      gen.startElement ("xpathAxis");
      gen.characters ("ancestor::");
      gen.endElement ("xpathAxis");
      break;

      case ANCESTOR_OR_SELF_AXIS :
      gen.startElement ("xpathAxis");
      gen.characters ("ancestor-or-self::");
      gen.endElement ("xpathAxis");
      break;

      case DESCENDANT_OR_SELF_AXIS :
      gen.startElement ("xpathAxis");
      gen.characters ("descendant-or-self::");
      gen.endElement ("xpathAxis");
      break;

      case DESCENDANT_AXIS :
      gen.startElement ("xpathAxis");
      gen.characters ("descendant::");
      gen.endElement ("xpathAxis");
      break;

      case FOLLOWING_SIBLING_AXIS :
      gen.startElement ("xpathAxis");
      gen.characters ("following-sibling::");
      gen.endElement ("xpathAxis");
      break;

      case FOLLOWING_AXIS :
      gen.startElement ("xpathAxis");
      gen.characters ("following::");
      gen.endElement ("xpathAxis");
      break;

      case PRECEDING_SIBLING_AXIS :
      gen.startElement ("xpathAxis");
      gen.characters ("preceding-sibling::");
      gen.endElement ("xpathAxis");
      break;

      case PRECEDING_AXIS :
      gen.startElement ("xpathAxis");
      gen.characters ("preceding::");
      gen.endElement ("xpathAxis");
      break;

      case ATTRIBUTE_AXIS :
      gen.startElement ("xpathAxis");
      gen.characters ("@");
      gen.endElement ("xpathAxis");
      break;

      // Unary signs are written only in this branch.
      case UNARY_PLUS:
      gen.startElement ("unarySign");
      gen.characters ("+");
      gen.endElement ("unarySign");
      break;

      case UNARY_MINUS :
      gen.startElement ("unarySign");
      gen.characters ("-");
      gen.endElement ("unarySign");
      break;

      // Unlike the newer grammar, there is no orderBySpec wrapper: the children are dumped in
      // place.
      case ORDER_SPEC:
        dumpSAXChildren(gen);
        break;

        // Defaults are set up front and the element is always written, so for no children the
        // output is ASCENDING, DEFAULT and the four-character text "null" as the collation, not a
        // Java null.
        case ORDER_MODIFIER:
         String direction = "ASCENDING";
         String emptyOrder = "DEFAULT";
         String collation = "null";
         if ( children != null )
         {
           // The same scan as in the newer branch, with later children overwriting earlier ones,
           // but the values are upper-case tokens.
           for ( int i = 0 ; i < children.length ; i++ )
           {
             if ( children[i] instanceof Qname )
             {
               collation = ((Qname)children[i]).getName();
             }
             else if ( children[i] instanceof SplNode )
             {
               byte nodeType = ((SplNode)children[i]).getNodeType();
               if ( nodeType == SplNode.ASCENDING )
                direction = "ASCENDING";
               else if ( nodeType == SplNode.DESCENDING )
                direction = "DESCENDING";
               else if ( nodeType == SplNode.EMPTY_GREATEST )
                emptyOrder = "EMPTY_GREATEST";
               else if ( nodeType == SplNode.EMPTY_LEAST )
                emptyOrder = "EMPTY_LEAST";
             }
             else
              throw new XQException (gen.msg.getMessage1("XQE-0004", this.getClass().getName()));
            }
          }
          // All three sub-elements are written in every case, in the order order, emptyOrder,
          // orderCollation.
          gen.startElement ("orderModifier");
          gen.startElement ("order");
          gen.characters (direction);
          gen.endElement ("order");
          gen.startElement ("emptyOrder");
          gen.characters (emptyOrder);
          gen.endElement ("emptyOrder");
          gen.startElement ("orderCollation");
          gen.characters (collation);
          gen.endElement ("orderCollation");
          gen.endElement ("orderModifier");
          break;

        case ATTRIBUTE_VALUE:
          dumpSAXChildren(gen);
          break;

        // Boundary space is an xmlspaceDecl whose value attribute is "true" to preserve and
        // "false" to strip.
        case BOUNDARY_SPACE_PRESERVE:
          gen.startElement ("xmlspaceDecl", gen.getAttrs ( "value", "true"));
          gen.endElement ("xmlspaceDecl");
          break;

        case BOUNDARY_SPACE_STRIP:
          gen.startElement ("xmlspaceDecl", gen.getAttrs ( "value", "false"));
          gen.endElement ("xmlspaceDecl");
          break;

        case SEQUENCE_TYPE:
        gen.startElement ("sequenceType");
        this.dumpSAXChildren(gen);
        gen.endElement ("sequenceType");
        break;

        case EMPTY_SEQUENCE_TYPE:
        gen.startElement ("emptySequenceType");
        gen.endElement ("emptySequenceType");
        break;

        case NILLABLE:
        gen.startElement ("nillable");
        gen.endElement ("nillable");
        break;

        case KT_STAR:
         gen.startElement ("QName");
         gen.characters ("*");
         gen.endElement ("QName");
         break;

        // NODE_NAME and TYPE_NAME wrap whatever the children write, with no check on the child
        // types.
        case NODE_NAME:
         gen.startElement ("nodeName");
         this.dumpSAXChildren(gen);
         gen.endElement ("nodeName");
         break;

        case TYPE_NAME:
         gen.startElement ("typeName");
         this.dumpSAXChildren(gen);
         gen.endElement ("typeName");
         break;

       // Both the optional variable and the sequence type go inside typeswitchCaseVariable. The
       // last child, the result, follows with no resultExpr wrapper.
       case TYPESWITCH_EXPR_CASE_CLAUSE:
         gen.startElement ("typeswitchExprCaseClause");
         gen.startElement ("typeswitchCaseVariable");
         if ( this.children.length == 3 ) /* with variable name */
         {
            children[0].dumpSAX(gen);
            children[1].dumpSAX(gen);
         }
         else   /* without variable name */
         {
            children[0].dumpSAX(gen);
         }
         gen.endElement ("typeswitchCaseVariable");
         this.children[this.children.length-1].dumpSAX(gen);
         gen.endElement ("typeswitchExprCaseClause");
         break;

       // Only the variable, present when there are two children, is wrapped. The result is the
       // last child and is dumped bare.
       case TYPESWITCH_EXPR_DEFAULT_CLAUSE:
         gen.startElement ("typeswitchExprDefaultClause");
         if ( children.length == 2 ) /* with variable name */
         {
            gen.startElement ("typeswitchDefaultVariable");
            children[0].dumpSAX(gen);
            gen.endElement ("typeswitchDefaultVariable");
         }
         this.children[this.children.length-1].dumpSAX(gen);
         gen.endElement ("typeswitchExprDefaultClause");
         break;

      case EXTERNAL_DEFINITION:
         gen.startElement ("externalDefinition");
         gen.endElement ("externalDefinition");
         break;

      // Unlike the newer branch, all children are dumped inside singleType, with no separate
      // optional element.
      case SINGLE_TYPE:
        gen.startElement ("singleType");
        this.dumpSAXChildren(gen);
        gen.endElement ("singleType");
        break;

      case TYPE_DECLARATION:
        gen.startElement ("typeDeclaration");
        this.dumpSAXChildren(gen);
        gen.endElement ("typeDeclaration");
        break;

      case VALIDATION_CONTEXT:
        gen.startElement ("validationContext");
        this.dumpSAXChildren(gen);
        gen.endElement ("validationContext");
        break;

      case SCHEMA_IMPORT:
        gen.startElement ("schemaImport");
        this.dumpSAXChildren(gen);
        gen.endElement ("schemaImport");
        break;

      case DEF_ELEMENT_NS:
        gen.startElement ("defaultElementNamespace");
        gen.endElement ("defaultElementNamespace");
        break;

      case LIBRARY_MODULE:
        gen.startElement ("libraryModule");
        this.dumpSAXChildren(gen);
        gen.endElement ("libraryModule");
        break;

      // Module declarations are written only in this branch, as an empty element with the children
      // not dumped.
      case MODULE_DECL:
        gen.startElement ("moduleDecl");
        gen.endElement ("moduleDecl");
        break;

      case MODULE_IMPORT:
        gen.startElement ("moduleImport");
        gen.endElement ("moduleImport");
        break;

      // Ordering mode goes in a value attribute of orderingDecl instead of element text.
      case ORDERING_ORDERED:
        gen.startElement ("orderingDecl", gen.getAttrs ( "value", "ordered"));
        gen.endElement ("orderingDecl");
        break;
      
      case ORDERING_UNORDERED:
        gen.startElement ("orderingDecl", gen.getAttrs ( "value", "unordered"));
        gen.endElement ("orderingDecl");
        break;
    
      case NODE_BYVALUE:
        gen.startElement ("nodeDecl", gen.getAttrs ( "value", "byvalue"));
        gen.endElement ("nodeDecl");
        break;

      case NODE_BYREF:
        gen.startElement ("nodeDecl", gen.getAttrs ( "value", "byref"));
        gen.endElement ("nodeDecl");
        break;

      // The preserve and inherit pair is kept as one attribute value such as "preserve_inherit",
      // not split into two elements.
      case CPNS_PRESERVE_INHERIT:
        gen.startElement ("copyNamespacesDecl", gen.getAttrs ( "value", "preserve_inherit"));
        gen.endElement ("copyNamespacesDecl");
        break;

      case CPNS_PRESERVE_NOINHERIT:
        gen.startElement ("copyNamespacesDecl", gen.getAttrs ( "value", "preserve_noinherit"));
        gen.endElement ("copyNamespacesDecl");
        break;

      case CPNS_NOPRESERVE_INHERIT:
        gen.startElement ("copyNamespacesDecl", gen.getAttrs ( "value", "nopreserve_inherit"));
        gen.endElement ("copyNamespacesDecl");
        break;

      case CPNS_NOPRESERVE_NOINHERIT:
        gen.startElement ("copyNamespacesDecl", gen.getAttrs ( "value", "nopreserve_noinherit"));
        gen.endElement ("copyNamespacesDecl");
        break;

      // The root declares a single prefix, q, bound to the older XQueryX namespace, and has no
      // schema-location attribute.
      case MODULE:
        AttributesImpl attrs = new AttributesImpl();
        attrs.addAttribute("http://www.w3.org/2000/xmlns/",
                      "q",
                      "xmlns:q",
                      "CDATA",
                      "http://www.w3.org/2001/06/xqueryx");
        gen.startElement ("module", attrs);
        this.dumpSAXChildren(gen);
        gen.endElement ("module");
        break;

      // The empty-ordering mode is a value attribute, "least" or "greatest".
      case EMPTYORDERING_LEAST:
        gen.startElement ("emptyOrderingDecl", gen.getAttrs ( "value", "least"));
        gen.endElement ("emptyOrderingDecl");
        break;

      case EMPTYORDERING_GREATEST:
        gen.startElement ("emptyOrderingDecl", gen.getAttrs ( "value", "greatest"));
        gen.endElement ("emptyOrderingDecl");
        break;

      case OPTION_DECL:
        gen.startElement ("optionDecl");
        this.dumpSAXChildren(gen);
        gen.endElement ("optionDecl");
        break;

      case PRAGMA:
        gen.startElement ("pragma");
        this.dumpSAXChildren(gen);
        gen.endElement ("pragma");
        break;

      // Any code without a case in this branch throws, including ELEMENT_NAME and
      // ELEMENT_NAME_OR_WILDCARD, which only the newer branch handles.
      default                 : throw new XQException(gen.msg.getMessage1("XQE-0004", this.getClass().getName()));
      }

    }
   
  }

  /**
   * Builds the debug label from the prefix, the node name looked up by id in
   * XPathTreeConstants.jjtNodeName, and the numeric code. With nodeType 24 the result ends in "
   * nodeType = 24". The id must be a valid index into that table.
   */
  public String toString(String prefix) {

            String str = prefix + XPathTreeConstants.jjtNodeName[id];

            str = str + "  nodeType = " + nodeType;

            // The returned string is built here in one expression, so this line alone decides the
            // output.
            return (prefix + XPathTreeConstants.jjtNodeName[id] + "  nodeType = " + nodeType);

  }
}
