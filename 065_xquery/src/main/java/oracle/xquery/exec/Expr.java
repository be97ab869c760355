package oracle.xquery.exec;

import java.sql.Connection;
import java.util.HashMap;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.FSType;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xquery.XQException;
import oracle.xquery.parser.XQXGen;

public abstract class Expr implements ConvertXML {

    // the static type of the expression
    FSType	      staticType;
						    
    // the status of static typing
    int		      staticTypingStatus;

    /**
     * Holds one of EBV_TRUE, EBV_FALSE or EBV_UNKNOWN. These are plain codes, not bits. setup
     * resets it to EBV_UNKNOWN.
     */
    int               ebv;

    /**
     * Typing flags are single bits so they combine with | and clear one at a time with & ~. PASS
     * is zero, meaning no flag is set.
     */
    protected static final int PASS		= 0;
    protected static final int UNKNOWN		= 1;
    protected static final int ATOMIZATION	= 2;
    protected static final int CAST		= 4;
    protected static final int TYPE_PROMOTION	= 8;

    protected static final int INIT_STATUS	= UNKNOWN | 
						  ATOMIZATION | CAST |
						  TYPE_PROMOTION;

    // values of the EBV of the expression
    protected static final int EBV_TRUE	        = 0;
    protected static final int EBV_FALSE	= 1;
    protected static final int EBV_UNKNOWN	= 2;

    // Used to save the subtree under the current Expr in a compact 
    // form useful for optimization
    Expr[] kids;

    // Points to the Expr node that has us as one of the kids
    Expr   parent;

    public static class ExprTypes {
	public static final int VARIABLE = 1;
	public static final int CONSTANT = 2;
	public static final int LETEXPR = 3;
	public static final int FLWR = 4;
	public static final int XPATH = 5;
	public static final int XMLCONS = 6;
	public static final int RELOP = 7;
	public static final int LOGICALOP = 8;
	public static final int ARITHOP = 9;
    };

    /**
     * Walks a prebuilt item list by index. Once eof is set, Fetch returns null without reading the
     * list.
     */
    static class ExprIterator implements ExprResultIterator {

	Expr      expr;

        // true when no more items are left
        boolean       eof;

	OXMLItemList   itemList;
        int            currIndex;
        QueryState     qryState;



        public ExprIterator(Expr expr, OXMLItemList itemList, 
					QueryState qryState) {

	    this.expr		= expr;
	    this.itemList  	= itemList;
	    // An empty list starts at end, so the first Fetch returns null without calling getItem.
	    this.eof       	= (this.itemList.getLength() == 0);
	    this.currIndex 	= 0;
	    this.qryState	= qryState;
        }

        /**
	 ***********************************************************************
         * @throws XQException
        */
        public void  Restart()  {

	    // Rewinds even after Close, since Close only sets eof and keeps the list.
	    this.eof      = (this.itemList.getLength() == 0);
	    this.currIndex= 0;
        }

        /**
	 ***********************************************************************
         * @throws XQException
        */
        public OXMLItem Fetch()  {

	    OXMLItem ret = null;
	    if(this.eof)  {return null;}

	    ret = this.itemList.getItem( qryState, this.currIndex);
	    this.currIndex++;
		
	    // eof is set as the last item is handed out. With length 3, the third Fetch returns index
	    // 2 and sets eof.
	    if (this.currIndex == this.itemList.getLength())  {
		this.eof      = true;
	    }
	    return ret;
        }

        /**
	 ***********************************************************************
         * @throws XQException
        */
        public void  Close()  {

	    Trace.trace(1, this, "Entering Close");
	    this.eof      = true;
        }
    } // ExprIterator


    /**
     * Restart casts seq to OXQuerySequence, so any other OXMLSequence makes Restart throw
     * ClassCastException.
     */
    static class ExprIterator2 implements ExprResultIterator {

	Expr      expr;

	OXMLSequence   seq;
        QueryState     qryState;

        public ExprIterator2(Expr expr, OXMLSequence seq,
				QueryState qryState) {

	    this.expr		= expr;
	    this.seq		= seq;
	    this.qryState	= qryState;
        }

        /**
	 ***********************************************************************
         * @throws XQException
        */
        public void  Restart()  {

	    ((OXQuerySequence) (this.seq)).restart();
        }

