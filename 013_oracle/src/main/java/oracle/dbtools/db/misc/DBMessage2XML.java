/*
 * Reads every file in one directory whose name ends in "us.msg", groups its lines into Error
 * records and appends each record's text to a single output file. process opens the output stream
 * once, passes it to processFile for each matching file in turn, and closes it only after the last
 * one. Within a file, a line starting with a digit opens a new record and a line starting with
 * "//" adds detail to the current one; anything else is skipped. The output is plain text, one
 * block per record after a dashed separator line.
 */
package oracle.dbtools.db.misc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

public class DBMessage2XML {
    
    private FilenameFilter filter = new FilenameFilter() {
        public boolean accept(File dir, String name) {
            return name.endsWith("us.msg");
        }
    }; 
    
    public static void main(String[] args) throws Exception{
        DBMessage2XML d2x = new DBMessage2XML();
        d2x.process("/Users/devuser/Documents/workspace/raptor_trunk/msg/plsql/mesg", "/tmp/messages.xml");
    }
    
    private void process(String dir, String results) throws Exception{
        File d = new File(dir);
        OutputStream out = new FileOutputStream(results);
        try {
        // print adds no line break, so the first file name appears on the same line as this label.
        System.out.print("Processing:");
        for(File f: d.listFiles(filter)){
            System.out.println(f.toString());
            
            processFile(f, out);
        }
        } finally {
            out.close();
        }
    }
    
    private void processFile(File file, OutputStream out) throws Exception{
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
        String buffer = null;
        Error err = null;
        ArrayList<Error> errList = new ArrayList<Error>();
        try {
        while((buffer = in.readLine()) != null){
            if(buffer.length() > 0){
                if(Character.isDigit(buffer.charAt(0))){
                    // A new header ends the record before it, so that record is stored before err
                    // is replaced.
                    if(err != null){
                        errList.add(err);
                    }
                    err = new Error(buffer);
                }else if(err != null){
                    // Only lines that begin with "//" count as detail; detail seen before the
                    // first header is dropped because err is still null.
                    if(buffer.indexOf("//") == 0){
                        err.addText(buffer);
                    }
                }
            }
        }
        } finally {
            in.close();
        }
        // The last record has no later header to flush it, so it is added here.
        if(err != null){
            errList.add(err);
        }
        for(Error e:errList){
            // getBytes encodes with the platform default charset.
            out.write(("--------\n" + e.toString() + "\n").getBytes());
        }
    }
}
