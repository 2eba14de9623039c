/*
 * Supplies the default (base-locale) strings for the navigator and finder UI as key/value pairs
 * that java.util.ListResourceBundle looks up by key. Keys prefixed "FD" belong to the finder
 * dialog and "NV" to the navigator menus and toolbar. Each is split into buttons, labels, titles,
 * statuses, menu items, tooltips and mnemonics. Locale variants such as Resource_ja take this
 * bundle as their parent, so any key they lack resolves here.
 */
package oracle.repos.tools.dependency.manager.navigator.res;

import java.util.ListResourceBundle;

public class Resource extends ListResourceBundle {
  public Resource() {

  }

  /**
   * ListResourceBundle calls this to build its lookup table, and every instance returns the same
   * shared static array.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Each row is {key, value}, and row order does not matter because lookup goes by key. The
   * "Mnemonic" entries hold the single letter that the matching label or button underlines.
   */
  static final Object[][] contents = {
      {"FDButton.Stop", "Stop"},
      {"FDMnemonic.MatchCase", "M"},
      {"NVMenuItem.ShowUsedBy", "Show used by..."},
      {"NVToolTip.BuildDependencies", "Build dependencies for selection"},
      {"FDLabel.ObjectType", "Object Type:"},
      {"NVMnemonic.GoForward", "F"},
      {"FDTitle.Path", "Path"},
      {"NVMenuItem.BuildDependenciesContents", "Build dependencies for contents..."},
      {"FDButton.Close", "Close"},
      {"FDStatus.Stopping", "Stopping..."},
      {"NVMenuItem.GoForward", "Go Forward"},
      {"FDMnemonic.ObjectName", "N "},
      {"FDMnemonic.Stop", "S"},
      {"FDTitle.Type", "Type"},
      {"NVMenuItem.ShowDependencies", "Show dependencies..."},
      {"NVToolTip.GoBack", "Go back to last result"},
      {"NVMenuItem.GoBack", "Go Back"},
      {"FDLabel.ObjectName", "Object Name:"},
      {"FDButton.Find", "Find"},
      {"FDTitle.Main", "Dependency Manager Finder"},
      {"FDCheckBox.MatchCase", "Match Case (path always case sensitive)"},
      {"NVMnemonic.ShowDependencies", "S"},
      {"FDStatus.NumberOfObjectsFound", "Number of objects found:"},
      {"NVMenu.Navigator", "Navigator"},
      {"NVMnemonic.BuildDependencies", "B"},
      {"NVMenuItem.BuildDependencies", "Build dependencies..."},
      {"NVToolTip.BuildDependenciesContents", "Build dependencies for contents of selection"},
      {"NVMnemonic.GoBack", "G"},
      {"FDTitle.Name", "Name"},
      {"FDStatus.Searching", "Searching..."},
      {"NVToolTip.Find", "Find an object in the repository"},
      {"FDMnemonic.Find", "F"},
      {"NVMnemonic.Find", "F"},
      {"FDStatus.Ready", "Ready"},
      {"NVToolTip.GoForward", "Go forward to next result"},
      {"FDMnemonic.Close", "C"},
      {"NVMnemonic.BuildDependenciesContents", "l"},
      {"FDMenuItem.ShowDependencies", "Show Dependencies..."},
      {"NVMenuItem.Find", "Find..."},
      {"NVToolTip.ShowDependencies", "Show dependencies for selection"},
      {"FDMnemonic.ObjectType", "T"},
      {"NVState.0", "dependencies up to date"},
      {"NVState.1", "dependencies out of date"},
      {"NVState.2", "dependencies never built"}};
}
