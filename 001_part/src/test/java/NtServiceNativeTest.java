import static org.junit.Assert.*;

import org.junit.Test;

public class NtServiceNativeTest
{
    /** The host's stop-services action on a home: this system has no Windows services, so none stop. */
    @Test
    public void stopAllServicesOfHome() throws Exception
    {
        new NtServiceNative().ntStopAllServices("OraHome1");
    }

    /** The library's message bundle loads; a key it lacks gives the fallback text. */
    @Test
    public void messagesLoadAndFallBack()
    {
        assertNotNull(ServiceProcessRes.getBundle());
        assertEquals("No translation found for nokey", ServiceProcessRes.getString("nokey"));
    }
}
