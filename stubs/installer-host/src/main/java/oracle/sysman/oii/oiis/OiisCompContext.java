// Stand-in for the installer host: a component's context, holding its variables, constants and
// configuration chain. A component with its own CompContext overrides the hooks; one without uses
// this class as it is.
package oracle.sysman.oii.oiis;

import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiil.OiilExceptionHandler;
import oracle.sysman.oii.oiix.OiixRetryException;

public class OiisCompContext
{
    private OiiiCompInstallID m_compInstallID;
    private OiicPullSession m_session;
    private Map m_variables = new HashMap();
    private OiisCompConstants m_constants;
    private Vector m_chain = new Vector();
    private int m_ip1FlowCount;
    private int m_ip2FlowCount;
    private int m_lkpFlowCount;

    public OiisCompContext()
    {
    }

    public OiisCompContext(int variableCount, int constantCount, int chainCount)
    {
    }

    /**
     * The component install id names the component's package; its constants come from that
     * package's resources.CompRes bundle.
     */
    public void init(OiiiCompInstallID compInstallID, OiicPullSession session)
    {
        m_compInstallID = compInstallID;
        m_session = session;
        ResourceBundle bundle = null;
        try
        {
            bundle = ResourceBundle.getBundle(compInstallID.getName() + ".resources.CompRes", java.util.Locale.getDefault(), getClass().getClassLoader());
        }
        catch (MissingResourceException e)
        {
            bundle = null;
        }
        m_constants = new OiisCompConstants(bundle, session);
        initChainElements();
    }

    public OiiiCompInstallID getCompInstallID()
    {
        return m_compInstallID;
    }

    public OiicPullSession getSession()
    {
        return m_session;
    }

    /**
     * The variable of that name, made on first use with the value the install session gives it,
     * if any.
     */
    public OiisVariable getVariable(String name)
    {
        OiisVariable var = (OiisVariable)m_variables.get(name);
        if (var == null)
        {
            if (name.equals("PRE_REQUISITE"))
                var = new OiisPreRequisiteVar(name, this);
            else if (name.equals("PROD_HOME"))
                var = new OiisProdHomeVar(name, this);
            else
                var = new OiisVariable(name, this);
            m_variables.put(name, var);
            if (m_session != null && m_session.hasValue(name))
                var.setValue(m_session.getValue(name));
        }
        return var;
    }

    public Map getVariables()
    {
        return m_variables;
    }

    public OiisCompConstants getCompConstants()
    {
        return m_constants;
    }

    public Object doQuery(OiiiLibraryID libID, String queryName, Vector inputs, Object defaultValue, OiilExceptionHandler[] handlers, boolean bLog) throws OiifbCancelException
    {
        return m_session.doQuery(this, libID, queryName, inputs, defaultValue, handlers);
    }

    public void setPreRequisite(OiisPreRequisiteVar value)
    {
        m_variables.put(value.getName(), value);
    }

    public void setProdHome(OiisProdHomeVar value)
    {
        m_variables.put(value.getName(), value);
    }

    public void setIP1FlowCount(int count)
    {
        m_ip1FlowCount = count;
    }

    public void setIP2FlowCount(int count)
    {
        m_ip2FlowCount = count;
    }

    /** The number of the component's LKP flow items. */
    public void setLKPFlowCount(int count)
    {
        m_lkpFlowCount = count;
    }

    public void addChainElement(OiifbCondWizOperation element)
    {
        m_chain.addElement(element);
    }

    public OiifbCondWizOperation getChainElementAt(int index)
    {
        return (OiifbCondWizOperation)m_chain.elementAt(index);
    }

    public int getChainElementCount()
    {
        return m_chain.size();
    }

    /**
     * The index of the named chain element; a name not in the chain throws.
     */
    public int getWCEIndex(String name)
    {
        for (int i = 0; i < m_chain.size(); i++)
        {
            if (getChainElementAt(i).getName().equals(name))
                return i;
        }
        throw new IllegalArgumentException("No chain element " + name);
    }

    // Hooks a component's own CompContext overrides.

    public void initVariables()
    {
    }

    public void initConstants()
    {
    }

    public void initActionsPerPhase()
    {
    }

    public void initChainElements()
    {
    }

    public void doCalculation(String name) throws OiifbCancelException, OiisVarSettingException
    {
    }

    public int getNextCondition(String name)
    {
        return -1;
    }

    public int getWCCNext(String name)
    {
        return getNextCondition(name);
    }

    public int getNextDialog(String name)
    {
        return -1;
    }

    public void initializeDialog(String name) throws OiifbCancelException, OiisDialogLoadingException
    {
    }

    /**
     * A variable with no calculation has none (null).
     */
    public Object getCalculatedValueObject(String name) throws OiisVarSettingException, OiifbCancelException, OiixRetryException
    {
        return null;
    }

    public void validate(String name, Object value) throws OiisVarSettingException, OiifbCancelException, OiixRetryException
    {
    }
}
