/*
 * Shows a sequence of quiz pages that the user swipes through in a SlidableLayout, with one
 * SlidableFragment for each visible page. A SimpleListQueue of PageInfo holds the pages and a
 * cursor. FragmentAdapter asks the queue for the current, next or previous page to decide whether
 * a slide is allowed and what to bind, and it moves the cursor once a slide finishes. Each
 * fragment draws its page's title and options when it becomes visible and writes the page number
 * into the activity header. initView fills the queue at both ends and then tells the layout to
 * refresh.
 */
package com.renrator.ky.android.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.contrarywind.SelectDialog
import com.renrator.ky.android.R
import com.renrator.ky.android.bean.Item
import com.renrator.ky.android.bean.PageInfo
import com.renrator.ky.android.widget.slideview.SimpleQueue
import com.yy.mobile.widget.SlidableLayout
import com.yy.mobile.widget.SlidableUI
import com.yy.mobile.widget.SlideDirection
import com.yy.mobile.widget.SlideFragmentAdapter

class SlidableActivity : BaseActivity() {

    /**
     * Connects the queue to SlidableLayout. Every query goes through getData, so each call also
     * overwrites the queue's current field as a side effect.
     */
    private class FragmentAdapter(
        private val data: SimpleQueue<PageInfo>, fm: FragmentManager
    ) : SlideFragmentAdapter(fm) {
        override fun onCreateFragment(context: Context): Fragment {
            return SlidableFragment()
        }

        override fun onBindFragment(fragment: Fragment, direction: SlideDirection) {
            // The non-null assertion assumes a page exists in this direction. If the queue returns
            // null here, a NullPointerException is thrown.
            super.onBindFragment(fragment, direction)
            (fragment as SlidableFragment).setCurrentData(getData(direction)!!)
        }

        /**
         * The queue returns null past either end of the list, so sliding before the first page or
         * after the last one is refused.
         */
        override fun canSlideTo(direction: SlideDirection): Boolean {
            return getData(direction) != null
        }

        /**
         * The cursor moves only after a slide completes. Any direction other than Next or Prev
         * leaves it unchanged.
         */
        override fun finishSlide(direction: SlideDirection) {
            if (SlideDirection.Next === direction) {
                data.moveToNext()
            } else if (SlideDirection.Prev === direction) {
                data.moveToPrev()
            }
        }

        /**
         * Maps Next to curIdx+1, Prev to curIdx-1 and any other direction to curIdx. For example,
         * with curIdx 2 in a five-page queue, Next gives index 3 and Prev gives index 1.
         */
        fun getData(direction: SlideDirection): PageInfo? {
            return if (SlideDirection.Next === direction) {
                data.next()
            } else if (SlideDirection.Prev === direction) {
                data.prev()
            } else data.current()
        }
    }

    /**
     * Page showing a single question and its options.
     */
    class SlidableFragment : Fragment(), SlidableUI {
        /**
         * Assigned in onCreateView. startVisible reads it, so calling startVisible before the view
         * exists throws UninitializedPropertyAccessException.
         */
        lateinit var viewGroup: ViewGroup

        private var currentInfo: PageInfo? = null
        override fun onCreateView(

            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
        ): View? {
            viewGroup = inflater.inflate(R.layout.page_main_content, null, false) as ViewGroup

            return viewGroup
        }

        /**
         * Keeps a reference to the given PageInfo. When the page has no options yet, it attaches
         * four placeholder options with the second one preselected. Because the list is stored on
         * the PageInfo itself, later binds of the same page reuse it and keep the user's
         * selections.
         */
        fun setCurrentData(data: PageInfo) {
            currentInfo = data
            if (data.list == null) {
                val list: ArrayList<Item> = ArrayList()
                list.add(Item("A", "巴勒斯坦问题", false))
                list.add(Item("B", "巴勒斯坦问题", true))
                list.add(Item("C", "巴勒斯坦问题", false))
                list.add(Item("D", "巴勒斯坦问题", false))

                currentInfo!!.list = list

            }
        }

