/*
 * Shows a preview of an archive in two tabs: the archive contents, taken from CDA packets, and the
 * manifest text. showDialog is the entry point. It builds the panel from an ArchivePreviewPacket,
 * whose JarUtil supplies both tabs, and runs the panel inside a resizable dialog. The order of
 * construction matters: the components are created first, then added as tabs, and only then filled
 * by load.
 */
package oracle.jdevimpl.deploy.jar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.IOException;

import javax.swing.JTabbedPane;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.share.nls.StringUtils;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.util.IdeUtil;
import oracle.jdevimpl.deploy.CdaPacket;
import oracle.jdevimpl.deploy.JarUtil;
import oracle.jdevimpl.deploy.common.CdaPacketPanel;
import oracle.jdevimpl.deploy.common.JScrollingTextArea;
import oracle.jdevimpl.deploy.res.JarArb;

public class ArchivePreviewPanel extends JTabbedPane
{
  /**
   * Must run before the constructor's addTab calls. The fields have no initializers, so without
   * this call null components would be added as tabs.
   */
  private void initFields()
  {
    this.cdaPacketPanel = new CdaPacketPanel();
    this.manifestArea = new JScrollingTextArea();
  }

  public ArchivePreviewPanel()
  {
    super();

    this.initFields();

    this.addTab(JarArb.getString(JarArb.ARCHIVE_CONTENTS_COMBOBOX_ITEM), this.cdaPacketPanel);
    this.addTab(JarArb.getString(JarArb.MANIFEST_FILE_COMBOBOX_ITEM), this.manifestArea);
  }

  /**
   * Chains to the public constructor so both tabs exist before load fills them.
   */
  private ArchivePreviewPanel(final ArchivePreviewPacket p)
  {
    this();

    this.load(p);
  }

  /**
   * With no JarUtil, both tabs are cleared to an empty packet array and blank text. Packets are
   * loaded before the manifest is read. An IOException therefore leaves the contents tab filled
   * and puts only an error message on the manifest tab. A null manifest shows the no-manifest
   * message instead.
   */
  private void load(final ArchivePreviewPacket p)
  {
    JarUtil ju = p.jarUtil;
    if (ju != null)
    {
      this.cdaPacketPanel.load(ju.getCdaPackets());
      try
      {
        String s = ju.getManifestAsString();
        if (s == null)
        {
          this.manifestArea.setText(JarArb.getString(JarArb.MSG_NO_MANIFEST_FILE));
        }
        else
        {
          this.manifestArea.setText(s);
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
        this.manifestArea.setText(JarArb.getString(JarArb.MSG_IO_EXCEPTION_LOADING_MANIFEST));
      }
    }
    else
    {
      this.cdaPacketPanel.load(new CdaPacket[]{});
      this.manifestArea.setText("");
    }
  }

  public static void showDialog(final Component owner, final ArchivePreviewPacket p)
  {
    showDialog(owner, p, JarArb.getString(JarArb.PREVIEW_ARCHIVE_DIALOG_TITLE));
  }

  public static void showDialog(final Component owner, final ArchivePreviewPacket p, final String title)
  {
    // A null packet opens no dialog.
    if (p == null)
    {
      return;
    }

    final ArchivePreviewPanel panel = new ArchivePreviewPanel(p);

    final Frame frame = IdeUtil.findFrame(owner);
    final JEWTDialog dialog = new JEWTDialog(frame, title, 5);
    dialog.setResizable(true);
    dialog.setContent(panel);
    dialog.setPreferredSize(new Dimension(510,340));

    final String okButtonLabel = JarArb.getString(JarArb.OK_BUTTON_TEXT);
    // The label carries a mnemonic marker. It is stripped for the button text, and the same label
    // gives the mnemonic key code on the next line.
    dialog.setOKButtonText(StringUtils.stripMnemonic(okButtonLabel));
    dialog.setOKButtonMnemonic(StringUtils.getMnemonicKeyCode(okButtonLabel));

    HelpUtils.setHelpID(panel, "f1_deparchivepreview_html");

    WizardLauncher.runDialog(dialog);
  }

  private CdaPacketPanel cdaPacketPanel;
  private JScrollingTextArea manifestArea;
}
