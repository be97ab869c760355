/*
 * Checks single language rules through the API rather than main. A shared XQueryContext prepares
 * each query, mostly with a Configuration whose base URI is the books.xml resource so that
 * doc('books.xml') resolves against it. eval then runs the query and prints each result item on
 * its own line. Some tests work below the query text: they evaluate an OrderComparison over
 * hand-made node operands, dump a Qname through XQXGen with the static XPath.newXQueryXGrammar
 * flag switched, or check that an expression given to QueryMgr.register can still be
 * garbage-collected.
 */
package oracle.xquery;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.BitSet;

import javax.xml.namespace.QName;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xquery.comp.QueryMgr;
import oracle.xquery.exec.Dot;
import oracle.xquery.exec.Expr;
import oracle.xquery.exec.OrderComparison;
import oracle.xquery.exec.QueryState;
import oracle.xquery.exec.Visitor;
import oracle.xquery.exec.XQueryUtils;
import oracle.xquery.parser.Qname;
import oracle.xquery.parser.XPath;
import oracle.xquery.parser.XQXGen;

import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Rules the jobs rest on: comparisons of untyped values, predicates, ordering, prolog variables,
 * function resolution and the XQueryX form of a query.
 */
public class XQueryRulesTest
{
  /**
   * JUnit 4 makes a new instance for each test method, so each test gets its own context.
   */
  private final XQueryContext ctx = new XQueryContext();

  /** Prepares the query with books.xml as base, runs it and gives the items one a line. */
  private String eval(PreparedXQuery q)
  {
    OXMLSequence res = q.executeQuery(false);
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    // next must be called before each getItem; printResult writes the item, and the expected
    // strings show one line per item.
    while (res.next())
      XQueryUtils.printResult(res.getItem(), pw, ctx.getMesg());
    return sw.toString().replace("\r\n", "\n");
  }

  private String eval(String query)
  {
    return eval(ctx.prepareXQuery(query, books()));
  }

  private Configuration books()
  {
    // Looks up books.xml beside this class on the test classpath; if it is missing, u is null and
    // the next use fails.
    URL u = getClass().getResource("books.xml");
    Configuration cfg = new Configuration();
    cfg.setBaseURI(u.toString());
    return cfg;
  }

  private String errorOf(String query)
  {
    try
    {
      eval(query);
      fail("no error for " + query);
      // fail throws an AssertionError, so this return is there only for the compiler.
      return null;
    }
    catch (XQException e)
    {
      return e.getMessage();
    }
  }

  /** An operand that gives the one node. */
  private static Expr node(final XMLNode n)
  {
    // Only Evaluate matters to these tests: it wraps the given node in a one-item sequence built
    // by the caller's QueryState. toXML and visitors get nothing.
    return new Expr()
    {
      public XMLNode toXML() { return null; }
      public void acceptVisitor(Visitor v) {}
      public OXMLSequence Evaluate(QueryState st)
      {
        OXMLItem i = st.createItem();
        i.setNode(n);
        return st.createSequence(i);
      }
    };
  }

  @Test
  public void isNotIsFalseForTheSameNodeOnly()
  {
    // Two distinct elements of one document. "is not" over (a, a) must give false and over (a, b)
    // must give true.
    XMLDocument doc = new XMLDocument();
    XMLNode a = (XMLNode) doc.createElement("a");
    XMLNode b = (XMLNode) doc.createElement("b");
    QueryState st = new QueryState(false);
    int isNot = OrderComparison.OrderComparisonTypes.ISNOT;
    OXMLSequence same = new OrderComparison(isNot, node(a), node(a)).Evaluate(st);
    OXMLSequence other = new OrderComparison(isNot, node(a), node(b)).Evaluate(st);
    // Both sequences must hold an item before getItem is read.
    assertTrue(same.next() && other.next());
    assertEquals("false true", same.getItem().getBoolean() + " " + other.getItem().getBoolean());
  }

  @Test
  public void untypedValuesCompareAsNumbersWithNumbers()
  {
    // "100" is less than "9" as text, greater as a number
    assertEquals("true\nfalse\n", eval("<a>100</a> > 9, <a>100</a> > '9'"));
  }

  @Test
  public void numericPredicateSelectsByPositionOthersByValue()
  {
    // book[2] filters by position and gives b2; [year = 2005] is a boolean filter and keeps b1 and
    // b2, giving the lines b2, b1, b2.
    assertEquals("b2\nb1\nb2\n",
                 eval("doc('books.xml')//book[2]/@id/string(),"
                      + " doc('books.xml')//book[year = 2005]/@id/string()"));
  }

  @Test
  public void orderByPutsEmptyKeysFirstUnlessGreatest()
  {
    // The first element has no k attribute, so its sort key is empty. By default it sorts first,
    // giving "b" then "a"; with "empty greatest" the order flips.
    assertEquals("b\na\n", eval("for $x in (<a/>, <a k='1'>b</a>) order by $x/@k return"
                                + " if ($x/@k) then 'a' else 'b'"));
    assertEquals("a\nb\n", eval("for $x in (<a/>, <a k='1'>b</a>) order by $x/@k empty greatest"
                                + " return if ($x/@k) then 'a' else 'b'"));
  }

