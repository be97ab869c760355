/*
 * Compares two synonyms, either of which may be null, by running the generic property comparison
 * and then adding two child results for the schema name and the object name that each synonym
 * points to. The "reference" property is left out of the generic pass, so the raw reference IDs
 * are never compared directly. Instead, each side's reference is resolved to a schema object where
 * possible, and otherwise falls back to the names held by a name-based reference. The overall
 * sameness flag is the generic result combined with both name comparisons.
 */
package oracle.javatools.db.diff;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Synonym;
import oracle.javatools.db.ora.NameBasedRefID;

public class SynonymDiffer extends DBObjectDiffer
{
  @Override
  public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc)
  {
    // The generic pass's return value is passed back unchanged; only the sameness flag on rs is
    // adjusted afterwards.
    boolean result = super.diff(a,b,rs,dc);
    boolean same = rs.isSame();
    assert(a == null || a instanceof Synonym);
    assert(b == null || b instanceof Synonym);
    
    // compare referenced schema and table
    try
    {
      // first fetch the ids of the referenced objects
      DBObjectID arefID = null;
      DBObjectID brefID = null;
      // attempt to resolve references
      DBObject arefObj = null;
      DBObject brefObj = null;

      Schema arefSchema = null;
      Schema brefSchema = null;

      // Names default to empty strings, so a null synonym or an unresolvable reference can still
      // be compared with equals without a null check, and two such sides count as the same.
      String arefObjName = "";
      String brefObjName = "";
      String arefSchemaName = "";
      String brefSchemaName = "";
      boolean isDangling = false;
      if (a != null)
      {
        arefID = ((Synonym) a).getReference();
        isDangling = DBUtil.isDangling(arefID); 
        arefObj = arefID == null ? null : arefID.resolveID();
        // A resolved schema object supplies names from the live object; otherwise a name-based
        // reference supplies its stored names, and any other unresolved reference leaves both
        // names empty.
        if (arefObj != null && arefObj instanceof SchemaObject)
        {
          arefSchema = ((SchemaObject)arefObj).getSchema();
          arefObjName = arefObj.getName();
          arefSchemaName = arefSchema.getName();
        }
        else if (arefID instanceof NameBasedRefID)
        {
          arefObjName = ((NameBasedRefID) arefID).getName();
          arefSchemaName = ((NameBasedRefID) arefID).getSchemaName();
        }
      }
      if (b != null)
      {
        brefID = ((Synonym) b).getReference();
        isDangling |= DBUtil.isDangling(brefID);
        brefObj = brefID == null ? null : brefID.resolveID();
        if (brefObj != null && brefObj instanceof SchemaObject)
        {
          brefSchema = ((SchemaObject)brefObj).getSchema();
          brefObjName = brefObj.getName();
          brefSchemaName = brefSchema.getName();
        }
        else if (brefID instanceof NameBasedRefID)
        {
          brefObjName = ((NameBasedRefID) brefID).getName();
          brefSchemaName = ((NameBasedRefID) brefID).getSchemaName();
        }
      }
  
      // Constructing these results attaches them under rs. For example, schema names HR and SCOTT
      // make r1 not same, so the synonym is reported as different even when every other property
      // matches.
      ResultSet r1 = new ResultSet(rs,
          (arefSchemaName.equals(brefSchemaName)), a, b,
          "ReferencedSchema", arefSchemaName, brefSchemaName);
      ResultSet r2 = new ResultSet(rs,
          (arefObjName.equals(brefObjName)), a, b,
          "ReferencedRelation", arefObjName, brefObjName);
      same = same && r1.isSame()&&r2.isSame();
    }
    catch (DBException dbe)
    {
      // If resolving a reference throws, the error is logged and same keeps the generic result, so
      // the referenced names play no part.
      DBUtil.logStackTrace(dbe);
    }
    rs.setSame(same);
    return result;
  }

  @Override
  protected boolean isIgnoredProperty(String name)
  {
    // The reference is excluded here because it is compared above by schema and object name
    // instead.
    return name.equals("reference");
  }
}
