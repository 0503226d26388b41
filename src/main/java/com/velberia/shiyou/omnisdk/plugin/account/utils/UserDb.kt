package com.velberia.shiyou.omnisdk.plugin.account.utils

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.velberia.shiyou.omnisdk.basic.ApplicationContextProvider
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.core.entity.User

/** The account plugin's users on this device (as JSON), and which of them is logged in. */
class UserDb(context: Context = ApplicationContextProvider.autoContext!!) :
    SQLiteOpenHelper(context, "omni_account.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE users (user_id TEXT PRIMARY KEY, user TEXT NOT NULL, logged_in INTEGER NOT NULL DEFAULT 0)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun clearLoggedInState() {
        writableDatabase.update("users", ContentValues().apply { put("logged_in", 0) }, "logged_in = ?", arrayOf("1"))
    }

    /** Saves the user as the logged-in one, replacing its earlier record; the saved user is returned. */
    fun saveOrUpdate(user: User): User {
        val values = ContentValues().apply {
            put("user_id", user.authUserId)
            put("user", user.toJson())
            put("logged_in", 1)
        }
        writableDatabase.insertWithOnConflict("users", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        return user
    }
}