        /**
         * Nothing is released here; the sequence stays referenced.
         */
        public void  Close()  {
        }

        /**
	 ***********************************************************************
         * @throws XQException
        */
        public OXMLItem Fetch()  {

	    // null is the end marker, as for every ExprResultIterator here.
	    if(this.seq.next()) {
		return this.seq.getItem();
 	    } else {
		return null;
	    }
        }

    } // ExprIterator2


    protected final static XMLDocument getDoc() 
    {
	return xmldoc;
    }

    /**
     * get  symbol table
     */
    protected final static HashMap getSymbolTable() 
    {
        return symbolTab;
    }

    //Helper functions to create an expression array

    /**
     * Creates Expression Array from one expression
     */
    public static Expr[] createArray(Expr a)  
    {
	// The returned array is used directly as the kids array by setup.
	Expr[] ret = new Expr[1];
	ret[0] = a;
	return ret;
    }

    /**
     * Creates Expression Array from two expressions
     */
    public static Expr[] createArray(Expr a, Expr b) 
    {
	Expr[] ret = new Expr[2];
	ret[0] = a;
	ret[1] = b;
	return ret;
    }

    /**
     * Creates Expression Array from three expressions
     */
    public static Expr[] createArray(Expr a, Expr b, Expr c) 
    {
	Expr[] ret = new Expr[3];
	ret[0] = a;
	ret[1] = b;
	ret[2] = c;
	return ret;
    }


    /**
     * Create from XML
     */
    public static Expr CreateFromXML(XMLElement xmlelem) 
    {
	// Throws ClassCastException if the element does not describe an Expr.
	return ((Expr)ConvertXMLUtils.createFromXML(xmlelem,false));
    }

    /**
     * Initialize Definition using data from XML representation, default delegates to fromXML
     */
    public ConvertXML DefinitionFromXML(XMLElement elem) 
    {
	return this.fromXML(elem);
    }

    /**
     * Initialize node using data from XML representation
     */
    public ConvertXML fromXML(XMLElement elem) 
    {
	// Only kids are read. Subclasses with other fields override this.
	fromXMLKids(elem);
	return this;
    }

    /**
     * Returns a string representation of the expression.
     **/
    public void getStrRep(StringBuffer ret) {
	// Every subclass printed through getStrRep or toKidsStrRep has to override this.
	throw new XQException(" Class "  + getClass().getName() + 
				    " does not implement the getStrRep method "); }

    protected final String getEBVString() {
	// Only 0 prints "true" and only 2 prints "unknown"; any other value prints "false".
	return (ebv == EBV_UNKNOWN) ? "unknown" : (ebv == EBV_TRUE) ? "true" : "false"; 
    }

    public abstract XMLNode toXML();

    // return kids in XML
    public final void toXMLKids(XMLNode parent) 
    {
	ConvertXMLUtils.toXMLKids(getDoc(), parent, kids);
    }

    // init kids from XML
    public final void fromXMLKids(XMLElement elem) 
    {
	// With no kid elements, setup is not called. kids, staticTypingStatus and ebv then keep their
	// constructor values.
	ConvertXML [] basekids = ConvertXMLUtils.fromXMLKids(this, elem);
	Expr[] thiskids = null;

	if ( basekids != null && basekids.length > 0 ) {
	    thiskids = new Expr[basekids.length];

	    for (int i=0; i<basekids.length; i++ ) {
		// Each converted kid must be an Expr or the cast throws ClassCastException.
		thiskids[i] = (Expr) basekids[i];
	    }

	    setup(thiskids);
	}
    }

    /**
     * Generates a string representation of the kids of the expression.
     * separated by the operator .
     */
    public final void toKidsStrRep(StringBuffer buffer, String operator) {

        // append the representation of each of expression's kids interspersed
        // with the operator

        int i;
        // The loop stops one short so the operator appears only between kids: a, b, c with "and"
        // gives "a and b and c". kids must be non-null with at least one element.
        for(i = 0; i < (kids.length)-1; i++) {
            kids[i].getStrRep(buffer);
            buffer.append(" ");
            buffer.append(operator);
            buffer.append(" ");
        }
        kids[i].getStrRep(buffer);
    }


    public Expr[] getKids() { return kids; }

