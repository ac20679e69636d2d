/*
 * Interface that redeclares equals from Any for the types that implement it.
 */
package com.syleren.bh.utils

interface Equalable {

    override fun equals(other: Any?): Boolean

}
