package oracle.ojc.interfaces;

/**
 * The environment (an IDE) the compiler runs in, asked before each step so it can stop the
 * compilation or take over the class files.
 */
public interface IdeEnv {

    boolean authorizeParsing(Storage source, String reason);

    boolean authorizeChecking(Storage source, String reason);

    /**
     * Asked before a class file is written; false means the environment took care of it (or
     * refuses) and nothing is written.
     */
    boolean authorizeWriting(Storage source, String qualifiedClassName, byte[] buffer,
                             int offset, int len);
}
