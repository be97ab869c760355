/*
 * Tree node that carries a display icon, a command string, a web-project flag and a project type
 * alongside the user object and allows-children flag kept by DefaultMutableTreeNode. Each
 * two-argument-based constructor calls initFields, which sets the command and project type to ""
 * and the icon to null, then loads the default icon; variants taking an Icon replace it
 * afterwards, even with null.
 */
package oracle.jdevimpl.wizard.tree;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

import oracle.ide.resource.IdeArb;

public class NavigatorTreeNode extends DefaultMutableTreeNode {

  private void initFields(){
    cmd = "";
    _img = null;

    isWebProject = false;
    projectType = "";
  }

  public NavigatorTreeNode(Object object, boolean children, Icon img) {
    this(object, children);
    this._img = img;
  }

  public NavigatorTreeNode(Object object, boolean children, Icon img, boolean isWebPrj){
    this(object, children);
    this._img = img;

    setIsWebProject(isWebPrj);
  }

  public NavigatorTreeNode(Object object, boolean children) {
    super(object, children);
    initFields();

   
        // The cast fails with ClassCastException if this resource is not an ImageIcon.
        _img = (ImageIcon)IdeArb.getIcon(22);


  }

  public NavigatorTreeNode(Object object, boolean children, boolean isWebPrj){
    super(object, children);
    initFields();

    
        _img = (ImageIcon)IdeArb.getIcon(22);

    setIsWebProject(isWebPrj);
  }

  public NavigatorTreeNode(Object object, boolean children, boolean isWebPrj, String command, String prjType){
    super(object, children);
    initFields();

    
        _img = (ImageIcon)IdeArb.getIcon(22);

    setIsWebProject(isWebPrj);
    setNodeCmd(command);
    setProjectType(prjType);
  }

  /**
   * Unlike the other constructors, this one never loads the default icon, so a null img leaves the
   * node without one.
   */
  public NavigatorTreeNode(Object object, boolean children, boolean isWebPrj, String command, String prjType, Icon img){
    super(object, children);
    initFields();

    setIsWebProject(isWebPrj);
    setNodeCmd(command);
    setProjectType(prjType);

    _img = img;
  }

  /**
   * Chains to the two-argument constructor, so the node allows children and gets the default icon.
   */
  public NavigatorTreeNode(Object object) {
    this(object, true);
  }

  public NavigatorTreeNode() {
    this(null);
  }

  /**
   * The same icon is returned whether or not the node is expanded; inclExpanded is ignored.
   */
  public Icon getIcon(boolean inclExpanded) {
    return _img;
  }

  public void setIcon(Icon img) {
    _img = img;
  }

  public void setIsWebProject(boolean webPrj) {
    isWebProject = webPrj;
  }

  public boolean getIsWebProject() {
    return isWebProject;
  }

  public void setNodeCmd(String command) {
    this.cmd = command;
  }

  public String getNodeCmd() {
    return this.cmd;
  }

  public void setProjectType(String prjType) {
    projectType = prjType;
  }

  public String getProjectType() {
    return projectType;
  }

  private String cmd;
  private Icon _img;
  private boolean isWebProject;
  private String projectType;
}
