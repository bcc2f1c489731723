/*
 * Label and content pair with a mutable flag marking whether it is selected.
 */
package com.renrator.ky.android.bean

data class Item(val label: String, val content: String, var isSelected: Boolean)
