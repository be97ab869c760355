/*
 * Rejects a Directory that has no path, or whose schema is named anything other than SYS, after
 * the base validator's checks pass.
 */
package oracle.javatools.db.ora;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Schema;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.validators.AbstractValidator;
import oracle.javatools.util.ModelUtil;

class DirectoryValidator extends AbstractValidator {

    DirectoryValidator(DBObjectProvider prov) {
        super(prov);
    }

    public void validateObject(DBObject original, DBObject updated) throws ValidationException {
        super.validateObject(original, updated);
        // updated must be a Directory; any other object fails this cast.
        validateDirectory((Directory)updated);
    }

    private void validateDirectory(Directory dir) throws ValidationException {
        String path = dir.getPath();
        if (!ModelUtil.hasLength(path)) {
            throw new ValidationException(dir, "Directory must have a valid path.");
        }
        
        Schema s = dir.getSchema();
        // A null schema passes this check, so only a schema that is set and has a different name
        // is rejected.
        if (s != null &&  ModelUtil.areDifferent(s.getName(), "SYS"))
            throw new ValidationException(dir, "Directory must be in SYS schema.");
    }
}
