package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Part of the stand-in for the app's backend (see Backend): CarDealer, the quality cars of the dealers. */
public class CarDealerController extends Controller {

    public CarDealerController(State state) {
        super(state);
        action("GetQualityList", this::getQualityList);
    }

    // brand (BrandId, optional), row: how many
    Object getQualityList(Request q) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> p : state.table("Product")) {
            if ("true".equals(p.get("IsQuality")) && ProductsController.any(q, "brand", p.get("BrandId"))) {
                rows.add(p);
            }
        }
        return ProductsController.first(rows, q);
    }
}
