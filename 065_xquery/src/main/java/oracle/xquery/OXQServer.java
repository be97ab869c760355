/*
 * Runs prepared XQuery queries through integer handles, which are kept in a static table that maps
 * each handle to one OXQServer instance. A caller first prepares a query, which opens the default
 * database connection, prepares the query and registers it under a new handle. It then binds
 * variables or the context item with bind or bindXML, calls execute, and reads results with fetch
 * (one item per call) or fetchAll (everything into one CLOB). closeHdl removes the handle, closes
 * the result and frees the bound nodes. getXQueryX is a separate static path that only prepares a
 * query to write its XQueryX form into a temporary CLOB.
 */
package oracle.xquery;

import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Connection;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.namespace.QName;

import oracle.jdbc.OracleDriver;
import oracle.sql.CLOB;
import oracle.xdb.XMLType;
import oracle.xml.parser.schema.XMLSchema;
import oracle.xml.parser.schema.XSDBuilder;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLError;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xquery.exec.OXQueryItem;
import oracle.xquery.exec.OXQuerySequence;
import oracle.xquery.exec.QueryState;
import oracle.xquery.exec.ServerSchemaResolver;
import oracle.xquery.exec.Trace;
import oracle.xquery.exec.XQueryUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class OXQServer {

  /**
   * Shared message source for the error text of every static entry point.
   */
  static XQMesg msg = XQMesg.newInstance(null);

  /**
   * Maps each handle (an Integer) to its instance; only closeHdl removes entries.
   */
  static Hashtable qryHash = new Hashtable(10);
  /**
   * Last handle issued; it is incremented before use, so the first handle is 1 and handles are
   * never reused.
   */
  static int qryCnt = 0;

  /**
   * Prints every item of the sequence into the CLOB and returns how many were printed.
   * error_code[0] is set to 1 when there is more than one item, or when the single item is not a
   * document or element node; for example, two elements give a return of 2 and error 1. The
   * finally block closes the sequence and frees bound nodes even on failure, so the result cannot
   * be read again.
   */
  int writeToClob(OXMLSequence result, XQueryContext ctx, CLOB clob, int[] error_code)
         throws Exception {
     Writer os = null;
     OXMLItem item = null;
     PrintWriter pw = null;
     int postfix = 0;
     boolean badFirst = false;

     os = clob.setCharacterStream(0);
     pw = new PrintWriter(os);
     try {
        while (result.next()) {
             item = result.getItem();
             // Only the first item's kind is checked; later items are printed without any check.
             if (postfix == 0) {
                // 90: node item
                if (item.getPrimitiveType() != 90)
                   badFirst = true;
                else {
                   switch (item.getNode().getNodeType())
                   {
                     case Node.DOCUMENT_NODE:
                     case Node.ELEMENT_NODE:
                          break; // do nothing
                     default:
                          badFirst = true;
                   }
                }
             }
             XQueryUtils.printResult(item, pw, ctx.msg, true);
             postfix++;
        }
        if (postfix > 1) {
            error_code[0] = 1;
        }
        else if (postfix == 1) {
            if (badFirst) error_code[0] = 1;

            // empty non-node value inside the server VM
            if (item != null &&
                System.getProperty("java.vm.name").equals("JServer VM") &&
                item.getPrimitiveType() != 90) {
                String strval = item.getLexicalValue();
                if (strval == null || strval.length() == 0)
                  pw.println(); // write an extra new line
            }
        }
        // With zero items nothing is flushed, and the return value is 0.
        if (postfix > 0) { pw.flush(); os.flush(); }
     }
     finally
     {
        Trace.trace(1, "OXQServer writeToClob End");
        ((OXQuerySequence)result).close();
        freeBindVars();
     }

     return postfix;
  }

  // java fragment
  static public final int QMXQRS_JAVA_FRAGMENT         = 1;
  // schema based constructor functions
  static public final int QMXQRS_JAVA_SCHEMABASED      = 2;
  // Primitive XS types
  static public final int QMXQRS_JAVA_XS_DEC_INPUT      = 4;
  /**
   * Scalar type flags for bind; together, 4 through 1024 make up mask 0x7fc
   * (4+8+16+32+64+128+256+512+1024 = 2044).
   */
  static public final int QMXQRS_JAVA_XS_STR_INPUT      = 8;
  static public final int QMXQRS_JAVA_XS_FLT_INPUT      = 16;
  static public final int QMXQRS_JAVA_XS_DBL_INPUT      = 32;
  static public final int QMXQRS_JAVA_XS_DATE_INPUT     = 64;
  static public final int QMXQRS_JAVA_XS_TIME_INPUT     = 128;
  static public final int QMXQRS_JAVA_XS_DATETIME_INPUT = 256;
  // duration
  static public final int QMXQRS_JAVA_XDT_DAYTIME_INPUT = 512;
  static public final int QMXQRS_JAVA_XDT_YRMON_INPUT   = 1024;

  // check it returns something or not..
  static public final int QMXQRS_JAVA_CHK_EXSTS        = 2048;

  /**
   * Prepared query, created once in init and used by every bind and execute call.
   */
  private PreparedXQuery xq = null;
  /**
   * Result sequence set by execute, then read by fetch and fetchAll.
   */
  private OXMLSequence  res = null;
  private String[]    argnm = null;
  private Connection   conn = null;
  private XQueryContext ctx;
  /**
   * Nodes bound by bindXML, kept so that freeBindVars can free them.
   */
  private Vector m_bindVars = new Vector(10, 10);

  public OXQServer () {
  }

  /**
   * The caller's flags always get XQUERY_UNKNOWN_VARS_AS_EXTERNAL added before the query is
   * prepared against the default connection.
   */
  private void init(String sDefaultBaseUri, String sBasePath,
                     String sContextItem,
                     Reader rdr, int flags)
            throws Exception {
      // connect to the database
      ctx = new XQueryContext(msg);
      conn = new OracleDriver().defaultConnection ();
      ctx.setDefaultConnection(conn);
      Configuration conf = new Configuration();
      flags = flags | Configuration.XQUERY_UNKNOWN_VARS_AS_EXTERNAL;
      conf.setXQueryOption(flags);

      xq = ctx.prepareXQuery(rdr, conf, sDefaultBaseUri, sBasePath, sContextItem);
  }

  public OXQServer (String query, String sDefaultBaseUri, String sBasePath, String sContextItem,
                  int flags)
            throws Exception {
    Reader rdr =  new StringReader(query);
    init(sDefaultBaseUri, sBasePath, sContextItem, rdr, flags);
  }  //  initialization

  //  initialization
  public OXQServer (CLOB query, String sDefaultBaseUri, String sBasePath,
                     String sContextItem,
                     int flags)
            throws Exception {
            Reader rdr = (Reader) query.getCharacterStream();
            init(sDefaultBaseUri, sBasePath, sContextItem, rdr, flags);
  }  //  initialization


  public OXQServer(String query, String sDefaultBaseUri, String sBasePath,
                    String sContextItem) throws Exception {
     this(query, sDefaultBaseUri, sBasePath, sContextItem, 0);
  }
  //  initialization
  public OXQServer(CLOB query, String sDefaultBaseUri, String sBasePath,
                    String sContextItem) throws Exception {
     this(query, sDefaultBaseUri, sBasePath, sContextItem, 0);
  }


  //  close the handle
  public static void closeHdl (int Hdl) {
    // An unknown handle throws XQE-0001; a known one is removed from the table before its result
    // is closed.
    OXQServer xqsrvr = (OXQServer) qryHash.get(new Integer(Hdl));    
    if (xqsrvr == null) {
       throw new XQException(msg.getMessage1("XQE-0001", "invalid handle"));
    }
    qryHash.remove (new Integer(Hdl));
    if (xqsrvr.res != null)
       ((OXQuerySequence)xqsrvr.res).close();
    xqsrvr.freeBindVars();
  }

  // frees the nodes bound on this handle and forgets them
  private void freeBindVars() {
    // Frees each recorded node and then empties the list, so a second call does nothing.
    for (int i = 0; i < m_bindVars.size(); i++)
       ((XMLNode)m_bindVars.get(i)).freeNode();
    m_bindVars.clear();
  }

  // bind XML
  public static int bindXML(int Hdl, String var, XMLType sqlxml) throws Exception {
    OXQServer xqsrvr = (OXQServer) qryHash.get(new Integer(Hdl));
    if (xqsrvr == null) {
       throw new XQException(msg.getMessage1("XQE-0001", "invalid handle"));
    }
    xqsrvr.bindXML(var, sqlxml);
   return(0);
  }

  // bind XML
  public void bindXML(String var, XMLType sqlxml) throws Exception {

     if (sqlxml == null) {
         if (var == null)
           throw new XQException(msg.getMessage0("XQE-0505"));
         else
           throw new XQException(msg.getMessage1("XQE-0506", var));
     }

     XMLNode doc = null;
     if (sqlxml.isFragment())
       doc = (XMLNode) sqlxml.getDocumentFragment();
     else
       doc = (XMLNode) sqlxml.getDocument();

     m_bindVars.add(doc);
     if (var == null) {
         OXMLItem ctxitem = xq.createItem();
         ctxitem.setNode(doc);
         xq.setContextItem(ctxitem);
     }
     else {
        try {
          QName sid  = XQueryUtils.createQNameFromString(xq.getQueryState(), var);
          xq.setNode(sid, doc);
        } catch (XQException e) {
            // ignore
        }
     }
  }

  /**
   * Trims the text and stores it as a string, then converts it by the first flag matched in the
   * order shown. For example, flags 4|32 give a decimal, because the decimal check comes first;
   * flags with none of these bits leave a string.
   */
  private void bindSQLScalarVal(OXMLItem item, int flags, String str) {
     String strval = str.trim();
     item.setString(OXMLSequenceType.TSTRING, strval);

     //
     // convert depending on flags
     //
     if ((flags & QMXQRS_JAVA_XS_DEC_INPUT) ==
                QMXQRS_JAVA_XS_DEC_INPUT)
           item.convert(OXMLSequenceType.TDECIMAL);
     else if ((flags & QMXQRS_JAVA_XS_STR_INPUT) ==
                              QMXQRS_JAVA_XS_STR_INPUT)
          ; // string is the default
     else if ((flags & QMXQRS_JAVA_XS_FLT_INPUT) ==
                QMXQRS_JAVA_XS_FLT_INPUT)
      item.convert(OXMLSequenceType.TFLOAT);
     else if ((flags & QMXQRS_JAVA_XS_DBL_INPUT) ==
                QMXQRS_JAVA_XS_DBL_INPUT)
      item.convert(OXMLSequenceType.TDOUBLE);
     else if ((flags & QMXQRS_JAVA_XS_DATE_INPUT) ==
                QMXQRS_JAVA_XS_DATE_INPUT)
      item.convert(OXMLSequenceType.TDATE);
     else if ((flags & QMXQRS_JAVA_XS_TIME_INPUT) ==
                QMXQRS_JAVA_XS_TIME_INPUT)
      item.convert(OXMLSequenceType.TTIME);
     else if ((flags & QMXQRS_JAVA_XS_DATETIME_INPUT) ==
                QMXQRS_JAVA_XS_DATETIME_INPUT)
      item.convert(OXMLSequenceType.TDATETIME);

     else if ((flags & QMXQRS_JAVA_XDT_DAYTIME_INPUT) ==
                QMXQRS_JAVA_XDT_DAYTIME_INPUT)
           item.convert(OXMLSequenceType.TDTDURATION);
     else if ((flags & QMXQRS_JAVA_XDT_YRMON_INPUT) ==
                QMXQRS_JAVA_XDT_YRMON_INPUT)
      item.convert(OXMLSequenceType.TYMDURATION);

  }

  // bind differs from XQ Server Bind is that allows variable to be declared
  public static void bind(int Hdl, String var, int flags, CLOB value, String systemid)
             throws Exception {

    OXQServer xqsrvr = (OXQServer) qryHash.get(new Integer(Hdl));
    if (xqsrvr == null) {
       throw new XQException(msg.getMessage1("XQE-0001", "invalid handle"));
    }
    xqsrvr.bind(var, flags, value, systemid);
  }

  // bind differs from XQ Server Bind is that allows variable to be declared
  public void bind(String var, int flags, CLOB value, String systemid) 
    throws Exception {
    // With a null value, the text in systemid becomes a scalar. This needs systemid and at least
    // one type bit in 0x7fc, and a named variable must not carry FRAGMENT or SCHEMABASED. For
    // example, var "x", flags 8 and systemid "abc" bind the string "abc" to x.
    boolean scalarVal = false;
    if (value == null) {
      if (var == null) {
        if (systemid == null || (flags & 0x7fc) == 0) {
           // anonymous variable
           throw new XQException(msg.getMessage0("XQE-0505"));
        }
        else
           scalarVal = true;
      }
      else  {
        // named variable
        if ((flags & QMXQRS_JAVA_FRAGMENT) == QMXQRS_JAVA_FRAGMENT
           || (flags & QMXQRS_JAVA_SCHEMABASED) == QMXQRS_JAVA_SCHEMABASED)
          throw new XQException(msg.getMessage1("XQE-0506", var));
        else {
          scalarVal = true;
          if (systemid == null || (flags & 0x7fc) == 0) {
           // no scalar value or type given
           throw new XQException(msg.getMessage1("XQE-0506", var));
          }
        }
      }
    }

    StringBuffer sb = null;
    DOMParser parser = null;
    XMLNode doc = null;

    // A parser exists only when XML text will be parsed; whitespace is not preserved.
    if (scalarVal == false) {
      doc = null;
      parser = new DOMParser();
      parser.setPreserveWhitespace(false);
    }

    XMLSchema schema = null;
    ServerSchemaResolver resolver = null;
    // For a non-scalar bind, a non-empty systemid is resolved through the connection and built
    // into a schema, except for the XDBResource schema URL. Builder errors go into the XMLError
    // object.
    if (scalarVal == false && systemid != null && systemid.length() > 0
        && !systemid.equals("http://xmlns.oracle.com/xdb/XDBResource.xsd")) {

      resolver = new ServerSchemaResolver(conn);
      InputSource input = resolver.resolveEntity(null, systemid);
      XSDBuilder builder = xq.getCompState().getXSDBuilder();
      builder.setEntityResolver(resolver);
      XMLError err = new XMLError();
      builder.setError(err);
      schema = builder.build(input);
    }
    QueryState qstate = xq.getQueryState();
    // With no schema built here, the one already held by the query state is used, if any.
    if (schema == null) // OLQuery has an attached schema 
      schema = qstate.getSchema();
  
    // set schema into the Query State
    if (schema != null && parser != null) {
       qstate.setSchema(schema);
       parser.setXMLSchema(schema);
       parser.setValidationMode(5);
       parser.setAttribute("oracle.xml.parser.DOMParser.SchemaPSVI", Boolean.TRUE);
    }

    // The fragment text is wrapped in a <BEG> element so that several top-level nodes parse as one
    // document. The wrapper's children are then moved into a new DocumentFragment.
    if (scalarVal == false && (flags & QMXQRS_JAVA_FRAGMENT)== QMXQRS_JAVA_FRAGMENT) {
       // DocumentFragment is being constructed
       // Nested Document Node
       sb = new StringBuffer(100);
       sb.append("<BEG>");
       // Document node
       sb.append(value.getSubString(1, (int)value.length()));
       sb.append("</BEG>");

       parser.parse(new StringReader(sb.toString()));
       XMLDocument tmp = parser.getDocument();
       DocumentFragment xdf = tmp.createDocumentFragment();
       NodeList nl = tmp.getDocumentElement().getChildNodes();
       // appendChild removes the node from the live child list, so taking item(0) the starting
       // count of times moves all the children. For example, 3 children take 3 passes.
       for (int i = nl.getLength(); i > 0; i--)
         xdf.appendChild(nl.item(0));
       doc = (XMLNode) xdf;
    }
    else {
       // Either for  QMXQRS_JAVA_XS_DEC_INPUT  || QMXQRS_JAVA_XS_STR_INPUT || QMXQRS_JAVA_XDT_DAYTIME_INPUT
       if (scalarVal == false) {
         parser.parse(value.getCharacterStream());
         doc = (XMLNode)parser.getDocument();
       }
    }

    // Both a null var and "." bind the context item.
    if (var == null || var.equals(".")) {
        OXMLItem ctxitem = xq.createItem();
        if (scalarVal == true) {
           bindSQLScalarVal(ctxitem, flags, systemid);
        }
        else ctxitem.setNode(doc);
        xq.setContextItem(ctxitem);
    }
    else {
       try {
        QName sid  = XQueryUtils.createQNameFromString(xq.getQueryState(), var);
        if (scalarVal == true) {
          OXMLItem item = xq.createItem();
          bindSQLScalarVal(item, flags, systemid);
          xq.setItem(sid, item);
        }
        else xq.setNode(sid, doc);
      } catch (XQException e) {
          // ignore
      }
    }
  }


  public static void execute (int Hdl) throws Exception {
    OXQServer xqsrvr = (OXQServer) qryHash.get(new Integer(Hdl));
    if (xqsrvr == null) {
       throw new XQException(msg.getMessage1("XQE-0001", "invalid handle"));
    }
    // Replaces any earlier result without closing it.
    xqsrvr.res = xqsrvr.xq.executeQuery(false);
  }


  public static int fetch(int Hdl, CLOB[] retval, int[] error_code, String[] varchar_str)
    throws Exception {
    OXQServer xqsrvr = (OXQServer) qryHash.get(new Integer(Hdl));
    if (xqsrvr == null) {
       throw new XQException(msg.getMessage1("XQE-0001", "invalid handle"));
    }
    return xqsrvr.fetch(retval, error_code, varchar_str);
  }

  public static int fetchAll (int Hdl, CLOB[] retval, int[] error_code) 
    throws  Exception {
    OXQServer xqsrvr = (OXQServer) qryHash.get(new Integer(Hdl));
    if (xqsrvr == null) {
       throw new XQException(msg.getMessage1("XQE-0001", "invalid handle"));
    }
    return xqsrvr.fetchAll(retval, error_code);
  }

  public int fetchAll (CLOB[] result, int[] error_code) 
  throws Exception {
     // Writes all remaining items of the executed result into result[0] and closes it.
     return writeToClob(res, ctx, result[0], error_code);
  }

  /**
   * Returns 0 when the result has no more items and 1 otherwise, reading one item per call.
   * error_code[0] is read for CHK_EXSTS and may be set to 1 for a node that is not a document or
   * element. Non-node values come back as text, and nodes always come back in a new temporary
   * CLOB.
   */
  public int fetch(CLOB[] retval, int[] error_code, String[] varchar_str)
       throws Exception {
   boolean usedClob = false;
   try {
    if (res.next() == false)
        return 0;
    if ((error_code[0] & QMXQRS_JAVA_CHK_EXSTS) == QMXQRS_JAVA_CHK_EXSTS)
        return 1;

    OXQueryItem item = (OXQueryItem)res.getItem();
    // 90: node item
    if (item.getPrimitiveType() != 90) {
        StringWriter strwr = new StringWriter();
        PrintWriter pw = new PrintWriter(strwr);
        XQueryUtils.printResult(item, pw, ctx.msg);

        // empty value inside the server VM
        if (System.getProperty("java.vm.name").equals("JServer VM")) {
            String strval = item.getLexicalValue();
            if (strval == null || strval.length() == 0)
               pw.println(); // write an extra new line
        }

        pw.flush();
        strwr.flush();
        String strval = strwr.toString();
        // Text up to 4000 characters returns through varchar_str[0]; for example, 4001 characters
        // go into a temporary CLOB instead.
        if (strval.length() > 4000) {
           retval[0] = CLOB.createTemporary(conn, true, 12);
           retval[0].putString(0, strval);
        }
        else {
           // this one use as varchar return
           varchar_str[0] = strval;
        }
    }
    else {
        retval[0] = CLOB.createTemporary(conn, true, 12);
        usedClob = true;
        Writer os = retval[0].setCharacterStream(0);
        PrintWriter pw = new PrintWriter(os);
        switch (item.getNode().getNodeType()) {
                case Node.DOCUMENT_NODE:
                case Node.ELEMENT_NODE:
                    break; // do nothing
                default:
                    error_code[0] = 1;
        }
        XQueryUtils.printResult(item, pw, ctx.msg);
        pw.flush(); os.flush();
      }
        
    } catch (Exception e) {       
          if (usedClob) try {
          retval[0].freeTemporary(); 
          } catch (Exception e1) { }
       

       Trace.trace(1, "OXQServer Exception Handler");
       ((OXQuerySequence)res).close();
      
       throw e;
    }
    return 1;
   }

  /**
   * Synchronized, so the counter increment and the table insert happen together for concurrent
   * callers.
   */
  private static synchronized int prepareQueryCmn(OXQServer xqsrvr) throws Exception {
    qryCnt++;
    qryHash.put(new Integer(qryCnt), xqsrvr);
    return qryCnt;
  }

  public static synchronized int prepareQuery (
    String query, String sDefaultBaseUri, String sBasePath, String sContextItem)
    throws Exception {
       OXQServer xqsrvr = new OXQServer(query, sDefaultBaseUri, sBasePath, sContextItem);
       return prepareQueryCmn(xqsrvr);
  }

  public static synchronized int prepareQuery (
    CLOB query, String sDefaultBaseUri, String sBasePath, String sContextItem)
    throws Exception {
       OXQServer xqsrvr = new OXQServer(query, sDefaultBaseUri, sBasePath, sContextItem);
       return prepareQueryCmn(xqsrvr);
  }


  /**
   * This overload is not synchronized itself, but registration still goes through the synchronized
   * prepareQueryCmn.
   */
  public static int prepareQuery (
    String query, String sDefaultBaseUri, String sBasePath, String sExternalVars, int flags)
     throws Exception {
       OXQServer xqsrvr = new OXQServer(query, sDefaultBaseUri, sBasePath, sExternalVars, flags);
       return prepareQueryCmn(xqsrvr);
  }


  public static int prepareQuery (
    CLOB query, String sDefaultBaseUri, String sBasePath, String sExternalVars, int flags)
     throws Exception {
       OXQServer xqsrvr = new OXQServer(query, sDefaultBaseUri, sBasePath, sExternalVars, flags);
       return prepareQueryCmn(xqsrvr);
  }

  // Pure XQuery Static Parser
  private static CLOB getXQueryXCmn(String sQuery, CLOB clob) throws Exception {

      XQueryContext ctx = new XQueryContext(msg);
      Connection conn = null;
      Reader rdr = null;
      if (System.getProperty("java.vm.name").equals("JServer VM")) {
        conn = new OracleDriver().defaultConnection ();
        ctx.setDefaultConnection(conn);
      }

      CLOB value = null;
      Writer os = null;
      value = CLOB.createTemporary(conn, true, 12);
      os = value.setCharacterStream(0);
      PrintWriter xqxOut = new PrintWriter(os);
      Configuration conf = new Configuration();
      // set XQueryX Option
      conf.setPrintXQueryx(xqxOut);

      if (sQuery != null) {
        rdr = new StringReader(sQuery);
        ctx.prepareXQuery(rdr, conf);
      }
      else {
        rdr = clob.getCharacterStream();
        ctx.prepareXQuery(rdr, conf);
      }
      // Both flushes are needed, or buffered output would be missing from the returned CLOB.
      conf.xqxOut.flush();
      os.flush();
      return value;
  }

  // Read Query from String buffer
  public static CLOB getXQueryX(String sQuery)
  throws Exception {
   return getXQueryXCmn(sQuery, null);
  }

  // Read Query from CLOB
  public static CLOB getXQueryX(CLOB clob)
  throws  Exception {
   return getXQueryXCmn(null, clob);
  }


  /**
   * Only true has any effect: it turns on lazy DOM in the query state and attaches the shared page
   * manager pool. The pool gets this handle's connection when there is one; false leaves
   * everything unchanged.
   */
  static public void setLazyDom(int Hdl, boolean lazyDom) {
    OXQServer xqsrvr = (OXQServer) qryHash.get(new Integer(Hdl));
    if (xqsrvr == null) {
       throw new XQException(msg.getMessage1("XQE-0001", "invalid handle"));
    }
    if (lazyDom) {
      QueryState qState = xqsrvr.xq.getQueryState();
      qState.setLazyDom(lazyDom);
      XQPageManagerPool pool = XQPageManagerPool.getInstance();
      if (xqsrvr.conn != null)
        pool.setConnection(xqsrvr.conn);
      qState.setPageManagerPool(pool);
    }
  }

}  // public class OXQServer
