package oracle.javatools.compare.view;

import java.awt.event.MouseEvent;

/**
 * Shows the context menu of a compare view.
 */
public interface ComparePopupManager {
    void showPopup(MouseEvent mouseEvent);

    void hidePopup();
}
