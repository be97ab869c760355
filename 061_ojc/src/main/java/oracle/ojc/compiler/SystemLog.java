/*
 * Formats compiler messages and counts errors and warnings as they are printed; nerrors and
 * nwarnings report those counts. Output goes to standard output until redirect replaces the stream
 * with a file stream that flushes on each println. Errors and warnings both pass through
 * printMessage, which builds the path, line and text prefix.
 */
package oracle.ojc.compiler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import oracle.ojc.interfaces.ErrorInfo;
import oracle.ojc.interfaces.Log;
import oracle.ojc.interfaces.Storage;

/**
 * The log of the command line compiler: standard output (or the -Xstdout file), messages as
 * "file:line: text".
 */
public class SystemLog implements Log {

    /**
     * Replaced by redirect; the earlier stream is not closed.
     */
    private PrintStream out;
    private int errorCount;
    private int warningCount;

    public SystemLog() {
        out = System.out;
    }

    public void print(String text) {
        out.print(text);
        out.flush();
    }

    public void println(String line) {
        out.println(line);
    }

    /**
     * If the file can't be opened, out is unchanged and the failure is printed to the current
     * stream.
     */
    public void redirect(String fileName) {
        try {
            out = new PrintStream(new FileOutputStream(fileName), true);
        }
        catch (IOException e) {
            println(Message.errorColonString + e.getMessage());
        }
    }

    private void printMessage(Storage source, int pos, String kind, ErrorInfo info) {
        StringBuffer sb = new StringBuffer();
        if (source != null) {
            sb.append(source.getPath());
            int line = Scanner.positionToLine(pos);
            if (line > 0)
                sb.append(':').append(line);
            sb.append(": ");
        }
        sb.append(kind).append(info.getMessage());
        println(sb.toString());
    }

    public void printError(Storage source, int pos, ErrorInfo info) {
        errorCount++;
        printMessage(source, pos, Message.errorColonString, info);
    }

    public void printWarning(Storage source, int pos, ErrorInfo info) {
        warningCount++;
        printMessage(source, pos, Message.warningColonString, info);
    }

    public int nerrors() {
        return errorCount;
    }

    public int nwarnings() {
        return warningCount;
    }
}
