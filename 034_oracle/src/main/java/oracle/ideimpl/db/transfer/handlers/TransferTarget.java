package oracle.ideimpl.db.transfer.handlers;

import oracle.javatools.data.PropertyStorage;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.diff.ResultSet;

/**
 * A target may return null when nothing lands in a database. TransferManager keeps the previous
 * non-empty result in that case.
 */
public interface TransferTarget extends PropertyStorage
{
	/**
	 *  Do something with this resultset. i.e., WriteFile, or 
	 * get the DBProvider and execute the Result set. However
	 * the implementor wants to use the result
	 * @param rs ResultSet, the result set of the differences that we need
	 * to modify the target with
	 * @return SchemaObject[] , the schema objects that are now in the target,
	 * should that have value.
	 */
	SchemaObject[] transfer(ResultSet rs) throws TransferFailedException ;
	
	/**
	 * Name for this target, for identification.
	 */
	String getDescription();
}
