/*
 * Compiles XQueryX into an execution tree. SAX events are first rebuilt into a namespace-aware
 * DOM: startElement, characters and endElement move a cursor named current. endDocument then walks
 * that DOM: the module, the prolog in two passes, and the query body through expr, which
 * dispatches on each element's local name and recurses to build exec nodes. Variables are resolved
 * through a stack of scopes keyed by {uri}local. FLWOR, quantified expressions and function bodies
 * push a scope and bind names as they compile, so compile order decides visibility. External
 * variables are gathered in a map and can be set only after endDocument.
 */
package oracle.xquery.comp;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xml.xqxp.functions.builtIns.FNFunctionLibrary;
import oracle.xquery.XQException;
import oracle.xquery.exec.ArithOp;
import oracle.xquery.exec.BindExpr;
import oracle.xquery.exec.Case;
import oracle.xquery.exec.ConstantExpr;
import oracle.xquery.exec.Document;
import oracle.xquery.exec.Dot;
import oracle.xquery.exec.Expr;
import oracle.xquery.exec.ExprSequence;
import oracle.xquery.exec.FLWR;
import oracle.xquery.exec.FilterProject;
import oracle.xquery.exec.FunctionCall;
import oracle.xquery.exec.GeneralComparison;
import oracle.xquery.exec.LetExpr;
import oracle.xquery.exec.LogicalOp;
import oracle.xquery.exec.NLJ;
import oracle.xquery.exec.NodeSource;
import oracle.xquery.exec.OrderComparison;
import oracle.xquery.exec.PathStep;
import oracle.xquery.exec.Predicate;
import oracle.xquery.exec.PredicateSet;
import oracle.xquery.exec.QueryState;
import oracle.xquery.exec.RelOp;
import oracle.xquery.exec.Scan;
import oracle.xquery.exec.SeqOp;
import oracle.xquery.exec.SortNS;
import oracle.xquery.exec.TypeOp;
import oracle.xquery.exec.UnaryExpr;
import oracle.xquery.exec.VarExpr;
import oracle.xquery.exec.Variable;
import oracle.xquery.exec.XMLCons;
import oracle.xquery.exec.XMLElem;
import oracle.xquery.exec.XQRangeExpr;
import oracle.xquery.exec.XQueryUtils;
import oracle.xquery.exec.XpathExpr;
import oracle.xquery.func.FunctionDefn;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Compiles a query from its XQueryX form (the 2005 W3C vocabulary) into the execution tree.
 * The XQueryX arrives as SAX events, from the XQuery parser or from an XQueryX document; they
 * are kept as a DOM, which endDocument compiles. Prolog declarations go into the QueryState;
 * external variables become BindExprs that the application sets before execution.
 */
public class SAXComp extends DefaultHandler
{
  /**
   * The default function namespace until a defaultNamespaceDecl of the function category replaces
   * defaultFnNS; it is also what lets doc and collection calls be recognised.
   */
  private static final String FN = FNFunctionLibrary.NAMESPACE;
  /**
   * Namespace given to atomicType names written without a prefix.
   */
  private static final String XS = "http://www.w3.org/2001/XMLSchema";

  private CompState compState;
  private QueryState qryState;
  /**
   * DOM rebuilt from the SAX events; current is the node to which new elements and text are
   * appended.
   */
  private org.w3c.dom.Document xqx;
  private Node current;
  /**
   * Null until endDocument has compiled a mainModule.
   */
  private Expr execTree;
  private String defaultFnNS = FN;

  /** Variables in scope, innermost last; each scope maps expanded names to variables. */
  private ArrayList scopes = new ArrayList();
  /**
   * Insertion order keeps external variables in the order they were declared or first referenced,
   * and getAllExternalVariables returns them in that order. QName equality compares only namespace
   * and local part, so the prefix does not matter for lookups.
   */
  private LinkedHashMap externals = new LinkedHashMap();

  public SAXComp(CompState compState, QueryState qryState)
  {
    this.compState = compState;
    this.qryState = qryState;
    // The query state gets the data source table and resolvers before anything is compiled.
    qryState.setLibraries(compState.getDataSourceTable(), compState.getResolvers());
    // The outermost scope holds prolog variables and implicit externals and is never popped.
    scopes.add(new HashMap());
  }

  // ================================================================== SAX

  public void startDocument()
  {
    try
    {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      xqx = f.newDocumentBuilder().newDocument();
      current = xqx;
    }
    catch (Exception e)
    {
      throw new XQException(e);
    }
  }

  public void startElement(String uri, String localName, String qName, Attributes atts)
  {
    // If events start without startDocument, the DOM is created here on the first element.
    if (xqx == null)
      startDocument();
    Element e = xqx.createElementNS(uri, qName);
    for (int i = 0; i < atts.getLength(); i++)
    {
      // An attribute is stored under its local name, or under its qualified name when the parser
      // reports no local name.
      String an = atts.getLocalName(i);
      if (an == null || an.length() == 0)
        an = atts.getQName(i);
      // Namespace declarations are dropped because element names keep their prefixes through
      // createElementNS, and this test also drops any other attribute whose name starts with
      // xmlns.
      if (!atts.getQName(i).startsWith("xmlns"))
        e.setAttribute(an, atts.getValue(i));
    }
    current.appendChild(e);
    current = e;
  }

  public void endElement(String uri, String localName, String qName)
  {
    // The arguments are ignored; the cursor just moves to the parent, which depends on start and
    // end events being balanced.
    current = current.getParentNode();
  }

  public void characters(char[] ch, int start, int length)
  {
    // Text at document level is dropped because a Document node cannot hold text children.
    if (current != null && current != xqx)
      current.appendChild(xqx.createTextNode(new String(ch, start, length)));
  }

