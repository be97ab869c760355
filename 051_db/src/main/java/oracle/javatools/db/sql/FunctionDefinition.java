/*
 * Describes a SQL function for display: a name, an argument range, a description and a grouping
 * flag, all fixed at construction. getSQLText renders an argument template, and instances sort by
 * name.
 */
package oracle.javatools.db.sql;

public class FunctionDefinition implements Comparable
{
  private String m_name;
  private int m_minargs;
  private int m_maxargs;
  private String m_desc;
  private String m_sql;
  private boolean m_group;

  /**
   * Constructors that take a single count use it as both the minimum and the maximum.
   */
  public FunctionDefinition(String name, int args, String desc)
  {
    this(name, args, args, desc, false);
  }
  
  public FunctionDefinition(String name, int args, String desc, boolean isGrouping)
  {
    this(name, args, args, desc, isGrouping);
  }
  
  public FunctionDefinition(String name, int minargs, int maxargs, String desc)
  {
    this(name, minargs, maxargs, desc, false);
  }
  
  public FunctionDefinition(String name, int minargs, int maxargs, String desc, boolean isGrouping)
  {
    m_name = name;
    m_minargs = minargs;
    m_maxargs = maxargs;
    m_desc = desc;
    m_group = isGrouping;
  }
  
  public String getName()
  {
    return m_name;
  }
  
  public int getMaxArgs()
  {
    return m_maxargs;
  }
  
  public int getMinArgs()
  {
    return m_minargs;
  }
  
  public String getDescription()
  {
    return m_desc;
  }
  
  public boolean isGrouping()
  {
    return m_group;
  }
  
  public String getSQLText()
  {
    // The text is built once and cached. No field changes after construction, so the cached text
    // stays valid.
    if(m_sql == null)
    {
      StringBuffer sql = new StringBuffer();
      sql.append(m_name);
      // For example, "SUBSTR" with minargs 2 gives "SUBSTR(,)", one comma fewer than the argument
      // count. With minargs 0, no parentheses are written.
      if(m_minargs > 0)
      {
        sql.append("(");
        for(int i=1; i < m_minargs; i++)
        {
          sql.append(",");
        }
        sql.append(")");
      }
      m_sql = sql.toString();
    }
    return m_sql;
  }
  
  public String toString()
  {
    return getSQLText();
  }
  
  public int compareTo(Object o)
  {
    // Compares names only. A non-FunctionDefinition argument throws ClassCastException.
    return m_name.compareTo(((FunctionDefinition)o).getName());
  }

}
