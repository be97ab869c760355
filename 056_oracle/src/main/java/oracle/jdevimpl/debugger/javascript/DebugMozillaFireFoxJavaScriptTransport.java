package oracle.jdevimpl.debugger.javascript;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import oracle.jdevimpl.debugger.javascript.event.MozillaFireFoxEventHandler;

/**
 * The byte stream to the browser's debug extension. Numbers go big-endian;
 * a string goes as its byte count followed by its UTF-8 bytes, a UTF-16
 * string as its char count followed by its chars, and a null string as the
 * count -1. A failed read or write closes the connection and throws
 * IllegalStateException.
 */
public class DebugMozillaFireFoxJavaScriptTransport {
  private Socket socket;
  private DebugMozillaFireFoxJavaScriptConnector connector;
  private DataInputStream in;
  private DataOutputStream out;
  private MozillaFireFoxEventHandler eventHandler;
  private volatile boolean disconnected;

  public DebugMozillaFireFoxJavaScriptTransport(Socket socket,
                                                DebugMozillaFireFoxJavaScriptConnector connector) throws IOException {
    this.socket = socket;
    this.connector = connector;
    this.in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
    this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
  }

  public void setEventHandler(MozillaFireFoxEventHandler eventHandler) {
    this.eventHandler = eventHandler;
  }

  public DebugMozillaFireFoxJavaScriptConnector getConnector() {
    return this.connector;
  }

  public boolean isDisconnected() {
    return this.disconnected;
  }

  /*
   * Sending. A request writes all its bytes while holding the lock on this
   * transport and ends with flush, so requests from several threads never mix.
   */

  public void sendByte(byte value) {
    try {
      this.out.writeByte(value);
    } catch (IOException e) {
      throw failed(e);
    }
  }

  public void sendBoolean(boolean value) {
    sendByte(value ? (byte)1 : (byte)0);
  }

  public void sendInteger(int value) {
    try {
      this.out.writeInt(value);
    } catch (IOException e) {
      throw failed(e);
    }
  }

  public void sendLong(long value) {
    try {
      this.out.writeLong(value);
    } catch (IOException e) {
      throw failed(e);
    }
  }

  public void sendString(String value) {
    try {
      if (value == null) {
        this.out.writeInt(-1);
      } else {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        this.out.writeInt(bytes.length);
        this.out.write(bytes);
      }
    } catch (IOException e) {
      throw failed(e);
    }
  }

  public void sendStringUTF16(String value) {
    try {
      if (value == null) {
        this.out.writeInt(-1);
      } else {
        this.out.writeInt(value.length());
        this.out.writeChars(value);
      }
    } catch (IOException e) {
      throw failed(e);
    }
  }

  public void flush() {
    try {
      this.out.flush();
    } catch (IOException e) {
      throw failed(e);
    }
  }

  /*
   * Receiving, done by the event handler thread only.
   */

  public byte receiveByte() {
    try {
      return this.in.readByte();
    } catch (IOException e) {
      throw failed(e);
    }
  }

  public boolean receiveBoolean() {
    return receiveByte() != 0;
  }

  public int receiveInteger() {
    try {
      return this.in.readInt();
    } catch (IOException e) {
      throw failed(e);
    }
  }

  public long receiveLong() {
    try {
      return this.in.readLong();
    } catch (IOException e) {
      throw failed(e);
    }
  }

  public String receiveString() {
    try {
      int length = this.in.readInt();
      if (length < 0) {
        return null;
      }
      byte[] bytes = new byte[length];
      this.in.readFully(bytes);
      return new String(bytes, StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw failed(e);
    }
  }

  /**
   * Closes the connection. The event handler's pending read then fails and
   * the handler stops.
   */
  public synchronized void disconnect() {
    if (this.disconnected) {
      return;
    }
    this.disconnected = true;
    try {
      this.socket.close();
    } catch (IOException e) {
      // Closed either way.
    }
    if (this.eventHandler != null && this.eventHandler != Thread.currentThread()) {
      this.eventHandler.interrupt();
    }
  }

  private IllegalStateException failed(IOException e) {
    disconnect();
    return new IllegalStateException(e.getMessage(), e);
  }
}
