package oracle.ide.gallery;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.resource.GalleryArb;

/**
 * The object gallery dialog: lists the items of a folder that are available
 * in the context and runs the wizard of the one chosen.
 */
public final class ObjectGallery
{
  private final GalleryManager _manager;

  ObjectGallery(GalleryManager manager)
  {
    _manager = manager;
  }

  /**
   * Shows the items of <code>folder</code>; <code>selectedLabel</code>, if
   * not null, names the item selected first.
   * @return true if a wizard ran and finished.
   */
  public boolean runDialog(Context context, String folder, String selectedLabel)
  {
    ElementInfo[] all = _manager.getElements(folder);
    java.util.List available = new java.util.ArrayList();
    for (int i = 0; i < all.length; i++)
    {
      if (all[i].getWizard().isAvailable(context))
        available.add(all[i]);
    }
    if (available.isEmpty())
      return false;

    JList list = new JList(available.toArray());
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setSelectedIndex(0);
    for (int i = 0; i < available.size(); i++)
    {
      if (((ElementInfo)available.get(i)).getShortLabel().equals(selectedLabel))
        list.setSelectedIndex(i);
    }
    list.setCellRenderer(new DefaultListCellRenderer()
    {
      public Component getListCellRendererComponent(JList l, Object value, int index,
                                                    boolean isSelected, boolean cellHasFocus)
      {
        super.getListCellRendererComponent(l, value, index, isSelected, cellHasFocus);
        ElementInfo info = (ElementInfo)value;
        setIcon(info.getIcon());
        setToolTipText(info.getToolTipText());
        return this;
      }
    });

    int result = JOptionPane.showConfirmDialog(Ide.getMainWindow(), new JScrollPane(list),
                                               (folder != null) ? folder : GalleryArb.getString(GalleryArb.DIALOG_TITLE),
                                               JOptionPane.OK_CANCEL_OPTION,
                                               JOptionPane.PLAIN_MESSAGE);
    ElementInfo chosen = (ElementInfo)list.getSelectedValue();
    if (result != JOptionPane.OK_OPTION || chosen == null)
      return false;
    return chosen.getWizard().invoke(context);
  }
}
