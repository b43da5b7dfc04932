package com.valdatix.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valdatix.mti.ApplicationClass;

/**
 * Stands in for the event data service (ApplicationClass.EventsUrl, ".../DataService.svc/") and
 * its image and document host (EventsUrlImage ".../Events/", ClientUrlImage ".../Clients/",
 * ApplicationImage ".../Applications/") on 127.0.0.1. Every answer is worked out from the request,
 * the files of the classpath folder "stubserver" (stubs/server/data) and what the app posted
 * since the server started (kept in memory, in the map posted), with the edits a test makes to
 * an event's module files through edit:
 * <ul>
 * <li>clients.json: each client's key, AppSettings "Settings" and PubNub keys; resources.json: UI
 * texts per culture; events.json: the event list records.</li>
 * <li>events/&lt;CEV_ClientEventKEY&gt;/&lt;Name&gt;.json: the event's modules, named as the
 * event download saves them (event/presenters -> Presenters.json, event/sponsors ->
 * Sponsers.json, see MODULE_FILES). "{server}" in a module stands for this server's address.
 * MatchMaking.json: the match-making settings and the products/services and interests to choose
 * from.</li>
 * <li>users.json: the clients' attendee accounts (an event's registrations are the entries of its
 * Attendees.json with the user's UserProfileKEY); appusers.json: the application-level accounts;
 * groups.json: the attendee groups of each event, their members and sessions; polls.json: the
 * polls the events' PollShowMapping.json map to sessions or events.</li>
 * <li>questionlist.json: questions already asked at the events (Ask a Question);
 * expenseelements.json: the clients' expense elements (Expense Report).</li>
 * <li>files/Events, files/Clients, files/Applications: images (served to anyone) and documents
 * (served with the service's Basic auth or the credentials mti.Downloader sends).</li>
 * </ul>
 * Service requests without ApplicationClass.BasicAuth in Authorization get 401.
 */
public class StubServer {

	static final String CONTEXT = "/DataService.svc/";
	static final String[] FILE_CONTEXTS = { "/Events/", "/Clients/", "/Applications/" };
	/** What mti.Downloader sends, as "basic " and its Base64, for a document. */
	static final String DOCUMENT_CREDENTIALS = "demo_user:PASSWORD_PLACEHOLDER";

	/** Module path (lower case) to the file the event download saves it as, where they differ. */
	static final Map<String, String> MODULE_FILES = new HashMap<String, String>();
	static {
		MODULE_FILES.put("event/sponsors", "Sponsers");
		MODULE_FILES.put("event/attendeelist", "Attendees");
		MODULE_FILES.put("event/notifications", "Notification");
		MODULE_FILES.put("event/poll/mappings", "PollShowMapping");
		MODULE_FILES.put("event/me", "MeModule");
		MODULE_FILES.put("event/messagecenter/details", "MessageCenter");
		MODULE_FILES.put("event/question/settings", "questions");
		MODULE_FILES.put("event/schedule", "schedulesetting");
		MODULE_FILES.put("event/matchmaking/settings", "MatchMaking");
	}

	final HttpServer server;
	final File store;
	final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	/**
	 * What the app posted, by "<kind>/<event key>/..." (schedule, registered, checkin, likes,
	 * comments, ratings, visibility, chat, access, surveys, quizzes, polls, questions, expenses,
	 * match-making choices), "user/<key>" and "appuser/<key>" (changed accounts) and "upload/<path>"
	 * (uploaded images, Base64).
	 */
	final Map<String, JsonElement> posted = new HashMap<String, JsonElement>();
	/** Module files changed through edit: their text and when they changed. */
	final Map<File, String> edited = new HashMap<File, String>();
	final Map<File, Long> editedAt = new HashMap<File, Long>();

	StubServer(HttpServer server, File store) {
		this.server = server;
		this.store = store;
	}

