/*
 * Shows per-over statistics for one player, either a bowler or a batsman, depending on an intent
 * extra. onCreate takes the shared view model from ShareModelData under "vm_for_bowler_overs", so
 * that entry must be stored before this screen starts. It then fills the header and calls one bind
 * method. Each bind method serializes an OverStatsInputInfo to JSON and runs a named function in
 * the JS runtime on the AndroidApplication.JS context, blocking the calling thread until it
 * finishes. It then parses the returned JSON string into the RecyclerView's adapter data.
 */
package com.cyveren.app.Views.Commons

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.R
import com.cyveren.app.Models.BatsmanInfo
import com.cyveren.app.Models.BatsmanStats
import com.cyveren.app.Models.BowlerStats
import com.cyveren.app.Models.FbMember
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.Utils.SpacingItemDecoration
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity
import com.squareup.moshi.Types
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.runBlocking

class BowlerAndBatsmanOverStatsActivity : BaseActivity<Any>() {
    /**
     * Exactly one of bowler or batsman is set in onCreate, depending on the role extra; the other
     * stays null.
     */
    var bowler: BowlerStats? = null
    var batsman: BatsmanStats? = null
    /**
     * Read from the intent before either bind method runs, because both pass it to the JS function
     * and the bowler adapter receives it too.
     */
    lateinit var inningsType: String

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.over_stats_activity)
        setSupportActionBar(findViewById<Toolbar>(R.id.stats_toolbar))
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        // The non-null assertion and cast throw if the shared entry is missing or is not an
        // AppViewModel.
        vm = ShareModelData.instance.getData("vm_for_bowler_overs")!! as AppViewModel<Any>

        // The cast to String throws if the extra is absent, because a null value cannot be cast to
        // a non-null String.
        val isBowler = intent.getSerializableExtra("isBowlerOrBatsMan") as String
        inningsType = intent.getSerializableExtra("inningsType") as String
        // Any value other than exactly "Bowler" takes the batsman branch.
        if (isBowler == "Bowler") {
            supportActionBar?.title = "Bowler Over Stats"
            val txt_name = findViewById<TextView>(R.id.txt_msg_title)
            txt_name.text = "BOWLER"

            this.bowler = intent.getSerializableExtra("bowler") as BowlerStats
            bindBowlersData()
        } else {
            supportActionBar?.title = "BatsMan Over Stats"
            val txt_name = findViewById<TextView>(R.id.txt_msg_title)
            txt_name.text = "BATSMAN"

            this.batsman = intent.getSerializableExtra("batsman") as BatsmanStats
            bindBatsmanData()
        }

    }

    fun bindBowlersData() {
        val dp = findViewById<CircleImageView>(R.id.img_dp)
        dp.loadImage(bowler!!.dp.small)

        val name = findViewById<TextView>(R.id.txt_name)
        name.text = bowler!!.name

        // Only the bowler field is given here; the batsman field keeps its default.
        val info = OverStatsInputInfo(bowler = FbMember(bowler!!.id, bowler!!.type), innings = inningsType)
        val jsVM = vm.jsVM

        // Calls the JS function with the input serialized as JSON and waits for its JSON result
        val result = runBlocking(AndroidApplication.JS) {
            // The V8Array is released in the finally block, so it is released even when the JS
            // call throws.
            val jsParams = V8Array(AndroidApplication.jsRuntime)
            jsParams.push(JsonBuilder.instance.adapter(OverStatsInputInfo::class.java).toJson(info))
            Log.v("execute function :", "function Hitted")
            try {
                jsVM.jsPage.executeStringFunction("getBowlerBowledOvers", jsParams)
            } finally {
                jsParams.release()
            }
        }
        Log.v("execute function :", "function result$result")

        // javaObjectType gives java.lang.Integer, the boxed type needed as a generic list element,
        // so a result of "[1,3,5]" becomes a list of 1, 3 and 5.
        val listType: ParameterizedType = Types.newParameterizedType(List::class.java, Int::class.javaObjectType)
        // The assertion throws if the JS function returns JSON null.
        val oversList: List<Int> = JsonBuilder.instance.adapter<List<Int>>(listType).fromJson(result)!!

        val list_overs = findViewById<RecyclerView>(R.id.list_overs)
        list_overs.adapter = BowlerOversAdapter(oversList, inningsType)
        list_overs.layoutManager = LinearLayoutManager(this@BowlerAndBatsmanOverStatsActivity, RecyclerView.VERTICAL, false)
        // Each call adds another decoration, so this method is meant to run once per created
        // activity.
        list_overs.addItemDecoration(SpacingItemDecoration(8, SpacingItemDecoration.vertical))

    }

    fun bindBatsmanData() {
        val dp = findViewById<CircleImageView>(R.id.img_dp)
        dp.loadImage(batsman!!.dp.small)

        val name = findViewById<TextView>(R.id.txt_name)
        name.text = batsman!!.name

        val info = OverStatsInputInfo(batsman = FbMember(batsman!!.id, batsman!!.type), innings = inningsType)
        val jsVM = vm.jsVM

        // Calls the JS function with the input serialized as JSON and waits for its JSON result
        val result = runBlocking(AndroidApplication.JS) {
            val jsParams = V8Array(AndroidApplication.jsRuntime)
            jsParams.push(JsonBuilder.instance.adapter(OverStatsInputInfo::class.java).toJson(info))
            Log.v("execute function :", "function Hitted")
            try {
                jsVM.jsPage.executeStringFunction("getBatsmanStats", jsParams)
            } finally {
                jsParams.release()
            }
        }
        Log.v("execute function :", "function result$result")

        // Unlike the bowler path, the whole result is one BatsmanInfo object, and the adapter
        // receives it as-is.
        val bo: BatsmanInfo = JsonBuilder.instance.adapter(BatsmanInfo::class.java).fromJson(result)!!

        val list_overs = findViewById<RecyclerView>(R.id.list_overs)
        list_overs.adapter = BatsmanOversAdapter(bo)
        list_overs.layoutManager = LinearLayoutManager(this@BowlerAndBatsmanOverStatsActivity, RecyclerView.VERTICAL, false)

        list_overs.addItemDecoration(SpacingItemDecoration(8, SpacingItemDecoration.vertical))

    }

    override fun onSupportNavigateUp(): Boolean {
        // The back press finishes the screen, and then the default result from super is returned.
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
