/*
 * Japanese overrides for the same navigator and finder keys, written as Unicode escapes so the
 * source stays ASCII. Its table has no NVState entries, so ResourceBundle falls back to the base
 * Resource bundle for those keys.
 */
package oracle.repos.tools.dependency.manager.navigator.res;

import java.util.ListResourceBundle;

public class Resource_ja extends ListResourceBundle {
  public Resource_ja() {
  }

  /**
   * Returns the shared static table, which ListResourceBundle reads to build its key lookup.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Each row pairs a base-bundle key with its Japanese value. Many values end in the mnemonic
   * letter in parentheses, for example "(S)" on the stop button. That letter matches the separate
   * "Mnemonic" key, so the underline still points at a visible character. FDTitle.Main keeps the
   * English text.
   */
  static final Object[][] contents = {
      {"FDButton.Stop", "\u505c\u6b62(S)"},
      {"FDMnemonic.MatchCase", "M"},
      {"NVMenuItem.ShowUsedBy", "\u4f7f\u7528\u8005\u3092\u8868\u793a..."},
      {"NVToolTip.BuildDependencies", "\u9078\u629e\u3059\u308b\u4f9d\u5b58\u6027\u3092\u69cb\u7bc9"},
      {"FDLabel.ObjectType", "\u30bf\u30a4\u30d7(T):"},
      {"NVMnemonic.GoForward", "F"},
      {"FDTitle.Path", "\u30d1\u30b9"},
      {"NVMenuItem.BuildDependenciesContents", "\u5185\u5bb9\u306b\u5bfe\u3059\u308b\u4f9d\u5b58\u6027\u3092\u69cb\u7bc9(L)..."},
      {"FDButton.Close", "\u9589\u3058\u308b(C)"},
      {"FDStatus.Stopping", "\u505c\u6b62\u3057\u307e\u3059..."},
      {"NVMenuItem.GoForward", "\u9032\u3080(F)"},
      {"FDMnemonic.ObjectName", "N "},
      {"FDMnemonic.Stop", "S"},
      {"FDTitle.Type", "\u30bf\u30a4\u30d7"},
      {"NVMenuItem.ShowDependencies", "\u4f9d\u5b58\u6027\u3092\u8868\u793a(S)..."},
      {"NVToolTip.GoBack", "\u6700\u5f8c\u306e\u7d50\u679c\u306b\u623b\u308b"},
      {"NVMenuItem.GoBack", "\u623b\u308b(G)"},
      {"FDLabel.ObjectName", "\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u540d(N):"},
      {"FDButton.Find", "\u691c\u7d22(F)"},
      {"FDTitle.Main", "Dependency Manager Finder"},
      {"FDCheckBox.MatchCase", "\u5927/\u5c0f\u6587\u5b57\u3092\u533a\u5225(\u30d1\u30b9\u306f\u5e38\u306b\u5927/\u5c0f\u6587\u5b57\u3092\u533a\u5225)(M)"},
      {"NVMnemonic.ShowDependencies", "S"},
      {"FDStatus.NumberOfObjectsFound", "\u898b\u3064\u304b\u3063\u305f\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u6570:"},
      {"NVMenu.Navigator", "\u30ca\u30d3\u30b2\u30fc\u30bf(N)"},
      {"NVMnemonic.BuildDependencies", "B"},
      {"NVMenuItem.BuildDependencies", "\u4f9d\u5b58\u6027\u306e\u69cb\u7bc9(B)..."},
      {"NVToolTip.BuildDependenciesContents", "\u9078\u629e\u306e\u5185\u5bb9\u306b\u5bfe\u3059\u308b\u4f9d\u5b58\u6027\u3092\u69cb\u7bc9"},
      {"NVMnemonic.GoBack", "G"},
      {"FDTitle.Name", "\u540d\u524d"},
      {"FDStatus.Searching", "\u691c\u7d22\u3057\u3066\u3044\u307e\u3059..."},
      {"NVToolTip.Find", "\u30ea\u30dd\u30b8\u30c8\u30ea\u5185\u306e\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u3092\u691c\u7d22"},
      {"FDMnemonic.Find", "F"},
      {"NVMnemonic.Find", "F"},
      {"FDStatus.Ready", "\u6e96\u5099OK"},
      {"NVToolTip.GoForward", "\u6b21\u306e\u7d50\u679c\u306b\u9032\u3080"},
      {"FDMnemonic.Close", "C"},
      {"NVMnemonic.BuildDependenciesContents", "l"},
      {"FDMenuItem.ShowDependencies", "\u4f9d\u5b58\u6027\u3092\u8868\u793a..."},
      {"NVMenuItem.Find", "\u691c\u7d22(F)..."},
      {"NVToolTip.ShowDependencies", "\u9078\u629e\u3059\u308b\u4f9d\u5b58\u6027\u3092\u8868\u793a"},
      {"FDMnemonic.ObjectType", "T"}};
}
