/*
 * Builds and shows a bottom-sheet dialog that lists the items of a menu resource, in either a list
 * or a grid. Builder collects the settings, and show() copies them into a BottomSheetMenu, which
 * then receives the layout manager and adapter chosen during that call. Within show(), the title
 * is resolved first, then the content is placed in the dialog, and only after that are the top
 * margin adjusted and the RecyclerView filled. A MenuItemAdapter is built from the inflated menu
 * only when no adapter is present.
 */
package bottomsheet

import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.view.SupportMenuInflater
import androidx.appcompat.view.menu.MenuBuilder
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bottomsheet.adapter.MenuItemAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Holds one dialog's settings; layoutManager and adapter are mutable because show() fills them in
 * when they are null.
 */
class BottomSheetMenu(
  @StringRes var titleRes: Int,
  var title: String?,
  var menuRes: Int,
  var layoutManager: RecyclerView.LayoutManager?,
  var adapter: MenuItemAdapter?,
  var itemClickListener: MenuItem.OnMenuItemClickListener,
  var selectable: Boolean,
  var showIcons: Boolean) {

  companion object Factory {
    @JvmStatic
    fun createBuilder(context: Context): Builder {
      return Builder(context)
    }
  }

  class Builder(
    val context: Context) {
    /**
     * An empty or all-whitespace title hides the title view.
     */
    var title: String = ""
    var menuRes: Int = 0
    var layoutManager: RecyclerView.LayoutManager? = null
    var itemClickListener: MenuItem.OnMenuItemClickListener = NoOpItemClickListener
    var selectable: Boolean = true
    var showIcons: Boolean = true

    /**
     * A menuRes of 0 still shows the dialog, but the RecyclerView gets no adapter or layout
     * manager.
     */
    fun show() {
      val bottomSheetMenu = BottomSheetMenu(
        titleRes = 0,
        title = title,
        menuRes = menuRes,
        layoutManager = layoutManager,
        adapter = null,
        itemClickListener = itemClickListener,
        selectable = selectable,
        showIcons = showIcons)
      val view = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_horizontal_list, null)
      val titleTextView = view.findViewById<View>(R.id.text_title) as TextView
      // A string resource id takes precedence over the title string.
      when {
        bottomSheetMenu.titleRes > 0 -> {
          // we have a string resource, prefer that.
          titleTextView.setText(bottomSheetMenu.titleRes)
          titleTextView.visibility = View.VISIBLE
        }
        // The title view is shown only if the string has at least one character that is neither
        // whitespace nor a space char, so " Menu" is shown while "  " hides the view.
        bottomSheetMenu.title != null && bottomSheetMenu.title!!.any { (Character.isWhitespace(it) || Character.isSpaceChar(it)).not() } -> {
          // we have something resembling a title String.
          titleTextView.text = bottomSheetMenu.title
          titleTextView.visibility = View.VISIBLE
        }
        else -> {
          // we don't have a title.
          titleTextView.visibility = View.GONE
        }
      }

      val bottomSheetDialog = BottomSheetDialog(context)
      bottomSheetDialog.setContentView(view)

      // time to hack!
      // if the layoutManager is a grid layout manager
      // and the dialog has no title
      // then offset the top margin by 24dp.
      if (view.findViewById<View>(R.id.text_title).visibility != View.VISIBLE
          && bottomSheetMenu.layoutManager is GridLayoutManager) {
        val closeDialogMarginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        val twentyFourDpInPx = view.context.resources.displayMetrics.density * 24
        // Adding 0.5 before truncating rounds to the nearest pixel, so a density of 2.0 gives 48.5
        // and a margin of 48 px.
        closeDialogMarginLayoutParams.topMargin = (twentyFourDpInPx + 0.5).toInt()
        view.layoutParams = closeDialogMarginLayoutParams
      }

      val recyclerView = view.findViewById<View>(R.id.recycler_view) as RecyclerView
      if (bottomSheetMenu.menuRes > 0) {
        // inflate the menu and show.
        if (bottomSheetMenu.layoutManager == null) {
          bottomSheetMenu.layoutManager = LinearLayoutManager(
            recyclerView.context, LinearLayoutManager.VERTICAL, false)
        }
        val itemLayoutResId = when (bottomSheetMenu.layoutManager) {
          is GridLayoutManager -> R.layout.item_grid
          else -> R.layout.item_linear
        }
        if (bottomSheetMenu.adapter == null) {
          val menuBuilder = MenuBuilder(recyclerView.context)
          SupportMenuInflater(recyclerView.context).inflate(bottomSheetMenu.menuRes, menuBuilder)
          // The menu items are copied in their inflated order, from index 0 to size - 1.
          val menuItems: List<MenuItem> = (0 until menuBuilder.size()).map(menuBuilder::getItem)
          bottomSheetMenu.adapter = MenuItemAdapter(
            menuItems,
            MenuItemClickHandler(bottomSheetMenu, bottomSheetDialog), itemLayoutResId, bottomSheetMenu.showIcons)
        }
        recyclerView.adapter = bottomSheetMenu.adapter
        recyclerView.layoutManager = bottomSheetMenu.layoutManager
      }
      bottomSheetDialog.show()
    }

    @SuppressWarnings("MemberVisibilityCanBePrivate")
    object NoOpItemClickListener : MenuItem.OnMenuItemClickListener {
      /**
       * Returns false, which reports the click as not consumed.
       */
      override fun onMenuItemClick(item: MenuItem?): Boolean {
        return false
      }
    }
  }
}
