package oracle.ide.util;

/**
 * An object that copies its state into another object of its class (the IDE's name for
 * {@link oracle.javatools.util.Copyable}, so settings data of either kind can be stored).
 */
public interface Copyable extends oracle.javatools.util.Copyable
{
}
