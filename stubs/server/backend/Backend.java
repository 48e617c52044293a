// Stand-in for the LabOA backend (the /mobi/... form-post API answering JSON), which cannot be had here.
// In-memory state seeded from stubs/server/data.json; uploaded files are kept and served under /files/.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {
	static final String DATA_FILE = "stubs/server/data.json";
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static class Seed {
		Org organisation;
		List<Group> groups;
		List<User> users;
		List<Device> devices;
		List<Notice> notices;
	}

	static class Org {
		String id, name;
	}

	static class Group {
		String name;
		List<Org> subgroups;
	}

	static class User {
		String id, username, password, name, cellphone, teamid, projectname, aliasid, x_position, y_position;
		boolean lead;
		int process;
		String picurl = "";
		Map<String, String> plans = new HashMap<String, String>();
	}

	static class Device {
		String id, name, status, picurl = "";
	}

	static class Notice {
		String id, title, createtime, content;
	}

	static class Log {
		String id, userid, title, type, createtime, score = "";
		List<JsonObject> items = new ArrayList<JsonObject>();
		Set<String> readers = new LinkedHashSet<String>();
		List<String[]> comments = new ArrayList<String[]>(); // userid, content, createtime
	}

	static class Booking {
		String deviceid, userid, day;
		int start, end;
	}

	static class Part {
		String filename, type;
		byte[] data;
	}

	private final Gson gson = new Gson();
	private final HttpServer server;
	private final Seed seed;
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, String> tokens = new HashMap<String, String>(); // token -> userid
	private final List<Log> logs = new ArrayList<Log>();
	private final List<Map<String, String>> purchases = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> leaves = new ArrayList<Map<String, String>>();
	private final List<String[]> reads = new ArrayList<String[]>(); // id, noticeid, userid, status ("1" unread, "0" read)
	private final List<Booking> bookings = new ArrayList<Booking>();
	private final Map<String, Part> files = new HashMap<String, Part>();
	private int nextId = 100;

	private Backend(int port) throws IOException {
		Reader in = new InputStreamReader(Files.newInputStream(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
		seed = gson.fromJson(in, Seed.class);
		in.close();
		for (User u : seed.users)
			users.put(u.id, u);
		for (Notice n : seed.notices)
			for (User u : seed.users)
				reads.add(new String[] { id(), n.id, u.id, "1" });
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> {
			try {
				handle(ex);
			} catch (Exception e) {
				e.printStackTrace();
				send(ex, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} finally {
				ex.close();
			}
		});
		server.start();
	}

	public static Backend start(int port) {
		try {
			return new Backend(port);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) {
		Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("LabOA backend stand-in listening on " + b.url());
	}

	// ---- HTTP plumbing ----

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = readAll(ex.getRequestBody());
		if (path.startsWith("/files/")) {
			Part f = files.get(path.substring(7));
			if (f == null)
				send(ex, 404, "text/plain;charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			else
				send(ex, 200, f.type, f.data);
			return;
		}
		Map<String, String> p = new HashMap<String, String>();
		List<Part> parts = new ArrayList<Part>();
		parseForm(ex.getRequestURI().getRawQuery(), p);
		String ctype = ex.getRequestHeaders().getFirst("Content-Type");
		if (ctype != null && ctype.toLowerCase().startsWith("multipart/form-data"))
			parseMultipart(body, ctype, p, parts);
		else if (body.length > 0)
			parseForm(new String(body, StandardCharsets.UTF_8), p);
		if (path.equals("/mobi/notice/findDetailById")) {
			send(ex, 200, "text/html;charset=utf-8", noticePage(p.get("noticeid")).getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (path.equals("/mobi/mainpage/saveLogMessage")) {
			Object r = saveLogMessage(p, parts);
			send(ex, 200, "application/json;charset=utf-8", (r == null ? "-1" : gson.toJson(r)).getBytes(StandardCharsets.UTF_8));
			return;
		}
		Object answer;
		String tok = p.get("tokenid");
		String caller = null;
		if (tok != null && !tok.isEmpty()) {
			caller = tokens.get(tok);
			if (caller == null) {
				json(ex, msg(10, "您的登录已失效，请重新登录"));
				return;
			}
		}
		answer = route(path, p, parts, caller);
		if (answer == null)
			answer = msg(1, "未知接口：" + path);
		json(ex, answer);
	}

	private void json(HttpExchange ex, Object o) throws IOException {
		send(ex, 200, "application/json;charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;)
			bos.write(buf, 0, n);
		return bos.toByteArray();
	}

	private static void parseForm(String s, Map<String, String> p) throws IOException {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	private static String attr(String headers, String regex) {
		Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE).matcher(headers);
		return m.find() ? m.group(1).trim() : null;
	}

	private static void parseMultipart(byte[] body, String ctype, Map<String, String> p, List<Part> parts) {
		String boundary = attr(ctype, "boundary=\"?([^\";]+)\"?");
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			int next = indexOf(body, delim, start);
			int hEnd = indexOf(body, crlf2, start);
			if (next < 0 || hEnd < 0 || hEnd > next)
				break;
			String headers = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, hEnd + 4, Math.max(hEnd + 4, next - 2));
			String name = attr(headers, "[;\\s]name=\"([^\"]*)\"");
			String filename = attr(headers, "filename=\"([^\"]*)\"");
			if (filename == null) {
				p.put(name, new String(data, StandardCharsets.UTF_8));
			} else {
				Part f = new Part();
				f.filename = filename;
				f.type = attr(headers, "^Content-Type:\\s*(.+)$");
				f.data = data;
				parts.add(f);
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] a, byte[] pat, int from) {
		outer: for (int i = from; i <= a.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++)
				if (a[i + j] != pat[j])
					continue outer;
			return i;
		}
		return -1;
	}

	private String store(Part f) {
		String name = id() + "_" + f.filename.replaceAll("[^A-Za-z0-9._-]", "_");
		String type = URLConnection.guessContentTypeFromName(name);
		String lower = name.toLowerCase();
		if (type == null)
			type = lower.endsWith(".mp4") ? "video/mp4" : lower.endsWith(".3gp") ? "video/3gpp"
					: f.type != null ? f.type : "application/octet-stream";
		f.type = type;
		files.put(name, f);
		return url() + "/files/" + name;
	}

	// ---- helpers ----

	private String id() {
		return String.valueOf(nextId++);
	}

	private static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	private static Map<String, Object> msg(int status, String message) {
		return m("status", status, "message", message);
	}

	private static Map<String, Object> ok(String message, Object data) {
		return m("status", 0, "message", message, "data", data);
	}

	private static String nv(String s) {
		return s == null ? "" : s.trim();
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(nv(s));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** Paged answer: currentpage (0-based) asks, the answer counts pages 1-based so isNext() is currentpage != totalpage. */
	private static Map<String, Object> page(List<?> all, Map<String, String> p) {
		int size = num(p.get("currentnum"), 20);
		if (size <= 0)
			size = 20;
		int cur = Math.max(0, num(p.get("currentpage"), 0));
		int total = all.size();
		int totalpage = Math.max(1, (total + size - 1) / size);
		List<?> info = all.subList(Math.min(cur * size, total), Math.min((cur + 1) * size, total));
		return m("info", new ArrayList<Object>(info), "totalpage", totalpage, "currentpage", Math.min(cur + 1, totalpage),
				"totalnum", total);
	}

	private static LocalDate day(String s) {
		Matcher m = Pattern.compile("(\\d{4})-(\\d{1,2})(?:-(\\d{1,2}))?").matcher(nv(s));
		if (!m.find())
			return LocalDate.now();
		return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
				m.group(3) == null ? 1 : Integer.parseInt(m.group(3)));
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	private Map<String, Object> person(User u) {
		return m("id", u.id, "username", u.name, "picurl", u.picurl, "cellphone", u.cellphone);
	}

	private Log log(String id) {
		for (Log l : logs)
			if (l.id.equals(nv(id)))
				return l;
		return null;
	}

	private Log dayLog(String userid, LocalDate d) {
		Log found = null;
		for (Log l : logs)
			if (l.userid.equals(userid) && "1".equals(l.type) && l.createtime.startsWith(d.format(DAY)))
				found = l;
		return found;
	}

	private static Map<String, String> find(List<Map<String, String>> list, String id) {
		for (Map<String, String> r : list)
			if (r.get("id").equals(nv(id)))
				return r;
		return null;
	}

	private static String half(String type) {
		return "0".equals(type) ? "上午" : "下午";
	}

	// ---- the API ----

	private Object route(String path, Map<String, String> p, List<Part> parts, String caller) {
		String uid = nv(p.get("userid"));
		User user = users.get(uid);
		switch (path) {
		case "/mobi/login/login": {
			for (User u : users.values())
				if (u.username.equals(nv(p.get("username")))) {
					if (!u.password.equals(nv(p.get("password"))))
						return msg(1, "密码错误");
					tokens.values().remove(u.id);
					String token = UUID.randomUUID().toString().replace("-", "");
					tokens.put(token, u.id);
					u.aliasid = p.get("aliasid");
					return ok("登录成功", m("userid", u.id, "tokenid", token, "orgaid", seed.organisation.id, "teamid",
							u.teamid, "status", u.lead ? "1" : "0"));
				}
			return msg(1, "用户名不存在");
		}
		case "/mobi/mainpage/savePosition": {
			User u = users.get(nv(p.get("id")));
			if (u == null)
				return msg(1, "用户不存在");
			u.x_position = p.get("x_position");
			u.y_position = p.get("y_position");
			return msg(0, "位置上传成功");
		}
		case "/mobi/mainpage/findLogStatusByMonth": {
			if (user == null)
				return msg(1, "用户不存在");
			YearMonth ym = YearMonth.from(day(p.get("checktime")));
			LocalDate today = LocalDate.now();
			List<Object> days = new ArrayList<Object>();
			for (int i = 1; i <= ym.lengthOfMonth(); i++) {
				LocalDate d = ym.atDay(i);
				String s = dayLog(uid, d) != null ? "0" : d.isAfter(today) ? "2" : "1";
				days.add(m("status", s));
			}
			return ok("查询成功", days);
		}
		case "/mobi/mainpage/findCurProjectLog": {
			User u = users.get(nv(p.get("id")));
			if (u == null)
				return msg(2, "用户不存在");
			LocalDate d = day(p.get("checktime"));
			String viewer = p.containsKey("loginuserid") ? nv(p.get("loginuserid")) : caller;
			User v = users.get(viewer);
			Log l = dayLog(u.id, d);
			String plan = u.plans.get(d.format(DAY));
			Map<String, Object> data = m("id", l == null ? "" : l.id, "logstatus", l == null ? "1" : "0", "createtime",
					l == null ? "" : l.createtime, "score", l == null ? "" : l.score, "username", u.name, "plan",
					plan == null ? "" : plan, "projectname", u.projectname, "process", String.valueOf(u.process));
			Map<String, Object> r = ok("查询成功", data);
			r.put("scorestatus", l != null && v != null && v.lead && !v.id.equals(u.id) && l.score.isEmpty() ? "2" : "1");
			return r;
		}
		case "/mobi/addresslist/findAdrList": {
			List<Object> groups = new ArrayList<Object>();
			for (Group g : seed.groups) {
				List<Object> subs = new ArrayList<Object>();
				for (Org s : g.subgroups) {
					List<Object> members = new ArrayList<Object>();
					for (User u : users.values())
						if (s.id.equals(u.teamid))
							members.add(person(u));
					subs.add(m("team", s.name, "adoList", members));
				}
				groups.add(m("team", g.name, "adoList", subs));
			}
			return ok("查询成功", groups);
		}
		case "/mobi/personal/findPersonalDetail":
			if (user == null)
				return msg(1, "用户不存在");
			return ok("查询成功", m("userid", user.id, "name", user.name, "cellphone", user.cellphone, "picurl", user.picurl));
		case "/mobi/personal/updatePicurl":
			if (user == null || parts.isEmpty())
				return msg(1, "头像上传失败");
			user.picurl = store(parts.get(0));
			return msg(0, "头像修改成功");
		case "/mobi/personal/savePlan":
			if (user == null)
				return msg(1, "用户不存在");
			if (nv(p.get("content")).isEmpty())
				return msg(1, "请输入计划");
			user.plans.put(day(p.get("createtime")).format(DAY), p.get("content"));
			return msg(0, "计划添加成功");
		case "/mobi/personal/updatePassword":
			if (user == null)
				return msg(1, "用户不存在");
			if (!user.password.equals(nv(p.get("oldpassword"))))
				return msg(1, "原密码错误");
			user.password = nv(p.get("newpassword"));
			return msg(0, "密码修改成功，请重新登录");
		case "/mobi/personal/updateCellphone":
			if (user == null)
				return msg(1, "用户不存在");
			user.cellphone = nv(p.get("cellphone"));
			return msg(0, "手机号修改成功");
		case "/mobi/mainpage/savePublishLog": {
			User u = user != null ? user : users.get(caller);
			if (u == null)
				return msg(1, "用户不存在");
			if (nv(p.get("title")).isEmpty())
				return msg(1, "请输入标题");
			Log l = new Log();
			try {
				JsonArray a = JsonParser.parseString(p.get("jsonString")).getAsJsonObject().getAsJsonArray("data");
				for (JsonElement e : a)
					l.items.add(e.getAsJsonObject());
			} catch (RuntimeException e) {
				return msg(1, "日志内容有误");
			}
			Log old = log(p.get("oldlogid"));
			if (old != null && old.userid.equals(u.id))
				logs.remove(old);
			l.id = id();
			l.userid = u.id;
			l.title = nv(p.get("title"));
			l.type = "1".equals(nv(p.get("type"))) ? "1" : "0";
			l.createtime = now();
			logs.add(l);
			return ok("1".equals(l.type) ? "发布成功" : "保存成功", m("logid", l.id));
		}
		case "/mobi/mainpage/deleteByLogId": {
			Log l = log(p.get("logid"));
			if (l == null)
				return msg(1, "日志不存在");
			logs.remove(l);
			return msg(0, "日志已删除");
		}
		case "/mobi/mainpage/findDetailLog": {
			Log l = log(p.get("id"));
			if (l == null)
				return msg(1, "日志不存在");
			if (caller != null && !caller.equals(l.userid))
				l.readers.add(caller);
			Map<String, Object> r = ok("查询成功", l.items);
			r.put("title", l.title);
			return r;
		}
		case "/mobi/mainpage/findPublishLog": {
			boolean drafts = "0".equals(nv(p.get("type")));
			String owner = drafts && caller != null ? caller : nv(p.get("id"));
			User viewer = users.get(caller);
			List<Object> rows = new ArrayList<Object>();
			for (int i = logs.size() - 1; i >= 0; i--) {
				Log l = logs.get(i);
				if (!l.userid.equals(owner) || !l.type.equals(drafts ? "0" : "1"))
					continue;
				User a = users.get(l.userid);
				String plan = a.plans.get(l.createtime.substring(0, 10));
				rows.add(m("id", l.id, "userid", l.userid, "username", a.name, "title", l.title, "plan",
						plan == null ? "" : plan, "createtime", l.createtime, "score", l.score, "scorestatus",
						viewer != null && viewer.lead && !viewer.id.equals(l.userid) && l.score.isEmpty() && !drafts ? "2" : "1"));
			}
			return ok("查询成功", page(rows, p));
		}
		case "/mobi/mainpage/saveCommentInfo": {
			Log l = log(p.get("logid"));
			User u = user != null ? user : users.get(caller);
			if (l == null || u == null)
				return msg(1, "日志不存在");
			if (nv(p.get("content")).isEmpty())
				return msg(1, "请输入评论");
			l.comments.add(new String[] { u.id, p.get("content"), now() });
			return msg(0, "评论成功");
		}
		case "/mobi/mainpage/findCommentInfo": {
			Log l = log(p.get("logid"));
			if (l == null)
				return msg(1, "日志不存在");
			List<Object> readers = new ArrayList<Object>(), comments = new ArrayList<Object>();
			for (String r : l.readers)
				readers.add(person(users.get(r)));
			for (String[] c : l.comments) {
				Map<String, Object> row = person(users.get(c[0]));
				row.put("content", c[1]);
				row.put("createtime", c[2]);
				comments.add(row);
			}
			return m("status", 0, "message", "查询成功", "data1", readers, "data2", comments);
		}
		case "/mobi/mainpage/saveMark": {
			Log l = log(p.get("logid"));
			if (l == null)
				return msg(1, "日志不存在");
			int sum = 0;
			for (String k : new String[] { "score_1", "score_2", "score_3" }) {
				int s = nv(p.get(k)).isEmpty() ? 0 : num(p.get(k), -1);
				if (s < 0)
					return msg(1, "请输入正确的分数");
				sum += s;
			}
			l.score = String.valueOf(sum);
			return msg(0, "评分成功");
		}
		case "/mobi/purchase/savePurchaseList": {
			if (user == null)
				return msg(1, "用户不存在");
			JsonArray a;
			try {
				a = JsonParser.parseString(p.get("purchaseList")).getAsJsonObject().getAsJsonArray("data");
			} catch (RuntimeException e) {
				return msg(1, "采购内容有误");
			}
			if (a == null || a.size() == 0)
				return msg(1, "请添加采购物品");
			for (JsonElement e : a) {
				JsonObject o = e.getAsJsonObject();
				Map<String, String> r = new LinkedHashMap<String, String>();
				r.put("id", id());
				r.put("userid", uid);
				for (String k : new String[] { "name", "version", "num", "vender", "content", "type" })
					r.put(k, o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "");
				r.put("status", "4");
				r.put("applydate", now());
				purchases.add(r);
			}
			return msg(0, "提交成功");
		}
		case "/mobi/purchase/findByUserid": {
			List<Object> rows = new ArrayList<Object>();
			for (int i = purchases.size() - 1; i >= 0; i--)
				if (purchases.get(i).get("userid").equals(uid))
					rows.add(purchases.get(i));
			return ok("查询成功", page(rows, p));
		}
		case "/mobi/purchase/findDetailByUserid": {
			Map<String, String> r = find(purchases, p.get("purchaseid"));
			return r == null ? msg(1, "采购单不存在") : ok("查询成功", r);
		}
		case "/mobi/leave/saveLeaveInfo": {
			if (user == null)
				return msg(1, "用户不存在");
			Map<String, String> r = new LinkedHashMap<String, String>();
			r.put("id", id());
			r.put("userid", uid);
			for (String k : new String[] { "title", "reason", "starttime", "starttype", "endtime", "endtype" })
				r.put(k, nv(p.get(k)));
			r.put("status", "4");
			r.put("createtime", now());
			leaves.add(r);
			return msg(0, "提交成功");
		}
		case "/mobi/leave/findByUserid": {
			List<Object> rows = new ArrayList<Object>();
			for (int i = leaves.size() - 1; i >= 0; i--)
				if (leaves.get(i).get("userid").equals(uid))
					rows.add(leaveView(leaves.get(i)));
			return ok("查询成功", page(rows, p));
		}
		case "/mobi/leave/findDetailById": {
			Map<String, String> r = find(leaves, p.get("leaveid"));
			return r == null ? msg(1, "请假单不存在") : ok("查询成功", leaveView(r));
		}
		case "/mobi/notice/findByOrgaid": {
			List<Object> rows = new ArrayList<Object>();
			for (String[] r : reads)
				if (r[2].equals(uid))
					for (Notice n : seed.notices)
						if (n.id.equals(r[1]))
							rows.add(m("id", n.id, "noticeid", r[0], "title", n.title, "status", r[3], "createtime", n.createtime));
			Collections.reverse(rows);
			return ok("查询成功", page(rows, p));
		}
		case "/mobi/notice/updateStatusById":
			for (String[] r : reads)
				if (r[0].equals(nv(p.get("noticeid")))) {
					r[3] = "0";
					return msg(0, "已读");
				}
			return msg(1, "通知不存在");
		case "/mobi/device/findByUserid": {
			List<Object> rows = new ArrayList<Object>();
			for (Device d : seed.devices)
				rows.add(m("id", d.id, "name", d.name, "picurl", d.picurl, "status", d.status));
			return ok("查询成功", page(rows, p));
		}
		case "/mobi/device/saveApplyInfo": {
			Device d = device(p.get("deviceid"));
			if (d == null || user == null)
				return msg(1, "设备不存在");
			if ("1".equals(d.status))
				return msg(1, "正在维修中，请稍后预约");
			int s = num(p.get("starthour"), -1), e = num(p.get("endhour"), -1);
			if (s < 0 || e > 24 || s >= e)
				return msg(1, "预约时间有误");
			String dayText = day(p.get("applytime")).format(DAY);
			for (Booking b : bookings)
				if (b.deviceid.equals(d.id) && b.day.equals(dayText) && s < b.end && b.start < e)
					return msg(1, "该时间段已被预约（" + b.start + "点-" + b.end + "点）");
			Booking b = new Booking();
			b.deviceid = d.id;
			b.userid = uid;
			b.day = dayText;
			b.start = s;
			b.end = e;
			bookings.add(b);
			return msg(0, "预约成功");
		}
		case "/mobi/device/findOtherByDeviceid": {
			String dayText = day(p.get("checktime")).format(DAY);
			List<Booking> list = new ArrayList<Booking>();
			for (Booking b : bookings)
				if (b.deviceid.equals(nv(p.get("deviceid"))) && b.day.equals(dayText))
					list.add(b);
			list.sort((a, b) -> a.start - b.start);
			List<Object> rows = new ArrayList<Object>();
			for (Booking b : list) {
				Map<String, Object> row = person(users.get(b.userid));
				row.put("applydate", b.start + "-" + b.end);
				row.put("alltime", String.valueOf(b.end - b.start));
				rows.add(row);
			}
			return ok("查询成功", rows);
		}
		case "/mobi/device/findDeviceStatusByMonth": {
			Device d = device(p.get("deviceid"));
			if (d == null)
				return msg(1, "设备不存在");
			YearMonth ym = YearMonth.from(day(p.get("checktime")));
			List<Object> days = new ArrayList<Object>();
			for (int i = 1; i <= ym.lengthOfMonth(); i++) {
				String dayText = ym.atDay(i).format(DAY), s = "0";
				if ("1".equals(d.status))
					s = "2";
				else
					for (Booking b : bookings)
						if (b.deviceid.equals(d.id) && b.day.equals(dayText))
							s = "1";
				days.add(m("status", s));
			}
			return ok("查询成功", days);
		}
		}
		return null;
	}

	private Device device(String id) {
		for (Device d : seed.devices)
			if (d.id.equals(nv(id)))
				return d;
		return null;
	}

	private Map<String, String> leaveView(Map<String, String> r) {
		Map<String, String> v = new LinkedHashMap<String, String>(r);
		v.put("starttype", half(r.get("starttype")));
		v.put("endtype", half(r.get("endtype")));
		return v;
	}

	/** Stores the uploaded files and points the log's local items at their URLs; null when it cannot. */
	private Object saveLogMessage(Map<String, String> p, List<Part> parts) {
		Log l = log(p.get("logid"));
		if (l == null || parts.isEmpty())
			return null;
		for (Part f : parts) {
			String url = store(f);
			for (JsonObject item : l.items) {
				String path = item.has("path") ? item.get("path").getAsString() : "";
				if (path.startsWith("file:") && path.substring(path.lastIndexOf('/') + 1).equals(f.filename)) {
					item.addProperty("path", url);
					item.addProperty("smallpath", url);
				}
			}
		}
		return msg(0, "上传成功");
	}

	private String noticePage(String id) {
		Notice n = null;
		for (Notice x : seed.notices)
			if (x.id.equals(nv(id)))
				n = x;
		String title = n == null ? "通知不存在" : esc(n.title);
		String body = n == null ? "" : "<p style=\"color:#999\">" + esc(n.createtime) + "</p><div>" + esc(n.content) + "</div>";
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>"
				+ title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
