/*
 * Holds the shared settings used to compile queries: named JDBC connections, a table that stores
 * both data sources and function libraries, function namespace resolvers, a message object and an
 * optional page manager pool. Every constructor registers four built-in function libraries and
 * loads resolver factories named in a system property. The prepareXQuery and prepareXQueryX
 * methods hand this object to PreparedXQuery, which reads the tables at construction time. The
 * same context can prepare several queries. getXQueryXRepresentation converts query text to
 * XQueryX events through a static grammar switch. main is a command-line driver that prepares a
 * query file, optionally prints its plan, and prints each result item.
 */
package oracle.xquery;

import java.io.FileReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Connection;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.xml.scalable.PageManagerPool;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.functions.OXMLFunctionLibrary;
import oracle.xml.xqxp.functions.OXMLFunctionNSResolver;
import oracle.xml.xqxp.functions.OXMLFunctionNSResolverFactory;
import oracle.xml.xqxp.functions.builtIns.FNFunctionLibrary;
import oracle.xml.xqxp.functions.builtIns.XDTFunctionLibrary;
import oracle.xml.xqxp.functions.builtIns.XSFunctionLibrary;
import oracle.xquery.exec.XQueryUtils;
import oracle.xquery.func.OraFunctionLibrary;
import oracle.xquery.parser.XPath;
import oracle.xquery.parser.XQXGen;

import org.xml.sax.ContentHandler;

/**
 * XQueryContext contains context information required to
 * initialize XQuery engine and prepare XQuery for evaluation.
 *
 * The same context can be used to
 * create one-to-many PreparedXQueries
 */
public class XQueryContext 
{
  /**
   * Connections keyed by description; the Connection constructor and setDefaultConnection both use
   * the same fixed default key.
   */
  private Hashtable conntable = new Hashtable(5);
  /**
   * Shared by registerDatasource and registerLibrary, so a data source name equal to a library
   * namespace replaces that entry.
   */
  private Hashtable dstable = new Hashtable(10);
  /**
   * Package-visible so main can pass it when printing results.
   */
  XQMesg msg = null;

  //OXMLFunctionNSResolvers initialized by the system property
  private Vector resolvers = new Vector();
  /**
   * Stays null until setPageManagerPool is called; PreparedXQuery copies it into each query state.
   */
  private PageManagerPool pgmPool = null;

  public XQueryContext()
  { 
    msg = XQMesg.newInstance(null);
    init();
    initFnNSResolver();
  }
  
  public XQueryContext(XQMesg mesg)
  {
    msg = mesg;
    init();
    initFnNSResolver();
  }


  public XQueryContext(Connection conn)
  {
    // The connection is stored before the libraries are registered; the two steps use different
    // tables.
    setConnectionDesc("default-oracle-connection", conn);
    msg = XQMesg.newInstance(null);
    init();
    initFnNSResolver();
  }

  //Load in built-in functions
  private void init()
  {
    // Each library is stored under its namespace, so a later library with the same namespace
    // replaces an earlier one.
    FNFunctionLibrary f = FNFunctionLibrary.getInstance();
    XSFunctionLibrary x = XSFunctionLibrary.getInstance();
    XDTFunctionLibrary xd = XDTFunctionLibrary.getInstance();
    OraFunctionLibrary ora = OraFunctionLibrary.getInstance();
    registerLibrary(f);
    registerLibrary(x);
    registerLibrary(xd);
    registerLibrary(ora);
  }

  private void initFnNSResolver()
  {
    // The property value is split on commas, spaces, semicolons and colons; "a.F, b.G" names two
    // factory classes.
    String resolverdefs = System.
		getProperty("oracle.xquery.OXMLFunctionNSResolverFactories");
    // No property means no resolvers are loaded here.
    if (resolverdefs == null) return;
    StringTokenizer st = new StringTokenizer(resolverdefs, ", ;:");
    while(st.hasMoreTokens())
    {
      try{
        String rs = st.nextToken();
        // Each class is loaded through the thread's context class loader, built with its
        // no-argument constructor and cast to a factory. Any failure stops the loop with message
        // OXQ501, and resolvers added before the failure remain.
        Object o = Thread.currentThread().getContextClassLoader().
						loadClass(rs).newInstance();
        resolvers.add(((OXMLFunctionNSResolverFactory)o).getResolver());
      }catch(Exception e) 
      {
        throw new XQException(msg.getMessage0("OXQ501"));
      }
    }
  }

