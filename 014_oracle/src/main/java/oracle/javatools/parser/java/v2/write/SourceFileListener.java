package oracle.javatools.parser.java.v2.write;

import java.util.EventListener;

import oracle.javatools.parser.java.v2.model.SourceFile;

/**
 * Told when a source file's model goes out of date with its text, and when
 * a transaction's changes reached the text.
 */
public interface SourceFileListener extends EventListener
{
  void expiredUpdate(SourceFile sourceFile);

  void changeUpdate(SourceFile sourceFile, SourceTransaction transaction);
}
