package oracle.javatools.db.diff;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import oracle.javatools.db.DBUtil;

/**
 * The result of diffing two objects, held as a tree of lists, maps and leaves.
 */

public class ResultSet
{
  /**
   * The node type is not stored. It follows from which of m_list and m_map is non-null, as set by
   * setType, and a LEAF has neither.
   */
  private boolean m_same;
  private Object m_a;
  private Object m_b;
  private String m_name;
  private boolean m_display;
  private boolean m_displayMapAsFolder;
  private String m_aVal;
  private String m_bVal;
  private String m_mVal;
  /**
   * Both indices stay -1 unless the node was created under a LIST parent.
   */
  private int m_indexOfA;
  private int m_indexOfB;
  private boolean m_listReordered;
  private List<ResultSet> m_list;
  private Map<String, ResultSet> m_map;

  {
    // These defaults apply before any constructor body, so every node starts displayable, not
    // shown as a folder, and with no list positions.
    m_display = true;
    m_displayMapAsFolder = false;
    m_indexOfA = -1;
    m_indexOfB = -1;
  }

  /**
   * getType returns these exact instances, so callers in this package compare types with == as
   * well as with equals.
   */
  public static final String LIST = "LIST";
  public static final String MAP = "MAP";
  public static final String LEAF = "LEAF";

  /**
   * Constructor that initializes the Object.
   * 
   * @param parent The parent to this (used to make sure the parent has a list
   *          or a map).
   * @param a One the the 2 Objects being diffed
   * @param b One the the 2 Objects being diffed
   * @param indexOfA position of this in list in (not set if not in list).
   * @param indexOfB position of this in list in (not set if not in list).
   * @param name A human readable name.
   * @param type One of LIST, MAP, LEAF.
   */
  public ResultSet(ResultSet parent, Object a, Object b, int indexOfA,
                   int indexOfB, String name, String type)
  {
    assert ((indexOfA < 0) && (indexOfB < 0)) ||
           parent.getType().equals(LIST);
    m_a = a;
    m_b = b;
    m_name = name;
    setType(type);

    // A null parent makes this a root. Under a LIST parent the node is appended in creation order
    // and keeps its indices. Under a MAP parent it is stored by name, so a later child with the
    // same name replaces the earlier one, and its indices stay -1. A LEAF parent keeps no
    // children.
    if (parent != null)
    {
      if (LIST.equals(parent.getType()))
      {
        parent.addToList(this);
        m_indexOfA = indexOfA;
        m_indexOfB = indexOfB;
      }

      if (MAP.equals(parent.getType()))
      {
        parent.addToMap(name, this);
      }
    }
  }

  /**
   * Calling this again discards any children already added. Any type other than LIST or MAP yields
   * a LEAF.
   */
  protected void setType(String type)
  {
    m_list = type.equals(LIST) ? new ArrayList<ResultSet>()
                               : null;
    m_map = type.equals(MAP) ? new HashMap<String, ResultSet>()
                             : null;
  }

  /**
   * Used for nodes not placed in a list, so both indices are -1.
   */
  public ResultSet(ResultSet parent, Object a, Object b, String name,
                   String type)
  {
    this(parent, a, b, -1, -1, name, type);
  }

                                                     /** Constructor */
  public ResultSet(ResultSet parent, boolean same, Object a, Object b,
                   String propertyName, String aVal, String bVal)
  {
    // These fields are set after the delegated constructor runs, so the node is already in its
    // parent when same and the display values are filled in.
    this(parent, a, b, propertyName, LEAF);
    m_same = same;
    m_aVal = aVal;
    m_bVal = bVal;
  }

  /**
   * A method that returns the ResultSet's type, either 'LIST', 'MAP' or 'LEAF'.
   * 
   * @return The type of this ResultSet
   */
  public String getType()
  {
    // LIST is tested first, although setType never leaves both collections non-null.
    String type = LEAF;

    if (m_list != null)
    {
      type = LIST;
    }
    else if (m_map != null)
    {
      type = MAP;
    }

    return type;
  }

  /**
   * Add to the ResultSets list.
   * 
   * @param rs The ResultSet to be added to the list.
   */
  public void addToList(ResultSet rs)
  {
    m_list.add(rs);
  }