  public void setFunctionNSResolver(OXMLFunctionNSResolver nsr) 
  {
    // Appended after any resolvers loaded from the property.
    resolvers.add(nsr);
  }

  /**
   * Returns the list itself; compile states receive this same Vector.
   */
  Vector getNSResolvers() { return resolvers; }

  /**
   * NAME: setConnectionDesc
   * DESCRIPTION:
   *   saves the connection description in a Hashtable
   * Key = descName, value = connectionDescription.
   */
  public void setConnectionDesc(String desc, Connection conn) 
  {
    // A Hashtable rejects a null key or value with NullPointerException, and a repeated
    // description replaces the earlier connection.
    conntable.put(desc, conn);
  }

  public void setDefaultConnection(Connection conn) 
  {
    setConnectionDesc("default-oracle-connection", conn);
  }

  Hashtable getConnectionTable() { return conntable; }

  public void registerDatasource(String name, XMLDataSource xmldt)
  {
    dstable.put(name,xmldt);    
  }

  Hashtable getDatasourceTable() {return dstable;}

  /**
   * NAME: registerLibrary
   * DESCRIPTION:
   *   saves function library in a Hashtable
   * Key = library namespace, value = library object.
   */
  public void registerLibrary(OXMLFunctionLibrary lib)
  {
    // The namespace string is the table key.
    String ns = lib.getNamespace();
    dstable.put(ns,lib);
  }

  //**************

  public PreparedXQuery prepareXQuery(String xqStr, 
				      Configuration cfg) throws XQException
  {
    // false selects XQuery syntax; parsing happens in the constructor, so syntax errors surface
    // from this call.
    return new PreparedXQuery(xqStr, this, cfg, false);
  }
  
  public PreparedXQuery prepareXQuery(String xqStr) throws XQException
  {
    return new PreparedXQuery(xqStr, this, false);
  }

  public PreparedXQuery prepareXQuery(Reader r, Configuration cfg) throws XQException
  {
    return new PreparedXQuery(r, this, cfg, false);
  }

  public PreparedXQuery prepareXQuery(Reader r) throws XQException
  {
    return new PreparedXQuery(r, this, false);
  }
  //-- Prepares a query and sets its NLS parameters
  PreparedXQuery prepareXQuery(Reader r, Configuration cfg, String sortCollation, String defaultCollation, String dbCharSet) throws XQException
  {
    // NLS settings are applied after parsing and change nothing if a default collation is already
    // set.
    PreparedXQuery xq = new PreparedXQuery(r, this, cfg, false);
    xq.setNLSParameters(sortCollation, defaultCollation, dbCharSet);
    return xq;
  }

  
  // *******
  // XQueryX methods
  // *******
  
  public PreparedXQuery prepareXQueryX(String xqStr, 
				      Configuration cfg) throws XQException
  {
    // true selects XQueryX input.
    return new PreparedXQuery(xqStr, this, cfg, true);
  }
  
  public PreparedXQuery prepareXQueryX(String xqStr) throws XQException
  {
    return new PreparedXQuery(xqStr, this, true);
  }

  public PreparedXQuery prepareXQueryX(Reader r, Configuration cfg) throws XQException
  {
    return new PreparedXQuery(r, this, cfg, true);
  }

  public PreparedXQuery prepareXQueryX(Reader r) throws XQException
  {
    return new PreparedXQuery(r, this, true);
  }

  public void getXQueryXRepresentation(String xqStr, 
					ContentHandler contHandler,
					boolean newGrammar) 
			throws XQException { 
    try {
    if ( newGrammar ){    
	// A static switch shared by all callers; the finally block resets it so later calls use the
	// default grammar.
	XPath.newXQueryXGrammar = true;
    }
      XQXGen gen = new XQXGen(contHandler, getMesg());
      XPath.generateXQX(new StringReader(xqStr), gen);
    } catch (Exception e) {
      // The failure is printed to standard output and then rethrown wrapped.
      e.printStackTrace(System.out);
      throw new XQException(e);
    } finally {
      XPath.newXQueryXGrammar = false;
    }
  } 
  
  public synchronized void setPageManagerPool(PageManagerPool ppool)
  {
      // Both accessors are synchronized on this context.
      pgmPool = ppool;
  }
  
  public synchronized PageManagerPool getPageManagerPool()
  {
      return pgmPool;
  }

