// Stand-in for the app's server (test support, not app code): one small HTTP server (JDK com.sun.net.httpserver)
// answering every host name the app names, on 127.0.0.1:80 (HTTP) and 127.0.0.1:443 (HTTPS: config download,
// logins and the requests that carry a user's token).
// Written from the app's callers; data in memory, seeded from stubs/server/seed.json.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

public class StubServer {

	static final String FILES = "http://app.example/jiajiao/files/";
	static final String NEWS_DETAIL = "http://a.m.news-host.example/jiajiao/newsDetail.jsp?resourceId=";
	static final String QUESTION_DETAIL = "http://app.example/jiajiao/interacte/questionDetail.jsp?question_id=";
	static final int PAGE_SIZE = 10;

	private static StubServer instance;
	/** Test hook: a request whose path contains `droppedPath` is closed unanswered (a network that drops it). */
	public static volatile String droppedPath = "";
	/**
	 * Test hook: while a test holds `hold`, a request whose path contains `heldPath` waits before it is read or
	 * answered, so that an upload or download stays under way (a phone's takes a while).
	 */
	public static final java.util.concurrent.Semaphore hold = new java.util.concurrent.Semaphore(1);
	public static volatile String heldPath = "";
	/** Paths that got a user_token or password over plain HTTP (for the tests: such secrets belong on HTTPS). */
	public static final java.util.Set<String> cleartextSecrets = ConcurrentHashMap.newKeySet();
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private HttpServer http;
	private HttpsServer https;
	private final File root;

	// data (guarded by this)
	private JsonObject version;
	private List<JsonObject> users, videos, courses, news, questions, teachers, apps, hotWords, favorites;
	private final List<JsonObject> complaints = new ArrayList<JsonObject>(), opinions = new ArrayList<JsonObject>();
	private final Map<String, Integer> tokens = new HashMap<String, Integer>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Map<String, byte[]> generated = new ConcurrentHashMap<String, byte[]>();
	private int nextId;

	private StubServer(File root) {
		this.root = root;
		reseed();
	}

	/** Starts HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443, once per JVM. */
	public static synchronized StubServer startOnce() {
		if (instance == null) {
			System.setProperty("java.awt.headless", "true");
			StubServer s = new StubServer(projectRoot());
			try {
				s.start();
			} catch (Exception e) {
				throw new IllegalStateException("stub server failed to start", e);
			}
			instance = s;
		}
		return instance;
	}

	/** Puts the data back to the seed (users, lists, favourites; issued tokens and uploads are dropped). */
	public static synchronized void reset() {
		startOnce().reseed();
	}

	/** Sets the app version the upgrade check compares against: below minimum forced, below current optional. */
	public static synchronized void setAppVersion(String current, String minimum) {
		StubServer s = startOnce();
		synchronized (s) {
			s.version.addProperty("current", current);
			s.version.addProperty("minimum", minimum);
		}
	}

	public static void main(String[] args) throws Exception {
		startOnce();
		System.out.println("stub server: http://127.0.0.1:80, https://127.0.0.1:443");
		Thread.currentThread().join();
	}

