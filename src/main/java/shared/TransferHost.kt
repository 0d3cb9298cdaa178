/*
 * An SQLite helper whose new databases get one duplicatelog table with an autoincrement id, a path
 * and an insert time.
 */
package shared

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The duplicate-log database: table duplicatelog (path, insert_time). */
class TransferHost(context: Context?, name: String, factory: SQLiteDatabase.CursorFactory?, version: Int) :
    SQLiteOpenHelper(context, name, factory, version) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("create table if not exists duplicatelog (_id integer primary key autoincrement, path text, insert_time integer)")
    }

    /**
     * A version change leaves the table and its rows as they are.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
