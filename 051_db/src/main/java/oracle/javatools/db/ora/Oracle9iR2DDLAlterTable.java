/*
 * Builds the RENAME COLUMN and RENAME CONSTRAINT clauses of an ALTER TABLE from a diff result. The
 * old name comes from getQuotedOnlineName and the new name from the diff's "name" entry.
 */
package oracle.javatools.db.ora;

import java.util.Map;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.diff.ResultSet;

public class Oracle9iR2DDLAlterTable extends OracleDDLAlterTable
{

    public Oracle9iR2DDLAlterTable(DBObjectProvider prov, ResultSet diffs)
    {
        super(prov, diffs);
    }

    protected String renameColumn(ResultSet columnDiff)
    {
        String oldName = getQuotedOnlineName(columnDiff);
        String newName = getQuotedNewOnlineName(columnDiff);

        // For a column renamed to SAL this returns RENAME COLUMN <old> TO "SAL", with <old> as
        // getQuotedOnlineName gives it.
        return new StringBuilder().append("RENAME COLUMN ").append(oldName).append(" ").append("TO").append(" ").
          append(newName).toString();
    }

    protected String renameConstraint(ResultSet conDiff)
    {
        String oldName = getQuotedOnlineName(conDiff);
        String newName = getQuotedNewOnlineName(conDiff);

        return new StringBuilder().append("RENAME CONSTRAINT ").append(oldName).append(" ").append("TO").append(" ").
          append(newName).toString();
    }

    protected String getQuotedNewOnlineName(ResultSet colOrConDiff)
    {
        // The map must hold a "name" result, since it is used without a null check. Its B value,
        // the updated name, is wrapped in double quotes as is, so emp_no becomes "emp_no" and
        // keeps its case.
        Map allObjectMap = colOrConDiff.getAllObjectsMap();
        ResultSet nameRS = (ResultSet)allObjectMap.get("name");
        String name = nameRS.getBVal();
        return new StringBuilder().append("\"").append(name).append("\"").toString();
    }
}
