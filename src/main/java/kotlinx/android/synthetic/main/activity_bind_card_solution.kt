/*
 * Extension properties that look up the bind-card screen's views on the receiving Activity by id,
 * calling findViewById again on every read with no caching.
 */
package kotlinx.android.synthetic.main.activity_bind_card_solution

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import cn.evmerix.dingding.edu.R

val Activity.editCardSolution: EditText get() = findViewById(R.id.editCardSolution)
val Activity.btnBind: Button get() = findViewById(R.id.btnBind)
val Activity.tvHint: TextView get() = findViewById(R.id.tvHint)
val Activity.tvName: TextView get() = findViewById(R.id.tvName)
val Activity.tvSchool: TextView get() = findViewById(R.id.tvSchool)
val Activity.tvInfo: TextView get() = findViewById(R.id.tvInfo)
