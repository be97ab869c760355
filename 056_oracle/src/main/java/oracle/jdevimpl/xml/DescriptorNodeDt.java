/*
 * Adds context-menu items for descriptor nodes in supported navigators and handles their commands.
 * The constructor requires a data class that is a DescriptorNode or a subclass of it. It also
 * requires a profile data class whenever profile menu text is given. The DeployMenuItems are built
 * on the first menuWillShow and reused after that. handleEvent matches the command id against
 * those items. The settings item loads the node's descriptor, shows parse or I/O failures in error
 * dialogs, shows the node's dialog, then commits or rolls back. The other item opens the new
 * deployment profile wizard for the configured data class.
 */
package oracle.jdevimpl.xml;

import java.io.IOException;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.marshal.xml.Object2DomException;
import oracle.ide.model.Element;
import oracle.ide.util.IdeUtil;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.deploy.dt.DeployDesignTime;
import oracle.jdeveloper.deploy.dt.DeployMenuItem;
import oracle.jdeveloper.deploy.dt.Deployment;
import oracle.jdevimpl.deploy.res.CommonArb;
import oracle.xml.parser.v2.XMLParseException;

final class DescriptorNodeDt extends DeployDesignTime implements ContextMenuListener {
    /**
     * Passes null for both profile arguments, so only a settings item can ever be created.
     */
    DescriptorNodeDt(Class dataClass, String settingsMenuItemText) {
        this(dataClass, settingsMenuItemText, null, null);
    }

    /**
     * Complete constructor.
     */
    DescriptorNodeDt(Class dataClass, String settingsMenuItemText, String createDeploymentProfileMenuItemText, Class createDeploymentProfileDataClass) {
        // Runs before any field is set and rejects a null data class or one that a DescriptorNode
        // reference cannot hold; both messages come from CommonArb.
        if (dataClass == null) {
            throw new IllegalArgumentException(CommonArb.getString(CommonArb.INTERNAL_NULL_DATA_CLASS));
        } else if (!DescriptorNode.class.isAssignableFrom(dataClass)) {
            throw new IllegalArgumentException(CommonArb.getString(CommonArb.INTERNAL_NOT_A_DESCRIPTOR_NODE));
        }
        _dataClass = dataClass;
        _settingsMenuItemText = settingsMenuItemText;
        _createDeploymentProfileMenuItemText = createDeploymentProfileMenuItemText;

        // Profile text without a profile data class is rejected, because handleEvent hands that
        // class to the wizard; a profile class without text is accepted, but then no profile item
        // is created.
        if (createDeploymentProfileMenuItemText != null &&
            createDeploymentProfileDataClass == null) {
            throw new IllegalArgumentException("Argument createDeploymentProfileDataClass must not be null, " + "if createDeploymentProfileMenuItemText is not null.");
        }
        _createDeploymentProfileDataClass = createDeploymentProfileDataClass;
    }

    @Override
    protected String getDefaultCommand() {
        // Returns null: this design time names no default command, and its two items are
        // recognised only through handleEvent.
        return null;
    }

    @Override
    protected String getLabelForCommand(String commandName) {
        return null;
    }

    @Override
    public void menuWillShow(ContextMenu popup) {
        // Items are only added in supported navigators, and that is also the only path that builds
        // them, so a menu shown elsewhere never creates them.
        if (isInSupportedNavigator(popup)) {
            maybeInitializeContextMenuItems();
            float menuSection = 0.01f;
            if (_ctxSettings != null) {
                popup.add(_ctxSettings.menuItem, JDeveloperMenuConstants.SECTION_EDIT_PROPERTIES_CTXT_MENU);
            }
            if (_ctxCreateDeploymentProfile != null) {
                // Places the profile item just before the additional-items section, at
                // SECTION_ADDITIONAL_CTXT_MENU minus 0.01.
                menuSection = JDeveloperMenuConstants.SECTION_ADDITIONAL_CTXT_MENU - 0.01f;
                popup.add(_ctxCreateDeploymentProfile.menuItem, menuSection);
            }
        }
    }

    @Override
    public boolean handleEvent(IdeAction action, Context context) {
        // Each item is null-checked because it exists only when its menu text was given; any other
        // command id returns false.
        int cmdId = action.getCommandId();
        if (_ctxSettings != null &&
            cmdId == _ctxSettings.id) {
            // The boolean from showSettingsDialog is ignored: a matching command id always counts
            // as handled.
            showSettingsDialog(context);
            return true;
        } else if (_ctxCreateDeploymentProfile != null &&
                   cmdId == _ctxCreateDeploymentProfile.id) {
            Deployment.invokeNewDeploymentProfileWizard(_createDeploymentProfileDataClass, context);
            return true;
        }
        return false;
    }

