package oracle.jdevimpl.xml;

/**
 * Marks a list panel ({@link NDRPanel}) whose elements can be created: it shows a New button that
 * opens the panel's create dialog ({@link NDRPanel#newCreatePanel}).
 */
public interface CreateSupport
{
}
