package oracle.xquery.exec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

import javax.xml.namespace.QName;

import oracle.xml.parser.schema.XMLSchema;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.scalable.PageManager;
import oracle.xml.scalable.PageManagerPool;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.XMLItem;
import oracle.xml.xqxp.functions.OXMLFunction;
import oracle.xml.xqxp.functions.OXMLFunctionContext;
import oracle.xml.xqxp.functions.OXMLFunctionLibrary;
import oracle.xml.xqxp.functions.OXMLFunctionNSResolver;
import oracle.xquery.XQException;
import oracle.xquery.XQMesg;
import oracle.xquery.func.FunctionDefn;

/**
 * Everything a prepared query needs while it runs: the focus (context item, position, size and
 * the context item list of path steps), the frame of variable values, the prolog (declared
 * functions, prolog variables, namespaces), the documents read so far, and the settings given
 * when it was prepared. It makes the items and sequences the expressions return.
 */
public class QueryState implements OXMLFunctionContext
{
  private XQMesg msg;
  private boolean lazyDom;
  private boolean cloneDOM;
  private PageManagerPool pgmPool;
  private String baseURI;
  private Object extObj;
  private String defaultCollation;
  private String sortCollation;
  private String dbCharSet;
  private XMLSchema schema;
  private boolean preserveMode = true;

  // focus
  private OXMLItem contextItem;
  private int contextPosition;
  private int contextSize;
  private OXMLItemList contextItemList = new OXMLItemList();
  private Stack focusStack = new Stack();
  private Stack freeFocus = new Stack();

  // variable values
  private int nextFrameIndex = 0;
  private OXMLSequence[] frame;
  private int uniqueVar = 0;

  // prolog
  private HashMap namespaces = new HashMap();
  private String defaultElemNS = null;
  private HashMap functions = new HashMap();
  private ArrayList unresolvedCalls = new ArrayList();
  private ArrayList prologVars = new ArrayList();
  private Hashtable libraries;
  private Vector resolvers;

  private HashMap documents = new HashMap();
  private HashMap pageManagers = new HashMap();
  private StaticTypingVisitor typingVisitor;

  /** The saved focus of an enclosing evaluation. */
  static class Focus
  {
    OXMLItem item;
    int position;
    int size;
    OXMLItemList list;
  }

  public QueryState(boolean lazyDom)
  {
    this.lazyDom = lazyDom;
    namespaces.put("xml", "http://www.w3.org/XML/1998/namespace");
    namespaces.put("xs", "http://www.w3.org/2001/XMLSchema");
    namespaces.put("xsi", "http://www.w3.org/2001/XMLSchema-instance");
    namespaces.put("fn", "http://www.w3.org/2005/xpath-functions");
    namespaces.put("xdt", "http://www.w3.org/2005/xpath-datatypes");
    namespaces.put("local", "http://www.w3.org/2005/xquery-local-functions");
    namespaces.put("ora", "http://xmlns.oracle.com/xdb");
  }

  // ---------------------------------------------------------------- settings

  public XQMesg getMesg() { return msg == null ? XQMesg.getInstance() : msg; }
  public void setMessage(XQMesg msg) { this.msg = msg; }
  public boolean getLazyDom() { return lazyDom; }
  public void setLazyDom(boolean b) { lazyDom = b; }
  public boolean getCloneDOM() { return cloneDOM; }
  public void setCloneDOM(boolean b) { cloneDOM = b; }
  public PageManagerPool getPageManagerPool() { return pgmPool; }
  public void setPageManagerPool(PageManagerPool p) { pgmPool = p; }
  public String getBaseURI() { return baseURI; }
  public void setBaseURI(String uri) { baseURI = uri; }
  public void attachExternalObject(Object o) { extObj = o; }
  public Object retrieveExternalObject() { return extObj; }
  public String getDefaultCollation() { return defaultCollation; }
  public void setDefaultCollation(String c) { defaultCollation = c; }
  public String getSortCollation() { return sortCollation; }
  public void setSortCollation(String c) { sortCollation = c; }
  public String getDBCharSet() { return dbCharSet; }
  public void setDBCharSet(String c) { dbCharSet = c; }
  public XMLSchema getSchema() { return schema; }
  public void setSchema(XMLSchema s) { schema = s; }
  /** True when copied nodes keep their namespaces (copy-namespaces preserve). */
  public boolean isPreserveMode() { return preserveMode; }

  // ---------------------------------------------------------------- items and sequences

  public OXMLItem createItem()
  {
    OXQueryItem item = new OXQueryItem();
    item.setContext(this);
    return item;
  }

