/*
 * Compares two triggers through the generic differ, then compares their OLD and NEW reference
 * aliases separately, formatted as text such as "OLD AS o NEW AS n". A single not-same child
 * result is added when either alias differs.
 */
package oracle.javatools.db.diff;

import oracle.javatools.db.Trigger;

public class TriggerDiffer extends DBObjectDiffer
{
  @Override
  public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc)
  {
    super.diff(a,b,rs,dc);
    boolean same = rs.isSame();
    String[] aRefs = a != null ? ((Trigger) a).getReferenceNames() : NOREFS;
    String[] bRefs = b != null ? ((Trigger) b).getReferenceNames() : NOREFS;

    // Index 0 holds the OLD alias and index 1 the NEW alias; a null entry is omitted, and NOREFS
    // stands in for a null trigger.
    String aRefOld = aRefs[0] != null ? "OLD AS " + aRefs[0] : "";
    String aRefNew = aRefs[1] != null ? "NEW AS " + aRefs[1] : "";
    String bRefOld = bRefs[0] != null ? "OLD AS " + bRefs[0] : "";
    String bRefNew = bRefs[1] != null ? "NEW AS " + bRefs[1] : "";

    // Compare the OLD and NEW aliases
    if (!aRefOld.equals(bRefOld) || !aRefNew.equals(bRefNew)) {
      String aRef = "";
      // A space is inserted only when both parts are present; for example, a NEW alias n alone
      // gives "NEW AS n".
      if (aRefOld.equals("") || aRefNew.equals("")) {
        aRef = aRefOld + aRefNew;
      } else {
        aRef = aRefOld + " " + aRefNew;
      }

      String bRef = "";
      if (bRefOld.equals("") || bRefNew.equals("")) {
        bRef = bRefOld + bRefNew;
      } else {
        bRef = bRefOld + " " + bRefNew;
      }

      same = false;
      new ResultSet(rs, false, a, b, "referenceNames", aRef, bRef);
    }

    rs.setSame(same);
    // Returns true regardless of what the generic pass returned.
    return true;
  }

  @Override
  protected boolean isIgnoredProperty(String name)
  {
    return "referenceNames".equals(name);
  }
  
  static final String[] NOREFS = {null,null};
}
