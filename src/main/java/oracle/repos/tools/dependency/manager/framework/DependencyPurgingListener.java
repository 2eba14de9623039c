package oracle.repos.tools.dependency.manager.framework;

/**
  A listener that is notified when a dependency purge has ended
*/
public interface DependencyPurgingListener
{
  /**
   * Informs listeners that the purge has ended
   *
   * @param aCount the number of dependencies purged, or -1 when the purge failed
   */
  void purgingEnd(int aCount);
}
