package oracle.dbtools.raptor.query;

import java.util.ArrayList;

/** Extracts bind variables from SQL text.
*
*/
public class Parser
{
    /**
     * Guards the lazy creation of the single shared instance.
     */
    private static Object LOCK = new Object(); //object lock
    private static Parser _instance;
    
    /**
     * Returns the singleton instance of the parser
     * @return The Parser instance
     */
    public static Parser getInstance() 
    {
        // Creation happens inside the lock, so concurrent first calls produce only one Parser.
        // Sharing it is possible because Parser has no instance fields.
        synchronized(LOCK) 
        {
            if (null== _instance) 
            {
                _instance = new Parser();
            } 
        }
        return _instance;
    }


    /** Get the names of all distinct bind variables
     *
     * @param in The script to parse
     * @return The bind variable names
     */
    public ArrayList<String> getBindNames(String in)
    {
        return getBindNames(in, false);
    }

    /**
     * With all false, each name appears once, in order of first appearance. With all true, every
     * occurrence is returned. Names are interned, so equal names come back as the same String
     * instance.
     */
    public ArrayList<String> getBindNames(String in, boolean all)
    {
        ArrayList<Bind> binds = getBinds(in, all);
        ArrayList<String> ret = new ArrayList<String>();
        for (Bind b : binds)
        {
            ret.add(b.getName().intern());
        }//for
        return ret;
    }

    /** Attempts to get the bind variables in this script.  Comments, single quoted
     * strings and double quoted identifiers are skipped.
     *
     * @param in The script to parse
     * @return An array list of bind variables.
     */
    public ArrayList<Bind> getBinds(String in)
    {
        return getBinds(in, false);
    }

