package oracle.ojc.compiler;

import oracle.ojc.interfaces.ErrorInfo;

/**
 * A compile error: where it is (source file and Scanner-encoded position) and what it says
 * (message, with the message number and the text with its arguments put in).
 */
public class Error {

    static final Message errorCannotReadSource = Message.errorCannotReadSource;
    static final Message errorCannotCopy = Message.errorCannotCopy;
    static final Message errorInternalError = Message.errorInternalError;
    static final Message errorOutOfMemoryError = Message.errorOutOfMemoryError;

    SourceFile sourceFile;
    int pos;
    ErrorInfo message;

    Error(SourceFile sourceFile, Message message, int pos, String... arguments) {
        this.sourceFile = sourceFile;
        this.pos = pos;
        this.message = new ErrorInfo(message.getNumber(), message.format(arguments), "");
    }
}
