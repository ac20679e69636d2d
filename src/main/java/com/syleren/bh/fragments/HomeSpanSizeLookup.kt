/*
 * Gives every seventh position, starting at 0, both grid columns; all others take one.
 */
package com.syleren.bh.fragments

import androidx.recyclerview.widget.GridLayoutManager

class HomeSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {

     override fun getSpanSize(position: Int): Int {

         when ( position % 7 == 0 ) {
             true -> return 2
             false -> return 1
         }
     }
 }
