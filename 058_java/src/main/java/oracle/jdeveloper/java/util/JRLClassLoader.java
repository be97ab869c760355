package oracle.jdeveloper.java.util;

import java.io.IOException;
import java.net.URL;

import oracle.ide.util.FileUtilities;
import oracle.jdeveloper.java.JavaResourceLocator;

/**
* <p>
* This class loads classes using the JRL interface. It can be used with an
* existing class loader as the parent class loader or on its own.
*/

public class JRLClassLoader extends ClassLoader {

    /*===================================================================
     * Private member fields.
     *===================================================================*/

    /**
     * The JavaResourceLocator being used by the ClassLoader.
     */
    private JavaResourceLocator   _locator;

    /*===================================================================
     * Public constructors.
     *===================================================================*/

    /**
     * Construct a new ClassLoader using the specified class loader as a
     * parent class loader and the specified JavaResourceLocator.
     * @param   parent      The parent ClassLoader
     * @param   locator     The JavaResourceLocator
     */
    public JRLClassLoader(ClassLoader parent, JavaResourceLocator locator) {

        // Classes are requested from the parent first; findClass below runs only when the parent
        // cannot load the name.
        super(parent);
        _locator = locator;
        
    }

    /**
     * Construct a new ClassLoader with the specified JavaResourceLocator.
     * @param   locator     The JavaResourceLocator
     */
    public JRLClassLoader(JavaResourceLocator locator) {

        // The no-argument super constructor makes the system class loader the parent, so the
        // locator is consulted only for names it cannot load.
        _locator = locator;
        
    }

    /*===================================================================
     * Protected methods.
     *===================================================================*/

    /*-------------------------------------------------------------------
     * findClass()
     *-------------------------------------------------------------------*/

    /**
     * Find the class with the specified name.
     * @param   name        The name of the class to obtain.
     */
    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {

        // Get the URL where the class can be found.
        URL           classurl;
        // A null URL means the locator does not know the class, and the lookup ends in
        // ClassNotFoundException.
        classurl = _locator.getClassURL(name);
        if (classurl != null) {

            // Read the file where the class can be found remembering to
            // check for any errors.
            try {

                byte[] bytecode;
                // A read failure is swallowed here, so callers see it only as
                // ClassNotFoundException, with no cause attached.
                bytecode = FileUtilities.readFile(classurl);
                // A null or empty read also ends in ClassNotFoundException instead of reaching
                // defineClass.
                if ((bytecode != null) && (bytecode.length > 0)) {

                    // Define the class and return.
                    return defineClass(name, bytecode, 0, bytecode.length);
                    
                }

            }
            catch (IOException e) {
                // Ignore the exception.
            }
            
        }

        // This class loader could not load the class.
        throw new ClassNotFoundException(name);
        
    }

    /*-------------------------------------------------------------------
     * findResource()
     *-------------------------------------------------------------------*/

    /**
     * Find the resource with the specified name.
     * @param   name        The name of the resource to obtain.
     */
    @Override
    protected URL findResource(String name) {

        // Return the resource.
        return _locator.getResourceURL(name);
        
    }

}
