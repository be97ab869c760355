package oracle.bali.xml.gui.jdev.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import oracle.bali.share.nls.StringUtils;
import oracle.bali.share.util.BooleanUtils;
import oracle.bali.share.util.IntegerUtils;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.preference.Preference;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.util.ArrayResourceBundle;

/**
 * Factory for creating on and off actions for <code>Preference</code> values.
 */
public final class TogglePreferenceActionFactory
{
  /**
   * Without a help topic, the bundle is null and the key is -1, so the icon branch below is taken.
   */
  public static IdeAction createAction(
    Preference pref,
    Class xmlModelClass,
    String displayNameAndAccessKey,
    Icon icon)
  {
    return
      createAction(pref,
                   xmlModelClass,
                   displayNameAndAccessKey,
                   icon,
                   null,
                   -1);
  }
  /**
   * Create an action for a Preference value.
   *
   * @param pref            The preference to switch values for.
   * @param xmlModelClass   The class of the particular "XmlModelish" object
   *                        for which actions are being created.
   *                        This methods used this class, along with the
   *                        contents of the preference name, to ensure
   *                        the name of the action is different from
   *                        the names of actions created for other
   *                        subclasses of AbstractModel.
   * @param displayNameAndAccessKey
   *                        A display string for the action, with an
   *                        '&' at the front of the letter for a mnemonic.
   * @param icon            The icon to use in the action
   * @param arb             The bundle from which to get the help topic id
   * @param arbKey          The key in the bundle for the help topic
   */
  public static IdeAction createAction(
    Preference pref,
    Class xmlModelClass,
    String displayNameAndAccessKey,
    Icon icon,
    ArrayResourceBundle arb,
    int arbKey)
  {
    // Adding the model class name keeps command names apart for the same preference. For example,
    // class "a.B" and preference "showX" give "a.B.showX".
    String commandName = xmlModelClass.getName() + '.' + pref.getName();
    int cmdId = Ide.findOrCreateCmdID(commandName);
    int pak = StringUtils.getMnemonicKeyCode(displayNameAndAccessKey);

    // -1 means the string has no mnemonic, so the action gets no access key.
    Integer accessKey = (pak == -1) ? null : IntegerUtils.getInteger(pak);

    String displayName = StringUtils.stripMnemonic(displayNameAndAccessKey);

    boolean enabled = true;
    String category = null;
    Object data = null;

    IdeAction action;
    // The help-topic variant is used only with a bundle and a non-negative key. In that branch the
    // icon is not passed.
    if ((arb != null) && (arbKey >= 0))
    {
      action =
        IdeAction.get(cmdId,
                      commandName,
                      displayName,
                      category,
                      accessKey,
                      arb,
                      arbKey,
                      data,
                      enabled);
    }
    else
    {
      action =
        IdeAction.get(cmdId,
                      commandName,
                      displayName,
                      category,
                      accessKey,
                      icon,
                      data,
                      enabled);
    }
    // All these actions share one controller. The preference and model class it acts on are stored
    // as action values and read back when events arrive.
    action.addController(_CONTROLLER);

    action.putValue(_PREF_KEY, pref);
    action.putValue(_MODEL_CLASS_KEY, xmlModelClass);
    // Marks the action as a check item. Its checked state is set in _update.
    action.putValue("Check", Boolean.TRUE);
    return action;
  }

  private static class PrefController implements Controller
  {
    /** {@inheritDoc} */
    public boolean handleEvent(IdeAction action, Context context)
    {
      Preference pref = (Preference) action.getValue(_PREF_KEY);
      // An action without a stored preference is not handled here, so this returns false.
      if (pref != null)
      {
        JDevXmlContext xmlContext = _getXmlContextIfRelevant(action, context);

        if (xmlContext != null)
        {
          // Get the current value, and invert it
          boolean oldVal = Boolean.TRUE.equals(xmlContext.getPreferenceValue(pref));
          boolean newVal = !oldVal;
          // Set the new value in the model
          xmlContext.setPreferenceValue(pref, BooleanUtils.getBoolean(newVal));
          // The check mark is refreshed right away, so it matches the value just stored.
          _update(action, pref, xmlContext);

          return true;
        }
      }
      return false;
    }

    /** {@inheritDoc} */
    public boolean update(IdeAction action, Context context)
    {
      Preference pref = (Preference) action.getValue(_PREF_KEY);
      if (pref != null)
      {
        // Any action that carries a preference is claimed. It is disabled when the current context
        // is not relevant.
        _update(action, pref, _getXmlContextIfRelevant(action, context));

        return true;
      }
      else
      {
        return false;
      }
    }

    private void _update(IdeAction action,
                         Preference pref,
                         JDevXmlContext xmlContext)
    {
      boolean enabled = (xmlContext != null);
      action.setEnabled(enabled);
      if (enabled)
      {
        // Set the check state based on the value in the current model
        boolean value =
          Boolean.TRUE.equals(xmlContext.getPreferenceValue(pref));
        action.setState(value);
      }
    }

    private JDevXmlContext _getXmlContextIfRelevant(IdeAction action, Context ideContext)
    {
      JDevXmlContext xmlContext = JDevXmlContext.getXmlContext(ideContext);
      if (_isXmlContextRelevant(action, xmlContext))
      {
        return xmlContext;
      }
      else
      {
        return null;
      }
    }

    /**
     * Relevant only when the context's model is an instance of the class the action was created
     * for. This keeps an action made for one model class disabled in editors of other models.
     */
    private boolean _isXmlContextRelevant(IdeAction action, JDevXmlContext xmlContext)
    {
      if (xmlContext == null)
      {
        return false;
      }

      Class modelClass = (Class) action.getValue(_MODEL_CLASS_KEY);
      return (   (modelClass != null)
              && (modelClass.isInstance(xmlContext.getModel())));
    }
  }

  private static final String _PREF_KEY = "PreferenceForAction";
  private static final String _MODEL_CLASS_KEY = "ModelClassForAction";

  /**
   * Only static members are used; no instances are made.
   */
  private TogglePreferenceActionFactory()
  {
  }

  private static final Controller _CONTROLLER = new PrefController();

  private static final List _sAllPrefActions =
    Collections.synchronizedList(new ArrayList());
}
