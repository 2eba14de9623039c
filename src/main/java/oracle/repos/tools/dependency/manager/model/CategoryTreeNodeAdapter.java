package oracle.repos.tools.dependency.manager.model;

import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.international.CWResourcePicker;
import oracle.repos.tools.dependency.manager.dialog.ShowDependenciesDialog;
import oracle.repos.tools.dependency.manager.framework.Constant;

/**
 * CategoryTreeNodeAdapter.java
 *
 * A grouping node of a dependency tree: 5 the root, 3 what the subject uses, 4 what uses
 *  it, 1 the objects out of the workarea, 2 those missing from the repository.
 */
public class CategoryTreeNodeAdapter extends TreeNodeAdapter {

  public CategoryTreeNodeAdapter(int aCategory, RepositoryCacheUser aCacheUser, boolean aRootNodeIndicator) {
    // A category node is not a child finder and has no location, which is Constant.UNKNOWN.
    super(aCacheUser, false, aRootNodeIndicator, Constant.UNKNOWN);
    m_category = aCategory;
  }

  public int getCategory() { return m_category; }

  public String getLabel() {
    String key;
    // Any number but 1 to 4, the root's 5 included, gets the dialog's title as its label.
    switch (m_category) {
      case 1:  key = "OutOfWorkarea"; break;
      case 2:  key = "Missing"; break;
      case 3:  key = "Uses"; break;
      case 4:  key = "UsedBy"; break;
      default: key = "Title"; break;
    }
    return s_rp.getStringResource("SD", key);
  }

  /**
   * A category is no repository object with a container, so it has no parentage to fill in.
   */
  public void fillInParentage(TreeNodeAdapterCache aCache) throws CWException {
  }

  private static final CWResourcePicker s_rp = new CWResourcePicker(ShowDependenciesDialog.class);

  private int m_category;
}