  @Test
  public void externalVariableMustBeBound()
  {
    // The external variable is reported with an empty namespace; binding it to 21 with setInt
    // makes $v * 2 give 42.
    PreparedXQuery q = ctx.prepareXQuery("declare variable $v external; $v * 2");
    assertEquals(new QName("", "v"), q.getExternalVarNames()[0]);
    q.setInt(new QName("", "v"), 21);
    assertEquals("42\n", eval(q));
    // Preparing the unbound query lies outside the try block, so preparation must succeed and only
    // execution may fail.
    PreparedXQuery unbound = ctx.prepareXQuery("declare variable $v external; $v");
    try
    {
      eval(unbound);
      fail("unbound variable");
    }
    catch (XQException e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains("not set"));
    }
  }

  @Test
  public void declaredFunctionsAndUnknownOnes()
  {
    // Recursive user function: local:f(5) = 5*4*3*2*1 = 120.
    assertEquals("120\n", eval("declare function local:f($n) { if ($n le 1) then 1"
                               + " else $n * local:f($n - 1) }; local:f(5)"));
    // Calling an undeclared function is the static error XPST0017.
    assertTrue(errorOf("nosuch(1)").startsWith("XPST0017"));
  }

  @Test
  public void stringLiteralsResolveReferencesAndDoubledQuotes()
  {
    // &amp; gives &, &#65; gives A, &#x42; gives B, and "" inside a double-quoted literal gives
    // one quote.
    assertEquals("AT&T AB \"q\"\n", eval("\"AT&amp;T &#65;&#x42; \"\"q\"\"\""));
  }

  @Test
  public void integerDivisionByZeroIsAnError()
  {
    // div on two integers gives the decimal 2.5, while idiv by zero must raise FOAR0001.
    assertEquals("2.5\n", eval("5 div 2"));
    assertTrue(errorOf("1 idiv 0").startsWith("FOAR0001"));
  }

  @Test
  public void computedConstructors()
  {
    // The prefix bound in the prolog is declared on the output element that uses it.
    assertEquals("<list n=\"2\">x</list>\n<p:e xmlns:p=\"urn:x\">1</p:e>\n",
                 eval("declare namespace p = 'urn:x';"
                      + " element list { attribute n { 2 }, text { 'x' } }, element p:e { 1 }"));
  }

  @Test
  public void directConstructorNamespaceHoldsInsideItOnly()
  {
    // The xmlns on <e> must not carry over to the path that follows, so bookstore/book still finds
    // all 3 unqualified books.
    assertEquals("<e xmlns=\"urn:x\"/>\n3\n",
                 eval("<e xmlns='urn:x'/>, count(doc('books.xml')/bookstore/book)"));
  }

  @Test
  public void xqueryXFormRunsTheSameQuery()
  {
    final StringWriter xqx = new StringWriter();
    Configuration cfg = books();
    // With this writer set, preparing the query also writes its XQueryX form into it. That XML
    // must contain a flworExpr, and preparing it again with prepareXQueryX must give the same
    // single pre-2005 title.
    cfg.setStringXQueryx(xqx);
    String query = "for $b in doc('books.xml')//book where $b/year < 2005 return $b/title/text()";
    assertEquals("Learning XML\n", eval(ctx.prepareXQuery(query, cfg)));
    assertTrue(xqx.toString(), xqx.toString().contains("flworExpr"));
    assertEquals("Learning XML\n", eval(ctx.prepareXQueryX(xqx.toString(), books())));
  }

  @Test
  public void failedNewGrammarXQueryXLeavesTheOldGrammar() throws Exception
  {
    try
    {
      // The incomplete query must fail with the flag true. The later call with false must then
      // still emit elements in XQXGen.NameSpace.
      ctx.getXQueryXRepresentation("for $b in", new DefaultHandler(), true);
      fail("no error");
    }
    catch (XQException e)
    {
    }
    final StringBuffer uri = new StringBuffer();
    ctx.getXQueryXRepresentation("1", new DefaultHandler()
    {
      public void startElement(String u, String l, String q, Attributes a)
      {
        // Keeps the namespace URI of the first element only, which is the root.
        if (uri.length() == 0)
          uri.append(u);
      }
    }, false);
    assertEquals(XQXGen.NameSpace, uri.toString());
  }

  @Test
  public void newGrammarWritesAPiValueNameAsPiValue()
  {
    Qname q = new Qname(0);
    q.setNodeType(Qname.PI_VALUE);
    q.setName("v");
    final StringBuffer names = new StringBuffer();
    // The grammar flag is static and shared by every test, so it is saved and restored in finally.
    boolean old = XPath.newXQueryXGrammar;
    XPath.newXQueryXGrammar = true;
    try
    {
      q.dumpSAX(new XQXGen(new DefaultHandler()
      {
        public void startElement(String u, String l, String qn, Attributes a)
        {
          // Collects the local names of all started elements, so the exact "piValue" means exactly
          // one element was written.
          names.append(l);
        }
      }, ctx.getMesg()));
    }
    finally
    {
      XPath.newXQueryXGrammar = old;
    }
    assertEquals("piValue", names.toString());
  }

  @Test
  public void registeredExpressionIsNotKeptOnceDropped() throws Exception
  {
    Expr e = new Dot();
    QueryMgr.register(e, new BitSet());
    WeakReference<Expr> ref = new WeakReference<Expr>(e);
    // This clears the only strong reference. The loop then asks for collection up to 50 times, 10
    // ms apart, and stops once the weak reference clears. If register kept a strong hold, ref
    // would stay set and assertNull would fail.
    e = null;
    for (int i = 0; i < 50 && ref.get() != null; i++)
    {
      System.gc();
      Thread.sleep(10);
    }
    assertNull(ref.get());
  }
}
