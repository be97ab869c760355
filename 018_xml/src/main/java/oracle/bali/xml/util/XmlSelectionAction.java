package oracle.bali.xml.util;

import javax.swing.Icon;

import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlModelListener;
import oracle.bali.xml.model.action.ModelAction;
import oracle.bali.xml.model.event.XmlModelAdapter;
import oracle.bali.xml.share.BaseAction;

/**
 * An action on the nodes selected in a model: enabled while it has a model whose selection is
 * not empty, and, beyond that, while isEnabledImpl says so. Its model listener tells Swing when
 * that may have changed.
 */
public abstract class XmlSelectionAction
  extends BaseAction
  implements ModelAction
{
  /**
   * @param mnemonicAndDisplayName the display name, its mnemonic marked with '&amp;'
   * @param defaultFocusPreferred whether the focus goes to where the action shows its result
   */
  protected XmlSelectionAction(String mnemonicAndDisplayName, Icon icon, String command,
                               boolean defaultFocusPreferred)
  {
    super(StringUtils.stripMnemonic(mnemonicAndDisplayName),
          StringUtils.getMnemonicKeyCode(mnemonicAndDisplayName), null, command, icon);
    putValue(DEFAULT_FOCUS_PREFERRED, Boolean.valueOf(defaultFocusPreferred));
  }

  public AbstractModel getModel()
  {
    return _model;
  }

  public void setModel(AbstractModel model)
  {
    boolean old = isEnabled();
    _model = model;
    firePropertyChange("enabled", old, isEnabled());
  }

  public XmlModelListener getModelListener()
  {
    return _listener;
  }

  public boolean isActiveViewAction()
  {
    return true;
  }

  public boolean isEnabled()
  {
    return _model != null && isEnabledImpl();
  }

  /**
   * @return true when the action can act on the model's selection; by default when it is not
   * empty
   */
  protected boolean isEnabledImpl()
  {
    return !_model.getSelection().isEmpty();
  }

  /**
   * Key of the action value telling whether the focus goes to where the action shows its result.
   */
  public static final String DEFAULT_FOCUS_PREFERRED = "defaultFocusPreferred";

  private final XmlModelListener _listener = new XmlModelAdapter()
  {
    public void modelChanged(XmlModelEvent e)
    {
      firePropertyChange("enabled", null, isEnabled());
    }
  };

  private AbstractModel _model;
}
