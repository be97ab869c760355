package oracle.jdeveloper.deploy.dt;

import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.Icon;

import oracle.ide.model.Attributes;
import oracle.ide.model.DataContainer;
import oracle.ide.model.HashStructureNode;
import oracle.ide.model.Dependable;
import oracle.ide.model.DependencyConfiguration;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ModelUtil;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.ListStructure;
import oracle.javatools.data.PropertyStorage;
import oracle.jdeveloper.deploy.DeployUtil;
import oracle.jdevimpl.deploy.DeploymentProfilesMigrator;
import oracle.jdevimpl.deploy.ProfileLibrary;

/**
 * DeploymentProfiles is a model element which represents the collection of
 * deployment profiles for a project or application. DeploymentProfiles is an
 * element of Project or Workspace's data container. Project's deployment
 * profiles store profiles for controller project's deployment and Workspace's
 * deployment profiles store application deployment profile. It provides the
 * following information: - attributes: meta information about deployment
 * profiles which are defined in the container, that is a mapping from profile
 * name to hash structure which contains the properties of the profile. -
 * children: the profiles.
 */

public class DeploymentProfiles extends HashStructureAdapter implements Element
{
  /**
   * Key under which the profile data is stored in a container's shared properties, in addProfile
   * and the profile migration as well as here.
   */
  public final static String DATA_KEY =
    DeploymentProfiles.class.getName();
  private DataContainer _container;

  /**
   * Sets _container to null, so an instance built only from a hash has no container. Only the
   * DataContainer constructor sets one.
   */
  private void initialize()
  {
    _container = null;
  }

  private DeploymentProfiles(HashStructure hash)
  {
    super(hash);
    initialize();
  }

  private DeploymentProfiles(DataContainer container)
  {
    // The delegating constructor runs initialize(), which clears _container, so the container must
    // be assigned after it.
    this(getDeploymentProfilesProperties(container));
    _container = container;
  }

  private static HashStructure getDeploymentProfilesProperties(DataContainer container)
  {
    // Profiles live in the shared properties, not the user properties. Calling this creates the
    // DATA_KEY hash if it is absent.
    HashStructure containerHash = ((HashStructureNode)container).getSharedPropertiesOnly();
    HashStructure profilesHash = containerHash.
                                   getOrCreateHashStructure(DATA_KEY);
    return profilesHash;
  }

  /**
   * Gets the DeploymentProfiles information for the specified container.
   * A side-effect of this call is that it causes the creation of the
   * data container hash.
   * @param container The model object to retrieve the data for.
   * @return The information about the deployment profiles, shared data
   *         in the container that represents the deployment profile order,
   *         for instance.
   */
  public static DeploymentProfiles getInstance(DataContainer container)
  {
    return new DeploymentProfiles(container);
  }
  
  /**
   * Gets the DeploymentProfiles information for the specified properties.
   * A side-effect of this call is that it causes the creation of the
   * data container hash.
   * @param properties persisted data for a data container or profile
   * @return The information about the deployment profiles, shared data
   *         in the container that represents the deployment profile order,
   *         for instance.
   */
  public static DeploymentProfiles getInstance(PropertyStorage properties)
  {
    // The instance has no container, so getChildren, getDefinedProfiles(true) and the label
    // methods need the DataContainer variant instead.
    return new DeploymentProfiles(findOrCreate(properties, DATA_KEY));
  }
  
  /* generic function to add a profile to a store */
  public static void addProfile(DataContainer container, Profile profile)
  {
    String name = profile.getName();
    HashStructure profileHashStructure = profile.getHashStructure();
    HashStructure containerProperties = ((HashStructureNode)container).getSharedPropertiesOnly();
    HashStructure profilesProperties =
      containerProperties.getOrCreateHashStructure(DATA_KEY);
    HashStructure profilesDefinitions =
      profilesProperties.getOrCreateHashStructure(PROFILE_DEFINITIONS);
    // Any existing definition with the same name is replaced.
    profilesDefinitions.putHashStructure(name, profileHashStructure);
    ListStructure profilesList =
      profilesProperties.getOrCreateListStructure(PROFILE_LIST);
    // The name is appended without checking the list, so adding a name twice lists it twice.
    // Unlike setDeploymentProfiles, the list is not re-sorted.
    profilesList.add(name);
  }