    public ArrayList<Bind> getBinds(String in, boolean all)
    {
        //remove /* */ comments
        ArrayList<Bind> retVal = new ArrayList<Bind>();
        // A null script is treated as empty and yields an empty list.
        if (in == null)
        {
            in = "";
        }
        int index = 0;
        int soFar = 0;
        int tIndex2 = 0;
        boolean endOfString = false;
        String passOn = "";

        //<editor-fold defaultstate="collapsed" desc="#1 -- extract /**/ comments">
        //scoot a space on the end so we don't blow on /**/ at the end
        in = in + " ";
        while (true)
        {
            index = in.indexOf("/*", soFar);

            //if we don't get getting anymore blocks
            if (index == -1)
            {
                //hit end of the string
                if (soFar < in.length())
                {
                    passOn += "|" + in.substring(soFar);
                }//if
                break;
            }//if

            //save up the block
            passOn += "|" + in.substring(soFar, index);

            //look for the end of the block
            if (index + 2 >= in.length())
            {
                // end of the block right at the end of the string
                break;
            }
            tIndex2 = index + 2;
            int index2 = 0;
            index2 = in.indexOf("*/", tIndex2);

            //if block never closes, bail.
            if (index2 == -1)
            {
                break;
            }
            soFar = index2 + 2;
        }//while (true)

        in = passOn;
         //</editor-fold>
        
        //<editor-fold defaultstate="collapsed" desc="#2 -- extract -- comments">
        //scoot a space on the end so we don't blow on -- at the end
        in += " ";
        //cleared up old loop vars
        index = 0;
        soFar = 0;
        passOn = "";
        while (true)
        {
            // A -- comment runs to the next newline, and the newline itself is skipped. A --
            // comment with no newline after it drops the rest of the text.
            index = in.indexOf("--", soFar);
            while (index != -1 && (countTicks(passOn) + countTicks(in.substring(soFar, index))) % 2 == 1)
            {
                index = in.indexOf("--", index + 2);
            }

            //if we don't get getting anymore blocks
            if (index == -1)
            {
                //hit end of the string
                if (soFar < in.length())
                {
                    passOn += "|" + in.substring(soFar);
                }//if
                break;
            }//if

            //save up the block
            passOn += "|" + in.substring(soFar, index);

            //look for the end of the block
            if (index + 2 >= in.length())
            {
                // end of the block right at the end of the string
                break;
            }
            int index2 = 0;
            index2 = in.indexOf("\n", index + 2);

            //if block never closes, bail.
            if (index2 == -1)
            {
                break;
            }
            soFar = index2+1;
        }//while (true)  -- Extract -- comments

        in = passOn;
         //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="#3 -- extract single quoted strings">
        in += " ";
        index = 0;
        soFar = 0;
        endOfString = false;
        passOn = "";

        // Two adjacent quotes inside a literal count as an escaped quote, so 'it''s :x' stays one
        // literal and :x is not a bind. An unterminated literal drops the rest of the text.
        while (!endOfString)
        {
            //find the next open tick.
            index = in.indexOf("'", soFar);

            //if we don't get getting anymore blocks
            if (index == -1)
            {
                //hit end of the string
                if (soFar < in.length())
                {
                    passOn += "|" + in.substring(soFar);
                }//if
                break;
            }//if

            //save up the block
            passOn += "|" + in.substring(soFar, index);

            //look for the close tick
            soFar = index+1;
            boolean doubleQuote = false;
            //keep going while we're inside the quote
            while (true)
            {
                index = in.indexOf("'", soFar);
                //if there is no next single quote, then end of string
                if (index == -1)
                {
                    endOfString = true;
                    break;
                }

                //look for the end of the block
                if (index + 1 >= in.length())
                {
                    //end of the string
                    endOfString = true;
                    break;
                }
                //special case for two single quotes in a row
                //       shouldn't overrun, bounds checking above
                if (in.charAt(index+1) == '\'')
                {
                    doubleQuote = true;
                    soFar = index + 2;
                }
                if (doubleQuote == false)
                {
                    soFar = index+1;
                    break;
                } else doubleQuote = false;
            }//while true
        }//while (!endOfString) for single quotes

        in = in + " ";

        //reset our string
        in = passOn;
         //</editor-fold>

        //no need to muss the string.  Just scrub out the quoted stuff
        passOn = scrubDoubleQuotes(passOn);

        index = 0;
        while (true)  //the bindable extract
        {
           // A ':' with no letter, digit or underscore after it, as in ":=", produces no bind.
           index = passOn.indexOf(":", index);
           if (index == -1)
           {
             break;
           }//if
           Bind tBind;
           index++;
           //     pick out next piece of bindable
           String value = ":";
           while (true) 
           {
             if (index >= passOn.length())
             {
               break;
             }
             char nextChar = passOn.charAt(index);
             if ( Character.isLetterOrDigit(nextChar) || nextChar == '_')
             {
               value += nextChar;
               index ++;
             }
             else
             {
               break;
             }//if
           }//while
           
           if ( !value.equals(":") )
           {
              String b = value.substring(1);
              // The value "NULL_VALUE" is the marker that Query.getBindValues turns into
              // DBUtil.NULL_VALUE.
              tBind = new Bind(b,null, b, "NULL_VALUE", b);
              Boolean found = false;
              //if we're not extracting all -- check to see if we've got any in our list -- if we don't, then add it, if we do
              //then skip it
              if (!all)
              {
                        // Names are compared case-sensitively, so :A and :a become separate binds.
                        for (int i=0; i < retVal.size(); i++)
                        {
                            if (retVal.get(i).getName().equals(b))
                            {
                                found=true;
                            } //if
                        }//for end checking sample list
              } //if not all
              if (found && !all)
              {
              }
              else
              {
                 retVal.add(tBind);
              }//if

            }//if variables is populated
        }//while - the bindable extract

      return retVal;
    }//ArrayList<Bind> getBinds(String in, boolean all)

    private int countTicks(String s)
    {
        int n = 0;
        for (int i = 0; i < s.length(); i++)
        {
            if (s.charAt(i) == '\'')
            {
                n++;
            }
        }
        return n;
    }

    private String scrubDoubleQuotes(String in)
    {
        String ret = "";
        if (in.indexOf("\"") > -1)
        {
            String[] parts = in.split("\"");

            for (int i=0; i < parts.length; i++)
            {
                //every odd part is inside quotes -- ignore
                if ( (i % 2) == 0 )
                {
                    ret += parts[i];
                }//not inside quotes
            }//for
        } // are there double quotes?
        else
        {
            ret = in;
        }//else
        return ret;
    }//String scrubDoubleQuotes(String in)

   
}//class
