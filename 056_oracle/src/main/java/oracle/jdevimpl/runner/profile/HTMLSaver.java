/*
 * Writes one kind of profiler result as a single HTML page to a file the user picks in a save
 * dialog. Each constructor fills one group of fields: a call-count table, heap samples with their
 * detail tables, profile events, or a CodeCoach advice tree. SaveToFile gets a writer from
 * getPrintWriter, then calls one save method chosen by which field is non-null. Each save method
 * prints the three header constants with the encoding and a title between them, then the body. The
 * body is built from small helpers that escape text and pair named anchors with "#" links, so that
 * rows and sections of the page link to each other.
 */
package oracle.jdevimpl.runner.profile;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.IdeUtil;
import oracle.jdevimpl.runner.codecoach.CCArb;

/** CLASS FOR SAVING PROFILER RESULTS INTO HTML.
 * <PRE>
 * Depending on the constructor used, one of these is written:
 * 
 *   * a sampling result (array of CallCountItem) with the
 *     caller / called tables of each method
 *  
 *   * heap samples (MemoryTable and its MemoryDetailTables)
 *  
 *   * a list of profile events
 *  
 *   * CodeCoach advice results
 *  
 * </PRE>
 */

public class HTMLSaver {
    /**
     * Shared by every instance. It preselects the previous target in the next save dialog. It is
     * set as soon as a URL is chosen, before the stream is opened, so a URL whose open failed is
     * still offered next time.
     */
    private static URL lastSavedFile = null;

    // STRING CONSTANTS USED IN MAKING THE HTML PAGE
    static final String LINE_FEED = System.getProperty("line.separator");
    /**
     * Ends inside the charset attribute. Callers must print the encoding, then HT_HEADER2, then
     * the title text, then HT_HEADER3, in that order, or the meta tag and title are left broken.
     */
    static final String HT_HEADER1 = "<!doctype html public \"-//w3c//dtd html 4.0 transitional//en\">"
            + LINE_FEED +
            "<html>"
            + LINE_FEED +
            "<head>"
            + LINE_FEED +
            "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=";
    /**
     * Closes the Content-Type meta tag, adds an author meta tag and opens the title element. The
     * author text is read from ProfArb once, when the class is initialised.
     */
    static final String HT_HEADER2 = "\">"
            + LINE_FEED +
            "<meta name=\"Author\" content=\""
            + ProfArb.getString(ProfArb.HTML_AUTHOR)
            + "\">"
            + LINE_FEED +
            "<title>";
    /**
     * Closes the title and sets the page style: blue links underlined only on hover, black text on
     * white. It then opens the body, so everything the save methods print after it lands inside
     * the body.
     */
    static final String HT_HEADER3 =
            "</title>" + LINE_FEED +
            "<STYLE>" + LINE_FEED +
            "A:link" + LINE_FEED +
            "{" + LINE_FEED +
            "    COLOR: blue;" + LINE_FEED +
            "    TEXT-DECORATION: none" + LINE_FEED +
            "}" + LINE_FEED +
            "A:visited" + LINE_FEED +
            "{" + LINE_FEED +
            "    COLOR: blue;" + LINE_FEED +
            "    TEXT-DECORATION: none" + LINE_FEED +
            "}" + LINE_FEED +
            "A:hover" + LINE_FEED +
            "{" + LINE_FEED +
            "    COLOR: blue;" + LINE_FEED +
            "    TEXT-DECORATION: underline" + LINE_FEED +
            "}" + LINE_FEED +
            "BODY" + LINE_FEED +
            "{" + LINE_FEED +
            "    BACKGROUND: white;" + LINE_FEED +
            "    COLOR: black" + LINE_FEED +
            "}" + LINE_FEED +
            "</STYLE>" + LINE_FEED +
            "</head>" + LINE_FEED +
            "<body>" + LINE_FEED;

    /**
     * Closes the body and html elements opened by the header constants.
     */
    static final String HT_FOOTER = "</body>" + LINE_FEED + "</html>" + LINE_FEED;

    /**
     * Call-count rows. When this is non-null, SaveToFile picks saveSampleTable ahead of every
     * other mode.
     */
    CallCountItem[] table;
    /**
     * Denominator for the percentage columns of the call-count page. Because the division is done
     * in double, a zero here yields infinity or NaN rather than an exception.
     */
    int nCalls;
    private MemoryTable memTable;
    private MemoryDetailTable[] memDetails;
    
    /**
     * -1 asks for every sample in the memory table, linked together. Any other value writes only
     * the sample at that index, without navigation links.
     */
    private int index;

    /**
     * Maps each detail table's class to that table. It is rebuilt on every memory save and decides
     * whether a class name in a sample table becomes a link to a detail table.
     */
    private HashMap detMap;
    /**
     * Row ids already printed. Samples are printed from the highest index down, so an id found
     * here means a table with a higher index already holds that row.
     */
    private HashSet backLink;
    /**
     * Maps each detail name to a short generated prefix such as "p0_", so the name itself never
     * appears in an anchor.
     */
    private HashMap mlMap;
    /**
     * Next number used when mlMap meets a detail name it has not seen before.
     */
    private int     mlHash;

    private ProfileEvent[] events;
    
    private DefaultMutableTreeNode ccAdvRoot;

    /**
     * Event mode. Only events is set, so SaveToFile reaches saveEventTable.
     */
    public HTMLSaver(ProfileEvent[] eventArray){
        this.events = eventArray;
    }
    /**
     * CodeCoach mode. The root's children are file groups and their children are advice entries.
     */
    public HTMLSaver(DefaultMutableTreeNode advRoot){
        this.ccAdvRoot=advRoot;
    }

