package oracle.ide.gallery;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.resource.GalleryArb;

/**
 * File > New... opens the object gallery over the IDE's context (the selection of the active
 * view), listing the items of every folder that are available there.
 */
public final class GalleryAddin implements Addin, Controller
{
  private static final IdeAction NEW_ACTION =
    IdeAction.get(Ide.findOrCreateCmdID("Gallery.new"), null,
                  GalleryArb.getString(GalleryArb.OBJECT_MENU_TITLE), (String)null,
                  new Integer(GalleryArb.getChar(GalleryArb.OBJECT_MENU_MNEMONIC)), null, null, true);

  public void initialize()
  {
    NEW_ACTION.addController(this);
    Menubar menubar = Ide.getMenubar();
    if (menubar != null)
      menubar.add(menubar.createMenuItem(NEW_ACTION), MenuManager.getJMenu("File"), 0);
  }

  public boolean handleEvent(IdeAction action, Context context)
  {
    if (action != NEW_ACTION)
      return false;
    // A window that shows no node (a log page) offers its items the project, as its node.
    if (context.getNode() == null)
      context.setNode(context.getProject());
    GalleryManager.getGalleryManager().getGallery().runDialog(context, null, null);
    return true;
  }

  public boolean update(IdeAction action, Context context)
  {
    return false;
  }
}
