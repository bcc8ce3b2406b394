/*
 * Shows which weekdays a series repetition covers on seven day buttons. bindWeekDays pairs the
 * button ids mon through sun with indexes 0 to 6 of WeekDays.values(), so the enum's declaration
 * order decides which day each button stands for. bindOneDay gives each button a short label. For
 * daily or weekly repetitions, it then colours the button by whether that day's name appears in
 * the repetition's days. For any other type, only the label is set.
 */
package com.cyveren.app.Views.Commons

import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import com.cyveren.app.Models.ISeriesRepetition
import com.cyveren.app.Models.SeriesRepetitionDailyData
import com.cyveren.app.Models.SeriesRepetitionType
import com.cyveren.app.Models.SeriesRepetitionWeeklyData
import com.cyveren.app.Models.WeekDays
import com.cyveren.app.R
import com.cyveren.app.Utils.changeBackGroundColor

class WeekDayBinder(val repetition: ISeriesRepetition) {

    fun bindOneDay(btn: Button, index: Int) {
        // An index beyond the enum's size throws here.
        val dayName = WeekDays.values()[index].weekDayName
        // Thursday shows two letters, every other day one
        btn.setText(dayName.subSequence(0, if (dayName == WeekDays.THURSDAY.weekDayName) 2 else 1))
        // For other repetition types the colours are not touched, so the buttons keep whatever
        // colours they already had.
        if (repetition.type == SeriesRepetitionType.daily ||
            repetition.type == SeriesRepetitionType.weekly
        ) {

            // The data is cast to the class that matches the type, so data of any other class
            // throws a ClassCastException.
            val days = if (repetition.type == SeriesRepetitionType.daily) {
                (repetition.data as SeriesRepetitionDailyData).days
            }else {
                (repetition.data as SeriesRepetitionWeeklyData).days
            }
            // Days are matched by their weekDayName strings, not by enum value.
            if (days.contains(WeekDays.values()[index].weekDayName)) {
                changeBackGroundColor(btn, R.color.colorPrimary)
                btn.setTextColor(ContextCompat.getColor(btn.context, R.color.white))
            } else {
                changeBackGroundColor(btn, R.color.white)
                btn.setTextColor(ContextCompat.getColor(btn.context, R.color.dark_gray))
            }
        }
    }


    fun bindWeekDays(view: View) {
        bindOneDay(view.findViewById(R.id.mon), 0)
        bindOneDay(view.findViewById(R.id.tue), 1)
        bindOneDay(view.findViewById(R.id.wed), 2)
        bindOneDay(view.findViewById(R.id.thu), 3)
        bindOneDay(view.findViewById(R.id.fri), 4)
        bindOneDay(view.findViewById(R.id.sat), 5)
        bindOneDay(view.findViewById(R.id.sun), 6)

    }

}