        /**
         * Rebuilds the option rows from scratch each time. Clearing containerOne first stops rows
         * from piling up when the fragment is shown again.
         */
        override fun startVisible(direction: SlideDirection) {
            viewGroup.findViewById<LinearLayout>(R.id.containerOne).removeAllViews()


            currentInfo?.apply {
                view!!.findViewById<TextView>(R.id.contentOne).apply {
                    text = title
                }

                list?.apply {
                    // i advances once per loop pass, so this[i++] is always the same object as
                    // element.
                    var i = 0
                    for (element in this) {
                        val optionView = LayoutInflater.from(context)
                            .inflate(R.layout.slidable_item2, null, false)

                        val item: Item = this[i++]

                        // Both checkboxes mirror item.isSelected: one shows the label and the
                        // other shows the content text.
                        optionView.findViewById<CheckBox>(R.id.t1).apply {
                            this.text = item.label
                            this.isChecked = item.isSelected
                        }

                        optionView.findViewById<CheckBox>(R.id.t2).apply {
                            this.text = item.content
                            this.isChecked = item.isSelected
                        }

                        // A tap toggles the model first, then pushes the new state to both
                        // checkboxes so they stay in step.
                        optionView.setOnClickListener {
                            item.isSelected = !item.isSelected

                            optionView.findViewById<CheckBox>(R.id.t1).apply {
                                this.isChecked = item.isSelected
                            }

                            optionView.findViewById<CheckBox>(R.id.t2).apply {
                                this.isChecked = item.isSelected
                            }
                        }

                        viewGroup.findViewById<LinearLayout>(R.id.containerOne).addView(optionView)

                    }
                }
            }

            // Shows a one-based page number taken from dataList.current. That field holds the
            // index of whichever page the queue was last asked for, which is not necessarily
            // curIdx.
            activity.apply {
                if (this is SlidableActivity) {
                    findViewById<TextView>(R.id.mainT4).apply {
                        text = (dataList.current + 1).toString()
                    }
                }
            }

        }

        override fun completeVisible(direction: SlideDirection) {
        }

        override fun invisible(direction: SlideDirection) {
        }

        override fun preload(direction: SlideDirection) {
            super.preload(direction)
        }
    }

    /**
     * Every page here has a null option list, so each one receives placeholder options when it is
     * first bound.
     */
    private val fakeRemoteResource: List<PageInfo> =
        listOf(PageInfo(0, "第二次世界大战后，中东经历了长期和频繁的战争与冲突，是世界最动荡的地区，被称为“火药库”。" +
                "2016年11月29日，联合国举行“声援巴勒斯坦人民国际日”纪念大会，中国国家主席习近平向大会致贺电，表示中国作为联合国安理会常任理事国，愿同国际社会-道，为早日实现中东全面、公正、和平作出不懈努力。" +
                "中东问题的核心是(    )。",
                null)
            , PageInfo(
                0,
                "　第一个“必须”讲的是必须坚持中国共产党坚强领导，这一点是最为根本的。" +
                        "没有中国共产党的领导，就没有今天中华民族的一切。所以总书记在讲话中用了一个崭新的表述，" +
                        "没有中国共产党，就没有新中国，就没有中华民族伟大复兴。这对中国共产党既是崇高的肯定，又是更高的要求。"
                , null)
            , PageInfo(
                0,
                "　第四个“必须”，必须坚持和发展中国特色社会主义。中国的发展是因为走对了路，" +
                        "这条路走得好不好，走得对不对，中国人民最有发言权。我们不听那些所谓的教师爷颐指气使。" +
                        "100年来，我们深深认识到走自己的路是党的全部理论和实践的立足点，是我们的重要支点。"
                , null)
        )

    private val fakeRemoteResource2: List<PageInfo> =
        listOf(PageInfo(0, "第五个“必须”，必须加快国防和军队现代化。没有一流的军队，" +
                "就不可能保障中华民族伟大复兴，就不可能保卫中国社会这么多年发展所取得的成果，强大的国防是为了走和平发展道路。"
                , null)

            , PageInfo(
                0,
                "第七个“必须”，必须进行具有许多新的历史特点的伟大斗争。要发扬中国共产党敢于斗争的精神，" +
                        "实现中华民族的伟大复兴，建设更加美好的世界，绝不是轻轻松松、敲锣打鼓就能实现的，" +
                        "必须进行各种各样的斗争，要跟自身的不适应斗争，还要跟各种各样看得见和看不见的、可预见和不可预见的困难风险危机斗争。" +
                        "中国共产党有这样的决心、有这样的信心，我们更有这样的准备。"
                , null)
        )

