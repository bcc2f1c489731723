/*
 * Shows a paged list of the user's class goods, filtered by subject, along with a countdown of
 * days to the user's test date. initView wires up the subject chooser, the swipe refresh and the
 * load-more hook, and each of these resets or advances currentPage and then calls getData.
 * doBusiness starts the countdown and loads the first page. getData posts the page number, the
 * subject and a page size of 10, replaces the list on page 0 and appends on later pages, and then
 * uses the item count to show either the empty view or the list.
 */
package com.renrator.ky.android.fragment.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renrator.ky.android.App
import com.renrator.ky.android.R
import com.renrator.ky.android.activity.WebActivity
import com.renrator.ky.android.activity.XeWebActivity
import com.renrator.ky.android.adapter.MyClassAdapterNew
import com.renrator.ky.android.adapter.MyClassChooseAdapter
import com.renrator.ky.android.bean.MyClassBean
import com.renrator.ky.android.fragment.BaseFragment
import com.renrator.ky.android.http.httpcallback.DialogCallback
import com.renrator.ky.android.http.httpcallback.Http
import com.renrator.ky.android.util.CountDownTimerUtils
import com.renrator.ky.android.util.TimeUtil
import com.renrator.ky.android.util.TimeUtils
import okhttp3.Call
import org.json.JSONException
import org.json.JSONObject

class MyClassFragmentNew : BaseFragment() {
    /**
     * Zero-based page index sent to the server. A subject choice or a pull-to-refresh resets it to
     * 0, load-more raises it by one, and a failed later page lowers it again.
     */
    private var currentPage = 0
    var recyclerView: RecyclerView? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    var tvDay: TextView? = null
    var vEmpty: View? = null
    /**
     * Subject sent with every request. It starts as the first entry of types and is replaced by
     * whatever label the chooser reports.
     */
    var subjectName = "全部"
    /**
     * Labels shown in the four-column subject chooser, in display order.
     */
    val types = listOf(
        "全部",
        "政治",
        "英语",
        "数学",
        "专业课",
        "MBA",
        "经综",
        "计算机",
    )
    private val adapter = MyClassAdapterNew()

    override fun bindLayout(): Int {
        return R.layout.fragment_home_class
    }

    override fun widgetClick(v: View) {
    }

