/*
 * Reports free memory as an Integer, choosing a source by the platform ID from OiixPlatform. ID
 * 453 calls the native ssgetFreeMemory. The IDs marked HPUX, Linux, AIX and TRU64 run a system
 * command through runCommand, pick a line and column from its output and scale the number, and
 * every other ID gives 0. runCommand waits for the command to exit and then collects its standard
 * output lines. closeStreams then releases the process streams. A number that fails to parse on a
 * command branch also yields 0.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixPlatform;

public class getFreeMemory implements OiilQuery {
    /**
     * Each close sits in its own try, so a failure on one stream does not stop the others from
     * being closed.
     */
    private void closeStreams(Process proc) {
        try {
            proc.getInputStream().close();
        } catch (IOException e) {
        }
        try {
            proc.getErrorStream().close();
        } catch (IOException e) {
        }
        try {
            proc.getOutputStream().close();
        } catch (IOException e) {
        }
    }

    /**
     * Runs command, waits for it to exit, then returns its standard output one line per element,
     * in order, or an empty array when it printed nothing. Launch, interrupt and read failures all
     * become an OiilQueryException named RuntimeException with a description from OiQueryFileRes.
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

    /**
     * StringTokenizer merges runs of the separator, so "a   b" yields two tokens and column
     * positions stay the same despite padding.
     */
    private String[] splitString(String Source, String separator) {
        StringTokenizer strtok = new StringTokenizer(Source, separator);
        String[] retArr = new String[strtok.countTokens()];
        int i = 0;
        while (strtok.hasMoreTokens()) {
            retArr[i] = strtok.nextToken();
            i++;
        }
        return retArr;
    }

    public Object performQuery(Vector inputs) throws OiilQueryException {
        OiixPlatform cPlatform = new OiixPlatform();
        int platID = cPlatform.getCurrentPlatform();
        if (platID == 453) {
            ssgetFreeMemory qc = new ssgetFreeMemory();
            int retVal = 0;
            retVal = qc.ssgetFreeMemory();
            return (new Integer(retVal));
        }

        if ((platID == 2) || (platID == 197)) { //HPUX
            String command = "/usr/bin/vmstat";
            int retVal = 0;
            String[] commOut = runCommand(command);

            // Takes the fifth whitespace-separated field of the third output line. For example, a
            // field of 25600 gives 25600 * 4 / 1024 = 100.
            String[] memtok = splitString(commOut[2].trim(), " ");
            try {
                long memVal = (Long.parseLong(memtok[4].trim()) * 4) / 1024;
                retVal = (int) memVal;
            } catch (NumberFormatException nfe) {
                return new Integer(0);
            }
            return (new Integer(retVal));
        } else if ((platID == 46) || (platID == 211) || (platID == 110)) { //Linux
            String command = "/bin/cat /proc/meminfo";
            int retVal = 0;
            String[] commOut = runCommand(command);
            String memStr = null;
            for (int i = 0; i < commOut.length; i++) {
                // Only the first MemFree line is used. Without one the result is 0.
                if (commOut[i].startsWith("MemFree")) {
                    memStr = commOut[i].substring(commOut[i].indexOf(":") + 1).
                             trim();
                    break;
                }
            }
            if (memStr == null) {
                return new Integer(0);
            }
            // memStr is the text after the colon, for example "2048000 kB". The first space is at
            // 7, and the next search from 8 finds none, so start becomes 0. end is then 7, and
            // "2048000" / 1024 gives 2000.
            int start = memStr.indexOf(" ") + 1;
            start = memStr.indexOf(" ", start) + 1;
            int end = memStr.indexOf(" ", start);
            try {
                retVal = (int) (Long.parseLong(memStr.substring(start, end)) / 1024);
            } catch (NumberFormatException nfe) {
                return new Integer(0);
            }
            return (new Integer(retVal));
        } else if (platID == 610) { //AIX
            String command = "/usr/sbin/lsattr -F value -E -l sys0 -a realmem";
            int retVal = 0;
            String[] commOut = runCommand(command);
            try {
                // Uses the first output line as the value, for example 4194304 / 1024 = 4096.
                retVal = Integer.parseInt(commOut[0]) / 1024;
            } catch (NumberFormatException nfe) {
                return new Integer(0);
            }
            return (new Integer(retVal));
        } else if (platID == 87) { //TRU64
            String command = "/usr/bin/vmstat";
            int retVal = 0;
            String[] commOut = runCommand(command);
            // Uses the fifth field of the fourth line. A plain number such as 2048 gives 2048 * 8
            // / 1024 = 16, while a value with K such as 12K gives 12 * 8 = 96.
            String[] memtok = splitString(commOut[3].trim(), " ");
            String memStr = memtok[4].trim();
            try {
                if (memStr.indexOf("K") < 0) {
                    retVal = (int) ((Long.parseLong(memStr) * 8) / 1024);
                } else {
                    int memVal = Integer.parseInt(memStr.substring(0,
                            memStr.indexOf("K")));
                    retVal = memVal * 8;
                }
            } catch (NumberFormatException nfe) {
                return new Integer(0);
            }
            return (new Integer(retVal));
        } else { // returning 0 for all other platforms
            return (new Integer(0));
        }
    }

    /**
     * Runs the query with an empty input vector and prints the result, and query exceptions are
     * ignored.
     */
    public static void main(String args[]) {
        getFreeMemory gy = new getFreeMemory();
        Vector inputs = new Vector();
        Integer retVal = new Integer(0);
        try {
            retVal = (Integer) gy.performQuery(inputs);
            System.out.println("Ret Val : " + retVal);
        } catch (OiilQueryException oe) {

        }
    }
}
