/*
 * Static helpers that keep the deployment profile, its data container and the target platform as
 * properties on an IDE Context, each under its own string key, so any code holding the context can
 * read them. Profile URLs are the container's URL with the profile name in the ref part.
 * getProfileURL builds them, and getProfileName and getContainerURL split them apart again.
 * getProfileDeps merges the dependencies stored in a container with those of an Interdependency.
 * getGalleryList creates a shared list in JNDI on first use. DeployShell.getPlatform and
 * setPlatform route through the Context methods here, so the platform lives on the context and not
 * in the shell's own namespace.
 */
package oracle.jdeveloper.deploy;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.naming.InitialContext;

import oracle.ide.Context;
import oracle.ide.model.DataContainer;
import oracle.ide.model.Element;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.Assert;
import oracle.javatools.jndi.Names;
import oracle.jdeveloper.deploy.common.Interdependency;
import oracle.jdeveloper.deploy.common.ProfileDep;
import oracle.jdeveloper.deploy.dt.Deployment;
import oracle.jdeveloper.deploy.dt.DeploymentOptions;
import oracle.jdeveloper.deploy.dt.DeploymentProfiles;
import oracle.jdeveloper.deploy.dt.Profile;
import oracle.jdeveloper.deploy.meta.Platform;
import oracle.jdeveloper.deploy.util.ProfileDepIterator;

/**
 * DeployUtil contains static utility functions for this framework.
 * Some of the functionality here is to avoid a public API that is
 * internal to deployment
 */
public final class DeployUtil 
{
    /** This class should never be instantiated. */
    private DeployUtil()
    {
    }

    /**
     * Return the gallery folder (aka tree) list.<br>
     * @return the gallery folder list
     */
	@SuppressWarnings("unchecked")
    public static List getGalleryList()
	{
	    // A fresh InitialContext is built on every call; the list itself is what persists, bound
	    // under GALLERY_FOLDER_JNDI_NAME.
	    InitialContext ic = Names.newInitialContext();

	    List children = (List)Names.lookup(ic, GALLERY_FOLDER_JNDI_NAME);

	    // The first caller finds nothing bound, so it creates an empty list (initial capacity 10)
	    // and binds it. Later lookups then find that binding instead of creating another list.
	    if (children == null)
	    {
	        children = new ArrayList(10);
	        Names.bind(ic, GALLERY_FOLDER_JNDI_NAME, children);
	    }
	    return children;
	}

    //-------------------------------------------------------------------------
	public static URL getDeployPathURL(URL projectURL, URL selectedURL)
	{
	    // With no deploy output directory for the project (null), the selected URL comes back
	    // unchanged at the last return.
	    URL deployDirURL = Deployment.getDeployOutputDir(projectURL);
	    
	    if (deployDirURL != null)
	    {
	        // Only the file name of the selected URL is kept. For example, a selected
	        // .../lib/app.jar and an output directory .../deploy/ give .../deploy/app.jar.
	        String fileName = URLFileSystem.getFileName(selectedURL);
	        
            return URLFactory.newURL(deployDirURL, fileName);
	    }
	    
	    return selectedURL;
	}

    //-------------------------------------------------------------------------
    /** Get the collection of profile deps, combining the returned deps with
        any contributed by the passed in interdependency.*/
    public static ProfileDep[] getProfileDeps(DataContainer container,
                                              Interdependency profile)
    {    	
    	// Order matters: the container's own deps come first, then those of the interdependency.
    	// Duplicates are not filtered, and a null profile or a null deps array adds nothing.
    	ArrayList deps = new ArrayList();
        ProfileDepIterator depIter = new ProfileDepIterator(container);
        while (depIter.hasNext())
            deps.add(depIter.next());
        
        if (profile != null)
        {
	        ProfileDep[] profileDeps = profile.getProfileDeps();
	        if (profileDeps != null)
	        	deps.addAll(Arrays.asList(profileDeps));
        }
        
        // A pre-sized typed array is passed so the raw ArrayList comes back as ProfileDep[] rather
        // than Object[].
        return (ProfileDep[])deps.toArray(new ProfileDep[deps.size()]);
    }
    
    //-------------------------------------------------------------------------
    public static boolean isForceJarRewrite()
    {
        DeploymentOptions opts = Deployment.getDeploymentOptions();
        
        // When no DeploymentOptions are available, forced jar rewriting is treated as off.
        return (opts != null) ? opts.isForceJarRewrite() : false;
    }

	//-------------------------------------------------------------------------
    public static URL getProfileURL(DataContainer container, Profile profile)
    {
		// The message string calls profile.getName() before the check runs, so profile must not be
		// null. The profile must also exist in the container for the check to pass.
		Assert.check(DeploymentProfiles.profileExists(container, profile),
                     "Profile " + profile.getName() + " could not be found in Container.");

		// Delegates to the URL overload using the container's own URL as the base.
		return getProfileURL(container.getURL(), profile);
	}
	