  /**
   * The whole module has been read: it is written to the XQueryX outputs set in the
   * configuration, if any, and compiled.
   */
  public void endDocument()
  {
    // Written before compiling, so the XQueryX is output even when compilation then fails.
    writeXQueryX();
    Element root = xqx.getDocumentElement();
    // Only a module root is accepted, and inside it only mainModule and versionDecl, so a library
    // module fails as unsupported.
    if (root == null || !"module".equals(local(root)))
      throw unsupported(root == null ? "" : local(root));
    for (Element c = first(root); c != null; c = nextSibling(c))
      if ("mainModule".equals(local(c)))
        mainModule(c);
      else if (!"versionDecl".equals(local(c)))
        throw unsupported(local(c));
  }

  private void writeXQueryX()
  {
    // Without either writer nothing is serialized.
    if (compState.getPrintWriter() == null && compState.getStringWriter() == null)
      return;
    try
    {
      java.io.StringWriter sw = new java.io.StringWriter();
      javax.xml.transform.Transformer t =
        javax.xml.transform.TransformerFactory.newInstance().newTransformer();
      // The same indented text goes to both writers when both are set.
      t.setOutputProperty(javax.xml.transform.OutputKeys.INDENT, "yes");
      t.transform(new javax.xml.transform.dom.DOMSource(xqx),
                  new javax.xml.transform.stream.StreamResult(sw));
      if (compState.getPrintWriter() != null)
      {
        compState.getPrintWriter().print(sw.toString());
        compState.getPrintWriter().flush();
      }
      if (compState.getStringWriter() != null)
        compState.getStringWriter().write(sw.toString());
    }
    catch (javax.xml.transform.TransformerException e)
    {
      throw new XQException(e);
    }
  }

  // ================================================================== the prepared query's view

  public Expr getExecTree()
  {
    return execTree;
  }

  public QName[] getAllExternalVariables()
  {
    return (QName[])externals.keySet().toArray(new QName[externals.size()]);
  }

  public BindExpr getStaticVariableExpr(QName qn)
  {
    BindExpr b = (BindExpr)externals.get(qn);
    // An unknown name fails with XPST0008 and the detail XQE-0231 naming the variable as $name.
    if (b == null)
      throw new XQException(qryState.getMesg().getMessage0("XPST0008"),
                            qryState.getMesg().getMessage1("XQE-0231",
                                                           "$" + XQueryUtils.getQNameString(qn)));
    return b;
  }

  /**
   * Each setter goes through getStaticVariableExpr, so setting a name the query never declared or
   * referenced throws instead of being ignored.
   */
  public void setNode(QName qn, XMLNode v) { getStaticVariableExpr(qn).setNode(v); }
  public void setString(QName qn, String v) { getStaticVariableExpr(qn).setString(v); }
  public void setFloat(QName qn, float v) { getStaticVariableExpr(qn).setFloat(v); }
  public void setInt(QName qn, int v) { getStaticVariableExpr(qn).setInt(v); }
  public void setBoolean(QName qn, boolean v) { getStaticVariableExpr(qn).setBoolean(v); }
  public void setItem(QName qn, OXMLItem v) { getStaticVariableExpr(qn).setItem(v); }
  public void setSequence(QName qn, OXMLSequence v) { getStaticVariableExpr(qn).setSequence(v); }

  // ================================================================== module and prolog

  private void mainModule(Element m)
  {
    Element prolog = child(m, "prolog");
    if (prolog != null)
    {
      // first the namespaces and the function signatures, so calls may come before bodies
      ArrayList bodies = new ArrayList();
      for (Element d = first(prolog); d != null; d = nextSibling(d))
      {
        String n = local(d);
        if (n.equals("namespaceDecl"))
          qryState.declareNamespace(text(child(d, "prefix")), text(child(d, "uri")));
        else if (n.equals("defaultNamespaceDecl"))
        {
          // Only the category "element" sets the element namespace; any other category sets the
          // namespace used for functionName elements compiled after it.
          if ("element".equals(text(child(d, "defaultNamespaceCategory"))))
            qryState.setDefaultElemNS(text(child(d, "uri")));
          else
            defaultFnNS = text(child(d, "uri"));
        }
        else if (n.equals("functionDecl"))
          bodies.add(functionSignature(d));
      }
      // f walks bodies in the same order the first pass filled it, so the n-th functionDecl gets
      // the n-th FunctionDefn.
      int f = 0;
      for (Element d = first(prolog); d != null; d = nextSibling(d))
      {
        String n = local(d);
        // Variables and function bodies compile in document order, so a varDecl initializer sees
        // only variables declared above it; an unknown name in it errors or becomes external, as
        // varRef decides.
        if (n.equals("varDecl"))
          varDecl(d);
        else if (n.equals("functionDecl"))
          functionBody(d, (FunctionDefn)bodies.get(f++));
        else if (!n.equals("namespaceDecl") && !n.equals("defaultNamespaceDecl"))
          throw unsupported(n);
      }
    }
    Element body = child(m, "queryBody");
    if (body == null)
      throw unsupported("mainModule");
    // Only the first element child of queryBody is compiled.
    execTree = expr(first(body));
  }

  private void varDecl(Element d)
  {
    QName name = qname(child(d, "varName"), "");
    OXMLSequenceType type = typeDeclaration(child(d, "typeDeclaration"));
    Element value = child(d, "varValue");
    // Without varValue the variable is external: a BindExpr placed in externals and in the current
    // scope, which for the prolog is the outermost one.
    if (value == null)
    {
      BindExpr b = new BindExpr(qryState, name, type);
      externals.put(name, b);
      bind(name, b);
      return;
    }
    // The initializer is compiled before the name is bound, so the variable is not in scope inside
    // its own initializer.
    LetExpr let = (type == null) ? new LetExpr(qryState, expr(first(value)), name)
      : new LetExpr(qryState, expr(first(value)), name, type);
    qryState.addPrologVariable(let);
    bind(name, let);
  }

