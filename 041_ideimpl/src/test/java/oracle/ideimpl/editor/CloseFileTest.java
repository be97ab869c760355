/*
 * Opens a text file's editor through the editor manager, then runs the close command, looked up by
 * class name, in that editor's context. It checks that the node is no longer open and that the
 * manager no longer lists the editor. TextEditor acquires the node's text buffer when it is
 * opened.
 */
package oracle.ideimpl.editor;

import java.awt.Component;
import java.awt.EventQueue;
import java.io.File;

import javax.swing.JPanel;

import oracle.ide.Context;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.editor.Editor;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.TextNode;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.URLFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * File &gt; Close (and Ctrl+F4) on a file's editor closes the file and its editor with it.
 */
public class CloseFileTest
{
  /**
   * TemporaryFolder makes a fresh folder for each test and deletes it afterwards.
   */
  @Rule
  public TemporaryFolder _dir = new TemporaryFolder();

  public static class TextEditor extends Editor
  {
    private final JPanel _gui = new JPanel();

    public void open()
    {
      ((TextNode) getContext().getNode()).acquireTextBuffer();
    }

    public Component getGUI()
    {
      return _gui;
    }

    public void update(Object observed, UpdateMessage change)
    {
    }
  }

  @Test
  public void closeClosesTheFilesEditor() throws Exception
  {
    final EditorManagerImpl manager = EditorManagerImpl.getInstance();
    manager.initialize();
    File file = _dir.newFile("notes.txt");
    final TextNode node = new TextNode(URLFactory.newFileURL(file));
    final Editor[] editor = new Editor[1];
    // The editor is opened on the event thread, since opening builds Swing components; the
    // one-element array carries it back to the test thread.
    EventQueue.invokeAndWait(new Runnable()
    {
      public void run()
      {
        editor[0] = manager.openEditor(new OpenEditorOptions(new Context(node), TextEditor.class));
      }
    });
    assertTrue(manager.getAllEditors().contains(editor[0]));

    // The command is created from its class name and the editor's context, then run through the
    // command processor.
    CommandProcessor.getInstance().invoke(
      CommandProcessor.createCommand("oracle.ide.cmd.CloseNodeCommand", editor[0].getContext()));
    // An empty task: it returns only after events queued by the close have run, so the checks see
    // their effect.
    EventQueue.invokeAndWait(new Runnable()
    {
      public void run()
      {
      }
    });
    assertFalse(node.isOpen());
    assertFalse(manager.getAllEditors().contains(editor[0]));
  }
}
