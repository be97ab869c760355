package oracle.ojc.interfaces;

/**
 * Where the compiler writes its output and messages. Positions are Scanner-encoded (line and
 * column).
 */
public interface Log {

    void print(String text);

    void println(String line);

    /**
     * Sends the output from now on to the named file (-Xstdout).
     */
    void redirect(String fileName);

    void printError(Storage source, int pos, ErrorInfo info);

    void printWarning(Storage source, int pos, ErrorInfo info);

    int nerrors();

    int nwarnings();
}
