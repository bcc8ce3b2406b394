/*
 * Tests AppViewModel against a JS app.Loader stub. onInit asks loadPage for the page, and the page
 * answers through javaCallback with either a model or an error. The returned page object then
 * serves the later execute and executeAsync calls. Answers reach the view model on the main
 * thread, so every wait runs the Robolectric main looper.
 */
package com.cyveren.app.ViewModels

import android.os.Looper
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Chats
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.ErrorResponseType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JSViewModelTest {
    /**
     * Runs a script on the JS dispatcher and discards its value.
     */
    private fun js(script: String) { runBlocking(AndroidApplication.JS) { AndroidApplication.jsRuntime.executeVoidScript(script) } }

    /** Runs the main looper until the condition holds: answers reach the screens on the main thread. */
    private fun awaitMain(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        // Idling on each round lets posted LiveData updates run; after 10 s the test fails.
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("no answer on the main thread")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Before
    fun bundle() {
        // With params 'broken', loadPage answers with an error; any other params answer a model
        // with an empty list. In both cases the page object is returned for later calls.
        js("""var app = {Loader: {loadPage: function (name, params, cbId) {
                var page = {
                  title: function (data) { return 'page ' + name + ': ' + data; },
                  unread: function (data, cbId) { javaCallback(cbId, null, String(data.length + 1), 'seen'); },
                  fail: function (cbId) { javaCallback(cbId, JSON.stringify({type: 'userInput', info: 'bad input'}), null); }
                };
                if (params === 'broken') javaCallback(cbId, JSON.stringify({type: 'noentry', info: 'no such page'}), null);
                else javaCallback(cbId, null, JSON.stringify({list: []}));
                return page;
              }}};""")
    }

    @Test
    fun aLoadedPageGivesItsModelAndAnswersCalls() {
        val vm = AppViewModel<Chats>()
        vm.onInit<Chats>()
        awaitMain { vm.liveModel.value != null }
        assertEquals(0, vm.liveModel.value!!.list.size)

        // execute returns the page function's value directly, built as 'page ' + name + ': ' +
        // data with name chats.
        assertEquals("page chats: hi", vm.jsVM.execute<String, String>("title", "hi"))

        var answer: Either<ErrorResponse, AsyncResponse<Int>>? = null
        // 'abc' has length 3, so unread answers the string '4', which is read back as the Int 4
        // with 'seen' as its single out argument.
        vm.jsVM.executeAsync<String, Int>("unread", "abc") { answer = it }
        awaitMain { answer != null }
        val right = answer as Either.Right<AsyncResponse<Int>>
        assertEquals(4, right.value.data)
        assertArrayEquals(arrayOf("seen"), right.value.outArgs)

        var failure: Either<ErrorResponse, AsyncResponse<Int>>? = null
        vm.jsVM.executeAsync<String, Int>("fail") { failure = it }
        awaitMain { failure != null }
        // An error answer arrives as Either.Left, with its type parsed from the JSON.
        assertEquals(ErrorResponseType.userInput, (failure as Either.Left<ErrorResponse>).value.type)
    }

    @Test
    fun aPageThatAnswersAnErrorSetsTheErrorData() {
        val vm = AppViewModel<Chats>()
        vm.onInit<Chats, String>("broken")
        awaitMain { vm.errorLiveData.value != null }
        assertEquals("no such page", vm.errorLiveData.value!!.info)
        // An error answer from loadPage leaves the model unset.
        assertEquals(null, vm.liveModel.value)
    }
}
