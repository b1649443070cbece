/*
 * Robolectric tests of the video page in MainActivity. The list shows two business rows with a
 * hint, and an account with no businesses shows the tips view instead. Choosing the second tab
 * resumes TheRulesFragment and moves the pager to page 1.
 */
package com.alrario.androd.video.app

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alrario.androd.video.app.module.video.the_rules.TheRulesFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test

class VideoTest : MainTestBase() {

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun listShowsInfoEntriesOrTipsWhenEmpty() {
        val recy = startMain().findViewById<RecyclerView>(R.id.recy)
        // Rows come after a network reply on another thread, so waitFor runs the looper until both
        // are laid out.
        waitFor { recy.childCount == 2 }
        val rows = (0..1).map { recy.getChildAt(it) }.map { listOf(it.text(R.id.tv_order), it.text(R.id.tv_name), it.text(R.id.tv_type)) }
        assertEquals(listOf(
            listOf("订单编号: DD202601150001", "客户姓名: 张三", "业务类型: 车贷"),
            listOf("订单编号: DD202602030002", "客户姓名: 张三", "业务类型: 房贷")), rows)
        assertEquals("温馨提示:销售人员提交订单后，您可能会收到车贷审核人员发起的视频通话或者电话，请注意接受来电。", recy.getChildAt(0).text(R.id.tv_hint))
        closeMains()
        val empty = startMain("13800000003")
        waitFor { empty.findViewById<View>(R.id.tv_tips).visibility == View.VISIBLE }
        assertEquals(View.GONE, empty.findViewById<View>(R.id.recy).visibility)
    }

    @Test
    fun rulesTabShowsTheRules() {
        val main = startMain()
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("视频列表", "操作规范"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        tabs.getTabAt(1)!!.select()
        val video = main.supportFragmentManager.findFragmentByTag("video")!!
        // The page switch finishes only as the looper runs, so the test waits for the fragment to
        // resume.
        waitFor { video.childFragmentManager.fragments.any { it is TheRulesFragment && it.isResumed } }
        assertEquals(1, main.findViewById<ViewPager2>(R.id.viewpager).currentItem)
    }
}
