/*
 * Shows the font size screen: on creation it reports an event through sendLotame, inflates the
 * data-bound layout, attaches a FontSizeActivityViewModel and calls its initLayout, and on each
 * resume it reports the current screen.
 */
package com.syleren.bh.activity

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.syleren.bh.R
import com.syleren.bh.databinding.ActivityFontSizeBinding
import com.syleren.bh.viewmodel.FontSizeActivityViewModel

class FontSizeActivity : BaseActivity() {
    companion object {}

    lateinit var binding: ActivityFontSizeBinding

    public override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        val event = resources.getString(R.string.eventLotame)
        val activity = resources.getString(R.string.fontSizeActivity)
        sendLotame(event, activity)

        binding = DataBindingUtil.setContentView(this,R.layout.activity_font_size)
        // The view model must be attached before initLayout runs, because that call goes through
        // binding.viewModel.
        binding.viewModel = FontSizeActivityViewModel(this)
        binding.viewModel!!.initLayout()
    }

    public override fun onResume() {
        super.onResume()
        sendCurrentScreen("FontSize", "FontSize")
    }
}
