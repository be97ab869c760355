// Stand-in for the XML parser library (oracle.xml.xqxp): the XQuery data model, written for the XQuery engine.
package oracle.xml.xqxp.datamodel;

import javax.xml.namespace.QName;

import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Node;

/**
 * A sequence type: an item kind (any item, a node kind, or an atomic type) with an occurrence.
 * Atomic types are named by primitive codes: 0 untypedAtomic, 1 string, 2 boolean, 3 float,
 * 4 double, 5 decimal, 22 integer, 17 anyURI, 18 QName, and 90 for nodes.
 */
public class OXMLSequenceType extends FSType
{
  // occurrences
  public static final int OCC_EMPTY = 0;
  public static final int OCC_ONE = 1;
  public static final int OCC_ZERO_OR_ONE = 2;
  public static final int OCC_ONE_OR_MORE = 3;
  public static final int OCC_ZERO_OR_MORE = 4;

  // primitive codes
  public static final int UNTYPED = 0;
  public static final int STRING = 1;
  public static final int BOOLEAN = 2;
  public static final int FLOAT = 3;
  public static final int DOUBLE = 4;
  public static final int DECIMAL = 5;
  public static final int DURATION = 6;
  public static final int DATETIME = 7;
  public static final int TIME = 8;
  public static final int DATE = 9;
  public static final int ANYURI = 17;
  public static final int QNAME = 18;
  public static final int INTEGER = 22;
  public static final int DTDURATION = 30;
  public static final int YMDURATION = 31;
  public static final int NODE = 90;
  /** Kinds that are not one primitive: any numeric, any atomic, any item, the empty sequence. */
  public static final int NUMERIC = 100;
  public static final int ANYATOMIC = 101;
  public static final int ITEM = 102;
  public static final int EMPTY = 103;

  public static final OXMLSequenceType TUNTYPED = new OXMLSequenceType(UNTYPED, OCC_ONE);
  public static final OXMLSequenceType TSTRING = new OXMLSequenceType(STRING, OCC_ONE);
  public static final OXMLSequenceType TBOOLEAN = new OXMLSequenceType(BOOLEAN, OCC_ONE);
  public static final OXMLSequenceType TFLOAT = new OXMLSequenceType(FLOAT, OCC_ONE);
  public static final OXMLSequenceType TDOUBLE = new OXMLSequenceType(DOUBLE, OCC_ONE);
  public static final OXMLSequenceType TDECIMAL = new OXMLSequenceType(DECIMAL, OCC_ONE);
  public static final OXMLSequenceType TINTEGER = new OXMLSequenceType(INTEGER, OCC_ONE);
  public static final OXMLSequenceType TANYURI = new OXMLSequenceType(ANYURI, OCC_ONE);
  public static final OXMLSequenceType TQNAME = new OXMLSequenceType(QNAME, OCC_ONE);
  public static final OXMLSequenceType TDATETIME = new OXMLSequenceType(DATETIME, OCC_ONE);
  public static final OXMLSequenceType TDATE = new OXMLSequenceType(DATE, OCC_ONE);
  public static final OXMLSequenceType TTIME = new OXMLSequenceType(TIME, OCC_ONE);
  public static final OXMLSequenceType TDTDURATION = new OXMLSequenceType(DTDURATION, OCC_ONE);
  public static final OXMLSequenceType TYMDURATION = new OXMLSequenceType(YMDURATION, OCC_ONE);
  public static final OXMLSequenceType TSTRING_ZERO_OR_ONE = new OXMLSequenceType(STRING, OCC_ZERO_OR_ONE);
  public static final OXMLSequenceType NUMERIC_ONE = new OXMLSequenceType(NUMERIC, OCC_ONE);
  public static final OXMLSequenceType NUMERIC_ZERO_OR_ONE = new OXMLSequenceType(NUMERIC, OCC_ZERO_OR_ONE);
  public static final OXMLSequenceType ITEM_ZERO_OR_MORE = new OXMLSequenceType(ITEM, OCC_ZERO_OR_MORE);
  public static final OXMLSequenceType ITEM_ONE_OR_MORE = new OXMLSequenceType(ITEM, OCC_ONE_OR_MORE);
  public static final OXMLSequenceType EMPTY_SEQUENCE = new OXMLSequenceType(EMPTY, OCC_EMPTY);
  public static final OXMLSequenceType NODE_ONE = new OXMLSequenceType(NODE, OCC_ONE);
  public static final OXMLSequenceType NODE_ZERO_OR_ONE = new OXMLSequenceType(NODE, OCC_ZERO_OR_ONE);
  public static final OXMLSequenceType NODE_ONE_OR_MORE = new OXMLSequenceType(NODE, OCC_ONE_OR_MORE);

