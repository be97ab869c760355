// Stand-in for the installer host: one named input the host hands to a query or action.
package oracle.sysman.oii.oiil;

public class OiilActionInputElement
{
    private String m_name;
    private Object m_object;

    public OiilActionInputElement(String name, Object object)
    {
        m_name = name;
        m_object = object;
    }

    /** An input the host fills in itself, such as the component being installed. */
    public OiilActionInputElement(String name)
    {
        this(name, null);
    }

    public OiilActionInputElement(String name, Object object, boolean bTranslate)
    {
        this(name, object);
    }

    /** The template holds the value as written in the install script, %NAME% for a variable. */
    public OiilActionInputElement(String name, Object object, boolean bTranslate, Object template)
    {
        this(name, object);
    }

    public String getName()
    {
        return m_name;
    }

    public Object getObject()
    {
        return m_object;
    }
}
