/*
 * Builds and sends the app's HTTP requests to its backend through one shared instance. Most public
 * methods pack their arguments into a BSRequestParamsObject and pass it to the private bspost or
 * bspostOfHeader helper. That helper adds the stored JSESSIONID, attaches the shared error-code
 * parser to the listener, and posts to URL.domainUrl plus the path, using a BSResponseParser built
 * from the handler classes. The handler classes name the wrapper type (BSResponseData or
 * BSResponseListData) and, where given, the element type that fills it. The exceptions are
 * sendCode and sendPayVCode, which call OkHttp directly so they can read the set-cookie header,
 * and getWxToken, which issues a GET. Results arrive asynchronously through the BSResponseListener
 * each caller supplies.
 */
package com.yp.yunpai.network;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.yp.yunpai.activity.address.AddressBean;
import com.yp.yunpai.activity.details.ActualRealTimeBean;
import com.yp.yunpai.activity.details.AuctionGoodsDetail;
import com.yp.yunpai.activity.details.BidListBean;
import com.yp.yunpai.activity.details.CompleteListBean;
import com.yp.yunpai.activity.details.ShareListBean;
import com.yp.yunpai.activity.index.BannerBean;
import com.yp.yunpai.activity.index.HotGoodsBean;
import com.yp.yunpai.activity.index.RecentDealBean;
import com.yp.yunpai.activity.index.SigninStatusBean;
import com.yp.yunpai.activity.mine.BalanceBean;
import com.yp.yunpai.activity.order.OrderBean;
import com.yp.yunpai.activity.pay.PayDataBean;
import com.yp.yunpai.activity.recharge.AmountListBean;
import com.yp.yunpai.activity.recharge.DealRecordBean;
import com.yp.yunpai.activity.recharge.RechargeBean;
import com.yp.yunpai.activity.recharge.RechargeGetBean;
import com.yp.yunpai.activity.recharge.RechargeRecordBean;
import com.yp.yunpai.activity.show.ShowOrderBean;
import com.yp.yunpai.activity.type.GoodsListBean;
import com.yp.yunpai.activity.type.GoodsTypeBean;
import com.yp.yunpai.activity.user.SessionResponse;
import com.yp.yunpai.activity.user.UserBean;
import com.yp.yunpai.comm.AuctionBean;
import com.yp.yunpai.comm.AuctionHistoryBean;
import com.yp.yunpai.sharedpreferences.SharedPrefereceToken;
import com.yp.yunpai.update.VersionInfoBean;
import com.yp.yunpai.utils.BSUtils;
import com.yp.yunpai.utils.CKLogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ycnet.runchinaup.core.abs.IRequest;
import ycnet.runchinaup.core.ycimpl.data.BSResponse;
import ycnet.runchinaup.core.ycimpl.data.BSResponseData;
import ycnet.runchinaup.core.ycimpl.data.BSResponseListData;
import ycnet.runchinaup.core.ycimpl.parser.BSErrorCodeParser;
import ycnet.runchinaup.core.ycimpl.parser.BSResponseParser;
import ycnet.runchinaup.core.ycimpl.request.BSRequestParamsObject;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

/**
 * The post, get and three-argument uploadFile calls below are inherited from IRequest. This class
 * only prepares paths, parameters and parsers for them.
 */
public class NetworkManager extends IRequest {
    /**
     * Created eagerly when the class loads. Because the constructor is private, this is the only
     * instance, so every caller shares the same error parser and helper.
     */
    private static NetworkManager networkManager = new NetworkManager();

    /**
     * Returns the single shared instance. No lazy creation or locking is involved, since the field
     * is set at class load.
     */
    public static NetworkManager getInstance() {
        return networkManager;
    }

    /**
     * Private so that code outside this class cannot create a second manager with its own error
     * parser.
     */
    private NetworkManager() {

    }

    /**
     * Fetched once, when the singleton is built. Every error code routed through bsErrorCodeParser
     * reaches this helper.
     */
    private NetworkCodeParserHelper networkCodeParserHelper = NetworkCodeParserHelper.getNetworkCodeParserHelper();

    /**
     * This parser is attached to each listener sent through the bs helpers. It passes the code and
     * message to the helper first and then runs the base parser's handling. Because of that order,
     * the helper always sees a code before the default handling does.
     */
    private BSErrorCodeParser bsErrorCodeParser = new BSErrorCodeParser() {
        @Override
        public void parser(Integer code, String message) {
            networkCodeParserHelper.onErrorCode(code, message);
            super.parser(code, message);
        }
    };

    /**
     * The listener must not be null, because it is dereferenced on the first step. handlerTypes is
     * a varargs parameter, so a call with no trailing classes gives an empty array, not null. The
     * BSResponse default applies only when null is passed explicitly. For example, login passes
     * {BSResponseData.class}, while getGoodsType passes {BSResponseListData.class,
     * GoodsTypeBean.class}.
     */
    private void bspost(String path, BSRequestParamsObject requestParams, BSResponseListener bsResponseListener, Class<?>... handlerTypes) {
        if (bsErrorCodeParser != null) {
            bsResponseListener.setBsErrorCodeParser(bsErrorCodeParser);
        }

        // The session is read from preferences on every request, so a token stored after login is
        // used by the very next call. A null or empty value adds no JSESSIONID parameter.
        String session = SharedPrefereceToken.read();
        if(!TextUtils.isEmpty(session)) {
            requestParams.addParams("JSESSIONID", session);
        }
        if (bsResponseListener != null) {
            bsResponseListener.setBsErrorCodeParser(bsErrorCodeParser);
        }
        // The full URL is the plain concatenation of URL.domainUrl and the path, so each path
        // constant must carry whatever separator the domain lacks.
        post(URL.domainUrl+path, new BSResponseParser(bsResponseListener, handlerTypes == null ? new Class<?>[]{BSResponse.class} : handlerTypes), requestParams == null ? null : requestParams.getFormBody());
    }

