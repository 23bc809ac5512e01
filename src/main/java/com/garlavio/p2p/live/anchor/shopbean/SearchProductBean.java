/*
 * Holds one parsed product search response: a status code and message around a Data payload with
 * category nodes, product rows, attribute entries, sort options, the current sort key and a total
 * count. Every nested type is a non-static inner class, so creating one outside this class needs
 * an enclosing SearchProductBean instance. No member validates or converts anything. Each setter
 * stores what it is given and each getter returns it unchanged, so unset lists stay null, ints 0
 * and the double 0.0.
 */
package com.garlavio.p2p.live.anchor.shopbean;

import java.util.List;

public class SearchProductBean {
    /**
     * Stays 0 until setCode runs, so a received 0 can't be told apart from a value that was never
     * set.
     */
    private int code;
    /**
     * Null until setData is called; callers must check it before reaching any list inside.
     */
    private Data data;
    private String message;

    public void setCode(int code) {
        this.code = code;
    }
    public int getCode() {
        return code;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public String getMessage() {
        return message;
    }
    public void setData(Data data) {
        this.data = data;
    }
    public Data getData() {
        return data;
    }
    /**
     * Each list field here is null until its setter runs, so an empty list and a missing one stay
     * distinct to callers.
     */
    public class Data{
        private List<NavCategoryTreeResult>navCategoryTreeResult;
        private String sortBy;
        /**
         * Stored separately from productList, so it need not equal productList.size(); nothing
         * here keeps the two in step.
         */
        private int totalCount;
        private List<ProductList>productList;
        private List<AttributeResult> attributeResult;
        private List<SortByList>sortByList;

        /**
         * Stores the caller's list reference itself, so later changes to that list show through
         * the getter.
         */
        public void setNavCategoryTreeResult(List<NavCategoryTreeResult>navCategoryTreeResult){
            this.navCategoryTreeResult=navCategoryTreeResult;
        }
        public List<NavCategoryTreeResult> getNavCategoryTreeResult(){
            return navCategoryTreeResult;
        }
        public void setSortBy(String sortBy) {
            this.sortBy = sortBy;
        }
        public String getSortBy() {
            return sortBy;
        }
        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
        public int getTotalCount() {
            return totalCount;
        }
        public void setProductList(List<ProductList>productList){
            this.productList=productList;
        }
        public List<ProductList> getProductList(){
            return productList;
        }
        public void setAttributeResult(List<AttributeResult> attributeResult) {
            this.attributeResult = attributeResult;
        }
        public List<AttributeResult> getAttributeResult() {
            return attributeResult;
        }
        public void setSortByList(List<SortByList>sortByList){
            this.sortByList=sortByList;
        }
        public List<SortByList> getSortByList(){
            return sortByList;
        }
    }
    /**
     * One category entry with an id, a display name and an integer count; it holds no references
     * to other entries, so any nesting is not represented in this type.
     */
    public  class NavCategoryTreeResult{
        private String id;
        private String name;
        private int count;
        public void setId(String id) {
            this.id = id;
        }
        public String getId() {
            return id;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getName() {
            return name;
        }
        public void setCount(int count) {
            this.count = count;
        }
        public int getCount() {
            return count;
        }
    }
    /**
     * One product row; almost every value is kept as a String, including price, promotionPrice and
     * preferentialPrice, so any arithmetic or comparison needs parsing by the caller.
     */
    public class ProductList{
        private String promotionId;
        private String isBargain;
        private String mpId;
        /**
         * Numeric codes such as type, promotionType, shopType, saleType, status and isRent are
         * plain ints with no constants or range checks here, so any value the setter receives is
         * kept.
         */
        private int type;
        private String managementState;
        private String companyId;
        private String merchantSeriesId;
        /**
         * Image URLs come in separate fixed-size fields plus picUrl; nothing here picks one size
         * or falls back from a missing one to another.
         */
        private String url100x100;
        private int promotionType;
        /**
         * stockNum and lackOfStock are independent ints and no method here derives one from the
         * other.
         */
        private int stockNum;
        private int shopType;
        private String code;
        private String freightAttribute;
        private String price;
        private int saleType;
        private int status;
        private String url800x800;
        private String merchantProdVolume;
        private String warehouseNo;
        private String shopName;
        private String promotionPrice;
        private String mpsId;
        private String productId;
        private String picUrl;
        private String promotionIconUrl;
        private String merchantId;
        private int lackOfStock;
        private String preferentialPrice;
        private String url220x220;
        private String standard;
        private String brandName;
        private String saleIconUrl;
        private String url120x120;
        private String name;
        private String url500x500;
        private String mpSource;
        private String merchantName;
        private String url160x160;
        private String shopId;
        private String subTitle;
        private String freightTemplateId;
        private String merchantType;
        private String calculationUnit;
        private String url60x60;
        private String brandId;
        private int isRent;
        private String categoryTreeNodeId;
        private String categoryId;
        /**
         * The only floating-point field in the row; all other numbers are ints or strings.
         */
        private double tax;
        private String grossWeight;


        public void setProductId(String productId){
            this.productId=productId;
        }
        public String getProductId(){
            return productId;
        }
        public void setMpId(String mpId) {
            this.mpId = mpId;
        }
        public String getMpId() {
            return mpId;
        }
        public void setMpsId(String mpsId) {
            this.mpsId = mpsId;
        }
        public String getMpsId() {
            return mpsId;
        }
        public void setCode(String code) {
            this.code = code;
        }
        public String getCode() {
            return code;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getName() {
            return name;
        }
        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }
        public String getSubTitle() {
            return subTitle;
        }
        public void setType(int type) {
            this.type = type;
        }
        public int getType() {
            return type;
        }
        public void setPrice(String price) {
            this.price = price;
        }
        public String getPrice() {
            return price;
        }
        public void setTax(double tax) {
            this.tax = tax;
        }
        public double getTax() {
            return tax;
        }
        public void setStockNum(int stockNum) {
            this.stockNum = stockNum;
        }
        public int getStockNum() {
            return stockNum;
        }
        public void setLackOfStock(int lackOfStock) {
            this.lackOfStock = lackOfStock;
        }
        public int getLackOfStock() {
            return lackOfStock;
        }
        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }
        public String getBrandId() {
            return brandId;
        }
        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }
        public String getBrandName() {
            return brandName;
        }
        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }
        public String getCategoryId() {
            return categoryId;
        }
        public void setPromotionType(int promotionType) {
            this.promotionType = promotionType;
        }
        public int getPromotionType() {
            return promotionType;
        }
        public void setPromotionPrice(String promotionPrice) {
            this.promotionPrice = promotionPrice;
        }
        public String getPromotionPrice() {
            return promotionPrice;
        }
        public void setPreferentialPrice(String preferentialPrice) {
            this.preferentialPrice = preferentialPrice;
        }
        public String getPreferentialPrice() {
            return preferentialPrice;
        }
        public void setPromotionId(String promotionId) {
            this.promotionId = promotionId;
        }
        public String getPromotionId() {
            return promotionId;
        }
        public void setPromotionIconUrl(String promotionIconUrl) {
            this.promotionIconUrl = promotionIconUrl;
        }
        public String getPromotionIconUrl() {
            return promotionIconUrl;
        }
        public void setCategoryTreeNodeId(String categoryTreeNodeId) {
            this.categoryTreeNodeId = categoryTreeNodeId;
        }
        public String getCategoryTreeNodeId() {
            return categoryTreeNodeId;
        }

