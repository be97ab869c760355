package oracle.ide.ceditor.htmlpopup;

/**
 * Gives the HTML documentation that the code editor's popup shows for an item, for example a
 * completion insight entry.
 */
public interface ContentProvider
{
}
