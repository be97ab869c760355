package oracle.jdevimpl.runner.profile;

/**
 * The objects of a class in a heap sample: how many there were and their
 * size, how many were allocated and freed since the sample before.
 */
class HeapStat
{
  private final VMClass clazz;
  int nb;
  int size;
  int nballoc;
  int sizealloc;
  int nbfreed;
  int sizefreed;

  HeapStat(VMClass clazz)
  {
    this.clazz = clazz;
  }

  VMClass getClazz() { return clazz; }
  String getName() { return clazz.name; }
  String getClassDesc() { return clazz.toString(); }
  int getNbDiff() { return nballoc - nbfreed; }
  int getSizeDiff() { return sizealloc - sizefreed; }
}