  /**
   * Add to the ResultSets map.
   * 
   * @param name The name (key) to be added to the ResultSets map.
   * @param rs The ResultSet to be added.
   */
  public void addToMap(String name, ResultSet rs)
  {
    m_map.put(name, rs);
  }

  /**
   * True if this ResultSet contains two modified things which might be the same
   * object but with different properties. This will return false if one ResultSet
   * is not there, will return false if there is no diffs.
   * 
   * @return True if the state is modified.
   */
  public boolean isModified()
  {
    // True when a and b are both present and differ. Because only the null pattern is tested, it
    // is also true when both are null and the node is not same.
    return ((isSame() == false) && (inBbutNotA() == false) &&
            inAbutNotB() == false);
  }

  /**
   * Get the state of this ResultSet.
   * 
   * @return true if the two Objects are equivalent.
   */
  public boolean isSame()
  {
    return m_same;
  }

  /**
   * Set the state of this ResultSet.
   * 
   * @param val True if the 2 things are the same, false othwise.
   */
  public void setSame(boolean val)
  {
    m_same = val;
  }

  /**
   * Get the first object.
   * 
   * @return The first object.
   */
  public Object a()
  {
    return m_a;
  }

  /**
   * Set the first object.
   * 
   * @param a One of the Objects being diffed.
   */
  public void setA(Object a)
  {
    m_a = a;
  }

  /**
   * Get the second object.
   * 
   * @return The second object (possibly same, otherwise is null).
   */
  public Object b()
  {
    return m_b;
  }

  /**
   * Set the second object.
   * 
   * @param b The second of the Objects being diffed.
   */
  public void setB(Object b)
  {
    m_b = b;
  }

  /**
   * Set the human readable name for this, could be table.path, etc.
   * 
   * @param name The name (human readable) of this.
   */
  public void setName(String name)
  {
    m_name = name;
  }

  /**
   * Get the human readable name for this object. Could be table.path, etc.
   * 
   * @return The name (human readable) of this.
   */
  public String getName()
  {
    return m_name;
  }

  /**
   * Set the preferred display value of the first object, this can be used for
   * formatting or to distill the contents for display. var foo = new
   * bar(); foo.setAVal(foo.getClass().getName()+"@"+bar.hashCode());
   * 
   * @param val The value of a as it should be displayed.
   */
  public void setAVal(String val)
  {
    m_aVal = val;
  }

  /**
   * Return the preferred display value of the first object, this can be used for
   * formatting or to distill the contents for display. var foo = new
   * bar(); foo.setAVal(foo.getClass().getName()+"@"+bar.hashCode());
   * 
   * @return The value of a as it should be displayed.
   */
  public String getAVal()
  {
    return m_aVal;
  }

  /**
   * Set the preferred display value of the second object, this can be used for
   * formatting or to distill the contents for display. var foo = new
   * bar(); foo.setBVal(bar.getClass().getName()+"@"+bar.hashCode());
   * 
   * @param val The value of b as it should be displayed.
   */
  public void setBVal(String val)
  {
    m_bVal = val;
  }

  /**
   * Return the preferred display value of the second object, this can be used for
   * formatting or to distill the contents for display. var foo = new
   * bar(); foo.setBVal(bar.getClass().getName()+"@"+bar.hashCode());
   * 
   * @return The value of b as it should be displayed.
   */
  public String getBVal()
  {
    return m_bVal;
  }

  /**
   * Set the preferred display val for the delta.
   * 
   * @param val The delta as it should be displayed.
   */
  public void setMVal(String val)
  {
    m_mVal = val;
  }

  /**
   * Get the delta as a string.
   * 
   * @return Return the delta as a string.
   */
  public String getMVal()
  {
    return m_mVal;
  }

  /**
   * Control the display value of this ResultSet.
   * 
   * @param val true if this ResultSet can be displayed.
   */
  public void setDisplay(boolean val)
  {
    m_display = val;
  }

  /**
   * A method to return the display value for this ResultSet.
   * 
   * @return true if this ResultSet can be displayed.
   */
  public boolean isDisplay()
  {
    return m_display;
  }

