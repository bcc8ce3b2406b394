/*
 * Drives the JavaScript bridge from the JVM. Each script runs on AndroidApplication.JS against the
 * shared jsRuntime. Answers from the Java side are read back from JS globals. Before every test,
 * loader() defines a fresh results object and an app.Loader stub whose timer and ajax hooks write
 * into results, keyed by the token the script passed. The tests then call javaCallback, jTimer,
 * jReminder and app.Loader.ajax.httpGet. Because these answer asynchronously, the tests poll
 * results, the alarm shadow or the repository until the answer lands.
 */
package com.cyveren.app.JavaScriptBridge

import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.ErrorResponse
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class JsBridgeTest {
    /**
     * Blocks the test thread until the script has run on the JS dispatcher, then returns the
     * script's value. Every script in this class therefore runs on that one dispatcher, not on the
     * test thread.
     */
    private fun js(script: String): Any? = runBlocking(AndroidApplication.JS) { AndroidApplication.jsRuntime.executeScript(script) }

    /** Waits for the JS global `results[key]` that an answer from the Java side sets. */
    private fun awaitResult(key: String): String {
        // Polls every 20 ms for up to 10 s. An undefined entry is read as '' so the loop keeps
        // waiting, and running out of time fails the test.
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            val value = js("results['$key'] === undefined ? '' : String(results['$key'])") as String
            if (value.isNotEmpty()) return value
            Thread.sleep(20)
        }
        throw AssertionError("no answer for $key")
    }

    @Before
    fun loader() {
        // Runs before each test, so results starts empty and a token set by one test never
        // satisfies another test's wait.
        js("""var results = {};
            var app = {Loader: {setBaseUrl: function (url) { results.baseUrl = url; },
              timer: {onSuccessTimeout: function (token) { results[token] = 'fired'; }},
              ajax: {onSuccessResponse: function (token, body) { results[token] = 'ok:' + body; },
                     onErrorResponse: function (token, message) { results[token] = 'error:' + message; }}}};""")
    }

    @Test
    fun javaCallbackDeliversToTheWaitingCallbackOnceUnlessRepeated() {
        val got = mutableListOf<String>()
        // registerCallback returns the id that javaCallback takes first. The second argument is an
        // error JSON or null, the third is the data, and any further values arrive as args.
        val once = JsCallback.registerCallback<String> { error: ErrorResponse?, data: String?, args: Array<String>? -> got.add("$data ${error?.info} ${args?.toList()}") }
        val repeated = JsCallback.registerCallback<String> { _: ErrorResponse?, data: String?, _: Array<String>? -> got.add("r:$data") }

        // The second call to once adds nothing: a plain id answers only one time. This line
        // therefore contributes just 'model null [a, b]'.
        js("javaCallback($once, null, 'model', 'a', 'b'); javaCallback($once, null, 'again');")
        // With the 'repeat#' prefix the same id answers both calls, adding r:x and then r:y.
        js("javaCallback('repeat#$repeated', null, 'x'); javaCallback('repeat#$repeated', null, 'y');")
        // An error JSON in the second argument reaches the callback as an ErrorResponse with type
        // network and info offline, while data is null.
        js("javaCallback(${JsCallback.registerCallback<String> { e: ErrorResponse?, _: String?, _: Array<String>? -> got.add("e:${e?.type}:${e?.info}") }}, '{\"type\":\"network\",\"info\":\"offline\"}', null);")

        assertEquals(listOf("model null [a, b]", "r:x", "r:y", "e:network:offline"), got)
    }

    @Test
    fun timerCallsBackTheLoaderAndCanBeCleared() {
        // t2 is cleared long before its 300 ms are up, so only t1 should reach onSuccessTimeout.
        js("jTimer.setTimeout('t1', 50); jTimer.setTimeout('t2', 300); jTimer.clearTimeout('t2');")
        assertEquals("fired", awaitResult("t1"))
        // 400 ms is past t2's 300 ms, so t2 would have set its entry by now if the clear had not
        // taken effect.
        Thread.sleep(400)
        assertEquals("", js("results.t2 === undefined ? '' : 'fired'"))
    }

    @Test
    fun reminderIsStoredAndSetThenCleared() {
        // JsAlarm is an object: it keeps the alarm manager and repository of the first Application in this JVM
        val alarms = shadowOf(JsUtil.JsAlarm.alarmMgr)
        val repo = JsUtil.JsAlarm.repo
        val path = "series/4/outing/9"
        // Room refuses the main thread: the test reads the table on another one, as the app does
        fun stored() = runBlocking(Dispatchers.IO) { repo.getAlarmById(path.hashCode()) }
        js("jReminder.setReminder('$path', 29000000, '{\"title\":\"Outing\"}');")
        // One 10 s deadline covers every wait in this test.
        val end = System.currentTimeMillis() + 10000
        while (stored() == null && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(29000000L, stored()!!.timeInMillis)
        while (alarms.scheduledAlarms.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(1, alarms.scheduledAlarms.size)

        js("jReminder.clearReminder('$path');")
        while (stored() != null && System.currentTimeMillis() < end) Thread.sleep(20)
        assertNull(stored())
        // The alarm count has no wait loop of its own. A short pause gives the cancel time to land
        // after the row is gone.
        Thread.sleep(50)
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun ajaxGetAnswersThroughTheLoader() {
        // Port 0 lets the system pick a free port; the URLs below are built from the port it
        // chose.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/ping") { ex ->
            val body = "{\"pong\":true}".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            // Installs the ajax functions and, as the next assertion checks, hands the base URL to
            // app.Loader.setBaseUrl.
            runBlocking(AndroidApplication.JS) { JavaScriptApi.prepareIORequestJsFunc(AndroidApplication.jsRuntime, "http://127.0.0.1:${server.address.port}") }
            assertEquals("http://127.0.0.1:${server.address.port}", js("results.baseUrl"))
            js("app.Loader.ajax.httpGet('g1', 'http://127.0.0.1:${server.address.port}/ping');")
            assertEquals("ok:{\"pong\":true}", awaitResult("g1"))

            // Nothing is expected to listen on port 1, so the request fails and the loader gets
            // onErrorResponse instead of a body.
            js("app.Loader.ajax.httpGet('g2', 'http://127.0.0.1:1/nothing');")
            assertTrue(awaitResult("g2").startsWith("error:"))
        } finally {
            // Stops the server even when an assertion fails, so its port is released.
            server.stop(0)
        }
    }
}
