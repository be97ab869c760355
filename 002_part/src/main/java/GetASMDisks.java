/*
 * Installer query that lists disks by running the kfod binary from the installer's native library
 * directory with op=disks, optionally narrowed by a discovery_string input. On one group of
 * platform IDs it copies a runtime DLL beside kfod and runs the command through
 * RunLocalUnixCommand. On another group it chmods kfod and starts it with ProcessBuilder, dropping
 * known message lines. Output lines of five or more tokens are flattened into triples in one
 * array, and a kgxgncin or KFOD-00313 line makes the result null. Each call rewrites the pathname
 * field.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class GetASMDisks implements OiilQuery
{
  /**
   * Fixed kfod arguments; the optional asm_diskstring clause is appended after them.
   */
  public static String ARGS=" n=true status=true op=disks ";
  public static String SOLKFOD="kfod";
  public static String WINKFOD="kfod.exe \""; 
  public String pathname="";

  private String[] splitString(String Source,String separator)
  {
    StringTokenizer strtok=new StringTokenizer(Source,separator);
    String[] retArr=new String[strtok.countTokens()];
    int i=0;
    while(strtok.hasMoreTokens())
      {
        retArr[i]=strtok.nextToken().trim();
        i++;
      }
    return retArr;
  }

  /**
   * Copies src to dst in 1 KB chunks, replacing any existing dst. An IOException propagates to the
   * caller.
   */
  void copy(File src, File dst) throws IOException {
    InputStream in = new FileInputStream(src);
    OutputStream out = new FileOutputStream(dst);

    // Transfer bytes from in to out
    byte[] buf = new byte[1024];
    int len;
    while ((len = in.read(buf)) > 0) {
        out.write(buf, 0, len);
    }
    in.close();
    out.close();
  }  


  public Object performQuery(Vector inputs) throws OiilQueryException {
     Vector store=new Vector();
     Vector args=new Vector();
     String [] retVal= null;
     String command="";
     // A separator is added to the property value, e.g. /tmp/lib gives /tmp/lib/, so kfod and the
     // copied DLL are addressed as pathname plus file name.
     pathname = System.getProperty("oracle.installer.NatLibDir") + File.separator;
     OiixPlatform oiixplat=new OiixPlatform();
     int platID=oiixplat.getCurrentPlatform();
     String argument="";
     String diskStrArg="";
     String discovery_string=(String)retItem(inputs,"discovery_string");
    // A value that already starts with a quote is passed as is. Otherwise it is quoted, e.g.
    // /dev/rdsk becomes asm_diskstring='/dev/rdsk'. An empty or absent value adds no clause.
    if(discovery_string!=null && !discovery_string.equals(""))
          {
            if(discovery_string.startsWith("'"))
              argument=" asm_diskstring="+discovery_string.trim();
            else
              argument=" asm_diskstring='"+discovery_string.trim()+"'";
          }
     diskStrArg=argument;
     argument=ARGS+argument;
     String[] lines = null;
     if(platID == 912 || platID == 208 || platID == 233)
            {
               // The library_loc property is joined to the DLL name with a backslash on this
               // branch.
               command="\""+pathname+WINKFOD+argument;
               String libpath = System.getProperty("oracle.installer.library_loc");
               try{
                  // IDs 208 and 233 get msvcrt.dll, and 912 gets msvcr71.dll. A failed copy only
                  // prints a message, and kfod still runs.
                  if (platID != 208 && platID != 233)
                  {
                     File file_src  = new File(libpath + "\\msvcr71.dll");
                     File file_dest = new File(pathname + "msvcr71.dll");
                     copy(file_src, file_dest);
                  }
                  else
                  {
                     File file_src  = new File(libpath + "\\msvcrt.dll");
                     File file_dest = new File(pathname + "msvcrt.dll");
                     copy(file_src, file_dest);
                  }
                }catch(Exception e){System.out.println("Copying Failed");}
               String envp[] = new String[1];
               envp[0] = "path=" + libpath;
               RunLocalUnixCommand commandObject= new RunLocalUnixCommand(command, platID);
               lines = commandObject.outStore;

     }
     else if( platID == 453 ||
               platID == 46  ||
               platID == 2   ||
               platID == 610 ||
               platID == 197 ||
               platID == 110 ||
               platID == 173 ||
               platID == 211 ||
               platID == 87  )
     {
         // On this group kfod is made executable first. It is then started with ProcessBuilder, so
         // each argument is a separate list element.
         command=pathname+SOLKFOD;
         setPermission(command);

         try{
            ArrayList<String> list = new ArrayList<String>();
            list.add(pathname+SOLKFOD);
            String currentArg="";
            // ARGS plus the clause is split on spaces, e.g. [<dir>kfod, n=true, status=true,
            // op=disks, asm_diskstring='/dev/rdsk']. With no shell involved, the quotes reach kfod
            // literally.
            StringTokenizer st = new StringTokenizer(argument, " ");

            while (st.hasMoreTokens())
            {
                currentArg=st.nextToken();
                list.add(currentArg);
            }
             ProcessBuilder pb = new ProcessBuilder(list);
             Map <String,String>env = pb.environment();
             // LD_LIBRARY_PATH is added to the inherited environment and the working directory is
             // set to pathname, so kfod looks for libraries in its own directory.
             env.put("LD_LIBRARY_PATH", pathname);
             pb.directory(new File(pathname));
             Process p = pb.start();

             InputStream in = p.getInputStream();
             BufferedReader br = new BufferedReader(new InputStreamReader(in));
             String line = null;
               // Only standard output is read; lines carrying KFOD-00311, LEM-00031 or LEM-00033
               // are dropped before parsing.
               while ((line=br.readLine()) != null)
               {if(line.indexOf("KFOD-00311") != -1 || line.indexOf("LEM-00031") != -1 || line.indexOf("LEM-00033") != -1 )
                   continue;
                 else
                   store.addElement(line);
               }
             int size=store.size();
             String []outLines=new String[size];
             for(int j=0;j<size;j++)
             {
                  outLines[j]=(String)store.elementAt(j);
             }
             lines = outLines;
             in.close();
             }catch (NullPointerException npe)
             {
                 npe.printStackTrace();
                 System.out.println("NPE thrown");
             }
             catch (IndexOutOfBoundsException ioobe)
             {
                 ioobe.printStackTrace();
                 System.out.println("IndexOutOfBoundsException thrown");
             }
             catch(SecurityException se)
             {
                 se.printStackTrace();
                 System.out.println("SecurityException thrown");
             }
             catch(IOException ioe)
             {
                 ioe.printStackTrace();
                 System.out.println("IOException thrown");
             }
             catch(Exception e)
             {
                 e.printStackTrace();
                 System.out.println("Generic Exception thrown");
             }
         // Every exception above is printed and swallowed, which leaves lines null. That case is
         // reported here as an OiilQueryException naming the command.
         if (lines == null)
             throw new OiilQueryException("RuntimeException", OiQueryFileRes.getString("RuntimeException_desc") + ": " + command);
     }          
     String[] tokens=null;
     int tokenLen=0;
     // Three slots per line; lines with fewer than five tokens leave trailing nulls.
     retVal=new String[lines.length*3];
     int rIdx=0;
     for(int j=0;j<lines.length;j++)
     {
         // An error marker line abandons all collected results, and the query returns null.
         if(lines[j].indexOf("kgxgncin") != -1 || lines[j].indexOf("KFOD-00313") != -1) {
            retVal = null;
            break;
         } else {
         tokens=splitString(lines[j].trim()," ");
         tokenLen=tokens.length;

         if(tokenLen>=5)
         {
              // Takes the third-, fifth- and fourth-from-last tokens in that order; e.g. tokens
              // [1,2,3,4,5,6] give 4, 2, 3.
              retVal[rIdx++]=tokens[tokenLen-3];
              retVal[rIdx++]=tokens[tokenLen-5];
              retVal[rIdx++]=tokens[tokenLen-4];
         }
         }
     }
     return retVal;
  }

  /**
   * Runs /bin/chmod 0774 on the file and waits for it to finish. A failure only prints a resource
   * message, so the caller carries on regardless.
   */
  public static void setPermission(String execname)
  {
     String iLine = null;
     Runtime rt = Runtime.getRuntime();
     String command = "";
     try
     {
         command = "/bin/chmod 0774 " + execname;
         Process p = rt.exec(command);
         p.waitFor();

     }
     catch(Exception e)
     {
         String ioName = "SetPermissionException";
         System.out.println(OiQueryFileRes.getString("SetPermissionException_desc"));
     }
  }

  /**
   * Same lookup as the other queries: returns null when the name is missing from the vector.
   */
  public Object retItem(Vector inputs, String param)
  {
    int pos;

    pos=OiixVectorOps.vectIndexOf(inputs,param);
    if(pos == -1)
        return null;

    OiilActionInputElement aie = (OiilActionInputElement)inputs.elementAt(pos);

    return aie.getObject();
  }

  /**
   * Manual run with a fixed discovery string that prints each returned entry.
   */
  public static void main(String args[]) {
      GetASMDisks gp=new GetASMDisks();
      Vector inp=new Vector();
      inp.addElement(new OiilActionInputElement("discovery_string","/dev/rdsk"));
      String []retVal=null;
      try {
          retVal=(String [])gp.performQuery(inp);
          for(int i=0;i<retVal.length;i++)
              System.out.println(retVal[i]);
      }
      catch(OiilQueryException q) {
          System.out.println(q.getMessage());
      }
  }
}
