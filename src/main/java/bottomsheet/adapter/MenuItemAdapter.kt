/*
 * Binds a fixed list of menu items to RecyclerView rows, each inflated from a single given layout.
 * Each row shows the item's title and, when allowed, its icon. A new click listener that wraps
 * this adapter and the item is attached on every bind.
 */
package bottomsheet.adapter

import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import bottomsheet.R

class MenuItemAdapter(
  val menuItems: List<MenuItem>,
  val itemClickListener: MenuItem.OnMenuItemClickListener,
  @LayoutRes val itemLayoutRes: Int,
  val showIcons: Boolean) : RecyclerView.Adapter<MenuItemAdapter.ViewHolder>() {

  override fun getItemCount(): Int {
    return menuItems.size
  }

  /**
   * Visibility is set on every path because recycled holders keep the state from their previous
   * item.
   */
  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val menuItem = menuItems[position]
    // The icon appears only when showIcons is true and the item has an icon.
    if (showIcons) {
      if (menuItem.icon == null) {
        holder.iconView.visibility = View.GONE
      } else {
        holder.iconView.visibility = View.VISIBLE
      }
    } else {
      holder.iconView.visibility = View.GONE
    }
    holder.iconView.setImageDrawable(menuItem.icon)
    holder.titleView.text = menuItem.title
    // A recycled row's listener is replaced, so clicks always go to the currently bound item.
    holder.itemView.setOnClickListener(MenuItemClickListener(this, menuItem))
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    // Passing parent with attachToRoot false gives the row the parent's layout params without
    // adding it to the parent.
    val itemView = inflater.inflate(itemLayoutRes, parent, false)
    return ViewHolder(itemView)
  }

  /**
   * Looks up the views once per holder; the item layout must contain image_icon and text_title, or
   * the casts throw.
   */
  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val iconView: ImageView = itemView.findViewById<View>(R.id.image_icon) as ImageView
    val titleView: TextView = itemView.findViewById<View>(R.id.text_title) as TextView
  }
}
