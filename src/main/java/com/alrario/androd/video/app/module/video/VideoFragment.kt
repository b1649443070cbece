/*
 * Hosts a two-tab pager: a ViewPager2 takes its pages from a fixed list of fragment instances, and
 * a TabLayoutMediator labels each tab from the title at the same index, so the two lists must keep
 * the same length and order. The toolbar is set up for the immersive status bar before the pager
 * is built.
 */
package com.alrario.androd.video.app.module.video

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alrario.androd.common.base.BaseFragment
import com.alrario.androd.common.extension.immersionBar
import com.alrario.androd.video.app.R
import com.alrario.androd.video.app.module.video.list.VideoListFragment
import com.alrario.androd.video.app.module.video.the_rules.TheRulesFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class VideoFragment : BaseFragment() {

    /**
     * Matched by index with listFragment: title[i] labels the page built from listFragment[i].
     */
    private val title = listOf<String>("视频列表", "操作规范")

    private val listFragment = listOf<BaseFragment>(VideoListFragment.newInstance(), TheRulesFragment.newInstance())

    override fun getSetLayoutId() = R.layout.fragment_video

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolBar)
        toolbar.immersionBar(mActivity)


        val viewpager = requireView().findViewById<ViewPager2>(R.id.viewpager)
        // The adapter is tied to this fragment, so its pages follow this fragment's lifecycle; the
        // page count and positions come straight from listFragment.
        viewpager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return listFragment.size
            }

            override fun createFragment(position: Int): Fragment {
                return listFragment[position]
            }


        }
        // attach() has to come after the adapter is set, because the mediator builds its tabs from
        // the adapter's item count.
        TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.tab_layout),
            requireView().findViewById<ViewPager2>(R.id.viewpager),
            { tab, position ->
                tab.text = title[position]
            }
        ).attach()

    }

    companion object {
        @JvmStatic
        fun newInstance() = VideoFragment()
    }
}
