package oracle.javatools.db.diff;

/**
 * Differ for displaying differences between two generic object arrays.
 * 
 * This provides some flexibility for comparing parameter lists where
 * the objects being compared are of the same type.
 */
public class GenericArrayDiffer implements Differ
{

  /**
   * Compares two arrays.
   * 
   * @param a
   *          the first array
   * @param b
   *          the second array
   * @param rs
   *          the result
   * @param c
   *          the DiffContext for this diff operation
   * @see oracle.javatools.db.diff.Differ#diff(java.lang.Object,
   *      java.lang.Object, oracle.javatools.db.diff.ResultSet,
   *      oracle.javatools.db.diff.DiffContext)
   */
  public boolean diff(Object a, Object b, ResultSet rs, DiffContext c)
  {

    // At least one side must be non-null; its class decides whether this differ applies.
    Class aClass = (a == null) ? b.getClass() : a.getClass();
    if (aClass.isArray())
    {
      rs.setType("LIST");
      // Primitive arrays such as int[] pass isArray but fail this cast.
      Object[] aL = (Object[])a;
      Object[] bL = (Object[])b;
      if ((aL == null) && (bL == null))
      {
        rs.setSame(true);
      }
      else
      {
        c.getEngine().diff(aL, bL, rs, c);
      }

      return true;
    }

    // Non-arrays are declined so the engine tries the next differ.
    return false;
  }

}
