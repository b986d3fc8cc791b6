/*
 * Turns a list of fragments into ViewPager2 pages. The list fixes how many pages there are and
 * their order, and each page is a new instance of the listed fragment's class, built through its
 * no-argument constructor.
 */
package ins.app.aalberts.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

// One page per fragment class of the activity's list, in its order: a new fragment for each call
class ViewPagerAdapter(activity: FragmentActivity, private val fragments: List<Fragment>) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = fragments.size
    override fun createFragment(position: Int): Fragment = fragments[position].javaClass.getDeclaredConstructor().newInstance()
}
