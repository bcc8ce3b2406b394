/*
 * A process-wide key-value store, reached through the shared instance, for handing objects and
 * lists around by string key; separate maps hold single values and lists, and a lookup with a null
 * key returns null.
 */
package com.cyveren.app.Utils

import java.util.HashMap

class ShareModelData {

    companion object {
        val instance: ShareModelData = ShareModelData()
    }

    val mapOfData = HashMap<String, Any>()
    val mapOfListData = HashMap<String, List<*>>()

    fun getData(uuid: String?): Any? {

        return if(uuid != null) {
            // Callers cast the value to the type they stored; a wrong type fails there.
            mapOfData[uuid]
        }else {
            null
        }
    }

    fun getListData(uuid: String?): List<*>? {

        return if(uuid != null) {
            val temp = mapOfListData[uuid]
            temp
        }else {
            null
        }
    }

    fun storeData(key:String,data:Any): Any? {
        // Returns the value previously stored under key, or null if there was none.
        return mapOfData.put(key,data)
    }

    fun storeListData(key:String,data:List<*>):List<*>? {
        return mapOfListData.put(key,data)
    }
}
