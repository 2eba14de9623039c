package oracle.repos.tools.dependency.manager.model;

/**
 * The key of a TreeNodeAdapterCache in its shadow cache mode: an element or a type by its
 *  identity, so that elements that are equal but not the same object get nodes of their own.
 */
class CacheKey {

  CacheKey(Object anElement) {
    m_element = anElement;
  }

  public boolean equals(Object anObject) {
    return anObject instanceof CacheKey && ((CacheKey) anObject).m_element == m_element;
  }

  public int hashCode() {
    return System.identityHashCode(m_element);
  }

  private Object m_element;
}
