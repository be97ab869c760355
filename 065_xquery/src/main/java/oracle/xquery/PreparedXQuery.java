/*
 * Compiles one query at construction time and keeps it ready to run many times. The constructors
 * fill a CompState from the context and Configuration, and fill a QueryState from the same
 * sources. They then parse the source into a SAXComp, which collects the external variables and
 * the execution tree. prepare() resolves and normalizes function calls, normalizes the main
 * expression and, unless disabled, type-checks it. executeQuery, printPlan and printStaticTypeInfo
 * call prepare() first when expr is still null. External variable setters delegate to the SAXComp
 * and must run before executeQuery. executeQuery re-optimizes expr, initializes the frame and
 * evaluates prolog variables before wrapping the state and expression in a result sequence.
 */
package oracle.xquery;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.namespace.QName;

import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xml.xqxp.datamodel.XMLItem;
import oracle.xml.xqxp.datamodel.XMLSequence;
import oracle.xquery.comp.CompState;
import oracle.xquery.comp.SAXComp;
import oracle.xquery.comp.XQCompiler;
import oracle.xquery.exec.Expr;
import oracle.xquery.exec.OXQResultSequence;
import oracle.xquery.exec.OptimizeContext;
import oracle.xquery.exec.QueryState;
import oracle.xquery.exec.StaticTypingVisitor;

//--------------------------------------------------------------------------
/** PreparedXQuery is used in XQuery API to support prepared query execution.
 *
 */
public class PreparedXQuery 
{

  /**
   * Parse target that receives the compiled query; it also stores external variable bindings and
   * supplies the execution tree.
   */
  private SAXComp      comp;                //SAXComp
  private QueryState   qryState;            //Query state
  /**
   * Created with the object so the constructor can configure it before parsing starts.
   */
  private CompState    compState = new CompState();
  /**
   * Stays null until prepare() runs; the execute and print methods test for null to prepare
   * lazily.
   */
  private Expr         expr;                //The main expr

  PreparedXQuery(String xqSrc,      XQueryContext ctx, 
                 Configuration cfg, boolean xqXflag) throws XQException
  {
    // Passes the source text as the last argument so the query string is recorded without reading
    // the reader back.
    this(	(Reader)(new StringReader(xqSrc)),
    	ctx,
    	cfg,
    	xqXflag,
    	xqSrc
    );
  }
  
  PreparedXQuery(String xqSrc, XQueryContext ctx, boolean xqXflag)
  {
    this(xqSrc, ctx, new Configuration(), xqXflag);
  }

  PreparedXQuery(Reader r, XQueryContext ctx, 
                 Configuration cfg, boolean xqXflag) throws XQException
  {
  	// A null text tells the full constructor to read the reader itself when the input is not
  	// XQueryX.
  	this ( r, ctx, cfg, xqXflag, null);
  }

  PreparedXQuery(Reader r, XQueryContext ctx, 
                 Configuration cfg, boolean xqXflag, String xqStr) throws XQException
  {
    // The compile state receives the context's connection and data source tables and its resolver
    // list, plus the Configuration's output and optimizer settings.
    compState.setConnectionTable(ctx.getConnectionTable());
    compState.setDataSourceTable(ctx.getDatasourceTable());
    compState.setResolvers(ctx.getNSResolvers());
    compState.setPrintWriter(cfg.xqxOut);
    compState.setStringWriter(cfg.xqxStr);
    compState.setOptimizerFlag(cfg.xqoption);
    compState.setXQueryX(xqXflag);
    // Only plain XQuery text is recorded; optimizeQuery later passes this string on when pushdown
    // is enabled.
    if ( xqXflag == false){
    	if (xqStr != null ){
    		compState.setXQueryString(xqStr);
     	} else {   		
	    	BufferedReader br = new BufferedReader(r);
	    	BufferedReader br2 = new BufferedReader(r);
	    	StringBuffer sb = new StringBuffer();
	    	String query = null;
	    	try {
		    	// Reads one character at a time until read() returns -1; for example, "1+2" takes
		    	// three appends.
		    	int i = br.read();
		    	while (i != -1) 
		    	{
		    		sb.append((char)i) ;
		    		i = br.read();
		    	}
									
		    	if ( sb != null ){
		    		query = sb.toString();
				}
	    	} catch ( Exception e ){
	    		query = null;
	    		throw new XQException(e);
	    	}
	    	compState.setXQueryString(query);
	    	// the original reader has been consumed, so parse from the text read
	    	if ( query != null ){
	    		r = new StringReader(query);
	    	} else {
	    		r = br2;
	    	}
	    }
    }
        
    // Runtime settings come partly from the context (messages, page manager pool) and partly from
    // the Configuration (DOM handling, base URI, external object).
    qryState = new QueryState(false);
    qryState.setMessage(ctx.getMesg());
    qryState.setLazyDom(cfg.lazyDom);
    qryState.setCloneDOM(cfg.getCloneDom());
    qryState.setPageManagerPool(ctx.getPageManagerPool());
    qryState.setBaseURI(cfg.baseUri);
    qryState.attachExternalObject(cfg.extObj);
    
    StaticTypingVisitor sv = new StaticTypingVisitor(qryState);
    comp = new SAXComp(compState, qryState);
    XQCompiler xqc = new XQCompiler(ctx.getMesg());
    try{
      // The compiler feeds parse events into comp; xqXflag selects which input form is parsed, and
      // any exception becomes an XQException.
      xqc.parse(r, comp, xqXflag);
    }catch(Exception e) {
      throw new XQException(e); 
	  }
  }
  
