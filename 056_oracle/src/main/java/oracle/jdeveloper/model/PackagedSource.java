package oracle.jdeveloper.model;

/**
 * Marks a node whose source belongs to a package, so that the debugger places breakpoints on it
 * by package, file name and line.
 */
public interface PackagedSource
{
}
