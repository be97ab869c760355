/*
 * Validates DatabaseLink edits by running the base validator's checks and then
 * validateDatabaseLink on the updated object.
 */
package oracle.javatools.db.ora;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.validators.AbstractValidator;

class DatabaseLinkValidator extends AbstractValidator {

    public DatabaseLinkValidator(DBObjectProvider prov) {
        super(prov);
    }

    /**
     * Adds no checks of its own; a subclass can override it to reject a link.
     */
    protected void validateDatabaseLink(DatabaseLink seq) throws ValidationException {
    }

    public void validateObject(DBObject original, DBObject updated) throws ValidationException {
        super.validateObject(original, updated);
        if (updated instanceof DatabaseLink)
            validateDatabaseLink((DatabaseLink) updated);
    }
}
