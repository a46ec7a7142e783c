/*
 * Turns a view click into a screen action: kind picks the action and the type that target is cast
 * to. Kinds 7, 15, 16 and any unlisted kind go back through the host activity. Kind 13 counts taps
 * on the about screen, 14 opens a detail screen for the tapped grid item, 17 runs target as a
 * Runnable and 18 submits registration. The router keeps no state of its own, so a click only
 * changes its target.
 */
package app.ads

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.calligraphy.ui.GridItemViewHolder
import com.norrofen.shufadaquan.about.AboutFragment
import com.norrofen.shufadaquan.base.BaseFragment
import com.norrofen.shufadaquan.lanrotia.LanrotiaSearchFragment
import com.norrofen.shufadaquan.buy.RegisterFragment
import com.norrofen.shufadaquan.common.BaseViewFragment
import com.norrofen.shufadaquan.favorite.FavoriteFragment
import com.norrofen.shufadaquan.shujia.ShujiaDetailFragment
import com.norrofen.shufadaquan.shujia.ShujiaSearchFragment
import com.norrofen.shufazidian.R
import config.AdConfig
import toast.Logger2

/**
 * kind selects both the action and the cast type of target, so a mismatched pair throws
 * ClassCastException on click. (Kinds 0 to 6 and 8 to 12, clicks inside merged SDK and library
 * views, were cut with that code.)
 */
class ClickRouter(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            7 -> (target as FavoriteFragment).requireActivity().onBackPressed()
            13 -> {
                val f = target as AboutFragment
                f.selectedIndex++
                if (f.selectedIndex >= 5) {
                    f.selectedIndex = 0
                    if (download.AdPolicy.isPurchased(f.requireContext())) Logger2.show(f.requireContext(), f.getString(R.string.already_purchased))
                    else f.navigateTo(RegisterFragment())
                }
            }
            14 -> {
                val vh = target as GridItemViewHolder
                // Clicks while the item has no adapter position are ignored.
                val position = vh.adapterPosition
                // The fragment is reached through the adapter's inflater, cast to AdConfig, whose
                // target must be a ShujiaSearchFragment. The position then indexes frag.items, so
                // that list must follow the adapter's order.
                if (position != RecyclerView.NO_POSITION) ((vh.adapter.inflater as AdConfig).target as ShujiaSearchFragment).let { frag ->
                    val shujia = frag.items.get(position) as java.io.Serializable
                    val detail = ShujiaDetailFragment()
                    // The item goes in under the key "shujiaInfo", and an item that is not
                    // Serializable fails the cast above.
                    Bundle().apply { putSerializable("shujiaInfo", shujia) }.let(detail::setArguments)
                    frag.navigateTo(detail)
                }
            }
            // Only this kind goes through the OnBackPressedDispatcher; the others call the
            // activity's onBackPressed directly.
            15 -> (target as BaseFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            16 -> (target as LanrotiaSearchFragment).requireActivity().onBackPressed()
            17 -> (target as Runnable).run()
            18 -> (target as RegisterFragment).let { it.submitRegistration(it.requireActivity()) }
            else -> (target as BaseViewFragment).requireActivity().onBackPressed()
        }
    }
}
