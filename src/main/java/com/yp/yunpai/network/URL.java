/*
 * Holds the server addresses and API endpoint paths used by the network layer, all as public
 * static String fields. None of them is final, so any code can reassign a value at runtime, and
 * every reader sees the change. The endpoint paths start with "/" and name only the path part of a
 * request. Two constants, getRecentDealList and getGoodsCompleteList, hold the same
 * goods/completeList path. The other order completeList path lives under auction, not goods.
 */
package com.yp.yunpai.network;

/**
 * Only static fields are read from this class; its code never creates an instance.
 */
public class URL {
 /**
  * A base address that ends in "/", while the endpoint paths below begin with "/". Code that joins
  * them has to take both slashes into account.
  */
 public static String url = "http://203.0.113.10/";
    /**
     * The WeChat login path follows the same pattern as the usercenter login paths, but sits under
     * wechat.
     */
    public static String
            WX_LOAD = "/api/wechat/login/login";
    /**
     * An absolute HTTPS address on WeChat's own OAuth2 access-token endpoint, not a path on this
     * app's server, so it is used on its own rather than joined to a base.
     */
    public static String
            WX_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";

    /**
     * Read once when the class is initialized: if the system property yunpai.domainUrl is set, its
     * value is used, and otherwise the built-in default is used. Setting the property after the
     * class has loaded does not change the field.
     */
    public static String domainUrl = System.getProperty("yunpai.domainUrl", "https://app.shop.example/app");
    /*客户是否需要支付密码*/
    public static String needPayPassword = "/api/usercenter/wallet/isNeedPayPassword";
    /*删除晒单*/
    public static String deleteShareOrder = "/api/order/share/delete";
    /*获取热词列表*/
    public static String hotWordsList = "/api/order/goods/hotWordsList";
    /*获取用户ID*/
    public static String getUserId = "/api/usercenter/user/getUserId";
    /*获取物品实际详情*/
    public static String actualDetail = "/api/order/goods/actualDetail";
    /*获取新品列表*/
    public static String getNewGoodsList = "/api/order/goods/newGoodsList";
    /*客户是否已经领取了优惠券*/
    public static String isGetCoupon = "/api/usercenter/invite/isGetCoupon";
    /*客户领取优惠券*/
    public static String getCoupon = "/api/usercenter/invite/getCoupon";
    /*获取热门物品列表*/
    public static String getHotGoodsList = "/api/order/goods/hotGoodsList";
    /*获取物品类型列表*/
    public static String getGoodsType = "/api/order/goods/getGoodsType";
    /*——————————————————————————————————————*/
    /*获取参拍件数*/
    public static String getAuctionNumber = "/api/order/goods/auctionNum";
    /*获取物品列表*/
    public static String list = "/api/order/goods/list";
    /*获取最近成交列表*/
    public static String getRecentDealList = "/api/order/goods/completeList";
    /*获取客户物品列表(参拍中)*/
    public static String getAuctioningList = "/api/order/goods/auctionList";
    /*获取出价列表*/
    public static String bidList = "/api/order/auction/bidList";
    /*获取物品列表(最近成交)*/
    public static String completeList = "/api/order/auction/completeList";
    /*获取物品列表(我的出价)*/
    public static String getMyGoodsList = "/api/order/auction/myList";
    /*操作列表(客户出价)*/
    public static String markup = "/api/order/auction/markup";
    /*操作列表(客户参拍)*/
    public static String join = "/api/order/auction/join";
    /*————————————————————————————————————————————————————————————————————————*/
    /*用户登录验证码登录*/
    public static String login = "/api/usercenter/login/login";
    /*获取登录验证码*/
    public static String sendVCode = "/api/usercenter/login/sendVCode";
    /*客户注册*/
    public static String register = "/api/usercenter/login/register";
    /*客户修改密码*/
    public static String changePassword = "/api/usercenter/login/changePassword";
    /*设置支付密码*/
    public static String setPayPassword = "/api/usercenter/wallet/setPayPassword";
    /*客户是否设置支付密码*/
    public static String isSetPayPassword = "/api/usercenter/wallet/isSetPayPassword";
    /*修改支付密码*/
    public static String changePayPassword = "/api/usercenter/wallet/changePayPassword";
    /*发送修改支付密码验证码*/
    public static String sendPayVCode = "/api/usercenter/wallet/sendVCode";
    /*获取客户余额*/
    public static String getBalance = "/api/usercenter/wallet/getBalance";
    /*获取历史交易记录列表*/
    public static String getDealRecordList = "/api/usercenter/wallet/getTicketList";
    /*设置是否需要支付密码*/
    public static String setNeedPayPassword = "/api/usercenter/wallet/setNeedPayPassword";
    /*客户重置支付密码*/
    public static String resetPayPassword = "/api/usercenter/wallet/resetPayPassword";
    /*重置登录密码*/
    public static String resetPassword = "/api/usercenter/login/resetPassword";
    /*判断客户是否已经登录*/
    public static String isLgoin = "/api/usercenter/login/isLogin";
    /*客户登出*/
    public static String logout = "/api/usercenter/login/logout";
    /*——————————————————————————————————————————————————————————————————————————————*/
    /*获取充值金额列表*/
public static String amountList = "/api/usercenter/recharge/amountList";

