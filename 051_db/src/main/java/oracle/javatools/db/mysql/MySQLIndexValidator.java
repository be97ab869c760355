/*
 * Relaxes the inherited index validation for MySQL: index columns are not required to be unique,
 * and the check that an index definition is unique does nothing.
 */
package oracle.javatools.db.mysql;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Index;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.validators.IndexValidator;

public class MySQLIndexValidator extends IndexValidator{
    public MySQLIndexValidator(DBObjectProvider prov){
        super(prov);
    }
    
    /**
     * Returning false turns off the inherited requirement that an index's columns be unique.
     */
    protected boolean columnMustBeUnique(){
        return false;
    }
    
    protected void checkDefinitionIsUnique(Index index) throws ValidationException
    {
      //disabled - the base-class check is skipped.
    }
}
