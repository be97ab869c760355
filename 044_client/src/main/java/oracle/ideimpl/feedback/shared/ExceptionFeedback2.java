package oracle.ideimpl.feedback.shared;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import oracle.ide.feedback.shared.Feedback;

/**
 * An exception reported to the feedback manager: its message, its
 * stack trace (with causes) as text, and the api base, the index into
 * the stack trace of the frame just outside the API the exception was
 * reported for (0 when none was found, -1 when it was not looked for).
 */
public class ExceptionFeedback2 extends Feedback
{
    private String _message;
    private String _exceptionClass;
    private String _stackTrace;
    private int _apiBase;

    /**
     * Used by Feedback.read to make the feedback it reads back.
     */
    protected ExceptionFeedback2()
    {
    }

    public ExceptionFeedback2(String message, Throwable throwable, int apiBase)
    {
        _message = message;
        _exceptionClass = throwable.getClass().getName();
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        _stackTrace = trace.toString();
        _apiBase = apiBase;
    }

    protected void writeImpl(DataOutputStream out) throws IOException
    {
        writeString(out, _message != null ? _message : "");
        writeString(out, _exceptionClass);
        writeString(out, _stackTrace);
        out.writeInt(_apiBase);
    }

    protected void readImpl(DataInputStream in) throws IOException
    {
        _message = readString(in);
        _exceptionClass = readString(in);
        _stackTrace = readString(in);
        _apiBase = in.readInt();
    }

    /**
     * Strings go as a length and UTF-8 bytes: a stack trace or the steps
     * may be longer than writeUTF allows.
     */
    private static void writeString(DataOutputStream out, String s) throws IOException
    {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static String readString(DataInputStream in) throws IOException
    {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public void dump(PrintStream out)
    {
        out.println(_message);
        out.print(_stackTrace);
        if( _apiBase > 0 )
        {
            out.println("API base: frame " + _apiBase);
        }
    }
}
