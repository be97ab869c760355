/*
 * Totals swap space from a platform-specific command and returns it as an Integer. performQuery
 * picks one of the static command strings by OiixPlatform platform ID, forcing an English locale
 * for the child process when the JVM language is not English. It then waits for the process and
 * parses its standard output with a branch matching that command's format. Most branches add a
 * number from each matching line and scale the sum, while the fallback branch keeps only the value
 * from the last line. closeStreams runs in the finally block once parsing begins, and IOExceptions
 * from launching or reading become an OiilQueryException.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class getTotalSwapspace implements OiilQuery {

    // these are commands to be executed on various platforms.
    public static String swapcmd ="/usr/sbin/swap -s";
    public static String hpuxSwapcmd ="/usr/sbin/swapinfo -t";
    public static String lnxSwapcmd = "/bin/cat /proc/swaps";
    public static String decSwapcmd = "/sbin/swapon -s";
    public static String aixSwapcmd ="lsps -a" ;

        public getTotalSwapspace() {
        }

    public Object performQuery(Vector inputs) throws OiilQueryException {
        Integer retVal = new Integer(0);
        int totalSwap=0;
        OiixPlatform cPlatform = new OiixPlatform();
        int platID = cPlatform.getCurrentPlatform();
        Process p=null;
        try{
            String[] env=null;
         // the command runs with LC_ALL=en when the user language is not English.
         Properties prop=System.getProperties();

                 String curLang=(String)prop.get("user.language");
                 // When user.language is set and is not "en", env holds only LC_ALL=en. Passing a
                 // non-null array to exec gives the child exactly that environment, while a null
                 // env lets it inherit the JVM's.
                 if(!(curLang==null) &&!(curLang.equalsIgnoreCase("en"))){
             env=new String[1];
                       env[0]="LC_ALL=en";
                   }

         // IDs 2 and 197 use swapinfo, and 46, 211 and 110 read /proc/swaps. 87 runs swapon, 610
         // runs lsps, and any other ID runs swap -s.
         if ((platID == 2) || (platID == 197)) {
              p = Runtime.getRuntime().exec(hpuxSwapcmd,env);
              }else{
                  if ((platID == 46) || (platID == 211) || (platID == 110)) {
                     p = Runtime.getRuntime().exec(lnxSwapcmd,env);
                    }else{
                      if (platID == 87) {
                         p = Runtime.getRuntime().exec(decSwapcmd,env);
                      }else{
                          if (platID == 610) {
                             p = Runtime.getRuntime().exec(aixSwapcmd,env);
                          }else{

                              p = Runtime.getRuntime().exec(swapcmd,env);
                          }
                      }
                  }
             }
                  if(!(env==null)){

                  // Sets the JVM system property LC_ALL to the user language, and setProperty's
                  // return of the previous value replaces curLang. The child process has already
                  // started and does not see this property.
                  curLang=System.setProperty("LC_ALL",curLang);
                  }


          } catch (IOException ioex) {
              String ioName = "RuntimeException";
              String ioString = "RuntimeException_desc";
              throw new OiilQueryException(ioName, ioString);
          }

          // Reading begins only after waitFor returns, so the whole output is read after the
          // command has exited.
          InputStreamReader pIs = new InputStreamReader(p.getInputStream());
          BufferedReader pBr = new BufferedReader(pIs);
          String fline="";
          try {
              p.waitFor();
          } catch (InterruptedException itse) {
              closeStreams(p, pBr);
              String ioName = "RuntimeException";
              String ioString = "RuntimeException_desc";
              throw new OiilQueryException(ioName, ioString);
          }
          // Each branch follows its own command's output layout. A NumberFormatException from
          // Integer.parseInt is not caught in this method and propagates out of performQuery,
          // since only IOException is converted below.
          try{

              // The output format differs per platform.
              if ((platID == 2) || (platID == 197)) {

                  fline=pBr.readLine();

                  while (fline != null) {
                      // Adds the second field of each dev, fs or localfs line, then divides the
                      // sum by 1024. For example, 4194304 and 1048576 sum to 5242880, giving 5120.
                      if(fline.startsWith("dev")||fline.startsWith("fs") || (fline.startsWith("localfs")) ){
                       StringTokenizer swpstrtok = new StringTokenizer(fline, " ");
                       if(swpstrtok.countTokens()>1){
                           String curToken=swpstrtok.nextToken();
                           curToken=swpstrtok.nextToken();
                           totalSwap=totalSwap+Integer.parseInt(curToken);
            }
                    }
                   fline = pBr.readLine();
            }

                   totalSwap=totalSwap/1024;

                }else{
                 if ((platID == 46) || (platID == 211) || (platID == 110)) {
                     // The first line is read and discarded as a header.
                     fline = pBr.readLine();
                     fline = pBr.readLine();

                      while( fline != null){
                          if(fline.indexOf("partition")!=-1){

                            // Splitting on tabs makes the second token the size column, so one
                            // partition of 2097148 gives 2097148 / 1024 = 2047. Lines without
                            // "partition" are not counted.
                            StringTokenizer swpstrtok = new StringTokenizer(fline, "\t");
                            String curToken = swpstrtok.nextToken();
                            curToken = swpstrtok.nextToken();
                            totalSwap=totalSwap+Integer.parseInt(curToken);
                          }

                            fline = pBr.readLine();
                      }
                      totalSwap = totalSwap / 1024;

                     }else{
                            if (platID == 87) {
                                fline = pBr.readLine();



                                while (fline != null) {
                                    // Once the heading line is found, the third field of the next
                                    // line is taken and the scan stops, for example 12800 * 8 /
                                    // 1024 = 100. Without the heading the total stays 0.
                                    if(fline.indexOf("Total swap allocation")!=-1){
                                        fline = pBr.readLine();
                                       StringTokenizer swpstrtok = new StringTokenizer(fline, " ");

                                       String curToken = swpstrtok.nextToken();
                                       curToken = swpstrtok.nextToken();
                                       curToken = swpstrtok.nextToken();
                                       totalSwap = totalSwap + Integer.parseInt(
                                               curToken);
                                      break;
                                    }else{
                                    fline=pBr.readLine();
                                    }
                                }
                               totalSwap=(totalSwap*8)/1024;
                              }else{

                                  if (platID == 610) {

                                      // Skips the header line, then sums the fourth field of each
                                      // line with more than four fields, dropping an MB suffix.
                                      // For example, 512MB and 1024MB give 1536, with no further
                                      // scaling.
                                      fline = pBr.readLine();
                                      fline = pBr.readLine();
                                      while(!(fline==null)){
                                          StringTokenizer swpstrtok = new StringTokenizer(fline, " ");
                                          if(swpstrtok.countTokens()>4){
                                              String curToken = swpstrtok.nextToken();
                                              curToken = swpstrtok.nextToken();
                                              curToken = swpstrtok.nextToken();
                                              curToken = swpstrtok.nextToken();
                                              if (curToken.indexOf("MB") != -1) {
                                                  curToken = curToken.substring(0,
                                                          curToken.indexOf("MB"));
                          }
                                                  totalSwap = totalSwap + Integer.parseInt(
                                                          curToken);
                                          }
                                          fline = pBr.readLine();
                                      }

                                  }else{
                                  fline = pBr.readLine();
                                  // Empty output returns 0 at once.
                                  if(fline==null){return retVal;}
                                  while(!(fline==null)){
                                      StringTokenizer swpstrtok = new StringTokenizer(fline, " ");
                                      String[] swapOut = new String[swpstrtok.countTokens()];
                                      int i = 0;
                                      // Only tokens ending in k are kept, with the k removed. The
                                      // last of them, divided by 1024, replaces totalSwap rather
                                      // than adding to it, so the final line decides the result.
                                      // For example, a last token of 2048000k gives 2000.
                                      while (swpstrtok.hasMoreTokens()) {
                                          String token = swpstrtok.nextToken();
                                          if (token.endsWith("k")) {
                                              swapOut[i] = token.substring(0,
                                                      token.length() - 1);
                                              i++;
                                          }
                                      }
                                           totalSwap = Integer.parseInt(
                                           swapOut[i - 1]) / 1024;
                                      fline=pBr.readLine();
                                  }
                                  }

                              }


                     }
         }
     }
        catch(IOException ioe){
            String ioName="RuntimeException";
            String ioString="Exception";

            throw new OiilQueryException(ioName,ioString);
    }
        finally {
            // Runs after every parse outcome, including the IOException path.
            closeStreams(p, pBr);
        }

        retVal=new Integer(totalSwap);
        System.out.println("totalSwap is "+ retVal+"Mb");
        return retVal;
    }

    /**
     * Closing pBr closes the process's standard output, and stdin and stderr are closed
     * separately. Each close is in its own try, so one failure does not skip the rest.
     */
    private static void closeStreams(Process p, BufferedReader pBr) {
        try { pBr.close(); } catch (IOException e) { }
        try { p.getOutputStream().close(); } catch (IOException e) { }
        try { p.getErrorStream().close(); } catch (IOException e) { }
    }

    /**
     * Returns the value of the input element whose name matches param, or null when no element has
     * that name.
     */
    public Object retItem(Vector inputs,String param)
    {
        int pos = OiixVectorOps.vectIndexOf(inputs,param);

        if (pos == -1) {
            return null;
        }

        OiilActionInputElement aie = (OiilActionInputElement)inputs.elementAt(pos);
        return aie.getObject();
    }

    /**
     * Passes null as the input vector, which performQuery never reads, and prints the result or
     * the exception message.
     */
    public static void main(String args[])
    {
        getTotalSwapspace gp = new getTotalSwapspace();
        Integer retVal = null;
        Vector inputs = new Vector();
        try {
            retVal =  (Integer) gp.performQuery(null);
            System.out.println("Main : " + retVal);
        } catch (OiilQueryException q) {
            System.out.println(q.getMessage());
        }
    }
}