    /** Constructs a HTMLSaver
     *
     * @param callCountTable    the table to be saved
     * @param totalCalls        the number of calls during the sampling
     */
    public HTMLSaver(CallCountItem[] callCountTable,int totalCalls){
        table=callCountTable;
        nCalls=totalCalls;
    }
    /**
     * Memory mode. sampleIndex is either a sample index or -1 for all samples; see the index
     * field.
     */
    public HTMLSaver(MemoryTable memoryTable,MemoryDetailTable[] memoryDetails,int sampleIndex){
        this.memTable=memoryTable;
        this.memDetails=memoryDetails;
        this.index=sampleIndex;
    }   
    
    /**
     * Replaces the four characters " & < > with entities and copies every other character,
     * including single quotes, unchanged. For example, "a<b&c" becomes "a&lt;b&amp;c". The
     * starting capacity of 1.5 times the input length is only a size hint, since the buffer grows
     * as needed. A null argument throws NullPointerException at toCharArray.
     */
    private static String HTML_Escape(String s) {
        StringBuffer sb=new StringBuffer(s.length()*3/2);
        char[] chars=s.toCharArray();
        for (int i=0;i<chars.length;i++) {
            switch(chars[i]) {
                case '"' : sb.append("&quot;"); break;   /* quotation mark */
                case '&' : sb.append("&amp;"); break;
                case '<' : sb.append("&lt;"); break;
                case '>' : sb.append("&gt;"); break;
                default  : sb.append(chars[i]);
            }
        }
        return new String(sb);
    }        

    /**
     * Same as HTML_Escape, but each '\n' also becomes "<br>" so multi-line text keeps its breaks.
     * A '\r' is copied unchanged, so "a\r\nb" becomes "a\r<br>b".
     */
    private static String HTML_Escape_ln(String s) {
        StringBuffer sb=new StringBuffer(s.length()*3/2);
        char[] chars=s.toCharArray();
        for (int i=0;i<chars.length;i++) {
            switch(chars[i]) {
                case '\n': sb.append("<br>");break;
                case '"' : sb.append("&quot;"); break;   /* quotation mark */
                case '&' : sb.append("&amp;"); break;
                case '<' : sb.append("&lt;"); break;
                case '>' : sb.append("&gt;"); break;
                default  : sb.append(chars[i]);
            }
        }
        return new String(sb);
    }


    /**
     * The text is escaped here, so callers pass raw text such as "<<", which comes out as
     * "&lt;&lt;". The link target is inserted as it is.
     */
    private String URLLink(String link,String text){
        return "<a href=\"#"+link+"\">"+HTML_Escape(text)+"</a>";
    }

    /**
     * Writes an empty named anchor. A URLLink jumps here only when its link argument is exactly
     * the same string as tag.
     */
    private String URLTag(String tag){
        return "<a NAME=\""+tag+"\"></a>";
    }

    /**
     * Content is inserted raw, so callers escape it first or pass markup such as links on purpose.
     */
    private String TABLE_Cell(String Content) {
        return "<td>" + Content + "</td>" + LINE_FEED;
    }

    /**
     * attr is placed raw inside the opening tag, as in "align=\"right\"".
     */
    private String TABLE_Cell(String attr,String Content) {
        return "<td " +attr+ ">" + Content + "</td>" + LINE_FEED;
    }

    /**
     * Four-cell row used for caller and callee lists: class, method link, percentage, count. The
     * last two cells are right-aligned.
     */
    private String TABLE_Row(String C1,String C2,String C3,String C4) {
        return "<tr>" +
            TABLE_Cell(C1) +
            TABLE_Cell(C2) +
            TABLE_Cell("align=\"right\"",C3)+
            TABLE_Cell("align=\"right\"",C4)+
            "</tr>"+LINE_FEED;
    }
    /**
     * Six-cell row for the main call-count table. The first two cells are left-aligned and the
     * last four numeric cells right-aligned.
     */
    private String TABLE_RowSampleMain(String C1,String C2,String C3,String C4,String C5,String C6) {
        return "<tr>" +
            TABLE_Cell(C1) +
            TABLE_Cell(C2) +
            TABLE_Cell("align=\"right\"",C3)+
            TABLE_Cell("align=\"right\"",C4)+
            TABLE_Cell("align=\"right\"",C5)+
            TABLE_Cell("align=\"right\"",C6)+
            "</tr>"+LINE_FEED;
    }
    /**
     * Six-cell row for the event table. Id, message and location stay left-aligned, while start,
     * end and duration are right-aligned.
     */
    private String TABLE_Row(String C1,String C2,String C3,String C4,String C5,String C6) {
        return "<tr>" +
            TABLE_Cell(C1) +
            TABLE_Cell(C2) +
            TABLE_Cell(C3)+
            TABLE_Cell("align=\"right\"",C4)+
            TABLE_Cell("align=\"right\"",C5)+
            TABLE_Cell("align=\"right\"",C6)+
            "</tr>"+LINE_FEED;
    }

    private String TABLE_Row(String C1,String C2,String C3) {
        return "<tr>" +
            TABLE_Cell(C1) +
            TABLE_Cell(C2) +
            TABLE_Cell("align=\"right\"",C3)+
            "</tr>"+LINE_FEED;
    }