  private FunctionDefn functionSignature(Element d)
  {
    // An unprefixed function name takes defaultFnNS as it stands when the first pass reaches this
    // declaration.
    QName name = qname(child(d, "functionName"), defaultFnNS);
    ArrayList params = new ArrayList();
    Element list = child(d, "paramList");
    if (list != null)
      for (Element p = first(list); p != null; p = nextSibling(p))
        params.add(new Variable(qryState, qname(child(p, "varName"), ""),
                                typeDeclaration(child(p, "typeDeclaration"))));
    FunctionDefn fd = new FunctionDefn(name, (Variable[])params.toArray(new Variable[params.size()]),
                                       typeDeclaration(child(d, "typeDeclaration")));
    // External definitions are rejected after the FunctionDefn is built but before
    // addFunctionDefn, so they are never registered.
    if (child(d, "externalDefinition") != null)
      throw unsupported("external function " + XQueryUtils.getQNameString(name));
    qryState.addFunctionDefn(fd);
    return fd;
  }

  private void functionBody(Element d, FunctionDefn fd)
  {
    // Parameters go into a new innermost scope, so they shadow prolog variables of the same name
    // inside the body only.
    HashMap scope = pushScope();
    Variable[] params = fd.getParameters();
    for (int i = 0; i < params.length; i++)
      scope.put(key(params[i].getVariableQName()), params[i]);
    fd.setFunctionExpr(expr(first(child(d, "functionBody"))));
    popScope();
  }

  // ================================================================== expressions

  /** Compiles one XQueryX expression element. */
  private Expr expr(Element e)
  {
    if (e == null)
      throw unsupported("empty expression");
    String n = local(e);
    // String literals have their references resolved; numeric literals keep their lexical text
    // together with their type.
    if (n.equals("stringConstantExpr"))
      return new ConstantExpr(qryState, references(text(child(e, "value"))));
    if (n.equals("integerConstantExpr"))
      return new ConstantExpr(qryState, text(child(e, "value")), OXMLSequenceType.INTEGER);
    if (n.equals("decimalConstantExpr"))
      return new ConstantExpr(qryState, text(child(e, "value")), OXMLSequenceType.DECIMAL);
    if (n.equals("doubleConstantExpr"))
      return new ConstantExpr(qryState, text(child(e, "value")), OXMLSequenceType.DOUBLE);
    if (n.equals("varRef"))
      return varRef(qname(child(e, "name"), ""));
    if (n.equals("contextItemExpr"))
      return new Dot();
    if (n.equals("sequenceExpr"))
    {
      Expr[] kids = exprs(e);
      // A sequence of one expression is unwrapped; an empty one passes null, the same form a
      // missing else branch gets below.
      if (kids.length == 1)
        return kids[0];
      return new ExprSequence(kids.length == 0 ? null : kids);
    }
    if (n.equals("orOp"))
      return new LogicalOp(LogicalOp.OR, operand(e, 1), operand(e, 2));
    if (n.equals("andOp"))
      return new LogicalOp(LogicalOp.AND, operand(e, 1), operand(e, 2));
    // Lookup order: general comparison, then value comparison. Each returns 0 when the name does
    // not match, and the other helpers below also use 0 for no match.
    int comp = comparison(n);
    if (comp != 0)
      return new GeneralComparison(comp, operand(e, 1), operand(e, 2));
    comp = valueComparison(n);
    if (comp != 0)
      return new RelOp(comp, operand(e, 1), operand(e, 2));
    if (n.equals("isOp"))
      return new OrderComparison(OrderComparison.OrderComparisonTypes.IS, operand(e, 1), operand(e, 2));
    if (n.equals("nodeBeforeOp"))
      return new OrderComparison(OrderComparison.OrderComparisonTypes.LTLT, operand(e, 1), operand(e, 2));
    if (n.equals("nodeAfterOp"))
      return new OrderComparison(OrderComparison.OrderComparisonTypes.GTGT, operand(e, 1), operand(e, 2));
    int arith = arithmetic(n);
    if (arith != 0)
      return new ArithOp(arith, operand(e, 1), operand(e, 2));
    // true marks unary minus and false unary plus.
    if (n.equals("unaryMinusOp"))
      return new UnaryExpr(true, expr(first(child(e, "operand"))));
    if (n.equals("unaryPlusOp"))
      return new UnaryExpr(false, expr(first(child(e, "operand"))));
    if (n.equals("rangeSequenceExpr"))
      return new XQRangeExpr(expr(first(child(e, "startExpr"))), expr(first(child(e, "endExpr"))));
    if (n.equals("unionOp"))
      return new SeqOp(SeqOp.OP_UNION, operand(e, 1), operand(e, 2));
    if (n.equals("intersectOp"))
      return new SeqOp(SeqOp.OP_INTERSECT, operand(e, 1), operand(e, 2));
    if (n.equals("exceptOp"))
      return new SeqOp(SeqOp.OP_EXCEPT, operand(e, 1), operand(e, 2));
    if (n.equals("pathExpr"))
      return path(e);
    if (n.equals("functionCallExpr"))
      return functionCall(e);
    if (n.equals("flworExpr"))
      return flwor(e);
    if (n.equals("ifThenElseExpr"))
    {
      Element els = child(e, "elseClause");
      // A missing else clause compiles to an empty ExprSequence.
      return new Case(expr(first(child(e, "ifClause"))), expr(first(child(e, "thenClause"))),
                      els == null ? new ExprSequence((Expr[])null) : expr(first(els)));
    }
    if (n.equals("quantifiedExpr"))
      return quantified(e);
    if (n.equals("elementConstructor"))
      return elementConstructor(e);
    if (n.equals("computedElementConstructor"))
    {
      Element name = child(e, "tagName");
      Element content = child(e, "contentExpr");
      // The name is either a literal tagName, kept as prefix:local, or a computed tagNameExpr; no
      // contentExpr gives no children.
      return new XMLElem(name == null ? null : prefixed(name),
                         name == null ? expr(first(child(e, "tagNameExpr"))) : null,
                         content == null ? new Expr[0] : new Expr[] { expr(first(content)) },
                         new String[0]);
    }
    if (n.equals("computedAttributeConstructor"))
    {
      Element name = child(e, "tagName");
      Element value = child(e, "valueExpr");
      return new XMLCons(XMLCons.COMPUTED_ATTRIBUTE, name == null ? null : prefixed(name),
                         name == null ? expr(first(child(e, "tagNameExpr"))) : null, null,
                         value == null ? null : new Expr[] { expr(first(value)) });
    }
    if (n.equals("computedTextConstructor"))
      return new XMLCons(XMLCons.COMPUTED_TEXT, null, null, null,
                         new Expr[] { expr(first(child(e, "argExpr"))) });
    if (n.equals("computedCommentConstructor"))
      return new XMLCons(XMLCons.COMPUTED_COMMENT, null, null, null,
                         new Expr[] { expr(first(child(e, "argExpr"))) });
    if (n.equals("computedDocumentConstructor"))
      return new XMLCons(XMLCons.COMPUTED_DOCUMENT, null, null, null,
                         new Expr[] { expr(first(child(e, "argExpr"))) });
    if (n.equals("computedPIConstructor"))
    {
      Element value = child(e, "piValueExpr");
      return new XMLCons(XMLCons.COMPUTED_PI, text(child(e, "piTarget")), null, null,
                         value == null ? null : new Expr[] { expr(first(value)) });
    }
    if (n.equals("instanceOfExpr"))
      return new TypeOp(TypeOp.INSTANCE_OF, expr(first(child(e, "argExpr"))),
                        sequenceType(child(e, "sequenceType")));
    if (n.equals("treatExpr"))
      return new TypeOp(TypeOp.TREAT, expr(first(child(e, "argExpr"))),
                        sequenceType(child(e, "sequenceType")));
    if (n.equals("castExpr") || n.equals("castableExpr"))
    {
      Element st = child(e, "singleType");
      OXMLSequenceType t = atomicType(child(st, "atomicType"));
      // The optional marker lets the target accept the empty sequence by making it zero-or-one.
      if (child(st, "optional") != null)
        t = t.withOccurrence(OXMLSequenceType.OCC_ZERO_OR_ONE);
      return new TypeOp(n.equals("castExpr") ? TypeOp.CAST : TypeOp.CASTABLE,
                        expr(first(child(e, "argExpr"))), t);
    }
    // Ordered and unordered expressions compile to their argument alone, so no ordering mode is
    // recorded.
    if (n.equals("orderedExpr") || n.equals("unorderedExpr"))
      return expr(first(child(e, "argExpr")));
    throw unsupported(n);
  }