  /** An empty sequence that items can be appended to. */
  public OXMLSequence createSequence()
  {
    OXQuerySequence s = new OXQuerySequence(true);
    s.setContext(this);
    return s;
  }

  /** A sequence of the one item. */
  public OXMLSequence createSequence(OXMLItem item)
  {
    OXMLSequence s = createSequence();
    s.appendItem(item);
    return s;
  }

  /** An empty sequence in place of one no longer needed. */
  public OXMLSequence createSequence(OXMLSequence old)
  {
    returnSequence(old);
    return createSequence();
  }

  /** A sequence that pulls its items from the iterator when read. */
  public OXMLSequence createSequence(ExprResultIterator iter)
  {
    OXQuerySequence s = new OXQuerySequence(false);
    s.setContext(this);
    s.setExprIterator(iter);
    return s;
  }

  /** Hands back a sequence that is no longer read; the garbage collector frees it. */
  public void returnSequence(OXMLSequence seq)
  {
  }

  // ---------------------------------------------------------------- focus

  public OXMLItem getContextItem() { return contextItem; }
  public void setContextItem(OXMLItem item) { contextItem = item; }

  /** The initial context item given to the prepared query. */
  public void setContextItem(XMLItem item) { contextItem = (OXMLItem)item; }

  public int getContextPosition() { return contextPosition; }
  public void setContextPosition(int p) { contextPosition = p; }
  public int getContextSize() { return contextSize; }
  public void setContextSize(int s) { contextSize = s; }
  public OXMLItemList getContextItemList() { return contextItemList; }
  public void setContextItemList(OXMLItemList l) { contextItemList = l; }

  /** A focus record to save the current focus in. */
  Focus getFreeFocus()
  {
    return freeFocus.empty() ? new Focus() : (Focus)freeFocus.pop();
  }

  /** Saves the current focus in f and pushes it. */
  void pushFocus(Focus f)
  {
    f.item = contextItem;
    f.position = contextPosition;
    f.size = contextSize;
    f.list = contextItemList;
    focusStack.push(f);
  }

  /** Pops the last saved focus and makes it current again. */
  Focus popFocus()
  {
    Focus f = (Focus)focusStack.pop();
    contextItem = f.item;
    contextPosition = f.position;
    contextSize = f.size;
    contextItemList = f.list;
    return f;
  }

  void returnFocus(Focus f)
  {
    f.item = null;
    f.list = null;
    freeFocus.push(f);
  }

  // ---------------------------------------------------------------- variables

  /** A new slot in the frame for a variable. */
  public int getNextFrameIndex() { return nextFrameIndex++; }

  /** A name no query variable can have, for variables the compiler makes. */
  public QName getUniqueVarName()
  {
    return new QName("http://xmlns.oracle.com/xquery/internal", "v" + (uniqueVar++), "oxq");
  }

  /** Makes the frame for one execution, one slot per variable. */
  public void initializeFrame()
  {
    frame = new OXMLSequence[Math.max(nextFrameIndex, 1)];
  }

  /** A frame for a function call; it starts as a copy, so prolog variables stay visible. */
  public void initializeFunctionFrame()
  {
    OXMLSequence[] f = new OXMLSequence[Math.max(nextFrameIndex, 1)];
    if (frame != null)
      System.arraycopy(frame, 0, f, 0, frame.length);
    frame = f;
  }

  public OXMLSequence[] getRuntimeFrame() { return frame; }
  public void setRuntimeFrame(OXMLSequence[] f) { frame = f; }
  public OXMLSequence getRuntimeValue(int i) { return frame[i]; }
  public void setRuntimeValue(OXMLSequence seq, int i) { frame[i] = seq; }

  /** Adds a prolog variable; a LetExpr is evaluated on each execution, in declaration order. */
  public void addPrologVariable(Variable v)
  {
    prologVars.add(v);
  }

  public void EvaluatePrologVariables()
  {
    for (int i = 0; i < prologVars.size(); i++)
    {
      Object v = prologVars.get(i);
      if (v instanceof LetExpr)
        ((LetExpr)v).setLetValue(this, true);
    }
  }

  public void staticTypingPrologVars()
  {
    for (int i = 0; i < prologVars.size(); i++)
      ((Variable)prologVars.get(i)).acceptVisitor(getStaticTypingVisitor());
  }

  // ---------------------------------------------------------------- namespaces

  public void declareNamespace(String prefix, String uri)
  {
    namespaces.put(prefix, uri);
  }

  /** The namespace bound to prefix, or null. */
  public String resolveNamespacePrefix(String prefix)
  {
    return (String)namespaces.get(prefix);
  }

  public void setDefaultElemNS(String uri)
  {
    defaultElemNS = (uri == null || uri.length() == 0) ? null : uri;
  }

