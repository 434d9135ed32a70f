/*
 * Holds a count and a list of row records, each row carrying product fields plus one nested
 * StoreDetailsBean, all reached through plain getters and setters with no logic of their own.
 * Values go in only through the setters and come out unchanged through the getters. Nothing
 * checks, copies or derives them, so total and rows.size() are independent and can disagree.
 * Reference fields start as null and numeric or boolean fields as zero or false until set. The
 * nested classes are static, so a RowsBean or StoreDetailsBean can be built and passed around
 * without any CarDetailsBean instance.
 */
package com.torterel.home.jinqiao.activity.bean;

import java.util.List;

public class CarDetailsBean {

    /**
     * Stands apart from rows: setTotal does not resize the list and setRows does not update this
     * count, so a caller that needs the two to match must set both.
     */
    private int total;
    /**
     * Null until setRows is called. The list reference is stored and handed back as is, not
     * copied, so changes made through getRows() are seen by every holder of that same list.
     */
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, or null if none was set, so callers iterating over rows need
     * a null check first.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One row record. Its fields are independent of each other. For example, StoreId here and
     * StoreDetails.getStoreId() are not kept in step by any code in this class, so updating one
     * leaves the other as it was.
     */
    public static class RowsBean {

        private String Pid;
        private String Psn;
        private String Name;
        private int CateId;
        private String CateName;
        private int BrandId;
        private String BrandName;
        private int StoreId;
        /**
         * Null unless set, so reads through getStoreDetails().getName() or similar must guard
         * against null first.
         */
        private StoreDetailsBean StoreDetails;
        private String Logo;
        private int ModelId;
        private String ModelName;
        /**
         * Prices are held as double, so a value such as 0.1 is stored in binary floating point and
         * sums of several prices can gain small rounding errors. No relation between ShopPrice,
         * MarketPrice, CostPrice and CutPrice is enforced here.
         */
        private double ShopPrice;
        private double MarketPrice;
        private double CostPrice;
        /**
         * The boolean flags default to false, so a row whose flag was never set reads the same as
         * one set to false explicitly.
         */
        private boolean IsSelf;
        private double CutPrice;
        private boolean IsBest;
        private boolean IsHot;
        private boolean IsNew;
        private boolean IsQuality;
        /**
         * A plain int with no range check. The meaning of its values is not defined in this class.
         */
        private int State;
        private int Weight;
        private int DisplayOrder;
        private String ShowImg;
        private int SaleCount;
        private int VisitCount;
        private int ReviewCount;
        /**
         * Kept as text and never parsed here, so its format is whatever was stored, and comparing
         * two of them compares strings, not times.
         */
        private String CreatorTime;
        private String CreatorUserId;
        /**
         * Typed as Object, unlike the String versions in StoreDetailsBean. A reader must check the
         * runtime type, and allow for null, before casting.
         */
        private Object LastModifyTime;
        private Object LastModifyUserId;
        private String Description;
        /**
         * Stored as one String. Nothing here escapes, parses or validates the markup it may hold.
         */
        private String AttributesHTML;
        private String imgUrl;
        /**
         * A single String rather than a List, so any splitting into separate entries happens
         * outside this class.
         */
        private String AlbumList;
        private String VideoName;
        private String VideoUrl;
        private String VideoImgUrl;
        private int colour;
        /**
         * A String rather than a boolean, so callers compare its text instead of testing a flag.
         * It is null until set.
         */
        private String favorite;


        public String getPid() {
            return Pid;
        }

        public void setPid(String Pid) {
            this.Pid = Pid;
        }

        public String getPsn() {
            return Psn;
        }

