/*
 * Variant of DataSet that stores DependencyType objects sorted by their full string. It hands
 * callers the display strings while keeping the objects retrievable by position.
 */
package oracle.repos.tools.dependency.manager.viewer;

import java.util.Vector;

class DependencyTypeListDataSet extends DataSet
{
  /**
   * Unlike the parent, this does no uniqueness check and appends every input element, and each one
   * must be a DependencyType. It returns a new Vector of full strings in the same order as the
   * sorted backing list. That is why index i of the returned list matches getItemAt(i).
   */
  public Vector add_to(Vector p_input)
  {
    Vector l_temp = new Vector();

    for (int i = 0; i < p_input.size(); i++) {
      this.v_data.addElement(p_input.elementAt(i));
    }

    Sort(this.v_data);

    for (int i = 0; i < this.v_data.size(); i++) {
      l_temp.addElement(
          ((DependencyType) this.v_data.elementAt(i)).getFullString());
    }

    return l_temp;
  }

  /**
   * Index comes from the string list returned by add_to. Out of range throws
   * ArrayIndexOutOfBoundsException.
   */
  public Object getItemAt(int p_index) {
    return this.v_data.elementAt(p_index);
  }

  // bubble sort in place by each dependency type's full string
  protected Vector Sort(Vector A) {
    while (true) {
      boolean notFinished = false;

      for (int i = 0; i < A.size() - 1; i++) {
        if (((DependencyType) A.elementAt(i)).getFullString()
            .compareTo(
                ((DependencyType) A.elementAt(i + 1))
                .getFullString()) > 0) {
          Object temp = A.elementAt(i);
          A.setElementAt(A.elementAt(i + 1), i);
          A.setElementAt(temp, i + 1);
          notFinished = true;
        }
      }

      if (!notFinished)
      {
        break;
      }
    }
    return A;
  }
}
