package oracle.classloader;

/**
 * A class the tests copy into code sources of their own.
 */
public class Probe
{
}