    /**
     * Resets typing status and EBV, and adopts kidList by reference, not as a copy. Each kid's
     * parent becomes this. A null list makes a leaf, and a null element throws
     * NullPointerException.
     */
    public void setup(Expr[] kidList) {
	// Initialize
	staticTypingStatus	= INIT_STATUS;
        ebv             	= EBV_UNKNOWN;

        kids = kidList;

        if(kids != null) {
            for(int i = 0; i < kids.length; i++)   {
                kids[i].parent = this;
	    }
        }
    }

    void setup(Expr kid) {

	// Used by Expr subclasses that have only one-kid

	setup(Expr.createArray(kid));
    }

    /**
     * Puts kid into the slot this occupies in the parent and detaches this. Returns this unchanged
     * when there is no parent or this is not among the parent's kids.
     */
    Expr replaceMeWithKid(Expr kid) {

	// Replaces this node with kid assumed to be a kid of this node
	if (parent == null) {

	    // There is no parent node, so no replacement is necessary
	    return this;

	}

	for (int i=0; i<parent.kids.length; i++) {

	    // Identity comparison: an equal but distinct node does not match.
	    if (parent.kids[i] == this) {

		parent.kids[i] = kid;

		kid.parent = parent;
		parent     = null;

		return kid;
	    }
	}

	// Couldnt find something to replace
	return this;
    }

    /**
     * Every constructor goes through setup, so typing status starts at INIT_STATUS and EBV at
     * unknown.
     */
    public Expr(Expr[] kidList) { setup(kidList); }
    
    public Expr(Expr kid0) { setup(Expr.createArray(kid0)); }

    public Expr(Expr kid0, Expr kid1) { setup(Expr.createArray(kid0,kid1)); }

    /**
     * The cast selects setup(Expr[]). A bare null would be ambiguous between setup(Expr[]) and
     * setup(Expr).
     */
    public Expr() { setup((Expr[]) null); }

    //Evaluate the expressions for specified binds and return the result
    //sequence.
    public abstract OXMLSequence Evaluate(QueryState qryState);

    /**
     * Creates the result sequence from the expression's iterator.
     */
    public final OXMLSequence EvaluateUsingIterator(QueryState qryState) {

      // Make the Evaluate function work. Every subclass of Expr
      // has to at least be able to implement the getIterator function.
      // Or it should implement the Evaluate function.

      ExprResultIterator  resultIterator;
      // A subclass that calls this from Evaluate must override getIterator. The default
      // getIterator calls Evaluate, so the two would recurse until the stack overflows.
      resultIterator = getIterator(qryState);
      return qryState.createSequence(resultIterator); 
    }

    public void toSql(XQXGen gen)
    {
	throw new XQException("toSql not implemented");
    }

    /**
     * Default: document-node contains unique element, so return
     * text value of the element.
     */
    public void toSqlScalar(XQXGen gen) 
    {
	// getDatatype returns 90 unless overridden, so this branch is the default path.
	if (this.getDatatype() == 90) {

	    gen.startElement("function", XQXGen.createAttrs("name", "ExtractValue"));
	    this.toSql(gen);

	    // the sub-element name is dependent on the leaf node, which is dynamic

	    ConstantExpr.toSql(gen, "//text()");
	    gen.endElement("function");
	} else {
	    this.toSql(gen);
	}
    }

    public void toSqlDefault(XQXGen gen)
    {
	//this should be an error: need to define the DOM for each expr
	if (this.kids == null)
	    return;

	// Kids are emitted in order with nothing between them.
	for (int i = 0; i < kids.length; i++)
	{
	    kids[i].toSql(gen);
	}
    }

