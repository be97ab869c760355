/**
 * Loads ssFreeMemory.so from the oracle.installer.NatLibDir directory at class initialization and
 * declares its native query.
 */
public class ssgetFreeMemory
{
    static
    {
        String toLoad = new String(System.getProperty(
            "oracle.installer.NatLibDir") +
                                   "ssFreeMemory.so");
        System.load(toLoad) ;
    }

    public native int ssgetFreeMemory();
}
