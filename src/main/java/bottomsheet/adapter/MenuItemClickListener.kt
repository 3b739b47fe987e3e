/*
 * Binds one sheet row's view to its menu item; the clicked view itself is ignored, and only the
 * bound item reaches the adapter's listener.
 */
package bottomsheet.adapter

import android.view.MenuItem
import android.view.View

/**
 * A click on a sheet row hands that row's menu item to the adapter's item click listener.
 */
class MenuItemClickListener(
  val adapter: MenuItemAdapter,
  val menuItem: MenuItem) : View.OnClickListener {

  override fun onClick(view: View) {
    adapter.itemClickListener.onMenuItemClick(menuItem)
  }
}
