package oracle.repos.tools.dependency.manager.model;

import java.util.Hashtable;

import oracle.repos.services.data.DataElement;
import oracle.repos.services.data.MetaDataElement;
import oracle.repos.tools.dependency.manager.framework.Constant;

public class TreeNodeAdapterCache {

	public TreeNodeAdapterCache() {
		// The default mode keys entries by CacheKey wrappers, the same as the field's initial
		// value.
		setMode(Constant.SHADOW_CACHE);
	}
	
	/**
	 * @param aMode 17 to key the cache by CacheKey objects,
	 * 18 to key it by the elements themselves
	 */
	public TreeNodeAdapterCache(int aMode) {
		setMode(aMode);
	}

	/**
	 * Add a new DataElementTreeNodeAdapter-DataElement pair to the cache
	 * Use the same mode in the constructor!
	 */
	public synchronized void addNode(DataElement anElement, TreeNodeAdapter aNode) {
		Hashtable cache = getAdapterCache();
		// The key type depends on the mode at call time, so entries added under one mode are not
		// found by lookups made under the other.
		Object key = makeKey(anElement);
		cache.put(key, aNode);
	}

	/**
	 * Add a new MDETreeNodeAdapter-MetaDataElement pair to the cache
	 * Use the same mode in the constructor!
	 */
	public synchronized void addNode(MetaDataElement anMDE, TreeNodeAdapter aNode) {
		Hashtable cache = getAdapterCache();
		Object key = makeKey(anMDE);
		cache.put(key, aNode);
	}

	/**
	 * Get the DataElementTreeNodeAdapter-DataElement pair from the cache
	 * Use the same mode in the constructor!
	 */
	public TreeNodeAdapter getNode(DataElement anElement) {
		Hashtable cache = getAdapterCache();
		Object key = makeKey(anElement);
		// Returns null when no adapter was added for this element.
		TreeNodeAdapter node = (TreeNodeAdapter) cache.get(key);
		return node;
	}

	/**
	 * Get the MDETreeNodeAdapter-MetaDataElement pair from the cache
	 * Use the same mode in the constructor!
	 */
	public TreeNodeAdapter getNode(MetaDataElement anMDE) {
		Hashtable cache = getAdapterCache();
		Object key = makeKey(anMDE);
		TreeNodeAdapter node = (TreeNodeAdapter) cache.get(key);
		return node;
	}

	/**
	 * The adapter cache, keyed by the objects made by makeKey; created on first use
	 */
	protected Hashtable getAdapterCache() {
		// Created on the first add or get, so a new cache starts empty without setup.
		if (m_adapterCache == null) {
			setAdapterCache(new Hashtable());
		}
		return m_adapterCache;
	}

	protected synchronized void setAdapterCache(Hashtable aCache) {
		m_adapterCache = aCache;
	}
	
	/**
	 * Method to avoid the multi key hashtable differences based on object identities.
	 */
	protected Object makeKey(DataElement anObject) {
		switch(m_mode) {
		case Constant.SHADOW_CACHE:
			// A fresh CacheKey is made on every call, so a lookup matches only through CacheKey's
			// equality, not through the identity of the key object.
			return new CacheKey(anObject);
		case Constant.NON_SHADOW_CACHE:
			return anObject;
		default:
			// Not reached: setMode stores only the two known modes and the field starts as
			// SHADOW_CACHE.
			return null;
		}
	}
	
	protected Object makeKey(MetaDataElement anObject) {
		switch(m_mode) {
		case Constant.SHADOW_CACHE:
			return new CacheKey(anObject);
		case Constant.NON_SHADOW_CACHE:
			return anObject;
		default:
			return null;
		}
	}

	private Hashtable m_adapterCache;
	// 17: keyed by CacheKey, 18: keyed by the element itself
	private int m_mode = Constant.SHADOW_CACHE;
	public synchronized void setMode(int aMode) {
		// Any other value is ignored and the current mode stays.
		switch(aMode) {
		case Constant.SHADOW_CACHE:
		case Constant.NON_SHADOW_CACHE:
			m_mode = aMode;
		}
	}
}
