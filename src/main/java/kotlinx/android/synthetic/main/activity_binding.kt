/*
 * Extension properties that fetch the binding screen's views from the receiving Activity by id,
 * calling findViewById again on every read. Names such as tvSchool and btnSubmit also exist in
 * other packages here, so the import decides which layout's property a call site gets.
 */
package kotlinx.android.synthetic.main.activity_binding

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.evmerix.dingding.edu.R

val Activity.tvIgnore: TextView get() = findViewById(R.id.tvIgnore)
val Activity.ivRightArrow: ImageView get() = findViewById(R.id.ivRightArrow)
val Activity.editName: EditText get() = findViewById(R.id.editName)
val Activity.editSchool: EditText get() = findViewById(R.id.editSchool)
val Activity.editGrade: EditText get() = findViewById(R.id.editGrade)
val Activity.editClass: EditText get() = findViewById(R.id.editClass)
val Activity.editECard: EditText get() = findViewById(R.id.editECard)
val Activity.btnSubmit: Button get() = findViewById(R.id.btnSubmit)
val Activity.tvAge: TextView get() = findViewById(R.id.tvAge)
val Activity.tvSchool: TextView get() = findViewById(R.id.tvSchool)
/**
 * Typed as plain View, so callers get only View methods unless they cast.
 */
val Activity.viewSchool: View get() = findViewById(R.id.viewSchool)