  public static void projectMigrating(Project project, TraversableContext tc)
  {
    // Always passes shared=true, because migrate does nothing for user properties.
    migrate(project, true, tc);
  }

  // Performs migration of legacy deployment profiles to the new format.
  // References to the legacy profiles in the project's dependencies are
  // substituted with references to the migrated profiles, and the legacy
  // profile nodes are renamed with a .bak suffix.
  //
  private static void migrate(Project project, boolean shared, TraversableContext tc)
  {
    HashStructure projectProperties =
      shared ? project.getSharedPropertiesOnly():project.getUserPropertiesOnly();
		
    // before first migration, projectProperties should never have the following key
    if (!projectProperties.containsKey(DATA_KEY) && shared)
    {
      ArrayList profiles = new ArrayList();
      Map profileMap = DeploymentProfilesMigrator.getProjectProfileMap(project);
      // first, create the new profiles, using a new name by default
      // and updating profile dependencies
      Set profileSet = profileMap.entrySet();
      if (profileSet != null)
      {
      Iterator profileIter = profileSet.iterator();
      while (profileIter != null && profileIter.hasNext())
      {
        Map.Entry entry = (Map.Entry)profileIter.next();
        URL profileURL = (URL)entry.getKey();
        String newRefPart = (String)entry.getValue();
        
				// A ref containing '#' names a contained profile (see Profile.migrate). Only
				// top-level profiles are opened and migrated here.
				if (newRefPart.indexOf("#") == -1)
        {
        try
        {
          Node node = NodeFactory.findOrCreate(profileURL);
          if (node != null)
          {
            Profile profile = (Profile)node.getData();
            // Profile.migrate reads these three entries, so they must be in tc before the call.
            // The "Project" key must match the one it reads.
            tc.put(DeploymentProfilesMigrator.PROFILE_DEPENDENCY_RESOLVER_MAP,
                   profileMap);
            tc.put("Project", project);
            tc.put(DeploymentProfilesMigrator.PROFILE_NODE, node);
            profile.migrate(tc);
            profiles.add(profile);
          }
        }
        catch (Exception e) 
        { 
            e.printStackTrace();
        }
      }
      }
      }

      if (profiles.size() > 0)
      {
        DeploymentProfiles deploymentProfiles = getInstance((DataContainer)project);
        // This sorts the names and drops any stored definition that is not in the array.
        deploymentProfiles.setDeploymentProfiles((Profile[])profiles.toArray(new Profile[0]));
      }
      
      // migrate this project's dependencies on profiles
      DependencyConfiguration projectDepConfig = DependencyConfiguration.getInstance(project);
      if (projectDepConfig != null)
      {
        List projectDepList = projectDepConfig.getDependencyList();
        if (projectDepList != null)
        {
          for (int i=0;i<projectDepList.size();i++)
          {
            Dependable dep = (Dependable)projectDepList.get(i);
            Element depElem = dep.getSource();
            Locatable depLoc = (Locatable)depElem;
            // The dependency source is assumed to be Locatable. Only dependencies on deployment
            // profiles are rewritten.
            if (Deployment.isDeploymentProfile(depLoc.getURL()))
            { 
              // get the new url
              URL profileURL = depLoc.getURL();
              Project depOwner = (Project)dep.getSourceOwner();
              String refPart  = "";

              // A profile from this project resolves through this project's map, and one owned by
              // another project through that project.
              if (ModelUtil.areEqual(depOwner.getURL(),
              	                     project.getURL()))
              {
                refPart = (String)profileMap.get(profileURL);
              }
              else
              {
                refPart = DeploymentProfilesMigrator.getRefPartFromOtherProject(
                  depOwner.getURL(), profileURL);
              }

              if (refPart != null)
              {
                // The new reference is the owning project's URL with refPart as its ref part.
                profileURL = URLFactory.replaceRefPart(depOwner.getURL(),
                                                       refPart);
                // persists the dependency list
                ProfileLibrary profileLibrary = new ProfileLibrary();
                profileLibrary.setSourceURL(profileURL);
                profileLibrary.setSourceOwnerURL(depOwner.getURL());
                // Replacing by index keeps the list size, so the loop index stays valid.
                projectDepList.set(i, profileLibrary);
              }
              else
              {
                System.out.println("Could not find a profile with URL:" + profileURL);
              }              
            }
          }
          // Writing the list back stores the rewritten dependencies.
          projectDepConfig.setDependencyList(projectDepList);          
        }

      }

      // rename all profiles in old locations to .bak
      Iterator iter = project.getChildren();
      while (iter != null && iter.hasNext())
      {
        Object child = iter.next();
        if (child instanceof Node)
        {
          Node node = (Node)child;
          if (Deployment.isDeploymentProfile(node))
          {
            URL oldURL = node.getURL();
            // Example: ".../a.deploy" becomes ".../a.deploy.bak".
            String newPath = oldURL.getPath() + ".bak";
            URL newURL = URLFactory.replacePathPart(oldURL, newPath);
            try
            {
              // The cached node for the old URL is dropped before the node is closed and moved, so
              // a later lookup of oldURL does not return it.
              NodeFactory.uncache(oldURL);
              node.close();
              node.rename(newURL);
            }
            catch (Exception e) 
            { 
              e.printStackTrace(); 
            }
          }
        }
      }

    }
	
  }

