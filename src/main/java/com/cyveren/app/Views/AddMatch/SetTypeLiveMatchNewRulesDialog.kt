/*
 * Collects the rules for a new set-based match (number of sets, winning points and serves per
 * side) and the side that serves first. On submit it turns them into a JSON string and passes it
 * to the JavaScript function submitNewMatchRules in the host activity's V8 page. The JSON that
 * comes back is parsed into a SetTypeLiveMatchView and emitted on the activity's emitter before
 * the dialog closes. The host must be a SetTypeScorerActivity, and the arguments must hold a
 * serialized "model" with at least two sides.
 */
package com.cyveren.app.Views.AddMatch

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.RulesInfo
import com.cyveren.app.Models.SetRules
import com.cyveren.app.Models.SetTypeLiveMatchView
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.R

import kotlinx.coroutines.runBlocking

class SetTypeLiveMatchNewRulesDialog : AppCompatDialogFragment()
{
    private lateinit var noOfSetsET : EditText
    private lateinit var winPointsET : EditText
    private lateinit var servesPerSideET : EditText

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activityD = activity!!
        //get custom layout view
        val builder = AlertDialog.Builder(activityD)
        val inflater2 = activity!!.layoutInflater
        val rulesView  = inflater2.inflate(R.layout.set_type_live_new_match_dialog, null)
        // Provides the two side names for the radio buttons and the side ids used for the toss; a
        // missing "model" argument throws here.
        val view = arguments!!.getSerializable("model") as SetTypeLiveMatchView
        builder.setView(rulesView)
        val noSetsRulesDialog = builder.create()

        noOfSetsET = rulesView.findViewById(R.id.no_of_sets)
        winPointsET = rulesView.findViewById(R.id.win_points)
        servesPerSideET = rulesView.findViewById(R.id.serves_per_side)

        val firstServeLeft = rulesView.findViewById<RadioButton>(R.id.first_serve_left)
        firstServeLeft.text = view.sides!![0].name

        val firstServeRight = rulesView.findViewById<RadioButton>(R.id.first_serve_right)
        firstServeRight.text = view.sides[1].name

        val btnCancel = rulesView.findViewById<ImageButton>(R.id.btn_cancel)
        // Cancelling finishes the whole scorer activity rather than only closing the dialog.
        btnCancel.setOnClickListener{
            (activity as SetTypeScorerActivity).finish()
        }

        val btnSubmit = rulesView.findViewById<Button>(R.id.btn_submit)
        btnSubmit.setOnClickListener{
                // Only the first empty field gets an error on each click, and the dialog stays
                // open until all three are filled.
                if(noOfSetsET.text.trim().length == 0)
                {
                    noOfSetsET.error = "#Sets required"
                }else if(winPointsET.text.toString().trim().length == 0)
                {
                    winPointsET.error = "Win points required"
                }else if(servesPerSideET.text.toString().trim().length == 0)
                {
                    servesPerSideET.error = "Serves per side required"
                }else
                {
                    val noOfSets = noOfSetsET.text.toString().trim().toInt()
                    val winPoints = winPointsET.text.toString().trim().toInt()
                    val servePerSide = servesPerSideET.text.toString().trim().toInt()

                    val rulesGroup = rulesView.findViewById<RadioGroup>(R.id.radio_group_first_serve)
                    // If no radio button is checked, checkedRadioButtonId is -1, so the right-hand
                    // side's id is used as the toss.
                    val toss = if(rulesGroup.checkedRadioButtonId == R.id.first_serve_left){
                        view.sides[0].id
                    }else{
                        view.sides[1].id
                    }

                    val rules = SetRules(noOfSets,winPoints,servePerSide)
                    val data = RulesInfo(rules,toss)

                    val jsVm = (activity as SetTypeScorerActivity).vm.jsVM
                    // runBlocking holds the calling thread until the JS dispatcher finishes, so
                    // the string the block returns is matchJSON.
                    val matchJSON = runBlocking(AndroidApplication.JS){

                        val arr = V8Array(AndroidApplication.jsRuntime)
                        // RulesInfo is none of these types, so the else branch runs and the rules
                        // go in as a single JSON string argument.
                        if(RulesInfo::class == Int::class || RulesInfo::class == Number::class || RulesInfo::class == String::class || RulesInfo::class == CharSequence::class || RulesInfo::class == Char::class) {
                            arr.push(data)
                        }else{
                            arr.push(JsonBuilder.instance.adapter(RulesInfo::class.java).toJson(data))
                        }

                    Log.v("execute function :","function Hitted")

                        try {
                            jsVm.jsPage.executeStringFunction(
                                "submitNewMatchRules",
                                arr
                            )
                        } finally {
                            // V8 handles hold native memory, so the array is released even when
                            // the JS call throws.
                            arr.release()
                        }
                    }
                    Log.v("execute function :","function result"+matchJSON)
                    // Parses the JS function's string result with the same JSON builder used to
                    // encode the rules.
                    val matchView = JsonBuilder.instance.adapter(SetTypeLiveMatchView::class.java).fromJson(matchJSON)
                    (activity as SetTypeScorerActivity).emitter.emit("bind-set-type-live-score-scorer-activity",matchView!!)
                    // The dialog is dismissed only after the new match view has been emitted.
                    noSetsRulesDialog.dismiss()
                }
        }


        return noSetsRulesDialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