    public void toSqlDisplay(XQXGen gen) {

	// Same 90 test as toSqlScalar. On a match the value is wrapped in getclobval.
	boolean needsXMLTypeConverstion = 
	       (this.getDatatype() == 90);

	gen.startElement("simpleQuery");

	gen.startElement("selectList");
	gen.startElement("selectItem");

	if(needsXMLTypeConverstion) {

	    gen.startElement("function", 
		    XQXGen.createAttrs("name", "sys.xmltype.getclobval"));
	    this.toSql(gen);
	    gen.endElement("function");

	} else {
	    this.toSql(gen);
	}

	gen.startElement("alias");
	gen.characters("C"); // dont want to clash with any base column names
	gen.endElement("alias");
	gen.endElement("selectItem");
	gen.endElement("selectList");

	gen.startElement("fromList");
	gen.startElement("fromItem");
	gen.startElement("tableName");

	// DUAL has one row, so the select yields exactly one row.
	gen.startElement("simpleIdentifier"); gen.characters("DUAL"); 
	gen.endElement("simpleIdentifier");

	gen.endElement("tableName");
	gen.endElement("fromItem");
	gen.endElement("fromList");

	gen.endElement("simpleQuery");
    }

         // Generate Query

    public void toSqlQuery(XQXGen gen, String colName) {

	gen.startElement("simpleQuery");
	gen.startElement("selectList");
	gen.startElement("selectItem");
	
	gen.startElement("variable");
	gen.startElement("simpleIdentifier"); 
	gen.characters("COLUMN_VALUE");
	gen.endElement("simpleIdentifier");
	gen.endElement("variable");

	// alias only seems to be necessary for a few SQL cases
	if(colName != null) {
	    gen.startElement("alias");
	    gen.characters(colName);
	    gen.endElement("alias");
	}

	gen.endElement("selectItem");
	gen.endElement("selectList");

	gen.startElement("fromList");
	gen.startElement("fromItem");

	// XMLSequence turns the value into one row per item, read back as COLUMN_VALUE.
	gen.startElement("tableExpr");
	gen.startElement("function", 
		XQXGen.createAttrs("name", "XMLSequence"));
	this.toSql(gen);
	gen.endElement("function"); // XMLSequence
	gen.endElement("tableExpr");
	gen.endElement("fromItem");

	gen.endElement("fromList");

	gen.endElement("simpleQuery");
    }

    public ExprResultIterator getIterator(QueryState qryState) {
      
      OXMLSequence  expreval;

      // Evaluation is eager: the whole sequence exists before the first Fetch.
      expreval = Evaluate(qryState);
      return (new ExprIterator2(this, expreval, qryState)); 
    }

    //Optimize and return optimized tree
    public Expr optimizedrv(OptimizeContext oc) {

        String before;
        String after;
        String query = null;
	Connection connToUse = null;
        boolean traceMode = false;

	//Check for null optimization context
	if(oc == null) {return this;}

	before = oc.getTopQuery();

	if(traceMode) {
	  System.out.println("before optimization: "+before);
        }

	// Optimize the tree
	optimize(oc);

	// Generate SQL
 	// This function will generate the top level wrapper query
 	after = oc.getTopQuery();

	// The SQL connection wins and the default connection is the fallback. With neither, the tree
	// is returned without pushdown.
	connToUse = oc.getSQLConn();
	if ( connToUse == null ) {
	    if (oc.getDefConn() != null ) {
		connToUse = oc.getDefConn();
	    } else {
		return (this);
	    }
	}

	if(traceMode) {
	  System.out.println("after optimization: "+after);
	  System.out.println("xquery pushdown : "+oc.xqPushdown);
	  if(connToUse != null) {
	    System.out.println("sqlconn is set ");
	  }
        }

	// Pushdown needs the flag, a top query and a connection. ExternalDataSrc.optimize clears the
	// flag, so a tree holding an external source is returned unchanged.
	if ( oc.xqPushdown && after != null && connToUse != null ) {
	  boolean useXMLType = false;

	  // Single quotes become double quotes because the query text is placed inside a single-quoted
	  // SQL literal. For example, 'a' becomes "a".
	  query = null;
	  // Replacing ' with " in the xquery expression set
 	  String after2 = after.replace('\'','\"');

          if(useXMLType)  {
	    query = "select XMLQuery('"+after2+"' returning content).getclobval() from dual";
	  } else {
	    query = "select p.column_value.getclobval() from xmltable('"+after2+"' ) p" ;
          }

          if (traceMode)  {
	    System.out.println("final query: "+query );
          }

	  // Returning a SQLQuery instance by bypassing possible further optimization. 
	  SQLQuery ret = new SQLQuery( connToUse, query );
	  ret.setNeedRowTag(false);
          ret.setNeedXMLRes(true);
	  ret.setXMLType(null, null);
	  return ret;
	} else {
	  return this;
        }
    }

