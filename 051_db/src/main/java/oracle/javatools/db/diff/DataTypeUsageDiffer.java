package oracle.javatools.db.diff;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.util.ModelUtil;

/**
 * <p>
 * A Differ that differs DataTypeUsage objects. Checks to ensure that the datatypes match and both have the same values
 * for default attributes.
 * </p>
 */
public class DataTypeUsageDiffer implements Differ
{
  /*
   * (non-Javadoc)
   * 
   * @see oracle.javatools.db.diff.Differ#diff(java.lang.Object, java.lang.Object, oracle.javatools.db.diff.ResultSet,
   * oracle.javatools.db.diff.DiffContext)
   */
  public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc)
  {
    // At least one usage must be present, and rs must be a MAP node.
    assert (a != null || b != null);
    assert a == null || a instanceof DataTypeUsage;
    assert b == null || b instanceof DataTypeUsage;
    assert "MAP".equals(rs.getType());

    DataTypeUsage dtua = (DataTypeUsage) a;
    DataTypeUsage dtub = (DataTypeUsage) b;

    String ddla = null;
    String ddlb = null;

    try
    {
      // The DDL strings become the node's a and b values. If a DBException occurs on a, b's DDL is
      // not computed either.
      if (dtua != null)
      {
        ddla = DataTypeHelper.getDataType(dtua).getDDL(dtua);
        rs.setAVal(ddla);
      }

      if (dtub != null)
      {
        ddlb = DataTypeHelper.getDataType(dtub).getDDL(dtub);
        rs.setBVal(ddlb);
      }
    }
    catch (DBException dbe)
    {
      DBUtil.logStackTrace(dbe);
    }

    dc.getEngine().getComparator(DataTypeUsage.class);

    boolean same = true;
    // Both checks always run, because each one adds its own child nodes.
    same &= diffDatatypeName(dtua, dtub, rs);
    same &= diffDatatypeAttr(dtua, dtub, rs);
    rs.setSame(same);
    // When the usage differs, every child node is marked different, including attributes whose
    // values matched.
    if (!same) {
      // Mark every child node as different when the usage differs
      Iterator i = rs.getAllObjectsMap().values().iterator();
      while (i.hasNext()) {
        ResultSet child =  (ResultSet)i.next();
        child.setSame(false);
      }
    }
    return true;
  }

  /**
   * <p>
   * Diff the datatype names of the two usages and create a display node for it.
   * </p>
   * 
   * @param a
   * @param b
   * @param rs
   * @return true if the base names are the same
   */
  protected boolean diffDatatypeName(DataTypeUsage a, DataTypeUsage b, ResultSet rs)
  {
    boolean nameSame = false;
    String name = null;
    String aname = getDataTypeName(a);
    String abasename = getDataTypeBaseName(a);
    String bname = getDataTypeName(b);
    String bbasename = getDataTypeBaseName(b);

    // Base names decide sameness, but the displayed values are the full names. A missing side is
    // never the same.
    if (b != null)
    {
      name = bname;
      if (a != null)
      {
        nameSame = abasename.equals(bbasename);
      }

    }
    else
    {
      nameSame = false;
      name = aname;

    }

    new ResultSet(rs, nameSame, a, b, "Datatype", aname, bname);

    return nameSame;
  }

  /**
   * A SchemaObject type is qualified with its schema; for example, schema "S" and type "T" give
   * "S.T". A null usage or a resolve failure gives null.
   */
  protected String getDataTypeName(DataTypeUsage dtu) {
    String name = null;
    try
    {
      if (dtu != null)
      {
        DBObject dbo = dtu.getDataTypeID().resolveID();
        if (dbo instanceof SchemaObject)
          name = ((SchemaObject) dbo).getSchema().getName() + "."
            + dbo.getName();
        else
          name = dbo.getName();
      }

    }
    catch (DBException dbe)
    {
      DBUtil.logStackTrace(dbe);
    }
    return name;
  }
  
  /**
   * Diff the attributes of the datatype of a datatypeusage usage.
   * 
   * @param a
   * @param b
   * @param r
   * @return true if they are the same
   */
  private boolean diffDatatypeAttr(DataTypeUsage a, DataTypeUsage b, ResultSet r)
  {
    // On a resolve failure, that side's datatype stays null, so that side is treated as lacking the
    // attribute.
    boolean result = true;
    DataType dta = null;
    DataType dtb = null;

    try
    {
      if (a != null)
      {
        DBObject dbo = a.getDataTypeID().resolveID();

        assert dbo instanceof DataType;

        dta = (DataType) dbo;
      }
    }
    catch (DBException dbe)
    {
      DBUtil.logStackTrace(dbe);
    }

    try
    {
      if (b != null)
      {
        DBObject dbo = b.getDataTypeID().resolveID();

        assert dbo instanceof DataType;

        dtb = (DataType) dbo;
      }
    }
    catch (DBException dbe)
    {
      // Just assume b is missing if its a problem at least shows them as being different
      DBUtil.logStackTrace(dbe);
    }

    Map attra = null;
    Map attrb = b == null ? null : b.getAttributeValues();

    // A copy is made so removing matched names does not change b's own map. The names left
    // afterwards are b-only.
    Map copyb = attrb == null ? null : new HashMap(attrb);
    new ArrayList();

    if (a != null && a.getAttributeValues() != null)
    {
      attra = a.getAttributeValues();

      for (Iterator ia = attra.keySet().iterator(); ia.hasNext();)
      {
        String attrName = (String) ia.next();
        // Names a has are removed from the b copy, so the b-side loop does not visit them again.
        if (copyb != null)
          copyb.remove(attrName);
        Object aVal = getValueOrDefault(dta, a, attrName);
        Object bVal = null;
        String aValString = DataTypeHelper.getStringAttributeValue(a, attrName);
        // b counts as missing this attribute when dtb is null, or when dtb lacks the attribute, a
        // has a non-null value and b has no explicit value. The attribute is then the same only if
        // b is a synonym.
        if (dtb == null || !(dtb.hasDataTypeAttribute(attrName) || aVal==null || (attrb!=null && attrb.get(attrName)!=null)))
        {
          boolean same = isSynonym(b);
          new ResultSet(r, same, a, b, attrName, aValString, null);
          result &= same;
          continue;
        }

        bVal = getValueOrDefault(dtb, b, attrName);
        String bValString = DataTypeHelper.getStringAttributeValue(b, attrName);

        // A mismatch is accepted when bVal is null and b is a synonym.
        if (!ModelUtil.areEqual(aVal, bVal) && (bVal!=null || !isSynonym(b)))
        {
          new ResultSet(r, false, a, b, attrName, aValString, bValString);
          result = false;
        }
        else
        {
          new ResultSet(r, true, a, b, attrName, aValString, bValString);
        }
      }
    }
    if (copyb!=null)
      for (Iterator ib = copyb.keySet().iterator(); ib.hasNext();)
      {
        String attrName = (String) ib.next();
        String bValString = DataTypeHelper.getStringAttributeValue(b, attrName);
        Object bVal = getValueOrDefault(dtb, b, attrName);
        Object aVal = null;
        // The attribute counts as missing on a when dta is null or lacks it; it is then the same
        // only if a is a synonym.
        if (dta == null || !(dta.hasDataTypeAttribute(attrName)))
        {
          boolean same = isSynonym(a);
          new ResultSet(r, same, a, b, attrName, null, bValString);
          result &= same;
          continue;
        }

        aVal = getValueOrDefault(dta, a, attrName);
        String aValString = DataTypeHelper.getStringAttributeValue(a, attrName);

        // A mismatch is accepted when aVal is null and a is a synonym.
        if (!ModelUtil.areEqual(aVal, bVal) && (aVal!=null || !isSynonym(a)))
        {
          new ResultSet(r, false, a, b, attrName, aValString, bValString);
          result = false;
        }
        else
        {
          new ResultSet(r, true, a, b, attrName, aValString, bValString);
        }
      }

    return result;
  }


  /**
   * An explicit value wins; otherwise the datatype's declared default is used. dt is dereferenced
   * whenever dtu has no explicit value.
   */
  protected Object getValueOrDefault(DataType dt, DataTypeUsage dtu, String aname) {
    Object result = null;
    if (dtu!=null) {
      result = dtu.getAttributeValue(aname);
      if (result==null && dt.hasDataTypeAttribute(aname)) {
        DataTypeAttribute dta = dt.getDataTypeAttribute(aname);
        result = dta.getDefaultValue();
        
      }
    }
    return result;
  }

  /**
   * By default, the base name is the full qualified name, so different schemas never match.
   */
  protected String getDataTypeBaseName(DataTypeUsage dtu) {
    return  getDataTypeName(dtu);
  }

  /**
   * By default, no usage is a synonym, so no lenient matching applies.
   */
  protected boolean isSynonym(DataTypeUsage dtu) {
    return false;
  }


}