  /**
   * Control the display value of this ResultSet.
   * 
   * @param val true if this map should be displayed as a folder.
   */
  public void setDisplayMapAsFolder(boolean val)
  {
    m_displayMapAsFolder = val;
  }

  /**
   * A method to return the display value of this ResultSet.
   * 
   * @return A boolean value. True if this map should be displayed as a folder.
   */
  public boolean isDisplayMapAsFolder()
  {
    return m_displayMapAsFolder;
  }

  public boolean isChildListReorder()
  {
    return m_listReordered;
  }

  public void setListReordered(boolean listReordered)
  {
    this.m_listReordered = listReordered;
  }

  /**
   * Return a list of the modified list of objects. The list is new, but the
   * objects are the children. If this call is made on anything other than a
   * list, it will return an empty list. To get more children, query them
   * directly with the given objects.
   * 
   * @return A list of ResultSets that are modified from a to b.
   */
  public List<ResultSet> getModifiedObjectList()
  {
    List<ResultSet> result = new ArrayList<ResultSet>();

    // Children present on only one side are left out; getNotSameObjectList includes them.
    if (m_list != null)
    {
      for (ResultSet rs : m_list)
      {
        if ((rs.a() != null) &&
            (rs.b() != null) &&
            (rs.isSame() == false))
        {
          result.add(rs);
        }
      }

      return result;
    }
    else
    {
      return result;
    }
  }

  /**
   * Same as above, but includes new items.
   * 
   * @return A list of ResultSets that are modified from a to b.
   */
  public List<ResultSet> getNotSameObjectList()
  {
    List<ResultSet> result = new ArrayList<ResultSet>();

    if (m_list != null)
    {
      for (ResultSet rs : m_list)
      {
        if (rs.isSame() == false)
        {
          result.add(rs);
        }
      }

      return result;
    }
    else
    {
      return result;
    }
  }

  /**
   * Return true if this object does not exist in the a Schema, and only under B.
   * 
   * @return true if this leaf result sets objects exist in b but not in a.
   */
  public boolean inBbutNotA()
  {
    // A node marked same is never counted as one-sided, even when a is null.
    return ((m_same == false) &&
            (m_a == null) &&
            (m_b != null));
  }

  /**
   * Return the index of this object in list A (will be -1 if it is not in list
   * A).
   * 
   * @return The index in array a.
   */
  public int getIndexOfA()
  {
    return m_indexOfA;
  }

  /**
   * Return the index of this object in list B (will be -1 if it is not in list
   * B).
   * 
   * @return The index in array b.
   */
  public int getIndexOfB()
  {
    return m_indexOfB;
  }

  /**
   * Return a list of ResultSets that exist in a. This is a new list and does
   * return their children.
   * 
   * @return A list of ResultSets that are in a.
   */
  public List<ResultSet> getAList()
  {
    List<ResultSet> result = new ArrayList<ResultSet>();

    if (m_list != null)
    {
      for (ResultSet rs : m_list)
      {
        if (rs.inA())
        {
          result.add(rs);
        }
      }

      return result;
    }
    else
    {
      return result;
    }
  }

  /**
   * Return a list of ResultSets that exist in b. This is a new list and does
   * return their children.
   * 
   * @return A list of ResultSets that are in b.
   */
  public List<ResultSet> getBList()
  {
    List<ResultSet> result = new ArrayList<ResultSet>();

    if (m_list != null)
    {
      for (ResultSet rs : m_list)
      {
        if (rs.inB())
        {
          result.add(rs);
        }
      }

      return result;
    }
    else
    {
      return result;
    }
  }

  /**
   * Return a list of ResultSets which are only in B. This is a new list and does
   * return their children.
   * 
   * @return A list of Objects that are in b but not a.
   */
  public List<ResultSet> getBonlyList()
  {
    List<ResultSet> result = new ArrayList<ResultSet>();

    if (m_list != null)
    {
      for (ResultSet rs : m_list)
      {
        if (rs.inBbutNotA())
        {
          result.add(rs);
        }
      }

      return result;
    }
    else
    {
      return result;
    }
  }

