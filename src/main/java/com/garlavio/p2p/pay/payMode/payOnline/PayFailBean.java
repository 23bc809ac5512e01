/*
 * Holds the data of a payment-failure response on top of BaseRequestBean, adding errMsg, trace and
 * a DataBean order record. DataBean nests an invoice, a receiver, refund details, presale terms
 * and a tree of child orders, where each child order holds packages and each package holds
 * products. All members are public fields with no logic, so readers must cope with fields left
 * unset in a reply.
 */
package com.garlavio.p2p.pay.payMode.payOnline;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

public class PayFailBean extends BaseRequestBean{

    /**
     * Order details are nested under data, while errMsg and trace sit beside it at the top level.
     */
    public DataBean data;
    public String errMsg;
    public String trace;

    public static class DataBean {

        public String amount;
        public String batchName;
        public String batchNum;
        /**
         * Declared as Object, so no specific type is fixed here and callers must check the type
         * before casting.
         */
        public Object batchPayList;
        public int canAfterSale;
        public int canCancel;
        public int canComment;
        public int canDelete;
        public int canRefund;
        public int canUndoRefund;
        /**
         * Times are kept as long values, while fields such as deliveryTimeStr and
         * orderCreateTimeStr hold separate text.
         */
        public long cancelTime;
        public int commentStatus;
        public String deliverCode;
        public String deliveryExpressNbr;
        public String deliveryModeName;
        public String deliveryTimeStr;
        public int groupBuyLimitNum;
        public String groupBuyOrderCode;
        public String groupBuyTitle;
        public String groupCreateTime;
        public String installmentCode;
        public Object installmentPayCount;
        /**
         * Invoice and receiver are single objects, while childOrderList is a list.
         */
        public InvoiceBean invoice;
        public int isBankTransfer;
        public int isWritedBankTransferInfo;
        public String merchantId;
        public String merchantName;
        public String merchantTelephone;
        public int merchantType;
        public int orderBusinessType;
        public int orderCanceOperateType;
        public String orderCanceOperateTypeContext;
        public String orderCode;
        public long orderCreateTime;
        public String orderCreateTimeStr;
        public String orderDeliveryFeeAccounting;
        public int orderFreeFlag;
        public int orderNeedCs;
        public String orderNeedCsName;
        public String orderPaidByCard;
        public String orderPaidByCommission;
        public String orderPaidByCoupon;
        public String orderPaidByPoint;
        public int orderPaymentFlag;
        public int orderReturnStatus;
        public int orderStatus;
        public String orderStatusName;
        public int orderType;
        public int orderType2;
        public String packageCode;
        public String parentOrderCode;
        public String payGateway;
        public String payMethod;
        /**
         * Money values such as payPrice, paymentAmount and the orderPaidBy fields are Strings and
         * must be parsed before any arithmetic.
         */
        public String payPrice;
        public String paymentAmount;
        public String paymentTimeStr;
        public String productAmount;
        public String promotionAmount;
        public String receiveTimeStr;
        public ReceiverBean receiver;
        public String remark;
        public String remarkMerchant2user;
        public String shipTimeStr;
        public String shopId;
        public String soInstallmentId;
        public String standard;
        public String taxAmount;
        public int totalCount;
        public String userId;
        public OrderRefundVO orderRefund;
        /**
         * Products sit two levels down: each child order has a packageList, and each package has a
         * productList.
         */
        public List<ChildOrderListBean> childOrderList;
        public PreSell presell;

        /**
         * Presale terms keep their start, end and delivery times as long values, and their prices
         * as Strings like the other amounts.
         */
        public static class PreSell {
            public long startTime;
            public long endTime;
            public long deliveryTime;
            public String totalPrice;
            public String downPrice;
            public String finalPayment;
            public String offsetPrice;
            public int status;
        }

        /**
         * Apart from id and the invoice type and content fields, every member here is typed as
         * Object.
         */
        public static class InvoiceBean {

            public Object auditStatus;
            public Object bankAccount;
            public Object bankDeposit;
            public String id;
            public String invoiceContent;
            public String invoiceContentId;
            public String invoiceTitleContent;
            public String invoiceTitleType;
            public String invoiceType;
            public String isNeedDetails;
            public Object receiverAddress;
            public Object receiverArea;
            public Object receiverCity;
            public Object receiverCountry;
            public Object receiverMobile;
            public Object receiverName;
            public Object receiverProvince;
            public Object registerAddress;
            public Object registerPhone;
            public Object taxpayerIdentificationCode;
            public Object unitName;
        }

        public static class ReceiverBean {

            /**
             * IDs are mixed: area, city and province IDs are ints, while countryId and receiverId
             * are Strings.
             */
            public int areaId;
            public String areaName;
            public int cityId;
            public String cityName;
            public String countryId;
            public String countryName;
            public String detailAddress;
            public String exactAddress;
            public int provinceId;
            public String provinceName;
            public String receiverId;
            public String receiverMobile;
            public String receiverName;
            public String receiverPhone;
            public int sex;
        }

        /**
         * Refund amount as a String, plus a numeric status and its display name.
         */
        public static class OrderRefundVO {

            public String refundAmount;
            public int refundStatus;
            public String refundStatusName;
        }

        public static class ChildOrderListBean {

            public String orderCode;
            public String orderDeliveryFee;
            public String remark;
            public String remarkMerchant2user;
            public List<PackageListBean> packageList;

            public static class PackageListBean {

                public String packageCode;
                public List<ProductListBean> productList;

                /**
                 * One product line: quantity and price, the same picture in several fixed sizes,
                 * and the attached security and property tag lists.
                 */
                public static class ProductListBean {

                    public int isGift;
                    public String merchantId;
                    public String mpId;
                    public String name;
                    public int num;
                    public String picUrl;
                    public String price;
                    public String productId;
                    public String standard;
                    public String url100x100;
                    public String url120x120;
                    public String url160x160;
                    public String url220x220;
                    public String url500x500;
                    public String url60x60;
                    public String url800x800;

                    public String attrs;
                    public String soItemId;
                    public List<SecurityListBean> securityList;
                    public List<PropertyTagsVO> propertyTags;

                    /**
                     * Title and url pair for one security entry.
                     */
                    public static class SecurityListBean {

                        public String title;
                        public String url;
                    }

                    /**
                     * Name and value pair for one property tag.
                     */
                    public static class PropertyTagsVO {

                        public String name;
                        public String value;
                    }
                }
            }
        }
    }
}