        public void setMerchantSeriesId(String merchantSeriesId) {
            this.merchantSeriesId = merchantSeriesId;
        }
        public String getMerchantSeriesId() {
            return merchantSeriesId;
        }
        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }
        public String getCompanyId() {
            return companyId;
        }
        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }
        public String getMerchantId() {
            return merchantId;
        }
        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }
        public String getMerchantName() {
            return merchantName;
        }
        public void setMerchantType(String merchantType) {
            this.merchantType = merchantType;
        }
        public String getMerchantType() {
            return merchantType;
        }
        public void setFreightAttribute(String freightAttribute) {
            this.freightAttribute = freightAttribute;
        }
        public String getFreightAttribute() {
            return freightAttribute;
        }
        public void setGrossWeight(String grossWeight) {
            this.grossWeight = grossWeight;
        }
        public String getGrossWeight() {
            return grossWeight;
        }
        public void setMerchantProdVolume(String merchantProdVolume) {
            this.merchantProdVolume = merchantProdVolume;
        }
        public String getMerchantProdVolume() {
            return merchantProdVolume;
        }
        public void setShopId(String shopId) {
            this.shopId = shopId;
        }
        public String getShopId() {
            return shopId;
        }
        public void setShopName(String shopName) {
            this.shopName = shopName;
        }
        public String getShopName() {
            return shopName;
        }
        public void setShopType(int shopType) {
            this.shopType = shopType;
        }
        public int getShopType() {
            return shopType;
        }
        public void setFreightTemplateId(String freightTemplateId) {
            this.freightTemplateId = freightTemplateId;
        }
        public String getFreightTemplateId() {
            return freightTemplateId;
        }
        public void setWarehouseNo(String warehouseNo) {
            this.warehouseNo = warehouseNo;
        }
        public String getWarehouseNo() {
            return warehouseNo;
        }
        public void setCalculationUnit(String calculationUnit) {
            this.calculationUnit = calculationUnit;
        }
        public String getCalculationUnit() {
            return calculationUnit;
        }
        public void setStandard(String standard) {
            this.standard = standard;
        }
        public String getStandard() {
            return standard;
        }
        public void setSaleType(int saleType) {
            this.saleType = saleType;
        }
        public int getSaleType() {
            return saleType;
        }
        public void setSaleIconUrl(String saleIconUrl) {
            this.saleIconUrl = saleIconUrl;
        }
        public String getSaleIconUrl() {
            return saleIconUrl;
        }
        public void setMpSource(String mpSource) {
            this.mpSource = mpSource;
        }
        public String getMpSource() {
            return mpSource;
        }
        /**
         * isBargain is a String while isRent is an int, so the two must be compared differently:
         * isBargain by string equality, isRent numerically.
         */
        public void setIsBargain(String isBargain) {
            this.isBargain = isBargain;
        }
        public String getIsBargain() {
            return isBargain;
        }
        public void setIsRent(int isRent) {
            this.isRent = isRent;
        }
        public int getIsRent() {
            return isRent;
        }
        public void setStatus(int status) {
            this.status = status;
        }
        public int getStatus() {
            return status;
        }
        public void setManagementState(String managementState) {
            this.managementState = managementState;
        }
        public String getManagementState() {
            return managementState;
        }
        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
        public String getPicUrl() {
            return picUrl;
        }
        public void setUrl60x60(String url60x60) {
            this.url60x60 = url60x60;
        }
        public String getUrl60x60() {
            return url60x60;
        }
        public void setUrl100x100(String url100x100) {
            this.url100x100 = url100x100;
        }
        public String getUrl100x100() {
            return url100x100;
        }
        public void setUrl120x120(String url120x120) {
            this.url120x120 = url120x120;
        }
        public String getUrl120x120() {
            return url120x120;
        }
        public void setUrl160x160(String url160x160) {
            this.url160x160 = url160x160;
        }
        public String getUrl160x160() {
            return url160x160;
        }
        public void setUrl220x220(String url220x220) {
            this.url220x220 = url220x220;
        }
        public String getUrl220x220() {
            return url220x220;
        }
        public void setUrl500x500(String url500x500) {
            this.url500x500 = url500x500;
        }
        public String getUrl500x500() {
            return url500x500;
        }
        public void setUrl800x800(String url800x800) {
            this.url800x800 = url800x800;
        }
        public String getUrl800x800() {
            return url800x800;
        }
    }
    class AttributeResult{

    }
    /**
     * One sort option pairing a code with a description; Data.sortBy holds a single key separately
     * and nothing here links it to an entry of sortByList.
     */
    public class SortByList{
        private String sortTypeCode;
        private String sortTypeDesc;
        public void setSortTypeCode(String sortTypeCode) {
            this.sortTypeCode = sortTypeCode;
        }
        public String getSortTypeCode() {
            return sortTypeCode;
        }
        public void setSortTypeDesc(String sortTypeDesc) {
            this.sortTypeDesc = sortTypeDesc;
        }
        public String getSortTypeDesc() {
            return sortTypeDesc;
        }

    }
}
