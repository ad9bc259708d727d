/*
 * Multi-type list item with an itemType fixed at construction and settable pos and itemId;
 * toString prints itemId==itemType.
 */
package com.kc.wifi.superflash.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class FinishBean(override val itemType: Int) : MultiItemEntity {
    var pos: String? = null
    var itemId: Int? = null

    override fun toString(): String {
        return "$itemId==$itemType"
    }


}
