/*
 * Page entry pairing a drawable resource id and title with an optional, mutable list of Item
 * entries.
 */
package com.renrator.ky.android.bean

data class PageInfo(val drawableRes: Int, val title: String, var list: ArrayList<Item>?)
