package oracle.jdeveloper.deploy.dt;

import javax.swing.Icon;

import oracle.ide.Context;
import oracle.ide.wizard.Wizard;
import oracle.jdeveloper.deploy.res.DeployArb;
import oracle.jdevimpl.deploy.res.DtArb;

/**
 * Object which runs the New Profile wizard for a given
 * DeployProfileDt.<BR>
 * Use this to create new profiles for a specific profile type.
 */
class DeployWizard extends Wizard {
    private final DeployProfileDt _dpdt;
    
    DeployWizard(DeployProfileDt dpdt) {
        _dpdt = dpdt;
    }
    
    public boolean isAvailable(Context context) {
        // The wizard is offered only when a project is in the context. A null context disables it.
        return (context!=null ? context.getProject() != null : false);
    }
    
    public boolean invoke(Context context) {
        Object profile;
        if (_dpdt.isCreatedInContainer()) {
            // This returns null when the user cancels.
            profile = _dpdt.newContainerDeploymentProfile(context);
        } else {
            profile = _dpdt.newDeploymentProfile(context);
        }
        if (profile == null) {
            return false;
        }
        // store this created profile in the context for any editor
        // to work on. It's orthogonal to the selection.
        context.setProperty(Deployment.PROFILE_OBJECT,profile);
        return true;
    }
    public String getShortLabel() {
        if (_dpdt != null) {
            String label = _dpdt.getShortLabel();
            if (label != null) {
                return label;
            }
        }
        // This fallback label is used when the profile type supplies none, as the base class does
        // by default.
        return DtArb.getString(DtArb.GENERIC_DEPLOY_WIZARD_NAME);
    }
    public String getLongLabel() {
        return _dpdt != null ? _dpdt.getLongLabel() : super.getLongLabel();
    }
    public Icon getIcon() {
        return _dpdt != null ? _dpdt.getIcon() : DeployArb.getIcon(DeployArb.GENERIC_16x16_ICON);
    }
    public String getToolTipText() {
        return (_dpdt != null ? _dpdt.getToolTipText() : super.getToolTipText());
    }
    public String toString() {
        return (_dpdt != null ? _dpdt.toString() : super.toString());
    }
}