  /**
   * A method to return if a ResultSet exists in object A.
   * 
   * @return boolean True if this ResultSet is in object A.
   */
  public boolean inA()
  {
    return (this.m_a != null);
  }

  /**
   * A method to return if a ResultSet exists in object B.
   * 
   * @return boolean True if this ResultSet is in object B.
   */
  public boolean inB()
  {
    return (this.m_b != null);
  }


  /**
   * True if the thing is in a but not in b. If this is a leaf object it will
   * only be false if the two things are equal, which they will be if the value
   * is null else.
   * 
   * @return True if this leaf result sets objects exist in a but not in b.
   */
  public boolean inAbutNotB()
  {
    return ((m_same == false) &&
            (m_a != null) &&
            (m_b == null));
  }

  /**
   * A method to return a list of ResultSets which exist only in object A. This is
   * a new list and does return their children.
   * 
   * @return A list of Objects that are in a but not b.
   */
  public List<ResultSet> getAonlyList()
  {
    List<ResultSet> result = new ArrayList<ResultSet>();

    if (m_list != null)
    {
      for (ResultSet rs : m_list)
      {
        if (rs.inAbutNotB())
        {
          result.add(rs);
        }
      }

      return result;
    }
    else
    {
      return result;
    }

  }

  /**
   * A method to return all the children of this ResultSet as a list. This will
   * return null if not called on a list ResultSet.
   * 
   * @return The list of child ResultSets.
   */
  public List<ResultSet> getAllObjectsList()
  {
    // This is the live child list, not a copy, so changing it changes the tree. It is null for MAP
    // and LEAF.
    return m_list;
  }

  /**
   * Return a map of the modified map of objects. The map is new, but the
   * objects are the children. If this call is made on anything other than a
   * map, it will return an empty map. To get more children, query them
   * directly with the given objects.
   * 
   * @return A map of ResultSets that are modified from a to b.
   */
  public Map<String, ResultSet> getModifiedObjectMap()
  {
    // Only children present on both sides and not same are copied, keyed by child name.
    Map result = new HashMap();

    if (m_map != null)
    {
      for (Iterator i = m_map.keySet().iterator(); i.hasNext(); )
      {
        var key = (String)i.next();
        ResultSet r = m_map.get(key);

        if ((r.a() != null) &&
            (r.b() != null) &&
            (r.isSame() == false))
        {
          result.put(key, r);
        }
      }

      return result;
    }
    else
    {
      return result;
    }
  }

  /**
   * Same as above, but includes new items.
   * 
   * @return A map of ResultSets that are modified from a to b.
   */
  public Map<String, ResultSet> getNotSameObjectMap()
  {
    Map result = new HashMap();

    if (m_map != null)
    {
      for (Iterator i = m_map.keySet().iterator(); i.hasNext(); )
      {
        var key = (String)i.next();
        ResultSet r = m_map.get(key);

        if (r.isSame() == false)
        {
          result.put(key, r);
        }
      }

      return result;
    }
    else
    {
      return result;
    }
  }

  /**
   * Return a map of ResultSets which are only in B. This is a new map and does
   * return their children.
   * 
   * @return A map of Objects that are in b but not a.
   */
  public Map<String, ResultSet> getBonlyMap()
  {
    Map result = new HashMap();

    if (m_map != null)
    {
      for (Iterator i = m_map.keySet().iterator(); i.hasNext(); )
      {
        var key = (String)i.next();
        ResultSet r = m_map.get(key);

        // Unlike inBbutNotA, isSame is not consulted here.
        if ((r.a() == null) && (r.b() != null))
        {
          result.put(key, r);
        }
      }

      return result;
    }
    else
    {
      return result;
    }
  }

  /**
   * A method to return a map of ResultSets which exist only in object A. This is
   * a new map and does return their children.
   * 
   * @return A map of ResultSets that are in a but not b.
   */
  public Map getAonlyMap()
  {
    Map result = new HashMap();

    if (m_map != null)
    {
      for (Iterator i = m_map.keySet().iterator(); i.hasNext(); )
      {
        var key = (String)i.next();
        var r = m_map.get(key);

        // Unlike inAbutNotB, isSame is not consulted here.
        if ((r.a() != null) && (r.b() == null))
        {
          result.put(key, r);
        }
      }

      return result;
    }
    else
    {
      return result;
    }
  }