  public XQMesg getMesg() {return msg;}

  //*******
  //main method for test
  //*******
  
  private static void printError(String str) 
  {
    // Prints usage and exits with status 1, so callers never continue after it.
    System.out.println(" Oracle's XQuery implementation  ");
    System.out.println(" ------------------------------- ");
    System.out.println(" XQuery-Error:" + str);
    System.out.println("  ");
    System.out.println(" Call with ");
    System.out.println(" java oracle.xquery.XQueryContext ");
    System.out.println("  [-xqfile <filename>]   -- the xquery file name ");
    System.out.println("  [-baseurl <url>]       -- base url to use for file ");
    System.out.println("  [-debug ]   -- print out debugging information ");
    System.exit(1);
  }

  public static void main(String[] args) 
  {
    int i=0;
    boolean debug = false;
    String baseUrl = null;
    boolean timing = false;
    // input file given via commandline options
    String inFile = null;
    String connFile = null;
    Connection conn = null;
    boolean dumpplan = false;
    boolean def_sql = false;
    
    try {
      long time = 0, etime = 0 ;

      if (args.length == 0) 
        printError("Not enough arguments ");
      
      // Options that take a value consume the next argument with an extra increment; unrecognized
      // arguments are skipped.
      while(i<args.length)
      {
        if (args[i].compareTo("-debug") == 0)
        {
          debug = true;
        }
        else
          if (args[i].compareTo("-plan") == 0)
          {
            dumpplan = true;
          }
        else
          if (args[i].compareTo("-baseurl") == 0)
          {
            // An option given as the last argument has no value, so the usage message is printed.
            if (i+1 >= args.length)
              printError("baseurl missing");
            baseUrl = args[i+1]; i++;
          }
        else
        if (args[i].compareTo("-xqfile") == 0)
        {
          if (i+1 >= args.length)
            printError("missing XQuery filename");
          inFile = args[i+1]; i++;
        }
        else
          if (args[i].compareTo("-conn") == 0)
          {
            if (i+1 >= args.length)
              printError("missing Connection String filename");
            connFile = args[i+1]; i++;
          }
        i++;
      }
      
      if (timing)
        time = System.currentTimeMillis() ;
    
        
      if (connFile == null && def_sql )
        conn = XQueryUtils.getConnection
			(null, "jdbc:oracle:oci8:USERNAME/PASSWORD@");
      
      if ( inFile == null )
      {
        printError("Missing XQuery query file. Use -xqfile <xqfilename>");
      }
      // inFile is non-null here because printError exits otherwise.
      FileReader r = new FileReader(inFile);
      // Uses the connection constructor only when a connection was made.
      XQueryContext ctx = (conn == null) ? new XQueryContext() : new XQueryContext(conn);
      if (debug)
        System.out.println(" preparing query ");
      
      Configuration cfg = new Configuration();
      cfg.setBaseURI(baseUrl);
      PreparedXQuery xq = ctx.prepareXQuery(r, cfg);
      
      if (debug)
        System.out.println(" Executing Query ");
      // printPlan prepares the query first if needed, so it can run before execution.
      if (dumpplan)
        xq.printPlan();
      OXMLSequence res = xq.executeQuery(false);
      
      int itemNo = 0;
      
      // Each item is printed through a new writer wrapping standard output.
      while (res.next()) 
      {
        if (debug)
          System.out.println(" ---- Fetching Item["+ itemNo + "] ---- ");
        itemNo +=1;
          XQueryUtils.printResult(res.getItem(), 
            new PrintWriter(System.out), 
            ctx.msg);   
      }
      if (timing)
      {
        etime = System.currentTimeMillis() ;
        System.out.println("Total time = "+(etime-time)+"ms");
        System.out.println("");
      }
    } catch(Exception exc)
    {
      // In debug mode the wrapped parent exception's trace is preferred and nothing is rethrown;
      // otherwise the exception propagates as an XQException.
      if (debug)
      {
        if (exc instanceof XQException)
        {
          Exception e2 = 
			((XQException)exc).getParentException();
          if (e2 != null)
              e2.printStackTrace(System.out);
          else
              exc.printStackTrace(System.out);
        }
        else
        {
          exc.printStackTrace(System.out);
        }
      }
      else
      {
        if (exc instanceof XQException)
        {
        	throw (XQException)exc;
        }
        else
        {
        	throw new XQException(exc);
        }
      }
    }
  }
}
