/*
 * Holds a deployment profile's settings in its HashStructure under the keys "name", "profileType",
 * "containerType" and "containedProfile". A contained profile has its parent's name before the
 * first underscore of its own name, and getShortLabel and getParentProfileName split the name
 * there. migrate reads the profile node, the project and a map from old profile URLs to new
 * reference strings out of the TraversableContext. It then sets the type, the contained flag and
 * the name, and rewrites the URLs of archive profile dependencies through that same map.
 */
package oracle.jdeveloper.deploy.dt;

import java.net.URL;
import java.util.Map;

import javax.swing.Icon;

import oracle.ide.model.DataContainer;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.data.HashStructure;
import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.deploy.common.ProfileDep;
import oracle.jdeveloper.deploy.jar.ArchiveProfile;
import oracle.jdevimpl.deploy.DeploymentProfilesMigrator;

/**
 * Profile Profiles are the elements that can be packaged, deployed,
 * imported, etc.
 */
public class Profile extends DeployElement
{
  /* container types */
  public static int CONTAINER_TYPE_PROJECT = 0;
  public static int CONTAINER_TYPE_APPLICATION = 1;

  public Profile()
  {
    // The type comes from the runtime class, so each subclass records its own type when built with
    // this constructor.
    setProfileType(Deployment.getProfileType(this.getClass()));
    setContainedProfile(false);
  }
  
  /**
   * Wraps an existing hash and sets nothing; the stored type and contained flag are kept as they
   * are.
   */
  public Profile( HashStructure hash )
  {
      super(hash);
  }

  public String getName()
  {
      return _hash.getString("name");
  }
  
  public void setName(String name)
  {
    _hash.putString("name", name);
  }

  public int getProfileType()
  {
      return _hash.getInt("profileType");
  }
  
  public void setProfileType(int profileType)
  {
    _hash.putInt("profileType", profileType);
  }

  public static int getContainerType(DataContainer container)
  {
    // Only a Workspace counts as an application; null and every other container give the project
    // type.
    if (container != null && container instanceof Workspace)
      return CONTAINER_TYPE_APPLICATION;
    
      return CONTAINER_TYPE_PROJECT;
  }
  public int getContainerType()
  {
      return _hash.getInt("containerType");
  }
  
  public void setContainerType(int containerType)
  {
    _hash.putInt("containerType", containerType);
  }

  public boolean isApplicationLevel()
  {
    return false;
  }
  
  public HashStructure getHashStructure()
  {
      return _hash;
  }

  /**
   * The icon of the profile's type, from its design time.
   */
  public Icon getIcon()
  {
    DeployProfileDt dt = Deployment.getProfileDesignTime(getClass());
    return (dt != null) ? dt.getIcon() : null;
  }

  public String getShortLabel()
  {
    if (isContainedProfile())
    {
      // A contained profile named "ear1_war1" gives the short label "war1"; a name with no
      // underscore is returned whole.
      int containedNameIndex = getName().indexOf("_");
      if (containedNameIndex == -1)
        return getName();
      
      return getName().substring(containedNameIndex+1);
    }
    else
      return getName();
  }
  
  // the following methods are to track whether a profile is being contained
  // by another profile
  public void setContainedProfile(boolean containedProfile)
  {
  	  _hash.putBoolean("containedProfile", containedProfile);
  }
  
  public boolean isContainedProfile()
  {
  	  return _hash.getBoolean("containedProfile");
  }
  
  public String getParentProfileName()
  {
  	  // "ear1_war1" gives "ear1", split at the first underscore; a profile that is not contained,
  	  // or has no underscore, gives "".
  	  if (isContainedProfile() &&  getName().indexOf("_") != -1)
  	  	return getName().substring(0, getName().indexOf("_"));
  	  else
  	  	return "";
  }
  
  protected static String getProfileNameFromRef(String profileRef)
  {
    // "a#b" gives "b", the text after the first '#'; a reference with no '#' is returned
    // unchanged.
    if (profileRef.indexOf("#") == -1)
      return profileRef;
        
    return profileRef.substring(profileRef.indexOf("#")+1);
  }
  
  protected static void resolveProfileDependencies(Project project,
                                                   Profile profile, 
                                                   Map profileMap)
  {
  	// Only dependencies whose URL ends in one of these suffixes are rewritten; the others are left
  	// as they are.
  	String[] _profileSuffixes = new String[] {".deploy", ".bcdeploy"};
  	
	if (profile instanceof ArchiveProfile)
	{
      ArchiveProfile archiveProfile = (ArchiveProfile) profile;
	  ProfileDep[] profileDeps = archiveProfile.getProfileDeps();
	  for (int i=0;i<profileDeps.length;i++)
	  {
        URL profileDepURL = profileDeps[i].getProfileURL();
        if (URLFileSystem.hasSuffix(profileDepURL, _profileSuffixes))
        {
          String refPart  = "";

          // A dependency in the same project is resolved through the migration map; one in another
          // project is resolved through the migrator.
          if (ModelUtil.areEqual(profileDeps[i].getProjectURL(), 
          	                     project.getURL()))
          {
            refPart = (String)profileMap.get(profileDepURL);
          }
          else
          {
            refPart = DeploymentProfilesMigrator.getRefPartFromOtherProject(
                                                                            profileDeps[i].getProjectURL(), profileDepURL);
          }

          if (refPart != null)
          {
            // The new URL is the owning project's URL with its reference part replaced. A null
            // path in the EAR is set to "" at the same time.
            profileDepURL = URLFactory.replaceRefPart(
              profileDeps[i].getProjectURL(), refPart);
            profileDeps[i].setProfileURL(profileDepURL);
		    if (profileDeps[i].getPathInEar() == null)
		      profileDeps[i].setPathInEar("");
          }
          else
          {
            // An unresolved dependency keeps its old URL and is only reported.
            System.out.println("Could not find a profile with URL:" + profileDepURL);
          }
        }
	  }
      archiveProfile.setProfileDeps(profileDeps);
	}
  }
  
  public void migrate(TraversableContext tc)
  {
    Node profileNode =
      (Node)tc.get(DeploymentProfilesMigrator.PROFILE_NODE);
    URL profileURL = profileNode.getURL();
    Project project = (Project)tc.get("Project");
    Map profileDepMap = (Map)tc.get(DeploymentProfilesMigrator.
                                      PROFILE_DEPENDENCY_RESOLVER_MAP);
    // The map is keyed by the old profile node's URL. A value containing '#' marks a profile held
    // inside another profile.
    String newRefPart = (String)profileDepMap.get(profileURL);
    setProfileType(Deployment.getProfileType(this.getClass()));

    if (newRefPart.indexOf("#") == -1)
      setContainedProfile(false);
    else
      setContainedProfile(true);
      
    setName(getProfileNameFromRef(newRefPart));
    resolveProfileDependencies(project, this, profileDepMap);
  }
}