  private Expr operand(Element e, int which)
  {
    // 1 selects firstOperand and any other value selects secondOperand.
    return expr(first(child(e, which == 1 ? "firstOperand" : "secondOperand")));
  }

  private Expr[] exprs(Element parent)
  {
    ArrayList l = new ArrayList();
    for (Element c = first(parent); c != null; c = nextSibling(c))
      l.add(expr(c));
    return (Expr[])l.toArray(new Expr[l.size()]);
  }

  private static int comparison(String n)
  {
    // The array index is added to XQueryUtils.EQ; for example greaterThanOp at index 4 gives EQ+4.
    // That is the same code gtOp gets in valueComparison, so the two kinds differ only in whether
    // GeneralComparison or RelOp is built.
    String[] ops = { "equalOp", "notEqualOp", "lessThanOp", "lessThanOrEqualOp",
                     "greaterThanOp", "greaterThanOrEqualOp" };
    for (int i = 0; i < ops.length; i++)
      if (ops[i].equals(n))
        return XQueryUtils.EQ + i;
    return 0;
  }

  private static int valueComparison(String n)
  {
    String[] ops = { "eqOp", "neOp", "ltOp", "leOp", "gtOp", "geOp" };
    for (int i = 0; i < ops.length; i++)
      if (ops[i].equals(n))
        return XQueryUtils.EQ + i;
    return 0;
  }

  private static int arithmetic(String n)
  {
    // The same scheme from XQueryUtils.PLUS; for example idivOp at index 4 gives PLUS+4.
    String[] ops = { "addOp", "subtractOp", "multiplyOp", "divOp", "idivOp", "modOp" };
    for (int i = 0; i < ops.length; i++)
      if (ops[i].equals(n))
        return XQueryUtils.PLUS + i;
    return 0;
  }

  // ------------------------------------------------------------------ variables

  private Expr varRef(QName name)
  {
    Variable v = lookup(name);
    if (v == null)
    {
      // An unresolved name either fails or, when configured, becomes an implicit external in the
      // outermost scope, so later references to the same name reuse that BindExpr.
      if (!compState.isTreatUnknownVarsAsExternal())
        throw new XQException(qryState.getMesg().getMessage0("XPST0008"),
                              qryState.getMesg().getMessage1("XQE-0231",
                                                             "$" + XQueryUtils.getQNameString(name)));
      BindExpr b = new BindExpr(qryState, name, null);
      externals.put(name, b);
      ((HashMap)scopes.get(0)).put(key(name), b);
      v = b;
    }
    // Every reference, including one that created an implicit external, increments the count.
    v.incrementRefCount();
    return new VarExpr(v);
  }

  private Variable lookup(QName name)
  {
    // Searching innermost first makes inner bindings shadow outer ones.
    for (int i = scopes.size() - 1; i >= 0; i--)
    {
      Variable v = (Variable)((HashMap)scopes.get(i)).get(key(name));
      if (v != null)
        return v;
    }
    return null;
  }

  /**
   * Always binds into the innermost scope; binding the same name again in that scope replaces the
   * earlier variable.
   */
  private void bind(QName name, Variable v)
  {
    ((HashMap)scopes.get(scopes.size() - 1)).put(key(name), v);
  }

