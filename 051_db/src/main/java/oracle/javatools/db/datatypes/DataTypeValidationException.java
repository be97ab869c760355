/*
 * Validation error for a bad data type usage; its title is formatted from the type name and the
 * detail message is passed through.
 */
package oracle.javatools.db.datatypes;

import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.ValidationException;

public class DataTypeValidationException extends ValidationException {
    public DataTypeValidationException(DBObject context, String dataType, String message) {
        super(context, message, DBArb.format(DBArb.INVALID_DATATYPE_ERROR_TITLE, dataType));
    }
}
