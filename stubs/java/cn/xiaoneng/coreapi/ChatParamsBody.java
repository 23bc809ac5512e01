// Stand-in for the customer-service chat SDK's chat parameters (not served by any registry):
// plain fields the app fills before opening a chat.
package cn.xiaoneng.coreapi;

public class ChatParamsBody {

    public String erpParam;
    public ItemParams itemparams = new ItemParams();

    /** The goods card shown in the chat. */
    public static class ItemParams {
        public int appgoodsinfo_type;
        public int clientgoodsinfo_type;
        public String goods_id;
        public String goods_name;
        public String goods_price;
        public String goods_image;
        public String goods_url;
        public String itemparam;
    }
}
