package oracle.javatools.daf.util;

/** 
 * A generic type for some number of interned strings.
 */
abstract class Name {
    
}
