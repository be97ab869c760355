/*
 * Builds a checkbox tree of the workspace, its projects, their children and their deployment
 * profiles, so that a subclass can let the user pick which profiles the edited profile depends on.
 * onEntry reads the current dependencies from getProfileDeps and rebuilds the tree under _root
 * through the recursive addChildren, ticking a box wherever a (container URL, profile URL) pair is
 * already in that list. onExit walks the ticked boxes and hands the pairs back through
 * setProfileDeps. Subclasses decide through isSelectableData which rows get a checkbox. _root and
 * _tree are shared by entry, exit and the selection helpers, so onEntry must fill the tree before
 * those helpers read it.
 */
package oracle.jdevimpl.deploy.common;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultTreeModel;

import oracle.ide.Context;
import oracle.ide.controls.GridBagConstants;
import oracle.ide.controls.JWrappedLabel;
import oracle.ide.controls.tree.CustomJTree;
import oracle.ide.controls.tree.JMutableTreeNode;
import oracle.ide.controls.tree.JTreeCellData;
import oracle.ide.model.Attributes;
import oracle.ide.model.DataContainer;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.model.XMLDataNode;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.resource.IdeIcons;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.ide.util.TriStateBoolean;
import oracle.jdeveloper.deploy.DeployUtil;
import oracle.jdeveloper.deploy.common.ProfileDep;
import oracle.jdeveloper.deploy.dt.Deployment;
import oracle.jdeveloper.deploy.dt.DeploymentProfiles;
import oracle.jdeveloper.deploy.dt.Profile;
import oracle.jdeveloper.deploy.jar.ArchiveProfile;
import oracle.jdevimpl.deploy.res.CommonArb;
import oracle.jdevimpl.jar.JarNode;

/**
 * A DefaultTraversablePanel designed for editing ProfileDeps.
 * This panel presents a tree filled with selectable checkboxes for each DataContainer.
 */
