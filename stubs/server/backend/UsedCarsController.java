package backend;

import static backend.State.fail;
import static backend.State.ok;
import static backend.State.page;

import java.util.Map;

/** Part of the stand-in for the app's backend (see Backend): UsedCars, the used cars that members put on sale. */
public class UsedCarsController extends Controller {

    public UsedCarsController(State state) {
        super(state);
        action("GoodUsedCar", this::goodUsedCar);
        action("GetDetailById", this::getDetailById);
        // 我发布的二手车：发布（图片和视频随后经 xFile 上传）、列表、删除
        action("addUsedCars", q -> CarSourceController.publish(state, q, "UsedCar", USED_KEYS));
        action("UserReleaseCar", q -> page(CarSourceController.views(state,
                CarSourceController.select(state, "UsedCar", null, state.needMember(q).get("MemberId"))), q));
        action("DelUsedCar", q -> CarSourceController.remove(state, q, "UsedCar", "UsedCarsID"));
        // 发布二手车的权限：个人认证通过（IsIDAuditin 2）
        action("IsPostSourceAuth", q -> "2".equals(state.needMember(q).get("IsIDAuditin")) ? ok("已认证") : fail("个人认证成功后才有发布车源权限"));
    }

    // page[, row]: the used cars, newest first
    Object goodUsedCar(Request q) {
        return page(CarSourceController.views(state, CarSourceController.select(state, "UsedCar", null, null)), q);
    }

    // ID: the used car with the session member's favourite
    Object getDetailById(Request q) {
        Map<String, String> r = state.find("UsedCar", "ID", q.need("ID", "参数错误"));
        if (r == null) {
            return fail("车源不存在");
        }
        Map<String, String> v = CarSourceController.view(state, r);
        v.put("favorite", ProductsController.favorite(state, state.member(q), r.get("ID")) == null ? "0" : "1");
        return ok(v);
    }

    // what OldReleaseActivity sends (TimeBuy, TimeApply yyyy-MM-dd; kilometers in 万公里)
    static final String[] USED_KEYS = {"mBrandID", "mBrandModelID", "BrandTypeID", "CarInfor", "Guise", "TimeBuy", "TimeApply",
            "Price", "Place", "Transfer", "TransferNum", "Sells", "Remark", "kilometers"};
}
