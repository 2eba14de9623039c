/*
 * A bounded map from string keys to values that evicts in insertion order, not by use: get does
 * not refresh a key. Example: with maxsize 2, putting a, b and c removes a.
 */
package oracle.repos.tools.dependency.xml.imp;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * A poor, simple cache implementation for 
 * reducing access to DB
 */
class BasicCache {
    private Hashtable m_hash = null;
    private Vector m_vect = null;
    private int m_maxsize = 0;

    BasicCache() { this(1000); }
    BasicCache(int maxsize) { 
        m_maxsize = maxsize;
        m_hash = new Hashtable();
        m_vect = new Vector ();
    }
    Object get(String key) { return m_hash.get(key); }
    /**
     * Replacing the value of an existing key keeps that key's original place in the eviction
     * order.
     */
    void put(String key, Object val) { 
        if (null == m_hash.put(key, val)) {
            m_vect.addElement(key);
            // Evicts only when the size goes past the maximum, so the cache holds at most maxsize
            // entries.
            if (m_hash.size() > m_maxsize) {
                String keyTobeRemoved = (String)m_vect.elementAt(0);
                m_vect.removeElementAt(0);
                m_hash.remove(keyTobeRemoved);
            }
        }
    }
    Enumeration elements() { return m_hash.elements(); }
    
}
