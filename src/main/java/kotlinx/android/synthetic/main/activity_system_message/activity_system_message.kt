/*
 * Extension properties giving the system message screen's list and pull-to-refresh layout from the
 * receiving Activity by id, looked up on each read.
 */
package kotlinx.android.synthetic.main.activity_system_message

import android.app.Activity
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import cn.evmerix.dingding.edu.R

val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.swipeRefreshLayout: SwipeRefreshLayout get() = findViewById(R.id.swipeRefreshLayout)
