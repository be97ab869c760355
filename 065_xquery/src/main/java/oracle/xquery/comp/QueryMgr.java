/*
 * Records a BitSet of dependencies for each query node source and each expression, through one
 * shared static instance that the static register and getDependencies methods forward to. Entries
 * live in synchronized weak maps keyed by the node or expression. Registering a node that has an
 * output variable also folds the node's own id and its dependencies into that variable's entry, so
 * the variable must be registered before the node.
 */
package oracle.xquery.comp;

import java.util.BitSet;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.xquery.XQException;
import oracle.xquery.exec.Expr;
import oracle.xquery.exec.NodeSource;
import oracle.xquery.exec.VarExpr;

public class QueryMgr
{
  // Map<NodeSource,NodeInfo>, weak on the node so an entry goes when its query is dropped
  Map nodeInfo;
  // Map<Expr,ExprInfo>, weak on the expression in the same way
  Map exprInfo;

  /**
   * The shared instance behind the static methods; constructing another QueryMgr gives it separate
   * maps.
   */
  static QueryMgr qryMgr = new QueryMgr();


  public QueryMgr()
  {
    nodeInfo = Collections.synchronizedMap(new WeakHashMap());
    exprInfo = Collections.synchronizedMap(new WeakHashMap());
  }

  public BitSet getDeplist(NodeSource ns)
  {
    NodeInfo nInfo = (NodeInfo) nodeInfo.get(ns);
    if (nInfo == null) {
      // Lookups throw instead of returning null, so a node or expression must be registered before
      // its dependencies are asked for.
      throw new XQException("Invalid node "+ns.toString());
    }
    return nInfo.deps;
  }

  public BitSet getDeplist(Expr expr)
  {
    ExprInfo eInfo = (ExprInfo) exprInfo.get(expr);
    if (eInfo == null) {
      throw new XQException("Invalid expression "+expr.toString());
    }
    return eInfo.deps;
  }

  public void registerExpr(Expr expr,
                             BitSet deps)
  {
    // A second registration of the same key is rejected instead of overwriting the first.
    if (exprInfo.get(expr) != null) {
      throw new XQException("Duplicate entry for expression "+expr.toString());
    }
    ExprInfo eInfo = new ExprInfo(deps);

    exprInfo.put(expr, eInfo);
  }

  public void registerNode(NodeSource ns,
                             BitSet deps)
  {
    if (nodeInfo.get(ns) != null) {
      throw new XQException("Duplicate entry for node "+ns.toString());
    }
    NodeInfo nInfo = new NodeInfo(deps);
    // If this nodesource has an output variable,
    // then make this node depend on it
    VarExpr outVar = ns.getOutVariable();
    if (outVar != null) {
      ExprInfo eInfo = (ExprInfo)exprInfo.get(outVar);
      if (eInfo == null) {
        throw new XQException("No entry for variable "+outVar.toString());
      }
      // Changes the BitSet the variable was registered with in place. For example, if the node is
      // the first NodeInfo created (id 0) with deps {3}, the variable's set gains bits 0 and 3.
      eInfo.deps.set(nInfo.nodeId);
      eInfo.deps.or(deps);
    }
    nodeInfo.put(ns, nInfo);
  }

  public static BitSet getDependencies(NodeSource ns)
  {
    return qryMgr.getDeplist(ns);
  }

  public static BitSet getDependencies(Expr expr)
  {
    return qryMgr.getDeplist(expr);
  }

  public static void register(NodeSource ns, BitSet deps)
  {
    qryMgr.registerNode(ns, deps);
  }

  public static void register(Expr expr, BitSet deps)
  {
    qryMgr.registerExpr(expr, deps);
  }

  private static class NodeInfo
  {
    /**
     * The counter is static, so ids count up from 0 across all QueryMgr instances for as long as
     * the class is loaded.
     */
    static int id=0;
    int nodeId;
    BitSet deps;

    NodeInfo(BitSet deps)
    {
      this.deps = deps;
      this.nodeId = id++;
    }
  }

  private static class ExprInfo
  {
    BitSet deps;

    ExprInfo(BitSet deps)
    {
      this.deps = deps;
    }
  }

}
