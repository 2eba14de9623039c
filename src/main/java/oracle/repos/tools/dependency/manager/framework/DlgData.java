package oracle.repos.tools.dependency.manager.framework;

import java.awt.Frame;

import oracle.repos.services.jol.RepositoryCacheUser;

/**
 * What a manager's ListPanel works with: the repository, whether it manages the dependency
 * types or the global name domains, and the frame its dialogs open over.
 */
class DlgData
{
  RepositoryCacheUser m_repositoryCache;
  boolean             m_isDependencyType;
  Frame               m_frame;
}
