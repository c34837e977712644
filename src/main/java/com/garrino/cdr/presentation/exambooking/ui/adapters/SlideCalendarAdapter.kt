/*
 * Pages through dates with ViewPager2 and builds one SlideCalendarFragment per date, passing its
 * position, the page count and the search location. Stable ids are offset by firstItemId, and
 * containsItem uses the same offset so ViewPager2 can tell which saved fragments still belong.
 */
package com.garrino.cdr.presentation.exambooking.ui.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.garrino.cdr.presentation.exambooking.ui.fragments.SlideCalendarFragment
import com.google.android.gms.maps.model.LatLng
import java.util.Date

class SlideCalendarAdapter(
    fragment: Fragment,
    private val researchLatLng: LatLng
) : FragmentStateAdapter(fragment) {
    private val dateList = ArrayList<Date>()
    /**
     * Id of the first page; setData moves it past the old pages, so none of them is reused.
     */
    private var firstItemId = 0L
    override fun createFragment(position: Int): Fragment =
        SlideCalendarFragment.newInstance(dateList[position], researchLatLng, position, dateList.size)

    override fun getItemCount(): Int = dateList.size

    override fun getItemId(position: Int): Long = firstItemId + position

    /**
     * With firstItemId 3 and five dates, ids 3 to 7 are contained. An old id such as 1 is not,
     * since 1 - 3 is negative.
     */
    override fun containsItem(itemId: Long): Boolean = itemId - firstItemId in 0 until dateList.size

    fun setData(sessionList: Collection<Date>) {
        firstItemId += dateList.size
        dateList.apply {
            clear()
            addAll(sessionList)
        }
        notifyDataSetChanged()
    }

}
