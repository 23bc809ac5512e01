/*
 * Holds a parsed response carrying a list of recommended merchant products. The outer object has a
 * status, a success flag, an untyped desc and a Data payload. Data has a total count and a list of
 * ListObj entries, and each ListObj links to a MerchantProduct with its own ids, prices, flags,
 * weights and sizes. Every field is public and also has a plain getter and setter, so reads and
 * writes through either path hit the same storage with no checks or copies. Nothing is computed
 * here: values change only when a caller or a parser assigns them. The popup in this package takes
 * the ListObj list to fill its product list.
 */
package com.garlavio.p2p.live.Endoflivevido;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * Extends BaseRequestBean, so instances also carry that base type's fields, including the code
 * field that request callbacks in this package compare with "0"; status and success below are
 * separate, and nothing here keeps them in step with code.
 */
public class RecommdProdutBean extends BaseRequestBean {

    /**
     * Primitive int, so it reads 0 when never assigned; a stored 0 cannot be told apart from a
     * missing value.
     */
    public int status;
    /**
     * Defaults to false and is stored independently of status, so a true success next to a
     * non-zero status is kept as given and never checked.
     */
    public boolean success;
    /**
     * Null until assigned. Reaching the products takes two links, getData() then getListObj(), and
     * either may return null, so callers must check both before iterating.
     */
    public Data data;
    /**
     * Typed Object, so the compiler gives no guarantee about its runtime type; test with
     * instanceof before casting.
     */
    public Object desc;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Object getDesc() {
        return desc;
    }

    public void setDesc(Object desc) {
        this.desc = desc;
    }

    /**
     * Static nested class, so it can be created without an enclosing RecommdProdutBean instance
     * and holds no reference to one.
     */
    public static class Data {

        /**
         * Stored separately from the list and never compared with listObj.size(), so a total of 12
         * next to a list of 5 entries is kept exactly as given.
         */
        public int total;
        public List<ListObj> listObj;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Returns the stored list reference itself, not a copy; changes made through the returned
         * list show up in this bean and in anyone else holding the same list, such as an adapter
         * built from it.
         */
        public List<ListObj> getListObj() {
            return listObj;
        }

        /**
         * Stores the caller's list without copying; passing null clears it, after which getListObj
         * returns null.
         */
        public void setListObj(List<ListObj> listObj) {
            this.listObj = listObj;
        }

        /**
         * One entry in the list, holding paging and ownership numbers for the entry plus a nested
         * MerchantProduct with the product's own details.
         */
        public static class ListObj {

            public long companyId;
            public int pageNo;
            /**
             * pageNo, pageSize and limitStart are plain ints with no link between them; no offset
             * is derived here, so limitStart is not recomputed when pageNo or pageSize change.
             */
            public int pageSize;
            public long id;
            public long vlId;
            /**
             * mpId is a String while the numeric ids in this class are long; a value moves between
             * the two forms only through a caller's own conversion.
             */
            public String mpId;
            public String anchorUserId;
            public long createTime;
            /**
             * createTime is a long but updateTime is typed Object, so the two time fields cannot
             * be compared without first checking and converting updateTime's runtime type.
             */
            public Object updateTime;
            public int status;
            /**
             * Null until assigned; every product detail read through this entry goes through this
             * reference, so check it first.
             */
            public MerchantProduct merchantProduct;

            /**
             * The limitStart field is declared below its accessors; Java resolves instance fields
             * by name regardless of where they appear in the class body.
             */
            public int getLimitStart() {
                return limitStart;
            }

            public void setLimitStart(int limitStart) {
                this.limitStart = limitStart;
            }

            public int limitStart;

            public long getCompanyId() {
                return companyId;
            }

            /**
             * Takes an int although companyId is a long, so the argument is widened: 7 becomes 7L.
             * Values above 2147483647 cannot pass through this setter and need a direct write to
             * the public field.
             */
            public void setCompanyId(int companyId) {
                this.companyId = companyId;
            }

            public int getPageNo() {
                return pageNo;
            }

            public void setPageNo(int pageNo) {
                this.pageNo = pageNo;
            }

            public int getPageSize() {
                return pageSize;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }

            public long getId() {
                return id;
            }