    //-------------------------------------------------------------------------
    public static URL getProfileURL(URL containerURL, Profile profile)
    {
		String refPart;
        
		// A contained profile gets a two-part ref. For container file:/x/app.jws, parent "ear1"
		// and child "war1", the result is file:/x/app.jws#ear1#war1; a top-level "war1" gives
		// file:/x/app.jws#war1.
		if (profile.isContainedProfile()) 
        { 
			// construct fileURL#ContainingProfileName#ContainedProfileName
			refPart = profile.getParentProfileName() + "#" + profile.getName();
        }
		else  
        {
			// construct fileURL#ProfileName
			refPart = profile.getName();
        }

		// replaceRefPart substitutes the ref, so any ref already on containerURL is dropped rather
		// than appended to.
		return URLFactory.replaceRefPart(containerURL, refPart);
	}
	
    //-------------------------------------------------------------------------
    public static Profile findProfileInElement(URL profileURL, Element parent)
    {
		// The name lookup uses the whole ref of the URL; see getProfileName for what that contains
		// with a contained profile.
		return findProfileInElement(getProfileName(profileURL), parent);
	}
	
    //-------------------------------------------------------------------------
    public static Profile findProfileInElement(String profileName, Element parent)
    {
		// Only an element whose data is a DataContainer is searched; a null parent or any other
		// data yields null.
		if (parent != null &&
            parent.getData() instanceof DataContainer)
        {
			Profile profile = getProfile((DataContainer)parent.getData(), profileName);
			if (profile != null)
				return profile;
		}
		return null;
	}

    //-------------------------------------------------------------------------
    public static Profile getProfile(URL profileURL)
    {
		// Dropping the ref gives the container's URL. NodeFactory.find locates its node, which is
		// then cast to DataContainer for the name lookup.
		URL containerURL = getContainerURL(profileURL);
		DataContainer container = (DataContainer)NodeFactory.find(containerURL);
		
		return getProfile(container, getProfileName(profileURL));
	}
	
    //-------------------------------------------------------------------------
    public static Profile getProfile(DataContainer container, String profileName)
    {
		return DeploymentProfiles.getProfileByName(container, profileName);
	}
	
	//-------------------------------------------------------------------------
    public static void setProfile(Context context, Profile profile)
    {
        // Stored on the context under PROFILE_KEY; getProfile(Context) and getProfile(DeployShell)
        // read it back from there.
        context.setProperty(PROFILE_KEY, profile);
    }
	
	//-------------------------------------------------------------------------
    public static Profile getProfile(Context context)
    {
        return (Profile)context.getProperty(PROFILE_KEY);
    }
	
	//-------------------------------------------------------------------------
    public static Profile getProfile(DeployShell shell)
    {
        Context context = shell.getContext();
        // Fails the assertion when the shell has no context, unlike
        // getProfileDataContainer(DeployShell), which returns null in that case.
        Assert.check(context != null, "Context not set in DeployShell");
        // Reads the context property, not the profile the shell keeps in its own namespace through
        // DeployShell.setProfile.
        return getProfile(context);
	}

	//-------------------------------------------------------------------------
    public static String getProfileName(URL profileURL)
    {
        // URL.getRef returns everything after the first '#', so for file:/x/app.jws#ear1#war1 the
        // name is "ear1#war1". The result is null when the URL has no ref.
        return profileURL.getRef();
    }

	//-------------------------------------------------------------------------
    public static URL getContainerURL(URL profileURL)
    {
        // Passing null as the ref strips the "#..." part, leaving the container URL; the inverse
        // of getProfileURL.
        return URLFactory.replaceRefPart(profileURL, null);
    }

    //-------------------------------------------------------------------------
    public static void setProfileDataContainer(Context context, DataContainer container)
    {
        context.setProperty(PROFILE_DATACONTAINER_KEY, container);
    }

    //-------------------------------------------------------------------------
    public static DataContainer getProfileDataContainer(Context context)
    {
        return (DataContainer)context.getProperty(PROFILE_DATACONTAINER_KEY);
    }

    //-------------------------------------------------------------------------
    public static DataContainer getProfileDataContainer(DeployShell shell)
    {
        Context context = shell.getContext();
        // A shell without a context yields null here instead of failing an assertion.
        return context != null ? getProfileDataContainer(context) : null;
	}

    //-------------------------------------------------------------------------
    public static void setPlatform(Context context, Platform platform)
    {
        // DeployShell.setPlatform calls this with the shell's context, so the context must not be
        // null.
        context.setProperty(PLATFORM_KEY, platform);
    }

    //-------------------------------------------------------------------------
    public static Platform getPlatform(Context context)
    {
        return (Platform)context.getProperty(PLATFORM_KEY);
    }

    //-------------------------------------------------------------------------
    public static Platform getPlatform(DeployShell shell)
    {
        return getPlatform(shell.getContext());
    }

    //=-------------------------------------------------------------------------
    private static final String GALLERY_FOLDER_JNDI_NAME = "deploy/gallery-folder";
    private static final String PROFILE_KEY = "Profile";
    private static String PROFILE_DATACONTAINER_KEY = "Profile.Data.Container";
    /**
     * Package-private so other classes in this package can read the same context property
     * directly.
     */
    static final String PLATFORM_KEY = "DEPLOY_PLATFORM";
}
