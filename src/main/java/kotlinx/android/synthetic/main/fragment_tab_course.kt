/*
 * Extension properties on a support Fragment that find views inside its root view by id; view!!
 * throws when the fragment has no view, such as before onCreateView returns or after its view is
 * destroyed.
 */
package kotlinx.android.synthetic.main.fragment_tab_course

import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import cn.evmerix.dingding.edu.R

val Fragment.recyclerView: RecyclerView get() = view!!.findViewById(R.id.recyclerView)
val Fragment.swipeRefreshLayout: SwipeRefreshLayout get() = view!!.findViewById(R.id.swipeRefreshLayout)
