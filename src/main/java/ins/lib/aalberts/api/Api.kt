/*
 * Sends three kinds of GET request to a server: a reachability check, a login that returns a token
 * and its expiry, and an authorized call with query parameters. Each one runs on the IO
 * dispatcher, opens a new HttpURLConnection with its own timeouts, and disconnects in a finally
 * block. Network failures are never thrown to the caller. They become a false flag with a
 * localized message, so callers check the first element of the returned pair or triple.
 */
package ins.lib.aalberts.api

import android.content.Context
import ins.app.aalberts.R
import java.io.BufferedReader
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.URLEncoder
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

object Api {

    // The address that the callers name, unless the "api.url" setting (a system property) points
    // the calls at another server.
    private fun server(ip: String): String = System.getProperty("api.url") ?: ip

    suspend fun apiPing(context: Context, ip: String): Pair<Boolean, String> = withContext(Dispatchers.IO)
    {
        return@withContext try {
            val url = URL("${server(ip)}/ping")
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connectTimeout = 2000
            conn.readTimeout = 2000

            try {
                // Only status 200 gives (true, "OK"). Any other status, including other 2xx codes,
                // gives (false, "Error") and the body is never read.
                if (conn.responseCode == HttpURLConnection.HTTP_OK) Pair(true, "OK") else Pair(false, "Error")
            } finally {
                conn.disconnect()
            }
        } catch (e: IOException) {
            // Host lookup failures and timeouts each have their own string. Any other I/O error
            // puts its exception message into the generic network error string.
            when (e) {
                is UnknownHostException -> Pair(false, context.getString(R.string.unknown_host))
                is SocketTimeoutException -> Pair(false, context.getString(R.string.socket_timeout))
                else -> Pair(false, context.getString(R.string.network_error, e.message))
            }
        }
    }



    suspend fun apiGetToken(context: Context, ip: String, user: String, password: String): Triple<Boolean, String, String> = withContext(Dispatchers.IO)
    {
        return@withContext try {

            // Encoding stops characters such as & or = in the credentials from splitting the
            // query. For example, "a&b" becomes "a%26b".
            val encodedUser = URLEncoder.encode(user, "UTF-8")
            val encodedPassword = URLEncoder.encode(password, "UTF-8")
            val url = URL("${server(ip)}/getToken?username=$encodedUser&password=$encodedPassword")
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connectTimeout = 3000  // ms
            conn.readTimeout = 3000     // ms

            try {
                var info: String

                val responseCode = conn.responseCode
                if(responseCode == HttpURLConnection.HTTP_OK) {
                    info = conn.inputStream.bufferedReader().use(BufferedReader::readText)
                    val jsonObject = JSONObject(info)

                    val success = jsonObject.getBoolean("success")
                    if (success) {
                        val token = jsonObject.getString("token")
                        val expire = jsonObject.getString("expire")
                        Triple(true, token, expire)
                    } else {
                        // A 200 reply whose success flag is false gives an empty token and expiry,
                        // with no message for the caller.
                        Triple(false, "", "")
                    }
                } else {
                    info = conn.errorStream?.bufferedReader()?.use(BufferedReader::readText) ?: ""
                    // If there is no error body, the text is empty, so JSONObject throws and the
                    // JSONException handler below returns the generic network error.
                    val jsonObject = JSONObject(info)
                    val success = jsonObject.getBoolean("success")
                    val error = jsonObject.getString("error")

                    // The message joins the status code with the server's error field. For
                    // example, 401 and "bad login" give "Error: 401 / bad login".
                    Triple(success, "Error: ${conn.responseCode} / $error", "")
                }
            } finally {
                conn.disconnect()
            }

        } catch (e: IOException) {
            when (e) {
                is UnknownHostException -> Triple(false, context.getString(R.string.unknown_host), "")
                is SocketTimeoutException -> Triple(false, context.getString(R.string.socket_timeout), "")
                else -> Triple(false, context.getString(R.string.network_error, e.message), "")
            }
        } catch (e: JSONException) {
            // A body that isn't the expected JSON, such as a proxy's error page, or none at all
            Triple(false, context.getString(R.string.network_error, e.message), "")
        }
    }


    suspend fun apiCall(context: Context, ip: String, token: String, call: String, params: List<Pair<String, String>> = emptyList()): Pair<Boolean, JSONObject> = withContext(Dispatchers.IO)
    {
        return@withContext try {
            // Only the values are encoded, not the names. For example, ("q", "a b") becomes
            // "q=a+b", and several pairs are joined with &.
            val query = params.joinToString("&") { "${it.first}=${URLEncoder.encode(it.second, "UTF-8")}" }
            // With no parameters, no "?" is added, so the URL is just the server address followed
            // by "/" and the call.
            val fullPath = if (query.isNotEmpty()) "?$query" else ""

            val url = URL("${server(ip)}/$call$fullPath")
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connectTimeout = 10000  // ms
            conn.readTimeout = 10000     // ms

            conn.setRequestProperty("Authorization", "Bearer $token")

            try {
                if(conn.responseCode == HttpURLConnection.HTTP_OK) {
                    val info = conn.inputStream.bufferedReader().use(BufferedReader::readText)
                    Pair(true, JSONObject(info))
                } else {
                    // Error replies still return the server's JSON body, paired with false. An
                    // empty or non-JSON body goes to the JSONException handler.
                    val info = conn.errorStream?.bufferedReader()?.use(BufferedReader::readText) ?: ""
                    Pair(false, JSONObject(info))
                }
            } finally {
                conn.disconnect()
            }

        } catch (e: IOException) {
            // Failures are wrapped in a JSONObject, so callers always get an object and find the
            // message under "error".
            when (e) {
                is UnknownHostException -> Pair(false, JSONObject().put("error" ,context.getString(R.string.unknown_host)))
                is SocketTimeoutException -> Pair(false, JSONObject().put("error", context.getString(R.string.socket_timeout)))
                else -> Pair(false, JSONObject().put("error", context.getString(R.string.network_error, e.message)))
            }
        } catch (e: JSONException) {
            Pair(false, JSONObject().put("error", context.getString(R.string.network_error, e.message)))
        }
    }
}
