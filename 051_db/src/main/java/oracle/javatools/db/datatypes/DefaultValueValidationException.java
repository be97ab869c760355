/*
 * Validation error raised when a default value does not suit its data type; the title is formatted
 * from the type name and the message is passed through.
 */
package oracle.javatools.db.datatypes;

import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.ValidationException;

public class DefaultValueValidationException extends ValidationException {
    public DefaultValueValidationException(DBObject context, String dataType, String message) {
        super(context, message, DBArb.format(DBArb.INVALID_DEFAULT_VALUE_ERROR_TITLE, dataType));
    }
}
