package backend;

import static backend.State.fail;
import static backend.State.ok;

import java.util.Map;

/** Part of the stand-in for the app's backend (see Backend): xFile, the uploads (multipart part "file") and the images. */
public class XFileController extends Controller {

    public XFileController(State state) {
        super(state);
        // the uploads that only keep the file: the reply's message is its FileID
        action("UploadUserHeadIcon", this::upload);
        action("UploadPostsImage", this::upload);
        action("UploadUserIdCard", this::upload);
        action("showImage", this::showImage);
        // 发布的新车车源、二手车的图片和视频：存下文件，地址加到记录的 ImgUrl / VideoUrl（逗号分隔）
        action("CarSourceImage", q -> attach(q, "CarSource", "CarSourceID", "ImgUrl"));
        action("CarSourceVideo", q -> attach(q, "CarSource", "CarSourceID", "VideoUrl"));
        action("UsedCarsImage", q -> attach(q, "UsedCar", "UsedCarsID", "ImgUrl"));
        action("UsedCarsVideo", q -> attach(q, "UsedCar", "UsedCarsID", "VideoUrl"));
    }

    Object upload(Request q) {
        return ok(state.saveFile(q));
    }

    // GET xFile/showImage?FileID= (thumb=true is served the same)
    Object showImage(Request q) {
        return state.file(q.get("FileID"));
    }

    // uploads carry no session: the record is found by the id the publish reply gave
    Object attach(Request q, String table, String idKey, String field) {
        Map<String, String> r = state.find(table, "ID", q.need(idKey, "参数错误"));
        if (r == null) {
            return fail("车源不存在");
        }
        String url = State.fileUrl(state.saveFile(q));
        r.put(field, r.get(field).isEmpty() ? url : r.get(field) + "," + url);
        return ok("上传成功");
    }
}
