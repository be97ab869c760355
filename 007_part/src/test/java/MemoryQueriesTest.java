/*
 * Compares the memory, free memory, physical memory and swap queries with /proc/meminfo and
 * /proc/swaps on this machine, then checks ConvertNumToStr's arithmetic, pass-through cases and
 * error strings.
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;

import org.junit.Test;

/** The memory, swap and number queries as the installer host runs them on this (Linux) machine. */
public class MemoryQueriesTest
{
    /**
     * Finds the line starting with key and a colon and parses its first number, which is in kB;
     * for example "MemTotal:   16318412 kB" gives 16318412. It returns -1 when no line matches.
     */
    private static long meminfoKb(String key) throws Exception
    {
        BufferedReader r = new BufferedReader(new FileReader("/proc/meminfo"));
        try
        {
            String line;
            while ((line = r.readLine()) != null)
                if (line.startsWith(key + ":"))
                    return Long.parseLong(line.substring(key.length() + 1).trim().split(" ")[0]);
            return -1;
        }
        finally
        {
            r.close();
        }
    }

    @Test
    public void memorySizeInMb() throws Exception
    {
        // getMemorySize reports whole MB: MemTotal / 1024 with the remainder dropped.
        assertEquals(Integer.valueOf((int)(meminfoKb("MemTotal") / 1024)), new getMemorySize().performQuery(new Vector()));
    }

    @Test
    public void freeMemoryQueryReadsMemFreeInMb() throws Exception
    {
        // Free memory is read before and after the query, and the result may lie 64 MB outside
        // that range.
        long before = meminfoKb("MemFree") / 1024;
        int mb = ((Integer)new getFreeMemory().performQuery(new Vector())).intValue();
        long after = meminfoKb("MemFree") / 1024;
        // free memory moves while the query runs its command
        assertTrue(mb + " MB free, /proc/meminfo " + before + ".." + after,
                   mb >= Math.min(before, after) - 64 && mb <= Math.max(before, after) + 64);
    }

    @Test
    public void totalPhysicalMemoryFromHost() throws Exception
    {
        int kb = ((Integer)new GetTotalPhysicalMemory().performQuery(new Vector())).intValue();
        // GetTotalPhysicalMemory is in kB and must not exceed MemTotal.
        assertTrue(kb > 0 && kb <= meminfoKb("MemTotal"));
    }

    @Test
    public void totalSwapOfSwapPartitionsInMb() throws Exception
    {
        int kb = 0;
        BufferedReader r = new BufferedReader(new FileReader("/proc/swaps"));
        // The first readLine skips the header row; field 1 after splitting on tabs is the size in
        // kB, and only partition lines are summed, so swap files are left out.
        String line = r.readLine();
        while ((line = r.readLine()) != null)
            if (line.indexOf("partition") != -1)
                kb += Integer.parseInt(line.split("\t")[1]);
        r.close();
        // The swap query accepts null instead of an input vector.
        assertEquals(Integer.valueOf(kb / 1024), new getTotalSwapspace().performQuery(null));
    }

    private static Object convert(String input, String factor, String op) throws Exception
    {
        Vector v = new Vector();
        v.addElement(new OiilActionInputElement("inputString", input));
        v.addElement(new OiilActionInputElement("convFactor", factor));
        v.addElement(new OiilActionInputElement("operation", op));
        return new ConvertNumToStr().performQuery(v);
    }

    @Test
    public void convertNumToStr() throws Exception
    {
        // D truncates toward zero, so 7 / 2 gives 3 and -7 / 2 gives -3; MOD 10 by 3 gives 1; M 7
        // by 3 gives 21.
        assertEquals("3", convert("7", "2", "D"));
        assertEquals("-3", convert("-7", "2", "D"));
        assertEquals("1", convert("10", "3", "MOD"));
        assertEquals("21", convert("7", "3", "M"));
    }

    @Test
    public void convertNumToStrPassesThroughAndReportsErrors() throws Exception
    {
        // A zero factor for D, or an unknown operation such as X, returns the input unchanged. A
        // non-integer input or factor returns a string starting "ERROR: " rather than throwing.
        assertEquals("7", convert("7", "0", "D"));
        assertEquals("7", convert("7", "2", "X"));
        assertTrue(((String)convert("7.5", "2", "MOD")).startsWith("ERROR: java.lang.NumberFormatException"));
        assertTrue(((String)convert("7", "0.0", "D")).startsWith("ERROR: "));
    }
}
