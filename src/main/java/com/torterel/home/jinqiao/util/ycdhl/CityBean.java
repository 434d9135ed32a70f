/*
 * Carries a brand's display name, id and logo source for the index list. The city field supplies
 * the text that IndexBar turns into pinyin for grouping and sorting.
 */
package com.torterel.home.jinqiao.util.ycdhl;

/**
 * 索引列表的一项（用于车辆品牌）：city 是排序和索引所依据的名称。
 */
public class CityBean extends BaseIndexPinyinBean {
    private String city;
    private String name;
    private String brandId;
    private String logo;

    public void setCity(String city) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public String getTarget() {
        // city can only be read through this override, while name is the text the row displays.
        return city;
    }
}