	private void start() throws Exception {
		// Binds where stubs/hosts (jdk.net.hosts.file) points the app's host names: 127.0.0.1 as committed.
		String address = java.net.InetAddress.getByName("app.example").getHostAddress();
		http = HttpServer.create(new InetSocketAddress(address, 80), 50);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newFixedThreadPool(8));
		http.start();
		https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/", this::handle);
		https.setExecutor(Executors.newFixedThreadPool(4));
		https.start();
	}

	private SSLContext sslContext() throws Exception {
		File ks = new File(System.getProperty("stubserver.keystore", new File(root, "target/stub-keystore.p12").getPath()));
		char[] pw = "changeit".toCharArray();
		if (!ks.exists()) {
			ks.getAbsoluteFile().getParentFile().mkdirs();
			String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
			Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-dname", "CN=resource.example",
					"-ext", "SAN=dns:resource.example,dns:app.example,dns:api.learning.example,dns:api.school.example,dns:a.m.learning.example", "-validity", "3650", "-storetype", "PKCS12", "-keystore", ks.getAbsolutePath(),
					"-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
			if (p.waitFor() != 0)
				throw new IOException("keytool failed");
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(ks)) {
			store.load(in, pw);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, pw);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	/** The project folder: the one holding stubs/server/seed.json (working directory or above the classes). */
	private static File projectRoot() {
		String p = System.getProperty("stubserver.root");
		if (p != null)
			return new File(p);
		List<File> starts = new ArrayList<File>();
		starts.add(new File("").getAbsoluteFile());
		try {
			starts.add(new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		} catch (Exception e) {
			// no code source: the working directory only
		}
		for (File f : starts)
			for (; f != null; f = f.getParentFile())
				if (new File(f, "stubs/server/seed.json").exists())
					return f;
		return new File("").getAbsoluteFile();
	}

	private synchronized void reseed() {
		JsonObject seed;
		try {
			File f = new File(System.getProperty("stubserver.seed", new File(root, "stubs/server/seed.json").getPath()));
			seed = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("stub server: no seed file", e);
		}
		version = seed.getAsJsonObject("version");
		users = list(seed, "users");
		videos = list(seed, "videos");
		courses = list(seed, "courses");
		news = list(seed, "news");
		questions = list(seed, "questions");
		teachers = list(seed, "teachers");
		apps = list(seed, "apps");
		hotWords = list(seed, "hotWords");
		favorites = list(seed, "favorites");
		complaints.clear();
		opinions.clear();
		tokens.clear();
		cleartextSecrets.clear();
		uploads.clear();
		nextId = 10000;
		int answerId = 5000;
		for (JsonObject q : questions)
			for (JsonElement a : q.getAsJsonArray("answers"))
				a.getAsJsonObject().addProperty("id", answerId++);
	}

	private static List<JsonObject> list(JsonObject seed, String key) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		if (seed.has(key))
			for (JsonElement e : seed.getAsJsonArray(key))
				l.add(e.getAsJsonObject().deepCopy());
		return l;
	}

	// ------------------------------------------------------------------ request handling

	/** One request: its parameters (query + form or multipart body) and the parts of a multipart body. */
	static final class Req {
		String path, method;
		Map<String, String> p = new LinkedHashMap<String, String>();
		Map<String, Media.Part> parts = new LinkedHashMap<String, Media.Part>();
		HttpExchange ex;

		String s(String k) {
			return p.get(k);
		}

		int i(String k, int def) {
			try {
				return Integer.parseInt(p.get(k).trim());
			} catch (Exception e) {
				return def;
			}
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			Req r = new Req();
			r.ex = ex;
			r.method = ex.getRequestMethod();
			r.path = ex.getRequestURI().getRawPath();
			parseForm(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8, r.p);
			if (!heldPath.isEmpty() && r.path.contains(heldPath)) {
				hold.acquireUninterruptibly();
				hold.release();
			}
			if (!droppedPath.isEmpty() && r.path.contains(droppedPath))
				return;
			byte[] body = readAll(ex.getRequestBody());
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
				r.parts = Media.multipart(body, ct);
				for (Media.Part part : r.parts.values())
					if (part.filename == null)
						r.p.put(part.name, part.text());
			} else if (ct != null && ct.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(body, StandardCharsets.ISO_8859_1), charsetOf(ct), r.p);
			}
			if (!(ex instanceof HttpsExchange) && (r.p.containsKey("user_token") || r.p.containsKey("password")))
				cleartextSecrets.add(r.path);
			route(r);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				JsonObject o = new JsonObject();
				o.addProperty("code", -500);
				o.addProperty("msg", "服务器错误");
				send(ex, 500, "application/json; charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
				// the response was already begun
			}
		} finally {
			ex.close();
		}
	}

	private void route(Req r) throws IOException {
		String path = r.path;
		if (path.startsWith("/jiajiao/files/") || path.startsWith("/common/parentschool/")) {
			file(r);
			return;
		}
		if (path.endsWith("/config/getConfig.jsp")) {
			send(r.ex, 200, "text/xml; charset=UTF-8", Files.readAllBytes(configFile().toPath()));
			return;
		}
		JsonObject out;
		synchronized (this) {
			switch (path) {
			case "/jiajiao/login.jsp": out = login(r); break;
			case "/jiajiao/register.jsp": out = register(r); break;
			case "/jiajiao/logout.jsp": out = logout(r); break;
			case "/jiajiao/interacte/userDetail.jsp": out = userDetail(r); break;
			case "/jiajiao/photo/ajax_photo.jsp": out = photoUpload(r); break;
			case "/jiajiao/checkVersion.jsp": out = checkVersion(r); break;
			case "/jiajiao/config/getConfigVersion.jsp": out = configVersion(); break;
			case "/jiajiao/favorites/listUserFavorites.jsp": out = listFavorites(r); break;
			case "/jiajiao/favorites/addUserFavorites.jsp": out = addFavorite(r); break;
			case "/jiajiao/favorites/deleteUserFavorites.jsp": out = deleteFavorite(r); break;
			case "/jiajiao/newsList.jsp": out = newsList(r); break;
			case "/jiajiao/newsDetail.jsp": out = newsDetail(r); break;
			case "/jiajiao/videoList.jsp": out = videoList(r); break;
			case "/jiajiao/specialList.jsp": out = specialList(r); break;
			case "/jiajiao/specialDetail.jsp": out = specialDetail(r); break;
			case "/jiajiao/interacte/teacherList.jsp": out = teacherList(); break;
			case "/jiajiao/interacte/questionList.jsp": out = questionList(r); break;
			case "/jiajiao/interacte/questionDetail.jsp":
			case "/jiajiao/interacte/questionDetial.jsp": out = questionDetail(r); break;
			case "/jiajiao/interacte/deleteOwnQuestion.jsp": out = deleteQuestion(r); break;
			case "/jiajiao/interacte/addInteractQuestion.jsp": out = addQuestion(r); break;
			case "/jiajiao/interacte/addInteractAnswer.jsp": out = addAnswer(r); break;
			case "/jiajiao/addUserComplaints.jsp": out = complaint(r); break;
			case "/jiajiao/addUserOpinions.jsp": out = opinion(r); break;
			case "/jiajiao/searchKey.jsp": out = searchKeys(); break;
			case "/jiajiao/search.jsp": out = search(r); break;
			case "/jiajiao/app/appList.jsp": out = appList(r); break;
			default: out = null;
			}
		}
		if (out == null) {
			send(r.ex, 404, "application/json; charset=UTF-8", GSON.toJson(result(-404, "没有这个接口")).getBytes(StandardCharsets.UTF_8));
			return;
		}
		int status = out.has("_status") ? out.remove("_status").getAsInt() : 200;
		r.ex.getResponseHeaders().set("Cache-Control", "no-cache");
		send(r.ex, status, "application/json; charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
	}

	// ------------------------------------------------------------------ account

	private JsonObject login(Req r) {
		JsonObject u = userByName(r.s("username"));
		if (u == null)
			return result(0, "用户不存在");
		if (!u.get("password").getAsString().equals(r.s("password")))
			return result(-1, "密码错误");
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u.get("user_id").getAsInt());
		JsonObject data = new JsonObject();
		data.addProperty("user_id", u.get("user_id").getAsInt());
		data.addProperty("user_type", u.get("user_type").getAsInt());
		data.addProperty("user_token", token);
		JsonObject o = result(1, "登录成功");
		o.add("data", data);
		return o;
	}

	private JsonObject register(Req r) {
		String name = r.s("username"), pw = r.s("password");
		if (name == null || name.trim().isEmpty() || pw == null || pw.isEmpty() || !pw.equals(r.s("repassword")))
			return resultS("-2", "注册信息有误，请重新填写");
		if (userByName(name) != null)
			return resultS("-1", "该用户名已被注册");
		JsonObject u = new JsonObject();
		u.addProperty("user_id", nextId++);
		u.addProperty("username", name);
		u.addProperty("password", pw);
		u.addProperty("user_type", 1);
		u.addProperty("personName", name.contains("@") ? name.substring(0, name.indexOf('@')) : name);
		u.addProperty("personInfo", "");
		users.add(u);
		return resultS("1", "注册成功");
	}

	private JsonObject logout(Req r) {
		JsonObject u = authUser(r);
		if (u == null)
			return result(0, "用户未登录");
		tokens.remove(r.s("user_token"));
		return result(1, "退出成功");
	}

	private JsonObject userDetail(Req r) {
		JsonObject u = userById(r.i("user_id", -1));
		if (u == null)
			return result(0, "用户不存在");
		JsonObject data = new JsonObject();
		data.addProperty("personName", str(u, "personName"));
		data.addProperty("personImage", avatar(u));
		data.addProperty("personInfo", str(u, "personInfo"));
		JsonObject o = result(1, "");
		o.add("data", data);
		return o;
	}

	private JsonObject photoUpload(Req r) {
		JsonObject u = authUser(r);
		if (u == null)
			return result(-1, "请先登录");
		Media.Part file = filePart(r);
		if (file == null || file.data.length == 0)
			return result(0, "没有收到图片");
		u.addProperty("personImage", store(file, "jpg"));
		return result(1, "头像上传成功");
	}

	private JsonObject checkVersion(Req r) {
		String posted = r.s("app_version") == null ? "0" : r.s("app_version");
		String code = compareVersions(posted, version.get("minimum").getAsString()) < 0 ? "-1"
				: compareVersions(posted, version.get("current").getAsString()) < 0 ? "0" : "1";
		JsonObject o = resultS(code, code.equals("1") ? "当前已经是最新版本！" : "发现新版本" + version.get("current").getAsString() + "，请更新");
		o.addProperty("data", FILES + "apk/" + version.get("apk").getAsString());
		return o;
	}

	private JsonObject configVersion() throws IOException {
		String xml = new String(Files.readAllBytes(configFile().toPath()), StandardCharsets.UTF_8);
		int a = xml.indexOf("<currentversion>"), b = xml.indexOf("</currentversion>");
		JsonObject data = new JsonObject();
		data.addProperty("version", a < 0 || b < 0 ? "" : xml.substring(a + 16, b).trim());
		JsonObject o = resultS("1", "");
		o.add("data", data);
		return o;
	}

	private File configFile() {
		return new File(System.getProperty("stubserver.config", new File(root, "src/main/assets/jiajiao_facade_config.xml").getPath()));
	}

	// ------------------------------------------------------------------ favourites

	private JsonObject listFavorites(Req r) {
		JsonObject u = authUser(r);
		if (u == null)
			return result(-1, "请先登录");
		JsonArray data = new JsonArray();
		for (JsonObject f : favorites)
			if (f.get("user_id").getAsInt() == u.get("user_id").getAsInt()) {
				JsonObject c = f.deepCopy();
				c.remove("user_id");
				data.add(c);
			}
		JsonObject o = result(1, "");
		o.add("data", data);
		return o;
	}

	private JsonObject addFavorite(Req r) {
		JsonObject u = authUser(r);
		if (u == null)
			return result(-1, "请先登录");
		int type = r.i("resource_type", 0), id = r.i("resource_id", -1), uid = u.get("user_id").getAsInt();
		for (JsonObject f : favorites)
			if (f.get("user_id").getAsInt() == uid && f.get("resource_type").getAsInt() == type && f.get("resource_id").getAsInt() == id)
				return result(0, "已收藏");
		JsonObject res = find(type == 1 ? videos : type == 2 ? news : new ArrayList<JsonObject>(), "resourceId", id);
		if (res == null)
			return result(-2, "资源不存在");
		JsonObject f = new JsonObject();
		f.addProperty("ref", 0);
		f.addProperty("id", nextId++);
		f.addProperty("user_id", uid);
		f.addProperty("resource_type", type);
		f.addProperty("resource_id", id);
		f.addProperty("app_type", 2);
		f.addProperty("resource_url", type == 1 ? videoUrl(res) : NEWS_DETAIL + id);
		f.addProperty("resource_title", type == 1 ? str(res, "videoName") : str(res, "title"));
		f.addProperty("c_time", now());
		favorites.add(f);
		return result(1, "收藏成功");
	}

	private JsonObject deleteFavorite(Req r) {
		JsonObject u = authUser(r);
		if (u == null)
			return result(-1, "请先登录");
		int id = r.i("id", -1);
		for (JsonObject f : favorites)
			if (f.get("id").getAsInt() == id && f.get("user_id").getAsInt() == u.get("user_id").getAsInt()) {
				favorites.remove(f);
				return result(1, "删除成功");
			}
		return result(0, "收藏不存在");
	}

	// ------------------------------------------------------------------ news, videos, courses

	private JsonObject newsList(Req r) {
		Set<String> types = csv(r.s("newsType"));
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject n : news)
			if (types.contains(str(n, "newsType")))
				all.add(n);
		if (all.isEmpty())
			return resultS("3", "没有数据");
		JsonArray data = new JsonArray();
		int page = r.i("requestPage", 1);
		for (JsonObject n : page(all, page)) {
			JsonObject o = new JsonObject();
			o.addProperty("resourceId", n.get("resourceId").getAsInt());
			o.addProperty("newsID", n.get("resourceId").getAsString());
			o.addProperty("title", str(n, "title"));
			o.addProperty("subTitle", str(n, "subTitle"));
			o.addProperty("newsTime", str(n, "newsTime"));
			o.addProperty("detailInfo", str(n, "detailInfo"));
			o.addProperty("newsImage", FILES + "img/news-" + n.get("resourceId").getAsInt() + ".jpg");
			data.add(o);
		}
		JsonObject o = resultS(lastPage(all, page) ? "2" : "1", "");
		o.add("data", data);
		return o;
	}

	private JsonObject newsDetail(Req r) {
		JsonObject n = find(news, "resourceId", r.i("resourceId", -1));
		if (n == null) {
			JsonObject o = result(0, "新闻不存在");
			o.addProperty("_status", 404);
			return o;
		}
		JsonObject data = new JsonObject();
		data.addProperty("newsTitle", str(n, "title"));
		data.addProperty("newsText", str(n, "newsText"));
		data.addProperty("image", FILES + "img/news-" + n.get("resourceId").getAsInt() + ".jpg");
		JsonObject o = result(1, "");
		o.add("data", data);
		return o;
	}

	private JsonObject videoList(Req r) {
		Set<String> types = csv(r.s("videoRequestType"));
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject v : videos)
			if (types.contains(str(v, "videoType")))
				all.add(v);
		int page = r.i("requestPage", 1);
		JsonObject o = resultS(lastPage(all, page) ? "2" : "1", "");
		o.add("data", videoArray(page(all, page), page));
		return o;
	}

	private JsonObject specialList(Req r) {
		Set<String> types = csv(r.s("videoRequestType"));
		JsonArray data = new JsonArray();
		for (JsonObject c : courses)
			if (types.contains(str(c, "courseType")))
				data.add(course(c));
		JsonObject o = resultS("1", "");
		o.add("data", data);
		return o;
	}

	private JsonObject specialDetail(Req r) {
		JsonObject c = find(courses, "courseId", r.i("videoRequestType", -1));
		if (c == null)
			return resultS("0", "课程不存在");
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonElement id : c.getAsJsonArray("videoIds"))
			all.add(find(videos, "resourceId", id.getAsInt()));
		int page = r.i("requestPage", 1);
		List<JsonObject> items = page(all, page);
		if (items.isEmpty())
			return resultS("2", "没有更多数据了");
		JsonObject o = resultS(lastPage(all, page) ? "2" : "1", "");
		o.add("data0", course(c));
		o.add("data1", videoArray(items, page));
		return o;
	}

	private JsonObject course(JsonObject c) {
		JsonObject o = new JsonObject();
		o.addProperty("courseId", c.get("courseId").getAsLong());
		o.addProperty("courseName", str(c, "courseName"));
		o.addProperty("courseDesc", str(c, "courseDesc"));
		o.addProperty("courseType", str(c, "courseType"));
		o.addProperty("imageUrl", FILES + "img/course-" + c.get("courseId").getAsLong() + ".jpg");
		o.addProperty("teacherName", str(c, "teacherName"));
		o.addProperty("resCount", c.getAsJsonArray("videoIds").size());
		return o;
	}

	private JsonArray videoArray(List<JsonObject> items, int page) {
		JsonArray a = new JsonArray();
		for (JsonObject v : items) {
			JsonObject o = new JsonObject();
			o.addProperty("resourceId", v.get("resourceId").getAsInt());
			o.addProperty("videoID", v.get("resourceId").getAsString());
			o.addProperty("videoName", str(v, "videoName"));
			o.addProperty("videoUrl", videoUrl(v));
			o.addProperty("imageUrl", FILES + "img/video-" + v.get("resourceId").getAsInt() + ".jpg");
			o.addProperty("videoStartTime", str(v, "videoStartTime"));
			o.addProperty("videoFullTime", str(v, "videoFullTime"));
			o.addProperty("videoPage", String.valueOf(page));
			o.addProperty("videoType", str(v, "videoType"));
			a.add(o);
		}
		return a;
	}

	private static String videoUrl(JsonObject v) {
		return FILES + "video/" + v.get("resourceId").getAsInt() + ".mp4";
	}

	// ------------------------------------------------------------------ 天天互动

	private JsonObject teacherList() {
		JsonArray data = new JsonArray();
		for (JsonObject t : teachers) {
			JsonObject o = new JsonObject();
			o.addProperty("id", t.get("id").getAsInt());
			o.addProperty("name", str(t, "name"));
			o.addProperty("intro", str(t, "intro"));
			o.addProperty("photo", FILES + "img/teacher-" + t.get("id").getAsInt() + ".jpg");
			data.add(o);
		}
		JsonObject o = resultS("1", "");
		o.add("data", data);
		return o;
	}

	private JsonObject questionList(Req r) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		JsonObject owner = null;
		if (r.s("user_id") != null) {
			owner = authUser(r);
			if (owner == null)
				return listResult(new JsonArray(), "2", "请先登录");
		}
		String before = r.s("requestTime");
		for (JsonObject q : questions) {
			if (owner != null && q.get("user_id").getAsInt() != owner.get("user_id").getAsInt())
				continue;
			if (r.s("learn_stages") != null && q.get("learn_stages").getAsInt() != r.i("learn_stages", -1))
				continue;
			if ("1".equals(r.s("essence")) && q.get("is_essence").getAsInt() != 1)
				continue;
			if ("1".equals(r.s("export_answer")) && q.get("export_answer").getAsInt() != 1)
				continue;
			if ("0".equals(r.s("status")) && q.get("status").getAsInt() != 0)
				continue;
			if ("1".equals(r.s("status")) && q.get("status").getAsInt() == 0) // 已回答: solved or being answered
				continue;
			if (before != null && before.length() >= 10 && str(q, "c_time").compareTo(before) > 0)
				continue;
			all.add(q);
		}
		all.sort(Comparator.comparing((JsonObject q) -> str(q, "c_time")).thenComparing(q -> q.get("question_id").getAsInt()).reversed());
		int page = r.i("requestPage", 1);
		JsonArray data = new JsonArray();
		for (JsonObject q : page(all, page))
			data.add(questionItem(q, page));
		return listResult(data, lastPage(all, page) ? "2" : "1", "");
	}

	private JsonObject questionItem(JsonObject q, int page) {
		JsonObject u = userById(q.get("user_id").getAsInt());
		JsonObject o = new JsonObject();
		o.addProperty("question_id", q.get("question_id").getAsInt());
		o.addProperty("ref", 0);
		o.addProperty("user_id", q.get("user_id").getAsInt());
		o.addProperty("user_name", u == null ? "" : str(u, "personName"));
		o.addProperty("photo_path", u == null ? "" : avatar(u));
		o.addProperty("title", str(q, "title"));
		o.addProperty("content", str(q, "content"));
		o.addProperty("type", q.get("type").getAsInt());
		o.addProperty("path", questionPath(q));
		o.addProperty("audio_time", q.get("audio_time").getAsInt());
		o.addProperty("c_time", str(q, "c_time"));
		o.addProperty("answer_count", q.getAsJsonArray("answers").size());
		o.addProperty("is_open", q.get("is_open").getAsInt());
		o.addProperty("export_answer", q.get("export_answer").getAsInt());
		o.addProperty("status", q.get("status").getAsInt());
		o.addProperty("is_essence", q.get("is_essence").getAsInt());
		o.addProperty("enable", 1);
		o.addProperty("tag_id", q.has("tag_id") ? q.get("tag_id").getAsInt() : 0);
		o.addProperty("tag_names", str(q, "tag_names"));
		o.addProperty("tag_refs", "");
		o.addProperty("c_user_id", q.get("user_id").getAsInt());
		o.addProperty("m_user_id", q.get("user_id").getAsInt());
		o.addProperty("questionPage", String.valueOf(page));
		return o;
	}

	private static String questionPath(JsonObject q) {
		if (q.has("path"))
			return str(q, "path");
		int id = q.has("question_id") ? q.get("question_id").getAsInt() : q.get("id").getAsInt();
		int t = q.get("type").getAsInt();
		return t == 2 ? FILES + "audio/q" + id + "_" + q.get("audio_time").getAsInt() + ".mp3" : t == 3 ? FILES + "img/q" + id + ".jpg" : "";
	}

	/** data[0] the question itself, then its answers oldest first; a private one in full only for its owner or an expert. */
	private JsonObject questionDetail(Req r) {
		JsonObject q = find(questions, "question_id", r.i("question_id", -1));
		if (q == null)
			return listResult(new JsonArray(), "0", "问题不存在");
		boolean full = q.get("is_open").getAsInt() == 1;
		if (!full && r.s("user_id") != null) {
			JsonObject u = authUser(r);
			if (u == null || (u.get("user_id").getAsInt() != q.get("user_id").getAsInt() && u.get("user_type").getAsInt() != 2)) {
				JsonObject o = result(0, "问题非公开");
				o.add("data", new JsonArray());
				return o;
			}
			full = true;
		}
		JsonArray data = new JsonArray();
		JsonObject head = detail(q.get("question_id").getAsInt(), q, q);
		head.addProperty("is_export", q.get("export_answer").getAsInt());
		data.add(head);
		if (full) // without a user the app gets the head only, to decide whether it may open the question
			for (JsonElement a : q.getAsJsonArray("answers"))
				data.add(detail(a.getAsJsonObject().get("id").getAsInt(), a.getAsJsonObject(), q));
		JsonObject o = result(1, "");
		o.add("data", data);
		return o;
	}

	private JsonObject detail(int id, JsonObject item, JsonObject q) {
		JsonObject u = userById(item.get("user_id").getAsInt());
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("user_id", item.get("user_id").getAsInt());
		o.addProperty("user_name", u == null ? "" : str(u, "personName"));
		o.addProperty("user_info", u == null ? "" : str(u, "personInfo"));
		o.addProperty("type", item.get("type").getAsInt());
		o.addProperty("c_time", str(item, "c_time"));
		o.addProperty("path", item.has("path") ? str(item, "path") : item == q ? questionPath(q) : answerPath(id, item));
		o.addProperty("content", str(item, "content"));
		o.addProperty("is_export", u != null && u.get("user_type").getAsInt() == 2 ? 1 : 0);
		o.addProperty("is_open", q.get("is_open").getAsInt());
		o.addProperty("audio_time", item.get("audio_time").getAsInt());
		o.addProperty("photo_path", u == null ? "" : avatar(u));
		return o;
	}

	private static String answerPath(int id, JsonObject a) {
		int t = a.get("type").getAsInt();
		return t == 2 ? FILES + "audio/a" + id + "_" + a.get("audio_time").getAsInt() + ".mp3" : t == 3 ? FILES + "img/a" + id + ".jpg" : "";
	}

	private JsonObject deleteQuestion(Req r) {
		if (r.s("user_id") == null || r.s("user_id").isEmpty())
			return result(-2, "提交失败，无用户ID");
		JsonObject u = authUser(r);
		if (u == null)
			return result(-1, "非法访问");
		JsonObject q = find(questions, "question_id", r.i("question_id", -1));
		if (q == null || q.get("user_id").getAsInt() != u.get("user_id").getAsInt())
			return result(0, "操作失败");
		questions.remove(q);
		return result(1, "删除成功");
	}

	private JsonObject addQuestion(Req r) {
		JsonObject u = authUser(r);
		if (u == null)
			return result(-1, "请先登录");
		int type = r.i("type", 1);
		String content = r.s("content") == null ? "" : r.s("content");
		if (type == 1 && content.trim().isEmpty())
			return result(0, "提问内容不能为空");
		Media.Part file = filePart(r);
		if (type != 1 && (file == null || file.data.length == 0))
			return result(0, "没有收到文件");
		JsonObject q = new JsonObject();
		q.addProperty("question_id", nextId++);
		q.addProperty("user_id", u.get("user_id").getAsInt());
		q.addProperty("learn_stages", r.i("learn_stages", 3));
		q.addProperty("type", type);
		String title = !content.isEmpty() ? content : type == 2 ? "语音提问" : "图片提问";
		q.addProperty("title", title.length() > 20 ? title.substring(0, 20) : title);
		q.addProperty("content", content);
		q.addProperty("audio_time", type == 2 ? r.i("audio_time", 0) : 0);
		q.addProperty("c_time", now());
		int export = r.i("export_answer", 0) == 1 ? 1 : 0;
		q.addProperty("is_open", export == 0 ? 1 : r.i("is_open", 1) == 1 ? 1 : 0);
		q.addProperty("export_answer", export);
		q.addProperty("status", 0);
		q.addProperty("is_essence", 0);
		q.addProperty("tag_id", 0);
		q.addProperty("tag_names", "");
		if (type != 1)
			q.addProperty("path", store(file, type == 2 ? "mp3" : "jpg"));
		q.add("answers", new JsonArray());
		questions.add(q);
		return result(1, "提问成功");
	}

	private JsonObject addAnswer(Req r) {
		JsonObject u = authUser(r);
		if (u == null)
			return result(-1, "请先登录");
		JsonObject q = find(questions, "question_id", r.i("question_id", -1));
		if (q == null)
			return result(0, "问题不存在");
		int type = r.i("type", 1);
		String content = r.s("content") == null ? "" : r.s("content");
		Media.Part file = filePart(r);
		if (type == 1 ? content.trim().isEmpty() : file == null || file.data.length == 0)
			return result(0, "回答内容不能为空");
		JsonObject a = new JsonObject();
		a.addProperty("id", nextId++);
		a.addProperty("user_id", u.get("user_id").getAsInt());
		a.addProperty("type", type);
		a.addProperty("content", content);
		a.addProperty("c_time", now());
		a.addProperty("audio_time", type == 2 ? r.i("audio_time", 0) : 0);
		if (type != 1)
			a.addProperty("path", store(file, type == 2 ? "mp3" : "jpg"));
		q.getAsJsonArray("answers").add(a);
		if (r.i("is_over", 0) == 1)
			q.addProperty("status", 1);
		else if (u.get("user_type").getAsInt() == 2 && q.get("status").getAsInt() == 0)
			q.addProperty("status", 2);
		return result(1, "回答成功");
	}

	private JsonObject complaint(Req r) {
		JsonObject u = authUser(r);
		if (u == null)
			return result(-1, "请先登录");
		int qid = r.i("question_id", -1);
		if (find(questions, "question_id", qid) == null)
			return result(0, "问题不存在");
		for (JsonObject c : complaints)
			if (c.get("user_id").getAsInt() == u.get("user_id").getAsInt() && c.get("question_id").getAsInt() == qid)
				return result(0, "您已举报过此问题");
		JsonObject c = new JsonObject();
		c.addProperty("user_id", u.get("user_id").getAsInt());
		c.addProperty("question_id", qid);
		c.addProperty("c_time", now());
		complaints.add(c);
		return result(1, "举报成功");
	}

	private JsonObject opinion(Req r) {
		String content = r.s("content");
		if (content == null || content.trim().isEmpty())
			return result(0, "反馈内容不能是空");
		JsonObject o = new JsonObject();
		o.addProperty("content", content);
		o.addProperty("c_time", now());
		opinions.add(o);
		return result(1, "感谢您的反馈");
	}

	// ------------------------------------------------------------------ search, apps

	private JsonObject searchKeys() {
		JsonArray data = new JsonArray();
		for (JsonObject k : hotWords)
			data.add(k.deepCopy());
		JsonObject o = resultS("1", "");
		o.add("data", data);
		return o;
	}

	/** Searches the stage's videos, news and questions by title and content. */
	private JsonObject search(Req r) {
		String key = r.s("key") == null ? "" : r.s("key").trim();
		int stage = r.i("type", 0);
		JsonArray data = new JsonArray();
		if (!key.isEmpty()) {
			for (JsonObject v : videos)
				if (inStage(v, "stage", stage) && str(v, "videoName").contains(key))
					data.add(hit(str(v, "videoName"), 1, videoUrl(v)));
			for (JsonObject n : news)
				if (inStage(n, "stage", stage) && (str(n, "title").contains(key) || str(n, "newsText").contains(key)))
					data.add(hit(str(n, "title"), 2, NEWS_DETAIL + n.get("resourceId").getAsInt()));
			for (JsonObject q : questions)
				if (inStage(q, "learn_stages", stage) && (str(q, "title").contains(key) || str(q, "content").contains(key)))
					data.add(hit(str(q, "title"), 3, QUESTION_DETAIL + q.get("question_id").getAsInt()));
		}
		if (data.size() == 0) {
			JsonObject o = resultS("0", "无结果");
			o.addProperty("data", "无结果");
			return o;
		}
		JsonObject o = resultS("1", "");
		o.add("data", data);
		return o;
	}

	private static boolean inStage(JsonObject o, String field, int stage) {
		return stage < 1 || !o.has(field) || o.get(field).getAsInt() == stage;
	}

	private static JsonObject hit(String title, int type, String url) {
		JsonObject o = new JsonObject();
		o.addProperty("title", title);
		o.addProperty("resource_type", type);
		o.addProperty("url", url);
		return o;
	}

	private JsonObject appList(Req r) {
		JsonArray data = new JsonArray();
		int i = 0;
		for (JsonObject a : apps) {
			i++;
			if (r.s("type") != null && a.has("type") && a.get("type").getAsInt() != r.i("type", -1))
				continue;
			JsonObject o = new JsonObject();
			o.addProperty("name", str(a, "name"));
			o.addProperty("info", str(a, "info"));
			o.addProperty("icon", FILES + "img/app-" + i + ".png");
			o.addProperty("path", FILES + "apk/app" + i + ".apk");
			data.add(o);
		}
		JsonObject o = resultS("1", "");
		o.add("data", data);
		return o;
	}

	// ------------------------------------------------------------------ files

	private void file(Req r) throws IOException {
		String path = r.path;
		String name = path.substring(path.lastIndexOf('/') + 1);
		byte[] data;
		String type;
		if (path.startsWith("/common/parentschool/") || path.startsWith("/jiajiao/files/img/")) {
			data = generated.computeIfAbsent("img/" + name, k -> {
				try {
					return Media.image(name);
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			});
			type = name.endsWith(".png") ? "image/png" : "image/jpeg";
		} else if (path.startsWith("/jiajiao/files/audio/")) {
			int secs = 3;
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("_(\\d+)\\.mp3$").matcher(name);
			if (m.find())
				secs = Math.min(30, Math.max(1, Integer.parseInt(m.group(1))));
			final int s = secs;
			data = generated.computeIfAbsent("mp3/" + s, k -> Media.mp3(s));
			type = "audio/mpeg";
		} else if (path.startsWith("/jiajiao/files/video/")) {
			data = generated.computeIfAbsent("mp4/" + name, k -> Media.mp4(name));
			type = "video/mp4";
		} else if (path.startsWith("/jiajiao/files/apk/")) {
			data = generated.computeIfAbsent("apk/" + name, k -> {
				try {
					return Media.apk(name);
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			});
			type = "application/vnd.android.package-archive";
		} else if (path.startsWith("/jiajiao/files/upload/")) {
			synchronized (this) {
				data = uploads.get(name);
			}
			type = name.endsWith(".mp3") ? "audio/mpeg" : "image/jpeg";
		} else {
			data = null;
			type = null;
		}
		if (data == null) {
			send(r.ex, 404, "application/json; charset=UTF-8", GSON.toJson(result(-404, "文件不存在")).getBytes(StandardCharsets.UTF_8));
			return;
		}
		r.ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		String range = r.ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] se = range.substring(6).split("-", 2);
			int start = se[0].isEmpty() ? Math.max(0, data.length - Integer.parseInt(se[1])) : Integer.parseInt(se[0]);
			int end = se[0].isEmpty() || se[1].isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(se[1]));
			if (start >= data.length) {
				r.ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
				send(r.ex, 416, type, new byte[0]);
				return;
			}
			r.ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
			send(r.ex, 206, type, Arrays.copyOfRange(data, start, end + 1));
			return;
		}
		send(r.ex, 200, type, data);
	}

	/** Keeps an uploaded file and returns the URL it is served under. */
	private String store(Media.Part file, String ext) {
		String name = "u" + (nextId++) + "." + ext;
		uploads.put(name, file.data);
		return FILES + "upload/" + name;
	}

	private static Media.Part filePart(Req r) {
		if (r.parts.containsKey("file"))
			return r.parts.get("file");
		for (Media.Part p : r.parts.values())
			if (p.filename != null)
				return p;
		return null;
	}

	// ------------------------------------------------------------------ helpers

	private JsonObject userByName(String name) {
		for (JsonObject u : users)
			if (str(u, "username").equals(name))
				return u;
		return null;
	}

	private JsonObject userById(int id) {
		return find(users, "user_id", id);
	}

	/** The user whose user_id and issued user_token the request carries, or null. */
	private JsonObject authUser(Req r) {
		Integer id = tokens.get(r.s("user_token"));
		return id != null && id == r.i("user_id", -1) ? userById(id) : null;
	}

	private static String avatar(JsonObject u) {
		return u.has("personImage") ? str(u, "personImage") : FILES + "img/avatar-" + u.get("user_id").getAsInt() + ".png";
	}

	private static JsonObject find(List<JsonObject> list, String key, long id) {
		for (JsonObject o : list)
			if (o.has(key) && o.get(key).getAsLong() == id)
				return o;
		return null;
	}

	private static List<JsonObject> page(List<JsonObject> all, int page) {
		int from = Math.max(0, (page - 1) * PAGE_SIZE);
		return from >= all.size() ? new ArrayList<JsonObject>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
	}

	private static boolean lastPage(List<JsonObject> all, int page) {
		return page * PAGE_SIZE >= all.size();
	}

	private static Set<String> csv(String s) {
		Set<String> set = new HashSet<String>();
		if (s != null)
			for (String p : s.split(","))
				if (!p.trim().isEmpty())
					set.add(p.trim());
		return set;
	}

	private static String str(JsonObject o, String k) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
	}

	private static JsonObject result(int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		return o;
	}

	/** Same with code as a JSON string (the parsers that read it as String). */
	private static JsonObject resultS(String code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		return o;
	}

	private static JsonObject listResult(JsonArray data, String code, String msg) {
		JsonObject o = resultS(code, msg);
		o.add("data", data);
		return o;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static int compareVersions(String a, String b) {
		String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
			if (p != q)
				return Integer.compare(p, q);
		}
		return 0;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Charset charsetOf(String contentType) {
		for (String p : contentType.split(";")) {
			p = p.trim();
			if (p.toLowerCase().startsWith("charset="))
				try {
					return Charset.forName(p.substring(8).replace("\"", ""));
				} catch (Exception e) {
					break;
				}
		}
		return StandardCharsets.ISO_8859_1; // UrlEncodedFormEntity's default when the app names none
	}

	private static void parseForm(String s, Charset cs, Map<String, String> into) throws UnsupportedEncodingException {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, cs.name()), URLDecoder.decode(v, cs.name()));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
		if (!head && body.length > 0)
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
	}
}
