/*
 * Sends HTTP GET, POST and PUT requests through one shared OkHttp client, handing each Call to
 * await and returning its String result. A nested CookieJar reads and writes cookies in the
 * WebView CookieManager, so these requests share cookies with web content. Every request passes
 * through an interceptor that adds an android-version header. The Uri-based POST and PUT stream
 * content through StreamRequestBody with an optional progress listener.
 */
package com.cyveren.app.NetworkIO

import android.net.Uri
import android.util.Log
import android.webkit.CookieManager
import com.cyveren.app.AndroidApplication
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Call

class HttpService{

  // Shares cookies between OkHttp and the WebView cookie store
  class WebCookieHandler : CookieJar {
      private val webCookieManager = CookieManager.getInstance()
      override fun loadForRequest(url: HttpUrl): List<Cookie> {
          val urlString = url.toString()
          // getCookie returns null when nothing is stored for this URL, which yields an empty list
          // below.
          val strCookies = webCookieManager.getCookie(urlString)
          if (strCookies == null) {
              return emptyList()
          }
          val cookies: MutableList<Cookie> = ArrayList()
          // CookieManager joins all cookies into one "a=1; b=2" string, so each piece is parsed
          // against url and pieces that Cookie.parse rejects are skipped.
          for (str in strCookies.split(";")) {
              val c = Cookie.parse(url, str)
              c?.let { cookies.add(it) }
          }
          return cookies
      }

      override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
          val urlString = url.toString()
          for (cookie in cookies) {
              // cookie.toString() keeps attributes such as path and expiry, so the WebView store
              // receives the full cookie.
              webCookieManager.setCookie(urlString, cookie.toString())
          }
      }
  }

    companion object{

        val httpClient: OkHttpClient = OkHttpClient.Builder().apply {
            retryOnConnectionFailure(true)
            // Connecting gives up after 10 seconds, and a read gives up after 30 seconds without
            // data.
            connectTimeout(10, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            addInterceptor { chain ->
                val request = chain.request()
                request
                    .newBuilder()
                    .addHeader("android-version", 32.toString())
                    .method(request.method, request.body)
                    .let {
                        chain.proceed(it.build())
                    }
            }
            cookieJar(WebCookieHandler())

        }.build()

        suspend fun get(url: String): String {
            // The timing spans creating, dispatching and awaiting the call, and it is logged in
            // milliseconds.
            val t=System.currentTimeMillis()
            val request = Request.Builder().url(url).build()
            val res= await(makeIORequest(request))
            Log.i("androidj2v8hook","HttpService WebAPI response took milli seconds :"+ (System.currentTimeMillis()-t)+" for url: "+url)
            return res
        }

        /**
         * newCall only creates the Call on the IO dispatcher and does not execute it.
         */
        private suspend fun makeIORequest(request: Request): Call {
            return GlobalScope.async(Dispatchers.IO){
                httpClient.newCall(request)
            }.await()
        }

        suspend fun post(url: String, uri: Uri, listener:((Long,Long)->Unit)?=null): String {
            Log.i("androidj2v8hook","Inside http post: requestListener -> "+(listener?.javaClass?:"Null"))
            // StreamRequestBody reads the Uri through this content resolver.
            val stream=AndroidApplication.appContext.contentResolver
            val body=StreamRequestBody(stream,uri,listener)
            val request = Request.Builder().url(url).post(body).build()
            return await(makeIORequest(request))
        }

        suspend fun post(url: String, json: String): String {
            val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
            val body = RequestBody.create(JSON, json)
            val request = Request.Builder().url(url).post(body).build()
            return await(makeIORequest(request))
        }

        /**
         * Same as the Uri-based post but sends the body with PUT.
         */
        suspend fun put(url: String, uri: Uri, listener:((Long,Long)->Unit)?=null): String {
            Log.i("androidj2v8hook","Inside http put: requestListener -> "+(listener?.javaClass?:"Null"))
            val stream=AndroidApplication.appContext.contentResolver
            val body=StreamRequestBody(stream,uri,listener)
            val request = Request.Builder().url(url).put(body).build()
            return await(makeIORequest(request))
        }
    }

}
