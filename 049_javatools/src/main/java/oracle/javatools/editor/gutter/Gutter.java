package oracle.javatools.editor.gutter;

/**
 * A gutter beside an editor, holding named columns of marks.
 */
public interface Gutter {
    /**
     * @return the new column, or null if a column of that name exists.
     */
    GutterColumn createGutterColumn(String columnName, GutterColumnListener listener);

    GutterColumn lookupGutterColumn(String columnName);

    void removeGutterColumn(GutterColumn column);

    void removeAllGutterColumns();

    void addGutterClickListener(GutterClickListener listener);

    void removeGutterClickListener(GutterClickListener listener);
}
