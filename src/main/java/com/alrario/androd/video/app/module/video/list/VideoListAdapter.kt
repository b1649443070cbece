/*
 * Renders VideoBean entries as cards that show three labelled fields and a fixed hint, and passes
 * a debounced item click to a single listener. The owner sets the listener with setOnItemClick and
 * supplies rows through setNewData, which replaces the list, or setAddData, which appends to it;
 * both redraw the whole list.
 */
package com.alrario.androd.video.app.module.video.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrario.androd.video.app.R
import com.alrario.androd.video.app.model.VideoBean
import kotlin.properties.Delegates
import com.alrario.androd.common.R as CommonR

class VideoListAdapter(context: Context) : RecyclerView.Adapter<VideoListAdapter.VH>() {
    private var mListener: ((VideoBean) -> Unit)? = null

    private var mInflater: LayoutInflater by Delegates.notNull()

    /**
     * After setNewData this holds the caller's own list, so setAddData also appends to that
     * caller's list.
     */
    private var data = arrayListOf<VideoBean>()

    init {
        mInflater = LayoutInflater.from(context)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(mInflater.inflate(R.layout.adapter_video_list_item_view, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val dataBean = data[position]
        // Each row needs a non-null videoInfoList with at least three entries, shown in reverse
        // order: entry 2 on tv_order, entry 1 on tv_name and entry 0 on tv_type, each as "name:
        // value".
        val listItem = dataBean.videoInfoList
        holder.tvOrder.text = "${listItem!![2].name}: ${listItem[2].value}"
        holder.tvName.text = listItem[1].name + ": " + listItem[1].value
        holder.tvType.text = listItem[0].name + ": " + listItem[0].value
        holder.tvHint.text = "温馨提示:销售人员提交订单后，您可能会收到车贷审核人员发起的视频通话或者电话，请注意接受来电。"
        holder.itemView.setOnClickListener { v ->
            // Ignore clicks that come within one second of the previous accepted click
            val current = System.currentTimeMillis()
            val lastClickTime = v.getTag(CommonR.id.single_click_timestamp) as? Long ?: 0L
            // The same one-second guard as the other click handlers; the timestamp is kept on the
            // item view's tag, so it stays when a recycled view is bound to another row.
            if (current - lastClickTime > 1000L) {
                v.setTag(CommonR.id.single_click_timestamp, current)
                mListener?.invoke(dataBean)
            }
        }
    }

    fun setOnItemClick(mListener: (VideoBean) -> Unit) {
        this.mListener = mListener
    }

    fun setNewData(data: ArrayList<VideoBean>){
        this.data = data
        notifyDataSetChanged()
    }

    fun setAddData(data: List<VideoBean>) {
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvOrder: TextView = itemView.findViewById(R.id.tv_order)
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val tvType: TextView = itemView.findViewById(R.id.tv_type)
        val tvHint: TextView = itemView.findViewById(R.id.tv_hint)
    }
}
