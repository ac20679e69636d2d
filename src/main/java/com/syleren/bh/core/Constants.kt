/*
 * Groups fixed values of the app; here that is the font-size choices.
 */
package com.syleren.bh.core

object Constants {

    /**
     * The text sizes in the seek bar's order. value is a whole number of sp as text (the stored font
     * size); title is what the size screen shows for it.
     */
    enum class FontSize(val value: String, val title: String) {
        /**
         * Each step adds 2 sp, from 14 up to 20.
         */
        FONT_SMALL("14", "Kecil"),
        FONT_DEFAULT("16", "Biasa"),
        FONT_LARGE("18", "Besar"),
        FONT_LARGEST("20", "Paling Besar")
    }
}
