package oracle.jdeveloper.cmt;

/**
 * The subcomponents selected in the designers of a component source.
 */
public interface CmtSelectionModel {
}
