/*
 * Drives the font-size settings screen. The stored size from SecureDataUtils is the shared state,
 * and every control updates it together with the sizeTitle label, the sample text size, the seek
 * bar position and four tick-mark images. The context is cast to FontSizeActivity at each use, so
 * this only works when built with that activity and after its binding exists. initLayout must run
 * first so the seek bar listener is registered; the plus and minus handlers step the stored size
 * one level and then call setupSeekbarProgress, which moves the seek bar and so fires that
 * listener again.
 */
package com.syleren.bh.viewmodel

import android.content.Context
import android.view.View
import android.widget.SeekBar

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

import com.syleren.bh.R
import com.syleren.bh.activity.FontSizeActivity
import com.syleren.bh.core.Constants
import com.syleren.bh.utils.SecureDataUtils

class FontSizeActivityViewModel(val context: Context) : ViewModel() {

    /**
     * Starts empty and stays empty if no size has been stored yet, since setupSeekbarProgress only
     * sets it for a non-empty stored value.
     */
    var sizeTitle = ObservableField("")

    /**
     * Seek bar positions are compared with FontSize ordinals, so the bar's range must line up with
     * the enum order for every position to map to a size.
     */
    private fun initSeekbar() {
        (context as FontSizeActivity).binding.fontSizeSB.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Runs for user drags and for programmatic progress changes alike; fromUser is
            // ignored, so a progress change made by setupSeekbarProgress also saves that size
            // again.
            override fun onProgressChanged(seekBar: SeekBar, position: Int, fromUser: Boolean) {

                // Each matching branch persists the size, then updates the label and the sample
                // text; a position matching no ordinal saves nothing.
                if (position == Constants.FontSize.FONT_SMALL.ordinal) {
                    SecureDataUtils.saveFontSize(Constants.FontSize.FONT_SMALL.value)
                    sizeTitle.set(Constants.FontSize.FONT_SMALL.title)
                    (context as FontSizeActivity).binding.sampleTextTV.textSize = Constants.FontSize.FONT_SMALL.value.toFloat()
                } else if (position == Constants.FontSize.FONT_DEFAULT.ordinal) {
                    SecureDataUtils.saveFontSize(Constants.FontSize.FONT_DEFAULT.value)
                    sizeTitle.set(Constants.FontSize.FONT_DEFAULT.title)
                    (context as FontSizeActivity).binding.sampleTextTV.textSize = Constants.FontSize.FONT_DEFAULT.value.toFloat()
                } else if (position == Constants.FontSize.FONT_LARGE.ordinal) {
                    SecureDataUtils.saveFontSize(Constants.FontSize.FONT_LARGE.value)
                    sizeTitle.set(Constants.FontSize.FONT_LARGE.title)
                    (context as FontSizeActivity).binding.sampleTextTV.textSize = Constants.FontSize.FONT_LARGE.value.toFloat()
                } else if (position == Constants.FontSize.FONT_LARGEST.ordinal) {
                    SecureDataUtils.saveFontSize(Constants.FontSize.FONT_LARGEST.value)
                    sizeTitle.set(Constants.FontSize.FONT_LARGEST.title)
                    (context as FontSizeActivity).binding.sampleTextTV.textSize = Constants.FontSize.FONT_LARGEST.value.toFloat()
                }

                // Runs after the save above because it reads the stored value, not the position.
                changeTickmarkColor()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
    }

    fun initLayout() {
        // Registering the listener before setting progress routes the initial progress change
        // through onProgressChanged as well.
        initSeekbar()
        setupSeekbarProgress()
    }

    /**
     * Rebuilds the screen from storage: it resolves the stored value to a title and an ordinal,
     * moves the seek bar, then repaints the ticks.
     */
    private fun setupSeekbarProgress() {

        val size = SecureDataUtils.retrieveFontSize()
        var selectedSized = Constants.FontSize.FONT_DEFAULT.ordinal

        // With nothing stored, the title and seek bar are left untouched and only the tick repaint
        // runs, which itself does nothing for an empty value.
        if (size.isNotEmpty()){
            // Matching is by substring, tried in the order small, large, largest; any other
            // non-empty value keeps the default ordinal and gets the default title.
            if (size.contains(Constants.FontSize.FONT_SMALL.value)){
                sizeTitle.set(Constants.FontSize.FONT_SMALL.title)
                selectedSized = Constants.FontSize.FONT_SMALL.ordinal
            } else if (size.contains(Constants.FontSize.FONT_LARGE.value)){
                sizeTitle.set(Constants.FontSize.FONT_LARGE.title)
                selectedSized = Constants.FontSize.FONT_LARGE.ordinal
            } else if (size.contains(Constants.FontSize.FONT_LARGEST.value)){
                sizeTitle.set(Constants.FontSize.FONT_LARGEST.title)
                selectedSized = Constants.FontSize.FONT_LARGEST.ordinal
            } else {
                sizeTitle.set(Constants.FontSize.FONT_DEFAULT.title)
            }
            (context as FontSizeActivity).binding.fontSizeSB.progress = selectedSized
        }

        changeTickmarkColor()
    }

    /**
     * Lights one tick for small, two for default, three for large and four for largest, by exact
     * equality with the stored value; an empty or unmatched value leaves the images as they were.
     */
    fun changeTickmarkColor() {

        val size = SecureDataUtils.retrieveFontSize()
        if (size.isNotEmpty()) {
            if (size == Constants.FontSize.FONT_SMALL.value) {
                (context as FontSizeActivity).binding.tickmark1IV.setImageResource(R.mipmap.ellipse_red)
                (context as FontSizeActivity).binding.tickmark2IV.setImageResource(R.mipmap.ellipse_white)
                (context as FontSizeActivity).binding.tickmark3IV.setImageResource(R.mipmap.ellipse_white)
                (context as FontSizeActivity).binding.tickmark4IV.setImageResource(R.mipmap.ellipse_white)
            } else if (size == Constants.FontSize.FONT_DEFAULT.value) {
                (context as FontSizeActivity).binding.tickmark1IV.setImageResource(R.mipmap.ellipse_red)
                (context as FontSizeActivity).binding.tickmark2IV.setImageResource(R.mipmap.ellipse_red)
                (context as FontSizeActivity).binding.tickmark3IV.setImageResource(R.mipmap.ellipse_white)
                (context as FontSizeActivity).binding.tickmark4IV.setImageResource(R.mipmap.ellipse_white)
            } else if (size == Constants.FontSize.FONT_LARGE.value) {
                (context as FontSizeActivity).binding.tickmark1IV.setImageResource(R.mipmap.ellipse_red)
                (context as FontSizeActivity).binding.tickmark2IV.setImageResource(R.mipmap.ellipse_red)
                (context as FontSizeActivity).binding.tickmark3IV.setImageResource(R.mipmap.ellipse_red)
                (context as FontSizeActivity).binding.tickmark4IV.setImageResource(R.mipmap.ellipse_white)
            } else if (size == Constants.FontSize.FONT_LARGEST.value) {
                (context as FontSizeActivity).binding.tickmark1IV.setImageResource(R.mipmap.ellipse_red)
                (context as FontSizeActivity).binding.tickmark2IV.setImageResource(R.mipmap.ellipse_red)
                (context as FontSizeActivity).binding.tickmark3IV.setImageResource(R.mipmap.ellipse_red)
                (context as FontSizeActivity).binding.tickmark4IV.setImageResource(R.mipmap.ellipse_red)
            }
        }
    }

    /**
     * Only closes the screen; each change is saved as it happens, so there is nothing to commit
     * here.
     */
    fun nextClick(view: View) {
        (context as FontSizeActivity).finish()
    }

    /**
     * Steps small to default to large to largest; at largest, or with nothing stored, no size is
     * saved.
     */
    fun increaseTextSizeClick(view: View) {
        val size = SecureDataUtils.retrieveFontSize()
        if (size.isNotEmpty()) {
            if (size == Constants.FontSize.FONT_SMALL.value) {
                SecureDataUtils.saveFontSize(Constants.FontSize.FONT_DEFAULT.value)
                sizeTitle.set(Constants.FontSize.FONT_DEFAULT.title)
                (context as FontSizeActivity).binding.sampleTextTV.textSize = Constants.FontSize.FONT_DEFAULT.value.toFloat()
            } else if (size == Constants.FontSize.FONT_DEFAULT.value) {
                SecureDataUtils.saveFontSize(Constants.FontSize.FONT_LARGE.value)
                sizeTitle.set(Constants.FontSize.FONT_LARGE.title)
                (context as FontSizeActivity).binding.sampleTextTV.textSize = Constants.FontSize.FONT_LARGE.value.toFloat()
            } else if (size == Constants.FontSize.FONT_LARGE.value) {
                SecureDataUtils.saveFontSize(Constants.FontSize.FONT_LARGEST.value)
                sizeTitle.set(Constants.FontSize.FONT_LARGEST.title)
                (context as FontSizeActivity).binding.sampleTextTV.textSize = Constants.FontSize.FONT_LARGEST.value.toFloat()

            } else if (size == Constants.FontSize.FONT_LARGEST.value) {
                // Already at the largest size
            }
        }
        // Called on every path; when the new ordinal differs from the bar's position, moving it
        // triggers onProgressChanged, which saves the same size again and repaints the ticks.
        setupSeekbarProgress()
    }

    /**
     * Mirror of increaseTextSizeClick, stepping down from largest towards small and doing nothing
     * at small or when nothing is stored.
     */
    fun reduceTextSizeClick(view: View) {
        val size = SecureDataUtils.retrieveFontSize()
        if (size.isNotEmpty()) {
            if (size == Constants.FontSize.FONT_LARGEST.value) {
                SecureDataUtils.saveFontSize(Constants.FontSize.FONT_LARGE.value)
                sizeTitle.set(Constants.FontSize.FONT_LARGE.title)
                (context as FontSizeActivity).binding.sampleTextTV.textSize = Constants.FontSize.FONT_LARGE.value.toFloat()
            } else if (size == Constants.FontSize.FONT_LARGE.value) {
                SecureDataUtils.saveFontSize(Constants.FontSize.FONT_DEFAULT.value)
                sizeTitle.set(Constants.FontSize.FONT_DEFAULT.title)
                (context as FontSizeActivity).binding.sampleTextTV.textSize = Constants.FontSize.FONT_DEFAULT.value.toFloat()
            } else if (size == Constants.FontSize.FONT_DEFAULT.value) {
                SecureDataUtils.saveFontSize(Constants.FontSize.FONT_SMALL.value)
                sizeTitle.set(Constants.FontSize.FONT_SMALL.title)
                (context as FontSizeActivity).binding.sampleTextTV.textSize = Constants.FontSize.FONT_SMALL.value.toFloat()
            } else if (size == Constants.FontSize.FONT_SMALL.value) {
                // Already at the smallest size
            }
        }
        // As above, resyncs the title, seek bar and ticks from the stored value.
        setupSeekbarProgress()
    }
}
