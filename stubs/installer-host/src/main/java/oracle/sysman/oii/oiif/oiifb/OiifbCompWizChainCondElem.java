// Stand-in for the installer host: a calculation or condition in a component's configuration
// chain, with the variables its calculation sets.
package oracle.sysman.oii.oiif.oiifb;

import java.util.Vector;

import oracle.sysman.oii.oiis.OiisCompContext;

public class OiifbCompWizChainCondElem extends OiifbCondWizOperation
{
    private Vector m_varsUsed = new Vector();

    public OiifbCompWizChainCondElem(String name, OiisCompContext context)
    {
        super(name, context);
    }

    public void addVarUsed(String varName)
    {
        m_varsUsed.addElement(varName);
    }
}