  PreparedXQuery(Reader r, XQueryContext ctx, boolean xqXflag) throws XQException
  {
    this(r, ctx, new Configuration(), xqXflag);
  }

  
	/**
	 * Initialize NLS parameters.
	 * If a default collation is already set, nothing is changed.
	 */
  void setNLSParameters(String sortCollation, String defaultCollation, String dbCharSet)
  {
		// When no default collation is set, dbCharSet must be non-null, and defaultCollation must
		// be non-null whenever sortCollation is. Example: with sort "german" and default "x", the
		// sort and default collations both become "GERMAN"; with default "binary", the default
		// collation becomes "BINARY".
		if (qryState.getDefaultCollation()==null) 
		{
		  qryState.setDBCharSet(dbCharSet.toUpperCase());
			if (sortCollation!=null) 
			{
				sortCollation=sortCollation.toUpperCase();
				qryState.setSortCollation(sortCollation);
				
				if (defaultCollation.equalsIgnoreCase("BINARY"))
					qryState.setDefaultCollation("BINARY");
			  else 
					qryState.setDefaultCollation(sortCollation);
			}
		}
  }


  public QName[] getExternalVarNames()
  {
    // Names of external variables collected while parsing.
    return comp.getAllExternalVariables();
  }

  public OXMLSequenceType getStaticExternalVarType(QName qn) 
  {
    // Looks up the variable's expression recorded at compile time and returns its declared type.
    return comp.getStaticVariableExpr(qn).getDefinedType();
  }

  public void setContextItem(XMLItem xmlItm) 
  {
    qryState.setContextItem(xmlItm);
    // This flag makes optimizeQuery set flag 8 and turn off pushdown, so it must be set before
    // executeQuery.
    compState.setIniCtxitem(true);
  }

  public void setNode(QName varName, XMLNode varValue) 
  {
    // Each typed setter binds a value to an external variable by QName through the compiler.
    comp.setNode(varName, varValue);
  }

  public void setString(QName varName, String varValue) 
  {
    comp.setString(varName, varValue);
  }

  public void setFloat(QName varName, float varValue) 
  {
    comp.setFloat(varName, varValue);
  }

  public void setInt(QName varName, int varValue) 
  {
    comp.setInt(varName, varValue);
  }

  public void setBoolean(QName varName, boolean varValue) 
  {
    comp.setBoolean(varName, varValue);
  }

  public void setItem(QName varName, OXMLItem varValue) 
  {
    comp.setItem(varName, varValue);
  }

  public OXMLItem createItem() 
  {
    // Items and sequences made here are meant to be passed to setItem and setSequence.
    return qryState.createItem();
  }

  public void setSequence(QName varName, OXMLSequence varValue) 
  {
    comp.setSequence(varName, varValue);
  }

  public OXMLSequence createSequence() 
  {
    return qryState.createSequence();
  }


  // ********************
  //  methods for prepare
  // *******************
  
