/*
 * Accepts a value only if its text has no non-digit character: "12" passes, "1.5" fails.
 */
package oracle.dbtools.raptor.controls.validators;

public class Numeric implements IValidator {

    public boolean isValid(String conn, Object o) {
        
        int parts = o.toString().split("[\\D\\.\\,]+", -1).length;
        return (parts == 1);
    }

    public String getMessage() {
        return "{0} must be numeric";
    }

}
