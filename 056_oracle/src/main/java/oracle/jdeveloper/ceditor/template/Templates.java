/*
 * Holds an ordered list of templates that it reads from and writes to a UTF-8 text file in the
 * header-and-bar-line format described below. load keeps a pending header and text while it reads
 * lines, and passes each finished template to add, which drops a shortcut already held, so the
 * first definition wins. merge fills in shortcuts taken from another set, and getItems wraps the
 * list for the choice list. save writes the same line format back.
 */
package oracle.jdeveloper.ceditor.template;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * The code templates kept in a file (java.tpl). Each template starts with a header line
 * "@template" TAB shortcut TAB description TAB imports; each following line that starts with '|'
 * is one line of its text, without the '|'. Other lines are ignored.
 */
final class Templates
{
    private static final String HEADER = "@template";

    /**
     * Keeps insertion order, and add and merge both check find first, so each shortcut appears at
     * most once.
     */
    private final ArrayList _templates = new ArrayList();

    /**
     * Adds the templates of the file. A missing or unreadable file adds nothing.
     */
    void load(File file)
    {
        if (!file.exists())
        {
            return;
        }
        BufferedReader in = null;
        try
        {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            // header is the split header of the template being read and text holds its bar lines
            // so far; both are null before the first header, and text stays null until that
            // template's first bar line.
            String[] header = null;
            StringBuffer text = null;
            String line;
            while ((line = in.readLine()) != null)
            {
                // A new header ends the previous template, which is flushed before its fields are
                // replaced.
                if (line.startsWith(HEADER + "\t"))
                {
                    add(header, text);
                    // The -1 limit keeps trailing empty fields, e.g. "@template" TAB "for" TAB TAB
                    // gives four fields with an empty description and empty imports, not two.
                    header = line.split("\t", -1);
                    text = null;
                }
                else if (header != null && line.startsWith("|"))
                {
                    // The newline goes before every line except the first, so the text has no
                    // trailing newline: bar lines "|a" and "|b" give "a\nb".
                    if (text == null)
                    {
                        text = new StringBuffer();
                    }
                    else
                    {
                        text.append('\n');
                    }
                    text.append(line.substring(1));
                }
            }
            // Flushes the last template, because no following header ends it.
            add(header, text);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (in != null)
            {
                try { in.close(); } catch (IOException e) { }
            }
        }
    }

    private void add(String[] header, StringBuffer text)
    {
        // Ignores the null header passed before the first template and any shortcut already held;
        // a missing description or imports field becomes an empty string.
        if (header == null || header.length < 2 || find(header[1]) != null)
        {
            return;
        }
        _templates.add(new Template(header[1],
                                    header.length > 2 ? header[2] : "",
                                    text != null ? text.toString() : "",
                                    header.length > 3 ? header[3] : ""));
    }

    private Template find(String shortcut)
    {
        for (int i = 0; i < _templates.size(); i++)
        {
            Template t = (Template)_templates.get(i);
            if (t.getShortcut().equals(shortcut))
            {
                return t;
            }
        }
        return null;
    }

    /**
     * Adds the templates of the other set whose shortcut this set does not hold yet; the
     * templates already here are kept as they are.
     */
    void merge(Templates other)
    {
        for (int i = 0; i < other._templates.size(); i++)
        {
            Template t = (Template)other._templates.get(i);
            if (find(t.getShortcut()) == null)
            {
                _templates.add(t);
            }
        }
    }

    /**
     * The templates as rows of the choice list.
     */
    TemplateItem[] getItems()
    {
        TemplateItem[] items = new TemplateItem[_templates.size()];
        for (int i = 0; i < items.length; i++)
        {
            items[i] = new TemplateItem((Template)_templates.get(i));
        }
        return items;
    }

    void save(File file)
    {
        PrintWriter out = null;
        try
        {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists())
            {
                // Creates missing parent folders, so the first save to a new location can open the
                // file.
                dir.mkdirs();
            }
            out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
            for (int i = 0; i < _templates.size(); i++)
            {
                Template t = (Template)_templates.get(i);
                out.println(HEADER + "\t" + t.getShortcut() + "\t" + t.getDescription() + "\t" +
                            t.getImports());
                // The -1 limit keeps trailing empty lines, so every text line becomes one bar
                // line. An empty text is still written as a lone "|", which load turns back into
                // an empty text.
                String[] lines = t.getText().split("\n", -1);
                for (int j = 0; j < lines.length; j++)
                {
                    out.println("|" + lines[j]);
                }
            }
            // PrintWriter does not throw on write errors, so checkError is what detects a failed
            // write; it is then reported by printing the stack trace, as a read failure is.
            if (out.checkError())
            {
                throw new IOException("Could not write " + file);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (out != null)
            {
                out.close();
            }
        }
    }
}
