/*
 * Migrates deployment profiles by passing each Project among the migration infos to
 * DeploymentProfiles.projectMigrating. It also builds a map for a project, keyed by each profile's
 * file URL, whose values are new profile reference strings. The map comes from recursively walking
 * the project's element tree. Profiles nested inside a deployment container profile receive a
 * reference prefixed with the container's name. getRefPartFromOtherProject looks a profile up in
 * another project's map, and falls back to a search by the name taken from the profile's URL.
 */
package oracle.jdevimpl.deploy;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.ide.migration.MigrationInfo;
import oracle.ide.migration.NodeMigratorHelper;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.panels.TraversableContext;
import oracle.jdeveloper.deploy.dt.Deployment;
import oracle.jdeveloper.deploy.dt.DeploymentProfiles;
import oracle.jdeveloper.deploy.dt.Profile;

public class DeploymentProfilesMigrator extends NodeMigratorHelper
{
    public static String PROFILE_NODE = "ProfileNode";

    public static String PROFILE_NEW_REF_PART = "NewRefPart";

    public static String PROFILE_DEPENDENCY_RESOLVER_MAP = "ProfileDepMap";

    DeploymentProfilesMigrator()
    {
    }

    /**
     * Nodes that are not Projects are skipped.
     */
    public void migrate(
            MigrationInfo[] infos,
            TraversableContext context)
    {
        for (int i = 0; i < infos.length; i++)
        {
            Node node = infos[i].getNode();
            if (node instanceof Project)
            {
                DeploymentProfiles.projectMigrating((Project) node,
                        context);
            }
        }
    }

    /**
     * Any exception, including a ClassCastException when the node is not a Project, is printed and
     * turned into a null return.
     */
    public static Map getProjectProfileMap(URL projectURL)
    {
        try
        {
            Project project = (Project) NodeFactory.findOrCreate(projectURL);
            return getProjectProfileMap(project);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return null;
    }

    public static Map getProjectProfileMap(Project project)
    {
        Map profileMap = new HashMap();
        addChildren(profileMap, project);
        return profileMap;
    }

    /**
     * Looks the profile URL up in the other project's map first. A null map or a missing key falls
     * through to a search by short label: "file:/p/web1.deploy" searches for "web1" and returns
     * that profile's name. If that search throws, for instance because getName is called on a null
     * profile, the error is printed and null is returned.
     */
    public static String getRefPartFromOtherProject(URL projectURL, URL profileDepURL)
    {
        String refPart = "";
        Map otherProjectMap = getProjectProfileMap(projectURL);
        refPart = otherProjectMap != null ? (String) otherProjectMap.get(profileDepURL) : null;
        if(refPart == null)
        {
            try
            {
                Node projectNode = NodeFactory.findOrCreate(projectURL);
                if(projectNode != null && projectNode.getData() instanceof Project)
                {
                    Project DepProject = (Project) projectNode.getData();
                    String shortLabel = getProfileNameFromPreFusionURL(profileDepURL);
                    Profile DepProfile = DeploymentProfiles.getProfileByShortLabel(DepProject, shortLabel);
                    refPart = DepProfile.getName();
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return refPart;
    }

    /**
     * Takes the text after the last '/' in the URL, up to its first '.', so
     * "file:/p/web1.deploy" gives "web1". A name without a '.' throws
     * StringIndexOutOfBoundsException.
     */
    private static String getProfileNameFromPreFusionURL(URL profileURL)
    {
        String result = profileURL.toString();
        result = result.substring(result.lastIndexOf("/") + 1);
        result = result.substring(0, result.indexOf("."));
        return result;
    }

    /**
     * A profile under a container profile "file:/p/ear1.deploy" with URL "file:/p/web1.deploy"
     * gives "ear1#ear1_web1". The same profile directly under another parent gives "web1".
     */
    private static String getNewProfileRef(Element parent, Locatable profileLoc)
    {
        String refPartPrefix = "";
        if(Deployment.isDeploymentContainerProfile(parent))
        {
            URL parentURL = ((Locatable) parent).getURL();
            String profileName = getProfileNameFromPreFusionURL(parentURL);
            refPartPrefix = profileName + "#" + profileName + "_";
        }
        String refPartSuffix = getProfileNameFromPreFusionURL(profileLoc.getURL());
        return refPartPrefix + refPartSuffix;
    }

    /**
     * Profiles that may have children are always stored and then walked recursively. A leaf
     * profile directly under the Project does not replace an existing entry, but a leaf under any
     * other parent always does. As a result, a leaf that is also nested in container ear1 ends up
     * as "ear1#ear1_web1" whichever of the two is visited first.
     */
    private static void addChildren(Map profileMap, Element child)
    {
        Iterator iter = child.getChildren();
        while(iter != null && iter.hasNext())
        {
            Object subChild = iter.next();
            if((subChild instanceof Element) && (subChild instanceof Locatable))
            {
                Locatable subLoc = (Locatable) subChild;
                Element subElement = (Element) subChild;
                Object data = subElement.getData();
                if(data instanceof Profile)
                {
                    Profile profile = (Profile) data;
                    String newProfileRef = getNewProfileRef(child, subLoc);
                    if(profile.mayHaveChildren())
                    {
                        profileMap.put(subLoc.getURL(), newProfileRef);
                        addChildren(profileMap, subElement);
                    }
                    else
                    {
                        if(!profileMap.containsKey(subLoc.getURL()) || !(child instanceof Project))
                        {
                            profileMap.put(subLoc.getURL(), newProfileRef);
                        }
                    }
                }
            }
        }
    }

}
