/*
 * Stores and reads small SDK files: per-package marker files and a token file in shared external
 * storage, plus plain JSON files in the app's internal files directory. Paths come from pathRoot
 * and pathData, which choose a folder by the environment stored in PreferencesTrueID; getDirectory
 * then resolves that folder and creates it. Marker and token contents go through encrypt before
 * writing and through decrypt after reading, and both use the key built by getSecreteKey from
 * string resources. getFilesDirectory also prunes marker files whose names fail
 * UtilsSDK.launchApplication.
 */
package com.vellelia.truelifelogin.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.util.Base64
import com.vellelia.truelifelogin.R
import com.vellelia.truelifelogin.constants.SDKEnvironment
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.util.Arrays
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

class FileSDK {
    companion object {
        private val TAG = "${FileSDK::class.java.simpleName}"

        /**
         * Hashes the resource secret with the resource digest algorithm and forces the result to
         * exactly 24 bytes. A 32-byte digest keeps only its first 24 bytes; a 20-byte digest gets
         * four zero bytes appended.
         */
        private fun getSecreteKey(context: Context): SecretKey {
            val keySecret = context.getString(R.string.file_key_secret)
            val algMD = context.getString(R.string.file_key_alg_md)
            val algSecret = context.getString(R.string.file_key_alg_secret)
            val keyArray = MessageDigest.getInstance(algMD).digest(keySecret.toByteArray())
            val keyArrayFinal = Arrays.copyOf(keyArray, 24)
            return SecretKeySpec(keyArrayFinal, algSecret)
        }

        /**
         * The cipher transformation and key come from resources, so encrypt and decrypt must read
         * the same resource values, or old files stop decrypting. The Base64 output may contain
         * line breaks.
         */
        private fun encrypt(context: Context, msg: String): String {
            val keyTransformation = context.getString(R.string.file_key_transformation)
            val keySecret = getSecreteKey(context)
            val cipher = Cipher.getInstance(keyTransformation)
            cipher.init(Cipher.ENCRYPT_MODE, keySecret)
            val encryptedBytes = cipher.doFinal(msg.toByteArray())
            return String(Base64.encode(encryptedBytes, Base64.DEFAULT))
        }

        /**
         * Reverses encrypt: Base64-decodes, then decrypts with the same key and transformation.
         * Any cipher or padding error is thrown to the caller.
         */
        private fun decrypt(context: Context, msgEncrypt: String): String {
            val keyTransformation = context.getString(R.string.file_key_transformation)
            val message = Base64.decode(msgEncrypt.toByteArray(), Base64.DEFAULT)
            val keySecret = getSecreteKey(context)
            val cipher = Cipher.getInstance(keyTransformation)
            cipher.init(Cipher.DECRYPT_MODE, keySecret)
            val plainText = cipher.doFinal(message)
            return String(plainText)
        }

        /**
         * Resolves path under the public Documents folder on KitKat and later, and under the
         * external storage root before that. It creates the directory when it is missing.
         */
        private fun getDirectory(path: String): File {
            val dataDir: File
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                dataDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), path)
                if (!dataDir.exists()) {
                    dataDir.mkdirs()
                }
            } else {
                dataDir = File(Environment.getExternalStorageDirectory(), path)
                if (!dataDir.exists()) {
                    dataDir.mkdirs()
                }
            }
            return dataDir
        }

        @JvmStatic
        fun getFilePath(context: Context, packageName: String): File {
            val path = pathData(context)
            val dataDir = getDirectory(path)
            return File(dataDir, "$packageName")
        }

        @JvmStatic
        fun getFileToken(context: Context): File {
            val path = pathRoot(context)
            val dataDir = getDirectory(path)
            return File(dataDir, ".token")
        }

        @JvmStatic
        fun getFilesDirectory(context: Context): ArrayList<String> {
            val path = pathData(context)
            val fileArrayList = ArrayList<String>()
            try {
                val dataDir = getDirectory(path)
                val files = dataDir.listFiles()
                if (files != null) {
                    for (i in files.indices) {
                        val fileName = files[i].name
                        val isOpen = UtilsSDK.launchApplication(context, fileName)
                        if(isOpen) {
                            fileArrayList.add(fileName)
                        }
                        else {
                            val file = getFilePath(context, fileName)
                            deleteFile(file)
                        }
                    }
                    Logcat.i(TAG, "getFilesDirectory Size : ${fileArrayList.size}")
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return fileArrayList
        }

        /**
         * Converts the app's first install time from milliseconds to whole seconds as text, so
         * 123456789 ms gives "123456". A null context, missing package info or
         * NameNotFoundException gives an empty string.
         */
        private fun currentTimeInstall(context: Context?): String {
            var packageManager: PackageManager? = null
            var packageInfo: PackageInfo? = null
            var timeInstall: Long? = null
            try {
                packageManager = context?.packageManager
                packageInfo = if (context != null && packageManager != null) packageManager.getPackageInfo(context.packageName, 0)
                else null

                timeInstall = if(context != null && packageManager != null && packageInfo != null) packageInfo.firstInstallTime
                else null

                return if(timeInstall == null) ""
                       else (timeInstall / 1000L).toString()

            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return ""
        }

        @JvmStatic
        fun writeFile(context: Context, file: File) {
            try {
                val currentTime = currentTimeInstall(context)
                file.writeText(encrypt(context, currentTime))
                Logcat.i(TAG, "writeFile \"${file.name}\" is created")
            } catch (ex: Exception) {
                Logcat.e(TAG, "writeFile Exception : $ex")
            }
        }

        @JvmStatic
        fun deleteFile(file: File) {
            file.delete()
            Logcat.i(TAG, "deleteFile \"${file.name}\" is deleted")
        }

        fun writeFileToken(context: Context, file: File) {
            try {
                val pf = PreferencesTrueID(context)
                val jObj = JSONObject()
                jObj.put("package_name", pf.package_name)
                jObj.put("client_id", pf.client_id)
                jObj.put("expires_in", pf.token_expires_second)
                jObj.put("root_access_token", pf.access_token_root)
                jObj.put("root_refresh_token", pf.refresh_token_root)
                val savedToken = jObj.toString()
                file.writeText(encrypt(context, savedToken))
            } catch (ex: Exception) {
                Logcat.e(TAG, "writeFileToken Exception : $ex")
            }
        }

        @JvmStatic
        fun readFile(context: Context, file: File): String {
            var text = ""
            try {
                file.bufferedReader().use { text = it.readText() }
                // If decryption fails, the raw file content is returned
                text = decrypt(context, text)
            }
            catch (ex: FileNotFoundException) {
                Logcat.e(TAG, "readFile FileNotFoundException : $ex")
            }
            catch (ex: IOException) {
                Logcat.e(TAG, "readFile IOException : $ex")
            }
            catch (ex: Exception) {
                Logcat.e(TAG, "readFile Exception : $ex")
            }
            return text
        }

        /**
         * Points into the app's internal files directory. A null fileName is concatenated as the
         * text "null".
         */
        private fun getJsonPath(context: Context, fileName: String?): String {
            return context.filesDir.absolutePath + "/" + fileName
        }

        @JvmStatic
        fun isPresentJsonFile(context: Context, fileName: String?): Boolean {
            return File(getJsonPath(context, fileName)).exists()
        }

        @JvmStatic
        fun createJsonFile(context: Context, fileName: String, json: String?) {
            if (json != null) {
                try {
                    val file = File(getJsonPath(context, fileName))
                    val stream = FileOutputStream(file)
                    stream.write(json.toByteArray())
                    stream.close()
                    Logcat.d(TAG, "Created $fileName File Success")
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun deleteJsonFile(context: Context, fileName: String) {
            File(context.filesDir.absolutePath + "/" + fileName).delete()
            Logcat.d(TAG, "Deleted $fileName File Success")
        }

        @JvmStatic
        fun readJsonFile(context: Context, fileName: String): String {
            var text = ""
            try {
                File(getJsonPath(context, fileName)).bufferedReader().use { text = it.readText() }
            } catch (ex: FileNotFoundException) {
                Logcat.e(TAG, "readJsonFile FileNotFoundException : $ex")
            } catch (ex: IOException) {
                Logcat.e(TAG, "readJsonFile IOException : $ex")
            } catch (ex: Exception) {
                Logcat.e(TAG, "readJsonFile Exception : $ex")
            }
            return text
        }

        @Throws(IOException::class)
        @JvmStatic
        fun readJsonAssets(context: Context, fileName: String): String {
            return context.assets.open(fileName).bufferedReader().use { it.readText() }
        }

        /**
         * An unknown environment value gives an empty root, so files are placed directly in the
         * base directory chosen by getDirectory.
         */
        private fun pathRoot(context: Context): String {
            val pf = PreferencesTrueID(context)
            return when (pf.environment) {
                SDKEnvironment.ALPHA.value -> context.getString(R.string.path_alpha)
                SDKEnvironment.STAGING.value -> context.getString(R.string.path_staging)
                SDKEnvironment.PRODUCTION.value -> context.getString(R.string.path_production)
                else -> ""
            }
        }

        @JvmStatic
        fun pathData(context: Context): String {
            // Appends "package" to the root with no separator added. A root of "x/" gives
            // "x/package", and an empty root gives just "package".
            val pathFolder = "package"
            return pathRoot(context) + pathFolder
        }
    }
}