	/** Starts the service on 127.0.0.1:port; port 0 takes a free port (see port()). */
	public static StubServer start(int port) throws IOException {
		File store;
		try {
			store = new File(StubServer.class.getResource("/stubserver").toURI());
		} catch (Exception e) {
			throw new IOException("stubserver data folder not on the classpath", e);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		final StubServer stub = new StubServer(server, store);
		server.createContext(CONTEXT, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				stub.handle(exchange);
			}
		});
		for (String context : FILE_CONTEXTS) {
			server.createContext(context, new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					stub.handleFile(exchange);
				}
			});
		}
		CountlyStub.register(server);
		ParseStub.register(server);
		PubNubStub.register(server);
		StorePageStub.register(server);
		server.start();
		return stub;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** args[0] = port, 8099 when missing; serves until the process is ended. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
		StubServer stub = start(port);
		System.out.println("Event data service stub on http://127.0.0.1:" + stub.port() + CONTEXT);
	}

	synchronized void handle(HttpExchange exchange) throws IOException {
		if (!ApplicationClass.BasicAuth.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			send(exchange, 401, "");
			return;
		}
		// Both ".../DataService.svc/X" and ".../DataService.svc//X" (the ApplicationResources
		// URLs, ApplicationClass.MemberProfileinsert, PollQuestionsGroop) name X.
		String path = exchange.getRequestURI().getPath().substring(CONTEXT.length());
		while (path.startsWith("/"))
			path = path.substring(1);
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		String lower = path.toLowerCase(Locale.US);
		byte[] raw = readBody(exchange.getRequestBody());
		JsonObject body = new JsonObject();
		if (raw.length > 0 && !lower.equals("application/userprofile/uploadprofileimage")) {
			try {
				body = JsonParser.parseString(new String(raw, "UTF-8")).getAsJsonObject();
			} catch (RuntimeException e) {
				send(exchange, 400, "");
				return;
			}
		}
		String ek = q.containsKey("eventkey") ? q.get("eventkey") : str(body, "EventKey");
		String pk = q.containsKey("userprofilekey") ? q.get("userprofilekey") : str(body, "UserProfileKey");
		String ak = q.get("activitykey");

		Object answer;
		switch (lower) {
		case "client/settings":
			answer = clientSettings(q.get("clientkey"));
			break;
		case "applicationresources":
			answer = resources(q.get("culture"));
			break;
		case "events":
			answer = events(q.get("status"), q.get("clientkey"), null);
			break;
		case "eventsbycode":
			answer = events("all", q.get("clientkey"), q.get("protectioncode"));
			break;
		case "serverdatetime":
			answer = new JsonPrimitive(utcFormat().format(new Date()));
			break;
		case "event/checkupdates":
			answer = checkUpdates(ek, q.get("downloaddate"));
			break;
		case "event/imagesupdates":
			answer = imagesUpdates(ek, q.get("downloaddate"));
			break;

		// accounts of the event (client) and the attendees
		case "event/userprofile/checkattendee":
			answer = checkAttendee(ek, pk);
			break;
		case "event/userprofile/validate_v2":
			answer = validate(str(body, "ClientKEY"), str(body, "UserName"), str(body, "Password"), str(body, "EventKEY"));
			break;
		case "event/userprofile":
			answer = profile(q.get("clientkey"), q.get("userprofilekey"));
			break;
		case "event/userprofilevisibilityflags/update":
			answer = updateVisibility(body);
			break;
		case "event/userprofile/insert":
			answer = saveProfile(body);
			break;
		case "event/attendee/list":
			answer = attendeeList(ek);
			break;
		case "event/attendee/details":
			answer = attendeeDetails(ek, q.get("eventuserprofilekey"));
			break;
		case "event/userprofile/groups":
			answer = groups(ek, pk);
			break;
		case "event/group/userlist":
			answer = groupMembers(ek, q.get("groupkey"));
			break;

		// sessions and schedules
		case "event/userprofile/activitiesbygroup":
			answer = activitiesByGroup(ek, pk);
			break;
		case "event/userprofile/activities":
			answer = groupActivities(ek, pk);
			break;
		case "event/userprofile/schedule":
			answer = schedule(ek, pk);
			break;
		case "event/userprofile/schedule/sync":
			answer = syncSchedule(ek, pk, body.getAsJsonArray("Schedules"));
			break;
		case "event/activity/actioncount":
			answer = actionCount(ek, ak, pk);
			break;
		case "event/activity/register":
			answer = register(ek, str(body, "ActivityKey"), pk, str(body, "Type"));
			break;
		case "event/activity/checkin":
			answer = checkIn(ek, body.getAsJsonArray("Profiles"));
			break;
		case "event/userprofile/activitycheckinlist":
			answer = checkedIn(ek, pk);
			break;
		case "event/activity/like":
			answer = like(ek, body.getAsJsonArray("Likes"));
			break;
		case "event/activity/likecount":
			answer = count("LikeCount", "UserLiked", bucket("likes/" + ek + "/" + ak), pk);
			break;
		case "event/activity/likelist":
			answer = people("Likes", ek, bucket("likes/" + ek + "/" + ak));
			break;
		case "event/activity/comment":
			answer = comment(ek, str(body, "ActivityKey"), pk, str(body, "Comment"));
			break;
		case "event/activity/commentcount":
			answer = count("CommentCount", "UserCommented", bucket("comments/" + ek + "/" + ak), pk);
			break;
		case "event/activity/commentlist":
			answer = people("Comments", ek, bucket("comments/" + ek + "/" + ak));
			break;
		case "event/activity/rate":
		case "event/presenter/rate":
		case "event/presentation/rate":
		case "event/userprofile/rate":
			answer = rate(lower.substring("event/".length(), lower.indexOf("/rate")), ek, body.getAsJsonArray("Ratings"));
			break;

		// polls, surveys, quizzes
		case "event/polls":
			answer = polls(q.get("mappingelementkey"), q.get("clientkey"));
			break;
		case "event/poll/post":
			answer = postPoll(body);
			break;
		case "event/survey/post":
			answer = postResponse("Surveys", "surveys", ek, body);
			break;
		case "event/quiz/post":
			answer = postResponse("Quizes", "quizzes", ek, body);
			break;

		// message center
		case "event/messagecenter/pubnubkeys":
			answer = pubNubKeys(ek);
			break;
		case "event/messagecenter/updateuser_v2":
			answer = optIn(ek, pk, flag(body.get("IsOptIn")));
			break;
		case "event/messagecenter/access":
			answer = grant(ek, str(body, "Channel"));
			break;
		case "event/messagecenter/channellistaccess_v2":
			answer = body.has("Channel") ? grant(ek, str(body, "Channel")) : grantChannels(ek, pk);
			break;
		case "event/messagecenter/users":
			answer = chatUsers(ek);
			break;

		// match-making: the user's products/services and interests
		case "event/userprofile/productservices":
			answer = choices(ek, pk, "ProductServices");
			break;
		case "event/userprofile/interests":
			answer = choices(ek, pk, "Interests");
			break;
		case "event/userprofile/productservice/update":
			answer = keepChoices(ek, pk, "ProductServices", body);
			break;
		case "event/userprofile/interest/update":
			answer = keepChoices(ek, pk, "Interests", body);
			break;

		// application-level accounts
		case "application/userprofile/validate":
			answer = appValidate(str(body, "UserName"), str(body, "Password"));
			break;
		case "application/userprofile/insert":
			answer = appInsert(body);
			break;
		case "application/userprofile/password/change":
			answer = appChangePassword(str(body, "UserName"), str(body, "OldPassword"), str(body, "Password"));
			break;
		case "application/userprofile/password/forgot":
			answer = appUserByName(str(body, "UserName")) != null ? success()
					: result(false, "NOT_FOUND", "No account is registered for this e-mail address.");
			break;
		case "application/userprofile/sendverificationcode":
			answer = appUser(q.get("applicationuserprofilekey")) != null ? success() : result(false, "NOT_FOUND", "Unknown account.");
			break;
		case "application/userprofile/uploadprofileimage":
			answer = upload(raw);
			break;
		case "application/userprofile":
			answer = appProfile(q.get("applicationuserprofilekey"));
			break;
		// ask a question, expense report, evaluation
		case "event/question/list":
			answer = questionList(ek, ak);
			break;
		case "event/question/post":
			answer = postQuestion(ek, str(body, "ActivityKey"), pk, str(body, "Question"));
			break;
		case "event/question/approve":
			answer = approveQuestion(ek, str(body, "QuestionKEY"), str(body, "AccessCode"));
			break;
		case "event/expenseelements":
			answer = expenseElements(q.get("clientkey"), ek, pk);
			break;
		case "event/userprofileexpense/insert":
			answer = insertExpense(ek, pk, str(body, "ExpenseElementKEY"), body.get("Amount"));
			break;
		case "event/userprofile/ratinglist":
			answer = ratingList(ek, pk);
			break;

		default:
			answer = lower.startsWith("event/")
					? module(ek, lower, q.get("downloaddate"), q.get("createdate"), exchange) : null;
		}
		if (answer == null)
			send(exchange, 404, "");
		else
			send(exchange, 200, answer instanceof String ? (String) answer : gson.toJson(answer));
	}

	// ---------------------------------------------------------------- configuration and events

	/** {"Settings": the client's settings}, Settings null for an unknown client. */
	JsonObject clientSettings(String clientKey) throws IOException {
		JsonObject answer = new JsonObject();
		JsonObject client = client(clientKey);
		answer.add("Settings", client != null ? client.get("Settings") : JsonNull.INSTANCE);
		return answer;
	}

	JsonObject client(String clientKey) throws IOException {
		for (JsonElement client : readStore("clients.json").getAsJsonArray()) {
			if (client.getAsJsonObject().get("ClientKey").getAsString().equalsIgnoreCase(clientKey))
				return client.getAsJsonObject();
		}
		return null;
	}

	/** The flat key-to-text object of the culture; an empty object for a culture without texts. */
	JsonObject resources(String culture) throws IOException {
		JsonObject cultures = readStore("resources.json").getAsJsonObject();
		for (Map.Entry<String, JsonElement> entry : cultures.entrySet()) {
			if (entry.getKey().equalsIgnoreCase(culture))
				return entry.getValue().getAsJsonObject();
		}
		return new JsonObject();
	}

	/**
	 * The client's events whose end date (CEV_Enddate) is still ahead ("upcoming") or already
	 * gone ("past"), or all of them ("all"), and with a code only those whose CEV_Code it is;
	 * ContentSize is the size of the event's data files.
	 */
	JsonArray events(String status, String clientKey, String code) throws IOException {
		long now = System.currentTimeMillis();
		JsonArray answer = new JsonArray();
		for (JsonElement record : readStore("events.json").getAsJsonArray()) {
			JsonObject event = record.getAsJsonObject();
			if (!event.get("CEV_ClientKEY").getAsString().equalsIgnoreCase(clientKey))
				continue;
			long end = dateMillis(event.get("CEV_Enddate").getAsString());
			boolean selected = "all".equalsIgnoreCase(status)
					|| ("upcoming".equalsIgnoreCase(status) && end >= now)
					|| ("past".equalsIgnoreCase(status) && end < now);
			if (selected && (code == null || code.equalsIgnoreCase(str(event, "CEV_Code")))) {
				JsonObject copy = event.deepCopy();
				copy.addProperty("ContentSize", size(eventFolder(event.get("CEV_ClientEventKEY").getAsString())));
				answer.add(copy);
			}
		}
		return answer;
	}

	/** The events.json record of the event, or null. */
	JsonObject event(String eventKey) throws IOException {
		for (JsonElement record : readStore("events.json").getAsJsonArray()) {
			if (record.getAsJsonObject().get("CEV_ClientEventKEY").getAsString().equalsIgnoreCase(eventKey))
				return record.getAsJsonObject();
		}
		return null;
	}

	/**
	 * "true" when a data file of the event changed after downloadDate (UTC
	 * "yyyy-MM-ddTHH:mm:ss", as serverdatetime gave it), otherwise "false".
	 */
	String checkUpdates(String eventKey, String downloadDate) throws IOException {
		File folder = eventFolder(eventKey);
		Long since = since(downloadDate);
		if (folder == null || since == null)
			return "false";
		for (File file : folder.listFiles()) {
			if (modified(file) > since)
				return "true";
		}
		return "false";
	}

	/**
	 * The paths (below files/Events and files/Clients) of the images of the event and of its
	 * client, those changed after downloadDate when it is given; the event download fetches each
	 * from EventsUrlImage, or ClientUrlImage for a path that starts with the client key.
	 */
	JsonArray imagesUpdates(String eventKey, String downloadDate) throws IOException {
		JsonArray answer = new JsonArray();
		JsonObject event = event(eventKey);
		if (event != null) {
			Long since = since(downloadDate);
			String key = str(event, "CEV_ClientEventKEY"), client = str(event, "CEV_ClientKEY");
			images(new File(store, "files/Events/" + key), key, since, answer);
			images(new File(store, "files/Clients/" + client), client, since, answer);
		}
		return answer;
	}

	static void images(File folder, String path, Long since, JsonArray answer) {
		File[] files = folder.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			if (file.isDirectory())
				images(file, path + "/" + file.getName(), since, answer);
			else if (file.getName().toLowerCase(Locale.US).matches(".*\\.(png|jpe?g|gif)")
					&& (since == null || file.lastModified() > since))
				answer.add(path + "/" + file.getName());
		}
	}

	/**
	 * The event's module file (MODULE_FILES, else the path's last part; compared ignoring case),
	 * "{server}" replaced by this server's address. With downloadDate (the update download) an
	 * empty answer when the file has not changed since. For Notifications with createDate only the
	 * notifications created after it. {"Result": ...} with IsSuccess false when the event has no
	 * such file.
	 */
	String module(String eventKey, String path, String downloadDate, String createDate, HttpExchange exchange)
			throws IOException {
		String name = MODULE_FILES.containsKey(path) ? MODULE_FILES.get(path) : path.substring(path.lastIndexOf('/') + 1);
		File file = moduleFile(eventKey, name);
		if (file == null)
			return gson.toJson(result(false, "NOT_FOUND", "No " + name + " data for event " + eventKey));
		Long since = since(downloadDate);
		if (since != null && modified(file) <= since)
			return "";
		JsonElement content = JsonParser.parseString(moduleText(file)
				.replace("{server}", "http://" + exchange.getRequestHeaders().getFirst("Host")));
		if (createDate != null && content.getAsJsonObject().has("Notifications")) {
			long after = notificationDate(createDate);
			JsonArray newer = new JsonArray();
			for (JsonElement n : content.getAsJsonObject().getAsJsonArray("Notifications")) {
				if (notificationDate(str(n.getAsJsonObject(), "EUP_CreateDate_Formatted")) > after)
					newer.add(n);
			}
			content.getAsJsonObject().add("Notifications", newer);
		}
		return gson.toJson(content);
	}

	File moduleFile(String eventKey, String name) throws IOException {
		File folder = eventFolder(eventKey);
		if (folder != null) {
			for (File file : folder.listFiles()) {
				if (file.getName().equalsIgnoreCase(name + ".json"))
					return file;
			}
		}
		return null;
	}

	/** The module's content, or null when the event has no such file. */
	JsonObject moduleJson(String eventKey, String name) throws IOException {
		File file = moduleFile(eventKey, name);
		return file != null ? JsonParser.parseString(moduleText(file)).getAsJsonObject() : null;
	}

	/**
	 * Changes an event's module file (named as the event download saves it, e.g. "Activities")
	 * from now on, as the event's planner would on the real service: text becomes replacement in
	 * what the service answers, and event/checkupdates tells of the change. The files stay as
	 * they are; the edits last as long as this server.
	 */
	public synchronized void edit(String eventKey, String name, String text, String replacement) throws IOException {
		File file = moduleFile(eventKey, name);
		edited.put(file, moduleText(file).replace(text, replacement));
		editedAt.put(file, System.currentTimeMillis());
	}

	/** The module file's text, as last edited. */
	String moduleText(File file) throws IOException {
		return edited.containsKey(file) ? edited.get(file) : new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/** When the module file last changed, edits included. */
	long modified(File file) {
		return editedAt.containsKey(file) ? Math.max(editedAt.get(file), file.lastModified()) : file.lastModified();
	}

	/** The data folder of an event listed in events.json, or null. */
	File eventFolder(String eventKey) throws IOException {
		JsonObject event = event(eventKey);
		if (event == null)
			return null;
		File folder = new File(new File(store, "events"), str(event, "CEV_ClientEventKEY"));
		return folder.isDirectory() ? folder : null;
	}

	// ---------------------------------------------------------------- event accounts and attendees

	/** The account of users.json (with what was posted for it since), or null. */
	JsonObject user(String userProfileKey) throws IOException {
		for (JsonElement u : readStore("users.json").getAsJsonArray()) {
			if (str(u.getAsJsonObject(), "UserProfileKEY").equalsIgnoreCase(userProfileKey)) {
				JsonObject user = u.getAsJsonObject().deepCopy();
				for (Map.Entry<String, JsonElement> change : bucket("user/" + str(user, "UserProfileKEY")).entrySet())
					user.add(change.getKey(), change.getValue());
				return user;
			}
		}
		return null;
	}

	/**
	 * The event's attendees (Attendees.json), DisplayInAttendeeList and DisplayInMessageCenter as
	 * the attendee last posted them.
	 */
	JsonArray attendees(String eventKey) throws IOException {
		JsonArray answer = new JsonArray();
		JsonObject file = moduleJson(eventKey, "Attendees");
		if (file == null)
			return answer;
		JsonObject visible = bucket("visibility/" + eventKey), chat = bucket("chat/" + eventKey);
		for (JsonElement a : file.getAsJsonArray("Attendees")) {
			JsonObject attendee = a.getAsJsonObject().deepCopy();
			String key = str(attendee, "UserProfileKEY");
			if (visible.has(key))
				attendee.add("DisplayInAttendeeList", visible.get(key));
			if (chat.has(key))
				attendee.addProperty("DisplayInMessageCenter", chat.get(key).getAsInt() == 1);
			answer.add(attendee);
		}
		return answer;
	}

	/** The attendee with that user profile key or event registration key, or null. */
	JsonObject attendee(String eventKey, String key) throws IOException {
		for (JsonElement a : attendees(eventKey)) {
			JsonObject attendee = a.getAsJsonObject();
			if (str(attendee, "UserProfileKEY").equalsIgnoreCase(key)
					|| str(attendee, "ERE_EventRegistrationKey").equalsIgnoreCase(key))
				return attendee;
		}
		return null;
	}

	/** IsSuccess when the user is an attendee of the event; PrimaryKey is the registration key. */
	JsonObject checkAttendee(String eventKey, String userProfileKey) throws IOException {
		JsonObject attendee = attendee(eventKey, userProfileKey);
		if (attendee == null)
			return result(false, "NO_ATTENDEE", "You are not registered as an attendee for this event.");
		JsonObject answer = success();
		answer.addProperty("PrimaryKey", str(attendee, "ERE_EventRegistrationKey"));
		return answer;
	}

	/**
	 * The event sign-in: IsValid for the client's account with that user name and password, with
	 * an event key only for an attendee of that event; then the account's key and contact fields.
	 */
	JsonObject validate(String clientKey, String userName, String password, String eventKey) throws IOException {
		JsonObject answer = new JsonObject();
		JsonObject user = null;
		for (JsonElement u : readStore("users.json").getAsJsonArray()) {
			JsonObject candidate = user(str(u.getAsJsonObject(), "UserProfileKEY"));
			if (str(candidate, "ClientKey").equalsIgnoreCase(clientKey) && str(candidate, "UserName").equalsIgnoreCase(userName))
				user = candidate;
		}
		if (user == null || !str(user, "Password").equals(password)) {
			answer.addProperty("IsValid", false);
			answer.addProperty("Message", "The user name or password is incorrect.");
		} else if (eventKey.length() > 0 && attendee(eventKey, str(user, "UserProfileKEY")) == null) {
			answer.addProperty("IsValid", false);
			answer.addProperty("Message", "You are not registered as an attendee for this event.");
		} else {
			answer.addProperty("IsValid", true);
			answer.addProperty("Message", "");
			for (String field : new String[] { "UserProfileKEY", "FirstName", "LastName", "Title", "Employer", "Email",
					"Phone", "Image", "NickName" })
				answer.add(field, user.get(field));
		}
		return answer;
	}

	/**
	 * {"Profiles": [the account, without password, with EventUserProfiles (each event of the
	 * client the user attends: EventKey, EventUserProfileKey, DisplayInAttendeeList)],
	 * "Settings": the client's settings}; Profiles is empty for an unknown account.
	 */
	JsonObject profile(String clientKey, String userProfileKey) throws IOException {
		JsonObject answer = new JsonObject();
		JsonArray profiles = new JsonArray();
		JsonObject user = user(userProfileKey);
		if (user != null && str(user, "ClientKey").equalsIgnoreCase(clientKey)) {
			user.remove("Password");
			user.remove("ClientKey");
			JsonArray eventProfiles = new JsonArray();
			for (JsonElement event : events("all", clientKey, null)) {
				String eventKey = str(event.getAsJsonObject(), "CEV_ClientEventKEY");
				JsonObject attendee = attendee(eventKey, userProfileKey);
				if (attendee != null) {
					JsonObject eventProfile = new JsonObject();
					eventProfile.addProperty("EventKey", eventKey);
					eventProfile.addProperty("EventUserProfileKey", str(attendee, "ERE_EventRegistrationKey"));
					eventProfile.add("DisplayInAttendeeList", attendee.get("DisplayInAttendeeList"));
					eventProfiles.add(eventProfile);
				}
			}
			user.add("EventUserProfiles", eventProfiles);
			profiles.add(user);
		}
		answer.add("Profiles", profiles);
		answer.add("Settings", clientSettings(clientKey).get("Settings"));
		return answer;
	}

	/**
	 * Keeps the account's share flags (ShareDisplay*, 1/0 or true/false) and, with an event key,
	 * whether the attendee is listed in that event's attendee list.
	 */
	JsonObject updateVisibility(JsonObject body) throws IOException {
		String userProfileKey = str(body, "UserProfileKEY");
		if (user(userProfileKey) == null)
			return result(false, "NOT_FOUND", "Unknown user profile.");
		for (String field : new String[] { "ShareDisplayEmployerInfo", "ShareDisplayPhone", "ShareDisplayEmail",
				"ShareDisplayAddress" }) {
			if (body.has(field))
				bucket("user/" + userProfileKey).addProperty(field, flag(body.get(field)));
		}
		if (str(body, "EventKEY").length() > 0 && body.has("DisplayInAttendeeList"))
			bucket("visibility/" + str(body, "EventKEY")).addProperty(userProfileKey, flag(body.get("DisplayInAttendeeList")) == 1);
		JsonObject answer = success();
		answer.addProperty("PrimaryKey", userProfileKey);
		return answer;
	}

	/**
	 * Saves the contact fields of an account's profile as posted (UserProfileKEY given, as the
	 * profile step of the login wizard posts it); later sign-ins and profile requests answer with
	 * them. NOT_FOUND for an unknown account.
	 */
	JsonObject saveProfile(JsonObject body) throws IOException {
		String userProfileKey = str(body, "UserProfileKEY");
		if (user(userProfileKey) == null)
			return result(false, "NOT_FOUND", "Unknown user profile.");
		for (String field : new String[] { "FirstName", "LastName", "Title", "Employer", "Email", "Phone", "NickName" }) {
			if (body.has(field))
				bucket("user/" + userProfileKey).addProperty(field, str(body, field));
		}
		JsonObject answer = success();
		answer.addProperty("PrimaryKey", userProfileKey);
		return answer;
	}

	/** {"OnlineAttList": the event's attendees, "Setting": Attendees.json's Setting}. */
	JsonObject attendeeList(String eventKey) throws IOException {
		JsonObject answer = new JsonObject();
		JsonObject file = moduleJson(eventKey, "Attendees");
		answer.add("OnlineAttList", attendees(eventKey));
		answer.add("Setting", file != null ? file.get("Setting") : JsonNull.INSTANCE);
		return answer;
	}

	/** {"AttendeeOnlineObject": the attendee (by registration or profile key) or null, "Setting"}. */
	JsonObject attendeeDetails(String eventKey, String key) throws IOException {
		JsonObject answer = attendeeList(eventKey);
		answer.remove("OnlineAttList");
		JsonObject attendee = attendee(eventKey, key);
		answer.add("AttendeeOnlineObject", attendee != null ? attendee : JsonNull.INSTANCE);
		return answer;
	}

	/** The groups of groups.json of the event that the user is a member of. */
	JsonArray userGroups(String eventKey, String userProfileKey) throws IOException {
		JsonArray answer = new JsonArray();
		for (JsonElement g : readStore("groups.json").getAsJsonArray()) {
			JsonObject group = g.getAsJsonObject();
			if (str(group, "EventKey").equalsIgnoreCase(eventKey) && contains(group.getAsJsonArray("UserProfileKeys"), userProfileKey))
				answer.add(group);
		}
		return answer;
	}

	/** {"Categories": [GroupChat, Category, ClientCategoryKey, IsSelected, AttendeeCount] of the user's groups}. */
	JsonObject groups(String eventKey, String userProfileKey) throws IOException {
		JsonArray categories = new JsonArray();
		for (JsonElement g : userGroups(eventKey, userProfileKey)) {
			JsonObject group = g.getAsJsonObject(), category = new JsonObject();
			for (String field : new String[] { "GroupChat", "Category", "ClientCategoryKey" })
				category.add(field, group.get(field));
			category.addProperty("IsSelected", true);
			category.addProperty("AttendeeCount", group.getAsJsonArray("UserProfileKeys").size());
			categories.add(category);
		}
		JsonObject answer = new JsonObject();
		answer.add("Categories", categories);
		return answer;
	}

	/** {"Attendees": the members of the event's group that are attendees}. */
	JsonObject groupMembers(String eventKey, String groupKey) throws IOException {
		JsonArray members = new JsonArray();
		for (JsonElement g : readStore("groups.json").getAsJsonArray()) {
			JsonObject group = g.getAsJsonObject();
			if (!str(group, "EventKey").equalsIgnoreCase(eventKey) || !str(group, "ClientCategoryKey").equalsIgnoreCase(groupKey))
				continue;
			for (JsonElement member : group.getAsJsonArray("UserProfileKeys")) {
				JsonObject attendee = attendee(eventKey, member.getAsString());
				if (attendee != null)
					members.add(attendee);
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("Attendees", members);
		return answer;
	}

	// ---------------------------------------------------------------- sessions and schedules

	/** The session of the event's Activities.json, or null. */
	JsonObject activity(String eventKey, String activityKey) throws IOException {
		JsonObject file = moduleJson(eventKey, "Activities");
		if (file != null) {
			for (JsonElement a : file.getAsJsonArray("Activities")) {
				if (str(a.getAsJsonObject(), "EAC_EventActivityKEY").equalsIgnoreCase(activityKey))
					return a.getAsJsonObject();
			}
		}
		return null;
	}

	/** {"Groups": [{"ActivityKey"}]}: the sessions of the user's groups. */
	JsonObject activitiesByGroup(String eventKey, String userProfileKey) throws IOException {
		JsonArray keys = new JsonArray();
		for (JsonElement a : groupActivities(eventKey, userProfileKey).getAsJsonArray("Activities")) {
			JsonObject key = new JsonObject();
			key.add("ActivityKey", a.getAsJsonObject().get("EAC_EventActivityKEY"));
			keys.add(key);
		}
		JsonObject answer = new JsonObject();
		answer.add("Groups", keys);
		return answer;
	}

	/**
	 * {"Activities": the sessions of the user's groups (the user's pre-registered sessions), each
	 * with EPR_FirstName and EPR_LastName of its first presenter}.
	 */
	JsonObject groupActivities(String eventKey, String userProfileKey) throws IOException {
		JsonArray activities = new JsonArray();
		JsonArray seen = new JsonArray();
		for (JsonElement g : userGroups(eventKey, userProfileKey)) {
			for (JsonElement key : g.getAsJsonObject().getAsJsonArray("ActivityKeys")) {
				JsonObject activity = activity(eventKey, key.getAsString());
				if (activity == null || seen.contains(key))
					continue;
				seen.add(key);
				activity = activity.deepCopy();
				JsonObject presenters = activity.getAsJsonObject("ActivityPresenters");
				JsonObject first = presenters != null && presenters.getAsJsonArray("Presenters").size() > 0
						? presenters.getAsJsonArray("Presenters").get(0).getAsJsonObject() : new JsonObject();
				activity.addProperty("EPR_FirstName", str(first, "EPR_FirstName"));
				activity.addProperty("EPR_LastName", str(first, "EPR_LastName"));
				activities.add(activity);
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("Activities", activities);
		return answer;
	}

	/**
	 * The user's schedule of the event as kept here: {"Result", "EventKey", "UserProfileKey",
	 * "Schedules": [LocalKey, ScheduleType, DeleteFlag, ScheduleDate (MM/dd/yyyy), times,
	 * ScheduleLocationDescription, ScheduleName, Company, Email, FirstName, LastName, Phone, Title]}.
	 */
	JsonObject schedule(String eventKey, String userProfileKey) {
		JsonObject answer = new JsonObject();
		answer.add("Result", userProfileKey.length() > 0 ? success() : result(false, "NOT_FOUND", "No user profile key."));
		answer.addProperty("EventKey", eventKey);
		answer.addProperty("UserProfileKey", userProfileKey);
		JsonArray schedules = new JsonArray();
		for (Map.Entry<String, JsonElement> entry : bucket("schedule/" + eventKey + "/" + userProfileKey).entrySet())
			schedules.add(entry.getValue());
		answer.add("Schedules", schedules);
		return answer;
	}

	/** Keeps the posted schedules by LocalKey (one with DeleteFlag true is removed), answers the schedule. */
	JsonObject syncSchedule(String eventKey, String userProfileKey, JsonArray schedules) {
		if (userProfileKey.length() > 0 && schedules != null) {
			JsonObject kept = bucket("schedule/" + eventKey + "/" + userProfileKey);
			for (JsonElement s : schedules) {
				JsonObject schedule = s.getAsJsonObject();
				if (flag(schedule.get("DeleteFlag")) == 1)
					kept.remove(str(schedule, "LocalKey"));
				else
					kept.add(str(schedule, "LocalKey"), scheduleRecord(schedule));
			}
		}
		return schedule(eventKey, userProfileKey);
	}

	/** A kept schedule: the schedule fields ("" when missing), ScheduleDate as MM/dd/yyyy, DeleteFlag false. */
	static JsonObject scheduleRecord(JsonObject from) {
		JsonObject record = new JsonObject();
		for (String field : new String[] { "LocalKey", "ScheduleType", "ScheduleStartTime", "ScheduleEndTime",
				"ScheduleLocationDescription", "ScheduleName", "Company", "Email", "FirstName", "LastName", "Phone", "Title" })
			record.addProperty(field, str(from, field));
		record.addProperty("ScheduleDate", scheduleDate(str(from, "ScheduleDate")));
		record.addProperty("DeleteFlag", false);
		return record;
	}

	/** {"ActionCount": {"TotalActionCount": registrations of the session, "UserActionDone": the user's}}. */
	JsonObject actionCount(String eventKey, String activityKey, String userProfileKey) {
		JsonObject registered = bucket("registered/" + eventKey + "/" + activityKey), count = new JsonObject();
		count.addProperty("TotalActionCount", registered.size());
		count.addProperty("UserActionDone", userProfileKey != null && registered.has(userProfileKey));
		JsonObject answer = new JsonObject();
		answer.add("ActionCount", count);
		return answer;
	}

	/**
	 * Registers (Type RG) or unregisters (UNRG) the user for the session: Status REGISTERED,
	 * UNREGISTERED or FULL (the session's RegistrationCap reached; 0 is no cap), AdditionalData the
	 * number registered, ScheduleList the user's schedule, which holds a registered session as
	 * ScheduleType "Registered".
	 */
	JsonObject register(String eventKey, String activityKey, String userProfileKey, String type) throws IOException {
		JsonObject activity = activity(eventKey, activityKey);
		JsonObject registered = bucket("registered/" + eventKey + "/" + activityKey);
		int cap = activity != null && activity.has("RegistrationCap") ? activity.get("RegistrationCap").getAsInt() : 0;
		JsonObject answer;
		if (activity == null || userProfileKey.length() == 0) {
			answer = result(false, "NOT_FOUND", "Unknown session or user.");
		} else if ("UNRG".equalsIgnoreCase(type)) {
			registered.remove(userProfileKey);
			bucket("schedule/" + eventKey + "/" + userProfileKey).remove(activityKey);
			answer = result(true, "UNREGISTERED", "You are no longer registered for this session.");
		} else if (!registered.has(userProfileKey) && cap > 0 && registered.size() >= cap) {
			answer = result(true, "FULL", "This session is full.");
		} else {
			registered.addProperty(userProfileKey, true);
			JsonObject session = new JsonObject();
			session.add("LocalKey", activity.get("EAC_EventActivityKEY"));
			session.addProperty("ScheduleType", "Registered");
			session.add("ScheduleDate", activity.get("EAC_Date"));
			session.add("ScheduleStartTime", activity.get("EAC_StartTime"));
			session.add("ScheduleEndTime", activity.get("EAC_EndTime"));
			session.add("ScheduleLocationDescription", activity.get("ELR_Name"));
			session.add("ScheduleName", activity.get("EAC_ActivityName"));
			bucket("schedule/" + eventKey + "/" + userProfileKey).add(str(activity, "EAC_EventActivityKEY"), scheduleRecord(session));
			answer = result(true, "REGISTERED", "You are registered for this session.");
		}
		answer.addProperty("AdditionalData", String.valueOf(registered.size()));
		answer.add("ScheduleList", schedule(eventKey, userProfileKey));
		return answer;
	}

	/** Keeps each posted check-in ({ActivityKEY, UserProfileKEY, IsDeleted "1" to undo}). */
	JsonObject checkIn(String eventKey, JsonArray profiles) {
		if (profiles == null)
			return result(false, "EMPTY", "No check-in.");
		for (JsonElement p : profiles) {
			JsonObject profile = p.getAsJsonObject();
			JsonObject kept = bucket("checkin/" + eventKey + "/" + str(profile, "UserProfileKEY"));
			if (flag(profile.get("IsDeleted")) == 1)
				kept.remove(str(profile, "ActivityKEY"));
			else
				kept.add(str(profile, "ActivityKEY"), profile);
		}
		return success();
	}

	/** {"Result", "List": [{"ActivityKey"}] of the sessions the user checked in to}. */
	JsonObject checkedIn(String eventKey, String userProfileKey) {
		JsonArray list = new JsonArray();
		for (String activityKey : bucket("checkin/" + eventKey + "/" + userProfileKey).keySet()) {
			JsonObject entry = new JsonObject();
			entry.addProperty("ActivityKey", activityKey);
			list.add(entry);
		}
		JsonObject answer = new JsonObject();
		answer.add("Result", success());
		answer.add("List", list);
		return answer;
	}

	/** Keeps each posted like (Like 1) or its removal (Like 0 or Deleted) by user, or device without one. */
	JsonObject like(String eventKey, JsonArray likes) {
		if (likes == null)
			return result(false, "EMPTY", "No like.");
		for (JsonElement l : likes) {
			JsonObject like = l.getAsJsonObject();
			String who = str(like, "UserProfileKey").length() > 0 ? str(like, "UserProfileKey") : "device:" + str(like, "DeviceID");
			JsonObject kept = bucket("likes/" + eventKey + "/" + str(like, "EntityKey"));
			if (flag(like.get("Like")) == 1 && flag(like.get("Deleted")) == 0)
				kept.addProperty(who, who);
			else
				kept.remove(who);
		}
		return success();
	}

	/** Keeps the comment under a new PrimaryKey. */
	JsonObject comment(String eventKey, String activityKey, String userProfileKey, String text) {
		if (text.trim().length() == 0)
			return result(false, "EMPTY", "The comment is empty.");
		JsonObject kept = bucket("comments/" + eventKey + "/" + activityKey);
		String key = activityKey + "-comment" + (kept.size() + 1);
		JsonObject comment = new JsonObject();
		comment.addProperty("UserProfileKey", userProfileKey);
		comment.addProperty("Comment", text);
		comment.addProperty("CreateDate", utcFormat().format(new Date()));
		kept.add(key, comment);
		JsonObject answer = success();
		answer.addProperty("PrimaryKey", key);
		return answer;
	}

	/** {name: {"TotalCount": entries, userField: whether the user made one}}. */
	static JsonObject count(String name, String userField, JsonObject kept, String userProfileKey) {
		boolean byUser = false;
		for (Map.Entry<String, JsonElement> entry : kept.entrySet()) {
			String who = entry.getValue().isJsonObject() ? str(entry.getValue().getAsJsonObject(), "UserProfileKey")
					: entry.getValue().getAsString();
			byUser |= userProfileKey != null && userProfileKey.length() > 0 && who.equalsIgnoreCase(userProfileKey);
		}
		JsonObject count = new JsonObject(), answer = new JsonObject();
		count.addProperty("TotalCount", kept.size());
		count.addProperty(userField, byUser);
		answer.add(name, count);
		return answer;
	}

	/** {name: the kept likes or comments, each with FirstName and LastName of the attendee who made it}. */
	JsonObject people(String name, String eventKey, JsonObject kept) throws IOException {
		JsonArray list = new JsonArray();
		for (Map.Entry<String, JsonElement> entry : kept.entrySet()) {
			JsonObject item = entry.getValue().isJsonObject() ? entry.getValue().getAsJsonObject().deepCopy() : new JsonObject();
			String who = entry.getValue().isJsonObject() ? str(item, "UserProfileKey") : entry.getValue().getAsString();
			JsonObject attendee = attendee(eventKey, who);
			item.addProperty("UserProfileKey", who.startsWith("device:") ? "" : who);
			item.addProperty("FirstName", attendee != null ? str(attendee, "ERE_FirstName") : "Guest");
			item.addProperty("LastName", attendee != null ? str(attendee, "ERE_LastName") : "");
			list.add(item);
		}
		JsonObject answer = new JsonObject();
		answer.add(name, list);
		return answer;
	}

	/** Keeps each rating ({EntityKey, UserProfileKey, DeviceID, Rating}) of a session, presenter or presentation. */
	JsonObject rate(String kind, String eventKey, JsonArray ratings) {
		if (ratings == null)
			return result(false, "EMPTY", "No rating.");
		for (JsonElement r : ratings) {
			JsonObject rating = r.getAsJsonObject();
			String who = str(rating, "UserProfileKey").length() > 0 ? str(rating, "UserProfileKey") : "device:" + str(rating, "DeviceID");
			bucket("ratings/" + kind + "/" + eventKey + "/" + str(rating, "EntityKey")).add(who, rating.get("Rating"));
		}
		return success();
	}

	// ---------------------------------------------------------------- polls, surveys, quizzes

	/**
	 * The polls mapped to a session or event key: {"Mappings": the mappings of the client's events'
	 * PollShowMapping.json for that key, "Surveys": their polls from polls.json}.
	 */
	JsonObject polls(String mappingElementKey, String clientKey) throws IOException {
		JsonArray mappings = new JsonArray(), surveys = new JsonArray();
		for (JsonElement event : events("all", clientKey, null)) {
			JsonObject file = moduleJson(str(event.getAsJsonObject(), "CEV_ClientEventKEY"), "PollShowMapping");
			if (file == null)
				continue;
			for (JsonElement m : file.getAsJsonArray("Mappings")) {
				if (!str(m.getAsJsonObject(), "SMA_MappingElementKEY").equalsIgnoreCase(mappingElementKey))
					continue;
				mappings.add(m);
				JsonObject poll = poll(str(m.getAsJsonObject(), "SMA_ClientSurveyKEY"));
				if (poll != null)
					surveys.add(poll);
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("Mappings", mappings);
		answer.add("Surveys", surveys);
		return answer;
	}

	JsonObject poll(String clientSurveyKey) throws IOException {
		for (JsonElement s : readStore("polls.json").getAsJsonObject().getAsJsonArray("Surveys")) {
			if (str(s.getAsJsonObject(), "CSU_ClientSurveyKEY").equalsIgnoreCase(clientSurveyKey))
				return s.getAsJsonObject();
		}
		return null;
	}

	/** Keeps a poll answer ({SurveyMappingKEY, ClientSurveyKEY, ..., Responses}) of a known poll. */
	JsonObject postPoll(JsonObject body) throws IOException {
		if (poll(str(body, "ClientSurveyKEY")) == null)
			return result(false, "NOT_FOUND", "Unknown poll.");
		JsonObject kept = bucket("polls/" + str(body, "SurveyMappingKEY"));
		String key = str(body, "SurveyMappingKEY") + "-answer" + (kept.size() + 1);
		kept.add(key, body);
		JsonObject answer = success();
		answer.addProperty("PrimaryKey", key);
		return answer;
	}

	/** Keeps a survey or quiz answer of one of the event's Surveys.json / Quizes.json: "true", else "false". */
	String postResponse(String module, String kind, String eventKey, JsonObject body) throws IOException {
		JsonObject file = moduleJson(eventKey, module);
		if (file != null) {
			for (JsonElement s : file.getAsJsonArray("Surveys")) {
				if (str(s.getAsJsonObject(), "CSU_ClientSurveyKEY").equalsIgnoreCase(str(body, "ClientSurveyKEY"))) {
					JsonObject kept = bucket(kind + "/" + eventKey);
					kept.add(String.valueOf(kept.size() + 1), body);
					return "true";
				}
			}
		}
		return "false";
	}

	// ---------------------------------------------------------------- ask a question, expense report, evaluation

	/**
	 * The event's asked questions by key: those of questionlist.json for the event, then what was
	 * posted and approved since.
	 */
	JsonObject questions(String eventKey) throws IOException {
		String key = "questions/" + eventKey;
		if (!posted.containsKey(key)) {
			JsonObject kept = bucket(key);
			for (JsonElement q : readStore("questionlist.json").getAsJsonObject().getAsJsonArray("Questions")) {
				if (str(q.getAsJsonObject(), "EventKey").equalsIgnoreCase(eventKey))
					kept.add(str(q.getAsJsonObject(), "QuestionKEY"), q.deepCopy());
			}
		}
		return bucket(key);
	}

	/** {"Questions": the questions of the session (the event's own for ActivityKey ""), each with the asker's FirstName and LastName}. */
	JsonObject questionList(String eventKey, String activityKey) throws IOException {
		JsonArray list = new JsonArray();
		for (Map.Entry<String, JsonElement> entry : questions(eventKey).entrySet()) {
			JsonObject question = entry.getValue().getAsJsonObject().deepCopy();
			if (!str(question, "ActivityKey").equalsIgnoreCase(activityKey == null ? "" : activityKey))
				continue;
			JsonObject attendee = attendee(eventKey, str(question, "UserProfileKey"));
			question.addProperty("FirstName", attendee != null ? str(attendee, "ERE_FirstName") : "Guest");
			question.addProperty("LastName", attendee != null ? str(attendee, "ERE_LastName") : "");
			list.add(question);
		}
		JsonObject answer = new JsonObject();
		answer.add("Questions", list);
		return answer;
	}

	/** Keeps a question, not approved yet, under a new QuestionKEY (the PrimaryKey). */
	JsonObject postQuestion(String eventKey, String activityKey, String userProfileKey, String text) throws IOException {
		if (text.trim().length() == 0)
			return result(false, "EMPTY", "The question is empty.");
		JsonObject question = new JsonObject();
		String key = UUID.randomUUID().toString();
		question.addProperty("QuestionKEY", key);
		question.addProperty("EventKey", eventKey);
		question.addProperty("ActivityKey", activityKey);
		question.addProperty("UserProfileKey", userProfileKey);
		question.addProperty("Question", text.trim());
		question.addProperty("IsApproved", false);
		questions(eventKey).add(key, question);
		JsonObject answer = success();
		answer.addProperty("PrimaryKey", key);
		return answer;
	}

	/**
	 * Approves the question for a moderator whose access code is the QuestionAccessCode of the
	 * question's session (Activities.json), or the event's (Info.json) for an event-level question.
	 */
	JsonObject approveQuestion(String eventKey, String questionKey, String accessCode) throws IOException {
		JsonElement question = questions(eventKey).get(questionKey);
		if (question == null)
			return result(false, "NOT_FOUND", "Unknown question.");
		String activityKey = str(question.getAsJsonObject(), "ActivityKey");
		String code = str(activityKey.length() == 0 ? moduleJson(eventKey, "Info") : activity(eventKey, activityKey), "QuestionAccessCode");
		if (code.length() == 0 || !code.equalsIgnoreCase(accessCode))
			return result(false, "ACCESS_DENIED", "Wrong access code.");
		question.getAsJsonObject().addProperty("IsApproved", true);
		return success();
	}

	/**
	 * {"ExpenseElements": the client's elements of expenseelements.json, each with the Amount the
	 * member reported against it at the event, the sum of the posted amounts}.
	 */
	JsonObject expenseElements(String clientKey, String eventKey, String userProfileKey) throws IOException {
		JsonObject spent = bucket("expenses/" + eventKey + "/" + userProfileKey);
		JsonArray list = new JsonArray();
		for (JsonElement e : readStore("expenseelements.json").getAsJsonObject().getAsJsonArray("ExpenseElements")) {
			JsonObject element = e.getAsJsonObject();
			if (!str(element, "ClientKey").equalsIgnoreCase(clientKey))
				continue;
			JsonObject copy = element.deepCopy();
			String key = str(element, "ExpenseElementKEY");
			copy.addProperty("Amount", spent.has(key) ? spent.get(key).getAsDouble() : 0);
			list.add(copy);
		}
		JsonObject answer = new JsonObject();
		answer.add("ExpenseElements", list);
		return answer;
	}

	/** Adds an amount above 0 to what the member reported against a known element at the event. */
	JsonObject insertExpense(String eventKey, String userProfileKey, String elementKey, JsonElement amount) throws IOException {
		boolean known = false;
		for (JsonElement e : readStore("expenseelements.json").getAsJsonObject().getAsJsonArray("ExpenseElements"))
			known |= str(e.getAsJsonObject(), "ExpenseElementKEY").equalsIgnoreCase(elementKey);
		double value;
		try {
			value = amount.getAsDouble();
		} catch (RuntimeException e) {
			value = 0;
		}
		if (!known || value <= 0)
			return result(false, "INVALID", "An amount above 0 against a known expense element is needed.");
		JsonObject spent = bucket("expenses/" + eventKey + "/" + userProfileKey);
		spent.addProperty(elementKey, (spent.has(elementKey) ? spent.get(elementKey).getAsDouble() : 0) + value);
		return success();
	}

	/**
	 * {"RatingList": the event's attendees other than the user (name, title, employer), each with
	 * the Rating the user posted for it (Event/UserProfile/Rate), 0 for none}.
	 */
	JsonObject ratingList(String eventKey, String userProfileKey) throws IOException {
		JsonArray list = new JsonArray();
		for (JsonElement a : attendees(eventKey)) {
			JsonObject attendee = a.getAsJsonObject();
			String key = str(attendee, "UserProfileKEY");
			if (key.equalsIgnoreCase(userProfileKey))
				continue;
			JsonObject profile = new JsonObject();
			for (String field : new String[] { "UserProfileKEY", "ERE_FirstName", "ERE_LastName", "ERE_Title", "ERE_CompanyName" })
				profile.add(field, attendee.get(field));
			JsonObject ratings = bucket("ratings/userprofile/" + eventKey + "/" + key);
			profile.add("Rating", ratings.has(userProfileKey) ? ratings.get(userProfileKey) : new JsonPrimitive(0));
			list.add(profile);
		}
		JsonObject answer = new JsonObject();
		answer.add("RatingList", list);
		return answer;
	}

	// ---------------------------------------------------------------- message center

	/** {"Keys": the PubNubKeys of the event's client (clients.json)}. */
	JsonObject pubNubKeys(String eventKey) throws IOException {
		JsonObject event = event(eventKey), answer = new JsonObject();
		JsonObject client = event != null ? client(str(event, "CEV_ClientKEY")) : null;
		answer.add("Keys", client != null ? client.get("PubNubKeys") : JsonNull.INSTANCE);
		return answer;
	}

	/** Keeps an attendee's chat opt-in (IsOptIn 1/0); PrimaryKey is the attendee's registration key. */
	JsonObject optIn(String eventKey, String userProfileKey, int isOptIn) throws IOException {
		JsonObject attendee = attendee(eventKey, userProfileKey);
		if (attendee == null)
			return result(false, "NO_ATTENDEE", "You are not registered as an attendee for this event.");
		bucket("chat/" + eventKey).addProperty(str(attendee, "UserProfileKEY"), isOptIn);
		JsonObject answer = success();
		answer.addProperty("PrimaryKey", str(attendee, "ERE_EventRegistrationKey"));
		answer.addProperty("AdditionalData", String.valueOf(isOptIn));
		return answer;
	}

	/** Grants the channel (kept per event). */
	JsonObject grant(String eventKey, String channel) {
		if (channel.length() == 0)
			return result(false, "EMPTY", "No channel.");
		bucket("access/" + eventKey).addProperty(channel, true);
		return success();
	}

	/** Grants an attendee the channels of its registration key and its groups; NO_ATTENDEE otherwise. */
	JsonObject grantChannels(String eventKey, String userProfileKey) throws IOException {
		JsonObject attendee = attendee(eventKey, userProfileKey);
		if (attendee == null)
			return result(false, "NO_ATTENDEE", "You are not registered as an attendee for this event.");
		grant(eventKey, str(attendee, "ERE_EventRegistrationKey") + eventKey);
		for (JsonElement group : userGroups(eventKey, userProfileKey))
			grant(eventKey, str(group.getAsJsonObject(), "ClientCategoryKey") + eventKey);
		return success();
	}

	/** {"Users": the event's attendees who are opted in to chat}. */
	JsonObject chatUsers(String eventKey) throws IOException {
		JsonArray users = new JsonArray();
		for (JsonElement a : attendees(eventKey)) {
			JsonObject attendee = a.getAsJsonObject();
			if (flag(attendee.get("DisplayInMessageCenter")) == 1) {
				JsonObject user = new JsonObject();
				for (String field : new String[] { "UserProfileKEY", "ERE_EventRegistrationKey", "ERE_FirstName", "ERE_LastName" })
					user.add(field, attendee.get(field));
				users.add(user);
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("Users", users);
		return answer;
	}

	// ---------------------------------------------------------------- application-level accounts

	/** The profile fields of an application-level account (text; the Display* flags are booleans). */
	static final String[] APP_PROFILE_FIELDS = { "FirstName", "LastName", "AddressLine1", "AddressLine2", "City", "Company",
			"Country", "Description", "DetailInfo", "EmailAddress", "JobTitle", "Phone", "ProvinceState", "Summary", "UserName",
			"OldProfileImage", "ProfileImage" };

	/** The account (appusers.json, or as registered or changed here) with that key, or null. */
	JsonObject appUser(String key) throws IOException {
		if (key == null)
			return null;
		if (posted.containsKey("appuser/" + key))
			return posted.get("appuser/" + key).getAsJsonObject().deepCopy();
		for (JsonElement u : readStore("appusers.json").getAsJsonArray()) {
			if (str(u.getAsJsonObject(), "ApplicationUserProfileKey").equals(key))
				return u.getAsJsonObject().deepCopy();
		}
		return null;
	}

	JsonObject appUserByName(String userName) throws IOException {
		JsonArray keys = new JsonArray();
		for (JsonElement u : readStore("appusers.json").getAsJsonArray())
			keys.add(str(u.getAsJsonObject(), "ApplicationUserProfileKey"));
		for (String entry : posted.keySet()) {
			if (entry.startsWith("appuser/"))
				keys.add(entry.substring("appuser/".length()));
		}
		for (JsonElement key : keys) {
			JsonObject user = appUser(key.getAsString());
			if (str(user, "UserName").equalsIgnoreCase(userName))
				return user;
		}
		return null;
	}

	/** IsValid for the account with that user name and password, then its key and profile fields. */
	JsonObject appValidate(String userName, String password) throws IOException {
		JsonObject user = appUserByName(userName), answer = new JsonObject();
		boolean valid = user != null && str(user, "Password").equals(password);
		answer.addProperty("IsValid", valid);
		answer.addProperty("Status", valid ? "SUCCESS" : "INVALID");
		answer.addProperty("Message", valid ? "" : "The e-mail address or password is incorrect.");
		if (valid) {
			answer.addProperty("PasswordExpired", 0);
			answer.addProperty("PasswordState", 0);
			answer.add("UserProfileKEY", user.get("ApplicationUserProfileKey"));
			for (String field : new String[] { "GDCompleted", "Categories", "Company", "EmailAddress", "FirstName",
					"LastName", "JobTitle", "ProfileImage" })
				answer.add(field, user.get(field));
		}
		return answer;
	}

	/**
	 * Registers an account (no ApplicationUserProfileKey; DUPLICATE for a taken user name) or
	 * saves the profile of an existing one (which completes it, GDCompleted).
	 */
	JsonObject appInsert(JsonObject body) throws IOException {
		String key = str(body, "ApplicationUserProfileKey");
		JsonObject user;
		if (key.length() > 0) {
			user = appUser(key);
			if (user == null)
				return result(false, "NOT_FOUND", "Unknown account.");
			user.addProperty("GDCompleted", true);
		} else {
			if (appUserByName(str(body, "UserName")) != null)
				return result(false, "DUPLICATE", "An account with this e-mail address already exists.");
			key = UUID.randomUUID().toString();
			user = new JsonObject();
			user.addProperty("ApplicationUserProfileKey", key);
			for (String field : APP_PROFILE_FIELDS)
				user.addProperty(field, "");
			for (String field : new String[] { "DisplayAddress", "DisplayEmail", "DisplayEmployerInfo", "DisplayPhone" })
				user.addProperty(field, false);
			user.addProperty("GDCompleted", false);
			user.addProperty("Categories", "");
		}
		for (Map.Entry<String, JsonElement> field : body.entrySet()) {
			if (!field.getKey().equals("ApplicationUserProfileKey") && !field.getKey().equals("ApplicationKey")
					&& !(field.getKey().equals("Password") && str(body, "Password").length() == 0))
				user.add(field.getKey(), field.getValue());
		}
		posted.put("appuser/" + key, user);
		JsonObject answer = success();
		answer.addProperty("PrimaryKey", key);
		return answer;
	}

	JsonObject appChangePassword(String userName, String oldPassword, String password) throws IOException {
		JsonObject user = appUserByName(userName);
		if (user == null || !str(user, "Password").equals(oldPassword))
			return result(false, "INVALID", "The old password is not correct.");
		if (password.length() == 0)
			return result(false, "EMPTY", "The new password is empty.");
		user.addProperty("Password", password);
		posted.put("appuser/" + str(user, "ApplicationUserProfileKey"), user);
		return success();
	}

	/** {"Profile": the account's profile fields (no password)}, Profile null for an unknown account. */
	JsonObject appProfile(String key) throws IOException {
		JsonObject user = appUser(key), answer = new JsonObject();
		if (user != null)
			user.remove("Password");
		answer.add("Profile", user != null ? user : JsonNull.INSTANCE);
		return answer;
	}

	/**
	 * Keeps the file part of a multipart upload, served from then on as
	 * ApplicationImage + FilePath.
	 */
	JsonObject upload(byte[] raw) throws IOException {
		String text = new String(raw, "ISO-8859-1");
		int name = text.indexOf("filename=");
		int start = name < 0 ? -1 : text.indexOf("\r\n\r\n", name);
		int end = start < 0 ? -1 : text.lastIndexOf("\r\n--");
		if (end <= start)
			return result(false, "EMPTY", "No file.");
		String path = "Profiles/" + UUID.randomUUID() + ".jpg";
		byte[] file = new byte[end - start - 4];
		System.arraycopy(raw, start + 4, file, 0, file.length);
		posted.put("upload/" + path, new JsonPrimitive(Base64.getEncoder().encodeToString(file)));
		JsonObject answer = success();
		answer.addProperty("FilePath", path);
		return answer;
	}

	// ---------------------------------------------------------------- match-making

	/**
	 * {list: the event's options of MatchMaking.json's list, each {Key, Name} with IsSelected
	 * true when the user chose it}, or null for an event without them.
	 */
	JsonObject choices(String eventKey, String userProfileKey, String list) throws IOException {
		JsonObject file = moduleJson(eventKey, "MatchMaking");
		if (file == null || !file.has(list))
			return null;
		JsonArray chosen = bucket("choices/" + eventKey + "/" + userProfileKey).has(list)
				? bucket("choices/" + eventKey + "/" + userProfileKey).getAsJsonArray(list) : new JsonArray();
		JsonArray options = new JsonArray();
		for (JsonElement option : file.getAsJsonArray(list)) {
			JsonObject copy = option.getAsJsonObject().deepCopy();
			copy.addProperty("IsSelected", contains(chosen, str(copy, "Key")));
			options.add(copy);
		}
		JsonObject answer = new JsonObject();
		answer.add(list, options);
		return answer;
	}

	/** Keeps the keys of body's list (options of the event) as the user's choices. */
	JsonObject keepChoices(String eventKey, String userProfileKey, String list, JsonObject body) throws IOException {
		JsonObject options = choices(eventKey, userProfileKey, list);
		if (user(userProfileKey) == null || options == null || !body.has(list))
			return result(false, "NOT_FOUND", "Unknown user profile or event.");
		JsonArray keys = new JsonArray();
		for (JsonElement option : options.getAsJsonArray(list)) {
			if (contains(body.getAsJsonArray(list), str(option.getAsJsonObject(), "Key")))
				keys.add(option.getAsJsonObject().get("Key"));
		}
		bucket("choices/" + eventKey + "/" + userProfileKey).add(list, keys);
		return success();
	}

	// ---------------------------------------------------------------- images and documents

	/**
	 * Serves files/<Events|Clients|Applications>/<path> (and uploaded images below Applications):
	 * images to anyone, other files (documents) with the service's Basic auth or the Downloader's.
	 */
	synchronized void handleFile(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		String context = path.substring(0, path.indexOf('/'));
		String rest = path.substring(context.length() + 1);
		boolean image = rest.toLowerCase(Locale.US).matches(".*\\.(png|jpe?g|gif)");
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		if (!image && !basic(auth, ApplicationClass.userCredentials) && !basic(auth, DOCUMENT_CREDENTIALS)) {
			send(exchange, 401, "");
			return;
		}
		byte[] bytes = null;
		File root = new File(store, "files/" + context);
		File file = new File(root, rest);
		if (file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator))
			bytes = Files.readAllBytes(file.toPath());
		else if (context.equals("Applications") && posted.containsKey("upload/" + rest))
			bytes = Base64.getDecoder().decode(posted.get("upload/" + rest).getAsString());
		if (bytes == null) {
			send(exchange, 404, "");
			return;
		}
		String type = image ? "image/" + rest.substring(rest.lastIndexOf('.') + 1).toLowerCase(Locale.US).replace("jpg", "jpeg")
				: rest.toLowerCase(Locale.US).endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	// ---------------------------------------------------------------- helpers

	/** The kept object under that key of posted, made empty on first use. */
	JsonObject bucket(String key) {
		if (!posted.containsKey(key))
			posted.put(key, new JsonObject());
		return posted.get(key).getAsJsonObject();
	}

	/** The service's answer object: {IsSuccess, Status, Message, PrimaryKey "", AdditionalData ""}. */
	static JsonObject result(boolean ok, String status, String message) {
		JsonObject result = new JsonObject();
		result.addProperty("IsSuccess", ok);
		result.addProperty("Status", status);
		result.addProperty("Message", message);
		result.addProperty("PrimaryKey", "");
		result.addProperty("AdditionalData", "");
		return result;
	}

	static JsonObject success() {
		return result(true, "SUCCESS", "");
	}

	/** Whether the header is Basic auth (the scheme in any case) with these "user:password" credentials. */
	static boolean basic(String header, String credentials) throws IOException {
		return header != null && header.regionMatches(true, 0, "basic ", 0, 6)
				&& header.substring(6).trim().equals(Base64.getEncoder().encodeToString(credentials.getBytes("UTF-8")));
	}

	/** The member as text; "" when missing or null. */
	static String str(JsonObject object, String name) {
		JsonElement value = object != null ? object.get(name) : null;
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	/** 1 for true, "true", "1" or a number above 0; otherwise 0. */
	static int flag(JsonElement value) {
		if (value == null || value.isJsonNull() || !value.isJsonPrimitive())
			return 0;
		JsonPrimitive p = value.getAsJsonPrimitive();
		if (p.isBoolean())
			return p.getAsBoolean() ? 1 : 0;
		if (p.isNumber())
			return p.getAsDouble() > 0 ? 1 : 0;
		return p.getAsString().equalsIgnoreCase("true") || p.getAsString().equals("1") ? 1 : 0;
	}

	static boolean contains(JsonArray values, String value) {
		for (JsonElement v : values) {
			if (v.getAsString().equalsIgnoreCase(value))
				return true;
		}
		return false;
	}

	/** Total size of the folder's files as "<n> B", "<n.n> KB" or "<n.n> MB". */
	static String size(File folder) {
		long bytes = 0;
		if (folder != null) {
			for (File file : folder.listFiles())
				bytes += file.length();
		}
		if (bytes < 1024)
			return bytes + " B";
		if (bytes < 1024 * 1024)
			return String.format(Locale.US, "%.1f KB", bytes / 1024.0);
		return String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0));
	}

	/** The milliseconds of "/Date(ms+zzzz)/" or "/Date(ms-zzzz)/". */
	static long dateMillis(String json) {
		String inside = json.substring(json.indexOf('(') + 1, json.indexOf(')'));
		int sign = Math.max(inside.lastIndexOf('+'), inside.lastIndexOf('-'));
		return Long.parseLong(sign > 0 ? inside.substring(0, sign) : inside);
	}

	/** A schedule date, "yyyy-MM-dd" or "/Date(ms)/", as the schedule answers give it: MM/dd/yyyy. */
	static String scheduleDate(String date) {
		SimpleDateFormat answer = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		answer.setTimeZone(TimeZone.getTimeZone("UTC"));
		if (date.startsWith("/Date("))
			return answer.format(new Date(dateMillis(date)));
		SimpleDateFormat posted = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		posted.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return answer.format(posted.parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	/**
	 * The milliseconds of a DownloadDate (serverdatetime's "yyyy-MM-ddTHH:mm:ss" UTC, quoted or
	 * not, fraction ignored), or null when it is missing or not such a date.
	 */
	static Long since(String downloadDate) {
		if (downloadDate == null)
			return null;
		String date = downloadDate.replace("\"", "").trim();
		if (date.indexOf('.') > 0)
			date = date.substring(0, date.indexOf('.'));
		try {
			return utcFormat().parse(date + ".000").getTime();
		} catch (ParseException e) {
			return null;
		}
	}

	/** A notification's "MMMM d, yyyy, hh:mm a" date in milliseconds (0 when it is not such a date). */
	static long notificationDate(String date) {
		SimpleDateFormat format = new SimpleDateFormat("MMMM d, yyyy, hh:mm a", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return format.parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	static SimpleDateFormat utcFormat() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	/** Query parameters by lower-cased name (the app spells them with varying case). */
	static Map<String, String> query(String rawQuery) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (rawQuery == null)
			return params;
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8").toLowerCase(Locale.US),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return params;
	}

	JsonElement readStore(String name) throws IOException {
		return read(new File(store, name));
	}

	static JsonElement read(File file) throws IOException {
		Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
		try {
			return JsonParser.parseReader(reader);
		} finally {
			reader.close();
		}
	}

	static byte[] readBody(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n = in.read(buffer); n > 0; n = in.read(buffer))
			bytes.write(buffer, 0, n);
		in.close();
		return bytes.toByteArray();
	}

	static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
