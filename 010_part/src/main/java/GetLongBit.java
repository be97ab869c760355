/*
 * Runs getconf LONG_BIT as a child process and returns the first line of its standard output as a
 * String; the inputs vector is never read. The main method calls the query and prints either the
 * result or the exception message.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;

/**
 * <p>Description: OIIL implementation for getconf LONG_BIT command</p>
 */
public class GetLongBit implements OiilQuery {

  public Object performQuery(Vector inputs) throws OiilQueryException {
    String[] cmdarray = new String[2];
    cmdarray[0] = "/usr/bin/getconf";
    cmdarray[1] = "LONG_BIT";
    String strLongBit = "";
    //run the getconf command line
    Runtime rt = Runtime.getRuntime();
    Process p;
    try {
      // The path and argument are separate array elements, so exec starts getconf directly without
      // a shell.
      p = rt.exec(cmdarray);
      // get the stdout
      BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
      try {
        // Only one line is read; if the process prints nothing, readLine gives null and null is
        // returned.
        strLongBit = reader.readLine();
      } finally {
        try {
          reader.close();
          p.getErrorStream().close();
          p.getOutputStream().close();
        } finally {
          // This sits in a nested finally, so destroy still runs if closing any stream throws.
          p.destroy();
        }
      }
      return strLongBit;
    } catch (IOException ioex) {
      ioex.printStackTrace();
      String ioExpName = "IOException";
      String ioExpString = ioex.getMessage();
      // An IOException from exec or from reading becomes an OiilQueryException that carries the
      // original message.
      throw new OiilQueryException(ioExpName,ioExpString);
    }
  }

  /**
   * test main, for testing purposes only
   * @param args
   */
  public static void main(String[] args) {
    GetLongBit long_bit = new GetLongBit();

    Vector vector = new Vector();
    vector.addElement("");


    String strLongBit = "";
    try {
      strLongBit = (String) long_bit.performQuery(vector);
      System.out.println("Return Value is : " + strLongBit);
    } catch (OiilQueryException q) {
      System.out.println(q.getMessage());
    }
  }
}