    private boolean showSettingsDialog(Context context) {
        Element elem = context.getElement();
        // Only elements whose class is the data class or a subclass of it are handled; any other
        // context returns false and shows nothing.
        if (elem != null && _dataClass.isAssignableFrom(elem.getClass())) {
            DescriptorNode node = (DescriptorNode) elem;
            Object descriptor = null;
            try {
                descriptor = node.getDescriptor();
            } catch (Object2DomException e) {
                // The chained exception decides the dialog: an XMLParseException gets one line per
                // parser message, anything else gets its localized message between blank lines.
                Exception chained = e.getChainedException();

                String shortLabel = node.getShortLabel();
                if (chained instanceof XMLParseException) {
                    handleXMLParseException(shortLabel, (XMLParseException) chained);
                } else {
                    MessageDialog.error(IdeUtil.getMainWindow(), CommonArb.format(CommonArb.PARSING_ERROR_EXPLANATION, shortLabel,
                                                                                  "\n\n" + chained.getLocalizedMessage() +
                                                                                  "\n\n"), CommonArb.format(CommonArb.PARSING_ERROR_TITLE, shortLabel), null);
                }
                // Returns true after reporting, so the settings dialog is never opened without a
                // descriptor.
                return true;
            } catch (IOException e) {
                // Same split as above, but the cause of an IOException is checked, and a non-parse
                // cause shows only the I/O error text, not the cause's message.
                Throwable chained = e.getCause();

                String shortLabel = node.getShortLabel();
                if (chained instanceof XMLParseException) {
                    handleXMLParseException(shortLabel, (XMLParseException) chained);
                } else {
                    MessageDialog.error(IdeUtil.getMainWindow(), CommonArb.format(CommonArb.IO_ERROR_EXPLANATION, shortLabel),
                                        CommonArb.format(CommonArb.IO_ERROR_TITLE, shortLabel), null);
                }
                return true;
            }

            // Only a dialog result of true commits the node; any other result rolls it back.
            // Exceptions from either call are printed and shown to the user.
            boolean changeApplied = node.showDialog(IdeUtil.getMainWindow(), descriptor, context);
            try {
                if (changeApplied) {
                    node.commit();
                } else {
                    node.rollback();
                }
            } catch (Exception e) {
                e.printStackTrace();
                MessageDialog.error(IdeUtil.getMainWindow(), e.toString(), node.getShortLabel(), null);
            }
            // Returns true even when the commit or rollback failed, because that failure has
            // already been shown to the user.
            return true;
        }
        return false;
    }

    private void maybeInitializeContextMenuItems() {
        // The flag is set before either item is built, so this runs once even when both texts are
        // null and no item is made.
        if (_initialized) {
            return;
        }
        _initialized = true;
        if (_settingsMenuItemText != null) {
            // A new menu item may be needed for DataClass.

            // Include full classname to avoid collisions across derived classes
            // that don't override this method.
            String prefix = _dataClass.getName() + ".";
            // The id is prefixed with the data class name; for a data class a.B it becomes
            // a.B._ctxSettings.
            _ctxSettings =
                    new DeployMenuItem(prefix + "_ctxSettings", _settingsMenuItemText, this);
        }
        if (_createDeploymentProfileMenuItemText != null) {
            // Uses the same naming scheme, for example a.B._ctxCreateDeploymentProfile.
            _ctxCreateDeploymentProfile =
                    new DeployMenuItem(_dataClass.getName() + "." + "_ctxCreateDeploymentProfile", _createDeploymentProfileMenuItemText,
                                       this);
        }
    }

    private void handleXMLParseException(String shortLabel, XMLParseException xpe) {
        // Formats each parser message with its line number through ERR_LINE, one per line, and
        // shows them all in a single dialog; with zero messages the list between the blank lines
        // is empty.
        int n = xpe.getNumMessages();
        StringBuffer errMsgs = new StringBuffer();
        for (int i = 0; i < n; i++) {
            int line = xpe.getLineNumber(i);
            String mesg = xpe.getMessage(i);
            errMsgs.append(CommonArb.format(CommonArb.ERR_LINE, Integer.toString(line), mesg) +
                           "\n");
        }
        MessageDialog.error(IdeUtil.getMainWindow(), CommonArb.format(CommonArb.PARSING_ERRORS_EXPLANATION, shortLabel,
                                                                      "\n\n" + errMsgs.toString() + "\n"), CommonArb.format(CommonArb.PARSING_ERRORS_TITLE,
                                                                                                                            shortLabel),
                            null);
    }

    private final Class _dataClass;
    private final String _settingsMenuItemText;
    private final String _createDeploymentProfileMenuItemText;
    private final Class _createDeploymentProfileDataClass;
    /**
     * Set by the first menuWillShow in a supported navigator; after that, null items stay null for
     * the life of this object.
     */
    private boolean _initialized;
    private DeployMenuItem _ctxSettings;
    private DeployMenuItem _ctxCreateDeploymentProfile;

    /**
     * The items added in menuWillShow belong to the menu only while it shows; nothing is kept.
     */
    public void menuWillHide(ContextMenu popup) {
    }
}
