/*
 * Read-only data holder: a total count and rows, where each row is a key with a list of details
 * holding an id and a name. It has no setters, so a list left unfilled reads as null.
 */
package com.torterel.home.jinqiao.activity.bean;

import java.util.List;

/**
 * 一个车系下的车型：按 Key 分组，每组的 Details 为车型（Products/GetProductType 按 modelId 查询）
 */
public class CarXingBean {

    /**
     * Stays 0 when never filled.
     */
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private String Key;
        private List<DetailsBean> Details;

        public String getKey() {
            return Key;
        }

        public List<DetailsBean> getDetails() {
            return Details;
        }

        public static class DetailsBean {

            private int ID;
            private String Name;

            public int getID() {
                return ID;
            }

            public String getName() {
                return Name;
            }
        }
    }
}
