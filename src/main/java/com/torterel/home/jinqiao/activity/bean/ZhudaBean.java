/*
 * Read-only holder of rows, each with a string id, name, model name and image; with no setters,
 * unfilled fields read as null.
 */
package com.torterel.home.jinqiao.activity.bean;

import java.util.List;

/**
 * 自营、优质车源的车（Products/GetSelfList、CarDealer/GetQualityList）
 */
public class ZhudaBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private String Pid;
        private String Name;
        private String ModelName;
        private String ShowImg;

        public String getPid() {
            return Pid;
        }

        public String getName() {
            return Name;
        }

        public String getModelName() {
            return ModelName;
        }

        public String getShowImg() {
            return ShowImg;
        }
    }
}
