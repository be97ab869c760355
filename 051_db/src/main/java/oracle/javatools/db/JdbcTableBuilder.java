package oracle.javatools.db;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;

import oracle.javatools.db.sql.ColumnUsage;
import oracle.javatools.db.sql.IndexObject;

public class JdbcTableBuilder
extends JdbcRelationBuilder
{
    /**
     * Constructor.
     * @param db
     * @param catalogName
     */
    protected JdbcTableBuilder(JdbcDatabase db, String catalogName)
    {
        super(db, catalogName, "TABLE");
    }

	/**
	 * Fills in the relation details and then the indexes of the table.
	 */
    @Override
    public void fillInObject(SchemaObject object)
        throws DBException
    {
        // Indexes come after the relation details because index columns are looked up by name
        // among the filled columns.
        super.fillInObject(object);

        // add the indexes
        this._buildIndexes((Table)object);
    }

    /**
     * @see oracle.javatools.db.JdbcRelationBuilder#createRelation(Schema, String)
     */
    @Override
    protected Relation createRelation(Schema schema, String name)
    {
        Table table = new Table(name, schema);
        table.setProperty("TableType", Table.TableType.NORMAL);
        return table;
    }

    /**
     * Build index objects for the given table.
     * @param table
     */
    private void _buildIndexes(Table table)
        throws DBException
    {
        HashMap idxMap = new HashMap();
        
        String schemaName = 
            isUseSchema() ?
                (table.getSchema() == null ? null : table.getSchema().getName()) : null;
        
        ResultSet rs = null;
        try
        {
            DatabaseMetaData dmd = this.getConnection().getMetaData();
            String tableName = this.getRelationName(table.getName());
            // unique=false returns all indexes, approximate=false asks for accurate data.
            // Positions used: 3 TABLE_NAME, 6 INDEX_NAME, 7 TYPE, 9 COLUMN_NAME, 10 ASC_OR_DESC.
            rs = dmd.getIndexInfo(this.getCatalog(), schemaName, tableName, false, false);

            while(rs.next())
            {
                // Note that if the relation name is null, no WHERE clause was used
                // to limit the returned rows, so we need to make sure the current row
                // is for the relation under construction
                if(tableName == null && !(rs.getString(3).equals(table.getName())))
                    continue;

                // get the column values
                String indexName = rs.getString(6);
                int indexType = rs.getInt(7);
                String colName = rs.getString(9);
                String ascDesc = rs.getString(10);

                // get the index object
                if(indexType != DatabaseMetaData.tableIndexStatistic)
                {
                    Index index = (Index)idxMap.get(indexName);
                    if(index == null)
                    {
                        index = new Index(indexName, table);
                        idxMap.put(indexName, index);
                    }

                    Column col = table.getColumn(colName);
                    // An index is kept even if none of its columns match, leaving it with no
                    // column expressions.
                    if(col != null)
                    {
                        // ASC_OR_DESC is "A", "D" or null when sorting is unsupported; null stays
                        // null.
                        if(ascDesc != null)
                            ascDesc = ascDesc.equals("A") ? "ASC" : "DESC";
                        IndexObject io = new IndexObject(new ColumnUsage(col.getID()), ascDesc);
                        index.addColumnExpression(io);
                    }
                }
            }
        }
        catch(SQLException ex)
        {
            // rethrow as a DBException
            throw new DBException(null, "Error building object", ex);
        }
        finally
        {
            if(rs != null)
            {
                try {rs.close();} catch (Exception ex) {}
                rs = null;
            }
        }

        // set the indexes
        Collection values = idxMap.values();
        // Index order follows the HashMap and is not stable.
        table.setIndexes((Index[])values.toArray(new Index[values.size()]));
    }
}