  private HashMap pushScope()
  {
    HashMap s = new HashMap();
    scopes.add(s);
    return s;
  }

  private void popScope()
  {
    scopes.remove(scopes.size() - 1);
  }

  private static String key(QName q)
  {
    // For example, a QName with namespace urn:a and local part x gives {urn:a}x; the prefix is
    // left out, so two prefixes for one URI find the same variable.
    return "{" + q.getNamespaceURI() + "}" + q.getLocalPart();
  }

  // ------------------------------------------------------------------ paths

  private Expr path(Element e)
  {
    // Steps, primary expressions and their predicate sets are appended in document order.
    XpathExpr path = new XpathExpr();
    boolean first = true;
    for (Element c = first(e); c != null; c = nextSibling(c))
    {
      String n = local(c);
      if (n.equals("rootExpr"))
      {
        // A rootExpr marks the path as rooted and counts as a first step, so a filter after it is
        // never unwrapped.
        path.setRooted(true);
        first = false;
        continue;
      }
      if (!n.equals("stepExpr"))
        throw unsupported(n);
      Element filter = child(c, "filterExpr");
      PredicateSet preds = predicates(child(c, "predicates"));
      if (filter != null)
      {
        Expr primary = expr(first(filter));
        // A path made only of one filter step without predicates is its primary expression; for
        // example a bare variable reference compiles to a VarExpr with no XpathExpr around it.
        if (first && preds == null && nextSibling(c) == null)
          return primary;
        path.addExpr(primary);
        // Predicates on a primary expression are added as their own entry after it.
        if (preds != null)
          path.addExpr(preds);
      }
      else
        path.addStep(axisStep(c, preds));
      first = false;
    }
    return path;
  }

  private PredicateSet predicates(Element p)
  {
    if (p == null)
      return null;
    PredicateSet set = new PredicateSet();
    for (Element c = first(p); c != null; c = nextSibling(c))
      set.addPredicate(new Predicate(expr(c)));
    return set;
  }

  /**
   * The index of a name is the axis code passed to PathStep; for example child is 3,
   * preceding-sibling 11, preceding 10 and self 12.
   */
  private static final String[] AXES = { "ancestor", "ancestor-or-self", "attribute", "child",
    "descendant", "descendant-or-self", "following", "following-sibling", "namespace", "parent",
    "preceding", "preceding-sibling", "self" };

  private PathStep axisStep(Element step, PredicateSet preds)
  {
    String axisName = text(child(step, "xpathAxis"));
    int axis = -1;
    for (int i = 0; i < AXES.length; i++)
      if (AXES[i].equals(axisName))
        axis = i;
    // An unknown axis name is rejected.
    if (axis < 0)
      throw unsupported(axisName + "::");
    // ancestor, ancestor-or-self, following and preceding-sibling are rejected; preceding is
    // accepted and flagged as a reverse axis at the end.
    if (axis == 0 || axis == 1 || axis == 6 || axis == 11)
      throw unsupported(axisName + "::");
    boolean attr = (axis == 2);
    int principal = attr ? Node.ATTRIBUTE_NODE : Node.ELEMENT_NODE;
    // The node test is the element that follows xpathAxis.
    Element test = nextSibling(child(step, "xpathAxis"));
    String n = test == null ? "" : local(test);
    PathStep ps;
    if (n.equals("nameTest"))
    {
      // Unprefixed attribute names get no namespace, while element names get the default element
      // namespace.
      QName q = qname(test, attr ? "" : defaultElemNS());
      ps = new PathStep(axis, q.getLocalPart(), q.getNamespaceURI(), preds);
      ps.setNodeType(principal);
    }
    else if (n.equals("Wildcard"))
    {
      Element a = first(test);
      Element b = nextSibling(a);
      String ns = "*", local = "*";
      // With one child, an NCName sets the local name and the namespace stays *. With two
      // children, a non-empty first NCName is a prefix resolved to the namespace, and a second
      // NCName sets the local name.
      if (b == null)
      {
        if ("NCName".equals(local(a)))
          local = text(a);
      }
      else
      {
        if ("NCName".equals(local(a)) && text(a).length() > 0)
          ns = resolvePrefix(text(a));
        if ("NCName".equals(local(b)))
          local = text(b);
      }
      ps = new PathStep(axis, local, ns, preds);
      ps.setNodeType(principal);
    }
    else
    {
      // Kind tests carry no name, and only the test element's local name chooses the node kind.
      ps = new PathStep(axis, null, null, preds);
      if (n.equals("anyKindTest"))
        ps.setAnyNode(true);
      else if (n.equals("textTest"))
        ps.setNodeType(Node.TEXT_NODE);
      else if (n.equals("commentTest"))
        ps.setNodeType(Node.COMMENT_NODE);
      else if (n.equals("piTest"))
        ps.setNodeType(Node.PROCESSING_INSTRUCTION_NODE);
      else if (n.equals("documentTest"))
        ps.setNodeType(Node.DOCUMENT_NODE);
      else if (n.equals("elementTest") || n.equals("attributeTest"))
      {
        ps.setNodeType(n.equals("elementTest") ? Node.ELEMENT_NODE : Node.ATTRIBUTE_NODE);
        Element name = first(test);
        // A name other than * gives a step on that name; otherwise the step matches any name in
        // any namespace.
        if (name != null && first(name) != null && !"*".equals(text(first(name))))
        {
          QName q = qname(first(name), n.equals("elementTest") ? defaultElemNS() : "");
          ps = new PathStep(axis, q.getLocalPart(), q.getNamespaceURI(), preds);
          ps.setNodeType(n.equals("elementTest") ? Node.ELEMENT_NODE : Node.ATTRIBUTE_NODE);
        }
        else
          ps = new PathStep(axis, "*", "*", preds);
        ps.setNodeType(n.equals("elementTest") ? Node.ELEMENT_NODE : Node.ATTRIBUTE_NODE);
      }
      else
        throw unsupported(n);
    }
    // Using the preceding axis is recorded in the compile state.
    if (axis == 10)
      compState.setHasRevAxis(true);
    return ps;
  }