  /**
   * This will return the ResultSets children in map.
   * 
   * @return A map of ResultSets, where the key is the childrens names.
   */
  public Map<String, ResultSet> getAllObjectsMap()
  {
    // This is the live child map, or null unless this is a MAP.
    return m_map;
  }

  /**
   * Return the class of this object (if one is not null),
   * (uses getResultSetObject()).
   * 
   * @return class of this object (if one is not null).
   */
  public Class getResultSetClass()
  {
    var rso = this.getResultSetObject();

    return ((rso == null) ? null : rso.getClass());
  }

  /**
   * Return this object (if one is not null).
   * 
   * @return get this object (if one is not null).
   */
  public Object getResultSetObject()
  {
    // a is preferred and b is used only when a is null, so getResultSetClass gives a's class
    // whenever a exists.
    return ((this.m_a == null) ? this.m_b : this.m_a);
  }

  /**
   * The returned iterator might be over a Map's values or a List. Result Sets
   * are returned. A leaf has no iterator and returns null.
   * 
   * @return An iterator of this ResultSet's children.
   */
  public Iterator<ResultSet> getChildIterator()
  {
    Iterator<ResultSet> result = null;

    // MAP is tested before LIST. Map values come in HashMap order, not insertion order. A LEAF
    // yields null, so callers must check the type first.
    if (m_map != null)
    {
      result = m_map.values().iterator();
    }
    else if (m_list != null)
    {
      result = m_list.iterator();
    }

    return result;
  }

  public void print()
  {
    // -1 means no depth limit, since the count is decremented at each level and never reaches 0.
    print("", -1);
  }

  public void printOne()
  {
    // 1 prints this node and the lines of its direct children, but nothing deeper.
    print("", 1);
  }

  private void print(String indent, int printChildren)
  {
    StringWriter sw = new StringWriter();
    print(indent, printChildren, new PrintWriter(sw));
    // The whole tree goes into one string so that it is logged as a single INFO record.
    DBUtil.getLogger().log(Level.INFO, sw.getBuffer().toString());
  }

  public void print(PrintWriter pw)
  {
    print("", -1, pw);
  }

  private void print(String indent, int printChildren, PrintWriter writer)
  {
    if (m_map != null)
    {
      String same = (m_same ? "SAME " : "XXXX ");
      String name = ((m_name != null) ? m_name : "");
      // For example, a differing MAP named EMP at list positions 2 and 3 prints "XXXX EMP 2 3".
      writer.println(indent + same + name + " " + m_indexOfA + " " + m_indexOfB);

      // This is a post-decrement: the test uses the old count and the children receive the reduced
      // one, so a count of 0 stops recursion below this node.
      if (printChildren-- != 0)
      {
        for (Iterator i = m_map.keySet().iterator(); i.hasNext(); )
        {
          var r = m_map.get(i.next());
          r.print(indent + "  ", printChildren, writer);
        }
      }
    }
    else if (m_list != null)
    {
      String same = (m_same ? "SAME " : "XXXX ");
      String name = ((m_name != null) ? m_name : "");
      String reordered = (this.isChildListReorder() ? " reordered" : "");
      writer.println(indent + same + name + " list" + reordered);

      if (printChildren-- != 0)
      {
        for (Iterator i = m_list.iterator(); i.hasNext(); )
        {
          var r = (ResultSet)i.next();
          r.print(indent + "  ", printChildren, writer);
        }
      }
    }
    else
    {
      String same = (m_same ? "SAME " : "XXXX ");
      // "X " marks a leaf that is set not to be displayed.
      String display = (m_display ? "  " : "X ");
      String name = ((m_name != null) ? m_name : "");
      String aval = (m_aVal == null ? "" : (" aval=" + m_aVal));
      String bval = (m_bVal == null ? "" : (" bval=" + m_bVal));
      // For example, a differing, displayed leaf named type with values A and B prints "XXXX
      // type aval=A bval=B".
      writer.println(indent + same + display + name + aval + bval);
    }
  }
}
