// Stand-in for the installer host: a component's constants, read from its CompRes bundle, where
// each constant's text stands under the constant's name with the suffix _ALL.
package oracle.sysman.oii.oiis;

import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.sysman.oii.oiic.OiicPullSession;

public class OiisCompConstants
{
    private ResourceBundle m_bundle;
    private OiicPullSession m_session;
    private Map m_constants = new HashMap();

    public OiisCompConstants(ResourceBundle bundle, OiicPullSession session)
    {
        m_bundle = bundle;
        m_session = session;
    }

    /**
     * A constant the bundle lacks has the value the install session gives that name, else null.
     */
    public OiisGenericConstant getConstant(String name)
    {
        OiisGenericConstant constant = (OiisGenericConstant)m_constants.get(name);
        if (constant == null)
        {
            Object value = null;
            if (m_bundle != null)
            {
                try
                {
                    value = m_bundle.getObject(name + "_ALL");
                }
                catch (MissingResourceException e)
                {
                    value = null;
                }
            }
            if (value == null && m_session != null)
                value = m_session.getValue(name);
            constant = new OiisGenericConstant(name, value);
            m_constants.put(name, constant);
        }
        return constant;
    }
}