  void prepare() 
  {
    // resolve function call
    // normalize function exprs
    // normalize expr 
    qryState.resolveFnCalls(compState.isLaxExternalFunctionDecl());
    // Function calls are resolved before function bodies are normalized; static typing needs expr,
    // which normalizeExpr sets.
    qryState.normalizeFnExprs();
    normalizeExpr();
    if (!compState.noStaticTyping()) 
      staticTyping();
  }

  private void normalizeExpr() 
  {
    expr = comp.getExecTree();
    // Replaces the raw tree with its normalized form.
    expr = expr.normalize();
  }

  private void optimizeQuery() 
  {
    int optimizerFlag = compState.getOptimizerFlag();
    boolean schemaImp = compState.getSchemaImp();
    boolean iniCtxitem = compState.getIniCtxitem();
    boolean hasRevAxis = compState.getHasRevAxis();
    boolean xqX = compState.isXQueryX();
    boolean pushdown = compState.isXQueryPushdown();
    String vm = System.getProperty("java.vm.name");
    boolean isJServerVM = vm.equals("JServer VM");
    boolean dbspec = false;
    String topquery = null;
    boolean dbg = false;
    
    // in these cases, set flag 8, clear flag 1 and don't pushdown
    if ( schemaImp || iniCtxitem || isJServerVM || hasRevAxis) {
    	// Worked example: a flag of 5 becomes 5|8 = 13, then 13 & ~1 = 12.
    	optimizerFlag |= 8;
    	optimizerFlag &= ~1;
    	pushdown = false;
    }
    if ( dbg ) {
    	System.out.println("getExpr optimization flag: " + optimizerFlag);
    	System.out.println("xquery pushdown value: " + pushdown);
    }
    
    // The query text is handed to the optimizer only for plain XQuery with pushdown enabled;
    // otherwise topquery stays null.
    if ( !xqX && pushdown ) {	
    	topquery = compState.getXQueryString(); 
    }
    if ( dbg ) {
    	System.out.println("topquery: " + topquery);
    }
    
    OptimizeContext opCtx = new OptimizeContext(
	optimizerFlag, topquery, compState.getDefaultConnection());
    // Function bodies and the main expression are optimized with the same context; this runs on
    // every executeQuery call.
    qryState.optimizeFnExprs(opCtx);
    expr = expr.optimizedrv(opCtx);
  }

  void staticTyping() 
  {
    // Prolog variables and function declarations are typed before the main expression is visited.
    qryState.staticTypingPrologVars();
    qryState.staticTypingFnDecls();
    expr.acceptVisitor(qryState.getStaticTypingVisitor());
  }

  void printStaticTypeInfo() throws IOException
  {
    if (expr == null) prepare();
    System.out.println("static type of this expr:");
    StringBuffer sb = new StringBuffer();
    expr.printStaticType(sb);
    System.out.println(sb.toString());
    // The execution plan is printed after the static type.
    printPlan();
  }

  public  OXMLSequence executeQuery(boolean fetchResultAsXML) 
  {
    if (expr == null) prepare();
    optimizeQuery();
    // The frame is initialized before prolog variables are evaluated.
    qryState.initializeFrame();
    qryState.EvaluatePrologVariables();
    return new OXQResultSequence(qryState, expr);
  }

  public XMLSequence executeQuery() throws XQException 
  {
    // Delegates with fetchResultAsXML set to false.
    return executeQuery(false);
  }

  //**********
  // Print execution plan
  //**********

  void printPlan() throws IOException
  {
    if (expr == null) prepare();
    System.out.println("\n<XQuery Execution Plan>");
    // The plan is written as XML between the two marker lines.
    expr.toXML().print(System.out);
    System.out.println("</XQuery Execution Plan>\n");
  }

  //**********
  // internal interface
  //**********
  
  QueryState getQueryState() {return qryState;}
  CompState  getCompState() {return compState;}

  public Object retrieveExternalObject()
  {
    return qryState.retrieveExternalObject();
  }
  
  /**
  *  Close the XQuery object, and Free all temporary data
  **/
  public void close()
  {
	// Releases the query state's temporary data.
	qryState.close();
  }
  
  void cleanup() 
  {
  	qryState.cleanup();
  }
}
