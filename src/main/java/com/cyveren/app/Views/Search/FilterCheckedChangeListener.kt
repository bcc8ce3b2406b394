/*
 * Shows or hides the nearby-distance seekbar layout in the search filter dialog, depending on
 * which radio button in the group is now checked.
 */
package com.cyveren.app.Views.Search

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.cyveren.app.R

class FilterCheckedChangeListener(private val dialogView : View) : RadioGroup.OnCheckedChangeListener{
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {

        val nameRadioButton : RadioButton = dialogView.findViewById(R.id.radio_name)

        // Checking by name hides the seekbar and checking by location shows it; any other id
        // leaves its visibility unchanged, including -1 when the group is cleared.
        if (nameRadioButton.id == checkedId){
            dialogView.findViewById<ConstraintLayout>(R.id.lyt_nearby_seekbar).visibility = View.INVISIBLE
        }
        else if (dialogView.findViewById<RadioButton>(R.id.radio_location).id == checkedId){
            dialogView.findViewById<ConstraintLayout>(R.id.lyt_nearby_seekbar).visibility = View.VISIBLE
        }

    }
}