    /**
     * Each kid is replaced by what optimize returns and reparented, because optimize may return a
     * different node.
     */
    public Expr optimize(OptimizeContext oc)
    {
        // do default optimizations
        if(kids != null) {
            for(int i = 0; i < kids.length; i++)  {
		kids[i] = kids[i].optimize(oc);
		kids[i].parent = this;
	    }
        }

        // Default: return this node
        return this;
    }

    /**
     * Same replace-and-reparent rule as optimize: normalize may return a different node.
     */
    public Expr normalize()
    {
        // do default normalization of the children
	if (kids != null) {

	    for (int i = 0; i < kids.length; i++) {
		kids[i] = kids[i].normalize();
		kids[i].parent = this;
	    }
	}

	// Default, return self
	return this;
    }

    /**
     * Returning 90 sends toSqlScalar and toSqlDisplay into their wrapping branches.
     */
    public int getDatatype() {
	return 90;
    }

    public abstract void acceptVisitor(Visitor v);

    // ********************************************************
    // static/dynamic typing aspects
    // ********************************************************

    /**
     * Get the static type of the expression
     * @return FSType the static type
     */
      
    protected FSType  getStaticType() {
        return staticType;
    }

    /**
     * Set the static type of the expression
     * @param type the static type
     */
    protected void setStaticType(FSType type) {
	staticType = type;
    }

    /**
     * Mark the expression for no static typing.
     */
    protected final void passStaticTyping() {
 
	// Clears every bit at once, so needRuntimeTyping then returns false.
	staticTypingStatus = PASS;
    }

    /**
     * Mark the static type of the expression as known
     */
    protected final void knowStaticType() {
	// Clears only UNKNOWN; the other needs stay set.
	staticTypingStatus &= ~UNKNOWN;
    }

    /**
     * Return true if runtime typing is needed
     */
    protected final boolean needRuntimeTyping() {
	// True while any bit is set, even UNKNOWN alone.
	return staticTypingStatus != PASS;
    }

    /**
     * Return true if the static type of the expression is unknown
     */
    protected final boolean unknownStaticType() {
	return (staticTypingStatus & UNKNOWN) == UNKNOWN;
    }

    /** 
     *  Remove atomization from expression's attributes
     */
    protected final void noAtomization() {
	staticTypingStatus &= ~ATOMIZATION;
    }

    /** 
     * Return true if expression require atomization
     */
    protected final boolean needAtomization() {
	return (staticTypingStatus & ATOMIZATION) == ATOMIZATION;
    }

    /**
     * Remove cast from expression's attributes
     */
    protected final void noCast() {
	staticTypingStatus &= ~CAST;
    }

    /** 
     * Return true if expression require cast
     */
    protected final boolean needCast() {
	return (staticTypingStatus & CAST) == CAST;
    }

    /**
     * Remove type promotion from expression's attributes
     */
    protected final void noTypePromotion() {
	staticTypingStatus &= ~TYPE_PROMOTION;
    }

    /** 
     * Return true if expression require type promotion
     */
    protected final boolean needTypePromotion() {
	return (staticTypingStatus & TYPE_PROMOTION) == TYPE_PROMOTION;
    }

    /**
     * Print static type into the string buffer
     * @param str the string buffer
     */
    public void printStaticType(StringBuffer str)
    {
	if ( staticType != null ) {
	    staticType.toString(str);
	}
    }

    protected final void setEBV(boolean eb) {
	// No setter returns ebv to unknown; only setup does.
	ebv = (eb) ? EBV_TRUE : EBV_FALSE;
    }

    protected final boolean unknownEBV() {
	return (ebv == EBV_UNKNOWN);
    }

    protected final boolean trueEBV() {
	return (ebv == EBV_TRUE);
    }

    protected final boolean falseEBV() {
	return (ebv == EBV_FALSE);
    }

    /**
     * 0 is the default for any expression that does not override this.
     */
    public int getPositionTest() {
	return 0;
    }

    int getPositionTestExact() {
	return 0;
    }

    /**
     * One owner document for the nodes every expression builds in toXML.
     */
    private static XMLDocument xmldoc = new XMLDocument();
    private static HashMap symbolTab = new HashMap();
}
