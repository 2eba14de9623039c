package oracle.repos.tools.dependency.manager.framework.res;

import java.util.ListResourceBundle;

public class Resource extends ListResourceBundle {
  public Resource() {

  }

  public Object[][] getContents() {
    return contents;
  }

  static final Object[][] contents = {
      {"DA.Action", "Action"},
      {"DA.Analyzing", "Analyzing"},
      {"DA.Cause", "Cause"},
      {"DA.ForceSync1", "File"},
      {"DA.ForceSync2", "is not checked in: it is synchronized with the file system before it is analyzed."},
      {"DA.UpToDate", "is up to date"},
      {"MF.ErrorTitle", "Dependency Manager Error"},
      {"MF.Help", "Help"},
      {"MFMnemonic.Help", "H"},
      {"MF.Title", "Dependency Manager"},
      {"MFMenu.Tools", "Tools"},
      {"MFMenuItem.DependencyTypes", "Dependency types..."},
      {"MFMenuItem.NameDomains", "Global name domains..."},
      {"MFMenuItem.Purging", "Dependency purging..."},
      {"MFMnemonic.DependencyTypes", "D"},
      {"MFMnemonic.NameDomains", "G"},
      {"MFMnemonic.Purging", "P"},
      {"MFMnemonic.Tools", "T"}};
}
