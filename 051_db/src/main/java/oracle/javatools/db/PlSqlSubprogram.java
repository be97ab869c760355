package oracle.javatools.db;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.plsql.PlSqlDeclarator;
import oracle.javatools.db.plsql.PlSqlSubprogramDeclarator;
import oracle.javatools.util.ModelUtil;

/**
 * Base class of various subprogram PL/SQL constructs which may be declared and defined.
 * Allows for declarator generation.
 * 
 */
public abstract class PlSqlSubprogram extends PlSql implements DeclarativePlSql {

  private DataType m_returnType;

  private List m_paramList;

  private String m_body;

  private void init() {
    m_paramList = new ArrayList();
  }

  public PlSqlSubprogram() {
    init();
  }

  public PlSqlSubprogram(String name, Schema schema) {
    super(name, schema);
    init();
  }

  protected void copyToImpl(PlSqlSubprogram copy, DBObject copyParent, IDPolicy idPolicy) {
    super.copyToImpl(copy, copyParent, idPolicy);

    copy.m_returnType = m_returnType;
    copy.m_paramList.clear();
    PlSqlParameter p;
    for (Iterator iter = m_paramList.iterator(); iter.hasNext();) {
      p = (PlSqlParameter) iter.next();
      copy.addParameter((PlSqlParameter) p.copyTo(null, copy, idPolicy));
    }
    copy.m_body = m_body;
  }

  protected boolean equalsImpl(PlSqlSubprogram target) {
    return /* Super Class */super.equalsImpl(target) && ModelUtil.areEqual(m_returnType, target.m_returnType) && ModelUtil.areEqual(m_paramList, target.m_paramList) && ModelUtil.areEqual(m_body, target.m_body);
  }

  /**
   * @return the returnType
   */
  public DataType getReturnType() {
    checkInit();
    return m_returnType;
  }

  /**
   * @param returnType
   *          the returnType to set
   */
  public void setReturnType(DataType returnType) {
    checkInit();
    m_returnType = returnType;
  }

  public void setParameters(PlSqlParameter[] newParams) {
    checkInit();
    for (Iterator iter = m_paramList.iterator(); iter.hasNext();) {
      ((PlSqlParameter) iter.next()).setPlSql(null);
    }
    if (newParams == null) {
      newParams = new PlSqlParameter[0];
    }
    int len = newParams.length;
    m_paramList = new ArrayList(len);
    for (int i = 0; i < len; i++) {
      newParams[i].setPlSql(this);
      m_paramList.add(newParams[i]);
    }
  }

  /**
   * Get a copy of the Parameters array of this PL/SQL construct
   * 
   * @return
   * @category SQL Model Build
   */
  public PlSqlParameter[] getParameters() {
    checkInit();
    return (PlSqlParameter[]) m_paramList.toArray(new PlSqlParameter[m_paramList.size()]);
  }

  public void addParameter(PlSqlParameter p) {
    checkInit();
    if (!m_paramList.contains(p)) {
      p.setPlSql(this);
      m_paramList.add(p);
    }
  }

  /**
   * Add a paramter to this PL/SQL construct at the given index
   * 
   * @param index
   * @category SQL Model Build
   */
  public void addParameter(int index, PlSqlParameter param) {
    checkInit();
    if (!m_paramList.contains(param)) {
      param.setPlSql(this);
      m_paramList.add(index, param);
    }
  }

  /**
   * Returns the parameter with the given name from this PL/SQL construct
   * 
   * @param name
   * @return
   * @category SQL Model Build
   */
  public PlSqlParameter getParameter(String name) {
    checkInit();
    if (name != null) {
      PlSqlParameter curr;
      for (Iterator iter = m_paramList.iterator(); iter.hasNext();) {
        curr = (PlSqlParameter) iter.next();
        if (ModelUtil.areEqual(curr.getName(), name)) {
          return curr;
        }
      }
    }
    return null;
  }

  public void removeParameter(PlSqlParameter param) {
    checkInit();
    if (m_paramList.contains(param)) {
      m_paramList.remove(param);
      param.setPlSql(null);
    }
  }

  public PlSqlDeclarator getDeclarator(DBObjectProvider prov) {
    return new PlSqlSubprogramDeclarator(prov);
  }

  /**
   * @return the body
   */
  public String getBody() {
    return m_body;
  }

  /**
   * @param body
   *          the body to set
   */
  public void setBody(String body) {
    m_body = body;
  }

}