    override fun initView(rootView: View) {
        super.initView(rootView)

        setTitle("开始答题", true)
        initListener()

        dataList.addLast(fakeRemoteResource)

        // The queue holds three pages at this point, so this shows "/3".
        findViewById<TextView>(R.id.mainT5).text = "/${dataList.size}"
        findViewById<SlidableLayout>(R.id.slidableLayout).apply {
            setAdapter(FragmentAdapter(dataList, supportFragmentManager))
        }


        // addFirst moves curIdx from 0 to 2. The visible page stays the first of
        // fakeRemoteResource, while two pages become reachable by sliding back.
        // notifyDataSetChanged then lets the layout pick up the change.
        dataList.addFirst(fakeRemoteResource2)
        findViewById<SlidableLayout>(R.id.slidableLayout).apply {
            notifyDataSetChanged()
        }

        // Refreshes the total, which now reads "/5".
        findViewById<TextView>(R.id.mainT5).text = "/${dataList.size}"
    }

    fun initListener() {
        findViewById<RadioGroup>(R.id.rg).apply {
            // Hides ll2One only when rb2 is checked. Any other checked id, including -1 after the
            // group is cleared, shows it.
            setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.rb2 -> {
                        this@SlidableActivity.findViewById<LinearLayout>(R.id.ll2One).visibility = View.GONE
                    }
                    else -> {
                        this@SlidableActivity.findViewById<LinearLayout>(R.id.ll2One).visibility = View.VISIBLE
                    }
                }
            }
        }


        findViewById<TextView>(R.id.bT7).setOnClickListener {
            startActivity(AnswerSheetActivity::class.java)
        }


        findViewById<LinearLayout>(R.id.mainT1Layout).setOnClickListener {
            bottomDialog()
        }

    }


    /**
     * Offers three question-type labels. Picking one writes its text into mainT1, and the
     * RadioGroup stays visible only for indices 0 and 1.
     */
    fun bottomDialog() {
        val list = listOf("单选题","多选题","材料题")
        SelectDialog<String>(mContext).setAdapter(list).setOnseletListener2(object :
            SelectDialog.OnseletListener2 {
            override fun onItemSelect(i: Int) {
                findViewById<TextView>(R.id.mainT1).text = "${list[i]}"

                if(i == 0 || i == 1){
                    findViewById<RadioGroup>(R.id.rg).visibility = View.VISIBLE
                }else{
                    findViewById<RadioGroup>(R.id.rg).visibility = View.GONE
                }

            }
        }).show()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_slidable
    }

    /**
     * Wraps a MutableList, exposing read-only List access by delegation. curIdx marks the shown
     * element and moves only through addFirst, moveToNext and moveToPrev.
     */
    protected open class SimpleListQueue<Element>(
        protected val actual: MutableList<Element> = mutableListOf()
    ) : SimpleQueue<Element>, List<Element> by actual {
        var curIdx: Int = 0
        /**
         * Records the index last requested by current, next or prev. It can differ from curIdx and
         * can lie outside the list.
         */
        var current: Int = 0
        override val size: Int
            get() = actual.size

        /**
         * Inserting at the front shifts every existing index by data.size, so curIdx advances by
         * the same amount to keep pointing at the same element. An empty list leaves it unchanged.
         */
        fun addFirst(data: List<Element>) {
            actual.addAll(0, data)
            curIdx += data.size
        }

        /**
         * Appending leaves existing indices unchanged, so curIdx stays where it is.
         */
        fun addLast(data: List<Element>) {
            actual.addAll(data)
        }

        /**
         * getOrNull returns null instead of throwing for an index outside the list. This is how an
         * empty queue or either edge is signalled to the adapter.
         */
        override fun current(): Element? {
            current = curIdx

            return actual.getOrNull(curIdx)
        }

        override fun next(): Element? {
            current = curIdx + 1
            return actual.getOrNull(curIdx + 1)
        }

        /**
         * There is no bounds check here. The cursor can pass either end if it is moved when no
         * neighbour exists.
         */
        override fun moveToNext() {
            curIdx += 1
        }

        override fun prev(): Element? {
            current = curIdx - 1
            return actual.getOrNull(curIdx - 1)
        }

        override fun moveToPrev() {
            curIdx -= 1
        }
    }


    /**
     * Shared by the adapter, which moves its cursor, and by the fragments, which read current for
     * the page number.
     */
    protected val dataList: SimpleListQueue<PageInfo> = SimpleListQueue<PageInfo>()

}
