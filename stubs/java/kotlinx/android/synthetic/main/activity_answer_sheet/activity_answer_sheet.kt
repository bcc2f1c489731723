// Stand-in for the synthetic view properties of the retired kotlin-android-extensions plugin, layout activity_answer_sheet.
package kotlinx.android.synthetic.main.activity_answer_sheet

import android.app.Activity
import android.view.View
import android.widget.GridView
import com.renrator.ky.android.R

val Activity.bt_confirm: View get() = findViewById(R.id.bt_confirm)
val Activity.gridview: GridView get() = findViewById(R.id.gridview)
val Activity.gridview2: GridView get() = findViewById(R.id.gridview2)
