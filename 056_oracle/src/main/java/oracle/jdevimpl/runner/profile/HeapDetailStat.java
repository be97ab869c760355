package oracle.jdevimpl.runner.profile;

/**
 * The objects of a class allocated at one place (or the totals of a
 * sample): counts and sizes like HeapStat.
 */
class HeapDetailStat
{
  private final String name;
  int nb;
  int size;
  int nballoc;
  int sizealloc;
  int nbfreed;
  int sizefreed;

  HeapDetailStat(String name)
  {
    this.name = name;
  }

  String getName() { return name; }
  int getNbDiff() { return nballoc - nbfreed; }
  int getSizeDiff() { return sizealloc - sizefreed; }
}
