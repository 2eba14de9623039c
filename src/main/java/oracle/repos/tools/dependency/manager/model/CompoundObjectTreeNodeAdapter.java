package oracle.repos.tools.dependency.manager.model;

import oracle.repos.services.data.DataElement;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.dependency.manager.framework.Constant;

/**
 * CompoundObjectTreeNodeAdapter.java
 *
 * The adapter for an ordinary repository object (neither a container nor a global name):
 *  the objects whose dependencies are built and shown. In a tree it sits under its type
 *  beneath its container.
 */
public class CompoundObjectTreeNodeAdapter extends DataElementTreeNodeAdapter {

  public CompoundObjectTreeNodeAdapter(RepositoryCacheUser aCacheUser, boolean aChildFinderIndicator,
                                       boolean aRootNodeIndicator, DataElement aDataElement, int aLocation) {
    super(aCacheUser, aChildFinderIndicator, aRootNodeIndicator, aDataElement, aLocation);
  }

  /**
   * Dependencies can be shown from any location, but they are built only for objects in the
   * workarea.
   */
  public boolean allowsBuildDependencies() { return getLocation() == Constant.IN_WORKAREA; }

  public boolean allowsShowDependencies() { return true; }

  /**
   * Puts the node under its type beneath its container (the owning folder in the workarea,
   *  the best fit one out of it), then fills in the container's parentage.
   * @param aCache
   * @throws CWException
   */
  public void fillInParentage(TreeNodeAdapterCache aCache) throws CWException {
    // This is done once: a node that already has a parent, or is already filled in, is left where
    // it is.
    if (!isParentageFilledIn() && getParentAdapter() == null) {
      RepositoryCacheUser cacheUser = getCacheUser();
      DataElement container = null;
      if (getLocation() == Constant.IN_WORKAREA) {
        container = cacheUser.getContainer(getElement());
      } else if (getLocation() == Constant.OUT_OF_WORKAREA) {
        // Any other location leaves container null. The node then stays without a parent but is
        // still marked filled in.
        container = cacheUser.getBestFitContainer(getElement());
      }
      if (container != null) {
        // The cache keeps one adapter per container, so objects of the same container share one
        // parent node.
        ContainerTreeNodeAdapter parent = (ContainerTreeNodeAdapter) aCache.getNode(container);
        if (parent == null) {
          parent = new ContainerTreeNodeAdapter(cacheUser, false, false, container, getLocation());
          aCache.addNode(container, parent);
        }
        // The node goes under the node for its type beneath the container.
        parent.getChildAdapterFor(true, getElement().getMetaDataElement()).addChildAdapter(this);
        // This recurses up the containers until one has no container or is already filled in.
        parent.fillInParentage(aCache);
      }
    }
    // The flag is set even when no container was found, so the lookup is not tried again.
    setParentageFilledIn(true);
  }

  /**
   * The repository's metamodel gives a compound object no modelled children here; its
   *  provided names are added by loadProvidedNameChildren.
   */
  protected void loadModeledChildren() throws CWException {
  }
}
