/*
 * Builds a two-way dependency map over a diff result tree. Seekers are registered per result-set
 * class. analyseDependencies then walks every changed node of the root, asks the matching seeker
 * what that node depends on, and records each pair in both directions, and the getters read that
 * map. Seekers must be registered before the walk, since only pairs found during it are recorded.
 */
package oracle.ideimpl.db.transfer.reconcile;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.ide.util.ModelUtil;
import oracle.ideimpl.db.transfer.TransferUtil;
import oracle.javatools.db.diff.DiffContext;
import oracle.javatools.db.diff.DiffEngine;
import oracle.javatools.db.diff.ResultSet;

public class DependancyManager {
  public static final String DEPENDANCY_DIRECTION_ADD = "add";
  public static final String DEPENDANCY_DIRECTION_REVERT = "revert";
  
  private DiffContext m_diffContext;
  private ResultSet m_root;
  private String m_dependency_direction;


  private HashMap m_dependancies; //Map of all the dependancies (Sets) keyed on the resultset.
  private HashMap m_seekers; //Map of registered seekers

  private void initialize() {
    m_dependancies = new HashMap();
    m_seekers = new HashMap();
  }

  public DependancyManager(DiffContext diffContext) {
    initialize();
    m_diffContext = diffContext;
    m_root = diffContext.getResult();
  }

  public void registerDependancySeeker(Class seekerClass, DependancySeeker ds) {
    m_seekers.put(seekerClass, ds);
  }
  
  public void analyseDependencies() {
    if (m_root != null) {
      walker(null, m_root);
    }
  }

  /**
   * A null or empty type returns the targets of every entry; otherwise only entries whose
   * direction equals type are returned. An unknown key gives an empty set, never null.
   */
  private Set getDependancies(ResultSet resultSet, String type) {
    Set allDependancies = (Set)m_dependancies.get(resultSet);
    HashSet result = new HashSet();
    if (allDependancies == null) {
      return result;
    }
    for(Iterator i = allDependancies.iterator(); i.hasNext(); ){
      Dependancy d = (Dependancy)i.next();
      if (ModelUtil.hasLength(type) && !d.getDirection().equals(type)){
        continue;
      }
      result.add(d.getResultSet());
    }
    return result;
  }
 
  public Set getRevertDependancies(ResultSet resultSet){
    return getDependancies(resultSet, DEPENDANCY_DIRECTION_ADD);
  }

  /**
   * Returns what the node itself depends on, which are the seeker's results; in the example above,
   * this returns {C} for I.
   */
  public Set getAddDependancies(ResultSet resultSet){
    return getDependancies(resultSet, DEPENDANCY_DIRECTION_REVERT);
  }

  public Set getDependancies(ResultSet resultSet) {
    return getDependancies(resultSet, null);
  }

  /**
   * This is the map's live key set: every node that depends on another node, or that another node
   * depends on.
   */
  public Set getResultSetsWithDependancies() {
    return m_dependancies.keySet();
  }

  public void setResultSet(ResultSet rs) {
    m_root = rs;
  }

  public ResultSet getResultSet() {
    return m_root;
  }
  public DiffContext getDiffContext() {
    return m_diffContext;
  }

  public void print() {
    if (m_dependancies.size() > 0) {
      TransferUtil.getLogger().info("Dependancies...");
    } else {
      TransferUtil.getLogger().info("No dependancies.");
    }
    for (Iterator i = m_dependancies.keySet().iterator(); i.hasNext(); ) {
      ResultSet r = (ResultSet)i.next();
      r.printOne();
      TransferUtil.getLogger().info("Related to ...");
      TransferUtil.getLogger().info("<<<");
      for (Iterator j = ((Set)m_dependancies.get(r)).iterator();
           j.hasNext(); ) {
        Dependancy dep = (Dependancy)j.next();
        ResultSet d = dep.getResultSet();
        String direction = dep.getDirection();
        if (DEPENDANCY_DIRECTION_ADD.equals(direction)) {
          TransferUtil.getLogger().info("ADD");
        } else if (DEPENDANCY_DIRECTION_REVERT.equals(direction)) {
          TransferUtil.getLogger().info("REVERT");
        }
        d.printOne();
      }
      TransferUtil.getLogger().info(">>>");
    }
  }

  /**
   * Nodes marked same are skipped together with their whole subtree. MAP and LEAF nodes are
   * offered to the seeker found for their result-set class, along with their direct parent, which
   * may be a list. Only MAP and LIST nodes are descended into, through their not-same children.
   */
  private void walker(ResultSet parent, ResultSet rs) {
    // Called for every visited node, so the engine sees progress throughout the walk.
    m_diffContext.getEngine().checkProgress();

    Iterator notSameChildIterator = null;
    Class rsc = null;
    if (rs.isSame()) {
      return;
    } else if ("MAP".equals(rs.getType()) ||
               "LEAF".equals(rs.getType())) {
      rsc = rs.getResultSetClass();
      DependancySeeker seeker =
        (DependancySeeker)DiffEngine.searchMap(m_seekers, rsc);

      if (seeker != null) {
        updateDependancies(rs, seeker.getDependancies(m_root, parent, rs));
      }
      if ("MAP".equals(rs.getType())) {
        notSameChildIterator = rs.getNotSameObjectMap().values().iterator();
      }
    } else if ("LIST".equals(rs.getType())) {
      notSameChildIterator = rs.getNotSameObjectList().iterator();
    }

    if (notSameChildIterator != null) {
      for (; notSameChildIterator.hasNext(); ) {
        walker(rs, (ResultSet)notSameChildIterator.next());
      }
    }
  }

  private void updateDependancies(ResultSet r, List dependancies) {
    for (Iterator i = dependancies.iterator(); i.hasNext(); ) {
      ResultSet d = (ResultSet)i.next();
      assert d != null;
      // Each pair is stored once under each end: the found node records r as an add dependant, and
      // r records the found node as a revert dependency.
      addDependancy(d, r, DEPENDANCY_DIRECTION_ADD);
      addDependancy(r, d, DEPENDANCY_DIRECTION_REVERT);
    }
  }

  private void addDependancy(ResultSet r1, ResultSet r2, String direction) {
    Set lone = (Set)m_dependancies.get(r1);
    Dependancy d = new Dependancy(r2, direction);
    if (lone == null) {
      lone = new HashSet();
      lone.add(d);
      m_dependancies.put(r1, lone);
    } else {
      lone.add(d);
    }
  }

  //Simple reference class for map...
  private class Dependancy {
    ResultSet m_resultSet;
    String m_direction;
    
    Dependancy(ResultSet rs, String direction){
      m_resultSet = rs;
      m_direction = direction;
    }
    
    private ResultSet getResultSet(){
      return m_resultSet;
    }
    
    private String getDirection(){
      return m_direction;
    }
  }
}