    /**
     * Works like bspost but also forwards requestParams.getHeaders() to the inherited post.
     * Headers added with addHeaderParams, such as the cookie in register, reach the wire only
     * through this helper. requestParams must be non-null, since getHeaders is called on it
     * unconditionally.
     */
    private void bspostOfHeader(String path, BSRequestParamsObject requestParams, BSResponseListener bsResponseListener, Class<?>... handlerTypes) {
        if (bsErrorCodeParser != null) {
            bsResponseListener.setBsErrorCodeParser(bsErrorCodeParser);
        }

        String session = SharedPrefereceToken.read();
        if(!TextUtils.isEmpty(session)) {
            requestParams.addParams("JSESSIONID", session);
        }
        post(URL.domainUrl+path, new BSResponseParser(bsResponseListener, handlerTypes == null ? new Class<?>[]{BSResponse.class} : handlerTypes), requestParams == null ? null : requestParams.getFormBody(),requestParams.getHeaders());
    }

    /**
     * Hands a prepared MultipartBody to the inherited three-argument uploadFile. Unlike bspost, it
     * adds no JSESSIONID and attaches no error parser to the listener.
     */
    private final void uploadFile(String path, MultipartBody requestParams, BSResponseListener bsResponseListener, Class<?>... handlerTypes) {
        uploadFile(path, new BSResponseParser(bsResponseListener, handlerTypes == null ? new Class<?>[]{BSResponse.class} : handlerTypes), requestParams == null ? null : requestParams);
    }

    /**
     * A GET to URL.domainUrl plus the path, with no query parameters and no session. handlerTypes
     * is passed through as is, with no BSResponse default.
     */
    private void bsget(String path, BSResponseListener bsResponseListener, Class<?>... handlerTypes) {
        if (bsErrorCodeParser != null) {
            bsResponseListener.setBsErrorCodeParser(bsErrorCodeParser);
        }
        get(URL.domainUrl+path, new BSResponseParser(bsResponseListener, handlerTypes));
    }

    /**
     * Unlike the other helpers, the url is used exactly as given, without the URL.domainUrl
     * prefix. BSUtils.addMap2Url appends keyValues to it, and no JSESSIONID is added.
     */
    private void bsget(String url, Map<String, String> keyValues, BSResponseListener bsResponseListener, Class<?>... handlerTypes) {
        if (bsErrorCodeParser != null) {
            bsResponseListener.setBsErrorCodeParser(bsErrorCodeParser);
        }
        get(BSUtils.addMap2Url(url,keyValues), new BSResponseParser(bsResponseListener, handlerTypes));
    }

    /**
     * 获取验证码
     *
     * @param phone               手机号
     * @param argBSResponseListener
     */
    public void sendVCode(String phone, BSResponseListener<BSResponseData> argBSResponseListener) {
        // Posts to the same sendVCode path as sendCode, but goes through bspost. The set-cookie
        // header of the reply is therefore not visible to the caller here.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("phone", phone);
        bspost(URL.sendVCode, pms, argBSResponseListener, BSResponseData.class);
    }

    /**
     * 登录
     *
     * @param phone               手机号
     * @param password            密码
     * @param argBSResponseListener
     */
    public void login(String phone, String password, BSResponseListener<BSResponseData> argBSResponseListener) {
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("phone", phone);
        pms.addParams("password", password);
        // The phone and password travel as plain form fields. Like every bspost call, a stored
        // JSESSIONID is added when one exists.
        bspost(URL.login, pms, argBSResponseListener, BSResponseData.class);
    }

    /**
     * 注册用户
     * @param phone
     * @param vcode
     * @param isLogin
     * @param argBSResponseListener
     */
    public void register(String phone, String vcode, String password, String isLogin, String cookie, String channelTag, BSResponseListener<BSResponseData> argBSResponseListener) {
        // Each of these fields is always added, even when its value is null or empty. What the
        // form body does with such values is decided by BSRequestParamsObject.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("phone", phone);
        pms.addParams("vcode", vcode);
        pms.addParams("password", password);
        pms.addParams("isLogin", isLogin);
        pms.addParams("channelTag", channelTag);
        // The cookie header is added only for a non-empty value. That is why this method uses
        // bspostOfHeader: plain bspost would drop the header.
        if(!BSUtils.isStrEmpty(cookie)){
            pms.addHeaderParams("cookie",cookie);
        }
        bspostOfHeader(URL.register, pms, argBSResponseListener, BSResponseData.class);
    }

