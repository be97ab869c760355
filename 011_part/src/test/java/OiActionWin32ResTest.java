import static org.junit.Assert.*;

import org.junit.Test;

public class OiActionWin32ResTest
{
    /** The library's message bundle loads; a key it lacks gives the fallback text. */
    @Test
    public void messagesLoadAndFallBack()
    {
        assertNotNull(OiActionWin32Res.getBundle());
        assertEquals("No translation found for nokey", OiActionWin32Res.getString("nokey"));
    }
}
