package backend;

import static backend.State.ok;

import java.util.Map;

/** Part of the stand-in for the app's backend (see Backend): index, the app's version check. */
public class IndexController extends Controller {

    public IndexController(State state) {
        super(state);
        action("GetVersion", this::getVersion);
    }

    // AppId, VersionCode (the installed one): the newest release of the app (table AppVersion), which the app compares
    Object getVersion(Request q) {
        String appId = q.need("AppId", "缺少AppId");
        Map<String, String> newest = null;
        for (Map<String, String> v : state.table("AppVersion")) {
            if (v.get("AppId").equals(appId)
                    && (newest == null || Integer.parseInt(v.get("VersionCode")) > Integer.parseInt(newest.get("VersionCode")))) {
                newest = v;
            }
        }
        return ok(newest == null ? "" : newest);
    }
}
