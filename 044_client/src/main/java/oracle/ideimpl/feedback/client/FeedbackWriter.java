package oracle.ideimpl.feedback.client;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import oracle.ide.Ide;
import oracle.ide.feedback.shared.Feedback;

/**
 * Sends a report to the feedback server over a socket: first the
 * product and the machine it runs on, then each feedback as
 * Feedback.write puts it (each preceded by true), then false to ask
 * the server to file the bug, whose number the server sends back.
 */
class FeedbackWriter
{
    private Socket _socket;
    private DataOutputStream _out;
    private DataInputStream _in;

    void open(String server, int port) throws IOException
    {
        _socket = new Socket(server, port);
        _out = new DataOutputStream(new BufferedOutputStream(_socket.getOutputStream()));
        _in = new DataInputStream(new BufferedInputStream(_socket.getInputStream()));
    }

    void sendInfo() throws IOException
    {
        _out.writeUTF(Ide.getProductID());
        _out.writeUTF(System.getProperty("java.version"));
        _out.writeUTF(System.getProperty("os.name"));
        _out.writeUTF(System.getProperty("os.version"));
    }

    void write(Feedback feedback) throws IOException
    {
        _out.writeBoolean(true);
        feedback.write(_out);
    }

    /**
     * Ends the report and waits for the number of the bug filed for it.
     */
    String fileBug() throws IOException
    {
        _out.writeBoolean(false);
        _out.flush();
        return _in.readUTF();
    }

    void close()
    {
        if( _socket != null )
        {
            try
            {
                _socket.close();
            }
            catch(IOException e)
            {
                // Nothing more is sent or read.
            }
            _socket = null;
        }
    }
}
