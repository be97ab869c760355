package oracle.javatools.compare.algorithm;

/**
 * A contributor whose content can be edited in a compare view.
 */
public interface EditableContributor {
    /**
     * @return true when the view may edit the contributor's content.
     */
    boolean isEditable();

    /**
     * @return true when the content has been changed since it was loaded.
     */
    boolean isModified();
}
