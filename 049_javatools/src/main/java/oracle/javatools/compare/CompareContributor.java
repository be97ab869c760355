package oracle.javatools.compare;

/**
 * One side of a comparison.
 */
public interface CompareContributor {
    /**
     * @return the short label shown over the contributor's pane, e.g. a file name.
     */
    String getShortLabel();

    /**
     * @return the long label, e.g. a full path.
     */
    String getLongLabel();

    /**
     * @return the content type of the contributor, e.g. the file extension "java".
     */
    String getType();
}