    /*客户充值*/
    public static String recharge = "/api/usercenter/recharge/recharge";

    /*获取充值列表*/
    public static String rechargeList = "/api/usercenter/recharge/rechargeList";

    /*获取充值详情*/
    public static String rechargeGet = "/api/usercenter/recharge/get";

    /*————————————————————————————————————————————————————————————*/
    /*获取用户中心用户信息*/
    public static String getUserInfo = "/api/usercenter/user/get";
    /*修改用户头像*/
    public static String editUserIcon = "/api/usercenter/user/editHead";
    /*修改昵称*/
    public static String editNickName = "/api/usercenter/user/editNickName";
    /*修改性别*/
    public static String editSex = "/api/usercenter/user/editSex";
    /*获取地址列表*/
    public static String getAddressList = "/api/usercenter/address/list";
    /*获取地址详情*/
    public static String getAddressById = "/api/usercenter/address/get";
    /*获取默认地址*/
    public static String getDefaultAddress = "/api/usercenter/address/getDefault";
    /*编辑地址*/
    public static String editAddress = "/api/usercenter/address/edit";
    /*删除地址*/
    public static String deleteAddress = "/api/usercenter/address/del";
    /*添加地址*/
    public static String addAddress = "/api/usercenter/address/add";
    /*获取签到状态*/
    public static String signinStatus = "/api/usercenter/signin/status";
    /*签到*/
    public static String signin = "/api/usercenter/signin/signin";

    /*————————————————————————————————————————————————————————————————————*/
    /*分享列表*/
   public static String shareList = "/api/order/share/list";
    /*获取我的晒单列表*/
    public static String getMineShowOrderList = "/api/order/share/myList";
    /*分享订单*/
    public static String shareOrder = "/api/order/share/shareOrder";

    /*获取轮播图列表*/
    public static String getBannerList = "/api/app/banner/list";
    /*获取版本号*/
    public static String getVersionInfo = "/api/app/version/getAndroid";
    /*获取物品完成列表*/
    public static String getGoodsCompleteList = "/api/order/goods/completeList";
    /*————————————————————————————————————————————————————————————————————————————————————————————*/
    /*获取物品详情*/
    public static String detail = "/api/order/goods/detail";
    /*获取订单详情*/
    public static String getOrderDetail = "/api/order/order/detail";
    /*提交订单*/

   public static String submitOrder = "/api/order/order/submit";
    /*获取订单列表*/
    public static String getOrderList = "/api/order/order/list";

    /*订单支付*/
  public static String pay = "/api/order/order/pay";
    /*确认收货*/
    public static String received = "/api/order/order/received";

}