  private String defaultElemNS()
  {
    // An empty default element namespace is passed as "" rather than what getDefaultElemNS holds.
    return qryState.emptyDefaultElemNS() ? "" : qryState.getDefaultElemNS();
  }

  // ------------------------------------------------------------------ functions

  private Expr functionCall(Element e)
  {
    QName name = qname(child(e, "functionName"), defaultFnNS);
    Expr[] args = exprs(child(e, "arguments"));
    // fn:doc and fn:collection with exactly one argument become Document nodes tied to the base
    // URI. Every other call becomes a FunctionCall that is registered in the query state with its
    // name and argument count.
    if (FN.equals(name.getNamespaceURI()) && args.length == 1
        && (name.getLocalPart().equals("doc") || name.getLocalPart().equals("collection")))
      return new Document(name.getLocalPart(), qryState.getBaseURI(), args[0]);
    FunctionCall call = new FunctionCall(args);
    qryState.addFunctionCall(call, name, args.length);
    return call;
  }

  // ------------------------------------------------------------------ FLWOR and quantifiers

  private Expr flwor(Element e)
  {
    // The FLWOR's variables live in this scope and stop being visible once it is popped at the
    // end.
    pushScope();
    NodeSource src = null;
    Scan lastScan = null;
    ArrayList lets = new ArrayList();
    Expr where = null;
    Element orderBy = null;
    Expr ret = null;
    for (Element c = first(e); c != null; c = nextSibling(c))
    {
      String n = local(c);
      if (n.equals("forClause"))
      {
        for (Element item = first(c); item != null; item = nextSibling(item))
        {
          Element binding = child(item, "typedVariableBinding");
          // The source expression is compiled before the variable is bound, so a same-named
          // variable inside it refers to the outer binding.
          Expr in = expr(first(child(item, "forExpr")));
          Variable v = new Variable(qryState, qname(child(binding, "varName"), ""),
                                    typeDeclaration(child(binding, "typeDeclaration")));
          Element posBinding = child(item, "positionalVariableBinding");
          VarExpr pos = null;
          if (posBinding != null)
          {
            // The positional variable's name is read directly from positionalVariableBinding, and
            // it is bound before the for variable.
            Variable pv = new Variable(qryState, qname(posBinding, ""));
            bind(pv.getVariableQName(), pv);
            pos = new VarExpr(pv);
          }
          bind(v.getVariableQName(), v);
          // Lets gathered since the previous for clause attach to that clause's scan before the
          // new scan starts. For example, with for $a in A let $b := f($a) for $c in C, the
          // LetExpr of $b goes on the scan of $a, and the scan of $c starts with none.
          if (lastScan != null)
            attachLets(lastScan, lets);
          lastScan = new Scan(in, new VarExpr(v), pos);
          // Each further for clause nests as NLJ(src, scan), so two for clauses give NLJ(Scan $a,
          // Scan $b).
          src = (src == null) ? lastScan : new NLJ(src, lastScan);
        }
      }
      else if (n.equals("letClause"))
      {
        // Without a preceding for clause, a one-tuple scan over a constant with an unnamed
        // variable is created.
        if (lastScan == null)
        {
          // a FLWOR that starts with let runs its clauses once, over one tuple
          lastScan = new Scan(new ConstantExpr(qryState, ""), new VarExpr(new Variable(qryState)));
          src = lastScan;
        }
        for (Element item = first(c); item != null; item = nextSibling(item))
        {
          Element binding = child(item, "typedVariableBinding");
          QName name = qname(child(binding, "varName"), "");
          OXMLSequenceType t = typeDeclaration(child(binding, "typeDeclaration"));
          Expr value = expr(first(child(item, "letExpr")));
          LetExpr let = (t == null) ? new LetExpr(qryState, value, name)
            : new LetExpr(qryState, value, name, t);
          lets.add(new VarExpr(let));
          bind(name, let);
        }
      }
      else if (n.equals("whereClause"))
        where = expr(first(c));
      else if (n.equals("orderByClause"))
        orderBy = c;
      else if (n.equals("returnClause"))
        ret = expr(first(c));
      else
        throw unsupported(n);
    }
    // Remaining lets attach to the last scan; with neither for nor let clauses lastScan and src
    // stay null.
    attachLets(lastScan, lets);
    NodeSource top;
    // Without order by, FilterProject applies where to each tuple and produces the return
    // expression through an unnamed LetExpr.
    if (orderBy == null)
      top = new FilterProject(src, where, new VarExpr(new LetExpr(qryState, ret)));
    else
    {
      ArrayList keys = new ArrayList();
      BitSet descending = new BitSet();
      BitSet emptyGreatest = new BitSet();
      ArrayList collations = new ArrayList();
      boolean anyCollation = false;
      for (Element spec = first(orderBy); spec != null; spec = nextSibling(spec))
      {
        // i is the key's position, and it also indexes the descending and emptyGreatest bits.
        int i = keys.size();
        keys.add(expr(first(child(spec, "orderByExpr"))));
        Element mod = child(spec, "orderModifier");
        // Keys without a collation get the string "null"; the collation array is passed only when
        // at least one key names a collation.
        String coll = "null";
        if (mod != null)
        {
          if ("descending".equals(text(child(mod, "orderingKind"))))
            descending.set(i);
          if ("empty greatest".equals(text(child(mod, "emptyOrderingMode"))))
            emptyGreatest.set(i);
          if (child(mod, "collation") != null)
          {
            coll = text(child(mod, "collation"));
            anyCollation = true;
          }
        }
        collations.add(coll);
      }
      SortNS sort = new SortNS(src, (Expr[])keys.toArray(new Expr[keys.size()]),
                               new Expr[] { ret }, descending, emptyGreatest,
                               anyCollation ? (String[])collations.toArray(new String[collations.size()])
                               : null, false, new VarExpr(new Variable(qryState)));
      // With order by, the where clause becomes the sort's filter rather than a separate
      // FilterProject.
      sort.setFilter(where);
      top = sort;
    }
    popScope();
    return new FLWR(top);
  }

