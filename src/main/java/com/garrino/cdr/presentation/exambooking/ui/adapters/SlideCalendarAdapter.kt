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
     * Each page receives its date together with its own index and the total page count.
     */
    override fun createFragment(position: Int): Fragment =
        SlideCalendarFragment.newInstance(dateList[position], researchLatLng, position, dateList.size)

    override fun getItemCount(): Int = dateList.size

    /**
     * Pages follow the iteration order of the given collection. Existing pages are all replaced.
     */
    fun setData(sessionList: Collection<Date>) {
        dateList.apply {
            clear()
            addAll(sessionList)
        }
        notifyDataSetChanged()
    }

}
