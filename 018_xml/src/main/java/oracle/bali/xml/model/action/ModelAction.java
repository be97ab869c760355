package oracle.bali.xml.model.action;

import javax.swing.Action;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlModelListener;

/**
 * An action that works on a model.
 */
public interface ModelAction extends Action
{
  /**
   * @return the model the action works on, or null
   */
  public AbstractModel getModel();

  /**
   * @return the listener to add to the model so that the action follows its changes, or null
   */
  public XmlModelListener getModelListener();

  /**
   * @return true when the action works on the active view rather than a fixed model
   */
  public boolean isActiveViewAction();
}
