package oracle.ide.db;

/**
 * Marks the database object wizards and dialogs, whose data namespace holds
 * the provider ("DBObjectProvider"), the schema ("Schema"), the schema list
 * ("SchemaList"), the object being edited ("OriginalObject") and the edited
 * copy ("NewObject").
 */
public interface UIConstants
{
}