  private void attachLets(Scan scan, ArrayList lets)
  {
    if (scan == null || lets.isEmpty())
      return;
    scan.setLetExprs((VarExpr[])lets.toArray(new VarExpr[lets.size()]));
    // Clearing the list keeps the same lets from being attached to a second scan.
    lets.clear();
  }

  /**
   * some $x in S satisfies P is true when a tuple passes P; every ... satisfies P is true when
   * none fails it.
   */
  private Expr quantified(Element e)
  {
    // Any quantifier text other than "every" is treated as some.
    boolean every = "every".equals(text(child(e, "quantifier")));
    pushScope();
    NodeSource src = null;
    for (Element c = first(e); c != null; c = nextSibling(c))
      if (local(c).equals("quantifiedExprInClause"))
      {
        Element binding = child(c, "typedVariableBinding");
        Expr in = expr(first(child(c, "sourceExpr")));
        Variable v = new Variable(qryState, qname(child(binding, "varName"), ""),
                                  typeDeclaration(child(binding, "typeDeclaration")));
        bind(v.getVariableQName(), v);
        // Each in-clause is bound before the next source is compiled, so later sources can use
        // earlier variables; several clauses nest as NLJ as in flwor.
        Scan s = new Scan(in, new VarExpr(v));
        src = (src == null) ? s : new NLJ(src, s);
      }
    // The predicate is compiled while the quantifier's variables are in scope, and the scope is
    // popped right after.
    Expr pred = expr(first(child(e, "predicateExpr")));
    popScope();
    // every $x in S satisfies P becomes not(exists a tuple where not P). For example, with S = (1,
    // 2) and P = $x > 0, no tuple fails P, so exists is false and the result is true.
    if (every)
      pred = new LogicalOp(LogicalOp.NOT, pred);
    // Only whether any tuple passes matters; the constant returned per tuple is never looked at.
    Expr ret = new ConstantExpr(qryState, "");
    Expr found = new oracle.xquery.exec.Exists(
      new FLWR(new FilterProject(src, pred, new VarExpr(new LetExpr(qryState, ret)))));
    return every ? new LogicalOp(LogicalOp.NOT, found) : found;
  }

  // ------------------------------------------------------------------ constructors

  private Expr elementConstructor(Element e)
  {
    String name = prefixed(child(e, "tagName"));
    ArrayList kids = new ArrayList();
    // ns holds the namespace declarations as flat prefix and URI pairs, with "" as the prefix of a
    // default namespace declaration.
    String[] ns = new String[0];
    String[] outer = ns;
    Element attrs = child(e, "attributeList");
    if (attrs != null)
    {
      // namespace declarations first, so the names after them resolve; they hold inside this
      // constructor only
      ArrayList decls = new ArrayList();
      for (Element a = first(attrs); a != null; a = nextSibling(a))
        if (local(a).equals("namespaceDeclaration"))
        {
          Element p = child(a, "prefix");
          decls.add(p == null ? "" : text(p));
          decls.add(text(child(a, "uri")));
        }
      ns = (String[])decls.toArray(ns);
      // The declarations are in force while the attributes and content compile; the returned outer
      // array is handed back to declareNamespaces once the content is compiled.
      outer = XMLElem.declareNamespaces(qryState, ns);
      for (Element a = first(attrs); a != null; a = nextSibling(a))
        if (local(a).equals("attributeConstructor"))
        {
          String an = prefixed(child(a, "attributeName"));
          Element lit = child(a, "attributeValue");
          Expr[] value;
          if (lit != null)
            value = new Expr[] { new ConstantExpr(qryState, text(lit)) };
          else
          {
            Element v = first(child(a, "attributeValueExpr"));
            // An attribute value expression written as a sequenceExpr is split into its parts; any
            // other expression is used on its own.
            value = "sequenceExpr".equals(local(v)) ? exprs(v) : new Expr[] { expr(v) };
          }
          kids.add(new XMLCons(XMLCons.XML_ATTRIBUTE, an, null, null, value));
        }
    }
    Element content = child(e, "elementContent");
    if (content != null)
      for (Element c = first(content); c != null; c = nextSibling(c))
        kids.add(expr(c));
    // Without an attributeList, outer is the empty array, so this call passes no declarations.
    XMLElem.declareNamespaces(qryState, outer);
    return new XMLElem(name, null, (Expr[])kids.toArray(new Expr[kids.size()]), ns);
  }

  // ------------------------------------------------------------------ types

  private OXMLSequenceType typeDeclaration(Element d)
  {
    // No declaration gives null, which callers pass on as an undeclared type.
    return (d == null) ? null : sequenceType(d);
  }

