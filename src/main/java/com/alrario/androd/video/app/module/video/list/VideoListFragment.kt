/*
 * Shows the video list tab. initView connects a RecyclerView to VideoListAdapter and asks the view
 * model to query the list, while initData observes the view model's dataBeanList and switches
 * between the list and an empty-state tip. Because onResume calls initData again, the observer is
 * removed and added again on every resume.
 */
package com.alrario.androd.video.app.module.video.list

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrario.androd.common.base.BaseVMFragment
import com.alrario.androd.video.app.R

class VideoListFragment : BaseVMFragment<VideoListViewModel>() {

    /**
     * Created on first access, which happens in initView.
     */
    private val mAdapter by lazy {
        VideoListAdapter(instance)
    }

    override fun createViewModel(): VideoListViewModel {
        return ViewModelProvider(this).get(VideoListViewModel::class.java)
    }

    override fun getSetLayoutId() = R.layout.fragment_video_list

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recy)
        recyclerView.layoutManager = LinearLayoutManager(instance)
        recyclerView.adapter = mAdapter
        mViewModel.queryVideoBusinessList()
    }

    override fun initData() {
        super.initData()

        // Clearing first keeps a single observer for this owner, since initData runs again on
        // every resume and each call passes a new lambda that would otherwise add another
        // callback.
        mViewModel.dataBeanList.removeObservers(this)
        mViewModel.dataBeanList.observe(this, {
            // A null or empty list still replaces the adapter data, which clears the old rows, and
            // shows tv_tips in place of the list.
            if (it != null && it.size > 0) {
                mAdapter.setNewData(it)
                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.recy).visibility = View.VISIBLE
            } else {
                mAdapter.setNewData(it)
                requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.recy).visibility = View.GONE

            }
        })
    }

    override fun initListener() {
        super.initListener()
    }

    override fun onResume() {
        super.onResume()
        // Each resume replaces the observer; the new one receives the latest list once active and
        // reapplies it.
        initData()
    }

    companion object {
        @JvmStatic
        fun newInstance() = VideoListFragment()
    }
}
