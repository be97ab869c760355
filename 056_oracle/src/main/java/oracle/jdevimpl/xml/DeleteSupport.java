package oracle.jdevimpl.xml;

/**
 * Marks a list panel ({@link NDRPanel}) whose elements can be deleted: it shows a Delete button.
 */
public interface DeleteSupport
{
}
