package oracle.ojc.compiler;

/**
 * The annotations of a declaration that the compiler acts on.
 */
final class Annotation {

    /** @Deprecated or the javadoc tag @deprecated */
    boolean deprecated;
}
