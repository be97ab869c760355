import static org.junit.Assert.*;

import org.junit.Test;

public class DllQueriesResTest
{
    /** The library's message bundle loads; a key it lacks gives the fallback text. */
    @Test
    public void messagesLoadAndFallBack()
    {
        assertNotNull(DllQueriesRes.getBundle());
        assertEquals("No translation found for nokey", DllQueriesRes.getString("nokey"));
    }
}
