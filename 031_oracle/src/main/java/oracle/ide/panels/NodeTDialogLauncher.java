/*
 * Extends the traversable-dialog launcher to check its source nodes when the dialog is built. Any
 * non-null source that is read-only is listed by platform path in an information message, and the
 * dialog's OK button is then disabled.
 */
package oracle.ide.panels;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.dialogs.DialogRunnerCallback;
import oracle.ide.model.Node;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.PanelsArb;
import oracle.ide.util.Namespace;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.util.ModelUtil;
import oracle.javatools.util.SwingUtils;

/**
 * Launcher that reports read-only source nodes and disables OK when any are found.
 */
public class NodeTDialogLauncher extends TDialogLauncher
{
  private final Node[] _sources;

  public NodeTDialogLauncher(Component parent,
                             String title,
                             Traversable traversable,
                             Namespace data,
                             DialogRunnerCallback dialogCallback,
                             Node[] sources)
  {
    super(parent, title, traversable, data, dialogCallback);
    _sources = sources;
  }

  @Override
  public JEWTDialog initDialog()
  {
    JEWTDialog jewtDialog = super.initDialog();
    if(ModelUtil.hasNonNullElement(_sources))
    {
      ArrayList list = new ArrayList();
      for (int i = 0; i < _sources.length; i++) {
        // Null entries are skipped, so an array with some nulls still checks its remaining nodes.
        if(_sources[i] != null && _sources[i].isReadOnly())
          list.add(_sources[i]);
      }
      // Holds one path per line, each ending with a newline.
      StringBuffer strBuf = new StringBuffer();
      Iterator iter = list.iterator();
      while(iter.hasNext())
      {
        strBuf.append(URLFileSystem.getPlatformPathName(((Node)iter.next()).getURL()));
        strBuf.append('\n');
      }
      int len = list.size();
      if(len>0)
      {
        // One read-only file selects the singular message and two or more select the plural one;
        // both receive the same path list.
        String msg = len==1 ? PanelsArb.format(PanelsArb.TDIALOGLAUNCHER_WRITE_PROTECTED_FILE_MSG, strBuf.toString()) :
                        PanelsArb.format(PanelsArb.TDIALOGLAUNCHER_WRITE_PROTECTED_FILES_MSG, strBuf.toString());
        MessageDialog.information(SwingUtils.getMainWindow(),msg ,getTitle(), null);
        // OK stays disabled for this dialog instance, so the user can only cancel once any
        // read-only source is found.
        jewtDialog.setOKButtonEnabled(false);
      }
      return jewtDialog;
    }
    return jewtDialog;
  }
}
