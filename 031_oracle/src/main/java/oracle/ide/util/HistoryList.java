package oracle.ide.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

/**
 * A most-recent-first list of strings the user entered, kept in a file (one entry a line) so it
 * survives restarts. It holds at most a maximum number of entries (10 unless set).
 */
public class HistoryList
{
  private static final int DEFAULT_MAX_SIZE = 10;

  private final File _file;
  private final List _entries = new ArrayList();
  private int _maxSize = DEFAULT_MAX_SIZE;

  public HistoryList(File file)
  {
    _file = file;
    load();
  }

  private void load()
  {
    if (_file == null || !_file.isFile())
    {
      return;
    }
    try
    {
      BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(_file), "UTF-8"));
      try
      {
        String line;
        while ((line = r.readLine()) != null && _entries.size() < _maxSize)
        {
          if (line.length() > 0)
          {
            _entries.add(line);
          }
        }
      }
      finally
      {
        r.close();
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Writes the entries to the list's file.
   */
  public synchronized void save()
  {
    if (_file == null)
    {
      return;
    }
    try
    {
      File parent = _file.getParentFile();
      if (parent != null)
      {
        parent.mkdirs();
      }
      Writer w = new OutputStreamWriter(new FileOutputStream(_file), "UTF-8");
      try
      {
        for (int i = 0; i < _entries.size(); i++)
        {
          w.write((String) _entries.get(i));
          w.write('\n');
        }
      }
      finally
      {
        w.close();
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Moves the entry to the top of the list, adding it if it is new.
   */
  public synchronized void update(String entry)
  {
    if (entry == null || entry.length() == 0)
    {
      return;
    }
    _entries.remove(entry);
    _entries.add(0, entry);
    while (_entries.size() > _maxSize)
    {
      _entries.remove(_entries.size() - 1);
    }
  }

  public synchronized void remove(String entry)
  {
    _entries.remove(entry);
  }

  /**
   * Adds the entries at the end of the list, in their order.
   */
  public synchronized void fill(String[] entries)
  {
    for (int i = 0; i < entries.length && _entries.size() < _maxSize; i++)
    {
      if (!_entries.contains(entries[i]))
      {
        _entries.add(entries[i]);
      }
    }
  }

  public synchronized String[] getHistory()
  {
    return (String[]) _entries.toArray(new String[_entries.size()]);
  }

  public synchronized int getSize()
  {
    return _entries.size();
  }

  /**
   * Sets how many entries the list keeps; the oldest beyond that are dropped.
   */
  public synchronized void setMaxHistorySize(int maxSize)
  {
    _maxSize = maxSize;
    while (_entries.size() > _maxSize)
    {
      _entries.remove(_entries.size() - 1);
    }
  }

  /**
   * Returns the text of the combo box's editor (or its selected item) and moves it to the top
   * of the list.
   */
  public String comboBoxGetSelectedItem(JComboBox comboBox)
  {
    Object item = comboBox.isEditable() ? comboBox.getEditor().getItem() : comboBox.getSelectedItem();
    String text = item != null ? item.toString() : null;
    update(text);
    return text;
  }

  /**
   * Returns the text of a combo box's editor field and moves it to the top of the list.
   */
  public String comboBoxGetSelectedItem(javax.swing.text.JTextComponent editor)
  {
    String text = editor.getText();
    update(text);
    return text;
  }
}
