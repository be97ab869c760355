package oracle.ide.model;

/**
 * Marks an element whose properties the property inspector can show.
 */
public interface SupportsInspection
{
}