    /**
     * 重置密码
     * @param phone
     * @param vcode
     * @param password
     * @param cookie
     * @param argBSResponseListener
     */
    public void resetPassword(String phone, String vcode, String password, String cookie, BSResponseListener<BSResponseData> argBSResponseListener) {
        // Follows the same pattern as register: form fields plus an optional cookie header, sent
        // through bspostOfHeader.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("phone", phone);
        pms.addParams("vcode", vcode);
        pms.addParams("password", password);
        if(!BSUtils.isStrEmpty(cookie)){
            pms.addHeaderParams("cookie",cookie);
        }
        bspostOfHeader(URL.resetPassword, pms, argBSResponseListener, BSResponseData.class);
    }

    /**
     * 获取物品类型列表
     * @param argBSResponseListener
     */
    public void getGoodsType(BSResponseListener<BSResponseListData<GoodsTypeBean>> argBSResponseListener) {
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        // An empty parameter object is still created. This gives bspost something to add
        // JSESSIONID to and gives the request a form body.
        bspost(URL.getGoodsType, pms, argBSResponseListener, BSResponseListData.class, GoodsTypeBean.class);
    }

    /**
     * 获取物品列表
     * @param goodsType 物品类型
     * @param goodsTitle 搜索关键字
     * @param pageNum 第几页
     * @param pageSize 每页多少条
     * @param argBSResponseListener
     */
    public void getGoodsList(String goodsTitle ,String goodsType  ,@NonNull String pageNum,@NonNull String pageSize,  BSResponseListener<BSResponseListData<GoodsListBean>> argBSResponseListener) {
        // The parameter order is goodsTitle and then goodsType, unlike the javadoc above. The
        // reply is parsed as a list of GoodsListBean.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("goodsTitle", goodsTitle);
        pms.addParams("goodsType", goodsType);
        pms.addParams("pageNum", pageNum);
        pms.addParams("pageSize", pageSize);
        bspost(URL.list, pms, argBSResponseListener, BSResponseListData.class, GoodsListBean.class);
    }
    public void getTenGoodsList(String goodsTitle ,String goodsType  , @NonNull String pageNum,@NonNull String pageSize,  BSResponseListener<BSResponseListData<AuctionHistoryBean>> argBSResponseListener) {
        // Posts to the same URL.list path with the same parameters as getGoodsList. Only the
        // element class differs: here each item is parsed as AuctionHistoryBean.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("goodsTitle", goodsTitle);
        pms.addParams("goodsType", goodsType);
        pms.addParams("pageNum", pageNum);
        pms.addParams("pageSize", pageSize);
        bspost(URL.list, pms, argBSResponseListener, BSResponseListData.class, AuctionHistoryBean.class);
    }

    /**
     * 上拍列表
     * @param goodsTitle
     * @param goodsType
     * @param pageNum
     * @param pageSize
     * @param argBSResponseListener
     */
    public void getNewGoodsList(String goodsTitle, String goodsType, String pageNum, String pageSize ,  BSResponseListener<BSResponseListData<AuctionHistoryBean>> argBSResponseListener) {
        // Same parameters as getTenGoodsList but a separate path, URL.getNewGoodsList. Items are
        // parsed as AuctionHistoryBean.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("goodsTitle", goodsTitle);
        pms.addParams("goodsType", goodsType);
        pms.addParams("pageNum", pageNum);
        pms.addParams("pageSize", pageSize);
        bspost(URL.getNewGoodsList, pms, argBSResponseListener, BSResponseListData.class, AuctionHistoryBean.class);
    }

    /**
     * 我的拍品列表
     * @param status 状态
     * @param pageNum 第几页
     * @param pageSize 每页多少条
     * @param argBSResponseListener
     */
    public void getMyGoodsList(String status, String pageNum, String pageSize, BSResponseListener<BSResponseListData<AuctionHistoryBean>> argBSResponseListener) {
        // Filters the list by status and pages it. Page values are passed as strings, as the
        // caller supplies them.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("status", status);
        pms.addParams("pageNum", pageNum);
        pms.addParams("pageSize", pageSize);
        bspost(URL.getMyGoodsList, pms, argBSResponseListener, BSResponseListData.class, AuctionHistoryBean.class);
    }


