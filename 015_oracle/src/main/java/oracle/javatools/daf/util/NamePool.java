package oracle.javatools.daf.util;

/**
 * A pool of interned strings.
 */
public abstract class NamePool {
    
}
