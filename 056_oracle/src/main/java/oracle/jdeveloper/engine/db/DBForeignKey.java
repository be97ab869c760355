/*
 * Describes one column pairing of a foreign key: the referenced table and column, the referencing
 * table and column, the constraint names, the rules and the column's 1-based position in the key.
 * Instances are built from a row of JDBC imported-key metadata, from database-model constraint
 * objects, or as a copy of another instance. At construction fkColumnNames has length KEY_SEQ with
 * only this column's slot filled; DBTable merges rows sharing FK_NAME into one instance by growing
 * that array. Equality and hashing use only the table.column text of both ends.
 */
package oracle.jdeveloper.engine.db;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.ide.util.Assert;
import oracle.ide.util.ModelUtil;
import oracle.javatools.db.Column;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.Relation;
import oracle.javatools.db.Schema;
import oracle.javatools.db.UniqueConstraint;

public final class DBForeignKey {
  public String   PKTABLE_SCHEM;
  public String   PKTABLE_NAME;
  public String   PKCOLUMN_NAME;
  public String   FKTABLE_SCHEM;
  public String   FKTABLE_NAME;
  public String   FKCOLUMN_NAME;
  public int      UPDATE_RULE;
  public int      DELETE_RULE;

  /**
   * Schema-qualified name such as HR.DEPT, or the bare table name when the schema has no text.
   */
  public String   PKSCHEMADOTTABLE;
  public String   FKSCHEMADOTTABLE;

  public short    KEY_SEQ;          // 1 ... n
  public String   FK_NAME;
  public String   PK_NAME;

  /**
   * Slot KEY_SEQ-1 holds this row's referencing column; for example, KEY_SEQ 2 with column DEPT_ID
   * starts as [null, DEPT_ID].
   */
  public String[] fkColumnNames;
  public boolean  isUnique;

  /**
   * Reads the current row only, using the column labels of DatabaseMetaData.getImportedKeys.
   */
  public DBForeignKey (ResultSet resultSet) {
    try {
      PKTABLE_SCHEM    = resultSet.getString("PKTABLE_SCHEM");
      PKTABLE_NAME     = resultSet.getString("PKTABLE_NAME");
      PKCOLUMN_NAME    = resultSet.getString("PKCOLUMN_NAME");
      FKTABLE_SCHEM    = resultSet.getString("FKTABLE_SCHEM");
      FKTABLE_NAME     = resultSet.getString("FKTABLE_NAME");
      FKCOLUMN_NAME    = resultSet.getString("FKCOLUMN_NAME");
      UPDATE_RULE      = resultSet.getInt   ("UPDATE_RULE");
      DELETE_RULE      = resultSet.getInt   ("DELETE_RULE");
      KEY_SEQ          = resultSet.getShort ("KEY_SEQ");
      FK_NAME          = resultSet.getString("FK_NAME");
      PK_NAME          = resultSet.getString("PK_NAME");
      PKSCHEMADOTTABLE = ModelUtil.hasLength(PKTABLE_SCHEM) ? PKTABLE_SCHEM + '.' + PKTABLE_NAME : PKTABLE_NAME;
      FKSCHEMADOTTABLE = ModelUtil.hasLength(FKTABLE_SCHEM) ? FKTABLE_SCHEM + '.' + FKTABLE_NAME : FKTABLE_NAME;
      fkColumnNames    = new String[KEY_SEQ];
      fkColumnNames[KEY_SEQ - 1] = FKCOLUMN_NAME;
    }
    catch (SQLException e) {
      Assert.printStackTrace(e);
    }
  } // DBForeignKey()

  public DBForeignKey (DBForeignKey key) {
    PKTABLE_SCHEM    = key.PKTABLE_SCHEM;
    PKTABLE_NAME     = key.PKTABLE_NAME;
    PKCOLUMN_NAME    = key.PKCOLUMN_NAME;
    FKTABLE_SCHEM    = key.FKTABLE_SCHEM;
    FKTABLE_NAME     = key.FKTABLE_NAME;
    FKCOLUMN_NAME    = key.FKCOLUMN_NAME;
    UPDATE_RULE      = key.UPDATE_RULE;
    DELETE_RULE      = key.DELETE_RULE;
    KEY_SEQ          = key.KEY_SEQ;
    FK_NAME          = key.FK_NAME;
    PK_NAME          = key.PK_NAME;
    PKSCHEMADOTTABLE = key.PKSCHEMADOTTABLE;
    FKSCHEMADOTTABLE = key.FKSCHEMADOTTABLE;
    // The array reference is shared, so later merges into either key's array show in both.
    fkColumnNames    = key.fkColumnNames;
    isUnique         = key.isUnique;
  } // DBForeignKey ()

  /**
   * seq is the 1-based position of fkColumn in the constraint, and pkColumn is the referenced
   * column at that same position.
   */
  public DBForeignKey (FKConstraint fkConstraint, UniqueConstraint pkConstraint, int seq, Column fkColumn, Column pkColumn) {
    Relation fkRel = fkConstraint.getRelation();
    Schema   fkSchema = fkRel.getSchema();

    Relation pkRel = pkConstraint.getRelation();
    Schema   pkSchema = pkRel.getSchema();

    FK_NAME = fkConstraint.getName();
    PK_NAME = pkConstraint.getName();

    FKTABLE_SCHEM = fkSchema.getName();
    PKTABLE_SCHEM = pkSchema.getName();

    PKTABLE_NAME = pkConstraint.getRelation().getName();
    FKTABLE_NAME = fkConstraint.getRelation().getName();

    PKSCHEMADOTTABLE = ModelUtil.hasLength(PKTABLE_SCHEM) ? PKTABLE_SCHEM + '.' + PKTABLE_NAME : PKTABLE_NAME;
    FKSCHEMADOTTABLE = ModelUtil.hasLength(FKTABLE_SCHEM) ? FKTABLE_SCHEM + '.' + FKTABLE_NAME : FKTABLE_NAME;

    FKCOLUMN_NAME = fkColumn.getName();
    PKCOLUMN_NAME = pkColumn.getName();

    KEY_SEQ = (short) seq;
    fkColumnNames    = new String[KEY_SEQ];
    fkColumnNames[KEY_SEQ - 1] = FKCOLUMN_NAME;

    DELETE_RULE      = fkConstraint.getDeleteMode();

  } // DBForeignKey()

  @Override
  public boolean equals (Object o) {
    // Two keys are equal whenever their toString texts match, regardless of constraint name or
    // position.
    return o != null && toString().equals(o.toString());
  }

  @Override
  public String toString() {
    // For example, HR.DEPT, ID, HR.EMP and DEPT_ID give HR.DEPT.IDHR.EMP.DEPT_ID.
    StringBuffer strBuf = new StringBuffer();
    strBuf.append(PKSCHEMADOTTABLE);
    strBuf.append('.');
    strBuf.append(PKCOLUMN_NAME);
    strBuf.append(FKSCHEMADOTTABLE);
    strBuf.append('.');
    strBuf.append(FKCOLUMN_NAME);
    return strBuf.toString();
  } // toString()

  @Override
  public int hashCode() {
    // Hashes the same text that equals compares, which keeps the two consistent for HashMap and
    // HashSet use.
    return toString().hashCode();
  }

} // DBForeignKey
