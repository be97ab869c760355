/*
 * Marks a request as answered once, so dispatchResponse unregisters it from the manager right
 * after reading its first answer.
 */
package oracle.jdevimpl.debugger.javascript.event;

/**
 * A request that is answered exactly once.
 */
public abstract class MozillaFireFoxOneTimeRequest extends MozillaFireFoxRequest {

    MozillaFireFoxOneTimeRequest(MozillaFireFoxRequestManager requestManager,
                                 CommandGroup commandGroup, Command command) {
        super(requestManager, commandGroup, command);
    }

    boolean isOneTimeRequest() {
        return true;
    }
}
