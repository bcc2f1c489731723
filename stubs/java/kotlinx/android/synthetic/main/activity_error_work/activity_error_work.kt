// Stand-in for the synthetic view properties of the retired kotlin-android-extensions plugin, layout activity_error_work.
package kotlinx.android.synthetic.main.activity_error_work

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.renrator.ky.android.R

val Activity.vp: ViewPager get() = findViewById(R.id.vp)
val Activity.tablayout: SlidingTabLayout get() = findViewById(R.id.tablayout)
