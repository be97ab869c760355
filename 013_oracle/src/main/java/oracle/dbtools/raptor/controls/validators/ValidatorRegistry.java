package oracle.dbtools.raptor.controls.validators;

import java.util.HashMap;

import oracle.dbtools.raptor.utils.ExceptionHandler;

/**
 * Property validator registry for connection creation or manipulation.
 *
 */
public class ValidatorRegistry {

    private static HashMap<String, Class<? extends IValidator>> _validators = null;

    static {
        // The built-in validators are registered as soon as the class loads, under the names
        // "numeric" and "charset".
        ValidatorRegistry.registerValidator("numeric", Numeric.class);
        ValidatorRegistry.registerValidator("charset", DBCharset.class);

    }

    /**
     * Allows users to register a class with the validation registry. 
     * @param name the name to reference this validator: numeric.  
     * @param validator the Java class implementing this method.
     */
    public static synchronized void registerValidator(String name,
                                                     Class<? extends IValidator> validator) {
        // The map is created on the first registration.
        if (_validators == null) {
            _validators = new HashMap<String, Class<? extends IValidator>>();
        }


        // Registering an existing name replaces its class.
        _validators.put(name, validator);
    }

    /**
     * Unregisters the class for the given field name.
     * @param name 
     */
    public static synchronized void unRegisterValidator(String name) {
        if (_validators != null) {
            _validators.remove(name);
        }
    }

    /**
     * Returns a new instance of the validator registered under the given name.
     * @param name
     */
    public static IValidator getValidator(String name) {

        if (_validators != null) {
            try {
                return _validators.get(name).newInstance();
            } catch (Exception e) {
                ExceptionHandler.handleException(e);
            }
        }

        return null;
    }

}
