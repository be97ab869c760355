package oracle.jdeveloper.uieditor.uicanvas;

/**
 * Helps the UI designer place subcomponents in a container according to the
 * container's layout. Nodes without a layout (such as folders) have none.
 * @see oracle.jdeveloper.cmt.CmtModelNode#getLayoutAssistant
 */
public interface LayoutAssistant {
}
