/*
 * Presents a JDBCTable wherever a DynamicTable is expected. Names, schema, columns and key lists
 * are all answered by the wrapped table at the moment of each call. Counts and index lookups
 * therefore always agree with that table.
 */
package oracle.dbtools.raptor.queryBuilder;

import java.util.Locale;

import oracle.bali.dbUI.db.Column;
import oracle.bali.dbUI.db.DynamicTable;
import oracle.bali.dbUI.db.Relationship;
import oracle.bali.dbUI.db.Schema;
import oracle.bali.dbUI.util.jdbc.JDBCTable;

// Read-only DynamicTable that delegates to a wrapped JDBCTable;
// the mutators are intentionally no-ops.
public class QBTable extends DynamicTable {
	
	/**
	 * Set once by the constructor and read by every getter; a null table makes each getter throw
	 * NullPointerException.
	 */
	JDBCTable _table;

	public QBTable(JDBCTable table) {
		super();
		_table = table;
	}

	/**
	 * Ignored, so getColumnCount still reports the wrapped table's count afterwards; the other add
	 * and remove methods behave the same way.
	 */
	public void addColumn(Column column, int index) {
	}

	public void addForeignKey(Relationship key, int index) {
	}

	public void addUniqueKey(Column column, int index) {
	}

	public void removeColumn(Column column) {
	}

	public void removeForeignKey(Relationship key) {
	}

	public void removeUniqueKey(Column column) {
	}

	/**
	 * Ignored, so getName and toString keep returning the wrapped table's name.
	 */
	public void setName(String tableName) {
	}

	public Column getColumn(int index) {
		return _table.getColumn(index);
	}

	public int getColumnCount() {
		return _table.getColumnCount();
	}

	public String getDisplayName(Locale locale) {
		return _table.getDisplayName(locale);
	}

	public Relationship getForeignKey(int foreignKeyIndex) {
		return _table.getForeignKey(foreignKeyIndex);
	}

	public int getForeignKeyCount() {
		return _table.getForeignKeyCount();
	}

	public String getName() {
		return _table.getName();
	}

	public Column getPrimaryKey(int index) {
		return _table.getPrimaryKey(index);
	}

	public int getPrimaryKeyCount() {
		return _table.getPrimaryKeyCount();
	}

	public Schema getSchema() {
		return _table.getSchema();
	}

	public Column getUniqueKey(int index) {
		return _table.getUniqueKey(index);
	}

	public int getUniqueKeyCount() {
		return _table.getUniqueKeyCount();
	}
	
	/**
	 * Printing or listing this object shows the table name instead of the default class-and-hash
	 * text.
	 */
	@Override
	public String toString() {
		return _table.getName();
	}

}
