package oracle.repos.tools.dependency.manager.swing;

/**
 * Callback pair a table fires around a sort, start then end.
 */
public interface TableSortListener
{
  void tableSortStart();

  void tableSortEnd();
}
