package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the app's backend server, which can't be had: answers http://app.autoshop.example/Controller/Action
 * (form POSTs, multipart uploads, GET xFile/showImage) on port 80 of the address that host resolves to, from the state
 * in memory (State, seeded from data.json). Always 200 and the JSON envelope of State, but 404 for unknown actions and
 * 500 when an action fails.
 */
public class Backend {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final State state = State.load();
    private final Map<String, Controller> controllers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final HttpServer server;

    private Backend() throws IOException {
        // the controllers, one per backend controller that the app calls
        controllers.put("Home", new HomeController(state));
        controllers.put("xFile", new XFileController(state));
        controllers.put("Member", new MemberController(state));
        controllers.put("Products", new ProductsController(state));
        controllers.put("CarSource", new CarSourceController(state));
        controllers.put("ShipAddress", new ShipAddressController(state));
        controllers.put("Notice", new NoticeController(state));
        controllers.put("MemberAccount", new MemberAccountController(state));
        controllers.put("LogisticsInfo", new LogisticsInfoController(state));
        controllers.put("New", new NewController(state));
        controllers.put("index", new IndexController(state));
        controllers.put("Posts", new PostsController(state));
        controllers.put("CarDealer", new CarDealerController(state));
        controllers.put("UsedCars", new UsedCarsController(state));
        controllers.put("Order", new OrderController(state));
        controllers.put("Malls", new MallsController(state));
        controllers.put("FindTheCar", new FindTheCarController(state));
        controllers.put("QuotedPrice", new QuotedPriceController(state));
        controllers.put("ElkFriends", new ElkFriendsController(state));

        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("app.autoshop.example"), 80), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server with fresh state. */
    public static Backend start() throws IOException {
        Backend backend = new Backend();
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String[] path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            Controller controller = path.length == 2 ? controllers.get(path[0]) : null;
            Controller.Action action = controller == null ? null : controller.actions.get(path[1]);
            Object reply = null;
            int status = 200;
            if (action == null) {
                System.out.println("[backend] no action for " + ex.getRequestURI());
            } else {
                synchronized (state) {
                    try {
                        reply = action.run(new Request(ex));
                    } catch (State.Refused r) {
                        reply = State.fail(r.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                        reply = State.fail(String.valueOf(e));
                        status = 500;
                    }
                }
            }
            byte[] body;
            if (reply instanceof State.StoredFile) {
                State.StoredFile f = (State.StoredFile) reply;
                String type = URLConnection.guessContentTypeFromName(f.name);
                ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                body = f.data;
            } else if (reply == null) {
                body = "not found".getBytes(StandardCharsets.UTF_8);
                status = 404;
            } else {
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
        }
    }
}