            /**
             * Same int-to-long widening: setId(-1) stores -1L, and ids beyond the int range can
             * only be written to the field directly.
             */
            public void setId(int id) {
                this.id = id;
            }

            public long getVlId() {
                return vlId;
            }

            /**
             * The getter returns long but this setter takes int, so passing a read value back
             * needs a cast that drops the high 32 bits: 4294967297L becomes 1.
             */
            public void setVlId(int vlId) {
                this.vlId = vlId;
            }

            public String getMpId() {
                return mpId;
            }

            public void setMpId(String mpId) {
                this.mpId = mpId;
            }

            public String getAnchorUserId() {
                return anchorUserId;
            }

            public void setAnchorUserId(String anchorUserId) {
                this.anchorUserId = anchorUserId;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            /**
             * Returns whatever object was assigned, possibly null; the declared type carries no
             * format.
             */
            public Object getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(Object updateTime) {
                this.updateTime = updateTime;
            }

            /**
             * A third status field, separate from RecommdProdutBean.status and
             * MerchantProduct.status; setting one never changes the others.
             */
            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public MerchantProduct getMerchantProduct() {
                return merchantProduct;
            }

            public void setMerchantProduct(MerchantProduct merchantProduct) {
                this.merchantProduct = merchantProduct;
            }

            /**
             * Product details for one entry. Many fields are typed Object, whose runtime type
             * depends on what was assigned, while the primitives default to 0 or 0.0 when absent,
             * so a zero may mean unset.
             */
            public static class MerchantProduct {

                /**
                 * price, salePrice and purchasePrice are all typed Object, unlike the double rate
                 * below, so arithmetic on them needs an instanceof check and a cast first.
                 */
                public Object price;
                public Object lackOfStock;
                public int managementState;
                public long id;
                public Object merchantName;
                public Object productName;
                public Object brandId;
                public String brandName;
                /**
                 * A double defaulting to 0.0; no range is enforced, so negative or very large
                 * values are stored as given.
                 */
                public double taxRale;
                public Object calculationUnit;
                public Object mainPictureId;
                public long merchantId;
                public long productId;
                public long merchantCateTreeNodeId;
                public Object merchantSeriesId;
                public String chineseName;
                public String englishName;
                /**
                 * Stored as an int rather than a boolean, as are isVatInvoice, isVendible,
                 * isVoice, isAvailable, isDeleted and isRent; this class gives no meaning to any
                 * value and accepts every int.
                 */
                public int isVisible;
                public Object subtitle;
                public Object warehouseMerchantNo;
                public Object customsMerchantRecordNo;
                public Object supplierId;
                public int type;
                public Object remark;
                public Object salePrice;
                public Object saleTaxRate;
                public Object returnDays;
                public Object replacementDays;
                public Object guaranteeDays;
                public int deliverPeriod;
                public int isVatInvoice;
                /**
                 * isVipCard, isEnableShelflife, isPriture, isDescription and isBargain are typed
                 * Object instead of int, so they cannot share handling with the int flags without
                 * a type check.
                 */
                public Object isVipCard;
                public Object isEnableShelflife;
                public Object shelflifeDays;
                public int isVendible;
                public int isVoice;
                public int isAvailable;
                public int isDeleted;
                public int versionNo;
                public Object createUserid;
                public Object createUsername;
                public Object createUserip;
                public Object createUsermac;
                /**
                 * A separate copy of companyId from the enclosing ListObj; no code here keeps the
                 * two equal.
                 */
                public long companyId;
                /**
                 * Both weights are doubles defaulting to 0.0; nothing checks that netWeight stays
                 * at or below grossWeight.
                 */
                public double grossWeight;
                public double netWeight;
                public String code;
                public long merchantBrandId;
                public Object purchasePrice;
                public int status;
                public Object isPriture;
                public Object isDescription;
                public int freightAttribute;
                public Object taxNo;
                /**
                 * Length, width and height are doubles, but merchantProdVolume is a separate
                 * Object not derived from them: sizes of 2.0, 3.0 and 4.0 leave the volume at
                 * whatever was assigned, not 24.0.
                 */
                public double merchantProdLength;
                public double merchantProdWidth;
                public double merchantProdHeight;
                public Object merchantProdVolume;
                public String boxSpecifications;
                public String placeOfOrigin;
                public int copyType;
                public int saleType;
                public long freightTemplateId;
                public Object thirdMerchantProductCode;
                public Object mpModel;
                public Object oemCode;
                public int mpSource;
                public Object isBargain;
                public int isRent;
                public String picUrl;

                public Object getPrice() {
                    return price;
                }

                public void setPrice(Object price) {
                    this.price = price;
                }

                public Object getLackOfStock() {
                    return lackOfStock;
                }

                public void setLackOfStock(Object lackOfStock) {
                    this.lackOfStock = lackOfStock;
                }

                public long getId() {
                    return id;
                }

                /**
                 * Widens an int argument into the long id: setId(42) stores 42L.
                 */
                public void setId(int id) {
                    this.id = id;
                }

                public Object getMerchantName() {
                    return merchantName;
                }

                public void setMerchantName(Object merchantName) {
                    this.merchantName = merchantName;
                }

                public Object getProductName() {
                    return productName;
                }

                public void setProductName(Object productName) {
                    this.productName = productName;
                }

                public Object getBrandId() {
                    return brandId;
                }

                public void setBrandId(Object brandId) {
                    this.brandId = brandId;
                }

                public String getBrandName() {
                    return brandName;
                }

                public void setBrandName(String brandName) {
                    this.brandName = brandName;
                }

                public double getTaxRale() {
                    return taxRale;
                }

                public void setTaxRale(double taxRale) {
                    this.taxRale = taxRale;
                }

                public Object getCalculationUnit() {
                    return calculationUnit;
                }

                public void setCalculationUnit(Object calculationUnit) {
                    this.calculationUnit = calculationUnit;
                }

                public Object getMainPictureId() {
                    return mainPictureId;
                }

                public void setMainPictureId(Object mainPictureId) {
                    this.mainPictureId = mainPictureId;
                }

                public long getMerchantId() {
                    return merchantId;
                }

                /**
                 * int parameter for a long field, so setMerchantId(2147483647) is the largest
                 * value this path can store.
                 */
                public void setMerchantId(int merchantId) {
                    this.merchantId = merchantId;
                }

                public long getProductId() {
                    return productId;
                }

                /**
                 * Same widening as setMerchantId; a negative argument stays negative, so -5
                 * becomes -5L.
                 */
                public void setProductId(int productId) {
                    this.productId = productId;
                }

                public long getMerchantCateTreeNodeId() {
                    return merchantCateTreeNodeId;
                }

                public void setMerchantCateTreeNodeId(int merchantCateTreeNodeId) {
                    this.merchantCateTreeNodeId = merchantCateTreeNodeId;
                }

                public Object getMerchantSeriesId() {
                    return merchantSeriesId;
                }

                public void setMerchantSeriesId(Object merchantSeriesId) {
                    this.merchantSeriesId = merchantSeriesId;
                }

                public String getChineseName() {
                    return chineseName;
                }

                public void setChineseName(String chineseName) {
                    this.chineseName = chineseName;
                }

                public String getEnglishName() {
                    return englishName;
                }

                public void setEnglishName(String englishName) {
                    this.englishName = englishName;
                }

                /**
                 * Returns the raw int; this class never turns it into a boolean, so callers decide
                 * which values count as set.
                 */
                public int getIsVisible() {
                    return isVisible;
                }

                public void setIsVisible(int isVisible) {
                    this.isVisible = isVisible;
                }

                public Object getSubtitle() {
                    return subtitle;
                }

                public void setSubtitle(Object subtitle) {
                    this.subtitle = subtitle;
                }

                public Object getWarehouseMerchantNo() {
                    return warehouseMerchantNo;
                }

                public void setWarehouseMerchantNo(Object warehouseMerchantNo) {
                    this.warehouseMerchantNo = warehouseMerchantNo;
                }

                public Object getCustomsMerchantRecordNo() {
                    return customsMerchantRecordNo;
                }

                public void setCustomsMerchantRecordNo(Object customsMerchantRecordNo) {
                    this.customsMerchantRecordNo = customsMerchantRecordNo;
                }

                public Object getSupplierId() {
                    return supplierId;
                }

                public void setSupplierId(Object supplierId) {
                    this.supplierId = supplierId;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public Object getRemark() {
                    return remark;
                }

                public void setRemark(Object remark) {
                    this.remark = remark;
                }

                public Object getSalePrice() {
                    return salePrice;
                }

                public void setSalePrice(Object salePrice) {
                    this.salePrice = salePrice;
                }

                public Object getSaleTaxRate() {
                    return saleTaxRate;
                }

                public void setSaleTaxRate(Object saleTaxRate) {
                    this.saleTaxRate = saleTaxRate;
                }

                public Object getReturnDays() {
                    return returnDays;
                }

                public void setReturnDays(Object returnDays) {
                    this.returnDays = returnDays;
                }

                public Object getReplacementDays() {
                    return replacementDays;
                }

                public void setReplacementDays(Object replacementDays) {
                    this.replacementDays = replacementDays;
                }

                public Object getGuaranteeDays() {
                    return guaranteeDays;
                }

                public void setGuaranteeDays(Object guaranteeDays) {
                    this.guaranteeDays = guaranteeDays;
                }

                public int getDeliverPeriod() {
                    return deliverPeriod;
                }

                public void setDeliverPeriod(int deliverPeriod) {
                    this.deliverPeriod = deliverPeriod;
                }

                public int getIsVatInvoice() {
                    return isVatInvoice;
                }

                public void setIsVatInvoice(int isVatInvoice) {
                    this.isVatInvoice = isVatInvoice;
                }

                public Object getIsVipCard() {
                    return isVipCard;
                }

                public void setIsVipCard(Object isVipCard) {
                    this.isVipCard = isVipCard;
                }

                public Object getIsEnableShelflife() {
                    return isEnableShelflife;
                }

                public void setIsEnableShelflife(Object isEnableShelflife) {
                    this.isEnableShelflife = isEnableShelflife;
                }

                public Object getShelflifeDays() {
                    return shelflifeDays;
                }

                public void setShelflifeDays(Object shelflifeDays) {
                    this.shelflifeDays = shelflifeDays;
                }

                public int getIsVendible() {
                    return isVendible;
                }

                public void setIsVendible(int isVendible) {
                    this.isVendible = isVendible;
                }

                public int getIsVoice() {
                    return isVoice;
                }

                public void setIsVoice(int isVoice) {
                    this.isVoice = isVoice;
                }

                public int getIsAvailable() {
                    return isAvailable;
                }

                public void setIsAvailable(int isAvailable) {
                    this.isAvailable = isAvailable;
                }

                /**
                 * Like the other int flags, returned unchanged with no range check.
                 */
                public int getIsDeleted() {
                    return isDeleted;
                }

                public void setIsDeleted(int isDeleted) {
                    this.isDeleted = isDeleted;
                }

                /**
                 * Plain int with no increment logic here; it changes only when set.
                 */
                public int getVersionNo() {
                    return versionNo;
                }

                public void setVersionNo(int versionNo) {
                    this.versionNo = versionNo;
                }

                public Object getCreateUserid() {
                    return createUserid;
                }

                public void setCreateUserid(Object createUserid) {
                    this.createUserid = createUserid;
                }

                public Object getCreateUsername() {
                    return createUsername;
                }

                public void setCreateUsername(Object createUsername) {
                    this.createUsername = createUsername;
                }

                public Object getCreateUserip() {
                    return createUserip;
                }

                public void setCreateUserip(Object createUserip) {
                    this.createUserip = createUserip;
                }

                public Object getCreateUsermac() {
                    return createUsermac;
                }

                public void setCreateUsermac(Object createUsermac) {
                    this.createUsermac = createUsermac;
                }

                public long getCompanyId() {
                    return companyId;
                }

                /**
                 * Widening setter for the MerchantProduct copy of companyId; ListObj.setCompanyId
                 * must be called separately if both should match.
                 */
                public void setCompanyId(int companyId) {
                    this.companyId = companyId;
                }

                public double getGrossWeight() {
                    return grossWeight;
                }

                public void setGrossWeight(double grossWeight) {
                    this.grossWeight = grossWeight;
                }

                public double getNetWeight() {
                    return netWeight;
                }

                public void setNetWeight(double netWeight) {
                    this.netWeight = netWeight;
                }

                public String getCode() {
                    return code;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public long getMerchantBrandId() {
                    return merchantBrandId;
                }

                public void setMerchantBrandId(int merchantBrandId) {
                    this.merchantBrandId = merchantBrandId;
                }

                public Object getPurchasePrice() {
                    return purchasePrice;
                }

                public void setPurchasePrice(Object purchasePrice) {
                    this.purchasePrice = purchasePrice;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public Object getIsPriture() {
                    return isPriture;
                }

                public void setIsPriture(Object isPriture) {
                    this.isPriture = isPriture;
                }

                public Object getIsDescription() {
                    return isDescription;
                }

                public void setIsDescription(Object isDescription) {
                    this.isDescription = isDescription;
                }

                public int getFreightAttribute() {
                    return freightAttribute;
                }

                public void setFreightAttribute(int freightAttribute) {
                    this.freightAttribute = freightAttribute;
                }

                public Object getTaxNo() {
                    return taxNo;
                }

                public void setTaxNo(Object taxNo) {
                    this.taxNo = taxNo;
                }

                public double getMerchantProdLength() {
                    return merchantProdLength;
                }

                public void setMerchantProdLength(double merchantProdLength) {
                    this.merchantProdLength = merchantProdLength;
                }

                public double getMerchantProdWidth() {
                    return merchantProdWidth;
                }

                public void setMerchantProdWidth(double merchantProdWidth) {
                    this.merchantProdWidth = merchantProdWidth;
                }

                public double getMerchantProdHeight() {
                    return merchantProdHeight;
                }

                public void setMerchantProdHeight(double merchantProdHeight) {
                    this.merchantProdHeight = merchantProdHeight;
                }

                public Object getMerchantProdVolume() {
                    return merchantProdVolume;
                }

                public void setMerchantProdVolume(Object merchantProdVolume) {
                    this.merchantProdVolume = merchantProdVolume;
                }

                public String getBoxSpecifications() {
                    return boxSpecifications;
                }

                public void setBoxSpecifications(String boxSpecifications) {
                    this.boxSpecifications = boxSpecifications;
                }

                public String getPlaceOfOrigin() {
                    return placeOfOrigin;
                }

                public void setPlaceOfOrigin(String placeOfOrigin) {
                    this.placeOfOrigin = placeOfOrigin;
                }

                public int getCopyType() {
                    return copyType;
                }

                public void setCopyType(int copyType) {
                    this.copyType = copyType;
                }

                public int getSaleType() {
                    return saleType;
                }

                public void setSaleType(int saleType) {
                    this.saleType = saleType;
                }

                public long getFreightTemplateId() {
                    return freightTemplateId;
                }

                /**
                 * int-only path into a long field, like the other id setters here.
                 */
                public void setFreightTemplateId(int freightTemplateId) {
                    this.freightTemplateId = freightTemplateId;
                }

                public Object getThirdMerchantProductCode() {
                    return thirdMerchantProductCode;
                }

                public void setThirdMerchantProductCode(Object thirdMerchantProductCode) {
                    this.thirdMerchantProductCode = thirdMerchantProductCode;
                }

                public Object getMpModel() {
                    return mpModel;
                }

                public void setMpModel(Object mpModel) {
                    this.mpModel = mpModel;
                }

                public Object getOemCode() {
                    return oemCode;
                }

                public void setOemCode(Object oemCode) {
                    this.oemCode = oemCode;
                }

                public int getMpSource() {
                    return mpSource;
                }

                public void setMpSource(int mpSource) {
                    this.mpSource = mpSource;
                }

                public Object getIsBargain() {
                    return isBargain;
                }

                public void setIsBargain(Object isBargain) {
                    this.isBargain = isBargain;
                }

                public int getIsRent() {
                    return isRent;
                }

                public void setIsRent(int isRent) {
                    this.isRent = isRent;
                }

                /**
                 * Returns null when never assigned; the string comes back unchanged with no URL
                 * check.
                 */
                public String getPicUrl() {
                    return picUrl;
                }

                public void setPicUrl(String picUrl) {
                    this.picUrl = picUrl;
                }
            }
        }
    }
}
