/*
 * Holds the parsed bill-list response: an error message, a trace value and one page of bill
 * groups. Data carries the paging counts and the named groups, and each group lists the Values
 * entries that the two list adapters render.
 */
package com.garlavio.ds.des_app.myhomepager.bill;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

public class BillBean extends BaseRequestBean{

    public String errMsg;
    public String trace;
    public Data data;
    public static class Data {
        public int pageSize;
        public int totalPage;
        public int totalCount;
        public List<Dataes> data;

        public static class Dataes {
            public String name;
            public List<Values> values;

            public static class Values {
                public double amount;
                public String dayOrWeek;
                public String time;
                public int type;
                public String iconUrl;
                public String desc;
                public String yearOrMonth;

                public String orderCode;

                /**
                 * 0 shows the amount with a minus sign and 1 with a plus sign in
                 * BillItemDataAdapter.
                 */
                public int isIncome;
            }
        }
    }
}
