package oracle.javatools.db.diff;

import oracle.javatools.db.Column;
import oracle.javatools.db.DBObject;
import oracle.javatools.util.ModelUtil;

/**
 * <p>
 * This is a DBObject specific extension to BeanDiffer with the default DiffEngine Comparators, Differs and ListDiffers
 * for DBObject.
 * </p>
 * 
 * @see DiffEngine
 */
public class DBObjectDiffer extends BeanDiffer
{

  /**
   * These fields are filled by initProperties from the constructor. diffSubAttributes relies on
   * them being set.
   */
  private String PROPERTY_SCHEMA;
  
  private String PROPERTY_DATATYPE_USAGE;
  

  /**
   * Create a new DBObjectDiffer see diff() below for usage
   */
  public DBObjectDiffer()
  {
    initProperties();
  }

  /**
   * This is a simple diff of two DBObjects <strong>with all internal objects DBObjects as well</strong>, using a
   * DiffEngine with the default DBObject comparator and differs registered.
   * 
   * @param a
   * @param b
   * @return true if the diff was done
   */
  public boolean diff(Object a, Object b)
  {
    // The root node has no parent and no name; the four-argument diff names it from the DBObject.
    ResultSet rs = new ResultSet(null, a, b, null, "MAP");
    DiffEngine de = new DiffEngine();
    DiffContext dc = new DiffContext(de, rs);

    // Add the DBObject comparator to make this work for any object that
    // extends DBObject. You may need to add others.
    de.registerComparator(new DBObjectComparator(), DBObject.class);
    // Registrations must happen before the diff because nested values are dispatched through the
    // engine. Column lists use the ordered list differ; other DBObject lists use ListDiffer.
    de.registerDiffer(new DBObjectDiffer(), DBObject.class);
    de.registerListDiffer(new ListDiffer(), DBObject.class);
    de.registerListDiffer(new OrderedListDiffer(), Column.class);

    return diff(a, b, rs, dc);
  }

  /**
   * Do a diff for any two objects b being the most up to date model a being a custom model of your choice (probably
   * an old model or the default model)
   * 
   * @param a
   * @param b
   * @return true if the diff was done
   */
  public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc)
  {
    assert (a != null || b != null);
    assert a == null || a instanceof DBObject;
    assert b == null || b instanceof DBObject;
    assert "MAP".equals(rs.getType());

    boolean attrsSame = diffAttributes(a, b, rs, dc);
    boolean listsSame = diffLists(a, b, rs, dc);
    // The name comes from b whenever b is present. An empty name leaves rs's existing name in
    // place.
    String objectName = b == null ? ((DBObject) a).getName() : ((DBObject) b).getName();

    if (ModelUtil.hasLength(objectName))
    {
      rs.setName(objectName);
    }

    rs.setSame(attrsSame && listsSame);

    return true;
  }

  /**
   * <p>
   * Diff the name of the two DBObjects and create a display node for it.
   * </p>
   * 
   * @param a
   * @param b
   * @param rs
   * @return true if the names are the same
   */
  protected boolean diffName(Object a, Object b, ResultSet rs)
  {
    // A null name counts as "", so a null name and an empty name compare equal. If either side is
    // missing, the result is never "same".
    boolean nameSame = false;
    String name = null;
    String aname = null;
    String bname = null;

    if (b != null)
    {
      bname = ((DBObject) b).getName();

      if (bname == null)
      {
        bname = "";
      }

      name = bname;

      if (a != null)
      {
        aname = ((DBObject) a).getName();

        if (aname == null)
        {
          aname = "";
        }

        nameSame = aname.equals(bname);
      }
    }
    else
    {
      nameSame = false;
      aname = ((DBObject) a).getName();

      if (aname == null)
      {
        aname = "";
      }

      name = aname;
    }

    new ResultSet(rs, nameSame, a, b, "name", aname, bname);

    rs.setName(name);

    return nameSame;
  }

  protected boolean diffSubAttributes(String propertyName)
  {
    // dataTypeUsage present on only one side is diffed as a MAP child through the engine, not
    // reported as a plain leaf.
    return PROPERTY_DATATYPE_USAGE.equals(propertyName);
  }

  private void initProperties() {
    PROPERTY_SCHEMA = "schema";

    PROPERTY_DATATYPE_USAGE = "dataTypeUsage";

  }
}
