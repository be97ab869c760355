/*
 * Installer query that runs kfod op=insts from the given home's bin directory and returns two
 * fields from each output line, last token first. performQuery reads orahome_path through retItem,
 * chooses the command form by platform ID, runs it with RunLocalUnixCommand and flattens the
 * tokens into one array. An unlisted platform ID, a kgxgncin or KFOD-00313 line, or an ORA-
 * message in the second slot all give null.
 */
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class GetASMOHAndSID implements OiilQuery
{
  /**
   * SOLKFOD and LINUXKFOD hold the same text, so ID 46 gets the same command as the first group.
   */
  public static String SOLKFOD="kfod n=true ";
  public static String LINUXKFOD="kfod n=true ";
  public static String WINKFOD="kfod.exe \" nohdr=true ";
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

  public Object performQuery(Vector inputs) throws OiilQueryException {
    Vector store=new Vector();
        Vector args=new Vector();
        String [] retVal=null;
        String command="";
        String orahome=(String)retItem(inputs,"orahome_path");
        String separator=File.separator;
        // Ensures a non-empty home ends with a separator before bin is appended, e.g. /u01/home
        // gives /u01/home//bin/kfod.
        if (orahome!=null && !orahome.equals("") && !orahome.endsWith(separator))
          orahome=orahome+separator;
          OiixPlatform oiixplat=new OiixPlatform();
        int platID=oiixplat.getCurrentPlatform();

        // The outer check admits every listed ID. Inside it, three separate checks pick the
        // command form.
        if( platID == 453 || 
            platID == 912 ||
            platID == 208 ||
            platID == 233 || 
            platID == 46  || 
            platID == 2   ||
            platID == 610 ||
            platID == 110 ||
            platID == 211 ||
            platID == 197 ||
            platID == 173 ||
            platID == 87
          )
        {
          // env carries only ORACLE_HOME unless the quoted branch below sets it to null.
          String [] env={"ORACLE_HOME="+orahome};
          if(platID == 453 || 
              platID == 2   ||
              platID == 610 ||
              platID == 197 ||
              platID == 110 ||
              platID == 173 ||
              platID == 211 ||
              platID == 87
           )
            {
          String argument=" op=insts";
          command= orahome+separator+"bin"+separator+SOLKFOD+argument;
          }
         if(platID == 46 )
          {
          String argument=" op=insts";
          command= orahome+separator+"bin"+separator+LINUXKFOD+argument;
          }


        if(platID == 912 || platID == 208 || platID == 233)
        {
          env=null;
          String argument=" op=insts";
          command="\""+orahome+separator+"bin"+separator+WINKFOD+argument;
        }

        RunLocalUnixCommand commandObject= new RunLocalUnixCommand(command,env, platID);
        String []lines=commandObject.outStore;

        String[] tokens=null;
        int tokenLen=0;
        // Two slots per line; lines with one token or none leave nulls at the end.
        retVal=new String[lines.length*2];
        int rIdx=0;
        for(int j=0;j<lines.length;j++)
        {
          // Either marker throws away all pairs gathered so far, and the query returns null.
          if(lines[j].indexOf("kgxgncin") != -1 || lines[j].indexOf("KFOD-00313") != -1) {
            retVal = null;
            break;
          } else {
          tokens=splitString(lines[j].trim()," ");
          tokenLen=tokens.length;
  
          if(tokenLen>=2) 
          {
            // Stores the last token, then the one before it; e.g. tokens [a,b,c] give c, b.
            retVal[rIdx++]=tokens[tokenLen-1];                  
            retVal[rIdx++]=tokens[tokenLen-2];
          }
          }
        }
        // Only the second slot is inspected; an ORA- text there turns the whole result into null.
        if ((retVal != null) && (retVal.length> 1) && (retVal[1] != null))
          if (retVal[1].indexOf("ORA-") >= 0) {
              retVal = null;
          } 
        return retVal;
        }
    else
         return retVal;
  }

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
     * Manual run with a fixed home that prints each returned entry.
     */
    public static void main(String args[]) {
        GetASMOHAndSID gp=new GetASMOHAndSID();
        Vector inp=new Vector();
        inp.addElement(new OiilActionInputElement("orahome_path","/private/qatest/psh6/asmtest"));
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
