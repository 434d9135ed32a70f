package backend;

import static backend.State.list;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Part of the stand-in for the app's backend (see Backend): Products, the brands, series, models and product cars. */
public class ProductsController extends Controller {

    public ProductsController(State state) {
        super(state);
        action("GetBrandList", this::getBrandList);
        action("GetProductType", this::getProductType);
    }

    Object getBrandList(Request q) {
        return list(state.table("Brand"));
    }

    // brandId (not 0): the brand's series, grouped by ModelClass; else modelId: the series' models, grouped by Key
    Object getProductType(Request q) {
        String brandId = q.get("brandId");
        boolean series = brandId != null && !brandId.equals("0");
        Map<String, List<Map<String, String>>> groups = new LinkedHashMap<>();
        for (Map<String, String> r : state.table(series ? "Series" : "Model")) {
            if (series ? r.get("BrandId").equals(brandId) : r.get("ModelId").equals(q.get("modelId"))) {
                groups.computeIfAbsent(series ? r.get("ModelClass") : r.get("Key"), k -> new ArrayList<>()).add(r);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        groups.forEach((key, details) -> {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Key", key);
            row.put("ModelClass", key);
            row.put("Details", details);
            rows.add(row);
        });
        return list(rows);
    }
}