  /** The type of a sequenceType or typeDeclaration element. */
  private OXMLSequenceType sequenceType(Element st)
  {
    Element item = first(st);
    // A missing item or a voidSequenceType is the empty sequence.
    if (item == null || "voidSequenceType".equals(local(item)))
      return OXMLSequenceType.EMPTY_SEQUENCE;
    OXMLSequenceType t;
    String n = local(item);
    // anyItemType becomes item() with an occurrence of exactly one; the occurrence indicator below
    // may widen it.
    if (n.equals("atomicType"))
      t = atomicType(item);
    else if (n.equals("anyItemType"))
      t = OXMLSequenceType.ITEM_ONE_OR_MORE.withOccurrence(OXMLSequenceType.OCC_ONE);
    else
    {
      int kind;
      if (n.equals("anyKindTest")) kind = 0;
      else if (n.equals("elementTest")) kind = Node.ELEMENT_NODE;
      else if (n.equals("attributeTest")) kind = Node.ATTRIBUTE_NODE;
      else if (n.equals("textTest")) kind = Node.TEXT_NODE;
      else if (n.equals("commentTest")) kind = Node.COMMENT_NODE;
      else if (n.equals("piTest")) kind = Node.PROCESSING_INSTRUCTION_NODE;
      else if (n.equals("documentTest")) kind = Node.DOCUMENT_NODE;
      else
        throw unsupported(n);
      QName name = null;
      Element nameEl = first(item);
      // An element or attribute test naming something other than * carries that name; element
      // names get the default element namespace.
      if (nameEl != null && first(nameEl) != null && !"*".equals(text(first(nameEl))))
        name = qname(first(nameEl), kind == Node.ELEMENT_NODE ? defaultElemNS() : "");
      t = OXMLSequenceType.createNodeType(null, name, kind, false, OXMLSequenceType.OCC_ONE);
    }
    Element oi = nextSibling(item);
    // "?" gives zero-or-one, "+" one-or-more, and any other text zero-or-more; without an
    // indicator the type stays exactly one.
    if (oi != null && "occurrenceIndicator".equals(local(oi)))
    {
      String o = text(oi);
      t = t.withOccurrence(o.equals("?") ? OXMLSequenceType.OCC_ZERO_OR_ONE
                           : o.equals("+") ? OXMLSequenceType.OCC_ONE_OR_MORE
                           : OXMLSequenceType.OCC_ZERO_OR_MORE);
    }
    return t;
  }

  private OXMLSequenceType atomicType(Element a)
  {
    // Unprefixed type names resolve to the XML Schema namespace, but getAtomicType looks up the
    // local part only, so the namespace does not change which type is found.
    QName q = qname(a, XS);
    OXMLSequenceType t = OXMLSequenceType.getAtomicType(q.getLocalPart());
    // An unknown type name fails with XPST0008 and the detail XQE-0237.
    if (t == null)
      throw new XQException(qryState.getMesg().getMessage0("XPST0008"),
                            qryState.getMesg().getMessage1("XQE-0237", XQueryUtils.getQNameString(q)));
    return t;
  }

  // ------------------------------------------------------------------ names and DOM helpers

  /** The QName written in e (local part as text, prefix attribute); no prefix gives defaultNS. */
  private QName qname(Element e, String defaultNS)
  {
    // DOM getAttribute returns "" for a missing attribute, so an element without prefix takes
    // defaultNS; a prefixed name is resolved and keeps its prefix.
    String prefix = e.getAttribute("prefix");
    String local = text(e);
    if (prefix.length() == 0)
      return new QName(defaultNS == null ? "" : defaultNS, local);
    return new QName(resolvePrefix(prefix), local, prefix);
  }

  /** The name written in e as prefix:local. */
  private String prefixed(Element e)
  {
    // The prefix is kept as written and not resolved.
    String prefix = e.getAttribute("prefix");
    return prefix.length() == 0 ? text(e) : prefix + ":" + text(e);
  }

  private String resolvePrefix(String prefix)
  {
    // An undeclared prefix fails with XPST0081 and the detail XQE-0501 naming the prefix.
    String uri = qryState.resolveNamespacePrefix(prefix);
    if (uri == null)
      throw new XQException(qryState.getMesg().getMessage0("XPST0081"),
                            qryState.getMesg().getMessage1("XQE-0501", prefix));
    return uri;
  }

  /**
   * A string literal's text with its entity and character references replaced; the parser
   * leaves them in the XQueryX as written.
   */
  private static String references(String s)
  {
    // Only the five named entities and decimal or hex character references are replaced; any other
    // & text stays as written. For example a&lt;b&#x41; becomes a<bA.
    if (s.indexOf('&') < 0)
      return s;
    java.util.regex.Matcher m =
      java.util.regex.Pattern.compile("&(lt|gt|amp|quot|apos|#x[0-9a-fA-F]+|#[0-9]+);").matcher(s);
    StringBuffer sb = new StringBuffer();
    while (m.find())
    {
      String r = m.group(1);
      String c = r.equals("lt") ? "<" : r.equals("gt") ? ">" : r.equals("amp") ? "&"
        : r.equals("quot") ? "\"" : r.equals("apos") ? "'"
        : new String(Character.toChars(r.startsWith("#x") ? Integer.parseInt(r.substring(2), 16)
                                                           : Integer.parseInt(r.substring(1))));
      // quoteReplacement keeps a $ or backslash produced from a reference literal instead of being
      // read as group syntax.
      m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(c));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  /**
   * Returns the exception rather than throwing it, so callers write throw unsupported(...) and
   * each branch visibly ends.
   */
  private XQException unsupported(String what)
  {
    return new XQException(qryState.getMesg().getMessage0("XPST0003"),
                           qryState.getMesg().getMessage1("XQE-0320", what));
  }

  private static String local(Node n)
  {
    // Falls back to the node name when the node has no local name.
    return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
  }

  private static Element first(Node n)
  {
    // Skips text nodes, such as whitespace between elements, and accepts null so chained lookups
    // on missing elements give null.
    if (n == null)
      return null;
    for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
      if (c.getNodeType() == Node.ELEMENT_NODE)
        return (Element)c;
    return null;
  }

  private static Element nextSibling(Node n)
  {
    if (n == null)
      return null;
    for (Node c = n.getNextSibling(); c != null; c = c.getNextSibling())
      if (c.getNodeType() == Node.ELEMENT_NODE)
        return (Element)c;
    return null;
  }

  /**
   * The first element child with the given local name, or null.
   */
  private static Element child(Node n, String name)
  {
    for (Element c = first(n); c != null; c = nextSibling(c))
      if (name.equals(local(c)))
        return c;
    return null;
  }

  private static String text(Node n)
  {
    // A missing element reads as "", and getTextContent joins the text of all descendants.
    return n == null ? "" : n.getTextContent();
  }
}
