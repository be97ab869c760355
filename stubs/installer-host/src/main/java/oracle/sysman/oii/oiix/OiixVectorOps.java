// Stand-in for the installer host: lookups in the input vectors the host hands to plug-ins.
package oracle.sysman.oii.oiix;

import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;

public class OiixVectorOps
{
    /**
     * Returns the index of the first input element named name, or -1 when there is none.
     */
    public static int vectIndexOf(Vector inputs, String name)
    {
        for (int i = 0; i < inputs.size(); i++)
        {
            Object o = inputs.elementAt(i);
            if (o instanceof OiilActionInputElement && ((OiilActionInputElement)o).getName().equals(name))
                return i;
        }
        return -1;
    }
}
