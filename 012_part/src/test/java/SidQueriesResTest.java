import static org.junit.Assert.*;

import org.junit.Test;

public class SidQueriesResTest
{
    /** The library's message bundle loads; a key it lacks gives the fallback text. */
    @Test
    public void messagesLoadAndFallBack()
    {
        assertNotNull(SidQueriesRes.getBundle());
        assertEquals("No translation found for nokey", SidQueriesRes.getString("nokey"));
    }
}
