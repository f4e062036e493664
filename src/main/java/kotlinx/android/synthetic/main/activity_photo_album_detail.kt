/*
 * Extension properties giving the album detail screen's toolbar, top image and list from the
 * receiving Activity by id, each looked up again when read.
 */
package kotlinx.android.synthetic.main.activity_photo_album_detail

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.ImageView
import cn.evmerix.dingding.edu.R

val Activity.coordinator_toolbar: Toolbar get() = findViewById(R.id.coordinator_toolbar)
val Activity.iv_top_bg: ImageView get() = findViewById(R.id.iv_top_bg)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