    /**
     * Returns null when the dialog does not return 0 (for example, when it is cancelled) or when
     * an IOException occurs. SaveToFile then writes nothing. The writer encodes with the IDE
     * encoding, while the page header names the IDE's IANA encoding.
     */
    private static PrintWriter getPrintWriter(Context context) {
      try {
        DefaultURLFilter filter = new DefaultURLFilter(ProfArb.getString(ProfArb.HTML_FILE_FILTER), ".htm");
        filter.addExtension(".html");
        URLChooser chooser = DialogUtil.newURLChooser(context);
        chooser.setURLFilter(filter);
        if (lastSavedFile != null)
            chooser.setSelectedURL(lastSavedFile);
        if (chooser.showSaveDialog(Ide.getMainWindow(),
          ProfArb.getString(ProfArb.SAVE_DIALOG_TITLE))
          != 0)
          return null;

        URL url = chooser.getSelectedURL();
        // A URL without an extension the filter accepts gets ".html" appended. For example,
        // "report" becomes "report.html", while "report.htm" is kept as is.
        if (!filter.accept(url))
          url = new URL(url.toString() + ".html");
        lastSavedFile = url;
        PrintWriter pw = new PrintWriter(new BufferedWriter(
          new OutputStreamWriter(
          URLFileSystem.openOutputStream(url), IdeUtil.getIdeEncoding())));
        return pw;
      } catch (IOException ioe) {
        System.out.println("Got exception " + ioe);
        JOptionPane.showMessageDialog(Ide.getMainWindow(), ioe.toString(),
          ProfArb.getString(ProfArb.SAVE_DIALOG_TITLE), JOptionPane.ERROR_MESSAGE);
      }
      return null;
    }

    /**
     * Pre-decrement lists indices ind-1 down to 0. With ind=3 it links to smp2, smp1 and smp0.
     * Each label is the sample number from memTable, but the target is the index-based anchor
     * written by printOneSampleTable.
     */
    private void printSampleIndex(PrintWriter pw,int ind){
        pw.print("<p><b><font size=\"4\">");
        pw.print(ProfArb.getString(ProfArb.HTML_SAMPLES)+" ");
        while (--ind>=0){
            pw.print(URLLink("smp"+ind,Integer.toString(memTable.getSampleNumber(ind)))+" ");
        }
        pw.print("</font></b></p>");pw.print(LINE_FEED);
    }
    
    /**
     * Anchor prefix for one class row. The caller appends the sample index, so a class descriptor
     * X at index 2 gets the anchor "tX_2".
     */
    private String getID(HeapStat stat){
        return "t"+stat.getClassDesc()+"_";
    }

    /**
     * The first name seen gets "p0_", the next new name "p1_", and so on. The table index is then
     * appended so the same name in two detail tables stays distinct: the first name in table 3
     * gives "p0_3_", and at sample 1 the anchor "p0_3_1".
     */
    private String getID(HeapDetailStat detail,int tableIndex){
        String res=(String)mlMap.get(detail.getName());
        if (res==null) {
            res="p"+(mlHash++)+"_";
            mlMap.put(detail.getName(),res);
        }  
        return res+tableIndex+"_";
    }

