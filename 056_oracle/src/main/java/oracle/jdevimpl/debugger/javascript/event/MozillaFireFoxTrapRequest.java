package oracle.jdevimpl.debugger.javascript.event;

/**
 * A request that stays registered and is answered at every event it asks
 * for, until it is disabled.
 */
public abstract class MozillaFireFoxTrapRequest extends MozillaFireFoxRequest {

    MozillaFireFoxTrapRequest(MozillaFireFoxRequestManager requestManager,
                              CommandGroup commandGroup, Command command) {
        super(requestManager, commandGroup, command);
    }

    boolean isOneTimeRequest() {
        return false;
    }
}