  public String getDefaultElemNS() { return defaultElemNS; }

  public boolean emptyDefaultElemNS() { return defaultElemNS == null; }

  // ---------------------------------------------------------------- functions

  /** The libraries (keyed by namespace) and the resolvers for other namespaces. */
  public void setLibraries(Hashtable libraries, Vector resolvers)
  {
    this.libraries = libraries;
    this.resolvers = resolvers;
  }

  public void addFunctionDefn(FunctionDefn fd)
  {
    functions.put(key(fd.getQName(), fd.getArity()), fd);
  }

  private static String key(QName name, int arity)
  {
    return "{" + name.getNamespaceURI() + "}" + name.getLocalPart() + "/" + arity;
  }

  /** Records a call to be bound by resolveFnCalls once all functions are declared. */
  public void addFunctionCall(FunctionCall call, QName name, int arity)
  {
    unresolvedCalls.add(new Object[] { call, name, Integer.valueOf(arity) });
  }

  /**
   * Binds every recorded call to a function declared in the query, or else to a library
   * function of the same namespace, name and arity. A call to no known function is XPST0017.
   */
  public void resolveFnCalls(boolean laxExternalDecl)
  {
    for (int i = 0; i < unresolvedCalls.size(); i++)
    {
      Object[] c = (Object[])unresolvedCalls.get(i);
      FunctionCall call = (FunctionCall)c[0];
      QName name = (QName)c[1];
      int arity = ((Integer)c[2]).intValue();
      FunctionDefn fd = (FunctionDefn)functions.get(key(name, arity));
      if (fd == null)
      {
        OXMLFunction f = findLibraryFunction(name, arity);
        if (f == null)
          throw new XQException(getMesg().getMessage0("XPST0017"),
                                getMesg().getMessage2("XQE-0321",
                                  XQueryUtils.getQNameString(name), String.valueOf(arity)));
        fd = new FunctionDefn(name.getNamespaceURI(), f);
      }
      call.setFunctionDefn(fd);
    }
    unresolvedCalls.clear();
  }

  private OXMLFunction findLibraryFunction(QName name, int arity)
  {
    String ns = name.getNamespaceURI();
    Object lib = (libraries == null) ? null : libraries.get(ns);
    if (lib instanceof OXMLFunctionLibrary)
      return ((OXMLFunctionLibrary)lib).getFunction(name.getLocalPart(), arity);
    if (resolvers != null)
      for (int i = 0; i < resolvers.size(); i++)
      {
        OXMLFunctionLibrary l =
          ((OXMLFunctionNSResolver)resolvers.get(i)).resolveNamespace(ns);
        if (l != null)
          return l.getFunction(name.getLocalPart(), arity);
      }
    return null;
  }

  /** Normalizes the bodies of the functions declared in the query. */
  public void normalizeFnExprs()
  {
    for (Iterator it = functions.values().iterator(); it.hasNext();)
    {
      FunctionDefn fd = (FunctionDefn)it.next();
      if (fd.getFunctionExpr() != null)
        fd.setFunctionExpr(fd.getFunctionExpr().normalize());
    }
  }

  public void optimizeFnExprs(OptimizeContext oc)
  {
    for (Iterator it = functions.values().iterator(); it.hasNext();)
    {
      FunctionDefn fd = (FunctionDefn)it.next();
      if (fd.getFunctionExpr() != null)
        fd.setFunctionExpr(fd.getFunctionExpr().optimize(oc));
    }
  }

  public void staticTypingFnDecls()
  {
    for (Iterator it = functions.values().iterator(); it.hasNext();)
    {
      FunctionDefn fd = (FunctionDefn)it.next();
      if (fd.getFunctionExpr() != null)
        fd.getFunctionExpr().acceptVisitor(getStaticTypingVisitor());
    }
  }

  public StaticTypingVisitor getStaticTypingVisitor()
  {
    if (typingVisitor == null)
      typingVisitor = new StaticTypingVisitor(this);
    return typingVisitor;
  }

  // ---------------------------------------------------------------- documents

  /** A document already read by this query, by its name. */
  public XMLDocument getDocument(String name) { return (XMLDocument)documents.get(name); }

  public void addToDocumentHT(String name, XMLDocument doc) { documents.put(name, doc); }

  public void addToPgmHT(String name, PageManager pgm) { pageManagers.put(name, pgm); }

  /** Frees what the last execution held: its page managers and documents. */
  public void cleanup()
  {
    for (Iterator it = pageManagers.values().iterator(); it.hasNext();)
      ((PageManager)it.next()).close();
    pageManagers.clear();
    documents.clear();
  }

  public void close()
  {
    cleanup();
    frame = null;
    contextItem = null;
  }
}
