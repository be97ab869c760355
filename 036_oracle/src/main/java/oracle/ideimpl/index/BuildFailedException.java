package oracle.ideimpl.index;

/**
 * Thrown out of an index build that cannot go on; the build's Future
 * reports it as the cause of an ExecutionException.
 */
public class BuildFailedException extends RuntimeException {
    public BuildFailedException(Throwable cause) {
        super(cause);
    }
}
