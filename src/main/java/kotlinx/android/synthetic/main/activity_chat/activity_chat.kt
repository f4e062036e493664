/*
 * Extension properties giving the chat screen's list, input box and send button from the receiving
 * Activity by id, looked up again on each read.
 */
package kotlinx.android.synthetic.main.activity_chat

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.EditText
import cn.evmerix.dingding.edu.R

val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.etContent: EditText get() = findViewById(R.id.etContent)
val Activity.btnSend: Button get() = findViewById(R.id.btnSend)
