/*
 * Asserts that GetLongBit's query, given no arguments, answers "64" or "32" to match the running
 * JVM.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class GetLongBitTest
{
    @Test
    public void wordSizeOfThisSystem() throws Exception
    {
        // An os.arch such as amd64 expects "64"; one such as x86 expects "32".
        String expected = System.getProperty("os.arch").contains("64") ? "64" : "32";
        assertEquals(expected, new GetLongBit().performQuery(new Vector()));
    }
}