    /**
     * maxindex of -1 means single-sample output, with no navigation column and no "smp" anchor.
     * Otherwise maxindex is the highest sample index. "<<" then links to index ind+1, which is
     * printed earlier on the page, and ">>" links to ind-1.
     */
    private void printOneSampleTable(PrintWriter pw,int ind,int maxindex){
        pw.print("<p><b><font size=\"4\">"); 
        if (maxindex!=-1){
            pw.print(URLTag("smp"+ind));
        }
        pw.print(ProfArb.format(ProfArb.HTML_SAMPLE_OF,Integer.toString(memTable.getSampleNumber(ind)),Integer.toString(memTable.getTotalSampleNumber()))+" ");
        pw.print("</font></b></p>");pw.print(LINE_FEED);
        pw.print("<table border=\"1\">"+LINE_FEED);
        pw.print("  <tbody>"+LINE_FEED);
        pw.print("    <tr>"+LINE_FEED);
        if (maxindex!=-1){
            pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"40\"></td>"+LINE_FEED);
        }
        pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"400\">"+ProfArb.getString(ProfArb.HTML_MEM_COL_CLASS)+"</td>"+LINE_FEED);
        pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"80\">"+ProfArb.getString(ProfArb.HTML_MEM_COL_INSTANCES)+"</td>"+LINE_FEED);
        pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"80\">"+ProfArb.getString(ProfArb.HTML_MEM_COL_SIZE)+"</td>"+LINE_FEED);
        pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"80\">"+ProfArb.getString(ProfArb.HTML_MEM_COL_ALLOCATED)+"</td>"+LINE_FEED);
        pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"80\">"+ProfArb.getString(ProfArb.HTML_MEM_COL_ALLOCATED_SIZE)+"</td>"+LINE_FEED);
        pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"80\">"+ProfArb.getString(ProfArb.HTML_MEM_COL_FREED)+"</td>"+LINE_FEED);
        pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"80\">"+ProfArb.getString(ProfArb.HTML_MEM_COL_FREED_SIZE)+"</td>"+LINE_FEED);
        pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"80\">"+ProfArb.getString(ProfArb.HTML_MEM_COL_LIVE)+"</td>"+LINE_FEED);
        pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"80\">"+ProfArb.getString(ProfArb.HTML_MEM_COL_LIVE_SIZE)+"</td>"+LINE_FEED);
        pw.print("    </tr>"+LINE_FEED);
        // Totals row for the whole sample. It uses the same nine columns as the class rows below,
        // with getNbDiff and getSizeDiff in the live columns.
        HeapDetailStat totals = memTable.getSampleTotals(ind);
        pw.print("    <tr>" + LINE_FEED);
        if (maxindex!=-1){
            pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\">");
            // With maxindex=2, sample 2 gets only ">>", sample 0 only "<<", and sample 1 both.
            if (ind!=maxindex)pw.print(URLLink("smp"+(ind+1),"<<")+" ");
            if (ind!=0)pw.print(URLLink("smp"+(ind-1),">>"));
            pw.print("</td>"+LINE_FEED);
        }
        pw.print("      <td align=\"right\" bgcolor=\"#C0C0C0\">"+ProfArb.getString(ProfArb.HTML_SAMPLE)+" "+"</td>"+LINE_FEED);
        pw.print("      <td align=\"right\" bgcolor=\"#C0C0C0\">"+totals.nb+"</td>"+LINE_FEED);
        pw.print("      <td align=\"right\" bgcolor=\"#C0C0C0\">"+totals.size+"</td>"+LINE_FEED);
        pw.print("      <td align=\"right\" bgcolor=\"#C0C0C0\">"+totals.nballoc+"</td>"+LINE_FEED);
        pw.print("      <td align=\"right\" bgcolor=\"#C0C0C0\">"+totals.sizealloc+"</td>"+LINE_FEED);
        pw.print("      <td align=\"right\" bgcolor=\"#C0C0C0\">"+totals.nbfreed+"</td>"+LINE_FEED);
        pw.print("      <td align=\"right\" bgcolor=\"#C0C0C0\">"+totals.sizefreed+"</td>"+LINE_FEED);
        pw.print("      <td align=\"right\" bgcolor=\"#C0C0C0\">"+totals.getNbDiff()+"</td>"+LINE_FEED);
        pw.print("      <td align=\"right\" bgcolor=\"#C0C0C0\">"+totals.getSizeDiff()+"</td>"+LINE_FEED);
        pw.print("    </tr>"+LINE_FEED);
        // Row count comes from getTableSize(ind), not from the array length.
        int csize = memTable.getTableSize(ind);
        HeapStat[] table=memTable.getSampleArray(ind);
        MemoryDetailTable mdt;
        for (int i=0;i<csize;i++){
            HeapStat cline=table[i];
            pw.print("    <tr>" + LINE_FEED);
            if (maxindex!=-1){
                String id=getID(cline);
                pw.print("      <td align=\"center\">");
                pw.print(URLTag(id+ind));
                // Checked before adding the id. The first table printed for a class (its highest
                // index) therefore gets no "<<", and every later one links to index ind+1.
                if (backLink.contains(id))pw.print(URLLink(id+(ind+1),"<<")+" ");
                backLink.add(id);
                // ">>" is added for every index above 0, pointing at the same class row at index
                // ind-1.
                if (ind>0)pw.print(URLLink(id+(ind-1),">>"));
                pw.print("</td>"+LINE_FEED);
            }
            pw.print("      <td align=\"left\">");
            // The name becomes a link only when this class has a detail table and that table has
            // data for this sample. The link goes to "d<ind>_<desc>", and an anchor
            // "m<ind>_<desc>" is placed so the detail heading can link back.
            mdt=(MemoryDetailTable)detMap.get(cline.getClazz());
            if (mdt!=null){
                HeapDetailStat[] details=mdt.getSampleArray(ind); 
                if (details!=null)
                    pw.print(URLTag("m"+ind+"_"+cline.getClassDesc())+URLLink("d"+ind+"_"+cline.getClassDesc(),cline.getName()));
                else
                    pw.print(cline.getName());
            } else {
                pw.print(cline.getName());
            }
            pw.print("</td>"+LINE_FEED);
            pw.print("      <td align=\"right\">"+cline.nb+"</td>"+LINE_FEED);
            pw.print("      <td align=\"right\">"+cline.size+"</td>"+LINE_FEED);
            pw.print("      <td align=\"right\">"+cline.nballoc+"</td>"+LINE_FEED);
            pw.print("      <td align=\"right\">"+cline.sizealloc+"</td>"+LINE_FEED);
            pw.print("      <td align=\"right\">"+cline.nbfreed+"</td>"+LINE_FEED);
            pw.print("      <td align=\"right\">"+cline.sizefreed+"</td>"+LINE_FEED);
            pw.print("      <td align=\"right\">"+cline.getNbDiff()+"</td>"+LINE_FEED);
            pw.print("      <td align=\"right\">"+cline.getSizeDiff()+"</td>"+LINE_FEED);
            pw.print("    </tr>"+LINE_FEED);
        }
        pw.print("  </tbody>"+LINE_FEED);
        pw.print("</table>"+LINE_FEED);
        // One detail table per MemoryDetailTable that has data at this index. This is the same
        // null test that decided whether the class name above was linked.
        for (int i=0;i<memDetails.length;i++){
            HeapDetailStat[] details=memDetails[i].getSampleArray(ind);
            if (details==null) continue;
            pw.print("<p><b><font size=\"4\">");
            // The heading anchor and the back link use the same "d"/"m" ids built from the class
            // descriptor as the main table row, so the pair resolves in both directions.
            pw.print(URLTag("d"+ind+"_"+memDetails[i].getClazz().classDescriptor));
            pw.print(ProfArb.format(ProfArb.HTML_SAMPLE_OF_2,Integer.toString(memTable.getSampleNumber(ind)),Integer.toString(memTable.getTotalSampleNumber()))+" ");
            pw.print(URLLink("m"+ind+"_"+memDetails[i].getClazz().classDescriptor,memDetails[i].getClazz().toString()));
            pw.print("</font></b></p>");pw.print(LINE_FEED);
            pw.print("<table border=\"1\">"+LINE_FEED);
            pw.print("  <tbody>"+LINE_FEED);
            pw.print("    <tr>"+LINE_FEED);
            pw.print("</td>"+LINE_FEED);
            if (maxindex!=-1){
                pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"40\">");
                pw.print("</td>"+LINE_FEED);
            }
            pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"400\">"+ProfArb.getString(ProfArb.HTML_SAMPLE_COL_CLASS)+" "+"</td>"+LINE_FEED);
            pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"80\">"+ProfArb.getString(ProfArb.HTML_MEM_COL_INSTANCES)+"</td>"+LINE_FEED);
            pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"80\">"+ProfArb.getString(ProfArb.HTML_MEM_COL_SIZE)+"</td>"+LINE_FEED);
            pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"80\">"+ProfArb.getString(ProfArb.HTML_MEM_COL_ALLOCATED)+"</td>"+LINE_FEED);
            pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"80\">"+ProfArb.getString(ProfArb.HTML_MEM_COL_ALLOCATED_SIZE)+"</td>"+LINE_FEED);
            pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"80\">"+ProfArb.getString(ProfArb.HTML_MEM_COL_FREED)+"</td>"+LINE_FEED);
            pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"80\">"+ProfArb.getString(ProfArb.HTML_MEM_COL_FREED_SIZE)+"</td>"+LINE_FEED);
            pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"80\">"+ProfArb.getString(ProfArb.HTML_MEM_COL_LIVE)+"</td>"+LINE_FEED);
            pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"80\">"+ProfArb.getString(ProfArb.HTML_MEM_COL_LIVE_SIZE)+"</td>"+LINE_FEED);
            pw.print("    </tr>"+LINE_FEED);
            csize = memDetails[i].getTableSize(ind);
            for (int j=0;j<csize;j++){
                HeapDetailStat cline=details[j];
                pw.print("    <tr>"+LINE_FEED);
                if (maxindex!=-1){
                    // Row id depends on both the detail name and the detail table's position i,
                    // not on the class row above.
                    String id=getID(cline,i);
                    pw.print("      <td align=\"center\">");
                    pw.print(URLTag(id+ind));
                    if (backLink.contains(id))pw.print(URLLink(id+(ind+1),"<<")+" ");
                    backLink.add(id);
                    if (ind>0)pw.print(URLLink(id+(ind-1),">>"));
                    pw.print("</td>"+LINE_FEED);
                }
                pw.print("      <td align=\"left\">");                
                // Detail names are escaped because they may contain characters such as '<' or '&'.
                pw.print(HTML_Escape(cline.getName()));
                pw.print("</td>"+LINE_FEED);
                pw.print("      <td align=\"right\">"+cline.nb+"</td>"+LINE_FEED);
                pw.print("      <td align=\"right\">"+cline.size+"</td>"+LINE_FEED);
                pw.print("      <td align=\"right\">"+cline.nballoc+"</td>"+LINE_FEED);
                pw.print("      <td align=\"right\">"+cline.sizealloc+"</td>"+LINE_FEED);
                pw.print("      <td align=\"right\">"+cline.nbfreed+"</td>"+LINE_FEED);
                pw.print("      <td align=\"right\">"+cline.sizefreed+"</td>"+LINE_FEED);
                pw.print("      <td align=\"right\">"+cline.getNbDiff()+"</td>"+LINE_FEED);
                pw.print("      <td align=\"right\">"+cline.getSizeDiff()+"</td>"+LINE_FEED);
                pw.print("    </tr>"+LINE_FEED);
            }
            pw.print("  </tbody>"+LINE_FEED);
            pw.print("</table>"+LINE_FEED);
        }
    }

    /**
     * The three maps are recreated on each call, so saving the same instance twice starts with
     * empty link state. detMap must be filled before any table is printed, because
     * printOneSampleTable reads it for every row.
     */
    private void saveMemSampleTable(PrintWriter pw){
        pw.print(HT_HEADER1);pw.print(IdeUtil.getIdeIanaEncoding());
        pw.print(HT_HEADER2);pw.print(ProfArb.getString(ProfArb.HTML_TITLE_MEMORY_SAMPLES));
        pw.print(HT_HEADER3);
        int i=0;
        detMap=new HashMap(memDetails.length);
        mlMap=new HashMap(200);
        backLink=new HashSet(200);
        for (i=0;i<memDetails.length;i++){
            detMap.put(memDetails[i].getClazz(),memDetails[i]);
        }
        // Counts samples by probing from index 1 upward until getSampleArray returns null. With
        // samples at indices 0, 1 and 2, probing 1, 2 and 3 leaves maxindex=3. The index line then
        // links smp2 to smp0, and the tables are printed from 2 down to 0 with 2 passed as the
        // highest index.
        if (index == -1){
            int maxindex=0;
            HeapStat[] ctable;
            // Pre-increment means index 0 is never probed, so it is taken to exist. Counting stops
            // at the first missing index.
            do {
                ctable=memTable.getSampleArray(++maxindex);
            }while (ctable!=null);
            
            printSampleIndex(pw,maxindex);
            i=maxindex;
            // maxindex is at least 1 here, so the do-while prints index 0 last and ends there. The
            // high-to-low order is what makes the backLink test in printOneSampleTable correct.
            do {i--;
                printOneSampleTable(pw,i,maxindex-1); //maxindex is actually totalsamples
            }while (i!=0);
        } else {
            // Single-sample mode: the index line and all navigation links are left out.
            printOneSampleTable(pw,index,-1);
        }
        pw.print(HT_FOOTER);
    }

    /**
     * Saves a table of the CallCountItems in an HTML format.
     *
     * @param pw PrintWriter to write output to
     */
    private void saveSampleTable(PrintWriter pw) {
        pw.print(HT_HEADER1);pw.print(IdeUtil.getIdeIanaEncoding());
        pw.print(HT_HEADER2);pw.print(ProfArb.getString(ProfArb.HTML_TITLE_MEMORY_SAMPLES));
        pw.print(HT_HEADER3);
        pw.print("<table border=\"1\">"+LINE_FEED);
        pw.print("  <tbody>"+LINE_FEED);
        pw.print("    <tr>"+LINE_FEED);
        pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"400\">"+ProfArb.getString(ProfArb.HTML_COL_METHOD)+"</td>"+LINE_FEED);
        pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"400\">"+ProfArb.getString(ProfArb.HTML_COL_CLASS)+"</td>"+LINE_FEED);
        pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"80\">"+ProfArb.getString(ProfArb.HTML_COL_COUNT)+"</td>"+LINE_FEED);
        pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"80\">"+ProfArb.getString(ProfArb.HTML_COL_PERCENT)+"</td>"+LINE_FEED);
        pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"80\">"+ProfArb.getString(ProfArb.HTML_COL_TIME)+"</td>"+LINE_FEED);
        pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"80\">"+ProfArb.getString(ProfArb.HTML_COL_CUMTIME)+"</td>"+LINE_FEED);
        pw.print("    </tr>"+LINE_FEED);
        int i;
        CallCountItem citem;
        // Each row is anchored at "lst<ref>", and its method cell links to the "det<ref>" section
        // below, whose heading links back. Percentages divide by nCalls: a call count of 25 with
        // nCalls=200 passes 0.125 to pFormat.
        for (i=0;i<table.length;i++){
            citem=table[i];
            pw.print(
                TABLE_RowSampleMain(
                    URLTag("lst"+citem.getRef())+HTML_Escape(citem.getPseudoClass()),
                    URLLink("det"+citem.getRef(),citem.getPseudoName()+citem.getNiceSignature()),
                    SampleTable.pFormat((double)citem.getCallCount()/nCalls),
                    Integer.toString(citem.getCallCount()),
                    SampleTable.pFormat((double)citem.getOnStackCount()/nCalls),
                    Integer.toString(citem.getOnStackCount())
                )
            );
        }
        pw.print("  </tbody>"+LINE_FEED);
        pw.print("</table>"+LINE_FEED);
        pw.print("<HR>");pw.print(LINE_FEED);
        // Second pass: one section per item in table order. Each section gives the item's share
        // figures, then its callers and its callees.
        for (i=0;i<table.length;i++){
            citem=table[i];
            pw.print("<p><b><font size=\"4\">");
            pw.print(ProfArb.getString(ProfArb.HTML_METHOD));
            pw.print("&nbsp;");
            pw.print(URLTag("det"+citem.getRef()));
            pw.print(HTML_Escape(citem.getPseudoClass())+".");
            pw.print(URLLink("lst"+citem.getRef(),citem.getPseudoName()+citem.getNiceSignature()));
            pw.print("</font></b></p>");pw.print(LINE_FEED);
            pw.print("<table border=\"0\">"+LINE_FEED);
            pw.print("  <tr>"+LINE_FEED);
            pw.print("    <td align=\"right\">"+LINE_FEED);pw.print("<p><font size=\"4\">");
            pw.print(ProfArb.getString(ProfArb.HTML_CALLED));
            pw.print("&nbsp;");
            pw.print("</font></td>"+LINE_FEED);
            pw.print("    <td align=\"right\"><font color=\"#FF0000\" size=\"4\">");
            pw.print(SampleTable.pFormat((double)citem.getCallCount()/nCalls));
            pw.print("</font></td>"+LINE_FEED);
            pw.print("  </tr>"+LINE_FEED);
            pw.print("  <tr>"+LINE_FEED);
            pw.print("    <td align=\"right\"><font size=\"4\">");
            pw.print(ProfArb.getString(ProfArb.HTML_TIME));
            pw.print("&nbsp;");
            pw.print("</font></td>"+LINE_FEED);
            pw.print("    <td align=\"right\"><font color=\"#FF0000\" size=\"4\">");
            pw.print(SampleTable.pFormat((double)citem.getOnStackCount()/nCalls));
            pw.print("</font></td>"+LINE_FEED);
            pw.print("  </tr> "+LINE_FEED);
            pw.print("</table> "+LINE_FEED);
            // Called before the caller and called lists are read below, so both lists are printed
            // in the item's sorted order.
            citem.sortCalls();
            pw.print("<table border=\"0\">"+LINE_FEED);
            pw.print("  <tr>"+LINE_FEED);
            pw.print("    <td valign=\"top\" width=\"100\">");
            pw.print(ProfArb.getString(ProfArb.HTML_CALLED_BY));
            pw.print("</td>"+LINE_FEED);
            pw.print("    <td>"+LINE_FEED);
            pw.print("<table border=\"1\">"+LINE_FEED);
            pw.print("  <tbody>"+LINE_FEED);
            pw.print("    <tr>"+LINE_FEED);
            pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"400\">");
            pw.print(ProfArb.getString(ProfArb.HTML_COL_CLASS_2));
            pw.print("</td>"+LINE_FEED);
            pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"400\">");
            pw.print(ProfArb.getString(ProfArb.HTML_COL_PACKAGE));
            pw.print("</td>"+LINE_FEED);
            pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"80\">");
            pw.print(ProfArb.getString(ProfArb.HTML_COL_INSTANCES));
            pw.print("</td>"+LINE_FEED);
            pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"80\">"+ProfArb.getString(ProfArb.HTML_COL_PERCENT)+"</td>"+LINE_FEED);
            pw.print("  </tr>"+LINE_FEED);
            // Each caller row links to that caller's own section. Its percentage is the count
            // divided by this item's callerTotal: 3 out of a callerTotal of 12 gives 0.25.
            ArrayList clist=citem.getCallerList();
            int max=clist.size();
            SubCallCount scc;
            for (int j=0;j<max;j++){
                scc=(SubCallCount)clist.get(j);
                CallCountItem cci=(CallCountItem)scc.ref;
                pw.print(	TABLE_Row(HTML_Escape(cci.getPseudoClass()),URLLink("det"+cci.getRef(),cci.getPseudoName()+cci.getNiceSignature()),SampleTable.pFormat((double)scc.count/citem.callerTotal),Integer.toString(scc.count)));
            }
            pw.print("</tbody>"+LINE_FEED);
            pw.print("</table>"+LINE_FEED);
            pw.print("    </td>"+LINE_FEED);
            pw.print("  </tr>"+LINE_FEED);
            pw.print("</table>"+LINE_FEED);
            pw.print("<p>");pw.print(LINE_FEED);pw.print(LINE_FEED);
            pw.print("<table border=\"0\">"+LINE_FEED);
            pw.print("  <tr>"+LINE_FEED);
            pw.print("    <td valign=\"top\" width=\"100\">");
            pw.print(ProfArb.getString(ProfArb.HTML_CALLS));
            pw.print("</td>"+LINE_FEED);
            pw.print("    <td>"+LINE_FEED);
            pw.print("<table border=\"1\">"+LINE_FEED);
            pw.print("  <tbody>"+LINE_FEED);
            pw.print("    <tr>"+LINE_FEED);
            pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"400\">");
            pw.print(ProfArb.getString(ProfArb.HTML_COL_CLASS_3));
            pw.print("</td>"+LINE_FEED);
            pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"400\">");
            pw.print(ProfArb.getString(ProfArb.HTML_COL_PACKAGE_2));
            pw.print("</td>"+LINE_FEED);
            pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"80\">");
            pw.print(ProfArb.getString(ProfArb.HTML_COL_SIZE));
            pw.print("</td>"+LINE_FEED);
            pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"80\">"+ProfArb.getString(ProfArb.HTML_COL_PERCENT)+"</td>"+LINE_FEED);
            pw.print("  </tr>"+LINE_FEED);
            pw.print("    <tr>"+LINE_FEED);
            // Own-calls row uses the same denominator, calledTotal, as the callee rows below. An
            // own count of 10 with a calledTotal of 40 gives 0.25.
            pw.print("      <td colspan=\"2\"><b>");
            pw.print(ProfArb.getString(ProfArb.HTML_OWN_CALLS));
            pw.print("</b></td>"+LINE_FEED);
            pw.print("    <td align=\"right\">");
            pw.print(SampleTable.pFormat(((double)citem.getCallCount())/citem.calledTotal));
            pw.print("</td>"+LINE_FEED);
            pw.print("    <td align=\"right\">");
            pw.print(Integer.toString(citem.getCallCount()));
            pw.print("</td>"+LINE_FEED);
            pw.print("  </tr>"+LINE_FEED);
            // Callee rows, each linked to its own section and divided by calledTotal.
            clist=citem.getCalledList();
            max=clist.size();
            for (int j=0;j<max;j++){
                scc=(SubCallCount)clist.get(j);
                CallCountItem cci=(CallCountItem)scc.ref;
                pw.print(	TABLE_Row(HTML_Escape(cci.getPseudoClass()),URLLink("det"+cci.getRef(),cci.getPseudoName()+cci.getNiceSignature()),SampleTable.pFormat((double)scc.count/citem.calledTotal),Integer.toString(scc.count)));
            }
            pw.print("</tbody>"+LINE_FEED);
            pw.print("</table>"+LINE_FEED);
            pw.print("    </td>"+LINE_FEED);
            pw.print("  </tr>"+LINE_FEED);
            pw.print("</table>"+LINE_FEED);
            pw.print("<HR>");pw.print(LINE_FEED);
        }
        pw.print(HT_FOOTER);
    }
    
    /**
     * One row per event. When the short comment differs from the full comment, the message cell
     * gets an anchor "l<i>" and a "+++" link to a details block "d<i>", which is written after the
     * table and links back. When the two are equal, the escaped text alone is shown.
     */
    private void saveEventTable(PrintWriter pw) {
        pw.print(HT_HEADER1);pw.print(IdeUtil.getIdeIanaEncoding());
        pw.print(HT_HEADER2);pw.print(ProfArb.getString(ProfArb.HTML_TITLE_MEMORY_SAMPLES));
        pw.print(HT_HEADER3);
        pw.print("<table border=\"1\">"+LINE_FEED);
        pw.print("  <tbody>"+LINE_FEED);
        pw.print("    <tr>"+LINE_FEED);
        pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"100\">"+ProfArb.getString(ProfArb.EVENT_COL_EVENT)+"</td>"+LINE_FEED);
        pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"400\">"+ProfArb.getString(ProfArb.EVENT_COL_MESSAGE)+"</td>"+LINE_FEED);
        pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"400\">"+ProfArb.getString(ProfArb.EVENT_COL_LOCATION)+"</td>"+LINE_FEED);
        pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"80\">"+ProfArb.getString(ProfArb.EVENT_COL_START)+"</td>"+LINE_FEED);
        pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"80\">"+ProfArb.getString(ProfArb.EVENT_COL_END)+"</td>"+LINE_FEED);
        pw.print("      <td align=\"center\" bgcolor=\"#C0C0C0\" width=\"80\">"+ProfArb.getString(ProfArb.EVENT_COL_DURATION)+"</td>"+LINE_FEED);
        pw.print("    </tr>"+LINE_FEED);
        int i;
        ProfileEvent citem;
        for (i=0;i<events.length;i++){
            citem=events[i];
            String shortComm=citem.getShortCommentS();
            String comment=citem.getCommentS();
            if (shortComm.equals(comment)) {
                comment=HTML_Escape(shortComm);
            } else {
                comment=URLTag("l"+i)+HTML_Escape(shortComm)+" "+URLLink("d"+i,"+++");
            }
            pw.print(TABLE_Row(
                        HTML_Escape(citem.getIdS()),
                        comment,
                        HTML_Escape(citem.getPosS()),
                        citem.getStartS(),
                        citem.getEndS(),
                        citem.getDurationS()
                        ));
        }
        pw.print("  </tbody>"+LINE_FEED);
        pw.print("</table>"+LINE_FEED);
        // Repeats the same short-versus-full test, so a details block exists for exactly those
        // rows that link to one.
        for (i=0;i<events.length;i++){
            citem=events[i];
            String shortComm=citem.getShortCommentS();
            String comment=citem.getCommentS();
            if (!shortComm.equals(comment)) {
                pw.print("</p>"+URLTag("d"+i)+URLLink("l"+i,ProfArb.getString(ProfArb.HTML_DETAILS))+"<br>"+
                        ProfArb.getString(ProfArb.EVENT_COL_EVENT)+" : "+HTML_Escape(citem.getIdS())+"<br>"+
                        ProfArb.getString(ProfArb.EVENT_COL_LOCATION)+" : "+HTML_Escape(citem.getPosS())+"<br>"+
                        ProfArb.getString(ProfArb.EVENT_COL_START)+" : "+HTML_Escape(citem.getStartS())+"<br>"+
                        ProfArb.getString(ProfArb.EVENT_COL_END)+" : "+HTML_Escape(citem.getEndS())+"<br>"+
                        ProfArb.getString(ProfArb.EVENT_COL_DURATION)+" : "+HTML_Escape(citem.getDurationS())+"<br>"+
                        ProfArb.getString(ProfArb.EVENT_COL_MESSAGE)+" : <br>"+HTML_Escape_ln(comment)+"</p> "+LINE_FEED);
                pw.print("<HR>");
            }
        }
    }   
    
    /**
     * Walks only two levels of the tree. Each child of the root prints a heading after a rule, and
     * each of that child's children prints one list item. Deeper nodes are not visited. Text comes
     * from each user object's toString, escaped.
     */
    private void saveCCResults(PrintWriter pw) {
        pw.print(HT_HEADER1);pw.print(IdeUtil.getIdeIanaEncoding());
        pw.print(HT_HEADER2);pw.print(CCArb.getString(CCArb.CC_PROFILER_HTML_RESULT_TITLE));
        pw.print(HT_HEADER3);
        int nfiles = ccAdvRoot.getChildCount();
        for (int i=0;i<nfiles;i++){
            DefaultMutableTreeNode fgroup=(DefaultMutableTreeNode) ccAdvRoot.getChildAt(i);
            pw.print("<HR><p>");
            pw.print(HTML_Escape(fgroup.getUserObject().toString()));
            pw.print("</p><MENU>"+LINE_FEED);
            int nchilds = fgroup.getChildCount();
            for (int j=0;j<nchilds;j++){
               DefaultMutableTreeNode adv=(DefaultMutableTreeNode) fgroup.getChildAt(j);
               pw.print("<LI>");
               pw.print(HTML_Escape(adv.getUserObject().toString()));
               pw.print(LINE_FEED);
            }
            pw.print("</MENU>"+LINE_FEED);
        }
    }

    /**
     * Saves the data given to the constructor to a file chosen by the user, in an HTML format.
     *
     * @param context  The context with which to open the save dialog
     */
    public void SaveToFile(Context context) {
      // A null writer means the dialog was cancelled or the file could not be opened. Nothing
      // further happens.
      PrintWriter pw = getPrintWriter(context);
      if (pw!=null){
        // Only the first non-null field in this order is saved. If none is set, the chosen file
        // has already been opened and is closed empty.
        if (table != null) {
          saveSampleTable(pw);
        } else
        if (memTable != null) {
          saveMemSampleTable(pw);
        } else
        if (events != null) {
          saveEventTable(pw);
        } else
        if (ccAdvRoot != null) {
          saveCCResults(pw);
        }
        // Flushing pushes buffered text to the stream before close. PrintWriter records write
        // errors instead of throwing them, so a failed write does not end this method with an
        // exception.
        pw.flush();
        pw.close();
      }
    }

}
