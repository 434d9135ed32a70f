package backend;

import static backend.State.ok;

/** Part of the stand-in for the app's backend (see Backend): xFile, the uploads (multipart part "file") and the images. */
public class XFileController extends Controller {

    public XFileController(State state) {
        super(state);
        // the uploads that only keep the file: the reply's message is its FileID
        action("UploadUserHeadIcon", this::upload);
        action("UploadPostsImage", this::upload);
        action("UploadUserIdCard", this::upload);
        action("showImage", this::showImage);
    }

    Object upload(Request q) {
        return ok(state.saveFile(q));
    }

    // GET xFile/showImage?FileID= (thumb=true is served the same)
    Object showImage(Request q) {
        return state.file(q.get("FileID"));
    }
}