    /**
     * 获取拍品详情
     * @param auctionId 详情id
     * @param argBSResponseListener
     */
    public void getGoodsDetail(String auctionId, String goodsId, BSResponseListener<BSResponseData<AuctionGoodsDetail>> argBSResponseListener) {
        // Sends at most one identifier, and auctionId takes precedence. For example, ("7", "42")
        // sends only auctionId=7, and ("", "42") sends goodsId=42. If both are empty, neither is
        // sent.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        if(!BSUtils.isStrEmpty(auctionId)){
            pms.addParams("auctionId", auctionId);
        }else if(!BSUtils.isStrEmpty(goodsId)){
            pms.addParams("goodsId", goodsId);
        }
        bspost(URL.detail, pms, argBSResponseListener, BSResponseData.class, AuctionGoodsDetail.class);
    }

    /**
     * 成交信息列表
     * @param pageNum
     * @param pageSize
     * @param argBSResponseListener
     */
    public void getCompleteList(String goodsId, String pageNum, String pageSize, BSResponseListener<BSResponseListData<CompleteListBean>> argBSResponseListener) {
        // Pages the completed deals of one goods item. The reply is parsed as a list of
        // CompleteListBean.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("goodsId", goodsId);
        pms.addParams("pageNum", pageNum);
        pms.addParams("pageSize", pageSize);
        bspost(URL.completeList, pms, argBSResponseListener, BSResponseListData.class, CompleteListBean.class);
    }

    public void getGoodsCompleteList(BSResponseListener<BSResponseListData<RecentDealBean>> argBSResponseListener) {
        // Always asks for the first page of 10 items, because pageNum and pageSize are fixed here
        // rather than taken from the caller.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("pageNum", "1");
        pms.addParams("pageSize", "10");
        bspost(URL.getGoodsCompleteList, pms, argBSResponseListener, BSResponseListData.class, RecentDealBean.class);
    }

    /**
     * 获取个人中心订单列表
     * @param pageNum
     * @param pageSize
     * @param status
     * @param payStatus
     * @param deliverStatus
     * @param argBSResponseListener
     */
    public void getOrderListByType(int pageNum,int pageSize,String status,String payStatus,String deliverStatus, BSResponseListener<BSResponseListData<OrderBean>> argBSResponseListener) {
        // The integer page values become strings by concatenation. For example, pageNum 2 becomes
        // "2". The three status filters are sent as given.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("pageNum",pageNum+"");
        pms.addParams("pageSize",pageSize+"");
        pms.addParams("status", status);
        pms.addParams("payStatus", payStatus);
        pms.addParams("deliverStatus", deliverStatus);
        bspost(URL.getOrderList, pms, argBSResponseListener, BSResponseListData.class, OrderBean.class);
    }

    /**
     * 获取个人中心订单详情
     * @param argBSResponseListener
     */
    public void getOrderDetails(String orderId, BSResponseListener<BSResponseData<OrderBean>> argBSResponseListener) {
        // Fetches one order by id. The reply is parsed as a single OrderBean inside
        // BSResponseData.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("orderId", orderId);
        bspost(URL.getOrderDetail, pms, argBSResponseListener, BSResponseData.class, OrderBean.class);
    }

    /**
     * 获取最近物品成交数据
     * @param argBSResponseListener
     */
    public void getRecentDealList(int pageNum,int pageSize, BSResponseListener<BSResponseListData<RecentDealBean>> argBSResponseListener) {
        // Like getGoodsCompleteList, but the caller chooses the page and size, and it posts to
        // URL.getRecentDealList.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("pageNum",pageNum+"");
        pms.addParams("pageSize",pageSize+"");
        bspost(URL.getRecentDealList, pms, argBSResponseListener, BSResponseListData.class, RecentDealBean.class);
    }

    /**
     * 添加地址
     */
    public void addAddress(AddressBean addressBean, BSResponseListener<BSResponseData>  argBSResponseListener){
        // Copies each field of the bean into the form, so addressBean must not be null. No
        // addressId is sent, unlike in editAddress.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("userName", addressBean.getUserName());
        pms.addParams("phone", addressBean.getPhone());
        pms.addParams("province", addressBean.getProvince());
        pms.addParams("city", addressBean.getCity());
        pms.addParams("region", addressBean.getRegion());
        pms.addParams("address", addressBean.getAddress());
        pms.addParams("isDefault", addressBean.getIsDefault());
        pms.addParams("status", addressBean.getStatus());
        bspost(URL.addAddress, pms, argBSResponseListener, BSResponseData.class);
    }

    /**
     * 修改地址
     */
    public void editAddress(AddressBean addressBean,BSResponseListener<BSResponseData>  argBSResponseListener){
        // Sends the same fields as addAddress plus addressId. The addressId selects the record to
        // change.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("addressId", addressBean.getAddressId());
        pms.addParams("userName", addressBean.getUserName());
        pms.addParams("phone", addressBean.getPhone());
        pms.addParams("province", addressBean.getProvince());
        pms.addParams("city", addressBean.getCity());
        pms.addParams("region", addressBean.getRegion());
        pms.addParams("address", addressBean.getAddress());
        pms.addParams("isDefault", addressBean.getIsDefault());
        pms.addParams("status", addressBean.getStatus());
        bspost(URL.editAddress, pms, argBSResponseListener, BSResponseData.class);
    }

    /**
     * 获取默认地址
     */
    public void getDefaultAddress(BSResponseListener<BSResponseData<AddressBean>>  argBSResponseListener){
        // Sends no parameters beyond the session. The reply is parsed as a single AddressBean.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        bspost(URL.getDefaultAddress, pms, argBSResponseListener, BSResponseData.class, AddressBean.class);
    }

    /**
     * 删除地址
     */
    public void deleteAddress(String addressId, BSResponseListener<BSResponseData>  argBSResponseListener){
        // Identifies the address by its id alone. The reply carries no typed data.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("addressId", addressId);
        bspost(URL.deleteAddress, pms, argBSResponseListener, BSResponseData.class);
    }

    /**
     * ID查询地址
     */
    public void getAddressDetailById(String addressId, BSResponseListener<BSResponseData<AddressBean>>  argBSResponseListener){
        // Fetches a single address by id. The reply is parsed as an AddressBean.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("addressId", addressId);
        bspost(URL.getAddressById, pms, argBSResponseListener, BSResponseData.class, AddressBean.class);
    }

    /**
     * 我的地址列表
     * @param argBSResponseListener
     */
    public void getAddressList(BSResponseListener<BSResponseListData<AddressBean>>  argBSResponseListener){
        // Returns every address in one list. No paging parameters are sent.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        bspost(URL.getAddressList, pms, argBSResponseListener, BSResponseListData.class, AddressBean.class);
    }

    /**
     * 获取用户信息
     * @param argBSResponseListener
     */
    public void getUserInfo(BSResponseListener<BSResponseData<UserBean>>  argBSResponseListener){
        // Sends no parameters. The server is left to identify the user from the JSESSIONID added
        // by bspost.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        bspost(URL.getUserInfo, pms, argBSResponseListener, BSResponseData.class, UserBean.class);
    }

    /**
     *编辑昵称
     * @param nickName
     * @param argBSResponseListener
     */
    public void editNickName(String nickName, BSResponseListener<BSResponseData> argBSResponseListener){
        // Sends the new nickname as a single form field.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("nickName", nickName);
        bspost(URL.editNickName, pms, argBSResponseListener, BSResponseData.class);
    }

    /**
     * 修改性别
     * @param sex
     * @param argBSResponseListener
     */
    public void editSex(String sex, BSResponseListener<BSResponseData> argBSResponseListener){
        // The sex value is sent as the caller's string, with no mapping done here.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("sex", sex);
        bspost(URL.editSex, pms, argBSResponseListener, BSResponseData.class);
    }

    /**
     * 修改头像
     * @param imageData
     */
    public void editUserIcon(String imageData, BSResponseListener<BSResponseData> argBSResponseListener){
        // The image travels as one string form field, not as a multipart upload.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("imageData", imageData);
        bspost(URL.editUserIcon, pms, argBSResponseListener, BSResponseData.class);
    }

    /**
     * 热词列表
     * @param argBSResponseListener
     */
    public void hotWordsList(BSResponseListener<BSResponseListData<String>> argBSResponseListener) {
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        // String.class is the element type, so each list item is parsed as a plain string.
        bspost(URL.hotWordsList, pms, argBSResponseListener, BSResponseListData.class, String.class);
    }

    /**
     * 充值金额列表
     * @param argBSResponseListener
     */
    public void amountList(BSResponseListener<BSResponseListData<AmountListBean>> argBSResponseListener) {
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        // Fetches the list of recharge amount options. Each item is parsed as AmountListBean.
        bspost(URL.amountList, pms, argBSResponseListener, BSResponseListData.class,AmountListBean.class);
    }

    /**
     * 版本更新信息接口
     * @param version
     * @param argBSResponseListener
     */
    public void getVersionInfo(String version, BSResponseListener<BSResponseData<VersionInfoBean>> argBSResponseListener) {
        // Sends the client's version string. The reply is parsed as VersionInfoBean.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("version", version);
        bspost(URL.getVersionInfo, pms, argBSResponseListener, BSResponseData.class, VersionInfoBean.class);
    }

    /**
     * Sends the new payment password as a plain form field.
     */
    public void setPayPassword(String payPassword, BSResponseListener<BSResponseData> argBSResponseListener){
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("payPassword", payPassword);
        bspost(URL.setPayPassword, pms, argBSResponseListener, BSResponseData.class);
    }

    /**
     * Sends no parameters. The reply is parsed as BalanceBean.
     */
    public void getBalance(BSResponseListener<BSResponseData<BalanceBean>> argBSResponseListener){
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        bspost(URL.getBalance, pms, argBSResponseListener, BSResponseData.class, BalanceBean.class);
    }

    /**
     * 参拍接口
     * @param argBSResponseListener
     */
    public void join(String auctionId, String payPassword,  String payType, BSResponseListener<BSResponseData> argBSResponseListener){
        // Sends the auction id together with the payment password and payment type in one form.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("auctionId", auctionId);
        pms.addParams("payPassword", payPassword);
        pms.addParams("payType", payType);
        bspost(URL.join, pms, argBSResponseListener, BSResponseData.class);
    }

    /**
     * No element class is given, so any data in the reply stays untyped inside BSResponseData.
     */
    public void isSetPayPassword(BSResponseListener<BSResponseData> argBSResponseListener){
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        bspost(URL.isSetPayPassword, pms, argBSResponseListener, BSResponseData.class);
    }

    public void getAuctionNumber(BSResponseListener<BSResponseData> argBSResponseListener){
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        // The status is fixed at "1" rather than supplied by the caller.
        pms.addParams("status", "1");
        bspost(URL.getAuctionNumber, pms, argBSResponseListener, BSResponseData.class);
    }

    /**
     * Pages the list of auctions in progress. Each item is parsed as AuctionBean.
     */
    public void getAuctioningList(int pageNum,int pageSize,BSResponseListener<BSResponseListData<AuctionBean>> argBSResponseListener){
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("pageNum",pageNum+"");
        pms.addParams("pageSize",pageSize+"");
        bspost(URL.getAuctioningList, pms, argBSResponseListener, BSResponseListData.class,AuctionBean.class);
    }

    /**
     * 拍卖实时详情
     * @param auctionId
     * @param argBSResponseListener
     */
    public void actualDetail(String auctionId, BSResponseListener<BSResponseData<ActualRealTimeBean>> argBSResponseListener) {
        // Fetches the live state of one auction. The reply is parsed as ActualRealTimeBean.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("auctionId", auctionId);
        bspost(URL.actualDetail, pms, argBSResponseListener, BSResponseData.class,ActualRealTimeBean.class);
    }

    /**
     * Pages the recharge records. Each item is parsed as RechargeRecordBean.
     */
    public void rechargeList(int pageNum,int pageSize,BSResponseListener<BSResponseListData<RechargeRecordBean>> argBSResponseListener){
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("pageNum",pageNum+"");
        pms.addParams("pageSize",pageSize+"");
        bspost(URL.rechargeList, pms, argBSResponseListener, BSResponseListData.class,RechargeRecordBean.class);
    }

    /**
     * Pages the hot goods list. Each item is parsed as HotGoodsBean.
     */
    public void getHotGoodsList(int pageNum,int pageSize,BSResponseListener<BSResponseListData<HotGoodsBean>> argBSResponseListener){
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("pageNum",pageNum+"");
        pms.addParams("pageSize",pageSize+"");
        bspost(URL.getHotGoodsList, pms, argBSResponseListener, BSResponseListData.class,HotGoodsBean.class);
    }

    /**
     * Pages the user's shared orders. Each item is parsed as ShowOrderBean.
     */
    public void getMineShowOrderList(int pageNum,int pageSize,BSResponseListener<BSResponseListData<ShowOrderBean>> argBSResponseListener){
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("pageNum",pageNum+"");
        pms.addParams("pageSize",pageSize+"");
        bspost(URL.getMineShowOrderList, pms, argBSResponseListener, BSResponseListData.class,ShowOrderBean.class);
    }

    /**
     * 分享晒单
     * @param argBSResponseListener
     */
    public void shareOrder(String orderId,String  content,List<String> imageList, BSResponseListener<BSResponseData> argBSResponseListener){
        // imageList must not be null, because size() is called on it.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("orderId",orderId);
        pms.addParams("content",content);
        // Each image becomes an indexed key. For example, two images produce imageList[0] and
        // imageList[1]. An empty list adds no image fields.
        for (int i=0;i<imageList.size();i++){
             pms.addParams("imageList["+i+"]",imageList.get(i));
        }
        bspost(URL.shareOrder, pms, argBSResponseListener,BSResponseData.class);
    }

    /**
     * 删除分享
     * @param argBSResponseListener
     */
    public void deleteShowOrder(String shareId, BSResponseListener<BSResponseData> argBSResponseListener){
        // Identifies the shared order to delete by its shareId.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("shareId",shareId);
        bspost(URL.deleteShareOrder, pms, argBSResponseListener,BSResponseData.class);
    }

    /**
     * 加价
     * @param argBSResponseListener
     */
    public void markup(String auctionId, String price, BSResponseListener<BSResponseData> argBSResponseListener){
        // The price is sent as the caller's string, with no numeric formatting done here.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("auctionId",auctionId);
        pms.addParams("price",price);
        bspost(URL.markup, pms, argBSResponseListener,BSResponseData.class);
    }

    /** 微信登陆
     *
     * @param code                微信code
     * @param argBSResponseListener
     */
    public void wxLogin(String code, String channelTag, BSResponseListener<BSResponseData> argBSResponseListener) {
        // Sends the WeChat code and channel tag. The parameter sent is named "code", as in the
        // other WeChat call.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("code", code);
        pms.addParams("channelTag", channelTag);
        bspost(URL.WX_LOAD, pms, argBSResponseListener, BSResponseData.class);
    }

    /** 微信获取token
     *
     * @param code                微信code
     * @param argBSResponseListener
     */
    public void getWxToken(String code, BSResponseListener<BSResponseData> argBSResponseListener) {
        // http请求的参数集合
        Map<String, String> params = new HashMap<>();
        // These four entries become query parameters appended to URL.WX_TOKEN by the map-based
        // bsget.
        params.put("appid", "YOUR_WX_APP_ID");
        params.put("secret", "YOUR_WX_APP_SECRET");
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        // No handler classes are passed, so the parser receives an empty class array. The request
        // goes to URL.WX_TOKEN without the domain prefix and without a session.
        bsget(URL.WX_TOKEN, params, argBSResponseListener);
    }

    /**
     * Bypasses bspost so the reply headers can be read. No shared error parser is involved here,
     * and a new OkHttpClient is built on every call.
     */
    public void sendCode(String phone, final BSResponseListener<SessionResponse> argListener){
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("phone", phone);
        String session = SharedPrefereceToken.read();
        if(!TextUtils.isEmpty(session)) {
            pms.addParams("JSESSIONID", session);
        }

        // Builds the form from the phone and, when one is stored, the session id, just as bspost
        // would.
        FormBody formBody=pms.getFormBody();
        final OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(URL.domainUrl+URL.sendVCode)
                .post(formBody)  //如果是post请求将表单添加到post()，如果是get请求直接拼接url
                .build();
        Call call = okHttpClient.newCall(request); // 创建请求对象
        // enqueue returns immediately. OkHttp runs these callbacks on a background thread, so the
        // listener is not called on the Android main thread.
        call.enqueue(new Callback() {   //调用执行方法
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures are reported with code -1 and a fixed message. The
                // IOException itself is not passed on.
                argListener.onError(-1,"请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any non-2xx status is reported the same way as a network failure, and the body
                // is closed unread.
                if(response != null && response.isSuccessful()){
                    //response的body的string只能使用一次
                    String header = response.header("set-cookie");//获取到set-cookie这个属性，这里面就包含了我们要拿的sessionID
                    // Stays empty when the reply has no set-cookie header. In that case the
                    // session set below is an empty string.
                    String cookie = "";
                    if(!BSUtils.isStrEmpty(header)){
                        // Keeps only the text before the first ";", dropping the cookie
                        // attributes. For example, "JSESSIONID=ab12; Path=/; HttpOnly" becomes
                        // "JSESSIONID=ab12"; a header with no ";" is kept whole.
                        cookie = header.split(";", 2)[0];
                    }
                    String data = "";
                    // The body can be read only once. A read failure is reported like a network
                    // failure, and the method returns early.
                    try {
                        data = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        argListener.onError(-1,"请求失败");
                        return;
                    }
                    // Server code 0 counts as success. Only then is the extracted cookie stored in
                    // the response before onSuccess is called.
                    SessionResponse sessionResponse = new Gson().fromJson(data,SessionResponse.class);
                    if(sessionResponse.getCode() == 0){
                        sessionResponse.setSession(cookie);
                        argListener.onSuccess(sessionResponse);
                    }else {
                        // Any other code is forwarded with the server's own code and message, with
                        // no cookie attached.
                        argListener.onError(sessionResponse.getCode(),sessionResponse.getMsg());
                    }
                }else {
                    if(response != null) {
                        // Closing the unread response releases its connection.
                        response.close();
                    }
                    argListener.onError(-1,"请求失败");
                }
            }
        });

    }

    /**
     * The signature takes newPassword first, while changePayPassword takes oldPassword first.
     * Callers must match each method's own order.
     */
    public void changePassword(String newPassword, String oldPassword, BSResponseListener<BSResponseData> argBSResponseListener){
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("oldPassword", oldPassword);
        pms.addParams("newPassword",newPassword);
        bspost(URL.changePassword, pms, argBSResponseListener,BSResponseData.class);
    }

    /**
     * Sends the old and new payment passwords as named form fields. Their order in the form does
     * not affect which is which.
     */
    public void changePayPassword(String oldPassword, String newPassword,BSResponseListener<BSResponseData> argBSResponseListener){
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("oldPassword", oldPassword);
        pms.addParams("newPassword",newPassword);
        bspost(URL.changePayPassword, pms, argBSResponseListener,BSResponseData.class);
    }

    /**
     * Follows the same flow as sendCode, but posts to URL.sendPayVCode and also logs the response
     * summary.
     */
    public void sendPayVCode(String phone, final BSResponseListener<SessionResponse> argListener){
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("phone", phone);
        String session = SharedPrefereceToken.read();
        if(!TextUtils.isEmpty(session)) {
            pms.addParams("JSESSIONID", session);
        }

        FormBody formBody=pms.getFormBody();
        final OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(URL.domainUrl+URL.sendPayVCode)
                .post(formBody)  //如果是post请求将表单添加到post()，如果是get请求直接拼接url
                .build();
        Call call = okHttpClient.newCall(request); // 创建请求对象
        call.enqueue(new Callback() {   //调用执行方法
            @Override
            public void onFailure(Call call, IOException e) {
                argListener.onError(-1,"请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response != null && response.isSuccessful()){
                    //response的body的string只能使用一次
                    CKLogUtils.loge(response.toString());
                    String header = response.header("set-cookie");//获取到set-cookie这个属性，这里面就包含了我们要拿的sessionID
                    String cookie = "";
                    if(!BSUtils.isStrEmpty(header)){
                        // Takes the text before the first ";", as in sendCode, so only the
                        // name=value pair is kept.
                        cookie = header.split(";", 2)[0];
                    }
                    String data = "";
                    try {
                        data = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        argListener.onError(-1,"请求失败");
                        return;
                    }
                    SessionResponse sessionResponse = new Gson().fromJson(data,SessionResponse.class);
                    if(sessionResponse.getCode() == 0){
                        sessionResponse.setSession(cookie);
                        argListener.onSuccess(sessionResponse);
                    }else {
                        argListener.onError(sessionResponse.getCode(),sessionResponse.getMsg());
                    }
                }else {
                    if(response != null) {
                        response.close();
                    }
                    argListener.onError(-1,"请求失败");
                }
            }
        });

    }

    /**
     * Sends the cookie as a header only when non-empty, through bspostOfHeader, in the same way as
     * resetPassword.
     */
    public void resetPayPassword(String phone,String vcode, String newPassword, String cookie, BSResponseListener<BSResponseData> argBSResponseListener){
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("phone", phone);
        pms.addParams("vcode",vcode);
        pms.addParams("newPassword",newPassword);
        if(!BSUtils.isStrEmpty(cookie)){
            pms.addHeaderParams("cookie",cookie);
        }
        bspostOfHeader(URL.resetPayPassword, pms, argBSResponseListener,BSResponseData.class);
    }

    /**
     * Pages the transaction records. Each item is parsed as DealRecordBean.
     */
    public void getDealRecordList(int pageNum,int pageSize,BSResponseListener<BSResponseListData<DealRecordBean>> argBSResponseListener){
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("pageNum",pageNum+"");
        pms.addParams("pageSize",pageSize+"");
        bspost(URL.getDealRecordList, pms, argBSResponseListener, BSResponseListData.class,DealRecordBean.class);
    }

    /**
     * Pages the shares for one goods item. Each item is parsed as ShareListBean.
     */
    public void shareList(String goodsId, int pageNum, int pageSize, BSResponseListener<BSResponseListData<ShareListBean>> argBSResponseListener){
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("goodsId", goodsId);
        pms.addParams("pageNum",pageNum+"");
        pms.addParams("pageSize",pageSize+"");
        bspost(URL.shareList, pms, argBSResponseListener, BSResponseListData.class,ShareListBean.class);
    }

    public void submitOrder(String auctionId, String addressId, BSResponseListener<BSResponseData<OrderBean>> argBSResponseListener){
        // Links a won auction to a delivery address. The created order comes back parsed as
        // OrderBean.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("auctionId", auctionId);
        pms.addParams("addressId", addressId);
        bspost( URL.submitOrder, pms, argBSResponseListener, BSResponseData.class,OrderBean.class);
    }

    public void pay(String orderId, String payType, BSResponseListener<BSResponseData<PayDataBean>> argBSResponseListener){
        // The reply's data is parsed as PayDataBean, which the caller uses to continue the chosen
        // payment type.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("orderId", orderId);
        pms.addParams("payType", payType);
        bspost( URL.pay, pms, argBSResponseListener, BSResponseData.class,PayDataBean.class);
    }

    public void recharge(String amountId, String payType, BSResponseListener<BSResponseData<RechargeBean>> argBSResponseListener){
        // The amount is chosen by its id from the amountList options, not by a raw figure.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("amountId", amountId);
        pms.addParams("payType", payType);
        bspost( URL.recharge, pms, argBSResponseListener, BSResponseData.class,RechargeBean.class);
    }

    public void logout(BSResponseListener<BSResponseData> argBSResponseListener){
        // Only the server call happens here. The stored session is read and sent like any other
        // request, and nothing local is cleared.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        bspost( URL.logout, pms, argBSResponseListener, BSResponseData.class);
    }

    public void rechargeGet(String rechargeId, BSResponseListener<BSResponseData<RechargeGetBean>> argBSResponseListener){
        // Looks up one recharge by id. The reply is parsed as RechargeGetBean.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("rechargeId", rechargeId);
        bspost( URL.rechargeGet, pms, argBSResponseListener, BSResponseData.class,RechargeGetBean.class);
    }

    public void received(String orderId, BSResponseListener<BSResponseData> argBSResponseListener){
        // Reports an order as received, identified by orderId alone.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("orderId", orderId);
        bspost( URL.received, pms, argBSResponseListener, BSResponseData.class);
    }

    public void getBannerList(BSResponseListener<BSResponseListData<BannerBean>> argBSResponseListener){
        // Sends no parameters beyond the session. Each banner is parsed as BannerBean.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        bspost(URL.getBannerList, pms, argBSResponseListener, BSResponseListData.class, BannerBean.class);
    }

    public void bidList(String auctionId, int pageNum, int pageSize,  BSResponseListener<BSResponseListData<BidListBean>> argBSResponseListener){
        // Pages the bids of one auction. Each bid is parsed as BidListBean.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("auctionId", auctionId);
        pms.addParams("pageNum",pageNum+"");
        pms.addParams("pageSize",pageSize+"");
        bspost(URL.bidList, pms, argBSResponseListener, BSResponseListData.class, BidListBean.class);
    }

    public void getUserId(BSResponseListener<BSResponseData> argBSResponseListener){
        // Sends no parameters. Any id in the reply stays untyped inside BSResponseData.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        bspost( URL.getUserId, pms, argBSResponseListener, BSResponseData.class);
    }

    public void isGetCoupon(BSResponseListener<BSResponseData> argBSResponseListener){
        // Sends no parameters. The answer is read from the untyped BSResponseData.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        bspost( URL.isGetCoupon, pms, argBSResponseListener, BSResponseData.class);
    }

    public void getCoupon(BSResponseListener<BSResponseData> argBSResponseListener){
        // Sends no parameters. Only the listener's success or error outcome carries the result.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        bspost( URL.getCoupon, pms, argBSResponseListener, BSResponseData.class);
    }

    public void needPayPassword(BSResponseListener<BSResponseData> argBSResponseListener){
        // Sends no parameters. This is the query side, and setNeedPayPassword below changes the
        // setting.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        bspost(URL.needPayPassword, pms, argBSResponseListener, BSResponseData.class);
    }


    public void getSigninStatus(BSResponseListener<BSResponseData<SigninStatusBean>> argBSResponseListener){
        // Sends no parameters. The reply is parsed as SigninStatusBean.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        bspost(URL.signinStatus, pms, argBSResponseListener, BSResponseData.class, SigninStatusBean.class);
    }

    public void signIn(BSResponseListener<BSResponseData> argBSResponseListener){
        // Sends no parameters. The server applies the sign-in for the current session.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        bspost(URL.signin, pms, argBSResponseListener, BSResponseData.class);
    }

    /**
     * 是否需要验证支付密码
     * @param needPayPassword
     * @param argBSResponseListener
     */
    public void setNeedPayPassword(String needPayPassword,BSResponseListener<BSResponseData> argBSResponseListener){
        // The flag is sent as the caller's string. The accepted values are decided by the server.
        BSRequestParamsObject pms = BSRequestParamsObject.create();
        pms.addParams("needPayPassword", needPayPassword);
        bspost(URL.setNeedPayPassword, pms, argBSResponseListener, BSResponseData.class);
    }


}
