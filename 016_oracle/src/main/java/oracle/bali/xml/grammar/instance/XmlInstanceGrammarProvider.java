package oracle.bali.xml.grammar.instance;

import java.util.Collection;

import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.util.RegistryBasedDtdCreator;

/**
 * The grammars of one document: those of the provider it is made with, and, for a document
 * that declares a DTD, the grammar the DTD creator makes of it.
 */
public class XmlInstanceGrammarProvider implements GrammarProvider
{
  public XmlInstanceGrammarProvider(GrammarProvider base)
  {
    _base = base;
  }

  public void setDtdCreator(RegistryBasedDtdCreator creator)
  {
    _dtdCreator = creator;
  }

  public RegistryBasedDtdCreator getDtdCreator()
  {
    return _dtdCreator;
  }

  public Grammar getGrammarForNamespace(String namespace)
  {
    return _base == null ? null : _base.getGrammarForNamespace(namespace);
  }

  public Collection<Grammar> getGrammars()
  {
    return _base == null ? java.util.Collections.<Grammar>emptyList() : _base.getGrammars();
  }

  private final GrammarProvider _base;
  private RegistryBasedDtdCreator _dtdCreator;
}
