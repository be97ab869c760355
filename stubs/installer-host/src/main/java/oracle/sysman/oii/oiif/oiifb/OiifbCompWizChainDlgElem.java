// Stand-in for the installer host: a dialog in a component's configuration chain. The stand-in
// host shows no dialogs; it keeps what the component put in, so the dialog's variables keep the
// values they have.
package oracle.sysman.oii.oiif.oiifb;

import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisDlgInElem;
import oracle.sysman.oii.oiis.OiisDlgInOutElem;

public class OiifbCompWizChainDlgElem extends OiifbCondWizOperation
{
    private String m_panelClassName;
    private String m_helpID;
    private OiiiLibraryID m_dlgLibID;
    private boolean m_bComponentDialog;
    private Vector m_inElems = new Vector();
    private Vector m_inOutElems = new Vector();

    public OiifbCompWizChainDlgElem(String name, OiisCompContext context)
    {
        super(name, context);
    }

    public void setWizPanelClassName(String panelClassName)
    {
        m_panelClassName = panelClassName;
    }

    public void setHelpID(String helpID)
    {
        m_helpID = helpID;
    }

    public void setDlgLibId(OiiiLibraryID dlgLibID)
    {
        m_dlgLibID = dlgLibID;
    }

    public void setComponentDialog(boolean bComponentDialog)
    {
        m_bComponentDialog = bComponentDialog;
    }

    public void addInElem(OiisDlgInElem elem)
    {
        m_inElems.addElement(elem);
    }

    public void addInOutElem(OiisDlgInOutElem elem)
    {
        m_inOutElems.addElement(elem);
    }
}
