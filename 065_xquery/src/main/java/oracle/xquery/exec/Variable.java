/*
 * Represents a query variable whose value is held in a frame slot of the QueryState. The slot is
 * taken from getNextFrameIndex at construction or passed in directly. setValue materializes a
 * sequence, optionally checks it against the declared type and stores it in the slot. Evaluate
 * reads the slot back, restarting the sequence and cloning it when more than one reference was
 * counted. The variable is also written to XML by name, resolved back through the symbol table,
 * and emitted as SQL/XML identifiers through XQXGen.
 */
package oracle.xquery.exec;

import javax.xml.namespace.QName;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.FSType;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xquery.XQException;
import oracle.xquery.parser.XQXGen;

public class Variable extends Expr {

  QName qname;
  /**
   * Index of this variable's slot in the runtime frame. Two Variables built with the same index
   * read and write one shared value.
   */
  int valueIndex;
  /**
   * Raised by incrementRefCount. Once it is above 1, Evaluate hands out clones so that each reader
   * iterates its own copy.
   */
  int refCount = 0;
  /**
   * The declared type. Null means no type was given, so values are neither checked nor tagged with
   * a known type.
   */
  OXMLSequenceType userSpecifiedType;

  public XMLNode toXML () { return DefinitionToXML (); }

  public XMLNode DefinitionToXML () {
    XMLElement element = (XMLElement) getDoc ().createElement ("Variable");
    element.setAttribute ("name", XQueryUtils.getQNameString (qname));
    return element;
  }

  public ConvertXML fromXML (XMLElement element) {
    String varName = element.getAttribute ("name");
    // Resolves a reference by its name, so the matching DefinitionFromXML must already have
    // registered the variable in the same symbol table.
    return (Variable) getSymbolTable ().get (varName);
  }

  public ConvertXML DefinitionFromXML (XMLElement element) {
    String varName = element.getAttribute ("name");
    qname = XQueryUtils.createQNameFromString (null, varName);
    getSymbolTable ().put (varName, this);
    return this;
  }

  public final String getCanonicalName () {
    return XQueryUtils.getQNameString (qname);
  }

  public void toSqlDefn (XQXGen sw) { toSql (sw); }

  public void toSql (XQXGen sw) {
    sw.startElement ("variable");
    sw.startElement ("simpleIdentifier");
    sw.characters (qname.toString ());
    sw.endElement ("simpleIdentifier");
    sw.endElement ("variable");
  }

  public final void toSqlAlias (XQXGen sw) {
    sw.startElement ("alias");
    sw.characters (qname.toString ());
    sw.endElement ("alias");
  }

  public Variable (QueryState qs, QName qname) {
    valueIndex = qs.getNextFrameIndex ();
    this.qname = qname;
    // Without a declared type, the static type is the widest one: zero or more items of any kind.
    staticType = OXMLSequenceType.ITEM_ZERO_OR_MORE;
  }

  public Variable (QueryState qs, QName qname, OXMLSequenceType t) {
    valueIndex = qs.getNextFrameIndex ();
    this.qname = qname;
    userSpecifiedType = t;
    staticType = (t == null ? OXMLSequenceType.ITEM_ZERO_OR_MORE :  t);
  }

  public Variable (QueryState qs) {
    this (qs, qs.getUniqueVarName ());
  }

  // t here could be null
  public Variable (QueryState qs, OXMLSequenceType t) {
    this (qs, qs.getUniqueVarName (), t);
  }

  // reuses an existing frame slot instead of allocating a new one
  public Variable (QueryState qs, QName qname, int valueIndex) {
    this.qname = qname;
    this.valueIndex = valueIndex;
    staticType = OXMLSequenceType.ITEM_ZERO_OR_MORE;
  }

  public OXMLSequenceType getDefinedType () { return userSpecifiedType; }

  protected void setStaticType (FSType type) { staticType = type; }

  public void getStrRep (StringBuffer sb) {
    sb.append (XQueryUtils.getQNameString (qname));
  }

  public final String getName () { return XQueryUtils.getQNameString (qname); }

  public int getValueIndex () { return valueIndex; }

  public void setValue (boolean checkType, OXMLSequence seq, QueryState qs) {
    // The incoming sequence must be an OXQuerySequence. It is materialized before storage so that
    // later Evaluate calls can restart it.
    OXMLSequence map = ((OXQuerySequence) seq).materializeIt ();
    // The type is checked only when the caller asks and a type was declared. A mismatch raises
    // XPTY0004, and a match tags the sequence with the declared type.
    if (checkType && userSpecifiedType != null) {
      if (!map.isOfType (userSpecifiedType))
        throw new XQException (qs.getMesg ().getMessage0 ("XPTY0004"));
      map.setKnownType (userSpecifiedType);
    }
    qs.setRuntimeValue (map, valueIndex);
  }

  public void
  copyValue (boolean checkType, Variable src, QueryState qs) {
    // Reads the source variable's current slot value and stores it through setValue, so the same
    // type check applies.
    setValue (checkType, qs.getRuntimeValue (src.valueIndex), qs);
  }

  public OXMLSequence Evaluate (QueryState qs) {
    OXMLSequence seq = qs.getRuntimeValue (valueIndex);
    ((OXQuerySequence) seq).restart ();
    // With one reference the stored sequence itself is returned. With refCount 2, for example,
    // each reader gets a clone, so their iteration positions cannot interfere.
    if (refCount > 1)
      seq = (OXMLSequence) seq.clone ();
    if (userSpecifiedType != null)
      seq.setKnownType (userSpecifiedType);
    return seq;
  }
    
  public QName getVariableQName () { return qname; }


  public void incrementRefCount () { refCount++; }

    public void acceptVisitor(Visitor visitor) {
        visitor.visitVariable(this);
    }
}
