/*
 * Keeps a list of unique strings that stays sorted in place after every add or remove. Each
 * mutator returns the live backing Vector, not a copy.
 */
package oracle.repos.tools.dependency.manager.viewer;

import java.util.Vector;

class DataSet
{
  protected Vector v_data;

  DataSet()
  {
    v_data = new Vector();
  }

  public Vector allData() {
    return v_data;
  }

  /**
   * Clears the backing Vector and returns it, so anything holding the earlier return value now
   * sees it empty.
   */
  public Vector empty() {
    v_data.removeAllElements();

    return v_data;
  }

  /**
   * Elements must be Strings because of the cast. Duplicates are checked against the growing list,
   * so repeats inside the input are dropped too. For example, adding ["b","a","b"] to an empty set
   * gives ["a","b"].
   */
  public Vector add_to(Object[] p_input) {
    for (int i = 0; i < p_input.length; i++) {
      if (checkUnique((String)p_input[i])) {
        v_data.addElement(p_input[i]);
      }
    }

    return Sort(v_data);
  }

  public Vector add_to(Vector p_input) {
    for (int i = 0; i < p_input.size(); i++) {
      if (checkUnique((String)p_input.elementAt(i))) {
        v_data.addElement(p_input.elementAt(i));
      }
    }
    return Sort(v_data);
  }

  /**
   * Matching uses reference identity (==), not equals, so an equal but distinct String is not
   * removed.
   */
  public Vector take_out(Object[] p_output) {
    for (int i = 0; i < p_output.length; i++) {
      for (int j = 0; j < v_data.size(); j++)
        if (p_output[i] == v_data.elementAt(j))
          v_data.removeElementAt(j);
    }
    return Sort(v_data);
  }

  public Vector take_out(Vector p_output) {
    for (int i = 0; i < p_output.size(); i++) {
      for (int j = 0; j < v_data.size(); j++)
        if (p_output.elementAt(i) == v_data.elementAt(j))
          v_data.removeElementAt(j);
    }
    return Sort(v_data);
  }

  /**
   * Returns false when an equal string is already stored (compareTo of 0). A null argument throws.
   */
  protected boolean checkUnique(String p_string)
  {
    for (int j = 0; j < v_data.size(); j++) {
      if (p_string.compareTo((String)v_data.elementAt(j)) == 0) {
        return false;
      }
    }
    return true;
  }

  // bubble sort in place by the elements' string form
  protected Vector Sort(Vector A) {
    while (true) {
      boolean notFinished = false;

      for (int i = 0; i < A.size() - 1; i++) {
        if (A.elementAt(i).toString().compareTo(A.elementAt(i + 1).toString()) > 0) {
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
