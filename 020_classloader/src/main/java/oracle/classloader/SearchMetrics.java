package oracle.classloader;

/**
 * Handed through a search so that steps can record what they did. The searches the loaders
 * start themselves pass none (null).
 */
public class SearchMetrics
{
}