public abstract class ProfileDepsPanel
        extends DefaultTraversablePanel
        implements GridBagConstants {

    /**
     * Creates the hidden root with an empty label and a tree bound to it, and resets isOarProfile
     * to false.
     */
    private void init() {
        _root = new JMutableTreeNode(new JTreeCellData(""));
        _tree = new CustomJTree(new DefaultTreeModel(this._root));
        isOarProfile = false;
    }

    /**
     * Passing true for isOarProfile keeps MAR and SAR profiles in the tree; addChildren otherwise
     * skips them.
     */
    public ProfileDepsPanel(String html, boolean isOarProfile) {

        this(html);

        // This must come after this(html), because init resets the flag to false.
        this.isOarProfile = isOarProfile;
    }

    public ProfileDepsPanel(String html) {

        init();

        // With the root hidden, the workspace profiles and the project rows appear as top-level
        // rows.
        _tree.setRootVisible(false);

        JWrappedLabel htmlLabel = new JWrappedLabel(html);

        JLabel treeLabel = new JLabel();
        ResourceUtils.resLabel(treeLabel, _tree, CommonArb.getString(CommonArb.PROFILE_DEPS_J2EE_MODULES_LABEL));

        JScrollPane treeScrollPane = new JScrollPane();
        // The small minimum and preferred sizes keep the tree's natural size from driving the
        // layout, so the scroll pane's size comes from its grid weights.
        treeScrollPane.setMinimumSize(new Dimension(10, 10));
        treeScrollPane.setPreferredSize(new Dimension(10, 10));
        _tree.setMinimumSize(new Dimension(10, 10));

        treeScrollPane.getViewport().add(_tree, null);

        setLayout(new GridBagLayout());
        final Insets treeInsets = new Insets(5, 5, 5, 5);
        // Only the scroll pane in row 2 has non-zero weights and BOTH fill, so any extra panel
        // space goes to the tree.
        add(htmlLabel, gbc(0, 0, 1, 1, 0d, 0d, NORTHWEST, HORIZONTAL, new Insets(5, 5, 5, 5)));
        add(treeLabel, gbc(0, 1, 1, 1, 0d, 0d, NORTHWEST, HORIZONTAL, new Insets(10, 5, 0, 5)));
        add(treeScrollPane, gbc(0, 2, 1, 1, 1d, 1d, NORTHWEST, BOTH, treeInsets));
    }

    /**
     * Rebuilds the whole tree from the context on every entry, so nothing ticked on an earlier
     * visit carries over except through getProfileDeps.
     */
    public void onEntry(TraversableContext tc) {

        ProfileDep[] profileDeps = this.getProfileDeps(tc);

        // put the project profile deps into an arraylist
        ArrayList profileDepsList = new ArrayList();
        // A null array from the subclass is treated as no dependencies, and every box starts
        // unticked.
        if (profileDeps != null) {
            profileDepsList.addAll(Arrays.asList(profileDeps));
        }

        // Clears the children from the previous visit before they are rebuilt, which avoids
        // duplicate rows.
        _root.removeAllChildren();

        // WSP
        Context context = CommonEditor.getContext(tc);
        // When the profile lives in a workspace, the root itself holds the workspace, so
        // getContainerNode resolves workspace profiles to the root and uses the workspace URL.
        DataContainer dc = DeployUtil.getProfileDataContainer(context);
        if (dc instanceof Workspace) {
            Workspace ws = (Workspace) dc;
            _root.getModel().setUserObject(ws);

            URL workspaceURL = ws.getURL();

            this.addChildren(tc, profileDepsList, workspaceURL, ws, _root);
        }

        // Process each project of the workspace
        Project tcProject = (Project) CommonEditor.getProject(tc);
        // The workspace's children are the projects, and each becomes a checkbox-less row under
        // the root.
        Node workspace = CommonEditor.getWorkspace(tc);
        Iterator projects = workspace.getChildren();
        Icon projIcon = IdeIcons.getIcon(5);
        while (projects.hasNext()) {
            Node project = (Node) projects.next();
            // When a workspace child has the same URL as the context's project, the context's
            // project object is used instead, so its children and profiles are read from that
            // instance.
            if (tcProject != null &&
                ModelUtil.areEqual(project.getURL(), tcProject.getURL())) {
                project = tcProject;
            }
            URL projectURL = project.getURL();

            // Project rows get no checkbox, and the project is stored as their user object, which
            // is what getContainerNode looks for when it walks up from a profile.
            JTreeCellData projData = new JTreeCellData(projIcon, project.getShortLabel(), false);
            projData.setToolTipText(project.getToolTipText());
            projData.setUserObject(project);

            JMutableTreeNode projNode = new JMutableTreeNode(projData);
            _root.add(projNode);

            this.addChildren(tc, profileDepsList, projectURL, project, projNode);
        }

        // Installs a fresh model over the rebuilt root so the tree shows the new structure, then
        // expands every row.
        _tree.setModel(new DefaultTreeModel(_root));
        IdeUtil.expandAllTreeRows(_tree);

        this._root.descendingUpdateNodes();
    }

    /**
     * Linear search that matches on both the project URL and the profile URL using equals. For the
     * list [(P1,A),(P1,B)], the dependency (P1,B) gives 1 and (P2,B) gives -1; callers only test
     * the result against -1.
     */
    protected int getProfileIndex(ProfileDep profileDep, ArrayList profileDepsList) {
        for (int i = 0; i < profileDepsList.size(); i++) {
            ProfileDep pd = (ProfileDep) profileDepsList.get(i);
            if (pd.getProjectURL().equals(profileDep.getProjectURL()) &&
                pd.getProfileURL().equals(profileDep.getProfileURL())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * For a container, this returns the entries of its defined-profiles map, whose keys are read
     * as URLs and whose values as Profiles. For a profile, it returns the profile's children. For
     * anything else it returns null, which the loop in addChildren guards against.
     */
    private Iterator getIterator(Element elem) {
        if (elem instanceof DataContainer) {
            DataContainer container = (DataContainer) elem;

            DeploymentProfiles profiles =
                DeploymentProfiles.getInstance(container);

            Map profileMap = profiles.getDefinedProfiles(true);

            Set entrySet = profileMap.entrySet();

            return entrySet.iterator();
        } else if (elem instanceof Profile) {
            return elem.getChildren();
        }

        return null;
    }

    /**
     * The shape of item depends on the parent: a Map.Entry from a container's profile map, or a
     * Profile child whose URL is derived from containerURL. If the parent is neither, the info
     * comes back with no profile and no URL.
     */
    private ProfileInfo getNextProfileInfo(URL containerURL, Element parent,
                                           Object item) {
        ProfileInfo profileInfo = new ProfileInfo();

        if (parent instanceof DataContainer) {
            profileInfo.setProfile((Profile) ((Map.Entry) item).getValue());
            profileInfo.setURL((URL) ((Map.Entry) item).getKey());
        } else if (parent instanceof Profile) {
            profileInfo.setProfile((Profile) item);
            profileInfo.setURL(DeployUtil.getProfileURL(containerURL,
                                                        (Profile) item));
        }

        return profileInfo;
    }

    /**
     * Runs two passes. First it walks the element children of parentElem, skipping that pass when
     * parentElem is a Profile. Then it walks the profiles of parentElem.getData(). A candidate is
     * dropped when getTreeCellData returns null, and it is kept only if it has a checkbox or keeps
     * at least one descendant, so branches with nothing to select are pruned. containerURL stays
     * the same through the whole recursion.
     */
    protected void addChildren(TraversableContext tc,
                               ArrayList profileDepsList, URL containerURL,
                               Element parentElem,
                               JMutableTreeNode parentTreeNode) {
        // Add each child to the tree
        ArrayList childrenToAdd = new ArrayList();
        Iterator children = parentElem.getChildren();

        // For a Profile parent the element walk is skipped, so nested profiles can only come from
        // the profile pass below.
        if ((children != null) && (!(parentElem instanceof Profile))) {
            while (children.hasNext()) {
                Object child = children.next();
                // Only children with a URL are considered, because the URL forms half of the
                // ProfileDep key.
                if (child instanceof Element && child instanceof Locatable) {
                    Element childElem = (Element) child;
                    JTreeCellData cellData =
                        getTreeCellData(tc, parentElem, childElem);

                    if (cellData != null) {
                        URL childURL = ((Locatable) childElem).getURL();
                        cellData.setUserObject(child);

                        // The box starts ticked exactly when the pair (containerURL, childURL) is
                        // already among the current dependencies.
                        boolean inList = getProfileIndex(new ProfileDep(containerURL,
                                                                        childURL),
                                                         profileDepsList) !=
                                         -1;
                        cellData.setCheckBoxState(inList);

                        JMutableTreeNode childTreeNode =
                            new JMutableTreeNode(cellData);
                        // The recursion runs before the keep test, so the child's surviving
                        // descendants are already attached when getChildCount is read.
                        addChildren(tc, profileDepsList, containerURL,
                                    childElem, childTreeNode);

                        if (cellData.getHasCheckBox() ||
                            childTreeNode.getChildCount() > 0) {
                            childrenToAdd.add(childTreeNode);
                        }
                    }
                }
            }
        }

        Object data = parentElem.getData();
        // Profiles are read from the element's data, and only a DataContainer or a Profile has
        // profiles to list.
        if (data instanceof DataContainer || data instanceof Profile) {
            Element parent = (Element) data;
            Iterator profileIter = getIterator(parent);
            while (profileIter != null && profileIter.hasNext()) {
                ProfileInfo profileInfo =
                    getNextProfileInfo(containerURL, parent,
                                       profileIter.next());
                // The ProfileInfo wrapper is what isSelectableData and isSelf receive, so a URL
                // check on it sees the profile URL rather than the profile's own location.
                JTreeCellData cellData =
                    getTreeCellData(tc, parentElem, profileInfo);

                // MAR and SAR profiles are left out unless the panel was built for an OAR profile.
                // The cell data has already been computed by this point, but it is discarded.
                if (!isOarProfile &&
                    ((profileInfo.getProfile().getProfileType() ==
                      Deployment.MAR_PROFILE_TYPE) ||
                     (profileInfo.getProfile().getProfileType() ==
                      Deployment.SAR_PROFILE_TYPE))) {
                    continue;
                }

                if (cellData != null) {
                    // The row stores the real Profile rather than the wrapper, which getProfileURL
                    // and dereferenceProfileNode cast back to Profile.
                    cellData.setUserObject(profileInfo.getProfile());

                    boolean inList = getProfileIndex(new ProfileDep(containerURL,
                                                                    profileInfo.getURL()),
                                                     profileDepsList) != -1;
                    cellData.setCheckBoxState(inList);

                    JMutableTreeNode childTreeNode =
                        new JMutableTreeNode(cellData);
                    // Recurses into the profile itself, so its element children are skipped and
                    // its nested profiles come from getData.
                    addChildren(tc, profileDepsList, containerURL,
                                profileInfo.getProfile(), childTreeNode);

                    if (cellData.getHasCheckBox() ||
                        childTreeNode.getChildCount() > 0) {
                        childrenToAdd.add(childTreeNode);
                    }
                }
            }
        }

        if (childrenToAdd.size() > 0) {
            // Sort childrenToAdd and add to parentTreeNode
            Collections.sort(childrenToAdd, new JMTNComparator());
            Iterator addIter = childrenToAdd.iterator();
            while (addIter.hasNext()) {
                parentTreeNode.add((JMutableTreeNode) addIter.next());
            }
        }
    }

    /**
     * Set ProfileDeps from checkboxes in tree.
     */
    public void onExit(TraversableContext tc) {

        // Collects the ticked rows from the whole tree, starting at the hidden root.
        ArrayList profileDepsList = new ArrayList();
        this.gatherCheckedProfiles(profileDepsList, _root);
        ProfileDep[] profileDeps =
            (ProfileDep[]) profileDepsList.toArray(new ProfileDep[profileDepsList.size()]);

        this.setProfileDeps(tc, profileDeps);
    }

    // recursively gather all checked profiles in this subtree
    private void gatherCheckedProfiles(ArrayList profileDepsList,
                                       JMutableTreeNode node) {
        // Descends only through rows without a checkbox. A checkbox row ends the descent: if it is
        // ticked it contributes one ProfileDep, and in either case its descendants are never
        // visited.
        if (!this.isCheckableNode(node)) {
            Enumeration en = node.children();
            while (en.hasMoreElements()) {
                JMutableTreeNode childTreeNode = (JMutableTreeNode) en.nextElement();
                this.gatherCheckedProfiles(profileDepsList, childTreeNode);
            }
        } else {
            if (this.isChecked(node)) {
                profileDepsList.add(this.getProfileDep(node));
            }
        }
    }

    /**
     * Get ProfileDep for the given node in the tree.
     * @param profileNode - a child of the container node.  If a Profile, then simply it.
     *                      If an XMLDataNode representing a Properties file, then it's parent.
     */
    protected final ProfileDep getProfileDep(JMutableTreeNode profileNode) {
        // The dependency pairs the URL of the nearest container ancestor with the profile URL
        // resolved against that same container.
        JMutableTreeNode containerNode = this.getContainerNode(profileNode);
        URL containerURL = this.getContainerURL(containerNode);
        URL profileURL = this.getProfileURL(profileNode);
        return new ProfileDep(containerURL, profileURL);
    }

    // return the ancestor node of a profile node that is a container node
    protected final JMutableTreeNode getContainerNode(JMutableTreeNode profileNode) {
        // Starts at the parent, not at the node itself, and climbs until a row whose user object
        // is a DataContainer is found. It returns null if there is none; for workspace profiles
        // the root is the match.
        JMutableTreeNode containerNode;
        for (containerNode =
             (JMutableTreeNode)profileNode.getParent();  // each container is a child of the root
             containerNode != null &&
             !(containerNode.getModel().getUserObject() instanceof DataContainer);
             containerNode = (JMutableTreeNode)containerNode.getParent());
        return containerNode;
    }


    // return the URL of the dereferenced container node
    protected final URL getContainerURL(JMutableTreeNode node) {
        // Only a row whose cell data holds a DataContainer yields a URL; any other row raises a
        // RuntimeException.
        Object nodeInfo = node.getUserObject();
        if (nodeInfo instanceof JTreeCellData) {
            JTreeCellData cellData = (JTreeCellData)nodeInfo;
            Object userObject = cellData.getUserObject();
            if (userObject instanceof DataContainer) {
                return ((DataContainer)userObject).getURL();
            }
        }
        throw new RuntimeException("not a container node");
    }

    // similar to getProfileDep, except the URL of the profile is returned instead
    protected final URL getProfileURL(JMutableTreeNode profileNode) {

        // find the DataContainer ancestor
        JMutableTreeNode containerNode = this.getContainerNode(profileNode);

        // get the url of the container
        URL containerURL = this.getContainerURL(containerNode);

        // Resolves the profile URL against the container found above the node.
        return this.getProfileURL(containerURL, profileNode);
    }

    // similar to getProfileDep, except the URL of the profile is returned instead
    protected final URL getProfileURL(URL containerURL, JMutableTreeNode profileNode) {

        // get the url of the profile file

        JTreeCellData profileCellData = profileNode.getModel();
        Object userObject = profileCellData.getUserObject();

        // A row holding an XMLDataNode uses that file's own URL. Any other row is treated as
        // holding a Profile, whose URL DeployUtil derives from the container URL.
        if (userObject instanceof XMLDataNode) {
            return ((XMLDataNode)userObject).getURL();
        }

        Profile profile = (Profile)profileCellData.getUserObject();

        // First get the parent node
        JMutableTreeNode containerNode = (JMutableTreeNode)profileNode.getParent();
        JTreeCellData containerCellData = containerNode.getModel();
        Object o = containerCellData.getUserObject();

        return DeployUtil.getProfileURL(containerURL, profile);
    }

    // return true if this node is on which checking profiles is allowed
    protected final boolean isCheckableNode(JMutableTreeNode node) {
        // Rows built with hasCheckBox true are the only ones that can be checked.
        JTreeCellData cellData = node.getModel();
        return cellData.getHasCheckBox();
    }

    // return true if this node's check box is selected
    protected final boolean isChecked(JMutableTreeNode node) {
        JTreeCellData cellData = node.getModel();
        // Only TRUE counts as checked; every other tri-state value reads as unchecked.
        return (cellData.getCheckBoxState() == TriStateBoolean.TRUE);
    }

    // set the check box on a node
    protected final void setCheck(JMutableTreeNode node, boolean checked) {
        JTreeCellData cellData = node.getModel();
        cellData.setCheckBoxState(checked);
    }

    // return the container represented by node
    protected final DataContainer dereferenceContainerNode(JMutableTreeNode node) {
        JTreeCellData cellData = node.getModel();
        // The caller must pass a row whose user object is a DataContainer, or the cast fails.
        return (DataContainer)cellData.getUserObject();
    }

    // return the profile represented by node
    protected final Profile dereferenceProfileNode(JMutableTreeNode node) {
        JTreeCellData cellData = node.getModel();
        // The caller must pass a row whose user object is a Profile, such as one built in the
        // profile pass of addChildren.
        return (Profile)cellData.getUserObject();
    }

    // return the ProfileDep of the node currently selected in the tree
    // if the node is not checkable, then return null
    // if no node is selected, then return null
    protected final ProfileDep getSelectedProfileDep() {

        // Uses the lead of the tree selection. It gives null when nothing is selected or when the
        // row has no checkbox.
        JMutableTreeNode node =
            (JMutableTreeNode)_tree.getLastSelectedPathComponent();

        if (node == null) { return null; }

        if (this.isCheckableNode(node)) {
            return this.getProfileDep(node);
        }
        else { return null; }
    }

    // return true if the node currently selected in the tree is checked
    protected final boolean isSelectedProfileChecked() {
        JMutableTreeNode node =
            (JMutableTreeNode)_tree.getLastSelectedPathComponent();
        if (node == null) { return false; }
        // Gives false when nothing is selected or the selected row has no checkbox.
        return this.isCheckableNode(node) && this.isChecked(node);
    }

    // create the JTreeCellData for an element
    protected JTreeCellData createJTreeCellData(Element elem,
                                                boolean hasCheckBox) {
        // The label, icon and tooltip are all taken from the element, so a ProfileInfo shows its
        // wrapped profile's values.
        JTreeCellData treeCellData =
            new JTreeCellData(elem.getIcon(), elem.getShortLabel(),
                              hasCheckBox);
        treeCellData.setToolTipText(elem.getToolTipText());
        return treeCellData;
    }

    // return the JTreeCellData for an element: with a check box if it is selectable,
    // without one if it is a DeploymentContainer profile, otherwise null.
    protected JTreeCellData getTreeCellData(TraversableContext tc,
                                            Element parentElem,
                                            Element elem) {
        // A selectable element gets a checkbox. A deployment-container profile that is not
        // selectable still gets a plain row, so selectable profiles beneath it can show. Anything
        // else gives null, which drops it from the tree.
        if (isSelectableData(tc, parentElem, elem)) {
            return createJTreeCellData(elem, true);
        }

        if (Deployment.isDeploymentContainerProfile(elem)) {
            return createJTreeCellData(elem, false);
        }

        return null;
    }

    /**
     * Subclasses must determine if data element is selectable.
     */
    protected abstract boolean isSelectableData(TraversableContext tc,
                                                Element parentElem,
                                                Element elem);

    /**
     * Returns true if the Element is the profile being edited.
     */
    protected boolean isSelf(TraversableContext tc, Element parentElem,
                             Element elem) {
        // The edited profile is identified by the context property "edited-profileURL", falling
        // back to the URL of the context element. Only a Locatable can match, and any other
        // element gives false.
        if (elem instanceof Locatable) {
            Locatable loc = (Locatable) elem;
            Context context = CommonEditor.getContext(tc);
            URL editedProfileURL =
                (URL) context.getProperty("edited-profileURL");
            if (editedProfileURL == null) {
                Element curElem = context.getElement();
                if (curElem instanceof Locatable) {
                    Locatable curLoc = (Locatable) curElem;
                    editedProfileURL = curLoc.getURL();
                }
            }
            return ModelUtil.areEqual(loc.getURL(), editedProfileURL);
        }

        return false;
    }

    /**
     * Returns true if the data represents a simple JAR file.
     */
    protected static boolean isPlainJar(Object data) {
        // An ArchiveProfile counts when it is a classpath JAR. A JarNode counts when its URL
        // suffix equals ".jar", so a node ending in ".war" gives false. Any other object gives
        // false.
        if (data instanceof ArchiveProfile) {
            ArchiveProfile profile = (ArchiveProfile) data;
            return profile.isClasspathJar();
        } else if (data instanceof JarNode) {
            JarNode jarNode = (JarNode) data;
            URL jarURL = jarNode.getURL();
            String suffix = URLFileSystem.getSuffix(jarURL);
            return ".jar".equals(suffix);
        }

        return false;
    }

    /**
     * Get the ProfileDeps from some the TraversableContext.
     */
    protected abstract ProfileDep[] getProfileDeps(TraversableContext tc);

    /**
     * Set the ProfileDeps from the TraversableContext data.
     */
    protected abstract void setProfileDeps(TraversableContext tc,
                                           ProfileDep[] profileDeps);


    // compare two JMutableTreeNodes based on the text label of their JTreeCellData
    protected class JMTNComparator implements Comparator {

        private void init() {
            _collator = Collator.getInstance();
        }

        /**
         * The same reference gives 0 and null sorts first. Otherwise labels are compared with the
         * default locale's collator, so for example "Beta" sorts before "gamma" regardless of case
         * differences in the raw characters.
         */
        public int compare(Object o1, Object o2) {
            if (o1 == o2) {
                return 0;
            }
            if (o1 == null) {
                return -1;
            }
            if (o2 == null) {
                return 1;
            }
            JMutableTreeNode node1 = (JMutableTreeNode)o1;
            JMutableTreeNode node2 = (JMutableTreeNode)o2;
            return
            _collator.compare(node1.getModel().getText(), node2.getModel().getText());
        }

        public boolean equals(Object o) {
            // Any two comparators of exactly this class are equal, since the collator is the only
            // state and each instance gets it the same way.
            return ((o != null) && o.getClass() == this.getClass());
        }


        protected JMTNComparator() {
            init();
        }

        private Collator _collator;
    }

    /**
     * Pairs a Profile with the URL it is known by, so the Element calls delegate to the profile
     * while getURL returns the stored URL. setProfile must be called before any delegating method
     * is used.
     */
    class ProfileInfo implements Element, Locatable {


        ProfileInfo() {
        }

        ProfileInfo(URL profileURL, Profile profile) {

            _profileURL = profileURL;
            _profile = profile;
        }

        public void setProfile(Profile profile) {
            _profile = profile;
        }

        public Profile getProfile() {
            return _profile;
        }

        public URL getURL() {
            return _profileURL;
        }

        public void setURL(URL profileURL) {
            _profileURL = profileURL;
        }

        public boolean mayHaveChildren() {
            return _profile.mayHaveChildren();
        }

        public Iterator getChildren() {
            return _profile.getChildren();
        }

        public Attributes getAttributes() {
            return _profile.getAttributes();
        }

        public Object getData() {
            return _profile;
        }

        public String getShortLabel() {
            return _profile.getShortLabel();
        }

        public String getLongLabel() {
            return _profile.getLongLabel();
        }

        public Icon getIcon() {
            return _profile.getIcon();
        }

        public String getToolTipText() {
            return _profile.getToolTipText();
        }

        public String toString() {
            return _profile.toString();
        }

        private URL _profileURL;
        private Profile _profile;
    }

    /**
     * Hidden root of the tree; onEntry clears and refills its children, and it may hold the
     * workspace as its user object.
     */
    protected JMutableTreeNode _root;
    /**
     * The tree shown in the scroll pane; onEntry replaces its model, and the selection helpers
     * read its lead selection.
     */
    protected CustomJTree _tree;
    /**
     * When true, addChildren keeps MAR and SAR profiles; it is set only by the two-argument
     * constructor.
     */
    private boolean isOarProfile;
}
