/*
 * Builds one onboarding slide from the fragment's "Slide" argument. Slides 2 and 3 swap in their
 * own image and two strings. Any other value, including a missing argument, keeps the layout's
 * default content.
 */
package com.cyveren.app.Views.Commons

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cyveren.app.R

class OnBoardingFragment : Fragment() {
    override fun   onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?{
      // This is null when no arguments bundle was set, and null matches neither check below, so
      // the layout's default slide is shown.
      val slide= arguments?.getInt("Slide")

        // Inflate the layout for this fragment
        val view=inflater.inflate(R.layout.fragment_on_boarding, container, false)
         if (slide==2){
             view.findViewById<ImageView>(R.id.img_view).setImageResource(R.drawable.onboarding2)
             view.findViewById<TextView>(R.id.txt_view).setText(R.string.Intro21)
             view.findViewById<TextView>(R.id.txt_view1).setText(R.string.Intro22)


         }
            if (slide==3){
                view.findViewById<ImageView>(R.id.img_view).setImageResource(R.drawable.onboarding3)
                view.findViewById<TextView>(R.id.txt_view).setText(R.string.Intro31)
                view.findViewById<TextView>(R.id.txt_view1).setText(R.string.Intro32)

            }
        // Applied after the slide checks, so every slide, including the default one, gets a white
        // background.
        view.setBackgroundColor(Color.parseColor("#FFFFFF"))
        return view
    }




}
