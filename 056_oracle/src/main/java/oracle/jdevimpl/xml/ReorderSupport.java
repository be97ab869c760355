package oracle.jdevimpl.xml;

/**
 * Marks a list panel ({@link NDRPanel}) whose elements can be reordered: it shows Up and Down
 * buttons.
 */
public interface ReorderSupport
{
}
