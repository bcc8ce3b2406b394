/*
 * Shows an organiser's profile in two passes: basic data from the launching intent is drawn at
 * once, then the full Organiser from the view model overwrites it. The layout must be set before
 * any binding, because the synthetic view references need it. Each emission re-runs bindData,
 * which refills the same views and adds the description.
 */
package com.cyveren.app.Views.Profile

import android.os.Bundle

import androidx.lifecycle.Observer

import com.google.android.material.tabs.TabLayout
import com.cyveren.app.R
import com.cyveren.app.Models.IOrganiserBasic
import com.cyveren.app.Models.Organiser
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.Views.BaseActivity

import kotlinx.android.synthetic.main.organizer_profile_details.*

class OrganiserProfileActivity : BaseActivity<Organiser>() {
    lateinit var organiserBasicData: IOrganiserBasic
    var organiserId = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.organizer_profile_details)
        setSupportActionBar(org_toolbar)
        supportActionBar!!.title = ""
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // A missing "id" extra yields 0, which is still passed to getViewModel.
        organiserId = intent.getIntExtra("id",0)
        // The caller must supply "obasic"; without it the non-null cast throws.
        organiserBasicData = intent.getSerializableExtra("obasic") as IOrganiserBasic
        this.bindBasicData(organiserBasicData)
        vm = getViewModel(organiserId)
        vm.liveModel.observe(this, Observer<Organiser> {
            this.model = it!!
            this@OrganiserProfileActivity.bindData()
        })

    }
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    fun addAdapters() {
        lyt_viewer.adapter = OrganiserProfilePageAdapter(supportFragmentManager)
        // Listeners go both ways, so swiping moves the tab indicator and tapping a tab moves the
        // pager.
        lyt_viewer.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(lyt_org_tab))
        lyt_org_tab.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(lyt_viewer))
    }


    private fun bindBasicData(data:IOrganiserBasic){
        loadImage(img_org_cover_pic,data.cover)
        loadImage(img_org_profile_pic,data.dp.big)
        txt_org_name.text = data.name
        // Requires a non-null location; null throws here.
        txt_org_location.text = data.location!!.address
    }

    fun bindData(){
        loadImage(img_org_cover_pic,model.cover)
        loadImage(img_org_profile_pic,model.dp.big)
        txt_org_name.text = model.name
        txt_org_location.text = model.location!!.address
        txt_org_description.text = model.description
    }
}
