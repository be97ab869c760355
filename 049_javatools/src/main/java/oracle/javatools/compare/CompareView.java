package oracle.javatools.compare;

import java.awt.Component;

/**
 * A component showing a {@link CompareModel}.
 */
public interface CompareView {
    /**
     * Shows the model; null clears the view.
     */
    void setModel(CompareModel model);

    CompareModel getModel();

    /**
     * @return the component to add to a container.
     */
    Component getGUI();
}
