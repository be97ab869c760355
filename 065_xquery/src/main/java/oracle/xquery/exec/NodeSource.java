/*
 * Serves as the base for the nodes of a query's node-source tree, where each node holds child
 * sources, an optional filter, let bindings and an output variable. The normalize, optimize, SQL
 * and XML passes recurse through the kids array and store whatever each child returns in its slot,
 * so a pass may swap in new nodes. EvaluateFilter binds the let variables before it tests the
 * filter, so the filter can read them. toXML output and fromXML input share the FILTER and OUT_VAR
 * tags, so a tree can be written out and rebuilt.
 */
package oracle.xquery.exec;

import java.util.List;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.FSType;
import oracle.xquery.XQException;
import oracle.xquery.parser.XQXGen;

import org.w3c.dom.NodeList;

public abstract class NodeSource
  implements ConvertXML
{
  /**
   * Child sources in array order; setKids points each child's parent back at this node, and null
   * means no children.
   */
  NodeSource[]     kids;    // for joins, etc.
  NodeSource       parent;  // the parent that should get the current node.
  Expr             filter;  
  VarExpr[]        letExprs;
  Object           iterState;
  VarExpr          outVar;

  /**
   * Every element built by toXMLDefault and toXMLOutput comes from this one shared document, so
   * the nodes can be appended to each other.
   */
  static final XMLDocument getDoc(){
      return Expr.getDoc();
  }


  /**
   * Every constructor and fromXML go through here, and it always overwrites outVar, so passing
   * null clears any output variable.
   */
  private void setup(NodeSource[] k, VarExpr outVr)
  {
    outVar = outVr;

    setKids(k);
  }

  protected void setKids(NodeSource[] k)
  {
    this.kids = k;

    if (this.kids != null)
    {
      for (int i = 0; i < kids.length; i++)
      {
        // A null array is accepted and leaves no kids, but each element must be non-null because
        // its parent is set here.
        kids[i].parent = this;
      }
    }
  }

  public void toSql(XQXGen sqlGen)
  {
    throw new XQException("toSql not implemented");
  }

  /**
   * Emits each kid's SQL in array order, and nothing when there are no kids; the base toSql throws
   * XQException, so each kid reached here must override it.
   */
  public void toSqlDefault(XQXGen sqlGen)
  {
    if (kids == null)
    {
      return;
    }

    for (int i = 0; i < kids.length; i++)
    {
      kids[i].toSql(sqlGen);
    }
  }
  
  /**
   * Wraps the filter's SQL in a where element; with no filter nothing is written, not even an
   * empty where.
   */
  public final void toSqlFilter(XQXGen sqlGen)
  {
    if (filter == null)
    {
      return;
    }

    sqlGen.startElement("where");
    filter.toSql(sqlGen);
    sqlGen.endElement("where");
  }
  
  public abstract XMLNode toXML();

  /**
   *  Helper function for toXML methods.
   *  Copies filters, let expressions, and kids, if any.
   *  Note that the assumption is made that the new XML element has 
   *  already been created from subclass of NodeSource.
   */
  public final void toXMLDefault(XMLElement newNode)
  {
    // create the kids.
    ConvertXMLUtils.toXMLKids( getDoc(), newNode, kids );

    // create a filter, if there is one.
    if ( filter != null )
    {
      XMLNode filterNode = 
        ConvertXMLUtils.toXMLAndTag( getDoc(), filter, "FILTER" );
        newNode.appendChild( filterNode );  
    }

    if (letExprs != null)
    {
      XMLElement lets = (XMLElement) getDoc().createElement("LET_EXPRESSIONS");
      for (int i = 0; i < letExprs.length; i++)
      {
        XMLNode lt = letExprs[i].var.DefinitionToXML();
        lets.appendChild(lt);
      }
      newNode.appendChild(lets);
    }
  }

  /**
   *  Helper function for toXML methods that output something.
   *  Note that the assumption is made that the new XML element has 
   *  already been created from subclass of NodeSource.
   */
  public final void toXMLOutput(XMLElement newNode)
  {
    // With no output variable no OUT_VAR element is written, so fromXML later finds none to read.
    if (outVar == null)
    {
      return;
    }

    XMLElement output = 
       (XMLElement) getDoc().createElement("OUT_VAR");
    output.appendChild( outVar.var.DefinitionToXML() );
    newNode.appendChild( output );
  }

  /**
   *  Rebuilds this node source from its XML definition.
   */
  public ConvertXML DefinitionFromXML(XMLElement node){
      return fromXML(node);
  }
  public ConvertXML fromXML(XMLElement node)
  {
    // Child elements are rebuilt first, and each must be a NodeSource or the cast below throws
    // ClassCastException.
    ConvertXML[] k1 = ConvertXMLUtils.fromXMLKids( this, node );
    if (k1 != null && k1.length > 0){
       int l = k1.length;
       NodeSource[] _kids = new NodeSource[l];
       for ( int i = 0; i < l; i++ )
       {
         _kids[i] = (NodeSource) k1[i];
       }
       // setup also sets outVar to null, which is why OUT_VAR is read only after this step; with
       // no kids setup is skipped, and kids and outVar keep their earlier values.
       setup( _kids, null );
    }

    ConvertXML fltr = ConvertXMLUtils.fromXMLUntag( node, "FILTER" );
    this.filter = (Expr) fltr;

    // create the output variable expression.
    NodeList nl = node.getChildrenByTagName("OUT_VAR");
    // Only the first OUT_VAR element counts, and its first child must be the variable definition
    // that toXMLOutput wrote.
    if (nl != null && nl.getLength() > 0)
    {
      XMLElement outputVar = (XMLElement) nl.item(0);
      this.outVar =  (VarExpr)
          ConvertXMLUtils.createFromXML( (XMLElement) outputVar.getFirstChild(), true);
    }

    return this;
  }


  /**
   * Builds the kids array for the one- and two-child constructors; null elements pass through here
   * but would fail in setKids.
   */
  public static NodeSource[] createArray(NodeSource ns1)
  {
    NodeSource[] ns = new NodeSource[1];
    ns[0] = ns1;
    return ns;
  }

  public static NodeSource[] createArray(NodeSource ns1, NodeSource ns2)
  {
    NodeSource[] ns = new NodeSource[2];
    ns[0] = ns1;
    ns[1] = ns2;
    return ns;
  }

  public static NodeSource[] createArray(NodeSource ns1, NodeSource ns2,
                                                        NodeSource ns3)
  {
    NodeSource[] ns = new NodeSource[3];
    ns[0] = ns1;
    ns[1] = ns2;
    ns[2] = ns3;
    return ns;
  }


  public boolean Trace()
  {
    return false;
  }


  public abstract NodeSourceIterator getNSIterator(QueryState ctx);


  NodeSource()
  {
    setup(null, null);
  }


  NodeSource(VarExpr outVr)
  {
    setup(null, outVr);
  }


  NodeSource(NodeSource[] k, VarExpr outVr)
  {
    setup(k, outVr);
  }


  NodeSource(NodeSource k, VarExpr outVr)
  {
    setup(createArray(k), outVr);
  }


  NodeSource(NodeSource k1, NodeSource k2, VarExpr outVr)
  {
    setup(createArray(k1, k2), outVr);
  }


  public final void setFilter(Expr f1)
  {
    filter = f1;
  }


  public Expr getFilter()
  {
    return filter;
  }


  public final void setLetExprs(VarExpr[] f)
  {
    letExprs = f;
  }


  public VarExpr[] getLetExprs()
  {
    return letExprs;
  }


  public final VarExpr getOutVariable()
  {
    return outVar;
  }

  public final void setOutVarExpr(VarExpr v)
  {
    outVar = v;
  }

  /**
   * Lets are bound first even when there is no filter, so they are current for whatever runs next;
   * without a filter every node is accepted, and otherwise the filter's result is reduced to its
   * effective boolean value.
   */
  public final boolean EvaluateFilter(QueryState ctx)
  {
    EvaluateLets(ctx);

    if (filter == null)
    {
      return true;
    }
    else
    {
      return XQueryUtils.effectiveBoolValue(filter.Evaluate(ctx));
    }
  }

  public final void EvaluateLets(QueryState ctx)
  {
    if (letExprs == null)
    {
      return;
    }

    for (int i = 0; i < letExprs.length; i++)
    {
      // The var of each let entry must be a LetExpr, or this cast throws ClassCastException.
      LetExpr lt = (LetExpr) letExprs[i].var;
      lt.setLetValue(ctx, true);
    }
  }

  /**
   * Passes run over kids, then lets, then the filter, then the output variable, and each stores
   * the returned expression, so any part may be replaced by a new object.
   */
  public NodeSource optimize(OptimizeContext ctx)
  {
    optimizeKids(ctx);
    optimizeLets(ctx);
    optimizeFilter(ctx);
    optimizeOutput(ctx);

    return this;
  }

  public void optimizeKids(OptimizeContext ctx)
  {
    if (kids != null)
    {
      for (int i = 0; i < kids.length; i++)
      {
        kids[i] = kids[i].optimize(ctx);
      }
    }
  }

  public void optimizeFilter(OptimizeContext ctx)
  {
    if (filter != null)
    {
      filter = filter.optimize(ctx);
    }
  }

  public void optimizeOutput(OptimizeContext ctx)
  {
    if (outVar != null)
    {
      outVar = (VarExpr) outVar.optimize(ctx);
    }
  }


  public void optimizeLets(OptimizeContext ctx)
  {
    if (letExprs != null)
    {
      for (int i = 0; i < letExprs.length; i++)
      {
        letExprs[i] = (VarExpr) letExprs[i].optimize(ctx);
      }
    }
  }

  public NodeSource normalize()
  {
    normalizeKids();
    normalizeLets();
    normalizeFilter();
    normalizeOutput();

    return this;
  }

  public void normalizeKids()
  {
    if (kids != null)
    {
      for (int i = 0; i < kids.length; i++)
      {
        kids[i] = kids[i].normalize();
      }
    }
  }

  public void normalizeFilter()
  {
    if (filter != null)
    {
      filter = filter.normalize();
    }
  }

  public void normalizeOutput()
  {
    if (outVar != null)
    {
      outVar = (VarExpr) outVar.normalize();
    }
  }


  public void normalizeLets()
  {
    if (letExprs != null)
    {
      for (int i = 0; i < letExprs.length; i++)
      {
        letExprs[i] = (VarExpr) letExprs[i].normalize();
      }
    }
  }

  /**
   * Adds only the kids' dependencies to v; this node's own filter, lets and output variable add
   * nothing here.
   */
  public void getDependencies(List v)
  {
    if (kids != null)
    {
      for (int i = 0; i < kids.length; i++)
      {
        kids[i].getDependencies(v);
      }
    }
  }
  
  FSType staticTypeChecking(StaticTypingVisitor stv)
  {
    return null;
  }
}