        public void setPsn(String Psn) {
            this.Psn = Psn;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getCateId() {
            return CateId;
        }

        public void setCateId(int CateId) {
            this.CateId = CateId;
        }

        public String getFavorite() {
            return favorite;
        }

        public void setFavorite(String favorite) {
            this.favorite = favorite;
        }

        public int getColour() {
            return colour;
        }

        public void setColour(int colour) {
            this.colour = colour;
        }

        public String getCateName() {
            return CateName;
        }

        public void setCateName(String CateName) {
            this.CateName = CateName;
        }

        public int getBrandId() {
            return BrandId;
        }

        public void setBrandId(int BrandId) {
            this.BrandId = BrandId;
        }

        public String getBrandName() {
            return BrandName;
        }

        public void setBrandName(String BrandName) {
            this.BrandName = BrandName;
        }

        public int getStoreId() {
            return StoreId;
        }

        public void setStoreId(int StoreId) {
            this.StoreId = StoreId;
        }

        /**
         * Returns the same nested object the row holds, not a copy, so edits made through it
         * change this row's store data.
         */
        public StoreDetailsBean getStoreDetails() {
            return StoreDetails;
        }

        public void setStoreDetails(StoreDetailsBean StoreDetails) {
            this.StoreDetails = StoreDetails;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String Logo) {
            this.Logo = Logo;
        }

        public int getModelId() {
            return ModelId;
        }

        public void setModelId(int ModelId) {
            this.ModelId = ModelId;
        }

        public String getModelName() {
            return ModelName;
        }

        public void setModelName(String ModelName) {
            this.ModelName = ModelName;
        }

        public double getShopPrice() {
            return ShopPrice;
        }

        public void setShopPrice(double ShopPrice) {
            this.ShopPrice = ShopPrice;
        }

        public double getMarketPrice() {
            return MarketPrice;
        }

        public void setMarketPrice(double MarketPrice) {
            this.MarketPrice = MarketPrice;
        }

        public double getCostPrice() {
            return CostPrice;
        }

        public void setCostPrice(double CostPrice) {
            this.CostPrice = CostPrice;
        }

        /**
         * Boolean accessors add the is prefix on top of a field name that already starts with Is,
         * giving isIsSelf. Renaming them changes the public accessor names.
         */
        public boolean isIsSelf() {
            return IsSelf;
        }

        public void setIsSelf(boolean IsSelf) {
            this.IsSelf = IsSelf;
        }

        public double getCutPrice() {
            return CutPrice;
        }

        public void setCutPrice(double CutPrice) {
            this.CutPrice = CutPrice;
        }

        public boolean isIsBest() {
            return IsBest;
        }

        public void setIsBest(boolean IsBest) {
            this.IsBest = IsBest;
        }

        public boolean isIsHot() {
            return IsHot;
        }

        public void setIsHot(boolean IsHot) {
            this.IsHot = IsHot;
        }

        public boolean isIsNew() {
            return IsNew;
        }

        public void setIsNew(boolean IsNew) {
            this.IsNew = IsNew;
        }

        public boolean isIsQuality() {
            return IsQuality;
        }

        public void setIsQuality(boolean IsQuality) {
            this.IsQuality = IsQuality;
        }

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public int getWeight() {
            return Weight;
        }

        public void setWeight(int Weight) {
            this.Weight = Weight;
        }

        public int getDisplayOrder() {
            return DisplayOrder;
        }

        public void setDisplayOrder(int DisplayOrder) {
            this.DisplayOrder = DisplayOrder;
        }

        public String getShowImg() {
            return ShowImg;
        }

        public void setShowImg(String ShowImg) {
            this.ShowImg = ShowImg;
        }

        public int getSaleCount() {
            return SaleCount;
        }

        public void setSaleCount(int SaleCount) {
            this.SaleCount = SaleCount;
        }

        public int getVisitCount() {
            return VisitCount;
        }

        public void setVisitCount(int VisitCount) {
            this.VisitCount = VisitCount;
        }

        public int getReviewCount() {
            return ReviewCount;
        }

        public void setReviewCount(int ReviewCount) {
            this.ReviewCount = ReviewCount;
        }

        public String getCreatorTime() {
            return CreatorTime;
        }

        public void setCreatorTime(String CreatorTime) {
            this.CreatorTime = CreatorTime;
        }

        public String getCreatorUserId() {
            return CreatorUserId;
        }

        public void setCreatorUserId(String CreatorUserId) {
            this.CreatorUserId = CreatorUserId;
        }

        public Object getLastModifyTime() {
            return LastModifyTime;
        }

        public void setLastModifyTime(Object LastModifyTime) {
            this.LastModifyTime = LastModifyTime;
        }

        public Object getLastModifyUserId() {
            return LastModifyUserId;
        }

        public void setLastModifyUserId(Object LastModifyUserId) {
            this.LastModifyUserId = LastModifyUserId;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getAttributesHTML() {
            return AttributesHTML;
        }

        public void setAttributesHTML(String AttributesHTML) {
            this.AttributesHTML = AttributesHTML;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getAlbumList() {
            return AlbumList;
        }

        public void setAlbumList(String AlbumList) {
            this.AlbumList = AlbumList;
        }

        public String getVideoName() {
            return VideoName;
        }

        public void setVideoName(String VideoName) {
            this.VideoName = VideoName;
        }

        public String getVideoUrl() {
            return VideoUrl;
        }

        public void setVideoUrl(String VideoUrl) {
            this.VideoUrl = VideoUrl;
        }

        public String getVideoImgUrl() {
            return VideoImgUrl;
        }

        public void setVideoImgUrl(String VideoImgUrl) {
            this.VideoImgUrl = VideoImgUrl;
        }

        /**
         * Store record nested in each row. Being static, it holds no link back to the row that
         * owns it, and one instance could be shared by several rows.
         */
        public static class StoreDetailsBean {

            private int StoreId;
            private String Name;
            /**
             * The numeric region ids are separate from the matching ProvinceDesc, CityDesc and
             * DistrictDesc strings. No lookup here connects an id to its text.
             */
            private int ProvinceID;
            private int CityID;
            private int DistrictID;
            private String StoreLevel;
            /**
             * Typed as Object here although RowsBean keeps Logo as a String, so the two are not
             * interchangeable without a type check.
             */
            private Object Logo;
            /**
             * Held as Object rather than as numbers. A caller needing coordinates must check the
             * type and convert, and handle null.
             */
            private Object lat;
            private Object lng;
            private String Manager;
            /**
             * Kept as Strings, so leading zeros and symbols in a number survive as given.
             */
            private String Mobile;
            private String Phone;
            /**
             * Object-typed and never read by any logic in this class. Callers must check the
             * runtime type before use.
             */
            private Object Depoint;
            private Object Sepoint;
            private Object Shpoint;
            private int Honesties;
            private String Announcement;
            private String Description;
            private int State;
            /**
             * Both are plain text. No code here checks that EndTime falls after StartTime.
             */
            private String StartTime;
            private String EndTime;
            private String CreatorTime;
            private String CreatorUserId;
            /**
             * String-typed here, while RowsBean holds the same-named field as Object.
             */
            private String LastModifyTime;
            private String LastModifyUserId;
            private Object CreatorUserDesc;
            private String DistrictDesc;
            private Object StoreLevelDesc;
            private String CityDesc;
            private String ProvinceDesc;

            public int getStoreId() {
                return StoreId;
            }

            public void setStoreId(int StoreId) {
                this.StoreId = StoreId;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public int getProvinceID() {
                return ProvinceID;
            }

            public void setProvinceID(int ProvinceID) {
                this.ProvinceID = ProvinceID;
            }

            public int getCityID() {
                return CityID;
            }

            public void setCityID(int CityID) {
                this.CityID = CityID;
            }

            public int getDistrictID() {
                return DistrictID;
            }

            public void setDistrictID(int DistrictID) {
                this.DistrictID = DistrictID;
            }

            public String getStoreLevel() {
                return StoreLevel;
            }

            public void setStoreLevel(String StoreLevel) {
                this.StoreLevel = StoreLevel;
            }

            public Object getLogo() {
                return Logo;
            }

            public void setLogo(Object Logo) {
                this.Logo = Logo;
            }

            public Object getLat() {
                return lat;
            }

            public void setLat(Object lat) {
                this.lat = lat;
            }

            public Object getLng() {
                return lng;
            }

            public void setLng(Object lng) {
                this.lng = lng;
            }

            public String getManager() {
                return Manager;
            }

            public void setManager(String Manager) {
                this.Manager = Manager;
            }

            public String getMobile() {
                return Mobile;
            }

            public void setMobile(String Mobile) {
                this.Mobile = Mobile;
            }

            public String getPhone() {
                return Phone;
            }

            public void setPhone(String Phone) {
                this.Phone = Phone;
            }

            public Object getDepoint() {
                return Depoint;
            }

            public void setDepoint(Object Depoint) {
                this.Depoint = Depoint;
            }

            public Object getSepoint() {
                return Sepoint;
            }

            public void setSepoint(Object Sepoint) {
                this.Sepoint = Sepoint;
            }

            public Object getShpoint() {
                return Shpoint;
            }

            public void setShpoint(Object Shpoint) {
                this.Shpoint = Shpoint;
            }

            public int getHonesties() {
                return Honesties;
            }

            public void setHonesties(int Honesties) {
                this.Honesties = Honesties;
            }

            public String getAnnouncement() {
                return Announcement;
            }

            public void setAnnouncement(String Announcement) {
                this.Announcement = Announcement;
            }

            public String getDescription() {
                return Description;
            }

            public void setDescription(String Description) {
                this.Description = Description;
            }

            public int getState() {
                return State;
            }

            public void setState(int State) {
                this.State = State;
            }

            public String getStartTime() {
                return StartTime;
            }

            public void setStartTime(String StartTime) {
                this.StartTime = StartTime;
            }

            public String getEndTime() {
                return EndTime;
            }

            public void setEndTime(String EndTime) {
                this.EndTime = EndTime;
            }

            public String getCreatorTime() {
                return CreatorTime;
            }

            public void setCreatorTime(String CreatorTime) {
                this.CreatorTime = CreatorTime;
            }

            public String getCreatorUserId() {
                return CreatorUserId;
            }

            public void setCreatorUserId(String CreatorUserId) {
                this.CreatorUserId = CreatorUserId;
            }

            public String getLastModifyTime() {
                return LastModifyTime;
            }

            public void setLastModifyTime(String LastModifyTime) {
                this.LastModifyTime = LastModifyTime;
            }

            public String getLastModifyUserId() {
                return LastModifyUserId;
            }

            public void setLastModifyUserId(String LastModifyUserId) {
                this.LastModifyUserId = LastModifyUserId;
            }

            public Object getCreatorUserDesc() {
                return CreatorUserDesc;
            }

            public void setCreatorUserDesc(Object CreatorUserDesc) {
                this.CreatorUserDesc = CreatorUserDesc;
            }

            public String getDistrictDesc() {
                return DistrictDesc;
            }

            public void setDistrictDesc(String DistrictDesc) {
                this.DistrictDesc = DistrictDesc;
            }

            public Object getStoreLevelDesc() {
                return StoreLevelDesc;
            }

            public void setStoreLevelDesc(Object StoreLevelDesc) {
                this.StoreLevelDesc = StoreLevelDesc;
            }

            public String getCityDesc() {
                return CityDesc;
            }

            public void setCityDesc(String CityDesc) {
                this.CityDesc = CityDesc;
            }

            public String getProvinceDesc() {
                return ProvinceDesc;
            }

            public void setProvinceDesc(String ProvinceDesc) {
                this.ProvinceDesc = ProvinceDesc;
            }
        }
    }
}
