/*
 * Keeps JSON files in a json folder under the app's internal files directory, seeding them from
 * bundled assets. moveFile copies an asset there only when it creates the folder, and readFromFile
 * returns a file's text. writeToFile replaces a file and also copies its text to a file of the
 * same name at the root of internal storage. Failures are printed and then swallowed, so callers
 * see an empty string or no change.
 */
package com.syleren.bh.utils

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileOutputStream

object JsonFileHelper {

    private fun copyFile(context: Context, dir: String, fileName: String ) {
        try {
            context.assets.open(fileName).use { inputStream ->
                FileOutputStream(File(dir + fileName)).use { outputStream ->
                    inputStream.copyTo(outputStream, DEFAULT_BUFFER_SIZE)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    fun moveFile(context: Context, filename: String) {

        val dir = context.filesDir.path +"/json/"
        try {
            val jsonDir = File(dir)
            // If the folder already exists, seeding is treated as done, so the asset is not copied
            // again even when this particular file is missing.
            if (jsonDir.exists() == false) {
                Log.e("dir","dir not exist")
                jsonDir.mkdir()
                copyFile(context, dir, filename)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun readFromFile(context: Context, filename: String): String {
        val dir = context.filesDir.path +"/json/"
        try {
            val file = File(dir + filename)
            if (file.exists()) {
                return file.readText()
            } else {
                // An empty string is returned both for a missing file and after a read error.
                return ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun writeToFile(context: Context, filename: String, content: String) {
        val path = context.filesDir.path +"/json/" +filename
        try {
            val file = File(path)
            file.writeText(content)
            val txt =file.readText()

            context.openFileOutput(filename, Context.MODE_PRIVATE).use {
                it.write(txt.toByteArray())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
