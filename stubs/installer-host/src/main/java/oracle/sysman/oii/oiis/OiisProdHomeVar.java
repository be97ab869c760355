// Stand-in for the installer host: the PROD_HOME variable, the folder a component installs into.
package oracle.sysman.oii.oiis;

public class OiisProdHomeVar extends OiisVariable
{
    private OiisCompContext m_owner;

    public OiisProdHomeVar(String name, OiisCompContext owner)
    {
        super(name, owner);
        m_owner = owner;
    }

    /**
     * A component that neither sets nor calculates its home installs into the Oracle home.
     */
    public Object getValue()
    {
        Object value = super.getValue();
        if (value == null && m_owner != null)
            value = m_owner.getVariable("ORACLE_HOME").getValue();
        return value;
    }
}