    /**
     * Only finds views and sets listeners. Nothing is loaded here, so doBusiness must run
     * afterwards for the list to fill.
     */
    override fun initView(view: View) {
        val rcShowChoose = view.findViewById<RecyclerView>(R.id.rcShowChoose)
        val tvChoose = view.findViewById<TextView>(R.id.tvChoose)
        val flChoose = view.findViewById<View>(R.id.flChoose)
        vEmpty = view.findViewById<View>(R.id.vEmpty)
        tvDay = view.findViewById<TextView>(R.id.tvDay)
        view.findViewById<View>(R.id.ivKefu).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://work.weixin.qq.com/kfid/YOUR_KF_ID")
            startActivity(intent)
        }
        refreshLayout = view.findViewById(R.id.refreshLayout)
        recyclerView = view.findViewById(R.id.recyclerView)
        // Four columns, so the eight subject labels fill two rows.
        rcShowChoose.layoutManager = GridLayoutManager(requireContext(), 4)
        val chooseAdapter = MyClassChooseAdapter(requireContext(), types)
        chooseAdapter.setOnItemClickListener(object : MyClassChooseAdapter.OnItemClickListener {
            override fun onClick(data: String?, position: Int) {
                tvChoose.text = data
                rcShowChoose.visibility = View.GONE
                flChoose.visibility = View.GONE
                // Closing the chooser restores the downward arrow. The same three steps repeat
                // when the backdrop is tapped.
                val icon = ContextCompat.getDrawable(requireContext(), R.drawable.icon_home_all_bottom)
                icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                tvChoose.setCompoundDrawables(null, null, icon, null)
                // A null label keeps the previous subject but still reloads page 0.
                if (data != null) {
                    subjectName = data
                }
                // Resetting the page before fetching makes getData replace the list rather than
                // append to it.
                currentPage = 0
                getData()
            }

        })
        rcShowChoose.adapter = chooseAdapter
        // Tapping the backdrop only closes the chooser. The subject and the list stay as they
        // were.
        flChoose.setOnClickListener {
            rcShowChoose.visibility = View.GONE
            flChoose.visibility = View.GONE
            val icon = ContextCompat.getDrawable(requireContext(), R.drawable.icon_home_all_bottom)
            icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
            tvChoose.setCompoundDrawables(null, null, icon, null)
        }
        tvChoose.setOnClickListener {
            // The icon is chosen from the state before the toggle: a hidden chooser is about to
            // open, so it gets the upward arrow.
            val icon = if (rcShowChoose.visibility == View.GONE) {
                ContextCompat.getDrawable(requireContext(), R.drawable.icon_home_all_top)
            } else ContextCompat.getDrawable(requireContext(), R.drawable.icon_home_all_bottom)
            icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
            tvChoose.setCompoundDrawables(null, null, icon, null)
            rcShowChoose.visibility =
                if (rcShowChoose.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            // This reads the chooser's visibility after the line above has set it, so the backdrop
            // follows the chooser's new state.
            flChoose.visibility =
                if (rcShowChoose.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        }
        recyclerView?.adapter = adapter
        adapter.setOnclickListener { bean ->
            val intent = if (bean?.goodsDetailUrl?.contains("xiaoeknow") == true) {
                Intent(activity, XeWebActivity::class.java).apply {
                    putExtra("xeTitle", bean.goodsName ?: "")
                    putExtra("xeUrl", bean.goodsDetailUrl ?: "")
                }
            } else {
                Intent(activity, WebActivity::class.java).apply {
                    putExtra("title", bean?.goodsName ?: "")
                    putExtra("url", bean?.goodsDetailUrl ?: "")
                }
            }
            startActivity(intent)
        }
        // The spinner is cleared at once, before any response arrives. getData's finally block
        // also clears it if it is still showing.
        refreshLayout?.setOnRefreshListener {
            currentPage = 0
            getData()
            refreshLayout?.isRefreshing = false
        }
        // The adapter calls this when the list nears its end, unless loadMoreEnd has been called
        // for the last page.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            currentPage += 1
            getData()
        }, recyclerView)
    }

    /**
     * Pads a date string to a full timestamp with a +0800 offset and counts down to it, writing
     * the first field of the formatted remaining time into tvDay every second. A 10-character date
     * gets " 00:00:00 +0800" appended. doBusiness passes the date plus " 00:00:00", which is 19
     * characters, so it only gets " +0800". Strings of 20 characters or more are used unchanged.
     */
    private fun testTime(endDate: String) {
        var endDate = endDate
        if (!TextUtils.isEmpty(endDate)) {
            if (endDate.length <= 10) {
                endDate += " 00:00:00 +0800"
            } else if (10 < endDate.length && endDate.length < 20) {
                endDate += " +0800"
            }
            val time: Long = TimeUtil.getTime(endDate)
            // The timer comes from a shared getter, so the previous countdown is cancelled before
            // the timer is reconfigured.
            CountDownTimerUtils.getCountDownTimer().cancel()
            CountDownTimerUtils.getCountDownTimer()
                .setMillisInFuture(time - System.currentTimeMillis())  //总时长
                .setCountDownInterval(1000)    //计时间隔
                .setTickDelegate(object : CountDownTimerUtils.TickDelegate {
                    override fun onTick(millisUntilFinished: Long) {
                        val list = TimeUtil.formatTime(millisUntilFinished)
                        tvDay?.text = list[0]

                    }

                })
                .setFinishDelegate(object : CountDownTimerUtils.FinishDelegate {
                    override fun onFinish() {

                    }

                })
                .start()                     //开始计时
        }
    }

    /**
     * The test date is compared at midnight: if that moment has passed, tvDay shows 0 and no timer
     * runs. An exception while reading the user or the date is printed, and getData is then
     * skipped too, because it sits inside the same try.
     */
    override fun doBusiness(mContext: Context) {
        try {
            val userInfo = App.getUserInfo()
            val testTime = userInfo.getTestTime()
            if (!TextUtils.isEmpty(testTime)) {
                val endDate = "$testTime 00:00:00"
                val endMillis = TimeUtils.string2Millis(endDate)
                if (TimeUtils.getNowMills() >= endMillis) {
                    tvDay?.text = "0"
                } else {
                    testTime(endDate)
                }
            }
            getData()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing when the user's mobileCode is empty. The page size of 10 is sent as count and
     * is also the threshold below which the adapter is told that no more pages exist.
     */
    private fun getData() {
        if (App.getUserInfo()?.mobileCode?.isEmpty() == true) return
        Http.okPost("5023")
            .addDatas("mobileCode", App.getUserInfo().mobileCode)
            .addDatas("currentPage", currentPage.toString() + "")
            .addDatas("subjectName", subjectName)
            .addDatas("count", "10")
            .build()
            .execute(object : DialogCallback(activity) {
                override fun onResponse(response: JSONObject) {
                    try {
                        val goodsList = response.getJSONArray("goodsList")
                        val list: List<MyClassBean> = Gson().fromJson(
                            goodsList.toString(),
                            object : TypeToken<List<MyClassBean?>?>() {}.type
                        )
                        // Page 0 replaces the adapter's data, and later pages are appended to it.
                        if (currentPage == 0) {
                            adapter.setNewData(list)
                        } else {
                            adapter.addData(list)
                        }
                        // A short page, for example 7 items, ends load-more. Exactly 10 items
                        // allows another request.
                        if (list.size < 10) {
                            adapter.loadMoreEnd()
                        } else {
                            adapter.loadMoreComplete()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } finally {
                        if (refreshLayout != null && refreshLayout!!.isRefreshing) {
                            refreshLayout!!.isRefreshing = false
                        }
                    }
                    // Runs after a success or a caught JSONException, so the empty view reflects
                    // whatever the adapter currently holds.
                    vEmpty?.visibility = if (adapter.itemCount > 0) View.GONE else View.VISIBLE
                    recyclerView?.visibility =
                        if (adapter.itemCount > 0) View.VISIBLE else View.GONE
                }

                override fun onError(call: Call) {
                    super.onError(call)
                    // A failed next page is asked for again on the next load-more.
                    if (currentPage > 0) {
                        // For example, a failed page 3 steps back to 2, so the next load-more asks
                        // for page 3 again. A failure on page 0 changes neither the page nor the
                        // load-more state.
                        currentPage -= 1
                        adapter.loadMoreFail()
                    }
                }
            })
    }

}
