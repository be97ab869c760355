/*
 * Validates indexes for DB2 with the inherited IndexValidator checks, except that
 * checkDefinitionIsUnique has an empty body, so that check never raises a ValidationException.
 */
package oracle.javatools.db.db2;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Index;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.validators.IndexValidator;

public class DB2IndexValidator extends IndexValidator{

    public DB2IndexValidator(DBObjectProvider prov) {
        super(prov);
    }

    /**
     * Don't check for a unique index definition.
     */
    @Override
    protected void checkDefinitionIsUnique(Index index)
        throws ValidationException
    {
        // do nothing
    }

}
