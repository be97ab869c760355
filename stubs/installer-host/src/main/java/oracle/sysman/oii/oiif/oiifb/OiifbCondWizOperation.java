// Stand-in for the installer host: one named element (calculation, condition or dialog) of a
// component's configuration chain.
package oracle.sysman.oii.oiif.oiifb;

import oracle.sysman.oii.oiis.OiisCompContext;

public class OiifbCondWizOperation
{
    private String m_name;
    private OiisCompContext m_context;

    public OiifbCondWizOperation(String name, OiisCompContext context)
    {
        m_name = name;
        m_context = context;
    }

    public String getName()
    {
        return m_name;
    }
}
