/*
 * Models a node kind test from a sequence type: a node kind with an optional name, type name and
 * nillable flag. getSequenceType turns it into an OXMLSequenceType, checked against the query's
 * schema, and caches the result, which normalize then copies onto a single child-axis PathStep
 * inside a new XpathExpr. So getSequenceType(ctx) or setSequenceType must run before normalize, or
 * that step gets a null type. toString renders the test in XQuery sequence-type syntax, and that
 * text is also used in error messages and toXML.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.util.QxName;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xquery.XQException;

/**  NodeTest. 
  *  A node kind test as used in sequence types; it is not evaluated
  *  directly but normalizes to a path step.
  */
public class NodeTest extends Expr
{
  /*  types of nodes that are possible in each context  */
  public static final int ANYNODE = 0;
  
  private QxName nodeName = null;  // element name;
  private QxName typeName = null;  // element type name;
  private boolean nillable = false;

  private int nodeType;

  private boolean schemaTest = false;

  /**
   * In toString this makes a document test print an inner element( even when no name is given.
   */
  boolean exactlyOneElement = false;  // "true" means document():element()

  /**
   * Stays null until getSequenceType(ctx) or setSequenceType runs; normalize reads it as it
   * stands.
   */
  private OXMLSequenceType seqType;

  public NodeTest(QxName nodeName, int nodeType)
  {
    this.nodeName = nodeName;
    // For attribute tests nodeName must be non-null; an unprefixed name that carries a namespace
    // URI is rebuilt with an empty URI and the same local part, while prefixed names are kept.
    if (nodeType == XMLNode.ATTRIBUTE_NODE &&
        (nodeName.getPrefix() == null ||
         nodeName.getPrefix().length() == 0) &&
        nodeName.getNamespaceURI() != null &&
        nodeName.getNamespaceURI().length() != 0)
      // an unprefixed attribute name is put in no namespace
      this.nodeName = new QxName("", nodeName.getLocalPart());
    this.nodeType = nodeType;
  }

  public NodeTest(QxName nodeName, QxName typeName, boolean nillable, int nodeType)
  {
    this(nodeName, nodeType);
    this.typeName = typeName;
    this.nillable = nillable;
  }
  
  /**
   * Leaves nodeName and typeName null, so getLocalName and getNameSpace return null and toString
   * prints no name.
   */
  public NodeTest(int nodeType)
  {
    this.nodeType = nodeType;
  }

  public void setSchemaTest(boolean t)
  {
    schemaTest = t;
  }

  public int getNodeType()
  {
    return nodeType;
  }

  public QxName getTypeName()
  {
    return typeName;
  }

  public QxName getNodeName()
  {
    return nodeName;
  }


  public String getLocalName()
  {
    if (nodeName != null)
    {
      return nodeName.getLocalPart();
    }
    else
    {
      return null;
    }
  }

  public String getNameSpace()
  {
    if (nodeName != null)
    {
      return nodeName.getNamespaceURI();
    }
    else
    {
      return null;
    }
  }

  public boolean isNillable()
  {
    return nillable;
  }

  public void setNodeType(int nodeType)
  {
    this.nodeType = nodeType;
  }

  public void acceptVisitor(Visitor visitor)
  {
  }

  public void setExactlyOneElement(boolean val)
  {
    exactlyOneElement = val;
  }

  public void setSequenceType(QueryState ctx)
  {
    getSequenceType(ctx);
  }

  public XMLNode toXML()
  {
    XMLElement node = (XMLElement) getDoc().createElement("NodeTest");
    node.setAttribute("value", toString());
    return node;
  }

  /* a NodeTest should never be evaluated. */
  public OXMLSequence Evaluate(QueryState ctx)
  {
    throw new XQException("Evaluate not implemented");
  }


  public OXMLSequenceType getSequenceType(QueryState ctx, int maxOccurs)
  {
    // A plain any-node test needs no schema and is never validated.
    if (nodeType == ANYNODE) 
    {
      return OXMLSequenceType.createNodeType(maxOccurs);
    }
    // A schema-element or schema-attribute test fails at once when the context has no schema.
    if (schemaTest && ctx.getSchema() == null)
      throw new XQException(
          ctx.getMesg().getMessage0("XPST0008"),
          ctx.getMesg().getMessage1("XQE-0237", toString()));

    OXMLSequenceType seqType =
      OXMLSequenceType.createNodeType(nodeName, typeName,
                                      nodeType, nillable,
                                      maxOccurs,
                                      ctx.getSchema(),
                                      exactlyOneElement, schemaTest);

    // Even without schemaTest the built type must pass the schema check, and it fails with the
    // same error as a missing schema.
    if (!seqType.isSchemaValid(ctx.getSchema()))
    {
      throw new XQException(
          ctx.getMesg().getMessage0("XPST0008"),
          ctx.getMesg().getMessage1("XQE-0237", toString()));
    }
    return seqType;
  }

  public OXMLSequenceType getSequenceType(QueryState ctx)
  {
    // Always uses a maxOccurs of 1 and caches the result for normalize.
    seqType = getSequenceType(ctx, 1);
    return seqType;
  }

  public String toString()
  {
    StringBuffer varString = new StringBuffer();

    boolean element = false;

    switch (nodeType)
    {
    case XMLNode.DOCUMENT_NODE:
      varString.append("document-node(");
      // An element name or exactlyOneElement nests an element test inside document-node(, and the
      // element flag adds the second closing parenthesis.
      if (exactlyOneElement || nodeName != null)
      {
        element = true;
        if (schemaTest)
        {
          varString.append("schema-element(");
        }
        else
        {
          varString.append("element(");
        }
      }
      break;

    case XMLNode.ELEMENT_NODE:
      if (schemaTest)
      {
        varString.append("schema-element(");
      }
      else
      {
        varString.append("element(");
      }
      break;

    case XMLNode.ATTRIBUTE_NODE:
      if (schemaTest)
      {
        varString.append("schema-attribute(");
      }
      else
      {
        varString.append("attribute(");
      }
      break;

    case XMLNode.PROCESSING_INSTRUCTION_NODE:
      varString.append("processing-instruction(");
      break;

    case XMLNode.COMMENT_NODE:
      varString.append("comment(");
      break;

    case XMLNode.TEXT_NODE:
      varString.append("text(");
      break;
    }

    if (nodeName != null)
    {
      varString.append(nodeName.getQName());
    }
    
    if (typeName != null)
    {
      varString.append(", ").append(typeName.getQName());
    }
    
    if (nillable)
    {
      varString.append('?');
    }
    
    // Example: a document test named a, without schemaTest, builds document-node( then element(
    // then a then ) then ), giving document-node(element(a)); an element test with type t and
    // nillable gives element(a, t?).
    if (element)
    {
      varString.append(')');
    }

    varString.append(')');

    return varString.toString();
  }


  public Expr normalize()
  {
    XpathExpr xpExpr = new XpathExpr();

    PathStep newPstep = new PathStep(PathAxis.CHILD, this.getLocalName(),
        this.getNameSpace(), null);

    if (nodeType == ANYNODE)
    {
      newPstep.setAnyNode(true);
    }
    else
    {
      newPstep.setNodeType(nodeType);
      
      // document, attribute and element tests carry their sequence type
      // onto the step.
      if (nodeType == XMLNode.DOCUMENT_NODE || 
          nodeType == XMLNode.ATTRIBUTE_NODE ||
          nodeType == XMLNode.ELEMENT_NODE)
      {
        newPstep.setHasNodeTest();
        newPstep.setSequenceType(seqType);
      }
    }

    xpExpr.addStep(newPstep);

    return xpExpr;
  }
}
