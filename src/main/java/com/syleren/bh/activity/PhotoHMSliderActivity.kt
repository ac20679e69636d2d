/*
 * Shows photos as a horizontal slider, one photo per page, opened at a given index. onCreate reads
 * a JSON string from CONVERTED_DATA and a start index from DATA_INDEX. Only when that string is
 * present and non-empty does it parse it and load the photo list from SecureDataUtils under the
 * key "ArrayList". The list goes into a RecyclerView with a horizontal layout and a snap helper,
 * which then scrolls to the start index.
 */
package com.syleren.bh.activity

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper

import butterknife.BindView
import butterknife.ButterKnife

import com.google.android.material.appbar.AppBarLayout
import com.syleren.bh.R
import com.syleren.bh.adapter.SliderHMAdapter
import com.syleren.bh.model.ImageResponse
import com.syleren.bh.utils.SecureDataUtils

import com.google.gson.Gson

class PhotoHMSliderActivity : AppCompatActivity() {

    companion object {
        /**
         * Intent extra keys; DATA_INDEX defaults to 0 when absent.
         */
        const val CONVERTED_DATA = "CONVERTED_DATA"
        const val DATA_INDEX = "DATA_INDEX"
    }

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.sliderMain)
    lateinit var sliderMain: RecyclerView

    @BindView(R.id.appbar)
    lateinit var appbar: AppBarLayout

    private val sAdapter = SliderHMAdapter()

    private var photoResponse: ImageResponse? = null
    private var photoIndex = 0
    lateinit var currentList: List<ImageResponse>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_slider)
        ButterKnife.bind(this, window.decorView)
        // Starts empty so the copy loop and the emptiness check below work when no data extra
        // arrives.
        currentList = emptyList()

        val converted_data = intent.getStringExtra(CONVERTED_DATA)
        photoIndex = intent.getIntExtra(DATA_INDEX, 0)

        // The stored list is read only in this branch; a missing or empty extra leaves the slider
        // with no items.
        if (converted_data != null && converted_data.isNotEmpty()) {
            photoResponse = Gson().fromJson(
                converted_data,
                ImageResponse::class.java
            )
            currentList = SecureDataUtils.getList("ArrayList")
        }

        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        // Copies the list into a new ArrayList, which is what is handed to the adapter.
        val data_list = ArrayList<ImageResponse>()
        for (model in currentList) {
            data_list.add(model)
        }


        // Makes each swipe settle on a single item, like pages.
        PagerSnapHelper().attachToRecyclerView(sliderMain)
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        sliderMain.layoutManager = layoutManager

        sliderMain.adapter = sAdapter
        // Scrolls only when there are items. For example, DATA_INDEX 3 opens on the fourth photo.
        if (data_list.isNotEmpty()) {
            sAdapter.addContent(data_list)
            sliderMain.scrollToPosition(photoIndex)
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up finishes the screen and returns true to mark the event as handled; other items go to
        // the superclass.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