  private static final String[] NAMES = new String[32];
  static
  {
    NAMES[UNTYPED] = "xdt:untypedAtomic"; NAMES[STRING] = "xs:string"; NAMES[BOOLEAN] = "xs:boolean";
    NAMES[FLOAT] = "xs:float"; NAMES[DOUBLE] = "xs:double"; NAMES[DECIMAL] = "xs:decimal";
    NAMES[DURATION] = "xs:duration"; NAMES[DATETIME] = "xs:dateTime"; NAMES[TIME] = "xs:time";
    NAMES[DATE] = "xs:date"; NAMES[ANYURI] = "xs:anyURI"; NAMES[QNAME] = "xs:QName";
    NAMES[INTEGER] = "xs:integer"; NAMES[DTDURATION] = "xdt:dayTimeDuration";
    NAMES[YMDURATION] = "xdt:yearMonthDuration";
  }

  private final int m_kind;
  private final int m_occ;
  /** For node types: the DOM node kind (0 for any node) and an optional name. */
  private int m_nodeKind;
  private QName m_nodeName;

  private OXMLSequenceType(int kind, int occ)
  {
    m_kind = kind;
    m_occ = occ;
  }

  /** The atomic type of a primitive code, with occurrence one. */
  public static OXMLSequenceType getAtomicType(int primitive)
  {
    switch (primitive)
    {
      case UNTYPED: return TUNTYPED;
      case STRING: return TSTRING;
      case BOOLEAN: return TBOOLEAN;
      case FLOAT: return TFLOAT;
      case DOUBLE: return TDOUBLE;
      case DECIMAL: return TDECIMAL;
      case INTEGER: return TINTEGER;
      case ANYURI: return TANYURI;
      case QNAME: return TQNAME;
      case DATETIME: return TDATETIME;
      case DATE: return TDATE;
      case TIME: return TTIME;
      case DTDURATION: return TDTDURATION;
      case YMDURATION: return TYMDURATION;
      default: return new OXMLSequenceType(primitive, OCC_ONE);
    }
  }

  /** The atomic type named by an xs: or xdt: local name, or null. */
  public static OXMLSequenceType getAtomicType(String localName)
  {
    if ("anyAtomicType".equals(localName))
      return new OXMLSequenceType(ANYATOMIC, OCC_ONE);
    for (int i = 0; i < NAMES.length; i++)
      if (NAMES[i] != null && NAMES[i].endsWith(":" + localName))
        return getAtomicType(i);
    if ("int".equals(localName) || "long".equals(localName) || "short".equals(localName))
      return TINTEGER;
    return null;
  }

  /** The same item type with another occurrence. */
  public OXMLSequenceType withOccurrence(int occ)
  {
    OXMLSequenceType t = new OXMLSequenceType(m_kind, occ);
    t.m_nodeKind = m_nodeKind;
    t.m_nodeName = m_nodeName;
    return t;
  }

  /** A typed value's type from a schema; this parser keeps no schema types, so null (untyped). */
  public static OXMLSequenceType createValueType(XMLNode node)
  {
    return null;
  }

  /** Any node, with the given occurrence. */
  public static OXMLSequenceType createNodeType(int occurrence)
  {
    return new OXMLSequenceType(NODE, occurrence);
  }

  /** A node kind test, optionally named; the name context is not needed here. */
  public static OXMLSequenceType createNodeType(Object nsContext, QName nodeName, int nodeKind,
                                                boolean nillable, int occurrence)
  {
    OXMLSequenceType t = new OXMLSequenceType(NODE, occurrence);
    t.m_nodeKind = nodeKind;
    t.m_nodeName = nodeName;
    return t;
  }

  /** A node kind test from a sequence type; schema types are not checked by this parser. */
  public static OXMLSequenceType createNodeType(QName nodeName, QName typeName, int nodeKind,
                                                boolean nillable, int occurrence,
                                                Object schema, boolean exactlyOne,
                                                boolean schemaTest)
  {
    return createNodeType(null, nodeName, nodeKind, nillable, occurrence);
  }

  public boolean isSchemaValid(Object schema)
  {
    return true;
  }