    public static final String PROFILE_DEFINITIONS = "profileDefinitions";
    public static final String PROFILE_LIST = "profileList";

    private HashStructure getProfileDefinitions()
    {
      return _hash.getOrCreateHashStructure(PROFILE_DEFINITIONS);
    }

    private ListStructure getProfileList()
    {
        return _hash.getOrCreateListStructure(PROFILE_LIST);
    }

	/*
	*  Returns a map keyed by profile name containing all profiles
	*  defined in this container.  This does not include profiles
	*  associated with other containers.
	*/
	public Map getDefinedProfiles(boolean longProfileName)
	{
        Map map = new HashMap();
        HashStructure profileDefinitions = getProfileDefinitions();
        Iterator it = profileDefinitions.keySet().iterator();
        while (it.hasNext())
        {
            String name = (String)it.next();
            HashStructure profileHashStructure = profileDefinitions.getHashStructure(name);
			Profile profile = getTypedProfile(new Profile(profileHashStructure));
			if (profile == null)
				continue;
			if (longProfileName == true)
			{
				URL longName = DeployUtil.getProfileURL(_container.getURL(), profile);
				map.put(longName, profile);
			}
			else
				map.put(name, profile);					
		}

        return map;
	}
    
    /**
     * Builds the subclass registered for the profile type through its (HashStructure) constructor.
     * Any failure is printed and null is returned.
     */
    private static Profile getTypedProfile(Profile profile)
    {
        try
        {
            Class profileClass = Deployment.getProfileClass(profile.getProfileType());
            Constructor profileConstructor = profileClass.getDeclaredConstructor(new Class[] {HashStructure.class});
            Profile typedProfile = (Profile)profileConstructor.newInstance(new Object[] {profile.getHashStructure()});
            return typedProfile;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return null;
    }

    /**
     * Keeps the existing definition for a name that is already stored and adds only new ones.
     * Example: stored {A,B}, passed [C,A] gives the list [A,C], removes B and leaves A's old
     * definition.
     */
    public void setDeploymentProfiles(Profile[] profiles)
    {
        HashStructure profileDefinitions = getProfileDefinitions();
        List<String> tempList = new ArrayList<String>();
        
        int size = profiles.length;
        for (int i = 0; i < size; i++)
        {
            String name = profiles[i].getName();
            tempList.add(name);
            
            if (!profileDefinitions.containsKey(name))
            {
                profileDefinitions.putHashStructure(name, profiles[i].getHashStructure());
            }
        }
        
        Collections.sort(tempList);
        ListStructure profileList = getProfileList();
        profileList.mirror(tempList);
        
        // now remove any profiles that aren't in the list
        String [] names =
          (String [])profileDefinitions.keySet(
            ).toArray(new String[profileDefinitions.size()]);
        for (int i = names.length - 1; i >= 0; i--)
        {
            String name = names[i];
            
            if (!tempList.contains(name))
            {
                profileDefinitions.remove(name);
            }
        }
    }

  /**
   * Searches top-level profiles and one level of sub-profiles. Iteration order comes from a
   * HashMap, so when short labels repeat, which match is returned is not fixed.
   */
  public static Profile getProfileByShortLabel
    (DataContainer container, String name)
  {
    DeploymentProfiles profiles = getInstance(container);
    if (profiles == null)
      return null;
    
    Iterator profileIter = profiles.getChildren();
    while (profileIter != null && profileIter.hasNext())
    {
        Profile profile = (Profile)profileIter.next();
        if (profile.getShortLabel().equals(name))
        {
            return profile;
        }
        // check sub-profiles
        if (profile.mayHaveChildren())
        {
            Iterator subProfileIterator = profile.getChildren();
            while (subProfileIterator != null && subProfileIterator.hasNext()) 
            {
                Profile subProfile = (Profile) subProfileIterator.next();
                if (subProfile.getShortLabel().equals(name))
                {
                    return subProfile;
                }
            }
        }
    }
    
    return null;    
  }
  
  private static Profile getProfileByName(
    DataContainer container, String name, boolean createTemp)
  {
    // form of name is $PARENT_NAME#$CHILD_NAME
	if (name.indexOf("#") > 0)
	{
		StringTokenizer st = new StringTokenizer(name, "#");
		String parentName = st.nextToken();
		String childName = st.nextToken();
		Profile parent = getProfileByName(container,parentName,createTemp);
		if (parent == null)
			return null;
		Iterator children = parent.getChildren();
		while (children.hasNext())
		{
			Profile child = (Profile)children.next();
			if (child.getName().equals(childName))
				return child;				
		}
	}
    DeploymentProfiles deploymentProfiles = getInstance(container);
	HashStructure profileDefinitions = deploymentProfiles.getProfileDefinitions();
    HashStructure profileHashStructure = profileDefinitions.getHashStructure(name);
    if (profileHashStructure == null)
    {
      if (!createTemp)
        return null;
      
        // treat no profile hash structure like a brand new project which
        // will need a new default profile
        profileHashStructure = HashStructure.newInstance();
    }
    Profile profile = getTypedProfile(new Profile(profileHashStructure));
    
      return profile;
  }

  /**
   * Returns the profile with the given name in the provided model element
   * @param container the container
   * @param name the name of the profile
   * @return the profile in the container with name, null if there is no
   *         profile with that name
   */
  public static Profile getProfileByName(
    DataContainer container, String name)
{
    return getProfileByName(container, name, false);
  }

  // checks if the specified deployment profile exist in the
  // deployment profiles within the container data or its contained profile
  public static boolean profileExists(DataContainer container, Profile profile)
  {
  	// A contained profile is looked up among its parent's children, where the parent is the name
  	// before the first '_'. Other profiles are looked up by name alone.
  	Profile tempProfile = null;
  	if (profile.isContainedProfile())
  	{
    	tempProfile = getProfileByName(container,profile.getParentProfileName());
    	if (tempProfile != null && tempProfile.mayHaveChildren())
    	{
    	  Iterator profileIter = tempProfile.getChildren();
    	  while (profileIter != null && profileIter.hasNext())
    	  {
            Profile childProfile = (Profile)profileIter.next();
            if (childProfile != null && childProfile.getName().equals(
                                          profile.getName()))
            {
              return true;
            }
    	  }
    	}
    }
    else
    {
      tempProfile = getProfileByName(container, profile.getName());
      if (tempProfile != null)
        return true;
    }
    
    return false;
  }
  
    public boolean mayHaveChildren()
    {
        return true;
    }

    /**
     * Returns an iterator over the children of this
     * deployment profiles.
     */
    public Iterator getChildren()
    {
      // The iterator works on a snapshot of typed profiles taken when it is created.
      return new ProfileIterator(this);
    }
  
    public Attributes getAttributes()
    {
        return null;
    }

    public Object getData()
    {
        return this;
    }

  public String getShortLabel()
  {
    return _container.getShortLabel();
  }

  public String getLongLabel()
  {
    return _container.getLongLabel();
  }

  public Icon getIcon()
  {
    return _container.getIcon();
  }

  public String getToolTipText()
  {
    return _container.getToolTipText();
  }

  public String toString()
  {
    return _container.toString();
}
  

public class ProfileIterator implements Iterator
{    
    private final Iterator _iter;
    
    ProfileIterator(DeploymentProfiles profiles)
    {
        Map profileMap = profiles.getDefinedProfiles(true);
        Set entrySet = profileMap.entrySet();
        _iter = entrySet.iterator();
    }

    public boolean hasNext()
    {
        return _iter.hasNext();
    }

    public Object next()
    {
        Map.Entry entry = (Map.Entry) _iter.next();
        return (Profile) entry.getValue();
    }

    public void remove()
    {
      // Removes the entry only from the snapshot map, not from the stored definitions.
      _iter.remove();
    }
}
}
