/*
 * The dialog is dismissed even when the menu's listener reports the click as unhandled, and that
 * boolean is returned unchanged.
 */
package bottomsheet

import android.view.MenuItem
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Hands a chosen item to the menu's item click listener, then closes the sheet.
 */
class MenuItemClickHandler(
  val bottomSheetMenu: BottomSheetMenu,
  val dialog: BottomSheetDialog) : MenuItem.OnMenuItemClickListener {

  override fun onMenuItemClick(item: MenuItem): Boolean {
    val handled = bottomSheetMenu.itemClickListener.onMenuItemClick(item)
    dialog.dismiss()
    return handled
  }
}
