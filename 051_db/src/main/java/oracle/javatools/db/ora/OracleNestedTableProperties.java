/*
 * Holds two optional string settings for an Oracle nested table: the table name and a return-as
 * value, both null until set. `copyTo` fills a given target, or a new instance, through
 * `copyToImpl`. `equals` compares both fields null-safely through `equalsImpl`.
 */
package oracle.javatools.db.ora;

import oracle.javatools.db.DBObject;
import oracle.javatools.util.Copyable;
import oracle.javatools.util.ModelUtil;

/**
 * Oracle specific nested table properties
 */
public class OracleNestedTableProperties
  implements Copyable {
  public static final String TYPE = "OracleNestedTableProperties";
  private String _tableName = null;
  private String _returnAs = null;

  public OracleNestedTableProperties() {
  }

  public String getTableName() {
    return _tableName;
  }

  public void setTableName(String name) {
    _tableName = name;
  }

  public String getReturnAs() {
    return _returnAs;
  }

  public void setReturnAs(String returnAs) {
    _returnAs = returnAs;
  }

  /**
   * A non-null target must be an `OracleNestedTableProperties`, or the cast throws
   * `ClassCastException`. The same object that was filled is returned.
   */
  public Object copyTo(Object target) {
    OracleNestedTableProperties copy =
      target != null ? (OracleNestedTableProperties) target :
      new OracleNestedTableProperties();
    copyToImpl(copy);
    return copy;
  }

  public boolean equals(Object target) {
    return (target instanceof OracleNestedTableProperties && equalsImpl(
        (OracleNestedTableProperties) target));
  }

  public String getType() {
    return TYPE;
  }

  public DBObject getParent() {
    return null;
  }

  /**
   * Copies both fields directly, so the target's earlier values are overwritten, including with
   * null.
   */
  protected void copyToImpl(OracleNestedTableProperties target) {
    target._tableName = _tableName;
    target._returnAs = _returnAs;
  }

  protected boolean equalsImpl(OracleNestedTableProperties target) {
    return ModelUtil.areEqual(target._tableName, _tableName) &&
      ModelUtil.areEqual(target._returnAs, _returnAs);
  }
}
