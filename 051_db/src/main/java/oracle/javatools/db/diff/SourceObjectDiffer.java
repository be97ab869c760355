package oracle.javatools.db.diff;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.SourceObject;

/**
 * An implementation of a Differ to diff a SourceObject.
 * <p>
 * The functionality provided by this class is extended by Differ
 * implementations relating to DBObjects.
 * </p>
 * <p>
 * This Differ will return a ResultSet containing at least one
 * ResultSet which represents the "source" text.
 * </p>  
 * 
 */
public class SourceObjectDiffer extends DBObjectDiffer
{
  public SourceObjectDiffer()
  {
    super();
  }

  /**
   * Take two SourceObjects, compare them and add the result to the ResultSet.
   * 
   * @param a The First SourceObject, must be non-null if the second is
   *          null.
   * @param b The Second SourceObject, must be non-null if the first is
   *          null.
   * @param rs The MAP ResultSet the comparison is added to.
   * @param dc This is context beyond the ResultSet, this can be used to pass
   *          options to the Differ.
   * @return true
   * @throws NullPointerException
   * @see DBObjectDiffer
   */
  public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc)
  {
    boolean same = rs.isSame();

    assert ((a == null) || (a instanceof SourceObject));
    assert ((b == null) || (b instanceof SourceObject));

    assert (ResultSet.MAP.equals(rs.getType()));
    // The name is b's unless b is null, so at least one side must be non-null.
    Object name = (b == null) ? ((DBObject)a).getName() : ((DBObject)b).getName();
    rs.setName((String)name);

    String sourcea = (a != null) ? ((SourceObject)a).getSource() : null;
    String sourceb = (b != null) ? ((SourceObject)b).getSource() : null;

    // A missing side or a null source counts as empty text, so a null source and an empty one
    // compare same.
    sourcea = (sourcea == null) ? "" : sourcea;//null ptr safty
    sourceb = (sourceb == null) ? "" : sourceb;//null ptr safty
    ResultSet prs =
      new ResultSet(rs, sourcea.equals(sourceb), a, b, "source", sourcea, sourceb);

    // This overwrites any earlier result on rs with the source comparison alone.
    rs.setSame(prs.isSame());

    return true;
  }

  protected boolean isIgnoredProperty(String name)
  {
    // Returns true for every name.
    return true;
  }
}
