/*
 * Reports total memory as an Integer, choosing the source by OiixPlatform platform ID. IDs 2, 197
 * and 453 call the native ssgetMemorySize. The IDs marked Linux, AIX and TRU64 run a command
 * through runCommand and parse its output, and any other ID gives 0. runCommand waits for the
 * command to finish before reading its standard output, and closeStreams releases the process
 * streams afterwards. Parse failures on the command branches return 0 instead of throwing.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixPlatform;

public class getMemorySize implements OiilQuery {
    /**
     * Separate try blocks let every stream be closed even if one close fails.
     */
    private static void closeStreams(Process proc) {
        try { proc.getInputStream().close(); } catch (IOException e) { }
        try { proc.getErrorStream().close(); } catch (IOException e) { }
        try { proc.getOutputStream().close(); } catch (IOException e) { }
    }
    /**
     * Returns the command's standard output lines in order after the command exits, or an empty
     * array if it printed nothing. Launch, interruption and read failures become an
     * OiilQueryException named RuntimeException with a description from OiQueryFileRes.
     */
    private String[] runCommand(String command) throws OiilQueryException {
        Vector outVec = new Vector();
        Process commProc = null;

        try {
            commProc = Runtime.getRuntime().exec(command);
        } catch (IOException ioex) {
            String ioName = "RuntimeException";
            String ioString = OiQueryFileRes.getString("RuntimeException_desc");
            throw new OiilQueryException(ioName, ioString);
        }

        InputStreamReader pIs = new InputStreamReader(commProc.getInputStream());
        BufferedReader pBr = new BufferedReader(pIs);

        try {
            commProc.waitFor();
        } catch (InterruptedException itse) {
            // The streams are closed here because this path throws before the finally block below.
            closeStreams(commProc);
            String ioName = "RuntimeException";
            String ioString = OiQueryFileRes.getString("RuntimeException_desc");
            throw new OiilQueryException(ioName, ioString);
        }
        try {
            String outStr = pBr.readLine();
            while (outStr != null) {
                outVec.addElement(outStr);
                outStr = pBr.readLine();
            }
        } catch (IOException itse) {
            String ioName = "RuntimeException";
            String ioString = OiQueryFileRes.getString("RuntimeException_desc");
            throw new OiilQueryException(ioName, ioString);
        } finally {
            closeStreams(commProc);
        }

        String[] outArr = new String[outVec.size()];
        for (int i = 0; i < outVec.size(); i++) {
            outArr[i] = (String) outVec.elementAt(i);
        }

        return outArr;
    }

    public Object performQuery(Vector inputs) throws OiilQueryException {
        OiixPlatform currentPlatform = new OiixPlatform();
        int platID = currentPlatform.getCurrentPlatform();

        if (((platID == 2) || (platID == 197))||(platID == 453)) { // native library
            ssgetMemorySize qc = new ssgetMemorySize();
            int retVal = 0;
            retVal = qc.ssgetMemorySize();
            return (new Integer(retVal));
        } else if ((platID == 46) || (platID == 211) || (platID == 110)) { //Linux
            String command = "/bin/cat /proc/meminfo";
            int retVal = 0;
            String[] commOut = runCommand(command);
            String memStr = null;
            for (int i = 0; i < commOut.length; i++) {
                // Only the first MemTotal line is read, and without one the result is 0.
                if (commOut[i].startsWith("MemTotal")) {
                    memStr = commOut[i].substring(commOut[i].indexOf(":") + 1).
                             trim();
                    break;
                }
            }
            if (memStr == null) {
                return new Integer(0);
            }
            // The number ends at the first space of the trimmed text. For example, "8167848 kB"
            // gives "8167848", and 8167848 / 1024 = 7976 after integer division.
            int end = memStr.indexOf(" ");
            try {
                retVal = (int) (Long.parseLong(memStr.substring(0, end)) / 1024);
            } catch (NumberFormatException nfe) {
                return new Integer(0);
            }
            return (new Integer(retVal));
        } else if (platID == 610) { //AIX
            String command = "/usr/sbin/lsattr -F value -E -l sys0 -a realmem";
            int retVal = 0;
            String[] commOut = runCommand(command);
            try {
                // Uses the first output line, for example 4194304 / 1024 = 4096.
                retVal = Integer.parseInt(commOut[0]) / 1024;
            } catch (NumberFormatException nfe) {
                return new Integer(0);
            }
            return (new Integer(retVal));
        } else if (platID == 87) { //TRU64
            String command = "/usr/bin/vmstat -P";
            String pattern = "Total Physical Memory";
            String[] commOut = runCommand(command);
            int retVal = 0;
            try {
                for (int i = 0; i < commOut.length; i++) {
                    // The value lies between "=" and the next "M" after it. For example, "=
                    // 1024.00 M" gives 1024.00, which is truncated to 1024. If no line matches,
                    // the result stays 0.
                    if (commOut[i].indexOf(pattern) != -1) {
                        int start = commOut[i].indexOf("=") + 1;
                        int end = commOut[i].indexOf("M", start);
                        String valStr = commOut[i].substring(start, end).trim();
                        float tempVal = Float.parseFloat(valStr);
                        retVal = (int) tempVal;
                        break;
                    }
                }
            } catch (NumberFormatException nfe) {
                return new Integer(0);
            }
            return (new Integer(retVal));
        } else {
            return (new Integer(0));
        }
    }

    /**
     * Runs the query with an empty input vector and prints the result, ignoring query exceptions.
     */
    public static void main(String args[]) {
        getMemorySize gy = new getMemorySize();
        Vector inputs = new Vector();
        Integer retVal = new Integer(0);
        try {
            retVal = (Integer) gy.performQuery(inputs);
            System.out.println("Ret Val : " + retVal);
        } catch (OiilQueryException oe) {

        }
    }
}
