package app.ads

import ads_mobile_sdk.et0
import ads_mobile_sdk.pu
import ads_mobile_sdk.rr1
import ads_mobile_sdk.z03
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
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
import com.vungle.ads.NativeAd
import listing.AdConfig
import util.Logger2

/**
 * kind selects both the action and the cast type of target, so a mismatched pair throws
 * ClassCastException on click.
 */
class ClickRouter(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> (target as et0).a(pu.CLOSE_BUTTON)
            1 -> (target as z03).g.set(true)
            2 -> (target as rr1).a(true)
            3 -> (target as j.f_2).dismiss()
            4 -> (target as b4.q_2).l()
            5 -> NativeAd.a(target as NativeAd, v)
            6 -> (target as b4.q_2).l()
            7 -> (target as FavoriteFragment).P().onBackPressed()
            8 -> {
                val holder = target as i8.c_2
                holder.i?.let {
                    val t = it.text
                    // Focus moves to the field only when the clicked view held it, and this
                    // happens before the text is cleared.
                    if (v.hasFocus()) holder.i.requestFocus()
                    t?.clear()
                    holder.p()
                }
            }
            9 -> (target as i8.i_2).t()
            10 -> {
                val holder = target as i8.u_2
                holder.f?.let {
                    // The cursor end is saved before the mask toggles so it can be restored
                    // afterwards; -1 means no selection and is skipped.
                    val pos = it.selectionEnd
                    holder.f.transformationMethod = if (holder.f?.transformationMethod is PasswordTransformationMethod) null
                        else PasswordTransformationMethod.getInstance()
                    if (pos >= 0) holder.f.setSelection(pos)
                    holder.p()
                }
            }
            11 -> com.vungle.ads.internal.ui.view.k.a(target as com.vungle.ads.internal.o1_2, v)
            12 -> com.vungle.ads.internal.ui.view.m_2.a(target as com.vungle.ads.internal.ui.view.m_2, v)
            13 -> {
                val f = target as AboutFragment
                // Clicks one to four only count, and the fifth resets the counter to 0 and then
                // acts.
                f.selectedIndex++
                if (f.selectedIndex >= 5) {
                    f.selectedIndex = 0
                    if (download.AdPolicy.isPurchased(f.d())) Logger2.show(f.d(), f.k(R.string.already_purchased))
                    else f.navigateTo(RegisterFragment())
                }
            }
            14 -> {
                val vh = target as GridItemViewHolder
                // -1 is RecyclerView.NO_POSITION, so clicks while the item has no adapter position
                // are ignored.
                val position = vh.adapterPosition
                if (position != -1) ((vh.adapter.listener as AdConfig).owner as ShujiaSearchFragment).let { frag ->
                    val shujia = frag.items.get(position)
                    val detail = ShujiaDetailFragment()
                    // The item travels to the detail fragment as a serializable argument under
                    // "shujiaInfo".
                    Bundle().apply { putSerializable("shujiaInfo", shujia) }.let(detail::U)
                    frag.navigateTo(detail)
                }
            }
            15 -> (target as BaseFragment).P().onBackPressedDispatcher.b()
            16 -> (target as LanrotiaSearchFragment).P().onBackPressed()
            // Kind 17 runs any Runnable target directly.
            17 -> (target as Runnable).run()
            18 -> (target as RegisterFragment).let { it.register(it.d()) }
            else -> (target as BaseViewFragment).P().onBackPressed()
        }
    }
}
