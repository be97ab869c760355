/*
 * Reaches the database described by the tns descriptor in two ways, each on its own background
 * thread. testThread connects through the JDBC thin driver on the calling thread, then its thread
 * runs the timestamp query ten times and closes the statement and connection. testPingThread opens
 * and closes a bare Oracle Net session twenty times, printing each round-trip time in milliseconds
 * or the error text. main starts both without waiting for them, so their output interleaves on the
 * shared out stream.
 */
package oracle.dbtools.db.misc;

import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import oracle.jdbc.driver.OracleDriver;
import oracle.net.ns.NSProtocol;
import oracle.net.ns.NetException;

public class TNSPingExample {
    private static PrintStream out = System.out;
    private static String tns = "(description = (address = (protocol = tcp)(host = db-host.example)(port = 1521))(connect_data =(service_name = orcl)))";
    
    public static void testThread() {
        try {

            DriverManager.registerDriver(new OracleDriver());

            String url = "jdbc:oracle:thin:@" + tns;

            // The connection is opened before the thread exists, so a connection failure lands in
            // the catch below and no thread is started.
            final Connection conn = DriverManager.getConnection(url,"USERNAME", "PASSWORD");
            conn.setAutoCommit(false);
            final PreparedStatement stmt = conn.prepareStatement("select systimestamp from dual");
            // conn and stmt are final so the anonymous thread can use them; from here the thread
            // owns both and closes them when it ends.
            Thread t = new Thread() {
                    @Override
                    public void run(){
                        int i=0;
                        try{
                    for(;i<10;i++){
                        ResultSet rset = stmt.executeQuery();
                        // The query against dual yields one row, so next() is called once without
                        // checking its result.
                        rset.next();
                        out.println(rset.getString(1));
                        rset.close();
                    }
                }catch(SQLException e){
                    e.printStackTrace();
                }finally{
                    // Each close has its own try, so a failure closing the statement still lets
                    // the connection close.
                    try{ stmt.close(); }catch(SQLException e){ e.printStackTrace(); }
                    try{ conn.close(); }catch(SQLException e){ e.printStackTrace(); }
                }
            }
            };
            t.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    

    public static void testPingThread(){
        Thread t = new Thread(){
            @Override
            public void run(){
                // One NSProtocol is reused, connected and disconnected in each round.
                NSProtocol nsp = new NSProtocol();
                for(int i=0;i<20; i++){
                    try {
                        long start = System.currentTimeMillis();
                        nsp.connect(tns,new Properties());
                        nsp.disconnect();
                        // The measured time covers both connect and disconnect.
                        out.println("Response:"+(System.currentTimeMillis()-start)+" ms");
                    } catch (NetException e) {
                        String msg = e.getMessage();                        
                        out.println(msg);
                        // A message carrying neither an ORA- nor a TNS- code gets a no-listener
                        // line printed after it.
                        if(msg.indexOf("ORA-") == -1 && msg.indexOf("TNS-") == -1){
                            out.println("TNS-12541: TNS:no listener");
                        }
                    } catch (IOException e) {
                        // Other I/O errors are printed and the loop carries on with the next
                        // round.
                        e.printStackTrace();
                    }
                }
            }
        };
        t.start();
    }
    
    public static void main(String[] args) {
        testThread();
        testPingThread();
    }
}
