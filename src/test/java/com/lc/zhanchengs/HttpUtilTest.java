/*
 * Tests HttpUtil's request methods and GetDataTask against two servers. One is the API at the
 * Constants URLs, reached with the shared token. The other is a local HttpServer, started per
 * test, that records the last request and answers with a settable status. The API tests check only
 * that each call gets an answer whose Success is true, or false for a wrong token. The recorder
 * tests check the exact method, query, body and headers each method sends, and that a non-200
 * status or a closed port makes the methods return null.
 */
package com.lc.zhanchengs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lc.zhanchengs.http.Constants;
import com.lc.zhanchengs.http.GetDataTask;
import com.lc.zhanchengs.http.HttpUtil;
import com.lc.zhanchengs.util.JSONParseUtil;
import com.lc.zhanchengs.view.CustomProgressDialog;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HttpUtilTest extends AppTestBase {
	/**
	 * Set only by startRecorder, so it stays null in tests that use the API alone.
	 */
	private HttpServer recorder;
	/**
	 * Status the recorder answers with; a test changes it before sending anything.
	 */
	private volatile int status = 200;
	private volatile String request; // method, URI and body of the last request
	/**
	 * Written on the server's handler thread and read on the test thread, like status and request,
	 * hence volatile.
	 */
	private volatile Headers headers;

	@After
	public void stopRecorder() {
		if (recorder != null) {
			// A delay of 0 stops the server at once and frees its port before the next test.
			recorder.stop(0);
		}
	}

	/** Starts a server that records the last request and answers "answer" with the status set. */
	private String startRecorder() throws IOException {
		// Port 0 lets the system pick a free port; the backlog 0 means the system default.
		recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		recorder.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				headers = ex.getRequestHeaders();
				// The body is read fully, and method, URI and body are joined by single spaces, so
				// a request with an empty body ends in a trailing space, as the URL-variant
				// assertions expect.
				request = ex.getRequestMethod() + " " + ex.getRequestURI() + " "
						+ new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				byte[] answer = "answer".getBytes(StandardCharsets.UTF_8);
				// The exact byte count, 6, is given, so the client gets a fixed-length answer.
				ex.sendResponseHeaders(status, answer.length);
				ex.getResponseBody().write(answer);
				ex.close();
			}
		});
		recorder.start();
		return "http://127.0.0.1:" + recorder.getAddress().getPort() + "/p";
	}

	/**
	 * Turns alternating keys and values into pairs, e.g. ("a","1","b","2") gives a=1 and b=2; an
	 * odd count throws ArrayIndexOutOfBoundsException at the last key.
	 */
	private static List<BasicNameValuePair> pairs(String... kv) {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		for (int i = 0; i < kv.length; i += 2) {
			list.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		}
		return list;
	}

	/**
	 * parseRequseSuccess throws JSONException when the answer has no Success key, so a malformed
	 * answer fails the test instead of reading as false.
	 */
	private static boolean success(String answer) throws Exception {
		return JSONParseUtil.parseRequseSuccess(answer);
	}

	@Test
	public void eachCallReachesTheApi() throws Exception {
		// The token travels as a pair, a query parameter or a header, depending on the method; a
		// wrong token must give an answer whose Success is false, not an error.
		assertTrue(success(HttpUtil.invoke(Constants.SearchList,
				Arrays.<NameValuePair>asList(new BasicNameValuePair("Token", token)))));
		assertTrue(success(HttpUtil.invoke(Constants.HomeList + "?Token=" + token)));
		assertFalse(success(HttpUtil.invoke(Constants.HomeList + "?Token=wrong")));
		assertTrue(success(HttpUtil.submitPostRequest(Constants.SearchList, pairs("Token", token))));
		assertFalse(success(HttpUtil.submitPostRequestByHeader(Constants.HomeList, pairs("Token", "wrong"))));
		assertTrue(success(HttpUtil.submitPostRequestByHeader(Constants.HomeList, pairs("Token", token))));
		assertTrue(success(HttpUtil.submitPostRequestByURL(Constants.SearchList, pairs("Token", token))));
		assertTrue(success(HttpUtil.submitGetRequestByURL(Constants.HomeList, pairs("Token", token))));
		Map<String, String> form = new HashMap<String, String>();
		form.put("Keyword", "实木");
		// Mode 2 sends the token header; the recorder test shows that mode 1 sends none.
		assertTrue(success(HttpUtil.submitActivityPostRequestByHeader(Constants.HomeList + "?Token=" + token, form, 2)));

		String picture = Constants.COMMON_URL1 + "pictures/oak.png";
		// Reading the binary picture as a String still finds the PNG signature text; the stream
		// method is checked byte for byte against the local copy under stubs/server.
		assertTrue(HttpUtil.submitGetRequest(picture).contains("PNG"));
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/pictures/oak.png")),
				HttpUtil.getInputStreamByHttpURLConnection(picture).readAllBytes());
	}

	@Test
	public void getDataTaskHandsTheAnswerToTheHandler() throws Exception {
		// GetDataTask needs an activity to show its CustomProgressDialog, so a login screen is
		// started only to host it.
		LoginActivity activity = start(LoginActivity.class, intent(LoginActivity.class));
		// Slot 0 takes msg.what and slot 1 msg.obj; the array lets the anonymous handler pass
		// results back to the test.
		final Object[] got = new Object[2];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got[0] = msg.what;
				got[1] = msg.obj;
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Token", token);
		new GetDataTask(params, handler, activity, Constants.SearchList).GetDataOb();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog must already be showing when GetDataOb returns, before any answer arrives.
		assertTrue(dialog instanceof CustomProgressDialog && dialog.isShowing());
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return got[1] != null;
			}
		});
		// 1 is the what GetDataTask sends when it is given no request code.
		assertEquals(1, got[0]);
		assertTrue(success((String) got[1]));
		assertFalse(dialog.isShowing());

		// GetData: a String and an Integer parameter; the flow is found only when both reach the API
		got[1] = null;
		Map<String, String> paramStr = new HashMap<String, String>();
		paramStr.put("Token", token);
		Map<String, Integer> paramInt = new HashMap<String, Integer>();
		paramInt.put("ProcessFlowId", 101);
		new GetDataTask(paramStr, paramInt, handler, activity, Constants.GetProcessFlow).GetData();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return got[1] != null;
			}
		});
		assertEquals(1, got[0]);
		assertTrue(success((String) got[1]));
	}

	@Test
	public void getDataTaskSendsItsHeaderFileAndRequestCode() throws Exception {
		String url = startRecorder();
		LoginActivity activity = start(LoginActivity.class, intent(LoginActivity.class));
		final List<Integer> whats = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				whats.add(msg.what);
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("a", 1);
		// The last argument here is sent as a header named token; the Object value 1 reaches the
		// server as the form text a=1.
		new GetDataTask(params, handler, activity, url, token).GetDataOb();
		waitForMessages(whats, 1);
		assertEquals(token, headers.getFirst("token"));
		assertEquals("POST /p a=1", request);

		File file = File.createTempFile("upload", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "file-bytes".getBytes(StandardCharsets.UTF_8));
		// The file variant sends multipart: the file's part carries its name and bytes, and the
		// params still go as a part named a.
		new GetDataTask(params, handler, activity, url, file).GetDataOb();
		waitForMessages(whats, 2);
		assertTrue(request, request.contains("filename=\"" + file.getName() + "\"") && request.contains("file-bytes"));
		assertTrue(request, request.contains("name=\"a\""));

		// An int last argument comes back as msg.what, so the three tasks give 1, 1, 7.
		new GetDataTask(params, handler, activity, url, 7).GetDataOb();
		waitForMessages(whats, 3);
		assertEquals(Arrays.asList(1, 1, 7), whats);
	}

	/**
	 * Waits for the number of handled messages to equal count, which marks the task being waited
	 * on as answered.
	 */
	private static void waitForMessages(final List<Integer> whats, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return whats.size() == count;
			}
		});
	}

	@Test
	public void otherStatusOrNoConnectionGivesNull() throws Exception {
		String url = startRecorder();
		// Every non-200 answer must make each method return null instead of the body.
		status = 500;
		assertNull(HttpUtil.submitPostRequest(url, pairs("a", "1")));
		// This call also shows that the header variant takes null pairs without throwing.
		assertNull(HttpUtil.submitPostRequestByHeader(url, null));
		assertNull(HttpUtil.submitPostRequestByURL(url, pairs("a", "1")));
		assertNull(HttpUtil.submitGetRequestByURL(url, pairs("a", "1")));
		assertNull(HttpUtil.submitPostRequestHasJson(url, pairs("data", "{}")));
		assertNull(HttpUtil.submitGetRequestHasJson(url, pairs("data", "{}")));
		assertNull(HttpUtil.submitActivityPostRequestByHeader(url, new HashMap<String, String>(), 2));
		assertNull(HttpUtil.submitGetRequest(url));

		// Binding and then closing a socket leaves a local port with no listener, so the
		// connection fails and invoke returns null.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int closed = socket.getLocalPort();
		socket.close();
		assertNull(HttpUtil.invoke("http://127.0.0.1:" + closed + "/p"));
	}

	@Test
	public void requestsCarryTheirPairsHeadersAndParts() throws Exception {
		String url = startRecorder();
		// The header variants take their token from MyApplication.CLCW_TOKEN, so it is set before
		// they run.
		MyApplication.CLCW_TOKEN = token;
		assertEquals("answer", HttpUtil.submitPostRequest(url, pairs("a", "1 2", "b", "中")));
		// Form bodies are URL-encoded in UTF-8: the space becomes + and the character becomes its
		// three percent-encoded bytes.
		assertEquals("POST /p a=1+2&b=%E4%B8%AD", request);
		HttpUtil.submitPostRequestByHeader(url, pairs("a", "1"));
		assertEquals("POST /p a=1", request);
		assertEquals(token, headers.getFirst("token"));
		HttpUtil.submitPostRequestByURL(url, pairs("a", "1 2", "b", null));
		// The URL variants put the pairs in the query and send an empty body; a null value becomes
		// an empty b=.
		assertEquals("POST /p?a=1+2&b= ", request);
		HttpUtil.submitGetRequestByURL(url, pairs("a", "中"));
		assertEquals("POST /p?a=%E4%B8%AD ", request);
		HttpUtil.submitPostRequestHasJson(url, pairs("a", "1", "data", "{\"k\":\"v\"}", "b", "2"));
		// The pair named data becomes the body, sent as application/json, and the other pairs stay
		// in the query in their order.
		assertEquals("POST /p?a=1&b=2 {\"k\":\"v\"}", request);
		assertEquals("application/json", headers.getFirst("Content-Type"));
		HttpUtil.submitGetRequestHasJson(url, pairs("data", "[1]", "a", "x"));
		assertEquals("POST /p?a=x [1]", request);

		File pic = File.createTempFile("pic", ".png");
		pic.deleteOnExit();
		Files.write(pic.toPath(), "picture-bytes".getBytes(StandardCharsets.UTF_8));
		// LinkedHashMap keeps the parts in insertion order; the value that is a file path goes as
		// a file part, and the empty value must be left out.
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("title", "标题");
		form.put("empty", "");
		form.put("pic", pic.getPath());
		HttpUtil.submitActivityPostRequestByHeader(url, form, 2);
		assertEquals(token, headers.getFirst("token"));
		assertTrue(request, request.contains("name=\"title\"") && request.contains("标题"));
		assertTrue(request, request.contains("name=\"pic\"; filename=\"" + pic.getName() + "\"")
				&& request.contains("picture-bytes"));
		assertFalse(request, request.contains("name=\"empty\""));
		// Mode 1 sends the same form without the token header.
		HttpUtil.submitActivityPostRequestByHeader(url, form, 1);
		assertNull(headers.getFirst("token"));
	}
}
