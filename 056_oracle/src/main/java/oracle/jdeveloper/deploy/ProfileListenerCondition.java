/*
 * Decides whether a deployer listener fires for a deploy event by checking three optional filters
 * in turn: deployment sequence id, profile class and platform type. A sequence id of 0 and null
 * class or type act as wildcards. shouldFire takes the profile from the event's shell and the
 * sequence from the event, then applies shouldFireImpl. An event whose shell has no profile never
 * fires.
 */
package oracle.jdeveloper.deploy;

import oracle.jdeveloper.deploy.dt.Profile;
import oracle.jdeveloper.deploy.meta.Platform;
import oracle.jdeveloper.deploy.meta.PlatformType;

/**
 * Listener condition matching on deployment sequence, profile class and platform type.
 */
public class ProfileListenerCondition implements ListenerCondition
{
    //-------------------------------------------------------------------------
    public ProfileListenerCondition(int deploymentSequenceId, Class<? extends Profile> profileClass, PlatformType platformType)
    {
    	// initFields resets the fields to their wildcard values before they are overwritten by the
    	// arguments.
    	initFields();
        id_    = deploymentSequenceId;
        clazz_ = profileClass;
        type_  = platformType;
    }

    //-------------------------------------------------------------------------
    public boolean shouldFire(DeployEvent event)
    {
        DeployShell  shell   = event.getShell();
        Profile profile = shell.getProfile();
        int                currentSequence = event.getCurrentSequence();

        // With no profile on the shell there is nothing to match, so the listener does not fire.
        if (profile == null)
            return false;

        return shouldFireImpl(currentSequence, profile, shell);
    }
    
    //-------------------------------------------------------------------------
    public boolean shouldFireImpl(int deploymentSequenceId, Profile profile, DeployShell shell)
    {
        boolean fire = true;

        // id_ of 0 accepts any sequence. For example, id_ 3 against sequence 5 gives false, while
        // id_ 0 against 5 passes.
        if (deploymentSequenceId != id_ && id_ != 0)
            fire = false;
        
        // isAssignableFrom lets subclasses of the registered profile class match too.
        if (fire && clazz_ != null && 
            !clazz_.isAssignableFrom(profile.getClass()))
                            fire = false;

        if (fire && type_ != null)
        {
            Platform platform = shell.getPlatform();
            // When a platform type is required but the shell has no platform, the listener does
            // not fire.
            if (platform == null && type_ != null)
                fire = false;
            else
                fire = platform.getType() == type_;
        }

        return fire;
    }

	private void initFields()
	{
		id_ = 0;
		clazz_ = null;
		type_ = null;
	}

    //-------------------------------------------------------------------------
    int                        id_;
    Class<? extends Profile> clazz_;
    PlatformType                       type_;
    
}