  public int getOccurence()
  {
    return m_occ;
  }

  public int getPrimitiveType()
  {
    return m_kind;
  }

  public int getNodeKind()
  {
    return m_nodeKind;
  }

  public QName getNodeName()
  {
    return m_nodeName;
  }

  public boolean isAtomic()
  {
    return m_kind != NODE && m_kind != ITEM && m_kind != EMPTY;
  }

  public boolean isNumeric()
  {
    return m_kind == NUMERIC || isNumeric(m_kind);
  }

  public static boolean isNumeric(int primitive)
  {
    return primitive == FLOAT || primitive == DOUBLE || primitive == DECIMAL || primitive == INTEGER;
  }

  /** True when every value of this item type is a value of other's item type. */
  public boolean isOfTypeIgnoreOccurence(OXMLSequenceType other)
  {
    return itemSubtype(m_kind, m_nodeKind, m_nodeName, other);
  }

  /** True when an item of the given kind is of other's item type. */
  public static boolean itemSubtype(int kind, int nodeKind, QName name, OXMLSequenceType other)
  {
    switch (other.m_kind)
    {
      case ITEM: return kind != EMPTY;
      case EMPTY: return kind == EMPTY;
      case ANYATOMIC: return kind != NODE && kind != ITEM && kind != EMPTY;
      case NUMERIC: return isNumeric(kind) || kind == NUMERIC;
      case NODE:
        if (kind != NODE)
          return false;
        if (other.m_nodeKind != 0 && other.m_nodeKind != nodeKind)
          return false;
        return other.m_nodeName == null || other.m_nodeName.equals(name);
      case DECIMAL: return kind == DECIMAL || kind == INTEGER;
      default: return kind == other.m_kind;
    }
  }

  /** True when this sequence type is a subtype of other, occurrence included. */
  public boolean isOfType(OXMLSequenceType other)
  {
    if (m_kind == EMPTY)
      return other.m_occ != OCC_ONE && other.m_occ != OCC_ONE_OR_MORE;
    return occurrenceWithin(m_occ, other.m_occ) && isOfTypeIgnoreOccurence(other);
  }

  /** True when occurrence occ is allowed by occurrence of. */
  public static boolean occurrenceWithin(int occ, int of)
  {
    switch (of)
    {
      case OCC_EMPTY: return occ == OCC_EMPTY;
      case OCC_ONE: return occ == OCC_ONE;
      case OCC_ZERO_OR_ONE: return occ == OCC_ONE || occ == OCC_ZERO_OR_ONE || occ == OCC_EMPTY;
      case OCC_ONE_OR_MORE: return occ == OCC_ONE || occ == OCC_ONE_OR_MORE;
      default: return true;
    }
  }

  public boolean exactlyMatches(OXMLSequenceType other)
  {
    return other != null && m_kind == other.m_kind && m_occ == other.m_occ
      && m_nodeKind == other.m_nodeKind
      && (m_nodeName == null ? other.m_nodeName == null : m_nodeName.equals(other.m_nodeName));
  }

  public void toString(StringBuffer sb)
  {
    switch (m_kind)
    {
      case ITEM: sb.append("item()"); break;
      case EMPTY: sb.append("empty-sequence()"); return;
      case NUMERIC: sb.append("numeric"); break;
      case ANYATOMIC: sb.append("xdt:anyAtomicType"); break;
      case NODE:
        String n = m_nodeName == null ? "" : m_nodeName.getLocalPart();
        switch (m_nodeKind)
        {
          case Node.ELEMENT_NODE: sb.append("element(").append(n).append(")"); break;
          case Node.ATTRIBUTE_NODE: sb.append("attribute(").append(n).append(")"); break;
          case Node.TEXT_NODE: sb.append("text()"); break;
          case Node.COMMENT_NODE: sb.append("comment()"); break;
          case Node.PROCESSING_INSTRUCTION_NODE: sb.append("processing-instruction()"); break;
          case Node.DOCUMENT_NODE: sb.append("document-node()"); break;
          default: sb.append("node()");
        }
        break;
      default:
        sb.append(m_kind < NAMES.length && NAMES[m_kind] != null ? NAMES[m_kind] : "xs:anyType");
    }
    switch (m_occ)
    {
      case OCC_ZERO_OR_ONE: sb.append('?'); break;
      case OCC_ONE_OR_MORE: sb.append('+'); break;
      case OCC_ZERO_OR_MORE: sb.append('*'); break;
    }
  }
}
