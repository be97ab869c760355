package oracle.javatools.editor;

import java.awt.event.MouseEvent;

/**
 * A mark shown in the {@link FileOverviewMargin}.
 */
public interface FileOverviewMark {
    /**
     * @return the severity; higher values are painted over lower ones.
     */
    int getSeverity();

    /**
     * @return the offset to select when the mark is navigated to.
     */
    int getSelectionStart();

    int getSelectionLength();

    String getToolTipText(MouseEvent mouseEvent);
}
