/*
 * Supplies the English display text for the dependency manager's main window, menus and dialogs as
 * a ListResourceBundle. Callers look up a key such as "MD.OK" through ResourceBundle and receive
 * its string.
 */
package oracle.repos.tools.dependency.manager.framework.res;

import java.util.ListResourceBundle;

public class Resource extends ListResourceBundle {
  /**
   * ResourceBundle.getBundle needs a public no-argument constructor to create the bundle by
   * reflection.
   */
  public Resource() {

  }

  /**
   * ListResourceBundle calls this on the first lookup and caches the pairs, so asking for a key
   * that is absent here throws MissingResourceException.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Each row pairs a key with its text. Keys beginning with MDMnemonic or MFMnemonic hold single
   * letters, and ForceSync1 and ForceSync2 form two halves of one message.
   */
  static final Object[][] contents = {
      {"DA.Action", "Action"},
      {"DA.Analyzing", "Analyzing"},
      {"DA.Cause", "Cause"},
      {"DA.ForceSync1", "File"},
      {"DA.ForceSync2", "is not checked in: it is synchronized with the file system before it is analyzed."},
      {"DA.UpToDate", "is up to date"},
      {"DT.AddTitle", "Add Dependency Type"},
      {"DT.EditTitle", "Edit Dependency Type"},
      {"DT.Subtype", "Subtype:"},
      {"DT.Type", "Type:"},
      {"GN.AddTitle", "Add Global Name Domain"},
      {"GN.EditTitle", "Edit Global Name Domain"},
      {"GN.Name", "Name:"},
      {"GN.NlsName", "Display name:"},
      {"GN.NlsPluralName", "Plural display name:"},
      {"MD.Add", "Add..."},
      {"MD.Cancel", "Cancel"},
      {"MD.Close", "Close"},
      {"MD.Delete", "Delete"},
      {"MD.DependencyTypes", "Dependency Types"},
      {"MD.Edit", "Edit..."},
      {"MD.Help", "Help"},
      {"MD.NameDomains", "Global Name Domains"},
      {"MD.OK", "OK"},
      {"MDMnemonic.Add", "A"},
      {"MDMnemonic.Close", "C"},
      {"MDMnemonic.Delete", "D"},
      {"MDMnemonic.Edit", "E"},
      {"MDMnemonic.Help", "H"},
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
