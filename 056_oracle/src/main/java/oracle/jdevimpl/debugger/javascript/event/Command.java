package oracle.jdevimpl.debugger.javascript.event;

/**
 * Commands understood by the browser's debug extension, each in its group.
 * The code is the byte that names the command within its group on the wire.
 */
public enum Command {
    GET_VERSION(CommandGroup.SESSION, (byte)1),
    INIT_DONE(CommandGroup.SESSION, (byte)2),
    DETACH(CommandGroup.SESSION, (byte)3),
    TERMINATE(CommandGroup.SESSION, (byte)4),

    ENABLE_DEBUG_STATEMENT(CommandGroup.SETTINGS, (byte)1),
    STOP_ON_ERROR(CommandGroup.SETTINGS, (byte)2),
    STOP_ON_EXCEPTION(CommandGroup.SETTINGS, (byte)3),
    STOP_IN_CHROME(CommandGroup.SETTINGS, (byte)4),

    RESUME(CommandGroup.EXECUTION, (byte)1),
    FETCH_FRAMES(CommandGroup.EXECUTION, (byte)2),
    EVALUATE_EXPRESSION(CommandGroup.EXECUTION, (byte)3),

    LINE_BREAKPOINT(CommandGroup.BREAKPOINTS, (byte)1),
    CLEAR_ALL_BREAKPOINTS(CommandGroup.BREAKPOINTS, (byte)2),

    GET_PROPERTIES(CommandGroup.DATA, (byte)1),
    GET_SOURCE(CommandGroup.DATA, (byte)2),

    ERROR_MESSAGES(CommandGroup.EVENTS, (byte)1),
    SCRIPT_MESSAGES(CommandGroup.EVENTS, (byte)2);

    private final CommandGroup group;
    private final byte code;

    Command(CommandGroup group, byte code) {
        this.group = group;
        this.code = code;
    }

    public CommandGroup getGroup() {
        return group;
    }

    public byte getCode() {
        return code;
    }
}
