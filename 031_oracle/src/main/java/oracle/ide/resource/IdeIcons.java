package oracle.ide.resource;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * The IDE's common icons. Each index names the path of an image in contents.
 */
public final class IdeIcons extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)
      BundleLoader.getBundle(IdeIcons.class.getName(), IdeIcons.class.getClassLoader());

  public static ArrayResourceBundle getInstance()
  {
    return resources;
  }

  public static Icon getIcon(final int index)
  {
    return resources.getIconImpl(index);
  }

  public static Image getImage(final int index)
  {
    return resources.getImageImpl(index);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  private static final Object[] contents =
  {
     /* 0: class */ "/oracle/ide/icons/images/class.png" // NOTRANS
    ,/* 1: method */ "/oracle/ide/icons/images/method.png" // NOTRANS
    ,/* 2: field */ "/oracle/ide/icons/images/field.png" // NOTRANS
    ,/* 3: folder */ "/oracle/ide/icons/images/folder.png" // NOTRANS
    ,/* 4: folder (open) */ "/oracle/ide/icons/images/folderopen.png" // NOTRANS
    ,/* 5: file */ "/oracle/ide/icons/images/file.png" // NOTRANS
    ,/* 6: clear */ "/oracle/ide/icons/images/clear.png" // NOTRANS
    ,/* 7: document */ "/oracle/ide/icons/images/document.png" // NOTRANS
    ,/* 8: text */ "/oracle/ide/icons/images/text.png" // NOTRANS
    ,/* 9: image */ "/oracle/ide/icons/images/image.png" // NOTRANS
    ,/* 10: package */ "/oracle/ide/icons/images/package.png" // NOTRANS
    ,/* 11: new */ "/oracle/ide/icons/images/new.png" // NOTRANS
    ,/* 12: open */ "/oracle/ide/icons/images/open.png" // NOTRANS
    ,/* 13: save */ "/oracle/ide/icons/images/save.png" // NOTRANS
    ,/* 14: save all */ "/oracle/ide/icons/images/saveall.png" // NOTRANS
    ,/* 15: cut */ "/oracle/ide/icons/images/cut.png" // NOTRANS
    ,/* 16: copy */ "/oracle/ide/icons/images/copy.png" // NOTRANS
    ,/* 17: paste */ "/oracle/ide/icons/images/paste.png" // NOTRANS
    ,/* 18: delete */ "/oracle/ide/icons/images/delete.png" // NOTRANS
    ,/* 19: find */ "/oracle/ide/icons/images/find.png" // NOTRANS
    ,/* 20: evaluate */ "/oracle/ide/icons/images/evaluate.png" // NOTRANS
    ,/* 21: refresh */ "/oracle/ide/icons/images/refresh.png" // NOTRANS
    ,/* 22: run */ "/oracle/ide/icons/images/run.png" // NOTRANS
    ,/* 23: debug */ "/oracle/ide/icons/images/debug.png" // NOTRANS
    ,/* 24: properties */ "/oracle/ide/icons/images/properties.png" // NOTRANS
    ,/* 25: help */ "/oracle/ide/icons/images/help.png" // NOTRANS
    ,/* 26: expand */ "/oracle/ide/icons/images/expand.png" // NOTRANS
    ,/* 27: collapse */ "/oracle/ide/icons/images/collapse.png" // NOTRANS
    ,/* 28: directory */ "/oracle/ide/icons/images/directory.png" // NOTRANS
    ,/* 29: up */ "/oracle/ide/icons/images/up.png" // NOTRANS
    ,/* 30: down */ "/oracle/ide/icons/images/down.png" // NOTRANS
    ,/* 31: archive */ "/oracle/ide/icons/images/archive.png" // NOTRANS
  };
}
